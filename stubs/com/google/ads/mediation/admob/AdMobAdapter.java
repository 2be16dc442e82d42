// Stand-in for Google Mobile Ads: the AdMob mediation adapter, used as the key of AdMob network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
