package jp.co.welrenix.ranking;

import jp.co.welrenix.anim.WebBridge;

/**
 * The game's WebBridge.
 */
public class LocalizedStrings extends WebBridge {

    public LocalizedStrings() {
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

    @Override
    protected String buildUrl(String pageName, String pageData) {
        return pageName;
    }

    @Override
    public String getStartUrl() {
        return null;
    }
}
