// Stand-in for Adblock Plus's Android library (native engine, not served): builds filter text from parts.
package org.adblockplus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AdblockFilterBuilder {

  private final AdblockEngine engine;
  private boolean exception;
  private boolean beginMatchingDomain;
  private String address = "";
  private Set<ContentType> contentTypes;
  private final List<String> domains = new ArrayList<>();

  public AdblockFilterBuilder(AdblockEngine engine) {
    this.engine = engine;
  }

  public AdblockFilterBuilder setBeginMatchingDomain() {
    beginMatchingDomain = true;
    return this;
  }

  public AdblockFilterBuilder allowlistAddress(String address) {
    this.exception = true;
    this.address = address;
    return this;
  }

  public AdblockFilterBuilder setContentTypes(Set<ContentType> contentTypes) {
    this.contentTypes = contentTypes;
    return this;
  }

  public AdblockFilterBuilder setDomainRestriction(String domain) {
    domains.add(domain);
    return this;
  }

  public Filter build() {
    StringBuilder text = new StringBuilder();
    if (exception) text.append("@@");
    if (beginMatchingDomain) text.append("||");
    text.append(address);
    List<String> options = new ArrayList<>();
    if (contentTypes != null) for (ContentType t : contentTypes) options.add(t.optionName());
    if (!domains.isEmpty()) options.add("domain=" + String.join("|", domains));
    if (!options.isEmpty()) text.append('$').append(String.join(",", options));
    return engine.getFilterFromText(text.toString());
  }
}
