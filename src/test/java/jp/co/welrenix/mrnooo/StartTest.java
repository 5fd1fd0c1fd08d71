package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;

import jp.co.welrenix.host.CountingGL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsThroughLoadingToTheMenu() {
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        activity.glView.layout(0, 0, 1280, 800);
        CountingGL10 gl = new CountingGL10();
        activity.renderer.onSurfaceCreated(gl, null);
        for (int i = 0; i < 60; i++) {
            activity.renderer.onDrawFrame(gl);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, activity.game.getCurrentScene());
        assertTrue(gl.drawCalls > 0);
    }
}
