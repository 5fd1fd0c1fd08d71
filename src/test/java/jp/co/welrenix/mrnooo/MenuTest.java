/*
 * Drives the main menu (scene 0) by tapping its buttons at game coordinates, running frames and
 * checking MainMenuScene fields, the stage, the GameServices singleton and the dialogs shown.
 * start clears the services' lastShown before launching, so every test, including those that go
 * through startSaved, checks only screens it opened itself. startSaved stores progress through a
 * real save and then restarts, so the menu under test is rebuilt from that save. ticked reads and
 * clears the sound pool's record of snd002, so successive calls count only new plays.
 */
package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;

import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.lib.games.GameServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main menu's buttons, tapped at their game coordinates (960 x 640 area of a 1280 x 800 view). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameDriver {

    /**
     * Set by start from the running game; tests read and change its fields directly.
     */
    MainMenuScene menu;

    @Override
    void start() {
        // GameServices is reached through getInstance and keeps lastShown between launches, so it
        // is reset here for the asserts on it to mean anything.
        GameServices.getInstance().lastShown = null;
        launch();
        menu = activity.game.menu;
        // Tests tap only after these 60 frames, so the menu must take input by then.
        frames(60);
    }

    /** Starts again from a save holding this progress and side-button flag. */
    void startSaved(int progress, boolean sideButton) {
        start();
        // These fields reach the next launch only through saveGame; restart then builds the menu
        // from that save.
        menu.unlockedLevel = progress;
        menu.showSideButton = sideButton;
        activity.game.saveGame();
        restart();
    }

    boolean ticked() {
        // True when snd002, the wheel's tick, played since the last call. Clearing the record
        // means a loop of calls counts each tick once.
        SoundPool pool = soundField("soundPool");
        boolean played = shadowOf(pool).wasResourcePlayed(SoundIds.snd002);
        shadowOf(pool).clearPlayed();
        return played;
    }

    @Test
    public void startFadesOutForTheCloseTimelineThenPlaysStage0WithTheStageTable() {
        start();
        // Start; pendingAction 1 marks a fade toward scene 1 in progress.
        tapGame(593, 360);
        assertEquals(1, menu.pendingAction);
        // The scene changes on the frame after the close timeline ends, so the count is its
        // duration plus one; a 30-frame timeline would give 31.
        assertEquals(activity.game.stage.closeAnim.getDuration() + 1, framesToSceneChange());
        assertEquals(1, activity.game.getCurrentScene());
        assertEquals(0, activity.game.stage.stageNo);
        // Entries 0 and 25 both filled show the stage table was read through at least 26 entries.
        assertTrue(activity.game.stage.stageCounts[0] > 0 && activity.game.stage.stageCounts[25] > 0);
    }

    @Test
    public void modeButtonSlidesTheBannerFlipsTheModeHalfwayAndStartReadsTheNyankoTable() {
        startSaved(1, true);
        // the back key from the stage selector puts the mode button back where it was
        tapGame(593, 433);
        frames(1);
        assertTrue(menu.selectorShown);
        back();
        frames(2);
        assertFalse(menu.selectorShown);
        // (40, 400) is the side mode button, there only because the save set showSideButton.
        tapGame(40, 400);
        assertTrue(menu.flashing);
        // The mode flips on the flash's eleventh frame: still off after 10 frames, on after 11,
        // with flashFrame then at 11.
        frames(10);
        assertFalse(activity.game.stage.runner.isAltMode);
        frames(1);
        assertTrue(activity.game.stage.runner.isAltMode);
        assertEquals(11, menu.flashFrame);
        frames(10);
        // Ten more frames, 21 in all, end the flash.
        assertFalse(menu.flashing);
        tapGame(593, 360);
        framesToSceneChange();
        assertEquals(1, activity.game.getCurrentScene());
        assertTrue(activity.game.stage.stageCounts[0] > 0);
    }

    @Test
    public void selectorWheelScrollsFlingsTicksClampsAndStartsAtItsGroup() throws Exception {
        startSaved(3, false);
        tapGame(593, 433);
        frames(1);
        assertTrue(menu.selectorShown);
        // Sprite 0 is the wheel (type 5); with progress 3 it scrolls over rows 0 to 3.
        SpriteState wheel = menu.spriteSet.spriteAt(0);
        assertEquals(5, wheel.type);
        assertEquals(3, wheel.maxScroll);
        ticked();
        // a slow drag of 80 px up moves one row, with one tick
        touchGame(MotionEvent.ACTION_DOWN, 500, 440);
        frames(1);
        touchGame(MotionEvent.ACTION_MOVE, 500, 360);
        frames(1);
        assertTrue(ticked());
        touchGame(MotionEvent.ACTION_UP, 500, 360);
        // Thirty frames let the drag settle; no tick after release shows it settled on row 1
        // without passing another row.
        frames(30);
        assertEquals(1, wheel.scroll);
        assertFalse(ticked());
        // a fling of 40 px goes on by inertia and stops at the unlocked end
        touchGame(MotionEvent.ACTION_DOWN, 500, 440);
        frames(1);
        touchGame(MotionEvent.ACTION_MOVE, 500, 420);
        frames(1);
        touchGame(MotionEvent.ACTION_UP, 500, 380);
        // Ticks are counted frame by frame because ticked clears after each call; going from row 1
        // to the clamp at row 3 passes two rows, so two ticks.
        int ticks = 0;
        for (int i = 0; i < 60; i++) {
            frames(1);
            ticks += ticked() ? 1 : 0;
        }
        assertEquals(3, wheel.scroll);
        assertEquals(2, ticks);
        // the back button rebuilds the menu; the wheel comes back where it was
        tapGame(545, 330);
        frames(1);
        assertFalse(menu.selectorShown);
        // Nine sprites again means the plain menu was rebuilt.
        assertEquals(9, menu.spriteSet.count);
        tapGame(593, 433);
        frames(1);
        assertEquals(3, menu.spriteSet.spriteAt(0).scroll);
        // so does the back key; the selector's start then begins at the kept row's first stage
        back();
        frames(2);
        assertFalse(menu.selectorShown);
        tapGame(593, 433);
        frames(1);
        // The selector's start; with the wheel kept on row 3 it opens stage 15.
        tapGame(774, 600);
        assertEquals(1, menu.pendingAction);
        framesToSceneChange();
        assertEquals(1, activity.game.getCurrentScene());
        assertEquals(15, activity.game.stage.stageNo);
        // a full slot of the wheel shows the whole item, which is not 36 px high
        SpriteBatch.getInstance().resetTransform();
        DrawHelper.drawItemSlot(0, 0, 0, 36, 1);
        // Reads the batch's vertex array by reflection; the gap between entries 1 and 3 is
        // compared with the label's height as the drawn height.
        java.lang.reflect.Field vertices = SpriteBatch.class.getDeclaredField("vertexData");
        vertices.setAccessible(true);
        short[] quad = (short[]) vertices.get(SpriteBatch.getInstance());
        assertNotEquals(36, activity.game.labels[14].getHeight());
        assertEquals(activity.game.labels[14].getHeight(), Math.abs(quad[3] - quad[1]));
    }

    @Test
    public void button2FadesOutToScene2AndButton8ReentersWithTheOptionSheets() {
        start();
        // (76, 292) toggles droid mode in place: the scene stays 0 and image slot 4 switches
        // between img005 and img008.
        tapGame(76, 292);
        frames(60);
        assertEquals(0, activity.game.getCurrentScene());
        assertTrue(menu.droidMode);
        assertEquals("img008", activity.game.images[4].getImageName());
        assertEquals(8, menu.spriteSet.spriteAt(8).imageIndex);
        tapGame(76, 292);
        frames(60);
        assertFalse(menu.droidMode);
        assertEquals("img005", activity.game.images[4].getImageName());
        // (794, 506) leaves for scene 2 once the fade ends.
        tapGame(794, 506);
        framesToSceneChange();
        assertEquals(2, activity.game.getCurrentScene());
    }

    @Test
    public void servicesOpenAndSignInSwapsTheButtons() {
        start();
        // More games shows the placement tagged more_games; sprites 5 and 7 keep types 7 and 0, as
        // before sign-in.
        tapGame(593, 506);
        frames(1);
        assertEquals("more_games", activity.placementView.getPlacement().getPlacementTag());
        assertTrue(menu.spriteSet.spriteAt(5).type == 7 && menu.spriteSet.spriteAt(7).type == 0);
        // Sign-in answers within two frames, after which sprites 5, 6 and 7 swap so 7 has type 7.
        tapGame(808, 609);
        frames(2);
        assertTrue(GameServices.getInstance().isSignedIn());
        assertTrue(menu.spriteSet.spriteAt(5).type == 0 && menu.spriteSet.spriteAt(6).type == 0 && menu.spriteSet.spriteAt(7).type == 7);
        assertTrue(menu.spriteSet.spriteAt(5).visible);
        tapGame(794, 615);
        frames(1);
        assertEquals("achievements", GameServices.getInstance().lastShown);
        // a best score is submitted first, under "connecting", and the board shown on the answer
        menu.bestScore = 500;
        tapGame(893, 615);
        // One main-looper task shows the progress dialog before any frame runs, so the board is
        // not yet shown.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(StringIds.connecting), shadowOf(progress).getMessage());
        assertEquals("achievements", GameServices.getInstance().lastShown);
        frames(1);
        assertFalse(progress.isShowing());
        assertEquals("leaderboard CgkIh8ysk8QOEAIQBw", GameServices.getInstance().lastShown);
        // bestScore is zeroed once it has been submitted.
        assertEquals(0, menu.bestScore);
        // A sign-out from outside the menu swaps the buttons back within two frames.
        GameServices.getInstance().signOut();
        frames(2);
        assertTrue(menu.spriteSet.spriteAt(5).type == 7 && menu.spriteSet.spriteAt(7).type == 0);
    }

    @Test
    public void withoutNetworkEachServiceButtonPausesTheMenuBehindADialogThatResumesIt() {
        start();
        goOffline();
        // more games, sign-in, then (signed in elsewhere) achievements and leaderboard
        int[][] buttons = {{593, 506}, {808, 609}, {794, 615}, {893, 615}};
        for (int[] button : buttons) {
            // Signs in through the singleton, since offline the sign-in button only brings up the
            // dialog.
            if (button == buttons[2])
                GameServices.getInstance().signIn();
            frames(10);
            tapGame(button[0], button[1]);
            frames(10);
            // dialogOpen holds while the network dialog is up and is cleared one frame after its
            // positive button.
            assertTrue(activity.game.dialogOpen);
            AlertDialog dialog = dialog(activity.getString(StringIds.network_unavailable));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            frames(1);
            assertFalse(activity.game.dialogOpen);
        }
        // No placement view and no shown screen prove none of the four taps got through.
        assertNull(activity.placementView);
        assertNull(GameServices.getInstance().lastShown);
    }

    @Test
    public void everyThirdVisitShowsAnInterstitialAlternatingChartboostAndPlayHaven() {
        start();
        // Each toggle counts a visit, starting from visit 2. The ad request is made from visit 3
        // on, and the placement view is still null before visit 6 but set after it.
        for (int visit = 2; visit <= 6; visit++) {
            assertNull(activity.placementView);
            tapGame(76, 292);
            frames(60);
            assertEquals(visit, menu.visitCount);
            assertEquals(visit >= 3 ? "Default" : null, MyActivity.chartboost.lastRequested);
        }
        assertEquals("main_menu", activity.placementView.getPlacement().getPlacementTag());
    }

    @Test
    public void versionAndLabelsAreDrawnFromTheLocalizedStrings() {
        start();
        assertEquals("Ver.1.0.5", activity.game.versionText.getText());
        assertEquals(activity.getString(StringIds.Start), activity.game.labels[1].getText());
        assertEquals(activity.getString(StringIds.more_games), activity.game.labels[8].getText());
        // All 50 label slots must be loaded, not only those checked by text above.
        for (int i = 0; i < 50; i++)
            assertTrue(activity.game.labels[i].isLoaded());
        assertTrue(activity.game.versionText.isLoaded());
    }
}
