/*
 * Checks CreativeCursor navigation over a JSON creatives array, under Robolectric so the org.json
 * classes it parses with work.
 */
package com.dorrarix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreativeCursorTest {

  @Test
  public void walksCreativesAndFallbacks() {
    CreativeCursor cursor = new CreativeCursor(
        "{\"creatives\":[{\"id\":\"a\"},{\"id\":\"b\",\"fallback\":true}]}", 0);
    assertEquals(2, cursor.getCount());
    assertEquals("a", cursor.getCurrent().optString("id"));
    assertFalse(cursor.isFallback(0));
    assertTrue(cursor.isFallback(1));
    // An index past the end reports no fallback instead of failing.
    assertFalse(cursor.isFallback(5));

    assertTrue(cursor.moveNext());
    assertEquals("b", cursor.getCurrent().optString("id"));
    // Moving past the last creative returns false, leaves the index one past the end and makes
    // getCurrent return null.
    assertFalse(cursor.moveNext());
    assertEquals(2, cursor.getIndex());
    assertNull(cursor.getCurrent());
  }
}
