/*
 * A GET request whose parser keeps the whole response body as one string and hands that string
 * back as its result.
 */
package com.mz.common.network.request;

import android.content.Context;
import android.os.Message;

import com.mz.common.network.parser.ParserNTCommon;

import java.io.InputStream;

/**
 * GET request for a script: the result is the body text.
 */
public class RequestJS extends RequestNTCommon {

    public RequestJS(Context context, String url, Message msg) {
        setContext(context);
        setUrl(url);
        setMsg(msg);
        setMethod(METHOD.GET);
        // The parser keeps its text in a field, so getResult gives the last body parsed.
        setParser(new ParserNTCommon() {
            private String text;

            @Override
            public boolean doParser(Context context, InputStream source) throws Exception {
                text = convertStreamToString(source);
                // An empty body counts as a parse failure.
                return !text.isEmpty();
            }

            @Override
            public Object getResult() {
                return text;
            }
        });
    }
}
