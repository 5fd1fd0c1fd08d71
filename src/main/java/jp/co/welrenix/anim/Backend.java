/*
 * Holds one shared Backend, stored by setInstance and returned by getInstance. Subclasses map
 * string, image and sound names to integer ids. openAsset returns null unless a subclass overrides
 * it.
 */
package jp.co.welrenix.anim;

import android.content.res.AssetFileDescriptor;

public abstract class Backend {
    public static Backend getInstance() {
        return instance;
    }

    public static void setInstance(Backend platform) {
        instance = platform;
    }

    public abstract int resolveStringId(String name);

    public abstract int resolveImageId(String name);

    public abstract int resolveSoundId(String name);

    public AssetFileDescriptor openAsset(String path) {
        return null;
    }

    static Backend instance;
}
