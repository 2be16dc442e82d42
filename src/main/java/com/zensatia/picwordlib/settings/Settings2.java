/*
 * Holds the app's settings as static fields and resolves dictionary, language, ad-schedule and
 * theme values from the default SharedPreferences. loadFromPreferences copies the stored strings
 * and booleans into the static fields and must run before they are read; until then the fields
 * keep their initializers. Language lookups resolve "pref_language", with "auto" falling back to
 * the device locale, and feed both the dictionary selection and languageLocale. The ad schedule is
 * kept as one comma-joined string that saveAdSchedule writes and getAdScheduleList splits.
 */
package com.zensatia.picwordlib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zensatia.picwordlib.R;
import com.zensatia.picwordlib.settings.DictionaryRegistry.DictionarySource;

import common.lib.app.util.AppUtils;

import java.util.List;
import java.util.Locale;

public class Settings2 {

    /**
     * getThemeColor maps 1 to 10 to fixed colors and 100 or more to a random one; any other value
     * gives White.
     */
    public static int theme;

    public static boolean shuffleEnabled = false;

    public static boolean showWordMeaning;

    /**
     * Stays 0 unless pref_lock holds a listed code; the code "99" sets it to Integer.MAX_VALUE.
     */
    public static int lockMillis = 0;

    public static Locale ttsLocale = Locale.CHINESE;

    public static Locale languageLocale = Locale.KOREAN;

    public static boolean ttsAuto = false;

    public static boolean ttsWithMeaning = false;

    public static float ttsRate = 1.0f;

    public static float ttsPitch = 1.0f;

    public static float pronSize = 13.0f;

    public static boolean displayImageAs = false;

    public static boolean proFeature = false;

    public static boolean nextWord = false;

    public static boolean editMode = false;

    public static boolean adScheduleNoSync = false;

    public static boolean adTest = false;

    public static boolean enabledByDefault = true;

    public static boolean forceUnlock = false;

    /**
     * With "select", the default, this returns every source for the resolved three-letter
     * language. Any other stored value is parsed as a registry index, so "3" gives the Korean
     * WordReference source. Any exception, such as a non-numeric value or an index outside 0 to
     * 17, falls back to source 0, Naver.
     */
    public static DictionarySource[] getDictionarySources(Context context) {
        DictionaryRegistry dr = DictionaryRegistry.getInstance();
        try {
            SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(context);
            String ds = sh.getString("pref_dic", "select");
            if (ds.toLowerCase().equals("select")) {
                return dr.getSourcesForLanguage(getLanguageIso3(context));
            } else {
                return new DictionarySource[]{dr.getSource(Integer.parseInt(ds))};
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new DictionarySource[]{dr.getSource(0)};
        }
    }

    /**
     * Returns the two-letter code of the first available locale whose three-letter code matches,
     * e.g. "kor" gives "ko"; "en" is returned when none matches.
     */
    public static String getLanguageIso2(Context context) {
        String l3 = getLanguageIso3(context);
        for (Locale loc : Locale.getAvailableLocales()) {
            if (loc.getISO3Language().toLowerCase().equals(l3.toLowerCase())) {
                return loc.getLanguage();
            }
        }
        return "en";
    }

    /**
     * An explicit pref_language value is returned as stored, without checking it against
     * pref_language_values. "auto" returns the device's three-letter code only if that array lists
     * it; otherwise it returns "eng".
     */
    public static String getLanguageIso3(Context c) {
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(c);
        String l3 = sh.getString("pref_language", "auto");
        String[] values = c.getResources().getStringArray(R.array.pref_language_values);
        if ("auto".equals(l3)) {
            l3 = Locale.getDefault().getISO3Language();
            for (String str : values) {

                if (str.equals(l3)) {
                    return l3;
                }
            }
            return "eng";
        } else {
            return l3;
        }
    }

    /**
     * Returns null when AppUtils.isEmpty accepts the raw value. Otherwise it splits on commas, so
     * "a,b,c" yields three entries, and entries must not contain commas themselves.
     */
    public static String[] getAdScheduleList(Context c) {
        String s = getAdScheduleRaw(c);
        if (AppUtils.isEmpty(s))
            return null;
        return s.split(",");
    }

    /**
     * 광고 스케쥴 값 SharedPreferences에 저장
     */
    public static void saveAdSchedule(Context c, List<String> adSchedule) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        StringBuilder sb = new StringBuilder();
        // The first element is appended bare and later ones get a leading comma. Because the test
        // is on the builder's length, an empty first element leaves it empty, so ["", "x"] is
        // stored as "x".
        for (String s : adSchedule) {
            if (sb.length() <= 0)
                sb.append(s);
            else
                sb.append("," + s);
        }
        SharedPreferences.Editor e = sp.edit();
        e.putString("pref_default_adschedule", sb.toString());
        // commit writes synchronously and returns whether the write succeeded, but that result is
        // not checked here.
        e.commit();
    }

