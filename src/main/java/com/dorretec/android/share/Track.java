/*
 * Talks to the conf and package-target endpoints in UrlManager and stores their results in
 * AdPreferences. send builds a GET RequestNTCommon with a parser and runs it through Nt. On
 * success it calls the given onSuccess step and then onTrackComplete; otherwise it calls
 * onTrackError. requestConf saves the conf values, turning conf_period and pkg_target_period
 * seconds into epoch-ms deadlines and keeping the raw package-target seconds under pkg_target_sec.
 * SendTagetRequest stores the package list and reuses that saved value to set a new deadline; the
 * remaining methods read and write the same preferences.
 */
package com.dorretec.android.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dorretec.android.network.UrlManager;
import com.mz.common.MzLog;
import com.mz.common.network.Nt;
import com.mz.common.network.data.DataNTInitInfo;
import com.mz.common.network.data.DataNTPkgAgList;
import com.mz.common.network.parser.ParserNTCommon;
import com.mz.common.network.parser.ParserNTCommonResponse;
import com.mz.common.network.parser.ParserPkgAgList;
import com.mz.common.network.request.OnConnectionListener;
import com.mz.common.network.request.RequestNTCommon;
import com.mz.common.utils.AdPreferences;
import com.mz.common.utils.BrowserUtl;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Fetches the SDK configuration and the package-target list and keeps them in the SDK's
 * preference file. Periods from the server are seconds; they are stored as absolute epoch ms.
 */
public class Track {

    public interface TrackCompleteListener {
        void onTrackError(RequestNTCommon.CONNECTION conn);

        void onTrackComplete();
    }

    /** Fills DataNTInitInfo; false unless error_code is "0". */
    static class ParserConf extends ParserNTCommonResponse {
        private DataNTInitInfo data;

        @Override
        public boolean doParser(Context context, InputStream source) throws Exception {
            data = new DataNTInitInfo();
            JSONObject json = new JSONObject(convertStreamToString(source));
            // The object is filled and logged before the error code is checked, so a response that
            // fails the check is still parsed and kept as the result.
            data.setVersion(getString(json, "version"));
            data.setPkg_target_use(getString(json, "pkg_target_use"));
            data.setPkg_target_info_ver(getString(json, "pkg_target_info_ver"));
            data.setPkg_target_period(getString(json, "pkg_target_period"));
            data.setConf_period(getString(json, "conf_period"));
            data.setAb_interval(getString(json, "ab_interval"));
            data.setHostNames(getString(json, "hostNames"));
            data.setBrowser_for_landing(getString(json, "browser_for_landing"));
            MzLog.datalog(data.toString());
            // Any error_code other than the string "0", including a missing one, makes the parse
            // fail.
            return "0".equals(getString(json, "error_code"));
        }

        @Override
        public Object getResult() {
            return data;
        }
    }

