/*
 * Checks AdConfig.prepareNetworks on hand-built network maps: sortedNetworks comes out ordered by
 * priority, and unusable alloc values are rewritten.
 */
package com.dorrarix.android.sdk;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import org.junit.Test;

public class AdConfigTest {

  /**
   * Omits the alloc key when given null, so the tests cover a missing key as well as an unparsable
   * value.
   */
  private static HashMap<String, String> network(String alloc, String priority) {
    HashMap<String, String> n = new HashMap<>();
    if (alloc != null) n.put("alloc", alloc);
    n.put("priority", priority);
    return n;
  }

  @Test
  public void prepareNetworksSortsByPriorityAndFixesBadAllocations() {
    AdConfig config = new AdConfig();
    config.networks.put("config", network("9", "0"));
    config.networks.put("b", network("50", "3"));
    config.networks.put("a", network("oops", "1"));
    config.networks.put("c", network(null, "2"));
    config.prepareNetworks();

    // Of the four entries two end up in sortedNetworks, with priority "1" first; "oops" becomes
    // "0" while the valid values 50 and 9 stay.
    assertEquals(2, config.sortedNetworks.size());
    assertEquals("1", config.sortedNetworks.get(0).get("priority"));
    assertEquals("0", config.networks.get("a").get("alloc"));
    assertEquals("50", config.networks.get("b").get("alloc"));
    assertEquals("9", config.networks.get("config").get("alloc"));
  }

  @Test
  public void prepareNetworksGivesEqualSharesWhenNoneIsPositive() {
    AdConfig config = new AdConfig();
    config.networks.put("a", network("0", "2"));
    config.networks.put("b", network("x", "1"));
    config.networks.put("c", network(null, "3"));
    config.prepareNetworks();

    // With allocs 0, "x" and missing, no network has a positive share, so each one is set to "1".
    assertEquals(2, config.sortedNetworks.size());
    assertEquals("1", config.sortedNetworks.get(0).get("priority"));
    for (String id : new String[] {"a", "b", "c"}) {
      assertEquals("1", config.networks.get(id).get("alloc"));
    }
  }
}
