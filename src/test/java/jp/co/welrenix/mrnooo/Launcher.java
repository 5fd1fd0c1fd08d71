package jp.co.welrenix.mrnooo;

import android.app.Dialog;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.host.CountingGL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game as the host would: builds MyActivity through its lifecycle, hands the renderer
 * a GL10 and draws frames, applies the taps given in -Dtaps="x,y x,y ..." (view pixels of a
 * 1280x800 view), and prints what the game shows. Run: mvn -q test -Dtest=Launcher -Dtaps="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    MyActivity activity;
    CountingGL10 gl = new CountingGL10();
    int scene = -2;
    Dialog dialog;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        activity.glView.layout(0, 0, 1280, 800);
        activity.renderer.onSurfaceCreated(gl, null);
        frames(60);
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty())
                continue;
            String[] xy = tap.split(",");
            System.out.println("tap " + tap);
            touch(MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            frames(2);
            touch(MotionEvent.ACTION_UP, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            frames(90);
        }
        activity.finish();
    }

    void sounds() {
        try {
            java.lang.reflect.Field field = SoundManager.class.getDeclaredField("soundPool");
            field.setAccessible(true);
            SoundPool pool = (SoundPool) field.get(SoundManager.getInstance());
            if (pool == null)
                return;
            for (int i = 0; i < 34; i++) {
                if (Shadows.shadowOf(pool).wasResourcePlayed(SoundIds.snd000 + i))
                    System.out.println(String.format("sound snd%03d", i));
            }
            Shadows.shadowOf(pool).clearPlayed();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void frames(int count) {
        int before = gl.drawCalls;
        for (int i = 0; i < count; i++) {
            activity.renderer.onDrawFrame(gl);
            ShadowLooper.idleMainLooper();
            if (activity.game.getCurrentScene() != scene) {
                scene = activity.game.getCurrentScene();
                System.out.println("scene " + scene);
            }
            sounds();
            if (ShadowDialog.getLatestDialog() != dialog) {
                dialog = ShadowDialog.getLatestDialog();
                System.out.println("dialog " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " shown" : ""));
            }
        }
        System.out.println(count + " frames, " + (gl.drawCalls - before) + " quads drawn");
    }
}
