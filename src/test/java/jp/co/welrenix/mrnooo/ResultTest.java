/*
 * Checks the result screen, scene 3. results() reaches it from the menu by pressing the board's
 * first button in view pixels, forcing stage 12, then setting adContinued and life 0 and declining
 * the dialog that follows. totals() goes on past the count-up so the buttons take input. Tests
 * then tap the buttons and check ranking, the save, game services, the share intent and the web
 * overlay; the page's calls are made through page() on the WebView's JavaScript interface.
 */
package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import java.util.concurrent.TimeUnit;

import jp.co.welrenix.lib.games.GameServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The result screen (scene 3), reached by clearing one stage and failing the next; taps at game coordinates. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest extends GameDriver {

    ResultScene ui;
    /**
     * The shared GameServices instance, kept across launches.
     */
    GameServices services = GameServices.getInstance();

    /** Launches the game without drawing a frame. */
    void open() {
        // Reset so assertNull on lastShown sees only screens opened in this test.
        services.lastShown = null;
        launch();
        ui = activity.game.resultScene;
    }

    /** The result screen's fades are waited for up to 600 frames. */
    @Override
    int framesToSceneChange() {
        // Allows up to 600 frames for this screen's fades.
        return framesToSceneChange(600);
    }

    /** From the menu: Start, clear stage 12 (score 13), fail the next, decline the continue. */
    void results() {
        frames(60);
        tapGame(593, 360);
        frames(90);
        StageScene stage = activity.game.stage;
        stage.stageNo = 12;
        // View x of a point 30 pixels into the first board sprite, scaled by 1.25 (800 / 640); y
        // 725 is already in view pixels.
        float x = (stage.board.spriteAt(0).x + 30) * 1.25f;
        touchView(MotionEvent.ACTION_DOWN, x, 725);
        frames(80);
        touchView(MotionEvent.ACTION_UP, x, 725);
        frames(120);
        // With adContinued set and life 0, 31 frames bring the stage to its end.
        stage.adContinued = true;
        stage.runner.life = 0;
        frames(31);
        // Idles the main looper 200 ms so the dialog posted at the end is showing before its
        // button is clicked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        framesToSceneChange();
        assertEquals(3, activity.game.getCurrentScene());
    }

    /** Results, then a tap past the count-up: the totals and buttons (index 1). */
    void totals() {
        results();
        // Twenty-two frames pass the fade; the tap at (480, 100) skips the count-up into state 1.
        frames(22);
        tapGame(480, 100);
        frames(1);
        assertEquals(1, ui.getState());
    }

    @Test
    public void countsRunUpATapSkipsAndTheTotalIsRankedSavedAndUnlocksTheEarnedAchievement() {
        open();
        // Signed in before the results, so an earned achievement is sent as soon as it is reached.
        services.signIn();
        // achievement 3 earned and not yet reported: the results send it
        activity.game.menu.submitted[2] = true;
        results();
        StageScene stage = activity.game.stage;
        assertEquals(13, ui.score);
        assertEquals(stage.bonusPoints, ui.bonusPoints);
        assertEquals(stage.comboBonus, ui.comboBonus);
        assertEquals(stage.tapBonus, ui.tapBonus);
        assertEquals(stage.timeBonus, ui.timeBonus);
        int total = ui.bonusPoints + ui.comboBonus + ui.tapBonus + ui.timeBonus;
        assertEquals(total, ui.totalScore);
        // after the fade the rows appear one by one, 15 frames apart
        frames(22);
        int draws = gl.drawCalls;
        frames(1);
        // One frame's draw calls, compared with a frame 40 later to show more rows are drawn by
        // then.
        int first = gl.drawCalls - draws;
        frames(40);
        draws = gl.drawCalls;
        frames(1);
        assertTrue(gl.drawCalls - draws > first);
        assertEquals(0, ui.getState());
        tapGame(480, 100);
        assertEquals(1, ui.getState());
        // The rank row is ordered score, combo, time, tap, total, not in the order of the fields
        // checked above.
        assertArrayEquals(new int[] {13, ui.comboBonus, ui.timeBonus, ui.tapBonus, total}, ui.rankScores[0]);
        assertEquals(0, ui.rank);
        assertEquals(2, activity.game.menu.unlockedLevel);
        assertEquals(total, activity.game.menu.bestScore);
        // GameServices keeps unlocked achievements in this preference set.
        assertTrue(activity.getSharedPreferences("game_services", Context.MODE_PRIVATE)
                .getStringSet("achievements", null).contains("YOUR_ACHIEVEMENT_ID_3"));
        // A fresh launch must read the rank row, the unlock and the best score back from the save.
        controller.pause().stop().destroy();
        open();
        assertEquals(total, activity.game.resultScene.rankScores[0][4]);
        assertEquals(2, activity.game.menu.unlockedLevel);
        assertEquals(total, activity.game.menu.bestScore);
    }

    @Test
    public void mainMenuAndRetryFadeOutThenChangeScene() {
        open();
        totals();
        // (65, 524) is main menu, choice 0; the panel hides and the fade lasts the close timeline.
        tapGame(65, 524);
        assertEquals(0, ui.selectedChoice);
        assertFalse(ui.buttonPanel.spriteAt(0).visible);
        assertEquals(activity.game.stage.closeAnim.getDuration(), framesToSceneChange());
        assertEquals(0, activity.game.getCurrentScene());
        totals();
        // (368, 524) is retry, choice 1, leading to scene 1 with the stage at state 0.
        tapGame(368, 524);
        assertEquals(1, ui.selectedChoice);
        framesToSceneChange();
        assertEquals(1, activity.game.getCurrentScene());
        assertEquals(0, activity.game.stage.getState());
    }

    @Test
    public void signInThenAchievementsAndTheLeaderboardAfterSubmittingTheBestScore() {
        open();
        // a session before unlocked one achievement
        services.setListener(null);
        services.signIn();
        services.unlockAchievement("CgkIh8ysk8QOEAIQAQ");
        services.signOut();
        services.setListener(new GameListener());
        totals();
        SpriteBoard panel = ui.buttonPanel;
        // Signed out, sprite 2 has type 7 and sprite 6 has type 0; sign-in swaps them.
        assertTrue(panel.spriteAt(6).type == 0 && panel.spriteAt(2).type == 7);
        // sign-in: the panel stays hidden until the answer, then shows the signed-in buttons
        tapGame(764, 534);
        assertTrue(activity.game.menu.signingIn);
        assertFalse(panel.spriteAt(0).visible);
        frames(2);
        assertFalse(activity.game.menu.signingIn);
        assertTrue(panel.spriteAt(0).visible && panel.spriteAt(2).visible);
        assertTrue(panel.spriteAt(2).type == 0 && panel.spriteAt(3).type == 0 && panel.spriteAt(6).type == 7);
        assertTrue(activity.game.menu.achieved[0] && activity.game.menu.submitted[0]);
        tapGame(748, 556);
        frames(1);
        assertEquals("achievements", services.lastShown);
        // the best score goes first, under "connecting"; the board shows on the answer
        tapGame(852, 556);
        // One main-looper task shows the progress dialog before the leaderboard answer.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(StringIds.connecting), shadowOf(progress).getMessage());
        assertEquals("achievements", services.lastShown);
        frames(1);
        assertFalse(progress.isShowing());
        assertEquals("leaderboard CgkIh8ysk8QOEAIQBw", services.lastShown);
        assertEquals(0, activity.game.menu.bestScore);
    }

    @Test
    public void twitterSharesTheModesTextWithUrlAndHashtag() {
        open();
        totals();
        // (852, 636) starts an ACTION_SEND whose text is twitter_txt filled with the total, then
        // url_abbr and twitter_hash, joined by spaces.
        tapGame(852, 636);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(String.format(activity.getString(StringIds.twitter_txt), ui.totalScore) + " "
                + activity.getString(StringIds.url_abbr) + " " + activity.getString(StringIds.twitter_hash),
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    WebView webView;
    ViewGroup overlay;

    /** Taps the Facebook button: the overlay opens the shipped page. */
    void openFacebook() {
        tapGame(780, 636);
        frames(1);
        assertTrue(ui.webViewOpen);
        // The overlay is the root layout's last child; its child 0 is the WebView and child 1 the
        // close button.
        overlay = (ViewGroup) activity.game.rootLayout.getChildAt(activity.game.rootLayout.getChildCount() - 1);
        webView = (WebView) overlay.getChildAt(0);
        assertEquals("file:///android_asset/facebook_en.html", shadowOf(webView).getLastLoadedUrl());
    }

    void page(String method, Object arg) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("bridge");
        // Picks the bridge method's parameter type from the argument: int for an Integer, String
        // otherwise.
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, arg instanceof Integer ? int.class : String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
        frames(1);
    }

    void assertClosed() {
        assertFalse(ui.webViewOpen);
        assertNull(overlay.getParent());
        // Closing must also reset shareViewState to 0.
        assertEquals(0, activity.game.shareViewState);
    }

    @Test
    public void facebookPageIsFilledOnLoadAndClosesOnResultFinishOrBack() throws Exception {
        open();
        totals();
        openFacebook();
        // Firing onPageFinished makes the game load a javascript: URL that fills the default text
        // with the total.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals("javascript:setDefaultText('" + String.format(activity.getString(StringIds.facebook_txt), ui.totalScore) + "')",
                shadowOf(webView).getLastLoadedUrl());
        // Three ways close the page: result with 1, finish, and the overlay's close button.
        page("result", 1);
        assertClosed();
        openFacebook();
        page("finish", "posted");
        assertClosed();
        openFacebook();
        ((Button) overlay.getChildAt(1)).performClick();
        frames(1);
        assertClosed();
        // the back key goes back through the page's history, then closes it
        openFacebook();
        // Two history entries; the first back goes to "first" and the second closes the page.
        shadowOf(webView).pushEntryToHistory("first");
        shadowOf(webView).pushEntryToHistory("second");
        back();
        frames(1);
        assertTrue(ui.webViewOpen);
        assertEquals("first", webView.getUrl());
        back();
        frames(1);
        assertClosed();
        // input runs again: Twitter answers
        tapGame(852, 636);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkEachServiceShowsTheDialogAndInputWaitsForIt() {
        open();
        totals();
        goOffline();
        // Facebook, Twitter, sign-in; then, signed in, achievements and leaderboard
        int[][] buttons = {{780, 636}, {852, 636}, {764, 534}, {748, 556}, {852, 556}};
        for (int[] button : buttons) {
            // Signs in through the singleton before achievements, with two frames for the panel to
            // switch to the signed-in buttons.
            if (button == buttons[3]) {
                services.signIn();
                frames(2);
            }
            tapGame(button[0], button[1]);
            frames(10);
            assertTrue(activity.game.dialogOpen);
            AlertDialog dialog = dialog(activity.getString(StringIds.network_unavailable));
            // A main-menu tap while the dialog is up leaves selectedChoice at -1, so input waits
            // for the answer.
            tapGame(65, 524);
            assertEquals(-1, ui.selectedChoice);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            frames(1);
            assertFalse(activity.game.dialogOpen);
        }
        // No shown screen, no started activity and no open page prove none of the five taps got
        // through.
        assertNull(services.lastShown);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ui.webViewOpen);
    }
}
