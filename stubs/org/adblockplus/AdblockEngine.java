// Stand-in for Adblock Plus's Android library (native engine, not served): keeps subscriptions and
// custom filters, downloads lists over OkHttp and answers whether a request is blocked for a page.
package org.adblockplus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import com.solnevia.browser.network.ServerOverride;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AdblockEngine {

  private final Context context;
  private final File dir;
  private final OkHttpClient client = new OkHttpClient();
  private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "adblock-download");
    t.setDaemon(true);
    return t;
  });
  private final Map<String, Subscription> known = new LinkedHashMap<>();
  private final List<Subscription> listed = new ArrayList<>();
  private final List<Filter> customFilters = new ArrayList<>();
  private boolean enabled = true;
  private boolean acceptableAdsEnabled;
  private ConnectionType allowedConnectionType = ConnectionType.ANY;

  public AdblockEngine(Context context, File dir) {
    this.context = context.getApplicationContext();
    this.dir = dir;
    dir.mkdirs();
    load();
  }

  public synchronized Subscription getSubscription(String url) {
    Subscription s = known.get(url);
    if (s == null) {
      s = new Subscription(this, url);
      File cached = listFile(url);
      if (cached.exists()) {
        try {
          s.setContent(new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
          s.synchronizationStatus = "synchronize_ok";
        } catch (Exception ignored) {
        }
      }
      known.put(url, s);
    }
    return s;
  }

  public Filter getFilterFromText(String text) {
    return new Filter(text);
  }

  public Settings settings() {
    return new Settings();
  }

  /**
   * The filter that decides a request for url of the given types, made by the page at pageUrl:
   * a blocking filter when blocked, an exception filter when allowed by one, null when nothing
   * applies. A page allowed by a $document exception has no request blocked.
   */
  public synchronized Filter matches(String url, Set<ContentType> contentTypes, String pageUrl) {
    if (!enabled) return null;
    List<Filter> all = activeFilters();
    String pageHost = host(pageUrl);
    if (pageUrl != null) {
      for (Filter f : all) {
        if (f.type == Filter.Type.EXCEPTION && f.matches(pageUrl, ContentType.DOCUMENT, pageHost, false)) return f;
      }
    }
    boolean thirdParty = !sameSite(host(url), pageHost);
    for (ContentType type : contentTypes) {
      for (Filter f : all) {
        if (f.type == Filter.Type.BLOCKING && f.matches(url, type, pageHost, thirdParty)) {
          for (Filter e : all) {
            if (e.type == Filter.Type.EXCEPTION && e.matches(url, type, pageHost, thirdParty)) return e;
          }
          return f;
        }
      }
    }
    return null;
  }

  private List<Filter> activeFilters() {
    List<Filter> all = new ArrayList<>(customFilters);
    for (Subscription s : listed) all.addAll(s.getFilters());
    return all;
  }

  private static String host(String url) {
    if (url == null) return "";
    String h = Uri.parse(url).getHost();
    return h == null ? "" : h.toLowerCase(java.util.Locale.ROOT);
  }

  private static boolean sameSite(String a, String b) {
    return siteOf(a).equals(siteOf(b));
  }

  private static String siteOf(String host) {
    String[] parts = host.split("\\.");
    if (parts.length <= 2) return host;
    return parts[parts.length - 2] + "." + parts[parts.length - 1];
  }

  /** Starts a download of the list unless one runs, it is loaded and force is off, or the network is not allowed. */
  void download(Subscription s, boolean force) {
    synchronized (s) {
      if (s.updating || (!force && s.isLoaded())) return;
      if (!networkAllowed()) return;
      s.updating = true;
    }
    executor.execute(() -> {
      String target = ServerOverride.INSTANCE.url(s.getUrl());
      HttpUrl httpUrl = HttpUrl.parse(target);
      if (httpUrl == null) {
        s.synchronizationStatus = "synchronize_invalid_url";
        s.updating = false;
        return;
      }
      try (Response response = client.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
        if (!response.isSuccessful() || response.body() == null) {
          s.synchronizationStatus = "synchronize_connection_error";
        } else {
          String text = response.body().string();
          synchronized (this) {
            s.setContent(text);
          }
          Files.write(listFile(s.getUrl()).toPath(), text.getBytes(StandardCharsets.UTF_8));
          s.synchronizationStatus = "synchronize_ok";
        }
      } catch (Exception e) {
        s.synchronizationStatus = "synchronize_connection_error";
      } finally {
        s.updating = false;
      }
    });
  }

  @SuppressWarnings("deprecation")
  private boolean networkAllowed() {
    if (allowedConnectionType != ConnectionType.WIFI) return true;
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  private File listFile(String url) {
    return new File(dir, "list_" + Integer.toHexString(url.hashCode()) + ".txt");
  }

  private File settingsFile() {
    return new File(dir, "settings.txt");
  }

  /** Settings file: one "key value" line each; s = listed subscription, f = custom filter. */
  private void load() {
    File file = settingsFile();
    if (!file.exists()) return;
    try {
      for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
        if (line.length() < 2) continue;
        String value = line.substring(2);
        switch (line.charAt(0)) {
          case 's': listed.add(getSubscription(value)); break;
          case 'f': customFilters.add(new Filter(value)); break;
          case 'e': enabled = Boolean.parseBoolean(value); break;
          case 'a': acceptableAdsEnabled = Boolean.parseBoolean(value); break;
          case 'c': allowedConnectionType = ConnectionType.findByValue(value); break;
          default: break;
        }
      }
    } catch (Exception ignored) {
    }
    if (allowedConnectionType == null) allowedConnectionType = ConnectionType.ANY;
  }

  private void store() {
    StringBuilder sb = new StringBuilder();
    sb.append("e ").append(enabled).append('\n');
    sb.append("a ").append(acceptableAdsEnabled).append('\n');
    sb.append("c ").append(allowedConnectionType.getValue()).append('\n');
    for (Subscription s : listed) sb.append("s ").append(s.getUrl()).append('\n');
    for (Filter f : customFilters) sb.append("f ").append(f.text).append('\n');
    try {
      Files.write(settingsFile().toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    } catch (Exception ignored) {
    }
  }

  public final class Settings {

    /** The engine offers no built-in lists; the app adds its own. */
    public List<Subscription> getDefaultSubscriptions() {
      return Collections.emptyList();
    }

    public List<Subscription> getListedSubscriptions() {
      synchronized (AdblockEngine.this) {
        return new ArrayList<>(listed);
      }
    }

    public List<Filter> getListedFilters() {
      synchronized (AdblockEngine.this) {
        return new ArrayList<>(customFilters);
      }
    }

    public boolean isEnabled() {
      return enabled;
    }

    public ConnectionType getAllowedConnectionType() {
      return allowedConnectionType;
    }

    public Editor edit() {
      return new Editor();
    }
  }

  /** Collects changes; save() applies them and downloads newly listed lists. */
  public final class Editor {
    private boolean clear;
    private final List<Subscription> add = new ArrayList<>();
    private final List<Filter> addFilters = new ArrayList<>();
    private final List<Filter> removeFilters = new ArrayList<>();
    private Boolean enabledValue;
    private Boolean acceptableAds;
    private ConnectionType connectionType;
    private boolean connectionTypeSet;

    public Editor clearSubscriptions() {
      clear = true;
      add.clear();
      return this;
    }

    public Editor addSubscription(Subscription subscription) {
      add.add(subscription);
      return this;
    }

    public Editor addCustomFilter(Filter filter) {
      addFilters.add(filter);
      removeFilters.remove(filter);
      return this;
    }

    public Editor removeCustomFilter(Filter filter) {
      removeFilters.add(filter);
      addFilters.remove(filter);
      return this;
    }

    public Editor setEnabled(boolean enabled) {
      enabledValue = enabled;
      return this;
    }

    public Editor setAcceptableAdsEnabled(boolean enabled) {
      acceptableAds = enabled;
      return this;
    }

    public Editor setAllowedConnectionType(ConnectionType type) {
      connectionType = type;
      connectionTypeSet = true;
      return this;
    }

    public void save() {
      List<Subscription> toDownload = new ArrayList<>();
      synchronized (AdblockEngine.this) {
        if (clear) listed.clear();
        for (Subscription s : add) {
          if (!listed.contains(s)) {
            listed.add(s);
            toDownload.add(s);
          }
        }
        customFilters.removeAll(removeFilters);
        for (Filter f : addFilters) if (!customFilters.contains(f)) customFilters.add(f);
        if (enabledValue != null) enabled = enabledValue;
        if (acceptableAds != null) acceptableAdsEnabled = acceptableAds;
        if (connectionTypeSet) allowedConnectionType = connectionType == null ? ConnectionType.ANY : connectionType;
        store();
      }
      for (Subscription s : toDownload) download(s, false);
    }
  }
}
