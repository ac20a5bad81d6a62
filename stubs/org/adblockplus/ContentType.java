// Stand-in for Adblock Plus's Android library (native engine, not served): request content types.
package org.adblockplus;

import java.util.EnumSet;
import java.util.Set;

public enum ContentType {
  OTHER, SCRIPT, IMAGE, STYLESHEET, OBJECT, SUBDOCUMENT, DOCUMENT, WEBSOCKET, WEBRTC, PING,
  XMLHTTPREQUEST, MEDIA, FONT, POPUP;

  public static Set<ContentType> maskOf(ContentType... types) {
    Set<ContentType> set = EnumSet.noneOf(ContentType.class);
    for (ContentType t : types) set.add(t);
    return set;
  }

  /** The option name used in filter text, e.g. "document". */
  public String optionName() {
    return name().toLowerCase(java.util.Locale.ROOT);
  }

  static ContentType fromOption(String option) {
    for (ContentType t : values()) {
      if (t.optionName().equals(option)) return t;
    }
    return null;
  }
}