    /**
     * Turns a period in seconds into an absolute deadline, trimming spaces first: e.g. "3600" at
     * now = 1,000,000 ms gives 4,600,000. Null, blank or non-numeric text yields now, so the
     * period counts as already over.
     */
    private static long periodEnd(String seconds) {
        try {
            return System.currentTimeMillis() + Long.parseLong(seconds.trim()) * 1000;
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    private void send(Context ctx, String url, ParserNTCommon parser,
                      final Runnable onSuccess, final TrackCompleteListener listener) {
        // The no-argument Handler binds to the calling thread's looper, so send must be called on
        // a thread with a Looper, and posted results run on that thread.
        final Handler handler = new Handler();
        RequestNTCommon req = new RequestNTCommon();
        req.setContext(ctx);
        req.setUrl(url);
        req.setMethod(RequestNTCommon.METHOD.GET);
        req.setMsg(new Message());
        req.setParser(parser);
        req.setConnectionListener(new OnConnectionListener() {
            @Override
            public void onConnection(Context context, RequestNTCommon.CONNECTION connection, RequestNTCommon request, Message msg) {
                // Only NETWORK_SUCCESS counts as success; onSuccess stores the parsed data before
                // the listener is told the request is complete.
                if (connection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
                    onSuccess.run();
                    listener.onTrackComplete();
                } else {
                    listener.onTrackError(connection);
                }
            }

            @Override
            public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
                // Nt calls this one on its worker thread; the listener hears it on the handler's, like the others
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTrackError(RequestNTCommon.CONNECTION.NETWORK_FAIL);
                    }
                });
            }
        });
        new Nt(ctx, handler, false, false).execute(req);
    }

    public void requestConf(final Context ctx, final String pub, final String media, final String section, final int mediaType,
                            final String codeType, TrackCompleteListener listener) {
        final ParserConf parser = new ParserConf();
        // The text parameters are URL-encoded; mediaType is a number, and codeType is appended as
        // given.
        send(ctx, UrlManager.CONF_URL + "?pub=" + Uri.encode(pub) + "&media=" + Uri.encode(media) + "&section=" + Uri.encode(section)
                + "&media_type=" + mediaType + "&code_type=" + codeType, parser, new Runnable() {
            @Override
            public void run() {
                DataNTInitInfo conf = (DataNTInitInfo) parser.getResult();
                AdPreferences pref = new AdPreferences(ctx);
                // Deadlines are stored as strings of epoch milliseconds, and pkg_target_sec keeps
                // the raw seconds for SendTagetRequest to reuse.
                pref.setString("conf_period", String.valueOf(periodEnd(conf.getConf_period())));
                pref.setString("pkg_target_sec", conf.getPkg_target_period());
                pref.setString("pkg_target_period", String.valueOf(periodEnd(conf.getPkg_target_period())));
                pref.setString("hostname", conf.getHostNames());
                // Package targeting is on for "1", "Y" or "y"; anything else, including null,
                // stores false.
                pref.setBoolean("pkg_flag", "1".equals(conf.getPkg_target_use()) || "Y".equalsIgnoreCase(conf.getPkg_target_use()));
                pref.setString("ab_interval", conf.getAb_interval());
                // String.split treats STORE_BROWSER_GUBUN as a regular expression, and each
                // resulting entry is added to BrowserUtl.
                for (String browser : conf.getBrowser_for_landing().split(AdInfoKey.STORE_BROWSER_GUBUN)) {
                    BrowserUtl.add(browser);
                }
            }
        }, listener);
    }

    public void SendTagetRequest(final Context ctx, String pub, String media, String codeType, TrackCompleteListener listener) {
        final ParserPkgAgList parser = new ParserPkgAgList();
        send(ctx, UrlManager.PKG_TARGET_URL + "?pub=" + Uri.encode(pub) + "&media=" + Uri.encode(media) + "&code_type=" + codeType,
                parser, new Runnable() {
            @Override
            public void run() {
                AdPreferences pref = new AdPreferences(ctx);
                pref.setString("package_info", ((DataNTPkgAgList) parser.getResult()).getPackage_info());
                // The deadline restarts from now using the seconds saved by the last requestConf;
                // if none were saved, periodEnd gives now.
                pref.setString("pkg_target_period", String.valueOf(periodEnd(pref.getString("pkg_target_sec"))));
            }
        }, listener);
    }

    /** The interval between a placement's ads from the last conf, in whole seconds, or "0". */
    public String getInterval(Context ctx, String pub, String media, String section, int mediaType, String codeType) {
        String value = getPreferences(ctx, "ab_interval");
        // An empty stored value becomes "0"; any other value, such as "30", is returned as stored.
        return "".equals(value) ? "0" : value;
    }

    public String getPreferences(Context ctx, String key) {
        return new AdPreferences(ctx).getString(key);
    }

    public boolean getAppPreferencesBoolean(Context ctx, String key) {
        return new AdPreferences(ctx).getBoolean(key);
    }

    public void savePreferences(Context ctx, String key, String value) {
        new AdPreferences(ctx).setString(key, value);
    }
}
