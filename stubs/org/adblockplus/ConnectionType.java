// Stand-in for Adblock Plus's Android library (native engine, not served): network allowed for list downloads.
package org.adblockplus;

public enum ConnectionType {
  ANY("any"),
  WIFI("wifi");

  private final String value;

  ConnectionType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public static ConnectionType findByValue(String value) {
    for (ConnectionType type : values()) {
      if (type.value.equals(value)) return type;
    }
    return null;
  }
}
