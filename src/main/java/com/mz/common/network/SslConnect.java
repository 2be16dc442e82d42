package com.mz.common.network;

public class SslConnect {
    /** Host names Nt accepts for https; set from the conf's hostNames. */
    public static String[] MZHOSTNAME = {};
}
