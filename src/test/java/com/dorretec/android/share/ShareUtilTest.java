package com.dorretec.android.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.dorretec.android.network.UrlManager;
import com.mz.common.MZUtils;
import com.mz.common.MzTestBase;
import com.mz.common.network.SslConnect;
import com.mz.common.network.request.RequestNTCommon;
import com.mz.common.utils.AdPreferences;

import org.junit.Test;

public class ShareUtilTest extends MzTestBase {

    private String setCode(String pub, String media, String section) {
        final String[] out = {null};
        ShareUtil.getInstance().setAdViewCode(ctx, pub, media, section, 1, ShareUtil.CODETYPE.CODE_JAVA,
                new ShareUtil.AdViewCodeCompleteListener() {
                    @Override
                    public void AdViewCodeComplete(boolean useViewCode) {
                        out[0] = "complete " + useViewCode;
                    }

                    @Override
                    public void AdViewCodeError(RequestNTCommon.CONNECTION conn) {
                        out[0] = "error " + conn;
                    }
                });
        await(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void utilitiesGiveDeviceValuesAndStoredSettings() {
        ShareUtil share = new ShareUtil();
        assertEquals(MZUtils.getDeviceHeader(), share.getDeviceHeader());
        assertEquals(Build.MODEL, share.getDeviceInfo(ctx, "model"));
        assertEquals("", share.getDeviceInfo(ctx, "nothing"));
        assertEquals("image", share.getResponseFormat(AdInfoKey.TYPE_IMAGE));
        share.savePreferences(ctx, "Loaction", "Loaction", "1");
        assertEquals("1", share.getIsGPS(ctx));
        share.removeAllPreferences(ctx, "Loaction");
        assertEquals("0", share.getIsGPS(ctx));
        new AdPreferences(ctx).setString("ad_id", "id-1");
        assertEquals("&d_adid=id-1", share.getAdid(ctx));
        assertTrue(share.getRandParam().matches("&na=-?\\d+"));
        assertEquals(5400, share.getHHtoSec("01:30:00"));
        assertEquals(-1, share.getHHtoSec("later"));
        assertEquals(0, share.getAccount(ctx).length);
        // the host has no advertising-id service: the task hands over null, the stored id stays
        final Object[] info = {"none"};
        new GetAdvertisingIdTask(ctx, adInfo -> info[0] = adInfo).execute();
        share.advertise_ID = "";
        share.getAdvertisingId(ctx);
        await(() -> !"none".equals(info[0]) && "id-1".equals(share.advertise_ID));
        assertNull(info[0]);
    }

    @Test
    public void placementSetupFetchesConfThenGatesTheInterval() {
        assertEquals("complete true", setCode("p", "m", "s"));
        assertTrue(server.requests.get(0).startsWith("/mz/conf?pub=p&media=m&section=s&media_type=1&code_type=java"));
        Track track = new Track();
        assertEquals("60", track.getInterval(ctx, "p", "m", "s", 1, "java"));
        assertTrue(Long.parseLong(track.getPreferences(ctx, "conf_period")) > System.currentTimeMillis() + 3500_000);
        // inside the interval the placement is refused; the conf is still fresh
        assertEquals("complete false", setCode("p", "m", "s"));
        assertEquals(1, server.requests.size());
        assertArrayEquals(new String[]{"127.0.0.1", "localhost"}, SslConnect.MZHOSTNAME);
        // package targets are fetched once their period has passed
        track.savePreferences(ctx, "pkg_target_period", "1");
        assertEquals("complete true", setCode("p", "m", "s2"));
        assertTrue(server.requests.get(1).startsWith("/mz/pkgtarget?pub=p&media=m"));
        assertTrue(track.getPreferences(ctx, "package_info").contains("com.p.a^com.p.b"));
        assertTrue(Long.parseLong(track.getPreferences(ctx, "pkg_target_period")) > System.currentTimeMillis());
    }

    @Test
    public void confErrorReachesTheCaller() {
        UrlManager.CONF_URL = base + "nothing";
        assertEquals("error SERVER_FAIL", setCode("p", "m", "s"));
        // a conf answer with an error code
        UrlManager.CONF_URL = base + "conf";
        final String[] out = {null};
        new Track().requestConf(ctx, "", "m", "s", 1, "java", new Track.TrackCompleteListener() {
            @Override
            public void onTrackError(RequestNTCommon.CONNECTION conn) {
                out[0] = "error " + conn;
            }

            @Override
            public void onTrackComplete() {
                out[0] = "complete";
            }
        });
        await(() -> out[0] != null);
        assertEquals("error NETWORK_DATA_NULL", out[0]);
        assertEquals("", new Track().getPreferences(ctx, "conf_period"));
    }
}
