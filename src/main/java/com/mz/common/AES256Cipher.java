/*
 * Turns strings into URL-safe AES-CBC ciphertext and back, using the class-wide key and IV
 * constants. AES_Encode appends a marker, encrypts with aesEncryptCbc, stores the ciphertext
 * length in len, then Base64- and URL-encodes the bytes. AES_Decode undoes the two encodings in
 * reverse order and decrypts with aesDecryptCbc. Both helpers catch every exception and return
 * null, which the decode path turns into a BadPaddingException.
 */
package com.mz.common;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AES256Cipher {
	public static String IV = "YOUR_IV_16_BYTES";
	public static final String MASTERPASSWORD = "YOUR_MASTER_PASSWORD";
    /**
     * Byte length of the ciphertext from the most recent AES_Encode call; it is static, so every
     * caller shares it.
     */
    public static int len = 0;

	public static String AES_Decode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		String key = MASTERPASSWORD;
        // URL-decoding comes before Base64-decoding because AES_Encode applied them in the
        // opposite order; text produced by AES_Encode still ends with the "&end=" marker after
        // decryption.
        byte[] byteArrayStr =  Base64.decode(URLDecoder.decode(str,"UTF-8"),Base64.DEFAULT);
		byte[] decoded = aesDecryptCbc(key, byteArrayStr, IV);
		if (decoded == null) throw new BadPaddingException("AES decode failed");
		return new String(decoded,"UTF-8");
	}

	// Appends an "&end=" marker, encrypts, then Base64- and URL-encodes the result
	public static String AES_Encode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		String key = MASTERPASSWORD;
        len = 0;
        byte[] byteArrayStr = aesEncryptCbc(key,(str+"&end="),IV);
        // PKCS5 padding rounds the length up to the next multiple of 16, e.g. "abc" plus the
        // five-character marker is 8 bytes and encrypts to 16.
        len = byteArrayStr.length;
        // Base64.DEFAULT breaks its output every 76 characters, so the newlines are removed before
        // URL encoding turns '+', '/' and '=' into percent escapes.
        return URLEncoder.encode(Base64.encodeToString(byteArrayStr, Base64.DEFAULT).replace("\n", ""), "UTF-8");
	}

	private static byte[] aesDecryptCbc(String key2, byte[] source, String ivv) {
		byte[] resultByte = null;
		try {
			// Copying to 32 bytes gives an AES-256 key: a shorter UTF-8 password is padded with
			// zero bytes and a longer one is cut, e.g. a 20-byte password gets 12 zeros appended.
			byte[] keyBytes = Arrays.copyOf(key2.getBytes("UTF-8"),
					32);
			Cipher c = null;
			SecretKeySpec k;
			byte[] ivBytes = null;
			if (ivv != null) {
				// The IV is fitted the same way to exactly 16 bytes, the AES block size that CBC
				// needs.
				ivBytes = Arrays.copyOf(ivv.getBytes("UTF-8"), 16);
				c = Cipher.getInstance("AES/CBC/PKCS5Padding");
				IvParameterSpec ivParamSpec = new IvParameterSpec(ivBytes);
				k = new SecretKeySpec(keyBytes, "AES");
				c.init(Cipher.DECRYPT_MODE, k, ivParamSpec);
				resultByte = c.doFinal(source);
			} else {
				c = Cipher.getInstance("AES/CBC/PKCS5Padding");
				k = new SecretKeySpec(keyBytes, "AES");
				c.init(Cipher.DECRYPT_MODE, k);
				resultByte = c.doFinal(source);
			}

		} catch (Exception e) {
			// Any failure, including bad padding from a wrong key or corrupted input, ends here
			// and leaves resultByte null.
			if (MzLog.ISLOG){
				e.printStackTrace();
			}
		}
		return resultByte;
	}

	public static byte[] aesEncryptCbc(String key2, String str, String ivv) {
		byte[] resultByte = null;
		try {
			byte[] strBytes = str.getBytes("UTF-8");
			byte[] keyBytes = Arrays.copyOf(key2.getBytes("UTF-8"),
					32);
			Cipher c = null;
			SecretKeySpec k;
            byte[] ivBytes = null;
			if (ivv != null) {
				ivBytes = Arrays.copyOf(ivv.getBytes("UTF-8"), 16);
				c = Cipher.getInstance("AES/CBC/PKCS5Padding");
				IvParameterSpec ivParamSpec = new IvParameterSpec(ivBytes);
				k = new SecretKeySpec(keyBytes, "AES");
				c.init(Cipher.ENCRYPT_MODE, k, ivParamSpec);
				resultByte = c.doFinal(strBytes);
			} else {
				c = Cipher.getInstance("AES/CBC/PKCS5Padding");
				k = new SecretKeySpec(keyBytes, "AES");
				c.init(Cipher.ENCRYPT_MODE, k);
				resultByte = c.doFinal(strBytes);
			}

		} catch (Exception e) {
			if (MzLog.ISLOG){
				e.printStackTrace();
			}
		}

		return resultByte;
	}
}
