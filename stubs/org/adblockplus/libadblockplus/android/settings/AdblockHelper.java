// Stand-in for Adblock Plus's Android library (native engine, not served): the app-wide entry point.
package org.adblockplus.libadblockplus.android.settings;

import android.content.Context;
import org.adblockplus.libadblockplus.android.AdblockEngineProvider;

public final class AdblockHelper {

  private static final AdblockHelper INSTANCE = new AdblockHelper();

  private AdblockEngineProvider provider;
  private AdblockSettingsStorage storage;
  private final SiteKeysConfiguration siteKeysConfiguration = new SiteKeysConfiguration();

  public static AdblockHelper get() {
    return INSTANCE;
  }

  public synchronized boolean isInit() {
    return provider != null;
  }

  /** Engine files go under basePath; settings go to the SharedPreferences named preferenceName. */
  public synchronized AdblockHelper init(Context context, String basePath, String preferenceName) {
    provider = new AdblockEngineProvider(context, basePath);
    storage = new AdblockSettingsStorage(
        context.getApplicationContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE));
    return this;
  }

  public synchronized AdblockEngineProvider getProvider() {
    if (provider == null) throw new IllegalStateException("AdblockHelper is not initialized");
    return provider;
  }

  public synchronized AdblockSettingsStorage getStorage() {
    if (storage == null) throw new IllegalStateException("AdblockHelper is not initialized");
    return storage;
  }

  public SiteKeysConfiguration getSiteKeysConfiguration() {
    return siteKeysConfiguration;
  }

  public static final class SiteKeysConfiguration {
    private boolean forceChecks;

    public void setForceChecks(boolean forceChecks) {
      this.forceChecks = forceChecks;
    }

    public boolean getForceChecks() {
      return forceChecks;
    }
  }
}
