package jp.co.welrenix.ranking;

import android.preference.PreferenceManager;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.anim.WebBridge;

/**
 * The game's WebBridge. Its server is the address stored in the default preferences under
 * md5Hex("i"), while unset the string resource server; each request names the device by its uuid.
 */
public class LocalizedStrings extends WebBridge {
    /**
     * volatile so that a value set by startLoading or finishLoading on one thread is seen by
     * isLoading on another.
     */
    private volatile boolean loading;

    public LocalizedStrings() {
        // Each new instance replaces the shared instance. If another WebBridge subclass set it
        // last, the cast in getInstance throws ClassCastException.
        instance = this;
    }

    public static LocalizedStrings getInstance() {
        return (LocalizedStrings) instance;
    }

    /**
     * The message is logged as it stands.
     */
    public static String localize(String key, String message) {
        return message;
    }

    /** The string stored in the default preferences under key, or def; under md5Hex("i") the string resource server. */
    public static String getString(String key, String def) {
        // The server default applies only to the key md5Hex("i"), and a stored value for that key
        // still wins over it.
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance().getContext()).getString(key, key.equals(md5Hex("i")) ? lookupString("server") : def);
    }

    /** The name of the query parameter that carries getRequestValue(). */
    public static String getRequestParam() {
        return "uuid";
    }

    /** The value that names this device to the server: its stored uuid. */
    public String getRequestValue() {
        return getUuid();
    }

    /** Loading begins: the frame is not drawn, and an empty progress dialog shows. */
    public void startLoading() {
        loading = true;
        showEmptyProgress();
    }

    public void finishLoading() {
        loading = false;
        hideProgress();
    }

    public boolean isLoading() {
        return loading;
    }

    /** page under path, on the server. */
    @Override
    protected String buildUrl(String path, String page) {
        // path and page are joined with one slash, so "a" and "b" give "a/b".
        return StringUtils.buildUrl(getStartUrl(), getRequestParam(), getRequestValue(), path + "/" + page);
    }

    /** The server's address; pages without a scheme are opened under it. */
    @Override
    public String getStartUrl() {
        // The "" default is not reached for this key, because getString substitutes the server
        // resource.
        return getString(md5Hex("i"), "");
    }
}
