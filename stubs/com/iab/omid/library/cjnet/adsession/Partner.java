// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): the integration partner.
package com.iab.omid.library.cjnet.adsession;

public final class Partner {
    public final String name;

    private Partner(String name) {
        this.name = name;
    }

    public static Partner createPartner(String name, String version) {
        return new Partner(name);
    }
}
