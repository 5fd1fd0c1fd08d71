/*
 * Checks that the ad manager fetches its binary config over HTTP once, passes the config's
 * trailing data bytes to its listener, stores a showing count in preferences and then reuses the
 * stored config on later refreshes. A local HttpServer answers every path with a fixed
 * little-endian body. Its base address goes into the default preferences under md5Hex("i"), which
 * is where the manager looks for its server. The main looper is idled repeatedly because the fetch
 * result arrives through posted callbacks.
 */
package jp.co.welrenix.ads;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.TestEngine;
import jp.co.welrenix.anim.Config;
import jp.co.welrenix.ranking.LocalizedStrings;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Writes v as four bytes, least significant first; ByteArrayOutputStream.write keeps only the
     * low eight bits of each shifted value, so 2 becomes 02 00 00 00.
     */
    static void putInt(ByteArrayOutputStream out, int v) {
        out.write(v); out.write(v >> 8); out.write(v >> 16); out.write(v >> 24);
    }

    @Test
    public void configFetchedStoredAndReusedForADay() throws Exception {
        TestEngine.start();
        App app = App.getInstance();
        Activity activity = app.getActivity();
        FrameLayout layout = app.getLayout();
        Config.getInstance().path = "game";
        Config.getInstance().adUnitId = "unit";
        LocalizedStrings bridge = new LocalizedStrings();

        // '1', version 2, mode 1 (banner), every 1st time, limit on at 2, server version 5,
        // a cached value, then 3 data bytes.
        ByteArrayOutputStream config = new ByteArrayOutputStream();
        config.write('1');
        // Ten ints of four bytes follow the leading character, so the body is 1 + 40 + 3 = 44
        // bytes long.
        for (int v : new int[]{2, 1, 1, 0, 1, 1, 2, 5, 0, 3}) putInt(config, v);
        config.write(new byte[]{7, 8, 9});
        final byte[] body = config.toByteArray();
        final ArrayList<String> asked = new ArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putString(LocalizedStrings.md5Hex("i"), "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();

        AdManager.init();
        AdManager manager = AdManager.getInstance();
        final byte[][] data = {null};
        manager.setListener(new AdDataHandler() {
            @Override public void onDataReceived(byte[] bytes) { data[0] = bytes; }
        });
        manager.onResume();
        manager.refresh();
        // Polls for up to 500 rounds of 10 ms, about five seconds, and stops once data has arrived
        // and loading has cleared; each round idles the main looper so that posted work runs.
        for (int i = 0; i < 500 && (data[0] == null || manager.loading); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        server.stop(0);
        assertEquals("[/game?uuid=" + bridge.getUuid() + "]", asked.toString());
        assertTrue(Arrays.equals(new byte[]{7, 8, 9}, data[0]));
        // One showing so far is counted under md5Hex("adsp").
        assertEquals(1, prefs.getInt(LocalizedStrings.md5Hex("adsp"), 0));
        assertSame(layout, manager.adView.getParent());

        // Within a day the stored config is used: shown once more, then hidden at the limit.
        manager.refresh();
        ShadowLooper.idleMainLooper();
        assertSame(layout, manager.adView.getParent());
        manager.refresh();
        ShadowLooper.idleMainLooper();
        assertNull(manager.adView.getParent());
        // The server still saw only one request, so the two later refreshes used the stored
        // config.
        assertEquals(1, asked.size());
    }
}
