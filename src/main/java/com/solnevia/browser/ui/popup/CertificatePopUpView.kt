/*
 * Shows an SslCertificate given at construction: subject and issuer names, validity dates and,
 * from API 29 on, its serial and two fingerprints. All values are read once, when the layout is
 * bound.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.net.http.SslCertificate
import android.os.Build
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupHttpsBinding
import com.lxj.xpopup.core.BottomPopupView
import app.util2.DateUtils
import app.util2.HashUtils

class CertificatePopUpView(private val certificate: SslCertificate, context: Context)
    : BottomPopupView(context) {


    lateinit var binding: PopupHttpsBinding



    override fun getImplLayoutId(): Int {
        return R.layout.popup_https
    }

    // Fills in the certificate's subject, issuer, validity and, where available, serial and fingerprints.
    override fun Q() {
        super.Q()
        binding = PopupHttpsBinding.bind(popupImplView)

        binding.apply {

            // The subject's common, organization and unit names fill these three views in that
            // order, and the issuer's names fill the next three the same way, whatever the view
            // names suggest.
            certText.setText(certificate.issuedTo.cName)
            issuerText.setText(certificate.issuedTo.oName)
            expiryText.setText(certificate.issuedTo.uName)

            urlText.setText(certificate.issuedBy.cName)
            hostText.setText(certificate.issuedBy.oName)
            portText.setText(certificate.issuedBy.uName)

            actionText.setText(DateUtils.formatSecond(certificate.validNotBeforeDate.time))
            titleText.setText(DateUtils.formatSecond(certificate.validNotAfterDate.time))

            // The X509 certificate is only exposed from API 29 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                certificate.x509Certificate?.also { x509 ->
                    schemeText.setText(HashUtils.toHex(x509.serialNumber.toByteArray()))
                    statusText.setText(HashUtils.certDigest(x509, "SHA-1"))
                    warningText.setText(HashUtils.certDigest(x509, "SHA-256"))
                }

            }

            button.setOnClickListener { dismiss() }
        }
    }


}
