// Stand-in for the IAB Open Measurement SDK (OMID, cjnet build): puts the OM script into ad HTML.
package com.iab.omid.library.cjnet;

public final class ScriptInjector {
    public static String injectScriptContentIntoHtml(String script, String html) {
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        int head = html.indexOf("<head>");
        return head < 0 ? tag + html : html.substring(0, head + 6) + tag + html.substring(head + 6);
    }
}
