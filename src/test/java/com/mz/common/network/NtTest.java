/*
 * Runs Nt requests against the StandInAdServer and checks two things: the outcome name each case
 * yields, and the data the parsers build. The parsed data covers SSP banners, VAST video ads,
 * package targets and raw script text. Because requests go through send(), each check passes only
 * when exactly the listed outcomes arrive. Some checks skip the network and call a parser or data
 * holder directly.
 */
package com.mz.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;
import android.os.Parcel;

import com.mz.common.MzTestBase;
import com.mz.common.network.data.DataAD;
import com.mz.common.network.data.DataEndAD;
import com.mz.common.network.data.DataListSection;
import com.mz.common.network.data.DataMovieAD;
import com.mz.common.network.data.DataNTMovie;
import com.mz.common.network.data.DataNTPkgAgList;
import com.mz.common.network.data.DataNTSSP;
import com.mz.common.network.data.DataSection;
import com.mz.common.network.data.DataVerification;
import com.mz.common.network.parser.ParserPkgAgList;
import com.mz.common.network.parser.ParserSSP;
import com.mz.common.network.parser.ParserSSPMovie;
import com.mz.common.network.request.RequestJS;
import com.mz.common.network.request.RequestNTCommon;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

public class NtTest extends MzTestBase {

    @Test
    public void sspRequestGivesOneSuccessAndAFilledAd() {
        // The pub, media and section values come back inside the parsed image path and impression
        // URL, which ties the answer to this request.
        RequestNTCommon req = request(base + "ssp?pub=p1&media=m1&section=s1", new ParserSSP());
        assertEquals(Arrays.asList("NETWORK_SUCCESS"), send(req));
        DataNTSSP ad = (DataNTSSP) req.getResult();
        assertEquals("0", ad.getError_code());
        assertTrue(ad.getImg_path().startsWith(base + "img/banner_s1.png"));
        assertTrue(ad.getSsp_imp().contains("e=ssp_imp&pub=p1&media=m1&section=s1"));
        assertEquals(DataNTSSP.SSPCLICK.NO, ad.getChk_ssp_click());
        // Recorded paths lack scheme and host. Index 0 is this test's only request, because each
        // test starts a new server.
        assertTrue(server.requests.get(0).startsWith("/mz/ssp?pub=p1"));
    }

    @Test
    public void sspWithoutAdReadsOnlyTheCommonFields() {
        // An empty section value yields error code 204 and no ad. The parse still counts as a
        // success, and the image path stays an empty string.
        RequestNTCommon req = request(base + "ssp?pub=p1&media=m1&section=", new ParserSSP());
        assertEquals(Arrays.asList("NETWORK_SUCCESS"), send(req));
        DataNTSSP ad = (DataNTSSP) req.getResult();
        assertEquals("204", ad.getError_code());
        assertEquals("", ad.getImg_path());
    }

    @Test
    public void eachFailureGivesItsOutcome() throws Exception {
        // parser false (no pkginfo) -> NETWORK_DATA_NULL; parser throws (not JSON) -> NETWORK_FAIL
        assertEquals(Arrays.asList("NETWORK_DATA_NULL"), send(request(base + "ssp?media=m", new ParserPkgAgList())));
        assertEquals(Arrays.asList("NETWORK_FAIL"), send(request(base + "omsdk.js", new ParserSSP())));
        // no parser -> CODE_ERROR; no body (404, or no URL) -> SERVER_FAIL
        assertEquals(Arrays.asList("CODE_ERROR"), send(request(base + "ssp", null)));
        assertEquals(Arrays.asList("SERVER_FAIL"), send(request(base + "nothing", new ParserSSP())));
        assertEquals(Arrays.asList("SERVER_FAIL"), send(request("not a url", new ParserSSP())));
        // a server that never answers -> TIMEOUT
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket is bound with backlog 1 and never accepts, so no reply ever comes and Nt
            // must hit its own timeout. Since await fails after 5 s, that timeout has to be
            // shorter.
            assertEquals(Arrays.asList("TIMEOUT"), send(request("http://127.0.0.1:" + silent.getLocalPort() + "/", new ParserSSP())));
        }
        // no network -> onInternetNotSupport, nothing sent
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric resets shadows between tests, so this no-network state lasts only for the
        // rest of this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        int sent = server.requests.size();
        assertEquals(Arrays.asList("NO_INTERNET"), send(request(base + "ssp", new ParserSSP())));
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void requestJsGivesTheScriptText() {
        // RequestJS takes context, URL and Message in its constructor and needs no parser. Its
        // result is the body as text.
        RequestJS req = new RequestJS(ctx, base + "omsdk.js", new Message());
        assertEquals(Arrays.asList("NETWORK_SUCCESS"), send(req));
        assertTrue(String.valueOf(req.getResult()).startsWith("var omidStandIn="));
        assertTrue(req.toString().contains("url: " + base + "omsdk.js"));
    }

