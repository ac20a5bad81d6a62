/*
 * Builds an AdblockSettingFragmentModel from the stored application, settings and provider for
 * whatever class is asked for, ignoring modelClass; because the cast is unchecked, asking for
 * another ViewModel type fails only where the result is used as that type.
 */
package com.solnevia.browser.settings.adblock

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.adblockplus.libadblockplus.android.settings.AdblockSettings
import org.adblockplus.libadblockplus.android.settings.BaseSettingsFragment

class AdblockSettingFragmentModelFactory(
    private var application: Application,
    private var settings: AdblockSettings,
    private var provider: BaseSettingsFragment.Provider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AdblockSettingFragmentModel(application, provider, settings)  as T
    }
}
