/*
 * Shows the signed-in user's current phone number under a title bar and opens
 * EditPhoneSubmitActivity when the change button is tapped. The back button simply calls
 * onBackPressed.
 */
package com.solnevia.browser.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityEditPhoneBinding

class EditPhoneActivity: BaseActivity() {
    private lateinit var binding: ActivityEditPhoneBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityEditPhoneBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        binding.titleBar.tvTitle.text = getString(R.string.title_edit_phone)

        binding.titleBar.btnBack.setOnClickListener {
            onBackPressed()
        }

        // When App.getUser returns null, the phone text keeps whatever the layout sets; only the
        // copy's phone field is read.
        val user = App.getUser()
        user?.apply {
            val copyUser = this.copy()
            binding.tvPhone.text = copyUser.phone
        }

        binding.btnChangePhone.setOnClickListener {
            startActivity(android.content.Intent(this, EditPhoneSubmitActivity::class.java))
        }
    }
}
