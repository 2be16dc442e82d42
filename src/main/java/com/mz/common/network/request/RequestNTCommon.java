/*
 * Holds one network request's settings (URL, body, method, parser, listener, message) and turns
 * the result of a connection attempt into one CONNECTION code for an OnConnectionListener. The
 * caller fills the fields through the setters, performs the connection elsewhere, then calls
 * process with the response stream and a raw code. process either runs the parser on the calling
 * thread or picks a failure code. Each listener callback from process is posted to the given
 * Handler, so it runs on that Handler's thread with the stored Message passed back.
 */
package com.mz.common.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorretec.android.network.UrlManager;
import com.mz.common.MzLog;
import com.mz.common.network.parser.ParserNTCommon;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class RequestNTCommon {

    /**
     * Fixed connection and read timeouts returned by getConnectionTimeOut and getReadTimeout;
     * there are no setters, so a change here affects every request.
     */
    public static final int TIMEOUT = 3000, READTIMEOUT = 1500;

    public enum CONNECTION {
        NETWORK_SUCCESS, NETWORK_FAIL, SERVER_FAIL, NETWORK_DATA_NULL, CODE_ERROR, TIMEOUT
    }

    public static final class METHOD {
        public static final String GET = "GET";
        public static final String POST = "POST";
    }

    private String body;
    private Context context;
    private String url;
    /**
     * Defaults to POST, but getMethod returns this value only when UrlManager.ISRELEASE is true.
     */
    private String method = METHOD.POST;
    private ParserNTCommon parser;
    private OnConnectionListener connectionListener;
    /**
     * Passed back unchanged as the last argument of every listener callback.
     */
    private Message msg;
    private Object result;


    /**
     * errorLog is both the log text and the selector for the reported code: exactly "NETWORK_FAIL"
     * and "TIMEOUT" map to their codes, and any other string, such as "SERVER_FAIL", becomes
     * SERVER_FAIL, so changing these literals at the call sites changes what the listener
     * receives.
     */
    private void networkFail(Handler handler, final boolean isError, final String errorLog) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MzLog.ntlog(errorLog);
                if (isError) {
                    errorCheck(errorLog);
                }
                if (getConnectionListener() != null) {
                    if ("NETWORK_FAIL".equals(errorLog)) {
                        getConnectionListener().onConnection(getContext(), CONNECTION.NETWORK_FAIL, RequestNTCommon.this, getMsg());
                    } else if ("TIMEOUT".equals(errorLog)) {
                        getConnectionListener().onConnection(getContext(), CONNECTION.TIMEOUT, RequestNTCommon.this, getMsg());
                    } else {
                        getConnectionListener().onConnection(getContext(), CONNECTION.SERVER_FAIL, RequestNTCommon.this, getMsg());
                    }
                }
            }
        });
    }

    private void errorCheck(String errorLog) {
    }

    /**
     * The stream is parsed synchronously on the caller's thread before anything is posted, and the
     * parser's result is stored first, so getResult already holds it when the posted callback
     * runs. doParser returning false gives NETWORK_DATA_NULL rather than a failure. With no parser
     * set, the stream is never read and CODE_ERROR is posted. A parser exception propagates to
     * process.
     */
    private void proessWork(final Context context, final InputStream stream, Handler handler, boolean isError) throws Exception {
        if (getParser() != null) {
            final boolean isParser = getParser().doParser(context, stream);
            setResult(getParser().getResult());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getConnectionListener() != null) {
                        if (isParser) {
                            MzLog.ntlog("NETWORK_SUCCESS");
                            getConnectionListener().onConnection(context, CONNECTION.NETWORK_SUCCESS, RequestNTCommon.this, getMsg());
                        } else {
                            MzLog.ntlog("NETWORK_SUCCESS but data is null");
                            if (isError) {
                                errorCheck("Parser Error");
                            }
                            getConnectionListener().onConnection(context, CONNECTION.NETWORK_DATA_NULL, RequestNTCommon.this, getMsg());
                        }
                    }
                }
            });
        } else {
            if (isError) {
                errorCheck("code Error");
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getConnectionListener() != null) {
                        getConnectionListener().onConnection(context, CONNECTION.CODE_ERROR, RequestNTCommon.this, getMsg());
                    }
                }
            });
        }
    }

    /**
     * Example traces: code NETWORK_SUCCESS with a null stream reports SERVER_FAIL; code TIMEOUT
     * reports TIMEOUT; NETWORK_SUCCESS with a stream whose parser throws reports NETWORK_FAIL.
     */
    public void process(final Context context, final InputStream stream, Handler handler, final boolean isError, CONNECTION code) {
        if (code == CONNECTION.NETWORK_SUCCESS) {
            if (stream != null) {
                try {
                    proessWork(context, stream, handler, isError);
                } catch (Exception e) {
                    // The exception comes before proessWork posts its callback, so the listener
                    // hears NETWORK_FAIL instead of a success or data-null code.
                    networkFail(handler, isError, "NETWORK_FAIL");
                    if (MzLog.ISLOG) e.printStackTrace();
                }
            } else {
                networkFail(handler, isError, "SERVER_FAIL");
            }
        } else if (code == CONNECTION.TIMEOUT) {
            networkFail(handler, isError, "TIMEOUT");
        } else {
            // Every other incoming code, including NETWORK_FAIL and CODE_ERROR, is reported as
            // SERVER_FAIL.
            networkFail(handler, isError, "SERVER_FAIL");
        }
    }

    /**
     * Unlike the callbacks from process, this one is called directly on the caller's thread rather
     * than through a Handler, and it uses the stored context.
     */
    public void onInternetNotSupport(){
        if (getConnectionListener() != null) {
            getConnectionListener().onInternetNotSupport(getContext(), RequestNTCommon.this, getMsg());
        }
    }

    public String getUrlString() {
        return url;
    }

    /**
     * Parses the stored string again on every call. A malformed or unset URL is swallowed and
     * gives null, which toString then prints as null.
     */
    public URL getUrl() {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            if (MzLog.ISLOG) e.printStackTrace();
        } catch (Exception e) {
            if (MzLog.ISLOG) e.printStackTrace();
        }
        return null;
    }

    public String getMethod() {
        // When UrlManager.ISRELEASE is false, every request reports GET regardless of setMethod.
        return UrlManager.ISRELEASE ? method : METHOD.GET;
    }

    public String getBody() {
        return body;
    }

    public int getConnectionTimeOut() {
        return TIMEOUT;
    }

    public int getReadTimeout() {
        return READTIMEOUT;
    }

    public Context getContext() {
        return context;
    }

    public ParserNTCommon getParser() {
        return parser;
    }

    public OnConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public Message getMsg() {
        return msg;
    }

    public Object getResult() {
        return result;
    }

    public void setUrl(String url) {
        MzLog.ntlog("request url : " + url);
        this.url = url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParser(ParserNTCommon parser) {
        this.parser = parser;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setConnectionListener(OnConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }

    /**
     * Set by proessWork from the parser. On the failure paths it is left untouched, so getResult
     * still returns whatever was stored earlier.
     */
    public void setResult(Object result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Reads through getUrl and getMethod, so the text shows the parsed URL and the effective
        // method rather than the raw fields.
        StringBuilder str = new StringBuilder();
        str = str.append("Request : [")
                .append("url: " + getUrl() + "\n")
                .append("Method: " + getMethod() + "\n")
                .append("TimeOut: " + getConnectionTimeOut() + "\n")
                .append("Body: " + getBody() + "]\n");
        return str.toString();
    }
}
