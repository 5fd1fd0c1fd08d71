package jp.co.welrenix.mrnooo;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.Objects;

import jp.co.welrenix.host.CountingGL10;
import jp.co.welrenix.host.GameServer;
import jp.co.welrenix.ranking.LocalizedStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as the host would: builds MyActivity through its lifecycle, hands the renderer
 * a GL10 and draws frames, applies the taps given in -Dtaps="x,y x,y ..." (view pixels of a
 * 1280x800 view), and prints what the game shows. Run: mvn -q test -Dtest=Launcher -Dtaps="..."
 * The game's server is the stand-in GameServer, on the port of the string resource server; the
 * media player is given media info, so music plays.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    MyActivity activity;
    CountingGL10 gl = new CountingGL10();
    int scene = -2;
    Dialog dialog;
    MediaPlayer music;
    String page;

    @Test
    public void run() throws Exception {
        // Every source gets default media info, so any URI prepares and music plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The GameServer listens on the port of the server string resource, so the game's requests
        // reach it.
        HttpServer server = GameServer.start(URI.create(RuntimeEnvironment.getApplication().getString(StringIds.server)).getPort());
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        activity.glView.layout(0, 0, 1280, 800);
        activity.renderer.onSurfaceCreated(gl, null);
        frames(60);
        // With no taps given, "".split() yields one empty string, skipped below.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty())
                continue;
            // Each tap must be "x,y"; without the comma xy[1] does not exist.
            String[] xy = tap.split(",");
            System.out.println("tap " + tap);
            touch(MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            frames(2);
            touch(MotionEvent.ACTION_UP, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            // 90 frames after each release let the tap's result show before the next tap.
            frames(90);
        }
        activity.finish();
        server.stop(0);
    }

    /** Prints the sound effects played and the music started since the last frame. */
    void sounds() {
        SoundPool pool = GameDriver.soundField("soundPool");
        // The pool is null until the sound manager creates it.
        if (pool == null)
            return;
        for (int i = 0; i < 34; i++) {
            // SoundIds.snd000 + i relies on the 34 sound ids being consecutive.
            if (Shadows.shadowOf(pool).wasResourcePlayed(SoundIds.snd000 + i))
                System.out.println(String.format("sound snd%03d", i));
        }
        // Cleared so each frame reports only effects that are new.
        Shadows.shadowOf(pool).clearPlayed();
        MediaPlayer player = GameDriver.soundField("musicPlayer");
        // Printed only when a different player has started playing.
        if (player != music && player != null && player.isPlaying()) {
            music = player;
            System.out.println(String.format("music snd%03d", Shadows.shadowOf(player).getSourceResId() - SoundIds.snd000));
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void frames(int count) {
        // drawCalls counts quads, so the difference is the quads drawn by these frames.
        int before = gl.drawCalls;
        for (int i = 0; i < count; i++) {
            activity.renderer.onDrawFrame(gl);
            ShadowLooper.idleMainLooper();
            if (activity.game.getCurrentScene() != scene) {
                scene = activity.game.getCurrentScene();
                System.out.println("scene " + scene);
            }
            sounds();
            if (!Objects.equals(LocalizedStrings.getInstance().getCurrentUrl(), page)) {
                page = LocalizedStrings.getInstance().getCurrentUrl();
                System.out.println(page == null ? "page closed" : "page " + page);
            }
            if (ShadowDialog.getLatestDialog() != dialog) {
                dialog = ShadowDialog.getLatestDialog();
                System.out.println("dialog " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " shown" : ""));
            }
        }
        System.out.println(count + " frames, " + (gl.drawCalls - before) + " quads drawn");
    }
}
