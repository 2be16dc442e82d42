/*
 * Keeps a shared, ordered list of preferred browser entries and opens URLs through Android
 * intents. callBrowser sends a few fixed schemes (dial, sms, intent, store, kakaolink) straight to
 * their intents. Any other URL goes to the first list entry that can be started, in list order. If
 * the list is empty or no entry starts, it falls back to a generic browsable VIEW intent through
 * browserFind, which tries three launches in turn. browserList is static, so add, remove, init and
 * callBrowser all share it. The JSON helpers save and load string lists in a private preference
 * file, separate from that list.
 */
package com.mz.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.mz.common.MzLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The type Browser ul.
 */
public class BrowserUtl {
	
	/**
	 * The Browser list.
	 */
	public static ArrayList<String> browserList = new ArrayList<String>();
	
	/**
	 * Init.
	 */
	public static void init() {
		// A new list is assigned rather than the old one cleared, so any reference to browserList
		// taken earlier keeps its old entries.
		browserList = new ArrayList<String>();
	}
	
	/**
	 * Add int.
	 *
	 * @param browser the browser entry
	 * @return int
	 */
	public static int add(String browser) {
		// Null and empty input leave the list unchanged. A whitespace-only string passes this
		// check and is stored as an empty entry after trimming; callBrowser skips such entries.
		if(browser != null) {
			if(!"".equals(browser)) {
				browser = browser.trim();
				// Dropping an existing copy before appending moves a repeat to the end, so each
				// value is held once and order follows the latest add: [a, b] plus add("a") gives
				// [b, a].
				if(browserList.contains(browser)) {
					browserList.remove(browser);
				}
				browserList.add(browser);
			}
		}
		// The caller gets the list size after the change, so an ignored null or empty input
		// returns the unchanged size.
		return size();
	}
	
	/**
	 * Remove int.
	 *
	 * @param browser the browser entry
	 * @return int
	 */
	public static int remove(String browser) {
		if(browser != null) {
			if(!"".equals(browser)) {
				browser = browser.trim();
				// Input is trimmed the same way as in add, so " a " removes the stored "a".
				if(browserList.contains(browser)) {
					browserList.remove(browser);
				}

			}
		}
		return size();
	}
	
	/**
	 * Size int.
	 *
	 * @return int
	 */
	public static int size() {
		return browserList.size();
	}
	
	public static int removeAll() {
		// Both paths return 0, since the size after clear is 0.
		if(browserList != null && browserList.size() > 0) {
			browserList.clear();
			return size();
		}else {
			return 0;
		}
	}
	
