/*
 * Holds a volume level, read through getVolume, that starts at 0.
 */
package jp.co.welrenix.anim;

public class Volume {
    private int volume = 0;

    public int getVolume() {
        return this.volume;
    }
}
