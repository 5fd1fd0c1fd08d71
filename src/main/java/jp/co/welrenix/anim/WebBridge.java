/*
 * Abstract base for an app-wide embedded web view and its helpers. Subclasses supply buildUrl and
 * getStartUrl. Fetch, open, progress and destroy calls each post a Runnable (FetchStarter,
 * DelayedInvoke, ProgressShower, ProgressDismisser, WebViewDestroyer) to the App handler, and
 * those runnables read and write this object's package fields such as webView, progressDialog and
 * fetchedPage. fetchPage reports through a FetchStatus: 0 while pending, then 1 or 2 from
 * UrlFetchTask. Static helpers cover AES, MD5 hex, coordinate scaling, network checks and the
 * clipboard, and getUuid keeps an encrypted id in the default shared preferences.
 */
package jp.co.welrenix.anim;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class WebBridge {
    /**
     * Nothing in this class assigns it; getInstance returns it as it stands, null until some code
     * sets it.
     */
    protected static WebBridge instance;
    /**
     * Listener told of back presses, unless locked, and of the view closing.
     */
    WebViewListener callback;
    WebView webView;
    /**
     * Returned by isShowing; WebViewDestroyer clears it, and this class never sets it to true.
     */
    boolean active;
    /**
     * Layout removed from App.rootLayout when the view is destroyed.
     */
    FrameLayout container;
    /**
     * When true, BackPressHandler skips the listener and navigates or destroys the view itself.
     */
    boolean locked;
    Task task;
    ProgressDialog progressDialog;
    /**
     * Cache for getUuid; null until the first call.
     */
    String uuid;
    /**
     * Body written by UrlFetchTask on a successful fetch and read by openFetchedPage.
     */
    String fetchedPage;

    // Converts an x coordinate using the engine's origin and scale.
    public static int scaleX(int value) {
        // Maps a view x into the logical width; integer division truncates, and a
        // viewportWidth of 0 throws ArithmeticException.
        return (App.instance.width * (value - App.instance.viewportX)) / App.instance.viewportWidth;
    }

    // Converts a y coordinate using the engine's origin and scale.
    public static int scaleY(int value) {
        // Same mapping as scaleX on the vertical axis; e.g. height 480, viewportY 0 and
        // viewportHeight 960 map 500 to 250.
        return (App.instance.height * (value - App.instance.viewportY)) / App.instance.viewportHeight;
    }

    public static WebBridge getInstance() {
        return instance;
    }

    /**
     * Returns null on any failure, including a key whose byte length is not a valid AES size (16,
     * 24 or 32) and null input; the output is Base64 with NO_WRAP, which decryptAes
     * expects.
     */
    public static String encryptAes(String key, String data) {
        String result = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher algorithm = Cipher.getInstance("AES");
            // The bare "AES" transformation uses the provider's
            // default mode and padding, and decryptAes must use the same.
            algorithm.init(Cipher.ENCRYPT_MODE, secretKey);
            result = new String(Base64.encode(algorithm.doFinal(data.getBytes()), Base64.NO_WRAP));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Inverse of encryptAes with the same key; returns null for null or malformed Base64 input, a
     * key of invalid size, or any cipher failure.
     */
    public static String decryptAes(String key, String data) {
        String result = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher algorithm = Cipher.getInstance("AES");
            algorithm.init(Cipher.DECRYPT_MODE, secretKey);
            result = new String(algorithm.doFinal(Base64.decode(data, Base64.NO_WRAP)));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Hashes the default-charset bytes of data and writes each digest byte as two lowercase hex
     * digits, so a non-null result is always 32 characters; null data returns null through the
     * catch.
     */
    public static String md5Hex(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data.getBytes());
            byte[] digest = md5.digest();
            StringBuffer hexBuf = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff turns a signed byte such as -1 into 255 (ff), and values under
                // 16, such as 10, get a leading zero ("0a").
                if ((digest[i] & 0xff) < 16) {
                    hexBuf.append("0" + Integer.toHexString(digest[i] & 0xff));
                } else {
                    hexBuf.append(Integer.toHexString(digest[i] & 0xff));
                }
            }
            return hexBuf.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same hex format as md5Hex over the first length bytes of data; a length past the array end
     * throws and returns null.
     */
    public static String md5HexOfBytes(byte[] data, int length) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data, 0, length);
            byte[] digest = md5.digest();
            StringBuffer hexBuf = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                if ((digest[i] & 0xff) < 16) {
                    hexBuf.append("0" + Integer.toHexString(digest[i] & 0xff));
                } else {
                    hexBuf.append(Integer.toHexString(digest[i] & 0xff));
                }
            }
            return hexBuf.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * False when there is no active network; otherwise whether that network reports itself
     * connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.instance.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isConnected();
        }
        return false;
    }

    @Deprecated
    public static boolean isUnsupported() {
        return false;
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Form-encodes as UTF-8, so a space becomes '+'; a null value returns null through the catch.
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    // Looks up a string resource by id; dots become underscores. Falls back to the id itself.
    public static String lookupString(String id) {
        try {
            // The underscored id goes through Backend.resolveStringId, and any failure, such as an
            // unknown resource, yields the id unchanged.
            return App.instance.context.getString(Backend.instance.resolveStringId(id.replace('.', '_')));
        } catch (Exception e) {
            return id;
        }
    }

    /**
     * Wall-clock seconds with a millisecond fraction; e.g. 1500 ms after the epoch gives 1.5.
     */
    public static double currentTimeSeconds() {
        return System.currentTimeMillis() / 1000.0d;
    }

    public static String getDeviceId() {
        return ((TelephonyManager) App.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    protected abstract String buildUrl(String path, String page);

    public abstract String getStartUrl();

    /**
     * Resets out to 0 before posting, so a caller polling out sees pending until UrlFetchTask
     * writes 1 or 2.
     */
    public void fetchPage(String path, String page, FetchStatus out) {
        out.value = 0;
        App.getInstance().getHandler().post(new FetchStarter(this, path, page, out));
    }

    /**
     * The invoker is prepared at once with url and buttons, but it runs only when the handler
     * executes the posted DelayedInvoke.
     */
    public void openPage(String url, OverlayButtons buttons) {
        UrlInvoker invoker = new UrlInvoker(this);
        invoker.prepare(url, buttons);
        App.getInstance().getHandler().post(new DelayedInvoke(this, invoker));
    }

    /**
     * The page is asked for under the configured path.
     */
    public void fetchDefault(String page, FetchStatus out) {
        fetchPage(Config.getInstance().path, page, out);
    }

    public void load(String url) {
        openPage(url, null);
    }

    /**
     * Runs the script by loading a javascript: URL, so no result comes back and the method always
     * returns null; with no view it does nothing.
     */
    public String evaluateJs(String js) {
        if (this.webView != null) {
            this.webView.loadUrl("javascript:" + js);
        }
        return null;
    }

    /**
     * Requests are only appended to App.instance.pendingDialogs here; nothing in this class
     * displays them.
     */
    public void enqueue(String message, String[] buttons, int count, DialogListener listener) {
        App.instance.pendingDialogs.add(new QueuedRequest(this, message, buttons, count, listener));
    }

    public void enqueueMessage(String message) {
        App.instance.pendingDialogs.add(new QueuedRequest(this, message));
    }

    public void setListener(WebViewListener listener) {
        this.callback = listener;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    /**
     * Both the preference key and the AES key are md5Hex("uuid"), a 32-character string whose
     * bytes make a 32-byte AES key. A missing or undecryptable entry makes decryptAes return null,
     * so a fresh random UUID is generated, encrypted and saved with commit.
     */
    public String getUuid() {
        if (this.uuid == null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.instance.context);
            this.uuid = decryptAes(md5Hex("uuid"), settings.getString(md5Hex("uuid"), null));
            if (this.uuid == null) {
                this.uuid = randomUuid();
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(md5Hex("uuid"), encryptAes(md5Hex("uuid"), this.uuid));
                editor.commit();
            }
        }
        return this.uuid;
    }

    /**
     * Opens the page the last fetch answered, which stays null until a fetch succeeds.
     */
    public void openFetchedPage() {
        load(this.fetchedPage);
    }

    public void showEmptyProgress() {
        showProgress("");
    }

    public void showProgress(String message) {
        App.getInstance().getHandler().post(new ProgressShower(this, message));
    }

    public void hideProgress() {
        App.getInstance().getHandler().post(new ProgressDismisser(this));
    }

    /**
     * Uses the ClipData API from Honeycomb (API 11) on, and the older text-only clipboard below
     * it.
     */
    public void copyToClipboard(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            copyTextModern(text);
        } else {
            copyTextLegacy(text);
        }
    }

    public boolean isShowing() {
        return this.active;
    }

    /**
     * Sets a plain-text clip labelled "data" as the primary clip.
     */
    void copyTextModern(String text) {
        ((ClipboardManager) App.instance.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(new ClipData("data", new String[]{"text/plain"}, new ClipData.Item(text)));
    }

    void copyTextLegacy(String text) {
        ((android.text.ClipboardManager) App.instance.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
    }

    /**
     * Teardown is deferred to the handler, so webView stays non-null until WebViewDestroyer runs.
     */
    public void destroyWebView() {
        App.getInstance().getHandler().post(new WebViewDestroyer(this));
    }

    /**
     * The navigation helpers treat a null webView as no history, no-op or no URL.
     */
    public boolean canGoBack() {
        if (this.webView != null) {
            return this.webView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (this.webView != null) {
            this.webView.goBack();
        }
    }

    public String getCurrentUrl() {
        if (this.webView != null) {
            return this.webView.getUrl();
        }
        return null;
    }
}
