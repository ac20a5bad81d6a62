// Stand-in for Adblock Plus's Android library (native engine, not served): keeps AdblockSettings in SharedPreferences.
package org.adblockplus.libadblockplus.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.List;
import org.adblockplus.ConnectionType;

public final class AdblockSettingsStorage {

  private final SharedPreferences prefs;

  public AdblockSettingsStorage(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  /** Enabled, acceptable ads on, any network, no lists. */
  public static AdblockSettings getDefaultSettings(Context context) {
    return new AdblockSettings();
  }

  public AdblockSettings load() {
    if (!prefs.contains("enabled")) return null;
    AdblockSettings s = new AdblockSettings();
    s.setAdblockEnabled(prefs.getBoolean("enabled", true));
    s.setAcceptableAdsEnabled(prefs.getBoolean("acceptable_ads", true));
    s.setAvailableSubscriptions(decode(prefs.getString("available", "")));
    s.setSelectedSubscriptions(decode(prefs.getString("selected", "")));
    ConnectionType type = ConnectionType.findByValue(prefs.getString("connection", ""));
    s.setAllowedConnectionType(type == null ? ConnectionType.ANY : type);
    return s;
  }

  public void save(AdblockSettings s) {
    ConnectionType type = s.getAllowedConnectionType();
    prefs.edit()
        .putBoolean("enabled", s.isAdblockEnabled())
        .putBoolean("acceptable_ads", s.isAcceptableAdsEnabled())
        .putString("available", encode(s.getAvailableSubscriptions()))
        .putString("selected", encode(s.getSelectedSubscriptions()))
        .putString("connection", type == null ? "" : type.getValue())
        .commit();
  }

  private static String encode(List<SubscriptionInfo> list) {
    StringBuilder sb = new StringBuilder();
    for (SubscriptionInfo i : list) {
      sb.append(i.url).append('\t').append(i.title).append('\t').append(i.homepage).append('\t')
          .append(i.author).append('\t').append(i.languages).append('\n');
    }
    return sb.toString();
  }

  private static List<SubscriptionInfo> decode(String text) {
    List<SubscriptionInfo> list = new ArrayList<>();
    for (String line : text.split("\n")) {
      if (line.isEmpty()) continue;
      String[] p = line.split("\t", -1);
      if (p.length < 5) continue;
      list.add(new SubscriptionInfo(p[0], p[1], p[2], p[3], p[4]));
    }
    return list;
  }
}