    @Test
    public void vastGivesOneAdAndEachParseStartsFresh() throws Exception {
        // A single parser instance serves two requests and one direct call. This shows its result
        // is rebuilt on each parse rather than added to.
        ParserSSPMovie parser = new ParserSSPMovie();
        RequestNTCommon req = request(base + "vast?section=7", parser);
        assertEquals(Arrays.asList("NETWORK_SUCCESS"), send(req));
        DataNTMovie movie = parser.getResult();
        assertEquals("3.0", movie.getVersion());
        assertEquals(1, movie.adListSize());
        DataMovieAD ad = movie.getAd(0);
        assertEquals("ad7", ad.getId());
        assertEquals("Video 7", ad.getAdtitle());
        assertEquals("00:00:05", ad.getSkipoffset());
        // Of the three tracking entries, index 1 carries the 00:00:10 offset and index 2 reports
        // isCheck false.
        assertEquals(3, ad.trackingSize());
        assertEquals("00:00:10", ad.getTrack(1).getOffset());
        assertFalse(ad.getTrack(2).isCheck());
        assertEquals(base + "video_7.mp4", ad.getMediafile_src());
        // a no-ad answer after an ad: a fresh ad holding only the error
        assertEquals(Arrays.asList("NETWORK_SUCCESS"), send(request(base + "vast?section=", parser)));
        // A count of 1 rather than 2 shows the ad from the first answer was dropped.
        assertEquals(1, parser.getResult().adListSize());
        assertNull(parser.getResult().getAd(0).getId());
        assertTrue(parser.getResult().getAd(0).getError().endsWith("e=error"));
        // a document with neither an ad nor an error adds no ad
        assertTrue(parser.doParser(ctx, new ByteArrayInputStream("<VAST version=\"3.0\"/>".getBytes())));
        assertEquals(0, parser.getResult().adListSize());
        // an Ad without its optional id still gives the ad
        ParserSSPMovie fresh = new ParserSSPMovie();
        assertTrue(fresh.doParser(ctx, new ByteArrayInputStream("<VAST><Ad><AdTitle>T</AdTitle></Ad></VAST>".getBytes())));
        assertEquals("T", fresh.getResult().getAd(0).getAdtitle());
    }

    @Test
    public void packageTargetsGiveSectionsAndSplitLists() {
        RequestNTCommon req = request(base + "pkgtarget?pub=p&media=m", new ParserPkgAgList());
        assertEquals(Arrays.asList("NETWORK_SUCCESS"), send(req));
        DataNTPkgAgList data = (DataNTPkgAgList) req.getResult();
        // Results nest as sections, each holding a list of ads; the casts match the element types
        // the parser stores.
        DataSection section = (DataSection) data.getListSection().get(0);
        assertEquals("p", section.getPublisher_no());
        DataAD ad = (DataAD) section.getListAD().get(0);
        // getPkgTargetList returns an array. Wrapping it in Arrays.asList allows an in-order
        // comparison with the two expected names.
        assertEquals(Arrays.asList("com.p.a", "com.p.b"), Arrays.asList(ad.getPkgTargetList()));
        assertTrue(ad.isAnd_yn());
    }

    @Test
    public void dataHoldersClearToEmpty() {
        // a cleared list is empty, not broken
        DataListSection list = new DataListSection();
        DataSection section = new DataSection();
        list.add(section);
        list.clear();
        assertEquals(0, list.size());
        // toString still works on the emptied list and prints braces.
        assertTrue(list.toString().contains("{"));
        // clear resets the split lists and the OM flag too
        DataAD ad = new DataAD("1", "1", "a^b", "0", "c", false);
        // After clear, getPkgTargetList is null and isAnd_yn reads true, even though the
        // constructor was given a two-part list and false.
        ad.clear();
        assertNull(ad.getPkgTargetList());
        assertTrue(ad.isAnd_yn());
        DataEndAD end = new DataEndAD();
        end.setIsomsdk(1);
        end.clear();
        assertEquals(0, end.getIsomsdk());
        // DataVerification goes through a Parcel
        Parcel p = Parcel.obtain();
        new DataVerification("omid", "key", "p=1", "https://v.example/v.js").writeToParcel(p, 0);
        // The read position must be rewound to 0 after writing, or CREATOR would read from the end
        // of the written data.
        p.setDataPosition(0);
        DataVerification back = DataVerification.CREATOR.createFromParcel(p);
        // Only vendor key and URL are checked after the round trip.
        assertEquals("key", back.getVendorKey());
        assertEquals("https://v.example/v.js", back.getVendorUrl());
    }
}
