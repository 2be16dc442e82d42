/*
 * Holds a fixed, ordered list of online Chinese dictionary sources and builds search URLs for
 * them. The lazily created singleton fills the list once, in its constructor. Callers pick sources
 * either by list position through getSource or by the three-letter language code they serve
 * through getSourcesForLanguage. Each source supplies a display name from string resources, an
 * icon, a type code, and a URL made by appending the query, URL-encoded as UTF-8, to a fixed
 * prefix.
 */
package com.zensatia.picwordlib.settings;

import android.content.Context;

import com.zensatia.picwordlib.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DictionaryRegistry {
    private static DictionaryRegistry instance;
    private List<DictionarySource> sources = new ArrayList<>();


    /**
     * Insertion order fixes the indices used by getSource: Naver is 0, Daum is 1, and the
     * WordReference entries run from 2 ("eng") to 17 ("tur"). Reordering or inserting entries
     * shifts every index already stored elsewhere.
     */
    private DictionaryRegistry() {

        sources.add(new NaverSource());
        sources.add(new DaumSource());
        sources.add(new WordReferenceSource("eng", R.string.str_dic_wordref_eng_name, "zhen"));
        sources.add(new WordReferenceSource("kor", R.string.str_dic_wordref_kor_name, "zhko"));
        sources.add(new WordReferenceSource("deu", R.string.str_dic_wordref_deu_name, "zhde"));
        sources.add(new WordReferenceSource("fra", R.string.str_dic_wordref_fra_name, "zhfr"));
        sources.add(new WordReferenceSource("jpn", R.string.str_dic_wordref_jpn_name, "zhja"));
        sources.add(new WordReferenceSource("spa", R.string.str_dic_wordref_spa_name, "zhes"));
        sources.add(new WordReferenceSource("rus", R.string.str_dic_wordref_rus_name, "zhru"));
        sources.add(new WordReferenceSource("zho", R.string.str_dic_wordref_zho_name, "zhzh"));
        sources.add(new WordReferenceSource("pol", R.string.str_dic_wordref_pol_name, "zhpl"));
        sources.add(new WordReferenceSource("ita", R.string.str_dic_wordref_ita_name, "zhit"));
        sources.add(new WordReferenceSource("ces", R.string.str_dic_wordref_ces_name, "zhcz"));
        sources.add(new WordReferenceSource("ara", R.string.str_dic_wordref_ara_name, "zhar"));
        sources.add(new WordReferenceSource("nld", R.string.str_dic_wordref_nld_name, "zhnl"));
        sources.add(new WordReferenceSource("por", R.string.str_dic_wordref_por_name, "zhpt"));
        sources.add(new WordReferenceSource("swe", R.string.str_dic_wordref_swe_name, "zhsv"));
        sources.add(new WordReferenceSource("tur", R.string.str_dic_wordref_tur_name, "zhtr"));
    }

    /**
     * Being synchronized, concurrent first calls still create only one instance.
     */
    public static synchronized DictionaryRegistry getInstance() {
        if (instance == null) {
            instance = new DictionaryRegistry();
        }
        return instance;
    }

    /**
     * i follows constructor order, from 0 to 17; any other value throws IndexOutOfBoundsException.
     */
    public DictionarySource getSource(int i) {
        return sources.get(i);
    }


    /**
     * Matches are returned in list order. For example, "KOR" lowercases to "kor" and yields Naver,
     * Daum, then the Korean WordReference entry, while an unknown code yields an empty array. A
     * null language throws at the first comparison; the catch logs it and the method returns an
     * empty array.
     */
    public DictionarySource[] getSourcesForLanguage(String language) {
        List<DictionarySource> retList = new ArrayList<>();
        try {
            for (DictionarySource s : sources) {
                if (language.toLowerCase().equals(s.getLanguage())) {
                    retList.add(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retList.toArray(new DictionarySource[retList.size()]);
    }

    /**
     * getLanguage returns a lowercase three-letter code that getSourcesForLanguage compares with
     * the lowercased input; every source in this file returns 1 from getType.
     */
    public interface DictionarySource {
        public String getName(Context context);

        public int getType();

        public String buildUrl(String query);

        public int getIcon();

        public String getLanguage();
    }

    /**
     * A Korean-serving source whose URL is the Naver Chinese dictionary search with the encoded
     * query appended.
     */
    class NaverSource implements DictionarySource {
        @Override
        public String getName(Context context) {
            return context.getResources().getString(R.string.str_dic_naver_name);
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public String buildUrl(String query) {
            String url = "http://m.cndic.naver.com/search.nhn?searchOption=entryIdiom&query=";

            try {
                // URLEncoder turns the query into UTF-8 percent escapes and spaces into "+", e.g.
                // "你 好" becomes "%E4%BD%A0+%E5%A5%BD". UTF-8 is a charset Java must support, so
                // the catch is not expected to run; if it did, the URL would end at "query=".
                url += URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        public int getIcon() {
            return R.drawable.icon_dic_naver_selector;
        }

        @Override
        public String getLanguage() {
            return "kor";
        }
    }

    /**
     * A Korean-serving source whose URL is the Daum dictionary search with dic=ch and the encoded
     * query appended.
     */
    class DaumSource implements DictionarySource {

        @Override
        public String getName(Context context) {
            return context.getResources().getString(R.string.str_dic_daum_name);
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public String buildUrl(String query) {
            String url = "http://alldic.daum.net/search.do?dic=ch&q=";

            try {
                url += URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        public int getIcon() {
            return R.drawable.icon_dic_daum_selector;
        }

        @Override
        public String getLanguage() {
            return "kor";
        }
    }

    class WordReferenceSource implements DictionarySource {
        String language;
        int nameResId;
        String urlCode;

        public WordReferenceSource(String language, int nameResId, String urlCode) {
            this.language = language;
            this.nameResId = nameResId;
            this.urlCode = urlCode;
        }

        @Override
        public String getName(Context context) {
            return context.getResources().getString(nameResId);
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public String buildUrl(String query) {
            String url = "http://www.wordreference.com/" + urlCode + "/";
            try {
                url = url + URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        public int getIcon() {
            return R.drawable.icon_dic_wordref_selector;
        }

        @Override
        public String getLanguage() {
            return language;
        }
    }


}