    public static String getAdScheduleRaw(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getString("pref_default_adschedule", null);
    }

    /**
     * The returned link is a fixed string that does not depend on the language, and it ends with
     * two line breaks.
     */
    public static String getPlayStoreUrl(Context c) {
        getLanguageIso3(c);
        return "https://play.google.com/store/apps/details?id=com.example.wordapp\n\n";
    }

    /**
     * The returned link is a fixed string that does not depend on the language, and it ends with
     * two line breaks.
     */
    public static String getItunesUrl(Context c) {
        getLanguageIso3(c);
        return "https://itunes.apple.com/app/id0000000000?mt=8\n\n";
    }

    public static int getThemeColor(Context context) {
        int colorId = R.color.White;

        int themeIndex = theme;
        // For 100 or more, Math.random() * 11 truncates to 0 through 10. For example, 0.95 * 11 =
        // 10.45 gives 10 (Black), and 0 falls through the switch to White.
        if (themeIndex >= 100) {
            themeIndex = (int) (Math.random() * 11);
        }

        switch (themeIndex) {
            case 1:
                colorId = R.color.Red;
                break;
            case 2:
                colorId = R.color.Pink;
                break;
            case 3:
                colorId = R.color.Orange;
                break;
            case 4:
                colorId = R.color.Green;
                break;
            case 5:
                colorId = R.color.Blue;
                break;
            case 6:
                colorId = R.color.Cyan;
                break;
            case 7:
                colorId = R.color.Purple;
                break;
            case 8:
                colorId = R.color.Grey;
                break;
            case 9:
                colorId = R.color.LightGrey;
                break;
            case 10:
                colorId = R.color.Black;
                break;
        }

        return context.getResources().getColor(colorId);
    }


    /**
     * Compares the stored code, or for "auto" the device's three-letter code, with "ara". Unlike
     * getLanguageIso3, an auto language missing from pref_language_values is not replaced by
     * "eng".
     */
    public static boolean isArabicLanguage(Context context) {
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(context);
        String language = sh.getString("pref_language", "auto");
        if ("auto".equals(language)) {
            language = Locale.getDefault().getISO3Language();
            return "ara".equals(language);
        } else {
            return "ara".equals(language);
        }
    }