	/**
	 * Log string.
	 *
	 * @return string
	 */
	public static String log () {
		// An empty list gives "browserList = { }", and [a, b] gives "browserList = { a b }".
		StringBuilder sb = new StringBuilder();
		sb.append("browserList = { ");
		for(int i = 0; i < size(); i++) {
			sb.append(browserList.get(i)+" ");
		}
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Tries three launches, each only if the one before threw. First, the caller's intent, mutated
	 * to name a fixed browser component. Second, a fresh VIEW intent for the URL, aimed at the
	 * first activity in resolveInfos. Third, that same activity started as a MAIN/LAUNCHER intent
	 * with no URL. Callers pass a non-empty resolveInfos. An exception from the last attempt is
	 * rethrown, and callBrowser's outer catch turns it into false.
	 */
	private static void browserFind(Context context, Intent pBrowserIntent, List<ResolveInfo> resolveInfos, String pUrl) {
        try{
            pBrowserIntent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
            context.startActivity(pBrowserIntent);
        } catch (Exception e) {
            try{//크롬없으면
                String packageName = resolveInfos.get(0).activityInfo.packageName.toString();
                String clsName     = resolveInfos.get(0).activityInfo.name.toString();
                String logCh = "don't have chrome go ->" + packageName + " cmp : " + clsName;
                // A fresh intent is built so the fixed component set in the first attempt is not
                // carried over.
                pBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
                pBrowserIntent.setClassName(packageName, clsName);
                context.startActivity(pBrowserIntent);
            } catch(Exception e2) {
                try {//그것도 안되
                    String packageName = resolveInfos.get(0).activityInfo.packageName.toString();
                    String clsName     = resolveInfos.get(0).activityInfo.name.toString();
                    String logCh2 = "packageName ->" + packageName + " cmp : " + clsName;
                    // This intent carries no data URI, so it only opens the app and not the URL.
                    pBrowserIntent = new Intent(Intent.ACTION_MAIN);
                    pBrowserIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    pBrowserIntent.setClassName(packageName, clsName );
                    context.startActivity(pBrowserIntent);
                } catch(Exception e3) {
                    throw e3;
                }
            }
        }
    }
    /**
     * Call browser boolean.
     *
     * @param context the context
     * @param url     the url
     * @return boolean
     */
    @SuppressLint("MissingPermission")
	public static boolean callBrowser(Context context, String url) {
		// Set to true once a start call returns without throwing. A null url throws on startsWith;
		// the outer catch handles it and the method returns false.
		boolean defaultBrws = false;
		try {
			//dial intent : Intent.ACTION_DIAL
			if(url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
				defaultBrws = true;
			} else if(url.startsWith("sms:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				context.startActivity(intent);
				defaultBrws = true;
			} else if(url.startsWith("intent:")) {
				try {//playstore on/off follow intent scheme
					// The intent-scheme string is parsed into an intent. Clearing the component
					// and selector leaves resolution to the system, and masking the URI-grant
					// flags stops the parsed string from passing URI permissions to the target.
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
							| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
					// getLaunchIntentForPackage returns null when the named package has no
					// launchable activity. In that case the store details page for that package is
					// opened instead.
					Intent existPackage = context.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
					if (existPackage != null) {
						context.startActivity(intent);
					} else {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW);
						marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
						context.startActivity(marketIntent);
					}
					defaultBrws = true;
				} catch(Exception e) {
					// Unlike the other branches, a failure here returns false directly from this
					// catch.
					MzLog.e("callBrowser : " + android.util.Log.getStackTraceString(e));
					return false;
				}
			} else if(url.startsWith("market:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
				defaultBrws = true;
			} else if(url.startsWith("kakaolink:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
				defaultBrws = true;
			} else {
				if(BrowserUtl.size() > 0) {
					boolean targetBrowserOk = false;

					PackageManager pm = context.getPackageManager();
					for(int i = 0; i < BrowserUtl.size(); i++) {
						// Entries that are blank after trimming are skipped without any launch
						// attempt.
						if(!"".equals(BrowserUtl.browserList.get(i).trim())) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							String targetBrowser = browserList.get(i);
							MzLog.d("browser install check : " + targetBrowser);
							try {
								// An entry is either "package^class" or a bare package. The caret
								// is escaped because split takes a regex. For example,
								// "p.q^p.q.Main" gives package "p.q" and class "p.q.Main", and
								// getPackageInfo throws NameNotFoundException if "p.q" is not
								// installed.
								String[] inst = targetBrowser.split("\\^");
								if(inst.length > 1) {//packagename^className
									String pkName  = inst[0];
									String clsName = inst[1];
									if(pkName != null && !"".equals(pkName) && clsName != null && !"".equals(clsName)) {
										// throws if the package is not installed
										pm.getPackageInfo(pkName, PackageManager.GET_ACTIVITIES);
										String logCh = "click targetBrowser : pkName" + pkName + " clsName : " + clsName;
										intent.setClassName(pkName.trim(), clsName.trim());
									} else {
										// An entry with an empty half, such as "^cls", moves on to
										// the next entry.
										continue;
									}
								} else {//packagename
									String pkName  = targetBrowser.trim();
									String logCh = "click targetBrowser : only pkName" + pkName;
									// With only a package set, the system resolves the URL among
									// that package's activities.
									intent.setPackage(pkName);
								}
								//result
								intent.setData(Uri.parse(url));
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								// The first entry that starts ends the loop. Any exception, such
								// as a missing package or no matching activity, is logged and the
								// next entry is tried.
								context.startActivity(intent);
								targetBrowserOk = true;
								defaultBrws = true;
								break;
							} catch(Exception e) {
								MzLog.e("callBrowser : " + android.util.Log.getStackTraceString(e));
								continue;
							}
						}
					}

					// This runs when no entry could be started, including when every entry was
					// blank or failed.
					if(!targetBrowserOk) {
						MzLog.d("browser do not select!!! base browser go");
						Intent pBrowserIntent = new Intent(Intent.ACTION_VIEW);
						pBrowserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						pBrowserIntent.setData(Uri.parse(url));
						// When no activity handles the URL, the fixed browser component is started
						// directly. If that throws, the outer catch returns false.
						List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(pBrowserIntent, 0);
						if(resolveInfos != null && resolveInfos.size() > 0) {
							// When resolveActivity returns null, nothing is started, yet
							// defaultBrws is still set to true below.
							ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(pBrowserIntent, 0);
							if(resolveInfo != null) {
								if (resolveInfo.activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
									browserFind(context, pBrowserIntent, resolveInfos, url);
								} else {
									browserFind(context, pBrowserIntent, resolveInfos, url);
								}
							}
						} else {
							pBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
									.addCategory(Intent.CATEGORY_BROWSABLE).addCategory(Intent.CATEGORY_DEFAULT);
							pBrowserIntent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
							context.startActivity(pBrowserIntent);
						}
						defaultBrws = true;
					}
				} else {
					// This is the same fallback as above, used when no preferred browsers are
					// configured.
					MzLog.d("browser do not select!!! base browser go");
					Intent pBrowserIntent = new Intent(Intent.ACTION_VIEW);
					pBrowserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					pBrowserIntent.setData(Uri.parse(url));
					List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(pBrowserIntent, 0);
					if(resolveInfos != null && resolveInfos.size() > 0) {
						ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(pBrowserIntent, 0);
						if(resolveInfo != null) {
							if (resolveInfo.activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
								browserFind(context, pBrowserIntent, resolveInfos, url);
							} else {
								browserFind(context, pBrowserIntent, resolveInfos, url);
							}
						}
					} else {
						pBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
								.addCategory(Intent.CATEGORY_BROWSABLE).addCategory(Intent.CATEGORY_DEFAULT);
						pBrowserIntent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
						context.startActivity(pBrowserIntent);
					}
					defaultBrws = true;
				}
			}
		} catch(Exception e) {
			MzLog.e("callBrowser : " + Log.getStackTraceString(e));
			defaultBrws = false;
		}
		return defaultBrws;
	}
	
	/**
	 * Gets string array pref.
	 *
	 * @param ctx     the ctx
	 * @param keyPref the key pref
	 * @return string array pref
	 */
	public static ArrayList<String> getStringArrayPref(Context ctx, String keyPref) {
		// A missing key gives an empty list. Malformed JSON makes the JSONArray constructor throw
		// before anything is added, so the result is also empty. optString turns each element into
		// its string form.
		SharedPreferences prefs = ctx.getSharedPreferences( "Mezzo_Browser", Context.MODE_PRIVATE);
		String json = prefs.getString(keyPref, null);
		ArrayList<String> urls = new ArrayList<String>();
		if (json != null) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					urls.add(array.optString(i));
				}
			} catch (JSONException e) {
				if(MzLog.ISLOG) {
					e.printStackTrace();
				}
			}
		}
		return urls;
	}
	
	/**
	 * Sets string array pref.
	 *
	 * @param context  the context
	 * @param key      the key
	 * @param values   the values
	 */
	public static void setStringArrayPref(Context context, String key, ArrayList<String> values) {
		// An empty list stores null, which SharedPreferences treats as removing the key, so
		// getStringArrayPref returns an empty list for it. commit writes synchronously.
		SharedPreferences prefs = context.getSharedPreferences( "Mezzo_Browser", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		JSONArray array = new JSONArray();
		for (int i = 0; i < values.size(); i++) {
			array.put(values.get(i));
		}
		if (!values.isEmpty()) {
			editor.putString(key, array.toString());
		} else {
			editor.putString(key, null);
		}
		editor.commit();
	}
	
	/**
	 * Reads the text before the first dot of versionName: "66.0.1" gives 66, and 66 > 65 is true.
	 * A missing package returns false. A versionName with no dot makes substring throw, and that
	 * exception is not caught here.
	 */
	@SuppressWarnings("deprecation")
	private boolean isChromeInstalledAndVersionGreaterThan65(Context context) {
		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo("com.android.chrome",0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		if(pi == null) {
			return false;
		}

		String versionName = pi.versionName;
		int firstDotPosition = versionName.indexOf(".");
		String lastVersions = versionName.substring(0, firstDotPosition);
		int mainVersion = Integer.parseInt(lastVersions);

		return mainVersion > 65; // check if version of Chrome > 65
	}
}
