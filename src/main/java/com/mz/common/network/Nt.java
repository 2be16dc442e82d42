/*
 * Each execute call gets one worker thread, which sends its requests one after another in the
 * given order. For each request, send checks the network, opens the connection with the request's
 * method, timeouts and optional body, and records a status. It then calls process with the body
 * stream, or with null, and the worker closes the stream afterwards. Progress show and hide calls
 * are posted to the handler in pairs.
 */
package com.mz.common.network;

import android.content.Context;
import android.os.Handler;

import com.mz.common.MZUtils;
import com.mz.common.MzLog;
import com.mz.common.network.request.RequestNTCommon;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Sends requests over HTTP on a background thread and hands each reply to the request's
 * process(), which posts the outcome to the given Handler.
 */
public class Nt {

    public interface OnProgressbarListener {
        void show();

        void hide();
    }

    private final Context context;
    private final Handler handler;
    /**
     * Passed on to each request's process; its meaning lives there.
     */
    private final boolean isError;
    private final boolean isProgress;
    private OnProgressbarListener progressbarListener;

    public Nt(Context context, Handler handler, boolean isError, boolean isProgress) {
        this.context = context;
        this.handler = handler;
        this.isError = isError;
        this.isProgress = isProgress;
    }

    public void setProgressbarListener(OnProgressbarListener progressbarListener) {
        this.progressbarListener = progressbarListener;
    }

    public void execute(final RequestNTCommon... requests) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests run one at a time in order, so a slow first request delays the rest.
                for (RequestNTCommon request : requests) {
                    send(request);
                }
            }
        }).start();
    }

    private void progress(final boolean show) {
        // Only posted when isProgress was set and a listener is present.
        if (isProgress && progressbarListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (show) progressbarListener.show();
                    else progressbarListener.hide();
                }
            });
        }
    }

    private void send(RequestNTCommon request) {
        if (!MZUtils.networkCheck(context)) {
            // Returns before progress(true), so show and hide stay paired and process is not
            // called.
            request.onInternetNotSupport();
            return;
        }
        progress(true);
        InputStream stream = null;
        // Stays SERVER_FAIL unless a 2xx reply or a timeout changes it.
        RequestNTCommon.CONNECTION code = RequestNTCommon.CONNECTION.SERVER_FAIL;
        try {
            HttpURLConnection con = (HttpURLConnection) request.getUrl().openConnection();
            if (con instanceof HttpsURLConnection) {
                final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                ((HttpsURLConnection) con).setHostnameVerifier((host, session) ->
                        Arrays.asList(SslConnect.MZHOSTNAME).contains(host) || defaultVerifier.verify(host, session));
            }
            con.setRequestMethod(request.getMethod());
            con.setConnectTimeout(request.getConnectionTimeOut());
            con.setReadTimeout(request.getReadTimeout());
            // A body is written only for POST, as UTF-8 bytes.
            if (RequestNTCommon.METHOD.POST.equals(request.getMethod()) && request.getBody() != null) {
                con.setDoOutput(true);
                try (OutputStream out = con.getOutputStream()) {
                    out.write(request.getBody().getBytes("UTF-8"));
                }
            }
            // Integer division keeps the class: 204 gives 2 and succeeds, while 304 gives 3 and
            // leaves SERVER_FAIL with a null stream.
            if (con.getResponseCode() / 100 == 2) {
                stream = con.getInputStream();
                code = RequestNTCommon.CONNECTION.NETWORK_SUCCESS;
            }
        } catch (SocketTimeoutException e) {
            code = RequestNTCommon.CONNECTION.TIMEOUT;
        } catch (Exception e) {
            if (MzLog.ISLOG) e.printStackTrace();
        }
        // Called on every path past the network check, so the parser must finish with the stream
        // here, before it is closed below.
        request.process(context, stream, handler, isError, code);
        try {
            if (stream != null) stream.close();
        } catch (Exception e) {
            if (MzLog.ISLOG) e.printStackTrace();
        }
        progress(false);
    }
}