    /**
     * Preference screens store list choices as strings, so they are parsed here. A non-numeric
     * theme, shuffle, pitch, size or rate string throws NumberFormatException out of this method,
     * and only the fields assigned before it keep their new values.
     */
    public static void loadFromPreferences(SharedPreferences sp, Context c) {
        theme = Integer.parseInt(sp.getString("pref_theme", "0"));

        // A stored 0, which is also the default, turns shuffle on; any other number turns it off.
        int shuffle = Integer.parseInt(sp.getString("pref_shuffle", "0"));
        if (shuffle == 0) {
            Settings2.shuffleEnabled = true;
        } else {
            Settings2.shuffleEnabled = false;
        }

        Settings2.showWordMeaning = sp.getBoolean("pref_default_wordmeaning", true);

        // Each code maps to minutes times 60,000 ms, e.g. "7" gives 120 * 60 * 1000 = 7,200,000
        // and "12" gives 86,400,000, which still fits in an int. An unlisted code leaves
        // lockMillis at its previous value.
        String value = sp.getString("pref_lock", "0");
        switch (value) {
            case "0":
                Settings2.lockMillis = 0;
                break;

            case "1":
                Settings2.lockMillis = 10 * 60 * 1000;
                break;

            case "2":
                Settings2.lockMillis = 20 * 60 * 1000;
                break;

            case "3":
                Settings2.lockMillis = 30 * 60 * 1000;
                break;

            case "4":
                Settings2.lockMillis = 40 * 60 * 1000;
                break;

            case "5":
                Settings2.lockMillis = 50 * 60 * 1000;
                break;

            case "6":
                Settings2.lockMillis = 60 * 60 * 1000;
                break;

            case "7":
                Settings2.lockMillis = 120 * 60 * 1000;
                break;

            case "8":
                Settings2.lockMillis = 180 * 60 * 1000;
                break;

            case "9":
                Settings2.lockMillis = 240 * 60 * 1000;
                break;

            case "10":
                Settings2.lockMillis = 300 * 60 * 1000;
                break;

            case "11":
                Settings2.lockMillis = 360 * 60 * 1000;
                break;

            case "12":
                Settings2.lockMillis = 1440 * 60 * 1000;
                break;

            case "99":
                Settings2.lockMillis = Integer.MAX_VALUE;
                break;
        }
        Settings2.nextWord = sp.getBoolean("pref_nextword", false);

        value = sp.getString("pref_tts", "0");
        // An unlisted code leaves ttsLocale at its previous value.
        switch (value) {
            case "0":
                Settings2.ttsLocale = Locale.CHINESE;
                break;
            case "1":
                Settings2.ttsLocale = Locale.TRADITIONAL_CHINESE;
                break;
            case "2":
                Settings2.ttsLocale = Locale.SIMPLIFIED_CHINESE;
                break;
        }

        // The locale is built from the two-letter code, e.g. "kor" gives new Locale("ko"). If
        // resolution throws, the field becomes null, so anything reading it must handle null.
        try {
            String lang = Settings2.getLanguageIso2(c);
            Settings2.languageLocale = new Locale(lang);
        } catch (Exception e) {
            Settings2.languageLocale = null;
        }

        Settings2.ttsAuto = sp.getBoolean("pref_tts_auto", false);

        Settings2.ttsWithMeaning = sp.getBoolean("pref_tts_withmeaning", false);

        Settings2.displayImageAs = sp.getBoolean("pref_display_image_as", false);

        value = sp.getString("pref_tts_pitch", "1.0");
        Settings2.ttsPitch = Float.parseFloat(value);

        // The fallback size comes from a string resource and is parsed the same way as a stored
        // value.
        value = sp.getString("pref_pronsize", c.getResources().getString(R.string.pref_pronsize_default));
        Settings2.pronSize = Float.parseFloat(value);

        value = sp.getString("pref_tts_rate", "1.0");
        Settings2.ttsRate = Float.parseFloat(value);

        Settings2.proFeature = sp.getBoolean("pref_profeature", false);

        Settings2.editMode = sp.getBoolean("pref_editmode", false);

        Settings2.adScheduleNoSync = sp.getBoolean("pref_adschedule_nosync", false);

        Settings2.adTest = sp.getBoolean("pref_adtest", false);

        // This flag is read through AppUtils.getBoolean instead of from sp, and defaults to false.
        Settings2.forceUnlock = AppUtils.getBoolean(c, "FORCE_UNLOCK", false);
    }
}
