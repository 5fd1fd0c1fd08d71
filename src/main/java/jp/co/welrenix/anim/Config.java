/*
 * Holds one shared settings object, stored by setInstance and returned by getInstance. localize
 * returns the key unchanged unless overridden. Fields carry defaults such as speed 1, quality 0
 * and empty adUnitId and locale.
 */
package jp.co.welrenix.anim;

public abstract class Config {
    public String localize(String key) {
        return key;
    }

    public static Config getInstance() {
        return instance;
    }

    public static void setInstance(Config platform) {
        instance = platform;
    }

    public String adUnitId = "";
    public int speed = 1;
    public String path;
    public boolean paused;
    public boolean soundsFromAssets;
    public boolean fullscreen;
    public boolean vsync;
    public boolean debug;
    public boolean trace;
    public boolean cache;
    public boolean strict;
    public boolean servicesEnabled;
    public boolean adAtBottom;
    public boolean adTestMode;
    public int level;
    public int quality = 0;
    public String[] adTestDevices;
    public String locale = "";
    static Config instance;
}
