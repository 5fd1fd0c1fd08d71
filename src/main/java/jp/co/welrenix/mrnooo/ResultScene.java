/*
 * Runs the post-stage result screen as a two-state scene, driven once per frame by update and then
 * draw. In state 0 it copies the stage's score figures, plays the open transition and reveals the
 * bonus rows one by one. After that count-up it switches to state 1, where recordRank files the
 * total into a three-entry table and a seven-slot button panel takes input. A chosen button does
 * one of three things: it raises a network alert, it hands off to an achievements, leaderboard,
 * web page, tweet or sign-in service, or it starts a close transition to another scene. The timer
 * field is shared by every phase and is reset when each phase begins, and several flags freeze
 * input while outside UI is up.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.lib.base.ButtonList;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;
import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.anim.FetchStatus;
import jp.co.welrenix.lib.games.GameServices;
import jp.co.welrenix.twitter.TwitterShare;
import jp.co.welrenix.ranking.LocalizedStrings;

public class ResultScene extends Scene {

    int bonusPoints;
    int comboBonus;
    int timeBonus;
    int tapBonus;
    /**
     * Stage value that draw shows through drawStageNumber, capped at 129, and that recordRank
     * divides by 5 for the unlocked level; it is not one of the four addends of totalScore.
     */
    int score;
    /**
     * Sum of bonusPoints, comboBonus, tapBonus and timeBonus, set in enterState(0); it is the
     * figure that is ranked, tweeted and compared with bestScore.
     */
    int totalScore;
    /**
     * Frame counter reused by the open fade, the count-up and the close fade after a choice; each
     * of these phases starts it at 0.
     */
    int timer;
    // top three results: score, combo bonus, time bonus, tap bonus, total
    int[][] rankScores = new int[3][5]; 
    /**
     * Holds 4 until recordRank runs; after that, 0 to 2 is the table row the new total took and 3
     * means it took none, so draw blinks no row.
     */
    int rank;
    SpriteBoard buttonPanel = new SpriteBoard();
    boolean counting;
    boolean webViewOpen;
    boolean fadingIn;
    /**
     * Counts state-1 frames, stopping at 48; draw reads it for blinking.
     */
    int animFrame;
    /**
     * -1 while nothing is chosen; 0 or 1 is the scene index opened once the close transition ends.
     */
    int selectedChoice;
    FetchStatus networkCallback = new FetchStatus();
    /**
     * When false, enterState(1) builds the panel hidden; update calls showAll right after
     * select(1).
     */
    boolean highlightEnabled;
    int screenId;

    @Override
    void update() {
        String[] buttons;
        // This runs before the early return, so the panel still follows the sign-in status while a
        // dialog or signingIn blocks input; signed out, sprite 6 replaces sprites 2 and 3.
        if (this.getState() != 0) {
            if (!GameServices.getInstance().isSignedIn() && GameHolder.getGame().menu.loggedIn) {
                GameHolder.getGame().menu.loggedIn = false;
                this.buttonPanel.spriteAt(2).reset();
                this.buttonPanel.spriteAt(3).reset();
                this.buttonPanel.spriteAt(6).set(744, 514, 0, 45, 46, 0, 0, 0, 0);
                this.buttonPanel.showAll();
            }
            // Sign-in noticed: the reverse swap, using the same positions that enterState uses when
            // the signed-in panel is built.
            if (GameServices.getInstance().isSignedIn() && !GameHolder.getGame().menu.loggedIn) {
                GameHolder.getGame().menu.loggedIn = true;
                this.buttonPanel.spriteAt(2).set(728, 536, 4, 5, 6, 2, 4, 9, 1);
                this.buttonPanel.spriteAt(3).set(832, 536, 4, 5, 6, 2, 4, 13, 1);
                this.buttonPanel.spriteAt(6).reset();
                this.buttonPanel.showAll();
            }
        }
        // Each flag means another layer owns input. The alert listeners' button 0 clears
        // dialogOpen, and enterState(0) clears webViewOpen and signingIn.
        if (this.webViewOpen || GameHolder.getGame().busy || GameHolder.getGame().sceneChanging || GameHolder.getGame().dialogOpen || GameHolder.getGame().popupOpen || GameHolder.getGame().menu.signingIn) {
            return;
        }
        this.buttonPanel.update();
        // A choice was made: wait out the fade-out, then change to the scene with the chosen
        // number.
        if (this.selectedChoice != -1) {
            // Only on the first close frame, and only for choice 1, is SoundManager.stop(-1)
            // called.
            if (this.timer == 0 && this.selectedChoice == 1) {
                SoundManager.getInstance().stop(-1);
            }
            ++this.timer;
            // The scene change waits the full close-animation length, the same timer that draw
            // passes to drawCloseTransition.
            if (this.timer >= GameHolder.getGame().stage.closeAnim.getDuration()) {
                GameHolder.getGame().openSceneByIndex(this.selectedChoice);
            }
        } else if (this.getState() == 0) {
            if (this.fadingIn) {
                ++this.timer;
                // The test is strictly greater, so the fade lasts duration + 1 frames before the
                // count-up restarts from timer 0.
                if (this.timer > GameHolder.getGame().stage.openAnim.getDuration()) {
                    this.fadingIn = false;
                    this.timer = 0;
                }
            } else {
                ++this.timer;
                // Ticks at 15, 30, 45 and 60 frames, the same moments draw reveals each bonus
                // row.
                if (this.timer > 0 && this.timer % 15 == 0 && this.timer < 75) {
                    SoundManager.getInstance().play(7);
                }
                // At frame 91 the scene enters state 1, shows the panel, and files the total into
                // the ranking table.
                if (this.timer > 90) {
                    this.select(1);
                    this.buttonPanel.showAll();
                    this.rank = this.recordRank();
                    if (this.rank != 4) {
                        SoundManager.getInstance().play(8);
                    }
                }
                // a tap skips the count-up
                if (GameHolder.getGame().isAnySlotJustPressed()) {
                    this.timer = 90;
                }
            }
        } else if (this.getState() == 1) {
            // Clearing held buttons on back means no focus index is reported from the press.
            if (GameHolder.getGame().isBackKeyPressed()) {
                this.buttonPanel.clearHeld();
            }
            // Slots are updated before the panel's focus is read, so this frame's presses count.
            GameHolder.getGame().updateSlots();
            // Focus 0 and 1 save and leave through the close transition. Focus 2 to 6 need the
            // network; without it each queues a one-button alert whose listener clears dialogOpen,
            // and until then the early return above holds all input.
            switch (this.buttonPanel.getFocusIndex()) {
                case 0: {
                    // Setting timer to 0 together with selectedChoice starts the close branch at
                    // the top of the next update.
                    GameHolder.getGame().saveGame();
                    this.buttonPanel.hideAll();
                    this.selectedChoice = 0;
                    this.timer = 0;
                    break;
                }
                case 1: {
                    GameHolder.getGame().saveGame();
                    this.buttonPanel.hideAll();
                    this.selectedChoice = 1;
                    this.timer = 0;
                    break;
                }
                case 2: {
                    if (!LocalizedStrings.isNetworkAvailable()) {
                        GameHolder.getGame().dialogOpen = true;
                        buttons = new String[]{LocalizedStrings.lookupString("yes")};
                        LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new ConnectionAlertListener(this));
                        break;
                    }
                    GameServices.getInstance().showAchievements();
                    break;
                }
                case 3: {
                    if (!LocalizedStrings.isNetworkAvailable()) {
                        GameHolder.getGame().dialogOpen = true;
                        buttons = new String[]{LocalizedStrings.lookupString("yes")};
                        LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new RankingAlertListener(this));
                        break;
                    }
                    // With a best score above 0, that score is submitted under a "connecting"
                    // progress message; only when there is none does the leaderboard open
                    // directly.
                    if (GameHolder.getGame().menu.bestScore > 0) {
                        LocalizedStrings.getInstance().showProgress(LocalizedStrings.lookupString("connecting"));
                        GameServices.getInstance().submitScore("YOUR_LEADERBOARD_ID", GameHolder.getGame().menu.bestScore);
                        break;
                    }
                    GameServices.getInstance().showLeaderboard("YOUR_LEADERBOARD_ID");
                    break;
                }
                case 4: {
                    if (!LocalizedStrings.isNetworkAvailable()) {
                        GameHolder.getGame().dialogOpen = true;
                        buttons = new String[]{LocalizedStrings.lookupString("yes")};
                        LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new FacebookAlertListener(this));
                        break;
                    }
                    // The page name takes the "lang" string, so a lang of en gives
                    // facebook_en.html, shown with a single Back button.
                    GameHolder.getGame().shareViewState = 1;
                    ButtonList backButtons = new ButtonList();
                    backButtons.add(0, 0, "Back");
                    LocalizedStrings.getInstance().openPage(StringUtils.format("facebook_%s.html", new Object[]{LocalizedStrings.lookupString("lang")}), backButtons);
                    // Blocks all further updates until enterState(0) clears it.
                    this.webViewOpen = true;
                    break;
                }
                case 5: {
                    if (!LocalizedStrings.isNetworkAvailable()) {
                        GameHolder.getGame().dialogOpen = true;
                        buttons = new String[]{LocalizedStrings.lookupString("yes")};
                        LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new TwitterAlertListener(this));
                        break;
                    }
                    // The tweet key is chosen from four flags: "ny_" when isAltMode, "_dr" when
                    // droidMode, and a "3" suffix when completed or "2" when secondary. For
                    // example, droidMode with secondary and not alt mode gives twitter_txt2_dr;
                    // the formatted total is then joined by spaces to url_abbr and twitter_hash.
                    if (GameHolder.getGame().menu.droidMode) {
                        if (GameHolder.getGame().stage.runner.isAltMode) {
                            TwitterShare.getInstance().share((GameHolder.getGame().stage.completed ? StringUtils.format(LocalizedStrings.lookupString("ny_twitter_txt3_dr"), new Object[]{this.totalScore}) : (GameHolder.getGame().stage.secondary ? StringUtils.format(LocalizedStrings.lookupString("ny_twitter_txt2_dr"), new Object[]{this.totalScore}) : StringUtils.format(LocalizedStrings.lookupString("ny_twitter_txt_dr"), new Object[]{this.totalScore}))) + " " + LocalizedStrings.lookupString("url_abbr") + " " + LocalizedStrings.lookupString("twitter_hash"));
                            break;
                        }
                        TwitterShare.getInstance().share((GameHolder.getGame().stage.completed ? StringUtils.format(LocalizedStrings.lookupString("twitter_txt3_dr"), new Object[]{this.totalScore}) : (GameHolder.getGame().stage.secondary ? StringUtils.format(LocalizedStrings.lookupString("twitter_txt2_dr"), new Object[]{this.totalScore}) : StringUtils.format(LocalizedStrings.lookupString("twitter_txt_dr"), new Object[]{this.totalScore}))) + " " + LocalizedStrings.lookupString("url_abbr") + " " + LocalizedStrings.lookupString("twitter_hash"));
                        break;
                    }
                    if (GameHolder.getGame().stage.runner.isAltMode) {
                        TwitterShare.getInstance().share((GameHolder.getGame().stage.completed ? StringUtils.format(LocalizedStrings.lookupString("ny_twitter_txt3"), new Object[]{this.totalScore}) : (GameHolder.getGame().stage.secondary ? StringUtils.format(LocalizedStrings.lookupString("ny_twitter_txt2"), new Object[]{this.totalScore}) : StringUtils.format(LocalizedStrings.lookupString("ny_twitter_txt"), new Object[]{this.totalScore}))) + " " + LocalizedStrings.lookupString("url_abbr") + " " + LocalizedStrings.lookupString("twitter_hash"));
                        break;
                    }
                    TwitterShare.getInstance().share((GameHolder.getGame().stage.completed ? StringUtils.format(LocalizedStrings.lookupString("twitter_txt3"), new Object[]{this.totalScore}) : (GameHolder.getGame().stage.secondary ? StringUtils.format(LocalizedStrings.lookupString("twitter_txt2"), new Object[]{this.totalScore}) : StringUtils.format(LocalizedStrings.lookupString("twitter_txt"), new Object[]{this.totalScore}))) + " " + LocalizedStrings.lookupString("url_abbr") + " " + LocalizedStrings.lookupString("twitter_hash"));
                    break;
                }
                case 6: {
                    if (!LocalizedStrings.isNetworkAvailable()) {
                        GameHolder.getGame().dialogOpen = true;
                        buttons = new String[]{LocalizedStrings.lookupString("yes")};
                        LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new SignInAlertListener(this));
                        break;
                    }
                    // Hiding the panel and setting signingIn stops input until the sign-in result
                    // arrives; the flag is cleared again on enterState(0).
                    GameServices.getInstance().signIn();
                    this.buttonPanel.hideAll();
                    GameHolder.getGame().menu.signingIn = true;
                }
            }
            // animFrame stops at 48; its low two bits drive the blinking in draw, which
            // therefore halts in one fixed phase.
            if (this.animFrame < 48) {
                ++this.animFrame;
            }
        }
    }

    @Override
    void select(int index) {
        this.enterState(index, 0);
    }

    @Override
    void enterState(int index, int extra) {
        super.enterState(index, extra);
        if (this.getState() == 0) {
            this.webViewOpen = false;
            GameHolder.getGame().clearSlots();
            this.buttonPanel.clearHeld();
            // Sheets for the current scene are loaded before anything from GameHolder's images is
            // drawn.
            DrawHelper.loadSceneSheets(GameHolder.getGame().getCurrentScene());
            this.timer = 0;
            this.selectedChoice = -1;
            this.fadingIn = true;
            // rank 4 means no table row blinks until recordRank runs.
            this.rank = 4;
            this.animFrame = 0;
            this.screenId = 11;
            GameHolder.getGame().menu.signingIn = false;
            SoundManager.getInstance().play(0);
            this.score = GameHolder.getGame().stage.score;
            this.bonusPoints = GameHolder.getGame().stage.bonusPoints;
            this.comboBonus = GameHolder.getGame().stage.comboBonus;
            this.tapBonus = GameHolder.getGame().stage.tapBonus;
            this.timeBonus = GameHolder.getGame().stage.timeBonus;
            this.totalScore = this.bonusPoints + this.comboBonus + this.tapBonus + this.timeBonus;
            // All seven sprites are reset, so no button shows or takes input during the count-up.
            this.buttonPanel.initWithImages(7, GameHolder.getGame().images);
            this.buttonPanel.spriteAt(0).reset();
            this.buttonPanel.spriteAt(1).reset();
            this.buttonPanel.spriteAt(2).reset();
            this.buttonPanel.spriteAt(3).reset();
            this.buttonPanel.spriteAt(4).reset();
            this.buttonPanel.spriteAt(5).reset();
            this.buttonPanel.spriteAt(6).reset();
        }
        if (this.getState() == 1) {
            this.buttonPanel.initWithImages(7, GameHolder.getGame().images);
            this.buttonPanel.spriteAt(0).set(45, 504, 0, 10, 11, 1, 2, 0, 1);
            this.buttonPanel.spriteAt(1).set(348, 504, 0, 10, 11, 1, 3, 0, 1);
            if (GameHolder.getGame().menu.loggedIn) {
                this.buttonPanel.spriteAt(2).set(728, 536, 4, 5, 6, 2, 4, 9, 1);
                this.buttonPanel.spriteAt(3).set(832, 536, 4, 5, 6, 2, 4, 13, 1);
                this.buttonPanel.spriteAt(6).reset();
            } else {
                this.buttonPanel.spriteAt(2).reset();
                this.buttonPanel.spriteAt(3).reset();
                this.buttonPanel.spriteAt(6).set(744, 514, 0, 45, 46, 0, 0, 0, 0);
            }
            this.buttonPanel.spriteAt(4).set(760, 616, 0, 22, 22, 0, 0, 0, 0);
            this.buttonPanel.spriteAt(5).set(832, 616, 0, 21, 21, 0, 0, 0, 0);
            // The panel stays hidden here unless highlightEnabled is set.
            if (!this.highlightEnabled) {
                this.buttonPanel.hideAll();
            }
        }
    }

    @Override
    void draw() {
        SpriteBatch spriteBatch = SpriteBatch.getInstance();
        SpriteSheet[] sheets = GameHolder.getGame().images;
        spriteBatch.resetZoom();
        // This centres the 960-wide layout: at width 1136 the offset is 88, while at 960 or less
        // it is 0 or negative and the else branch draws at fixed size.
        int offset = (GameHolder.getGame().width - 960) / 2;
        spriteBatch.setOffset(offset, -40);
        spriteBatch.setColorAlpha(255, 255, 255, 255);
        if (offset > 0) {
            // The width 1136 - (88 - offset) equals 1048 + offset, so at width 1136 it is 1136.
            spriteBatch.drawTextureFrame(sheets[0], -offset, -1, 1136 - (88 - offset), 721, 8);
            spriteBatch.drawTextureFrame(sheets[0], -offset, 0, 18, 720, 7);
            spriteBatch.drawTextureFrame(sheets[0], GameHolder.getGame().width - offset, 0, -18, 720, 7);
            spriteBatch.drawTextureFrame(sheets[1], 8 - offset, 56, GameHolder.getGame().width - 16, 288, 109);
        } else {
            spriteBatch.drawTextureFrame(sheets[0], 0, -1, 960, 721, 8);
            spriteBatch.drawTextureFrame(sheets[0], 0, 0, 18, 720, 7);
            spriteBatch.drawTextureFrame(sheets[0], 960, 0, -18, 720, 7);
            spriteBatch.drawTextureFrame(sheets[1], 8, 56, 944, 288, 109);
        }
        spriteBatch.setOffset(offset, -40);
        spriteBatch.setTintAlpha(255);
        spriteBatch.drawTextureFrameUnscaled(sheets[2], 20, 44, 101);
        spriteBatch.drawTextureFrameUnscaled(sheets[2], 96, 72, 46);
        // Scores above 129 are shown as 129.
        DrawHelper.drawStageNumber(this.score > 129 ? 129 : this.score, 244, 64, sheets[2], 100);
        spriteBatch.drawTextureFrameUnscaled(sheets[2], 96, 116, 107);
        spriteBatch.drawTextureFrameUnscaled(sheets[2], 96, 204, 106);
        spriteBatch.drawTextureFrameUnscaled(sheets[2], 96, 160, 130);
        spriteBatch.drawTextureFrameUnscaled(sheets[2], 321, 160, 131);
        spriteBatch.drawTextureFrame(sheets[2], 56, 240, 850, 2, 112);
        spriteBatch.drawTextureFrameUnscaled(sheets[2], 64, 250, 108);
        spriteBatch.drawTextureFrameUnscaled(sheets[2], 64, 364, 102);
        if (this.getState() == 1) {
            // In state 1 every figure shows at once. The count-up branch below reveals the rows at
            // frames 16, 31, 46 and 61 and the total at 91.
            DrawHelper.drawSpriteRowAligned(this.bonusPoints, 871, 64, 1, sheets[2], 0, -4, 1, 48);
            DrawHelper.drawSpriteRowAligned(this.comboBonus, 871, 108, 1, sheets[2], 0, -4, 1, 48);
            DrawHelper.drawSpriteRowAligned(this.timeBonus, 871, 152, 1, sheets[2], 0, -4, 1, 48);
            DrawHelper.drawSpriteRowAligned(this.tapBonus, 871, 196, 1, sheets[2], 0, -4, 1, 48);
            // The total alternates digit art every two frames: animFrame % 4 of 0 or 1 uses frame
            // 81, and 2 or 3 uses 91. At the 48 cap, 48 % 4 is 0, so the total stays on 81.
            if (this.animFrame % 4 <= 1) {
                DrawHelper.drawSpriteRowAligned(this.totalScore, 872, 268, 1, sheets[2], 81, -4, 0, 0);
            } else {
                DrawHelper.drawSpriteRowAligned(this.totalScore, 872, 268, 1, sheets[2], 91, -4, 0, 0);
            }
            // Each table row steps 30 right and 48 down. For example, row 2 draws label frame 111
            // at (372, 456) and its total at x 891.
            int row = 0;
            while (row < 3) {
                spriteBatch.drawTextureFrameUnscaled(sheets[2], row * 30 + 312, row * 48 + 360, row + 109);
                // the newly reached rank blinks
                if (this.rank == row && this.animFrame % 4 < 2) {
                    DrawHelper.drawSpriteRow(this.rankScores[row][4], row * 30 + 831, row * 48 + 360, 1, sheets[2], 81, -6, 50);
                } else if (this.rank != row) {
                    DrawHelper.drawSpriteRow(this.rankScores[row][4], row * 30 + 831, row * 48 + 360, 1, sheets[2], 81, -6, 50);
                }
                ++row;
            }
        } else if (!this.fadingIn) {
            if (this.timer > 15) {
                DrawHelper.drawSpriteRowAligned(this.bonusPoints, 871, 64, 1, sheets[2], 0, -4, 1, 48);
            }
            if (this.timer > 30) {
                DrawHelper.drawSpriteRowAligned(this.comboBonus, 871, 108, 1, sheets[2], 0, -4, 1, 48);
            }
            if (this.timer > 45) {
                DrawHelper.drawSpriteRowAligned(this.timeBonus, 871, 152, 1, sheets[2], 0, -4, 1, 48);
            }
            if (this.timer > 60) {
                DrawHelper.drawSpriteRowAligned(this.tapBonus, 871, 196, 1, sheets[2], 0, -4, 1, 48);
            }
            if (this.timer > 90) {
                DrawHelper.drawSpriteRowAligned(this.totalScore, 872, 268, 1, sheets[2], 81, -4, 0, 0);
            }
        }
        this.buttonPanel.render();
        // This sprite appears only for signed-in players, once the count-up has finished or a
        // choice is pending.
        if ((!this.fadingIn && this.timer > 90 || this.selectedChoice != -1) && GameHolder.getGame().menu.loggedIn) {
            spriteBatch.drawTextureFrameUnscaled(sheets[0], 793, 491, 44);
        }
        // The close transition uses the same timer that update compares with closeAnim's duration.
        if (this.selectedChoice != -1) {
            DrawHelper.drawCloseTransition(this.timer);
        }
        if (this.fadingIn) {
            DrawHelper.drawOpenTransition(this.timer);
        }
    }

    /**
     * Updates the unlocked level, pushes pending achievements when signed in, and raises
     * bestScore. It then inserts the run into the three-row table, saving the game before every
     * return, and returns the row reached (0 to 2) or 3 when the total does not beat the third
     * entry.
     */
    int recordRank() {
        int place = 3;
        // The level is score / 5, capped at 25: a score of 63 gives 12 and 130 gives 26, then 25.
        // It is only ever raised.
        if (this.score / 5 > GameHolder.getGame().menu.unlockedLevel) {
            GameHolder.getGame().menu.unlockedLevel = this.score / 5;
            if (GameHolder.getGame().menu.unlockedLevel >= 25) {
                GameHolder.getGame().menu.unlockedLevel = 25;
            }
        }
        if (GameServices.getInstance().isSignedIn()) {
            for (int i = 0; i < 6; ++i) {
                // An achievement is sent only when its achieved and submitted values differ.
                if (GameHolder.getGame().menu.achieved[i] == GameHolder.getGame().menu.submitted[i]) continue;
                String[] achievementIds = new String[]{"YOUR_ACHIEVEMENT_ID_1", "YOUR_ACHIEVEMENT_ID_2", "YOUR_ACHIEVEMENT_ID_3", "YOUR_ACHIEVEMENT_ID_4", "YOUR_ACHIEVEMENT_ID_5", "YOUR_ACHIEVEMENT_ID_6"};
                GameServices.getInstance().unlockAchievement(achievementIds[i]);
            }
        }
        if (GameHolder.getGame().menu.bestScore < this.totalScore) {
            GameHolder.getGame().menu.bestScore = this.totalScore;
        }
        int[] swap = new int[5];
        // The test is strict, so a total equal to the third entry does not enter the table.
        if (this.rankScores[2][4] < this.totalScore) {
            this.rankScores[2][0] = this.score;
            this.rankScores[2][1] = this.comboBonus;
            this.rankScores[2][2] = this.timeBonus;
            this.rankScores[2][3] = this.tapBonus;
            this.rankScores[2][4] = this.totalScore;
            // move the new entry up while it beats the one above
            place = 2;
            // Example: totals 500, 300, 100 and a new 400. Row 2 becomes 400; 300 < 400 swaps it
            // to row 1; 500 >= 400 stops, returning 1.
            while (place > 0) {
                // Using >= keeps an equal older total above the new one.
                if (this.rankScores[place - 1][4] >= this.rankScores[place][4]) {
                    GameHolder.getGame().saveGame();
                    return place;
                }
                for (int i = 0; i < 5; ++i) {
                    swap[i] = this.rankScores[place][i];
                    this.rankScores[place][i] = this.rankScores[place - 1][i];
                    this.rankScores[place - 1][i] = swap[i];
                }
                --place;
            }
            GameHolder.getGame().saveGame();
            return 0;
        }
        GameHolder.getGame().saveGame();
        return place;
    }
}
