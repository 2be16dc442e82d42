// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): enum.
package com.iab.omid.library.cjnet.adsession;

public enum CreativeType { VIDEO, HTML_DISPLAY, NATIVE_DISPLAY }
