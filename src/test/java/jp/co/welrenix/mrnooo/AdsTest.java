package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.h;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.Config;
import jp.co.welrenix.host.CountingGL10;
import jp.co.welrenix.ranking.LocalizedStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The game's ads and rewards, from where the running game calls them, through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    CountingGL10 gl = new CountingGL10();
    ActivityController<MyActivity> controller;
    MyActivity activity;

    void start() {
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        activity = controller.get();
        activity.glView.layout(0, 0, 1280, 800);
        activity.renderer.onSurfaceCreated(gl, null);
        frames(60);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            activity.renderer.onDrawFrame(gl);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** The banner view, when it is in the game's layout. */
    h banner() {
        FrameLayout layout = App.getInstance().getLayout();
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i) instanceof h)
                return (h) layout.getChildAt(i);
        return null;
    }

    static void putInt(ByteArrayOutputStream out, int v) {
        out.write(v); out.write(v >> 8); out.write(v >> 16); out.write(v >> 24);
    }

    @Test
    public void bannerFollowsTheFetchedConfigThroughPauseAndResumeAndItsSizeTheView() throws Exception {
        // '1', version 1, mode 1 (banner), every 1st evaluation, limit on at 2, server version 1, a value.
        ByteArrayOutputStream config = new ByteArrayOutputStream();
        config.write('1');
        for (int v : new int[]{1, 1, 1, 0, 1, 1, 2, 1, 0}) putInt(config, v);
        final byte[] body = config.toByteArray();
        final StringBuilder asked = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.append(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(LocalizedStrings.md5Hex("i"), "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        try {
            start();
            for (int i = 0; i < 500 && banner() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            server.stop(0);
        }
        assertEquals("/mrnooo", asked.toString());
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        assertEquals(728, activity.game.bannerWidth);

        controller.pause();
        ShadowLooper.idleMainLooper();
        assertNull(banner());
        Config.getInstance().visible = false;
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        // the limit of two showings is reached
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(banner());

        activity.glView.layout(0, 0, 600, 400);
        activity.renderer.onSurfaceCreated(gl, null);
        assertEquals(480, activity.game.bannerWidth);
        assertEquals(60, activity.game.bannerHeight);
    }
}
