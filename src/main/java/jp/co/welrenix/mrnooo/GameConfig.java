/*
 * Sets this game's framework config: services, bottom ads, fullscreen, cache, vsync, debug and
 * strict on, path mrnooo, level 30.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.Config;

public class GameConfig extends Config {
    public GameConfig()
    {
        servicesEnabled= true;
        adAtBottom= true;
        fullscreen= true;
        cache= true;
        vsync= true;
        debug= true;
        strict= true;
        path = "mrnooo";
        level= 30;
        paused= false;
        adUnitId="YOUR_PUBLISHER_ID";
}
}
