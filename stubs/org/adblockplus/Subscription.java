// Stand-in for Adblock Plus's Android library (native engine, not served): one filter list by URL.
package org.adblockplus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Subscription {

  private final AdblockEngine engine;
  private final String url;
  private volatile String title;
  private volatile List<Filter> filters = Collections.emptyList();
  volatile boolean updating;
  volatile String synchronizationStatus = "";

  Subscription(AdblockEngine engine, String url) {
    this.engine = engine;
    this.url = url;
    this.title = url;
  }

  public String getUrl() {
    return url;
  }

  public String getTitle() {
    return title;
  }

  public boolean isUpdating() {
    return updating;
  }

  public String getSynchronizationStatus() {
    return synchronizationStatus;
  }

  /** Downloads the list again in the background. */
  public void updateFilters() {
    engine.download(this, true);
  }

  List<Filter> getFilters() {
    return filters;
  }

  boolean isLoaded() {
    return "synchronize_ok".equals(synchronizationStatus);
  }

  void setContent(String text) {
    List<Filter> parsed = new ArrayList<>();
    for (String line : text.split("\r?\n")) {
      String l = line.trim();
      if (l.startsWith("! Title:")) title = l.substring(8).trim();
      Filter f = new Filter(l);
      if (f.type != Filter.Type.COMMENT) parsed.add(f);
    }
    filters = parsed;
  }

  @Override
  public String toString() {
    return url;
  }
}
