// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): enum.
package com.iab.omid.library.cjnet.adsession.media;

public enum PlayerState { COLLAPSED, EXPANDED, FULLSCREEN, MINIMIZED, NORMAL }
