/*
 * Checks Settings2's preference-driven helpers and BookLabels' locale-dependent labels against
 * Robolectric's default shared preferences. Several results depend on the JVM default locale, so
 * tests set it, and restoreLocale puts back the value captured when the instance was built. Cached
 * values such as theme are static fields, which the tests set directly or fill through
 * loadFromPreferences.
 */
package com.zensatia.picwordlib.settings;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zensatia.picwordlib.settings.DictionaryRegistry.DictionarySource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Captured when the test instance is built, before any test changes the default locale.
     */
    Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void bookLabelsTranslateStoredKoreanNamesOutsideKorea() {
        Locale.setDefault(Locale.US);
        // Outside a Korean locale, stored Korean book and category names are translated; under
        // Locale.KOREA the stored name comes back unchanged.
        assertEquals("HSK Level 3", BookLabels.getDisplayName(context, "HSK 3급"));
        assertEquals("Favourites", BookLabels.getDisplayCategory(context, "즐겨찾기"));
        Locale.setDefault(Locale.KOREA);
        assertEquals("HSK 3급", BookLabels.getDisplayName(context, "HSK 3급"));
    }

    @Test
    public void dictionarySourcesFollowPrefDicAndLanguage() {
        Locale.setDefault(Locale.KOREA);
        // With no pref_dic or pref_language stored, a Korean locale yields three sources, and the
        // third builds a WordReference URL with the query word percent-encoded.
        DictionarySource[] kor = Settings2.getDictionarySources(context);
        assertEquals(3, kor.length);
        assertEquals("Naver Chinese Dictionary", kor[0].getName(context));
        assertEquals("http://www.wordreference.com/zhko/%E4%B9%A6", kor[2].buildUrl("书"));
        // The locale stays Korean throughout. pref_dic SELECT with pref_language fra gives French
        // sources, and the numeric value 5 also gives fra. The unrecognised value x yields Korean
        // sources.
        prefs.edit().putString("pref_language", "fra").putString("pref_dic", "SELECT").commit();
        DictionarySource[] fra = Settings2.getDictionarySources(context);
        assertEquals("WordReference Chinese-French", fra[0].getName(context));
        prefs.edit().putString("pref_dic", "5").commit();
        assertEquals("fra", Settings2.getDictionarySources(context)[0].getLanguage());
        prefs.edit().putString("pref_dic", "x").commit();
        assertEquals("kor", Settings2.getDictionarySources(context)[0].getLanguage());
    }

    @Test
    public void languageAutoUsesListedDeviceLanguageElseEnglish() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("deu", Settings2.getLanguageIso3(context));
        assertEquals("de", Settings2.getLanguageIso2(context));
        // Finnish is not among the listed languages, so the automatic choice falls back to
        // English; Arabic is reported only once pref_language is ara.
        Locale.setDefault(new Locale("fi"));
        assertEquals("eng", Settings2.getLanguageIso3(context));
        assertFalse(Settings2.isArabicLanguage(context));
        prefs.edit().putString("pref_language", "ara").commit();
        assertTrue(Settings2.isArabicLanguage(context));
    }

    @Test
    public void loadFromPreferencesFillsTheCache() {
        // Values are stored as strings and parsed on load. For example, pref_lock 12 becomes
        // 86400000 ms, pref_shuffle 1 leaves shuffling off, and pref_tts 1 gives
        // Locale.TRADITIONAL_CHINESE.
        prefs.edit().putString("pref_theme", "3").putString("pref_shuffle", "1").putString("pref_lock", "12")
                .putString("pref_tts", "1").putString("pref_tts_rate", "1.5").putBoolean("FORCE_UNLOCK", true)
                .putString("pref_language", "kor").commit();
        Settings2.loadFromPreferences(prefs, context);
        assertEquals(3, Settings2.theme);
        assertFalse(Settings2.shuffleEnabled);
        assertEquals(86400000, Settings2.lockMillis);
        assertEquals(Locale.TRADITIONAL_CHINESE, Settings2.ttsLocale);
        assertEquals(1.5f, Settings2.ttsRate, 0);
        assertEquals(13f, Settings2.pronSize, 0);
        assertEquals("ko", Settings2.languageLocale.getLanguage());
        assertTrue(Settings2.forceUnlock);
    }

    @Test
    public void adScheduleStoreRoundTrips() {
        // Nothing stored reads as null, entries are joined with commas, and saving an empty list
        // also reads back as null rather than an empty array.
        assertNull(Settings2.getAdScheduleList(context));
        Settings2.saveAdSchedule(context, List.of("Admob", "AdTrue"));
        assertEquals("Admob,AdTrue", Settings2.getAdScheduleRaw(context));
        assertArrayEquals(new String[]{"Admob", "AdTrue"}, Settings2.getAdScheduleList(context));
        Settings2.saveAdSchedule(context, List.of());
        assertNull(Settings2.getAdScheduleList(context));
    }

    @Test
    public void themeColourAndStoreLinks() {
        // theme is a static field set directly here. Theme 3 maps to R.color.Orange, and an
        // unmapped theme such as 42 gives opaque white.
        Settings2.theme = 3;
        assertEquals(context.getResources().getColor(com.zensatia.picwordlib.R.color.Orange), Settings2.getThemeColor(context));
        assertEquals(0xFFFF9800, Settings2.getThemeColor(context));
        Settings2.theme = 42;
        assertEquals(0xFFFFFFFF, Settings2.getThemeColor(context));
        assertTrue(Settings2.getPlayStoreUrl(context).startsWith("https://play.google.com/"));
        assertTrue(Settings2.getItunesUrl(context).startsWith("https://itunes.apple.com/"));
    }
}
