package jp.co.welrenix.anim;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import jp.co.welrenix.host.CountingGL10;

/**
 * The engine as the game sets it up, on a Robolectric Activity: App attached, a GL10 stand-in,
 * a Config and a Backend that resolves names through the app's resources.
 */
public class TestEngine {
    /**
     * Replaces the App, GL, Config and Backend singletons, so each test calls this before touching
     * the engine.
     */
    public static CountingGL10 start() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App app = new App() {
        };
        app.attach(activity, new FrameLayout(activity));
        CountingGL10 gl = new CountingGL10();
        app.setGL(gl);
        Config.setInstance(new Config() {
        });
        Backend.setInstance(new Backend() {
            public int resolveStringId(String name) {
                return id(activity, name, "string");
            }

            public int resolveImageId(String name) {
                return id(activity, name, "drawable");
            }

            public int resolveSoundId(String name) {
                return id(activity, name, "raw");
            }
        });
        return gl;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the package.
     */
    static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
