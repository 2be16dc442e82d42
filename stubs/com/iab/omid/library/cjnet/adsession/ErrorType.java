// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): enum.
package com.iab.omid.library.cjnet.adsession;

public enum ErrorType { GENERIC }
