// Stand-in for Adblock Plus's Android library (native engine, not served): small settings helpers.
package org.adblockplus.libadblockplus.android.settings;

import android.content.Context;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class Utils {

  private Utils() {
  }

  /** Language code to its display name in the current locale. */
  public static Map<String, String> getLocaleToTitleMap(Context context) {
    Map<String, String> map = new TreeMap<>();
    Locale current = context.getResources().getConfiguration().locale;
    for (Locale l : Locale.getAvailableLocales()) {
      if (!l.getLanguage().isEmpty()) map.put(l.getLanguage(), l.getDisplayLanguage(current));
    }
    return map;
  }
}
