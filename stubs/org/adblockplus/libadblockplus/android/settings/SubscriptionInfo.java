// Stand-in for Adblock Plus's Android library (native engine, not served): a list as shown in settings.
package org.adblockplus.libadblockplus.android.settings;

import org.adblockplus.Subscription;

public final class SubscriptionInfo {

  public final String url;
  public final String title;
  public final String homepage;
  public final String author;
  public final String languages;

  public SubscriptionInfo(String url, String title, String homepage, String author, String languages) {
    this.url = url;
    this.title = title;
    this.homepage = homepage;
    this.author = author;
    this.languages = languages;
  }

  public SubscriptionInfo(Subscription subscription) {
    this(subscription.getUrl(), subscription.getTitle(), "", "", "");
  }

  @Override
  public String toString() {
    return title + " <" + url + ">";
  }
}
