// Stand-in for AdMixer SDK: app-wide registration of the app key and ad units.
package com.admixer.ads;

import android.content.Context;

import java.util.ArrayList;

public class AdMixer {
    static String appKey;
    static ArrayList<String> adUnits = new ArrayList<>();
    static int childDirected;

    public static void init(Context context, String key, ArrayList<String> units) {
        appKey = key;
        adUnits = units;
    }

    public static void setTagForChildDirectedTreatment(int tag) {
        childDirected = tag;
    }
}
