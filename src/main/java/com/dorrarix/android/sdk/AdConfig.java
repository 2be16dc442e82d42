/*
 * Holds the SDK's ad settings, with defaults of 30000 for the connect timeout and 120000 for the
 * cache TTL, plus a map of per-network string settings. prepareNetworks turns that map into
 * sortedNetworks. It skips the "config" entry, keeps only networks that have an "alloc" key,
 * repairs or evens out allocations, and orders the result by "priority". Callers fill networks
 * before calling prepareNetworks, and each call replaces the list.
 */
package com.dorrarix.android.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

public class AdConfig {

  /**
   * Package-private, so only code in this package can create a config.
   */
  AdConfig() {
    super();
  }

  private String endpoint = "";
  private long connectTimeout = 30000;
  private long cacheTtl = 120000;
  private boolean debugMode = false;
  private boolean retryEnabled = true;
  private boolean autoShow = false;

  long getCacheTtl() {
    return cacheTtl;
  }

  String getEndpoint() {
    return endpoint;
  }

  long getConnectTimeout() {
    return connectTimeout;
  }

  boolean isAutoShow() {
    return autoShow;
  }

  boolean isDebugMode() {
    return debugMode;
  }

  boolean isRetryEnabled() {
    return retryEnabled;
  }

  void setAutoShow(boolean autoShow) {
    this.autoShow = autoShow;
  }

  void setCacheTtl(long cacheTtl) {
    this.cacheTtl = cacheTtl;
  }

  void setEndpoint(String endpoint) {
    this.endpoint = endpoint;
  }

  void setDebugMode(boolean debugMode) {
    this.debugMode = debugMode;
  }

  void setConnectTimeout(long connectTimeout) {
    this.connectTimeout = connectTimeout;
  }

  void setRetryEnabled(boolean retryEnabled) {
    this.retryEnabled = retryEnabled;
  }

  /**
   * Keyed by network id; the "config" key is never treated as a network, and each inner map is
   * read for "alloc" and "priority".
   */
  HashMap<String, HashMap<String, String>> networks = new HashMap<String, HashMap<String, String>>();

  /**
   * Holds the same inner map objects as networks, so "alloc" writes made during preparation show
   * in both.
   */
  ArrayList<HashMap<String, String>> sortedNetworks = new ArrayList<HashMap<String, String>>();

  void prepareNetworks() {
    sortedNetworks = new ArrayList<HashMap<String, String>>();
    Set<String> networkIds = networks.keySet();
    boolean noAlloc = true;
    for (String networkId : networkIds) {
      if (!networkId.equals("config")) {
        HashMap<String, String> network = networks.get(networkId);
        if (network.containsKey("alloc")) {
          sortedNetworks.add(network);
          try {
            // A value that cannot be parsed becomes "0" but stays in the list, since it was added
            // before parsing; e.g. "abc" and "0" leave noAlloc true.
            int alloc = Integer.parseInt(network.get("alloc"));
            if (alloc > 0) {
              noAlloc = false;
            }
          } catch (Exception e) {
            network.put("alloc", "0");
          }
        }
      }
    }
    // no network has a positive allocation: give every network an equal share
    if (noAlloc) {
      // Covers every non-config network, including those without "alloc" that were not put in
      // sortedNetworks.
      for (String networkId : networkIds) {
        if (!networkId.equals("config")) {
          HashMap<String, String> network = networks.get(networkId);
          network.put("alloc", "1");
        }
      }
    }
    // Orders by ascending numeric priority, so "1" sorts before "5"; a missing or non-numeric
    // priority makes parseInt throw out of the sort.
    Comparator<HashMap<String, String>> mapComparator = new Comparator<HashMap<String, String>>() {
      @Override
      public int compare(HashMap<String, String> m1, HashMap<String, String> m2) {
        int priority1 = Integer.parseInt(m1.get("priority"));
        int priority2 = Integer.parseInt(m2.get("priority"));
        if (priority1 < priority2) {
          return -1;
        } else if (priority1 == priority2) {
          return 0;
        } else {
          return 1;
        }
      }
    };
    // The sort is stable, so equal priorities keep the HashMap's key iteration order.
    Collections.sort(sortedNetworks, mapComparator);
  }

}
