/*
 * Drives scene 2, the pause and options menu, reached either by pausing and resuming a stage in
 * play or through the main menu's options button. tap aims at the middle of a 64-pixel sprite and
 * runs two frames per touch, so each tap advances four frames. save clears the save preferences
 * just before the step that should write them, so contains("save.dat") proves that step saved.
 * Several tests call start twice to check that sound toggles, layouts and other options come back
 * from the save on a fresh launch.
 */
package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.WebBridge;
import jp.co.welrenix.audio.io.SaveData;
import jp.co.welrenix.host.GameServer;
import jp.co.welrenix.lib.games.GameServices;
import jp.co.welrenix.ranking.LocalizedStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Scene 2, the pause and options menu, tapped at its game coordinates (960 x 640 area of a 1280 x 800 view). */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest extends GameDriver {

    /**
     * Taken again on each start, from the game the new launch built.
     */
    PauseMenuScene menu;

    /** Starts the game afresh, ending the one before; the media player is given its media info. */
    @Override
    void start() {
        // Set before every launch so the shadow media player accepts its sources and music can
        // play, which music() depends on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The previous activity's lifecycle is ended first, so a second start in a test sees only
        // what was saved.
        if (controller != null)
            controller.pause().stop().destroy();
        launch();
        menu = activity.game.pauseMenu;
        frames(60);
    }

    /** A touch at game (gx, gy), then two frames. */
    void touch(int action, int gx, int gy) {
        touchGame(action, gx, gy);
        frames(2);
    }

    /** Taps the middle of the 64 x 64 sprite whose corner is at game (gx, gy). */
    void tap(int gx, int gy) {
        // The 32-pixel offset turns the sprite's corner into its centre.
        touch(MotionEvent.ACTION_DOWN, gx + 32, gy + 32);
        touch(MotionEvent.ACTION_UP, gx + 32, gy + 32);
    }

    /** The main menu's options button, then the intro until the buttons show. */
    void openFromMainMenu() {
        // The options button. The scene turns to 2 after the close timeline, and the buttons take
        // input (state 1) after the open timeline, with two spare frames each time.
        tap(762, 474);
        frames(activity.game.stage.closeAnim.getDuration() + 2);
        assertEquals(2, activity.game.getCurrentScene());
        frames(activity.game.stage.openAnim.getDuration() + 2);
        assertEquals(1, menu.getState());
    }

    /** Starts the game, taps the menu's Start and waits for stage 0's play (sub-state 1). */
    void play() {
        start();
        tap(561, 328);
        waitPlay();
    }

    void waitPlay() {
        // Waits up to 400 frames for scene 1 with the stage in sub-state 1; the assert then fails
        // the test if the limit ran out first.
        for (int i = 0; i < 400 && !(activity.game.getCurrentScene() == 1 && activity.game.stage.getState() == 1); i++)
            frames(1);
        assertEquals(1, activity.game.stage.getState());
    }

    /** The save record, emptied so that the next save is seen. */
    SharedPreferences save() {
        // Mode 0 is MODE_PRIVATE; commit writes at once, so a later contains reflects only new
        // writes.
        SharedPreferences prefs = activity.getSharedPreferences("save", 0);
        prefs.edit().clear().commit();
        return prefs;
    }

    /** The raw id of the music SoundManager plays, or 0. */
    int music() {
        MediaPlayer player = soundField("musicPlayer");
        // A missing or stopped player gives 0, which matches no raw id.
        return player != null && player.isPlaying() ? shadowOf(player).getSourceResId() : 0;
    }

    @Test
    public void pausingAStageOpensTheMenuWhoseResumeSavesPlaysTrack0AndPlacesTheEditedButtons() {
        play();
        // Pausing and resuming during play opens this menu on the next frame; openedFromMenu false
        // marks it as reached from a stage.
        controller.pause();
        controller.resume();
        frames(1);
        assertEquals(2, activity.game.getCurrentScene());
        assertFalse(menu.openedFromMenu);
        // Eight frames bring the buttons to state 1.
        frames(8);
        assertEquals(1, menu.getState());
        assertTrue(menu.spriteList.spriteAt(0).enabled && menu.spriteList.spriteAt(1).enabled);
        // layout 1, its first button dragged 200 px right
        tap(312, 374);
        tap(604, 160);
        touch(MotionEvent.ACTION_DOWN, 0, 370);
        touch(MotionEvent.ACTION_MOVE, 200, 370);
        touch(MotionEvent.ACTION_UP, 200, 370);
        // In the editor (348, 502) returns to the buttons and keeps layout 1's new positions;
        // outside the editor the same spot is retry.
        tap(348, 502);
        SharedPreferences prefs = save();
        // Resume saves and returns to the stage, which starts track 0 (snd000).
        tap(651, 502);
        assertTrue(prefs.contains("save.dat"));
        assertEquals(1, activity.game.getCurrentScene());
        assertEquals(1, activity.game.stage.getState());
        assertEquals(SoundIds.snd000, music());
        // 206 is layout 1's first default of 6 plus the 200-pixel drag; 904 and 790 are the other
        // two defaults.
        assertEquals(206, activity.game.stage.board.spriteAt(0).x);
        assertEquals(904, activity.game.stage.board.spriteAt(1).x);
        assertEquals(790, activity.game.stage.board.spriteAt(2).x);
    }

    @Test
    public void unlockingTheScreenInABossStageOpensTheMenuAndTheBackKeyReturnsWithTrack1() {
        play();
        // Moves to stage 4 and selects its first entry, then waits for play; bossActive confirms a
        // boss stage.
        activity.game.stage.setStage(4);
        activity.game.stage.select(0);
        waitPlay();
        assertTrue(activity.game.stage.bossActive);
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // With the keyguard locked, resume only sets activity.locked; the menu opens once
        // ACTION_USER_PRESENT arrives after unlocking.
        shadowOf(keyguard).setKeyguardLocked(true);
        controller.pause();
        controller.resume();
        assertTrue(activity.locked);
        shadowOf(keyguard).setKeyguardLocked(false);
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        frames(1);
        assertFalse(activity.locked);
        assertEquals(2, activity.game.getCurrentScene());
        frames(8);
        SharedPreferences prefs = save();
        // The back key saves and returns to the boss stage, whose music is track 1 (snd001).
        back();
        frames(2);
        assertTrue(prefs.contains("save.dat"));
        assertEquals(1, activity.game.getCurrentScene());
        assertEquals(SoundIds.snd001, music());
    }

    @Test
    public void retryAndMainMenuSaveThenFadeOutToTheirScenes() {
        play();
        controller.pause();
        controller.resume();
        frames(10);
        SharedPreferences prefs = save();
        // Retry saves within the tap itself.
        tap(348, 502);
        assertTrue(prefs.contains("save.dat"));
        assertEquals(1, menu.pendingAction);
        // the fade lasts the close timeline; its first frame ran within tap
        assertEquals(activity.game.stage.closeAnim.getDuration() - 1, framesToSceneChange());
        assertEquals(1, activity.game.getCurrentScene());
        assertEquals(0, activity.game.stage.getState());
        waitPlay();
        controller.pause();
        controller.resume();
        frames(10);
        prefs = save();
        // Main menu: pendingAction 0, and the fade ends in scene 0.
        tap(45, 502);
        assertTrue(prefs.contains("save.dat"));
        assertEquals(0, menu.pendingAction);
        assertEquals(activity.game.stage.closeAnim.getDuration() - 1, framesToSceneChange());
        assertEquals(0, activity.game.getCurrentScene());
    }

    @Test
    public void musicAndEffectTogglesPauseAndUnpauseAndSurviveARestart() {
        start();
        openFromMainMenu();
        // (312, 144) toggles music and (632, 144) toggles effects.
        tap(312, 144);
        assertTrue(SoundManager.getInstance().isMusicPaused());
        tap(312, 144);
        assertFalse(SoundManager.getInstance().isMusicPaused());
        tap(632, 144);
        assertTrue(SoundManager.getInstance().isSePaused());
        // Leaving to the main menu saves, so the next start reads music on and effects paused.
        tap(45, 502);
        start();
        assertFalse(SoundManager.getInstance().isMusicPaused());
        assertTrue(SoundManager.getInstance().isSePaused());
    }

    @Test
    public void layoutEditorSwitchesLayoutsDragsTheButtonsAndTheNextPlayUsesThemAfterARestart() {
        start();
        openFromMainMenu();
        // Opens the layout editor (state 2); button sprites 17 to 19 stay hidden until a layout is
        // chosen.
        tap(312, 374);
        assertEquals(2, menu.getState());
        assertFalse(menu.spriteList.spriteAt(17).visible);
        // layout 0 shows the three buttons at their defaults (6, width - 120, width - 234, less the 32 px margin)
        tap(388, 160);
        assertTrue(menu.optionsShown);
        assertEquals(-26, menu.spriteList.spriteAt(17).x);
        assertEquals(872, menu.spriteList.spriteAt(18).x);
        assertEquals(758, menu.spriteList.spriteAt(19).x);
        touch(MotionEvent.ACTION_DOWN, 0, 370);
        touch(MotionEvent.ACTION_MOVE, 200, 370);
        touch(MotionEvent.ACTION_UP, 200, 370);
        // -26 plus the 200-pixel drag gives 174.
        assertEquals(174, menu.spriteList.spriteAt(17).x);
        // layout 1 keeps its own positions; 19 pushed on 18 stops flush, then swaps past its middle
        tap(604, 160);
        assertEquals(1, menu.selectedIndex);
        assertEquals(-26, menu.spriteList.spriteAt(17).x);
        touch(MotionEvent.ACTION_DOWN, 790, 370);
        // A 60-pixel move would put 19 at 818 (758 + 60), but it stops flush against 18 at 872, at
        // 808 = 872 - 64.
        touch(MotionEvent.ACTION_MOVE, 850, 370);
        assertEquals(808, menu.spriteList.spriteAt(19).x);
        touch(MotionEvent.ACTION_MOVE, 960, 370);
        // Dragged to 960, past 18's middle, 19 swaps with it: 18 takes 808 and 19 takes 872.
        touch(MotionEvent.ACTION_UP, 960, 370);
        assertEquals(808, menu.spriteList.spriteAt(18).x);
        assertEquals(872, menu.spriteList.spriteAt(19).x);
        tap(348, 502);
        assertEquals(1, menu.getState());
        // Leaving the editor stores layout 0's edit without the margin: 174 + 32 = 206, with the
        // others at their defaults.
        assertArrayEquals(new int[] {206, 904, 790}, menu.buttonXPositions[0]);
        tap(45, 502);
        start();
        assertEquals(1, menu.selectedIndex);
        assertTrue(menu.optionsShown);
        // After the restart, layout 1 still holds the swap: 808 + 32 = 840 and 872 + 32 = 904.
        assertArrayEquals(new int[] {206, 904, 790}, menu.buttonXPositions[0]);
        assertArrayEquals(new int[] {6, 840, 904}, menu.buttonXPositions[1]);
        // the next play lays its control buttons out from the chosen layout
        tap(561, 328);
        waitPlay();
        // The board takes layout 1 because selectedIndex is 1.
        assertEquals(840, activity.game.stage.board.spriteAt(1).x);
        assertEquals(904, activity.game.stage.board.spriteAt(2).x);
    }

    @Test
    public void signInAndOutGoThroughTheGameServicesAndSwapTheButton() {
        start();
        openFromMainMenu();
        // (668, 264) signs in or out, and sprite 7's image follows, 25 when signed in and 24 when
        // not.
        tap(668, 264);
        frames(1);
        assertTrue(GameServices.getInstance().isSignedIn());
        assertEquals(25, menu.spriteList.spriteAt(7).imageIndex);
        tap(668, 264);
        frames(1);
        assertFalse(GameServices.getInstance().isSignedIn());
        assertEquals(24, menu.spriteList.spriteAt(7).imageIndex);
    }

    void waitForLogin() throws InterruptedException {
        // Up to 300 frames while the menu waits on the network, sleeping 10 ms each so the real
        // HTTP exchange can finish; two more frames apply its answer.
        for (int i = 0; i < 300 && menu.waitingForNetwork; i++) {
            frames(1);
            Thread.sleep(10);
        }
        frames(2);
    }

    @Test
    public void gamesAndFacebookLoginsConnectThroughTheServerThenProceedOrShowTheError() throws Exception {
        // Port 0 lets the system choose a free port, read back from the bound server.
        HttpServer server = GameServer.start(0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        start();
        // The preference keyed by md5Hex("i") is given the local server's address, and both logins
        // connect there.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(WebBridge.md5Hex("i"), address).commit();
        openFromMainMenu();
        // (775, 40) is the games login.
        tap(775, 40);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(StringIds.connecting), shadowOf(progress).getMessage());
        waitForLogin();
        assertFalse(progress.isShowing());
        // proceeding opens the page the server answered for the games login; the back key closes it
        assertEquals(address + "login/games", LocalizedStrings.getInstance().getCurrentUrl());
        back();
        // Stopping the server before the second login makes it fail, so it ends in the error
        // dialog.
        server.stop(0);
        frames(2);
        assertFalse(LocalizedStrings.getInstance().isShowing());
        // (432, 264) is the other login.
        tap(432, 264);
        waitForLogin();
        frames(10);
        dialog(LocalizedStrings.lookupString("error"));
        // each login showed "connecting" until its answer
        int connecting = 0;
        // Only hidden progress dialogs with the connecting message count, one per login.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown instanceof ProgressDialog && !shown.isShowing()
                    && activity.getString(StringIds.connecting).equals(shadowOf((ProgressDialog) shown).getMessage()))
                connecting++;
        assertEquals(2, connecting);
    }

    @Test
    public void withoutNetworkEachLoginAndSignInLocksTheMenuBehindADialogUntilAnswered() {
        start();
        openFromMainMenu();
        goOffline();
        // The two logins, then sign-in.
        int[][] buttons = {{775, 40}, {432, 264}, {668, 264}};
        for (int[] button : buttons) {
            tap(button[0], button[1]);
            frames(10);
            assertTrue(activity.game.dialogOpen);
            AlertDialog dialog = dialog(activity.getString(StringIds.network_unavailable));
            // A music tap while the dialog is up must not toggle, showing input is locked.
            tap(312, 144);
            assertFalse(SoundManager.getInstance().isMusicPaused());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            frames(1);
            assertFalse(activity.game.dialogOpen);
        }
        assertFalse(menu.waitingForNetwork || GameServices.getInstance().isSignedIn());
        // Once the dialogs are answered, the same tap toggles music.
        tap(312, 144);
        assertTrue(SoundManager.getInstance().isMusicPaused());
    }

    @Test
    public void saveWritesVersion1WithItsChecksumAndLoadRestoresEveryField() {
        start();
        Game game = activity.game;
        SoundManager.getInstance().setMusicPaused(true);
        menu.optionsShown = true;
        menu.selectedIndex = 1;
        // Each slot gets a value from its indices, e.g. buttonXPositions[1][2] = 112 and
        // rankScores[2][4] = 1024, so a value loaded into the wrong slot fails.
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 3; j++)
                menu.buttonXPositions[i][j] = 100 + 10 * i + j;
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 5; j++)
                game.resultScene.rankScores[i][j] = 1000 + 10 * i + j;
        game.menu.unlockedLevel = 7;
        game.menu.showSideButton = true;
        for (int i = 0; i < 6; i++) {
            game.menu.achieved[i] = i % 2 == 0;
            game.menu.submitted[i] = i % 3 == 0;
        }
        game.coins = 42;
        game.menu.bestScore = 9;
        game.saveGame();
        // Reads the raw record: the checksum is seeded before reading, verify checks it, and the
        // first int is the version, 1.
        SaveData record = new SaveData();
        assertTrue(record.load("save.dat"));
        record.seedChecksum();
        assertTrue(record.verify());
        assertEquals(1, record.readInt());
        record.finish();

        start();
        game = activity.game;
        assertEquals(0, game.getCurrentScene());
        assertTrue(SoundManager.getInstance().isMusicPaused());
        assertFalse(SoundManager.getInstance().isSePaused());
        assertTrue(menu.optionsShown);
        assertEquals(1, menu.selectedIndex);
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 3; j++)
                assertEquals(100 + 10 * i + j, menu.buttonXPositions[i][j]);
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 5; j++)
                assertEquals(1000 + 10 * i + j, game.resultScene.rankScores[i][j]);
        assertEquals(7, game.menu.unlockedLevel);
        assertTrue(game.menu.showSideButton);
        for (int i = 0; i < 6; i++) {
            assertEquals(i % 2 == 0, game.menu.achieved[i]);
            assertEquals(i % 3 == 0, game.menu.submitted[i]);
        }
        assertEquals(42, game.coins);
        assertEquals(9, game.menu.bestScore);

        // an older version is passed over: nothing is restored and the menu opens
        SaveData older = new SaveData();
        // A record holding only version 0.
        older.beginSave("save.dat");
        older.seedChecksum();
        older.writeInt(0);
        older.finish();
        start();
        assertEquals(0, activity.game.getCurrentScene());
        assertEquals(0, activity.game.coins);
        // retry stays false: the old version is passed over without the load-error screen offering
        // a retry.
        assertFalse(activity.game.loadErrorScreen.retry);
    }
}
