/*
 * Walks the web bridge through its crypto helpers, an HTTP page fetch, the loading dialog, the
 * clipboard, the overlay web page with its buttons and a queued alert dialog. LocalizedStrings is
 * the concrete bridge, and the same object is read through the WebBridge type for its fields.
 * Asynchronous results come back through FetchStatus and the main looper, so the looper is idled
 * after every call that posts work.
 */
package jp.co.welrenix.anim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.welrenix.ranking.LocalizedStrings;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * Polls for up to about five seconds in 10 ms steps while the status is still 0, idling the
     * main looper each round so that the posted result can land.
     */
    static void waitFor(FetchStatus out) throws Exception {
        for (int i = 0; i < 500 && out.getValue() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void bridgeCryptoFetchDialogsClipboardAndOverlay() throws Exception {
        TestEngine.start();
        App app = App.getInstance();
        Activity activity = app.getActivity();
        FrameLayout layout = app.getLayout();
        Config.getInstance().path = "game";

        // A round trip with the same 16-character key returns the text, and a different key gives
        // null instead of an exception.
        String secret = WebBridge.encryptAes("0123456789abcdef", "hello");
        assertEquals("hello", WebBridge.decryptAes("0123456789abcdef", secret));
        assertNull(WebBridge.decryptAes("fedcba9876543210", secret));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", WebBridge.md5Hex("abc"));

        // Two separate instances report the same uuid.
        String uuid = new LocalizedStrings().getUuid();
        LocalizedStrings bridge = new LocalizedStrings();
        WebBridge base = bridge;
        assertEquals(uuid, bridge.getUuid());

        // The server is the setting under md5Hex("i"); a page is asked for with the uuid.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final ArrayList<String> asked = new ArrayList<String>();
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = "page".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(WebBridge.md5Hex("i"), "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        FetchStatus out = new FetchStatus();
        // Status 1 marks success and leaves the body in fetchedPage. The request path joins
        // Config.path, the page name and the uuid. Once the server is stopped, the same call ends
        // with status 2.
        bridge.fetchDefault("games", out);
        waitFor(out);
        assertEquals(1, out.getValue());
        assertEquals("page", base.fetchedPage);
        assertEquals("/game/games?uuid=" + uuid, asked.get(0));
        server.stop(0);
        bridge.fetchDefault("games", out);
        waitFor(out);
        assertEquals(2, out.getValue());

        // The progress dialog shows only after the looper has run.
        bridge.startLoading();
        ShadowLooper.idleMainLooper();
        assertTrue(bridge.isLoading() && ShadowDialog.getLatestDialog().isShowing());
        bridge.finishLoading();
        ShadowLooper.idleMainLooper();
        assertFalse(bridge.isLoading() || ShadowDialog.getLatestDialog().isShowing());

        bridge.copyToClipboard("copied");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        final ArrayList<String> told = new ArrayList<String>();
        bridge.setListener(new WebViewListener() {
            @Override public void onPageLoaded(String url) { told.add("loaded " + url); }
            @Override public void onClosed() { told.add("closed"); }
        });
        OverlayButtons buttons = new OverlayButtons();
        buttons.add(0, 0, "Back");
        // The container is added to the App layout. Its child 1 is the button, and clicking it
        // closes the page and removes the container. The listener hears the page load before the
        // close.
        bridge.openPage("share.html", buttons);
        ShadowLooper.idleMainLooper();
        assertTrue(bridge.isShowing() && base.container.getParent() == layout);
        String url = shadowOf(base.webView).getLastLoadedUrl();
        assertTrue(url.endsWith("/share.html"));
        shadowOf(base.webView).getWebViewClient().onPageFinished(base.webView, url);
        base.container.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(bridge.isShowing());
        assertEquals(-1, layout.indexOfChild(base.container));
        assertEquals("[loaded " + url + ", closed]", told.toString());

        final int[] chosen = {-1};
        // The negative button of the two choices maps to index 1, and answering empties the
        // pending dialog list.
        bridge.enqueue("network_unavailable", new String[]{"yes", "no"}, 2, index -> chosen[0] = index);
        QueuedRequest.showPending();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, chosen[0]);
        assertTrue(app.pendingDialogs.isEmpty());
    }
}
