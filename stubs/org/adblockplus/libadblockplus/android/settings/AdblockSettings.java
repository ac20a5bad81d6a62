// Stand-in for Adblock Plus's Android library (native engine, not served): the settings the app saves.
package org.adblockplus.libadblockplus.android.settings;

import java.util.ArrayList;
import java.util.List;
import org.adblockplus.ConnectionType;

public final class AdblockSettings {

  private boolean adblockEnabled = true;
  private boolean acceptableAdsEnabled = true;
  private List<SubscriptionInfo> availableSubscriptions = new ArrayList<>();
  private List<SubscriptionInfo> selectedSubscriptions = new ArrayList<>();
  private ConnectionType allowedConnectionType = ConnectionType.ANY;

  public boolean isAdblockEnabled() {
    return adblockEnabled;
  }

  public void setAdblockEnabled(boolean adblockEnabled) {
    this.adblockEnabled = adblockEnabled;
  }

  public boolean isAcceptableAdsEnabled() {
    return acceptableAdsEnabled;
  }

  public void setAcceptableAdsEnabled(boolean acceptableAdsEnabled) {
    this.acceptableAdsEnabled = acceptableAdsEnabled;
  }

  public List<SubscriptionInfo> getAvailableSubscriptions() {
    return availableSubscriptions;
  }

  public void setAvailableSubscriptions(List<SubscriptionInfo> list) {
    this.availableSubscriptions = new ArrayList<>(list);
  }

  public List<SubscriptionInfo> getSelectedSubscriptions() {
    return selectedSubscriptions;
  }

  public void setSelectedSubscriptions(List<SubscriptionInfo> list) {
    this.selectedSubscriptions = new ArrayList<>(list);
  }

  public ConnectionType getAllowedConnectionType() {
    return allowedConnectionType;
  }

  public void setAllowedConnectionType(ConnectionType type) {
    this.allowedConnectionType = type;
  }

  @Override
  public String toString() {
    return "AdblockSettings{enabled=" + adblockEnabled + ", acceptableAds=" + acceptableAdsEnabled
        + ", available=" + availableSubscriptions + ", selected=" + selectedSubscriptions
        + ", connection=" + allowedConnectionType + "}";
  }
}
