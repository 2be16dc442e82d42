/*
 * Encodes a query-style string with AES256Cipher and checks that the output differs from the
 * input, that len is 32, and that decoding gives the input back with "&end=" appended.
 */
package com.mz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AES256CipherTest {

  @Test
  public void encodeThenDecodeGivesTextWithEndMarker() throws Exception {
    String encoded = AES256Cipher.AES_Encode("pkg=com.example&adid=42");
    assertNotEquals("pkg=com.example&adid=42", encoded);
    assertEquals(32, AES256Cipher.len);
    assertEquals("pkg=com.example&adid=42&end=", AES256Cipher.AES_Decode(encoded));
  }
}
