/*
 * Base for Robolectric tests that talk to a StandInAdServer. Before each test it starts a new
 * server and points the static UrlManager and UILoad fields at the server's base URL plus "/mz/".
 * After each test it stops the server. Subclasses build a RequestNTCommon with request() and run
 * it through Nt with send(), which collects the listener outcomes. They wait on the main looper
 * with await(), which send also uses.
 */
package com.mz.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorretec.android.network.UrlManager;
import com.mz.common.network.Nt;
import com.mz.common.network.parser.ParserNTCommon;
import com.mz.common.network.request.OnConnectionListener;
import com.mz.common.network.request.RequestNTCommon;
import com.mz.common.ui.UILoad;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInAdServer;

/** Starts the stand-in ad server and points the area's URL settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class MzTestBase {
    protected StandInAdServer server;
    protected Context ctx;
    protected String base;

    @Before
    public void startServer() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = new StandInAdServer().start();
        base = server.baseUrl() + "/mz/";
        // These fields are static, so their values outlive the test. Every @Before sets them again
        // for the new server.
        UrlManager.SSP_URL = base + "ssp";
        UrlManager.CONF_URL = base + "conf";
        UrlManager.PKG_TARGET_URL = base + "pkgtarget";
        UrlManager.OMSDK_JS_URL = base + "omsdk.js";
        UILoad.ImageBaseUrl.INTER = base + "img/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until done holds; fails after 5 s. */
    public static void await(BooleanSupplier done) {
        // The 5000 ms limit is wall-clock time. The loop idles the looper to run callbacks posted
        // to it, then sleeps 10 ms so work on other threads can progress.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // Checked before each idle, so a condition that is still false after 5 s fails with
            // "timed out" instead of looping on.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs callbacks posted as done turned true, so the caller sees their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected RequestNTCommon request(String url, ParserNTCommon parser) {
        RequestNTCommon req = new RequestNTCommon();
        req.setContext(ctx);
        req.setUrl(url);
        req.setParser(parser);
        req.setMsg(new Message());
        return req;
    }

    /** Sends req through Nt; returns every listener outcome (a CONNECTION name or "NO_INTERNET"). */
    protected List<String> send(RequestNTCommon req) {
        // A list rather than a single value lets tests assert that exactly one outcome arrived.
        final List<String> out = new ArrayList<>();
        req.setConnectionListener(new OnConnectionListener() {
            @Override
            public void onConnection(Context context, RequestNTCommon.CONNECTION c, RequestNTCommon r, Message m) {
                out.add(c.name());
            }

            @Override
            public void onInternetNotSupport(Context context, RequestNTCommon r, Message m) {
                out.add("NO_INTERNET");
            }
        });
        // The Handler is on the main looper, so outcomes are delivered only while await idles it.
        new Nt(ctx, new Handler(Looper.getMainLooper()), false, true).execute(req);
        // Returns once the first outcome is in. A later outcome appears only if the final idle in
        // await happened to run it.
        await(() -> !out.isEmpty());
        return out;
    }
}
