// Stand-in for Adblock Plus's Android library (native engine, not served): one parsed filter rule.
package org.adblockplus;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class Filter {

  public enum Type { BLOCKING, EXCEPTION, ELEMHIDE, ELEMHIDE_EXCEPTION, COMMENT, INVALID }

  public final String text;
  public final Type type;
  private Pattern pattern;
  private Set<ContentType> contentTypes = EnumSet.complementOf(EnumSet.of(ContentType.DOCUMENT, ContentType.POPUP));
  private final List<String> includeDomains = new ArrayList<>();
  private final List<String> excludeDomains = new ArrayList<>();
  private Boolean thirdParty;

  public Filter(String text) {
    this.text = text.trim();
    this.type = parse();
  }

  public Type getType() {
    return type;
  }

  private Type parse() {
    String t = text;
    if (t.isEmpty() || t.startsWith("!") || t.startsWith("[")) return Type.COMMENT;
    if (t.contains("#@#")) return Type.ELEMHIDE_EXCEPTION;
    if (t.contains("##")) return Type.ELEMHIDE;
    boolean exception = t.startsWith("@@");
    if (exception) t = t.substring(2);
    boolean matchCase = false;
    int dollar = t.lastIndexOf('$');
    if (dollar >= 0 && !(t.startsWith("/") && t.endsWith("/"))) {
      String options = t.substring(dollar + 1);
      t = t.substring(0, dollar);
      Set<ContentType> include = EnumSet.noneOf(ContentType.class);
      Set<ContentType> exclude = EnumSet.noneOf(ContentType.class);
      for (String raw : options.split(",")) {
        String option = raw.trim().toLowerCase(Locale.ROOT);
        boolean negated = option.startsWith("~");
        String name = negated ? option.substring(1) : option;
        if (name.startsWith("domain=")) {
          for (String d : raw.trim().substring(7).split("\\|")) {
            if (d.startsWith("~")) excludeDomains.add(d.substring(1).toLowerCase(Locale.ROOT));
            else if (!d.isEmpty()) includeDomains.add(d.toLowerCase(Locale.ROOT));
          }
        } else if (name.equals("third-party")) {
          thirdParty = !negated;
        } else if (name.equals("match-case")) {
          matchCase = true;
        } else {
          ContentType ct = ContentType.fromOption(name.replace('-', '_').replace("_", ""));
          if (ct == null) ct = ContentType.fromOption(name);
          if (ct != null) (negated ? exclude : include).add(ct);
        }
      }
      if (!include.isEmpty()) contentTypes = include;
      else if (!exclude.isEmpty()) {
        contentTypes = EnumSet.complementOf(EnumSet.copyOf(exclude));
        contentTypes.remove(ContentType.DOCUMENT);
      }
    }
    if (t.isEmpty()) t = "*";
    pattern = toPattern(t, matchCase);
    return exception ? Type.EXCEPTION : Type.BLOCKING;
  }

  private static Pattern toPattern(String p, boolean matchCase) {
    int flags = matchCase ? 0 : Pattern.CASE_INSENSITIVE;
    if (p.length() > 2 && p.startsWith("/") && p.endsWith("/")) {
      return Pattern.compile(p.substring(1, p.length() - 1), flags);
    }
    StringBuilder re = new StringBuilder();
    int i = 0;
    if (p.startsWith("||")) {
      re.append("^[a-z][a-z0-9+.-]*://([^/?#]*\\.)?");
      i = 2;
    } else if (p.startsWith("|")) {
      re.append("^");
      i = 1;
    }
    for (; i < p.length(); i++) {
      char c = p.charAt(i);
      if (c == '*') re.append(".*");
      else if (c == '^') re.append("(?:[^\\w\\-.%]|$)");
      else if (c == '|' && i == p.length() - 1) re.append("$");
      else re.append(Pattern.quote(String.valueOf(c)));
    }
    return Pattern.compile(re.toString(), flags);
  }

  /** Whether this request rule applies to url of the given type, loaded by a page on pageHost. */
  boolean matches(String url, ContentType type, String pageHost, boolean isThirdParty) {
    if (pattern == null || !contentTypes.contains(type)) return false;
    if (thirdParty != null && thirdParty != isThirdParty) return false;
    if (!domainApplies(pageHost)) return false;
    return pattern.matcher(url).find();
  }

  private boolean domainApplies(String host) {
    if (host == null) host = "";
    for (String d : excludeDomains) if (isDomainOf(host, d)) return false;
    if (includeDomains.isEmpty()) return true;
    for (String d : includeDomains) if (isDomainOf(host, d)) return true;
    return false;
  }

  static boolean isDomainOf(String host, String domain) {
    return host.equals(domain) || host.endsWith("." + domain);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Filter && ((Filter) o).text.equals(text);
  }

  @Override
  public int hashCode() {
    return text.hashCode();
  }

  @Override
  public String toString() {
    return text;
  }
}
