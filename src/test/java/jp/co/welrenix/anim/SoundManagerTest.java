/*
 * Runs the sound manager over the game's 34 sounds with Robolectric's media shadows. setup maps
 * each index to a raw resource, loadSound fills the SoundPool, and play sends music flags to a
 * MediaPlayer and effect flags to the pool. The negative stop codes and the two pause flags are
 * checked against what is playing, and resumeLoops is shown to replay only a looping track. At the
 * end the pool is released and sounds load into a new one.
 */
package jp.co.welrenix.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    /** The game's flags (Game.soundFlags): 5 = looping music, 1 = music, 2 = effect. */
    static final int[] FLAGS = {5, 5, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
            2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2};

    @Test
    public void playsGameSoundsAndHonoursStopsPausesAndResume() {
        TestEngine.start();
        App.instance.setActive(true);
        SoundManager.init();
        SoundManager sound = SoundManager.getInstance();
        sound.setup(FLAGS, 34);
        for (int i = 0; i < 34; i++) {
            // SoundIds: dummy holds 0x7f040000, so snd000 is 0x7f040001.
            assertEquals(0x7f040001 + i, sound.resIds[i]);
            // One second of media info is registered for each source so that the shadow
            // MediaPlayer can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://jp.co.welrenix.mrnooo/" + sound.resIds[i]), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        sound.createSoundPool();
        for (int i = 0; i < 34; i++) {
            sound.loadSound(i);
        }
        // Index 0 has music flag 5 and stays unmarked, while index 33 has effect flag 2 and is
        // marked loaded in the pool.
        assertFalse(sound.loaded[0]);
        assertTrue(sound.loaded[33]);

        sound.play(0);
        MediaPlayer music = sound.musicPlayer;
        assertEquals(0x7f040001, shadowOf(music).getSourceResId());
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        sound.play(3);
        assertTrue(shadowOf(sound.soundPool).wasResourcePlayed(0x7f040004));

        // stop(-3) and stop(-2) leave the music player running, and only stop(-4) clears it.
        sound.stop(-3);
        sound.stop(-2);
        assertSame(music, sound.musicPlayer);
        assertTrue(music.isPlaying());
        sound.stop(-4);
        assertNull(sound.musicPlayer);

        sound.play(1);
        sound.setMusicPaused(true);
        assertFalse(sound.musicPlayer.isPlaying());
        // With effects paused, play(3) does not reach the pool.
        sound.setSePaused(true);
        shadowOf(sound.soundPool).clearPlayed();
        sound.play(3);
        assertFalse(shadowOf(sound.soundPool).wasResourcePlayed(0x7f040004));

        // Unpausing restarts nothing until resumeLoops replays the looping track.
        sound.setMusicPaused(false);
        MediaPlayer paused = sound.musicPlayer;
        assertFalse(paused.isPlaying());
        sound.resumeLoops();
        assertNotSame(paused, sound.musicPlayer);
        assertEquals(0x7f040002, shadowOf(sound.musicPlayer).getSourceResId());
        assertTrue(sound.musicPlayer.isPlaying());

        // A track played once (snd027) is not resumed after stop(-1).
        sound.play(27);
        sound.stop(-1);
        sound.resumeLoops();
        assertNull(sound.musicPlayer);

        // Released, as on a pause, effects are stopped safely and load again into the new pool.
        sound.setSePaused(false);
        sound.play(3);
        // Calling stop(-2) after release must not throw, and after a new pool is created and the
        // sound loaded again, play works.
        sound.release();
        sound.stop(-2);
        sound.createSoundPool();
        sound.loadSound(3);
        sound.play(3);
        assertTrue(shadowOf(sound.soundPool).wasResourcePlayed(0x7f040004));
    }
}
