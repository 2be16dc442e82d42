/*
 * Checks AdPreferences on Robolectric's application. Missing keys give "", -1 or false, and exist
 * reports false. Each value that is set reads back. setRemoveItem drops one key, and
 * setRemoveAllPreference drops the rest.
 */
package com.mz.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPreferencesTest {

  @Test
  public void storesValuesAndGivesDefaultsForMissingKeys() {
    AdPreferences prefs = new AdPreferences(RuntimeEnvironment.getApplication());
    assertFalse(prefs.exist("s"));
    assertEquals("", prefs.getString("s"));
    assertEquals(-1, prefs.getInt("i"));
    assertEquals(-1L, prefs.getLong("l"));
    // Floats are compared with delta 0, so the value must come back exact; 1.5 is exact in binary.
    assertEquals(-1f, prefs.getFloat("f"), 0f);
    assertFalse(prefs.getBoolean("b"));

    prefs.setString("s", "v");
    prefs.setInt("i", 7);
    prefs.setLong("l", 8L);
    prefs.setFloat("f", 1.5f);
    prefs.setBoolean("b", true);
    assertTrue(prefs.exist("s"));
    assertEquals("v", prefs.getString("s"));
    assertEquals(7, prefs.getInt("i"));
    assertEquals(8L, prefs.getLong("l"));
    assertEquals(1.5f, prefs.getFloat("f"), 0f);
    assertTrue(prefs.getBoolean("b"));

    prefs.setRemoveItem("s");
    assertFalse(prefs.exist("s"));
    prefs.setRemoveAllPreference();
    // After everything is removed, the int falls back to its -1 default.
    assertEquals(-1, prefs.getInt("i"));
  }
}
