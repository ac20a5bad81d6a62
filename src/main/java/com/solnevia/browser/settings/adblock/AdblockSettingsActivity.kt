/*
 * Hosts the ad-block settings fragment and acts as its provider of settings storage and of the
 * filter engine, both taken from the AdblockHelper singleton. Callers get the engine through
 * lockEngine, which takes the provider's read lock without waiting. They must call unlockEngine
 * once done, and only when a non-null engine came back. The provider is retained in onCreate and
 * released in onDestroy, and toolbar setup installs the fragment and wires the back and refresh
 * buttons.
 */
package com.solnevia.browser.settings.adblock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityAdblockplusBinding
import helper.ActivityLifecycleHelper
import app.util2.Analytics as AppLogger
import org.adblockplus.AdblockEngine
import org.adblockplus.libadblockplus.android.AdblockEngineProvider
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.settings.AdblockSettingsStorage
import org.adblockplus.libadblockplus.android.settings.BaseSettingsFragment

class AdblockSettingsActivity : BaseActivity(),
    BaseSettingsFragment.Provider,
    BaseSettingsFragment.Listener {
    private lateinit var binding: ActivityAdblockplusBinding
    private var engineHelper: ActivityLifecycleHelper? = null

    override fun getAdblockSettingsStorage(): AdblockSettingsStorage {
        return AdblockHelper.get().getStorage()
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityAdblockplusBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Returns null at once when the read lock is busy, so callers never wait for it.
     */
    override fun lockEngine(): AdblockEngine? {
        val readEngineLock = getAdblockEngineProvider().getReadEngineLock()
        val retVal = readEngineLock.tryLock()
        if (!retVal) {
            return null
        }
        val adblockEngine = getAdblockEngineProvider().getEngine()
        if (adblockEngine != null) {
            // the read lock stays held until unlockEngine()
            return adblockEngine
        }
        // The engine doesn't exist yet, so the lock taken above is given back before null is
        // returned.
        if (retVal) {
            readEngineLock.unlock()
        }
        return null
    }

    override fun unlockEngine() {
        getAdblockEngineProvider().getReadEngineLock().unlock()
    }

    override fun getAdblockEngineProvider(): AdblockEngineProvider {
        return AdblockHelper.get().getProvider()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AdblockHelper.get().getProvider().retain(true)
        super.onCreate(savedInstanceState)
        engineHelper = ActivityLifecycleHelper((this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Assumes onCreate ran; the helper is released before the provider that onCreate retained.
        engineHelper!!.release()
        AdblockHelper.get().getProvider().release()
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.refreshButton.setOnClickListener {
            // Only fragments currently held by this activity's fragment manager are asked to
            // refresh their status.
            supportFragmentManager.fragments.forEach {
                if (it is AdblockSettingFragment){
                    it.observeStatus()
                }
            }
        }

        // Using replace keeps a single settings fragment in the container each time the toolbar is
        // set up.
        showSettingsFragment()
    }

    override fun onAdblockSettingsChanged(fragment: BaseSettingsFragment<*>?) {
        // A null fragment logs the text null rather than failing.
        AppLogger.log("AdblockHelper setting changed: \n %s",
                fragment.let { it?.getSettings() }.toString())
    }

    private fun showSettingsFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, AdblockSettingFragment())
            .commit()
    }
}
