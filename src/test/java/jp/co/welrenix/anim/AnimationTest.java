/*
 * Exercises the animation model and timeline loaders on game assets, then the keyframe
 * interpolation rules on hand-built timelines. The first test loads a model and a timeline and
 * applies chosen frames, checking node alpha and vertex positions. It then draws through
 * SpriteBatch and reads the draw-call and bound-texture counters from the counting GL. The second
 * test builds one-track timelines with track and key and reads the x offset back through posX for
 * each curve and loop mode.
 */
package jp.co.welrenix.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.welrenix.host.CountingGL10;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

    /** The game's opening transition: loaded from the assets, played, and drawn as one quad. */
    @Test
    public void playsAndDrawsTheOpenTransition() {
        CountingGL10 gl = TestEngine.start();
        SpriteSheet[] images = {new SpriteSheet()};
        images[0].load("img000.png", "img000.imgcut");
        Animation model = new Animation();
        Timeline fade = new Timeline();
        assertTrue(model.load("open.mamodel"));
        assertTrue(fade.load("open.maanim"));
        model.setImages(images);
        assertEquals(21, fade.getDuration());

        // Frame 5 of the 21-frame fade already gives alpha 192, and frame 30 lies past the end and
        // gives 0.
        model.applyTimeline(fade, 5);
        assertEquals(192, model.getNode(0).alpha);
        model.applyTimeline(fade, 30);
        assertEquals(0, model.getNode(0).alpha);

        model.applyTimeline(fade, 0);
        // Frame 0 (64x64) stretched over the 1136x720 screen.
        assertEquals(1136, model.getNode(0).vertices[4]);
        assertEquals(720, model.getNode(0).vertices[5]);
        SpriteBatch.init();
        SpriteBatch.getInstance().initGL();
        // The whole model goes out as one draw call, with the sheet's texture bound.
        SpriteBatch.getInstance().drawLayer(model, -88, 0);
        assertEquals(1, gl.drawCalls);
        assertEquals(images[0].textureId, gl.boundTexture);

        // Missing asset files make load return false instead of throwing.
        assertFalse(new Animation().load("missing.mamodel"));
        assertFalse(new Timeline().load("missing.maanim"));
    }

    /** Each curve and loop mode, read back as the x offset (track type 4) of the one node. */
    @Test
    public void curvesAndLoopModes() {
        TestEngine.start();
        Animation model = new Animation();
        assertTrue(model.load("close.mamodel"));
        model.setImages(new SpriteSheet[] {new SpriteSheet()});
        model.images[0].load("img000.png", "img000.imgcut");

        // Curve 0 is linear, so frame 5 lies halfway between 0 and 100 and gives 50. Curve 1 holds
        // the first value through frame 9 and jumps to 100 at frame 10.
        assertEquals(50, posX(model, track(0, 0, 0), 5));
        assertEquals(0, posX(model, track(0, 1, 0), 9));
        assertEquals(100, posX(model, track(0, 1, 0), 10));
        // Curve 2 with parameter 2 falls below the linear 50 at frame 5, giving 13, and parameter
        // -2 rises above it, giving 86.
        assertEquals(13, posX(model, track(0, 2, 2), 5));
        assertEquals(86, posX(model, track(0, 2, -2), 5));
        Timeline lagrange = track(0, 3, 0);
        // The keys become (0, 0), (5, 50) and (10, 0), all on curve 3, and frame 2 reads 32.
        lagrange.tracks[0].keys[1].value = 0;
        lagrange.tracks[0].keys = new Keyframe[] {lagrange.tracks[0].keys[0], key(5, 50, 3, 0), lagrange.tracks[0].keys[1]};
        lagrange.tracks[0].keyCount = 3;
        assertEquals(32, posX(model, lagrange, 2));

        // At frame 15, mode -1 gives 50 and reports a duration of -1, while mode 0 holds the last
        // key's 100. Mode 2 gives 50 at frame 15 and 100 at frame 25, with a duration of 21.
        assertEquals(50, posX(model, track(-1, 0, 0), 15));
        assertEquals(-1, track(-1, 0, 0).getDuration());
        assertEquals(100, posX(model, track(0, 0, 0), 15));
        assertEquals(50, posX(model, track(2, 0, 0), 15));
        assertEquals(100, posX(model, track(2, 0, 0), 25));
        assertEquals(21, track(2, 0, 0).getDuration());
    }

    /** One x-offset track on node 0: keys (0, 0) and (10, 100), the first with the given curve. */
    static Timeline track(int mode, int curve, int curveParam) {
        // keyCount and trackCount are set by hand to match the array lengths.
        Timeline timeline = new Timeline();
        timeline.trackCount = 1;
        timeline.tracks = new Track[] {new Track()};
        timeline.tracks[0].type = 4;
        timeline.tracks[0].mode = mode;
        timeline.tracks[0].keyCount = 2;
        timeline.tracks[0].keys = new Keyframe[] {key(0, 0, curve, curveParam), key(10, 100, curve, curveParam)};
        return timeline;
    }

    static Keyframe key(int time, int value, int curve, int curveParam) {
        Keyframe key = new Keyframe();
        key.time = time;
        key.value = value;
        key.curve = curve;
        key.curveParam = curveParam;
        return key;
    }

    static int posX(Animation model, Timeline timeline, int t) {
        model.applyTimeline(timeline, t);
        return model.getNode(0).posX;
    }
}
