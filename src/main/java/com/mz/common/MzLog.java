/*
 * Static logging front end gated by the ISLOG switch: each wrapper returns at once when it is
 * false. Messages pass through logLargeString, which cuts them into pieces, then through mylog,
 * which maps a type letter to an android.util.Log call under a fixed tag. With the broadcast and
 * file-position switches off, only "d", "e" and "w" messages are printed.
 */
package com.mz.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MzLog {

	private final static String TAG = "MZ_";
	
	public static final String BROADCAST_ACTION = "com.broadcast.aplus.log";
	public static final String BROADCAST_KEY = "mzlog_key";
	
	private static final boolean ISFILEPOSITION = false;
	private static final boolean ISBROADCAST = false;
	public static boolean ISLOG = false;

	public static Context con;

	/**
	 * Used only when ISFILEPOSITION is set; it reads a fixed depth of the current stack to name a
	 * caller's file, method and line, so adding or removing wrapper layers changes which frame is
	 * reported.
	 */
	private static String buildLogInfo() {
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		StackTraceElement targetElement = stackTraceElements[4];
		StringBuilder s = new StringBuilder();
		s.append("[ ");
		s.append(targetElement.getFileName());
		s.append(" / ").append(targetElement.getMethodName());
		s.append(" / ").append(targetElement.getLineNumber());
		s.append(" ] ");
		return s.toString();
	}

	public static final void d(String s) {
		if(ISLOG) logLargeString(s, "d");
	}

	public static final void datalog(String s) {
		if(ISLOG) logLargeString(s, "d");
	}

	public static final void e(String s) {
		if(ISLOG) logLargeString(s, "e");
	}

	public static final void filelog(String s) {
		if(ISLOG) logLargeString(s, "d");
	}

	public static final String getTime() {
		// The formatter is built only when logging is on; otherwise the result is an empty string.
		return ISLOG ? new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) : "";
	}

	public static final void i(String s) {
		if(ISLOG) logLargeString(s, "i");
	}

	public static final void log(String s) {
		if(ISLOG) logLargeString(s, "v");
	}

	// Splits long messages into chunks of at most 3000 characters
	public static void logLargeString(String str, String type) {
		// Each recursive call peels off 3000 characters, e.g. a 7000-character message prints as
		// pieces of 3000, 3000 and 1000.
		int maxLogSize = 3000;
		if (str.length() > maxLogSize) {
			mylog(str.substring(0, maxLogSize), type);
			logLargeString(str.substring(maxLogSize), type);
		} else {
			mylog(str, type);
		}
	}

	private static void mylog(String s, String type) {
		// Checked again because logLargeString is public and can be called directly, without going
		// through a wrapper's check.
		if(!ISLOG) return;
		if(ISFILEPOSITION){
			s = buildLogInfo() + s;
		}
		// Because the "i" and "v" branches below print nothing, i(), log() and v() produce no
		// output even with ISLOG on.
		if(ISBROADCAST){
			// broadcasting is switched off
		}else if("i".equals(type) || "v".equals(type)){
			// info and verbose messages are not printed
		}else if("w".equals(type)){
			Log.w(TAG, s);
		}else if("e".equals(type)){
			Log.e(TAG, s);
		}else if("d".equals(type)){
			Log.d(TAG, s);
		}
	}

	public static final void ntlog(String s) {
		if(ISLOG) logLargeString(s, "d");
	}

	public static final void toast(Context context, String msg) {
		if(ISLOG) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static final void v(String s) {
		if(ISLOG)  logLargeString(s, "v");
	}
	
	public static final void w(String s) {
		if(ISLOG)  logLargeString(s, "w");
	}
}
