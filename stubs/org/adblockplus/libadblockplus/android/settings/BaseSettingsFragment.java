// Stand-in for Adblock Plus's Android library (native engine, not served): the settings-screen contracts.
package org.adblockplus.libadblockplus.android.settings;

import androidx.fragment.app.Fragment;
import org.adblockplus.AdblockEngine;
import org.adblockplus.libadblockplus.android.AdblockEngineProvider;

public abstract class BaseSettingsFragment<L extends BaseSettingsFragment.Listener> extends Fragment {

  protected AdblockSettings settings;

  public AdblockSettings getSettings() {
    return settings;
  }

  public interface Provider {
    AdblockEngineProvider getAdblockEngineProvider();

    AdblockSettingsStorage getAdblockSettingsStorage();

    AdblockEngine lockEngine();

    void unlockEngine();
  }

  public interface Listener {
    void onAdblockSettingsChanged(BaseSettingsFragment<?> fragment);
  }
}
