/*
 * Maps the Korean names of built-in word books and book categories to string resources so they can
 * be shown in the device language. init fills the two static lookup maps and must run before
 * either display method is called. Each display method returns its input unchanged when the
 * default locale's three-letter language code is "kor"; otherwise it looks the input up and reads
 * the matching resource string.
 */
package com.zensatia.picwordlib.settings;

import android.content.Context;

import com.zensatia.picwordlib.R;

import common.lib.app.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class BookLabels {
    public static final Double SCALE_FACTOR = 3.4482758620689653;
    public static final Boolean DEFAULT_FLAG = false;
    /**
     * Nine ascending values from 2000 to 10000 in steps of 1000; the array is public and
     * non-final, so any caller can replace it or change its entries.
     */
    public static int[] DELAY_STEPS = {2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000};

    private static Map<String, Integer> nameResIds = new HashMap<String, Integer>();
    private static Map<String, Integer> categoryResIds = new HashMap<String, Integer>();

    public static String getDisplayCategory(Context context, String origCategory) {
        String currentLanguage = Locale.getDefault().getISO3Language();
        if ("kor".equals(currentLanguage))
            return origCategory;
        // origCategory must be a key put by populateMaps before this call, because the looked-up
        // Integer is unboxed to pass to getString.
        Integer categoryResId = categoryResIds.get(origCategory);
        String displayCategory = context.getResources().getString(categoryResId);
        if (AppUtils.isEmpty(displayCategory))
            return origCategory;

        return AppUtils.isEmpty(displayCategory) ? origCategory : displayCategory;
    }

    public static String getDisplayName(Context context, String origName) {
        String currentLanguage = Locale.getDefault().getISO3Language();
        if ("kor".equals(currentLanguage))
            return origName;
        // origName must be a key put by populateMaps before this call, because the looked-up
        // Integer is unboxed to pass to getString.
        Integer nameResId = nameResIds.get(origName);
        String displayName = context.getResources().getString(nameResId);
        if (AppUtils.isEmpty(displayName))
            return origName;

        return AppUtils.isEmpty(displayName) ? origName : displayName;
    }

    /**
     * The context is not used, and calling init again only re-puts the same keys, which leaves
     * both maps unchanged.
     */
    public static void init(Context context) {
        populateMaps();
    }

    /**
     * Keys are the Korean labels exactly as the books store them, and lookups use exact string
     * equality, so spacing and characters must match.
     */
    private static void populateMaps() {
        nameResIds.put("내가 즐겨찾는 단어장", R.string.str_bookname_myFavorites);
        nameResIds.put("내가 검색한 단어", R.string.str_bookname_mySearches);
        nameResIds.put("HSK 1급", R.string.str_bookname_HSK1);
        nameResIds.put("HSK 2급", R.string.str_bookname_HSK2);
        nameResIds.put("HSK 3급", R.string.str_bookname_HSK3);
        nameResIds.put("HSK 4급", R.string.str_bookname_HSK4);
        nameResIds.put("HSK 5급", R.string.str_bookname_HSK5);
        nameResIds.put("HSK 6급", R.string.str_bookname_HSK6);
        categoryResIds.put("즐겨찾기", R.string.str_bookcat_favorites);
        categoryResIds.put("HSK", R.string.str_bookcat_HSK);
    }

}
