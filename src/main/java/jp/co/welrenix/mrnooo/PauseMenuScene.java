/*
 * Runs a menu scene shown over or after the stage. update polls network and sign-in results, acts
 * on taps through the sprite board's focus index, and queues scene changes that fire once a close
 * animation ends. draw paints the layout for the current sub-state, then any open or close
 * transition. enterState resets per-state fields and uses the previous scene in history to decide
 * whether Resume and Retry are offered. The layout editor keeps two rows of three x positions that
 * survive re-entry and are copied onto the stage board's sprites 0 to 2 on resume. Input is locked
 * while dialogOpen, ready or waitingForNetwork is set.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;
import jp.co.welrenix.anim.FetchStatus;
import jp.co.welrenix.ranking.LocalizedStrings;
import jp.co.welrenix.lib.games.GameServices;

/**
 * Menu scene driven by a sub-state index read through getState(): 0 is the intro fade, 1 the main
 * button menu, 2 the button layout editor and 3 the screen opened from sprite 11. update does the
 * per-frame logic and draw does the drawing.
 */
public class PauseMenuScene extends Scene {
	/**
	 * inSequence, sequenceStep and sequenceSub track the hidden tap sequence in update. Only
	 * enterState resets the two counters, so once a sequence is broken it cannot start again until
	 * state 0, 1 or 3 is entered.
	 */
	boolean inSequence;
	int sequenceStep;
	int sequenceSub;
	/**
	 * Set from the start of a games or Facebook fetch until networkCallback reports 1 or 2; while
	 * it is set, update does nothing else.
	 */
	boolean waitingForNetwork;
	/**
	 * While true, update skips all input handling; enterState clears it on state 0.
	 */
	boolean webViewOpen;
	/**
	 * Counts frames for the state 0 intro and, once pendingAction is set, for the close animation.
	 * draw reads it for the alpha ramp and both transitions, so it is reset to 0 whenever an
	 * action is queued.
	 */
	int frameCounter;
	/**
	 * -1 means no scene change is queued; any other value is the index handed to openSceneByIndex
	 * once frameCounter reaches closeAnim's duration.
	 */
	int pendingAction;
	/**
	 * Set when the scene is opened from outside the stage and cleared when the intro ends; while
	 * it is true, draw overlays the open transition.
	 */
	boolean fadingIn;
	/**
	 * True when the previous scene in history is not 1, the stage; it selects the intro path and
	 * keeps sprites 0 and 1 inactive.
	 */
	boolean openedFromMenu;
	/**
	 * Horizontal shift that centers the 960-wide layout, (width - 960) / 2, computed on state 0; a
	 * 1136-wide screen gives 88.
	 */
	int centerOffset;
	/**
	 * When true, buildButtons shows sprite 11 and deactivates sprite 10; enterState sets it to
	 * false on state 0.
	 */
	boolean extraOptionEnabled;
	/**
	 * Whether the editor's layout sprites are enabled. false matches sprite 13 being chosen, and
	 * true matches sprite 14 or 15 depending on selectedIndex.
	 */
	boolean optionsShown;
	/**
	 * Row of buttonXPositions in use, 0 or 1, chosen through sprites 14 and 15.
	 */
	int selectedIndex;
	SpriteBoard spriteList;
	/**
	 * Last sign-in state shown on sprite 7. update compares it with GameServices every frame, so
	 * the frame is swapped only when the state changes.
	 */
	boolean signedIn;
	/**
	 * Filled by fetchDefault and polled by update: 1 opens the fetched page, 2 shows the error
	 * message, and any other value keeps waiting.
	 */
	FetchStatus networkCallback;
	/**
	 * Two layouts of three x positions for the stage buttons, stored with the centering offset
	 * included; -1 marks a row that has not been given defaults yet.
	 */
	int[][] buttonXPositions;

	public PauseMenuScene() {
		this.spriteList = new SpriteBoard();
		this.signedIn = false;
		this.networkCallback = new FetchStatus();
		this.buttonXPositions = new int[][] {{-1, -1, -1}, {-1, -1, -1}};
	}
	
	@Override
	void update() {
		// The fetch result is checked before anything else, and while waiting none of the menu
		// logic below runs, so taps are ignored until the callback settles.
		if (this.waitingForNetwork) {
			if (this.networkCallback.getValue() == 1) {
				LocalizedStrings.getInstance().hideProgress();
				this.waitingForNetwork = false;
				LocalizedStrings.getInstance().openFetchedPage();
			} else if (this.networkCallback.getValue() == 2) {
				LocalizedStrings.getInstance().hideProgress();
				this.waitingForNetwork = false;
				LocalizedStrings.getInstance().enqueueMessage(LocalizedStrings.lookupString("error"));
			}
		} else {
			// Polling every frame lets sprite 7 follow sign-ins and sign-outs made in case 7 or
			// anywhere else: frame 24 when signed out, 25 when signed in.
			if (this.signedIn && !GameServices.getInstance().isSignedIn()) {
				this.spriteList.spriteAt(7).set(668, 264, 0, 24, 24, 0, 0, 0, 0);
				this.signedIn = false;
			} else if (!this.signedIn && GameServices.getInstance().isSignedIn()) {
				this.spriteList.spriteAt(7).set(668, 264, 0, 25, 25, 0, 0, 0, 0);
				this.signedIn = true;
			}
			// No input or transitions are handled while a web view is open, a dialog is
			// open, or ready is set.
			if (!this.webViewOpen && !GameHolder.getGame().dialogOpen && !GameHolder.getGame().ready) {
			this.spriteList.update();
			// Once a menu action is queued, the only thing left to do is count frames until the
			// fade-out ends, then open that scene. The buttons are already hidden.
			if (this.pendingAction != -1) {
				// frameCounter was reset to 0 when the action was queued, so the scene opens on
				// the frame where the count reaches closeAnim's duration; meanwhile draw renders
				// the close transition from the same counter.
				++this.frameCounter;
				if (this.frameCounter >= GameHolder.getGame().stage.closeAnim.getDuration()) {
					GameHolder.getGame().openSceneByIndex(this.pendingAction);
                                        }
				}
			else {
				if (this.getState() == 0) {
					++this.frameCounter;
					// Opened from the stage, the intro lasts 6 frames, which matches the
					// 0..252 alpha ramp in draw (frameCounter * 42). Opened from elsewhere, it
					// waits for the fade-in to end instead.
					if (this.frameCounter >= 6 && !this.openedFromMenu) {
						// Reaching state 1 shows the whole board, and then applies the same
						// deactivation of sprite 10 that buildButtons applies.
						this.select(1);
						this.spriteList.showAll();
						if (this.extraOptionEnabled) {
							this.spriteList.deactivate(10);
                                                }
                                        }
					else if (this.openedFromMenu && this.frameCounter >= GameHolder.getGame().stage.openAnim.getDuration()) {
						this.fadingIn = false;
						this.select(1);
						this.spriteList.showAll();
						// Opened from outside the stage, Resume (0) and Retry (1) stay inactive,
						// so only Main Menu (2) works.
						if (this.openedFromMenu) {
							this.spriteList.deactivate(0);
							this.spriteList.deactivate(1);
                                                }
						if (this.extraOptionEnabled) {
							this.spriteList.deactivate(10);
                                                }
                                        }
                                }
				// Slots are refreshed before both the tap sequence and the back check read
				// isAnySlotJustReleased.
				GameHolder.getGame().updateSlots();
				// Hidden tap sequence over sprites 0 and 1
				if (this.getState() == 1 && GameHolder.getGame().isAnySlotJustReleased()) {
					// Each released tap is tested against sprite 0, then sprite 1. The full
					// sequence is five taps on sprite 1 (sequenceStep 0 to 5), seven on sprite 0
					// (sequenceSub 0 to 7), then five more on sprite 1 (sequenceStep 5 to 10),
					// which sets the menu's unlockedLevel to 25.
					for (int j = 0; j < 2; ++j) {
						// hitBox.right and bottom are added to left and top, so they act as width
						// and height; the tap point must lie strictly inside that box.
						if (this.spriteList.spriteAt(j).hitBox.left < GameHolder.getGame().getMainSlotX() && this.spriteList.spriteAt(j).hitBox.left + this.spriteList.spriteAt(j).hitBox.right > GameHolder.getGame().getMainSlotX() && this.spriteList.spriteAt(j).hitBox.top < GameHolder.getGame().getMainSlotY() && this.spriteList.spriteAt(j).hitBox.top + this.spriteList.spriteAt(j).hitBox.bottom > GameHolder.getGame().getMainSlotY()) {
							if (!this.inSequence && this.sequenceStep == 0 && this.sequenceSub == 0 && j == 1) {
								this.inSequence = true;
								++this.sequenceStep;
							}
							else if (this.inSequence && this.sequenceStep < 5 && this.sequenceSub == 0 && j == 1) {
								++this.sequenceStep;
							}
							else if (this.inSequence && this.sequenceStep == 5 && this.sequenceSub < 7 && j == 0) {
								++this.sequenceSub;
							}
							else if (this.inSequence && this.sequenceSub == 7 && this.sequenceStep < 10 && j == 1) {
								++this.sequenceStep;
								if (this.sequenceStep == 10 && this.sequenceSub == 7) {
									GameHolder.getGame().menu.unlockedLevel = 25;
                                                                        }
                                                                }
							else {
								// A tap on either sprite that does not fit the next step ends the
								// sequence.
								this.inSequence = false;
                                                        }
							// Stopping after a hit keeps one tap from counting for both sprites.
							break;
                                                }
						else if (j == 1) {
							// A tap that misses both sprites also ends the sequence; this check
							// waits for j == 1 so that sprite 0 has been tested first.
							this.inSequence = false;
                                                }
					}
                                }
				// Each case acts on the sprite index reported by the board's focus; indexes
				// without a case fall to default and do nothing.
				switch (this.spriteList.getFocusIndex()) {
				default: {
                                        		break;
                                                }
				case 0: {
						// Resume. Because every state change calls stop(-1), a track is started
						// here unless the stage is in state 3, 4 or 6, is finished, or is in state
						// 2 on stage 129. Stages 125 to 128 get track 0, an active boss outside
						// state 2 gets track 1, and everything else gets track 0.
						GameHolder.getGame().saveGame();
						this.spriteList.hideAll();
						if (GameHolder.getGame().stage.getState() != 3 && GameHolder.getGame().stage.getState() != 4 && GameHolder.getGame().stage.getState() != 6 && !GameHolder.getGame().stage.finished && (GameHolder.getGame().stage.getState() != 2 || GameHolder.getGame().stage.stageNo != 129)) {
							if (GameHolder.getGame().stage.stageNo >= 125 && GameHolder.getGame().stage.stageNo < 129) {
								SoundManager.getInstance().play(0);
							} else if (GameHolder.getGame().stage.bossActive && GameHolder.getGame().stage.getState() != 2) {
								SoundManager.getInstance().play(1);
							} else {
								SoundManager.getInstance().play(0);
                                                        }
                                                }
						// The scene is popped before the stage buttons are placed, so that
						// loadSceneSheets and the board work on the stage that has been
						// returned to.
						GameHolder.getGame().popScene();
						GameHolder.getGame().clearSlots();
						DrawHelper.loadSceneSheets(GameHolder.getGame().getCurrentScene());
						// The edited layout takes effect here: stage sprites 0 to 2 get the x
						// values of the row picked by selectedIndex, which are used as stored
						// because they already include the centering offset.
						GameHolder.getGame().stage.board.spriteAt(0).set(this.buttonXPositions[this.selectedIndex][0], 631, 0, 38, 39, 0, 0, 0, 0);
						GameHolder.getGame().stage.board.spriteAt(1).set(this.buttonXPositions[this.selectedIndex][1], 631, 0, 38, 39, 0, 0, 0, 0, 2);
						GameHolder.getGame().stage.board.spriteAt(2).set(this.buttonXPositions[this.selectedIndex][2], 631, 0, 42, 43, 0, 0, 0, 0);
						break;
                                                }
				case 1: {
						GameHolder.getGame().saveGame();
						this.spriteList.hideAll();
						this.frameCounter = 0;
						// Actions 1 and 0 are delayed so the fade counter drawn in draw can run
						// first.
						this.pendingAction = 1;
						break;
                                                }
				case 2: {
						// Main Menu queues scene 0 the same way as Retry queues scene 1; when
						// opened from elsewhere, it is the only one of the three still active.
						GameHolder.getGame().saveGame();
						this.spriteList.hideAll();
						this.frameCounter = 0;
						this.pendingAction = 0;
						break;
                                                }
				/* Music Toggle */
				case 3: {
						// Music and SE each flip their own paused flag from its current value, so
						// repeated taps alternate, and both confirm with sound 3.
						SoundManager.getInstance().setMusicPaused(!SoundManager.getInstance().isMusicPaused());
						SoundManager.getInstance().play(3);
						break;
                                                }
				/* SE Toggle */
				case 4: {
						SoundManager.getInstance().setSePaused(!SoundManager.getInstance().isSePaused());
						SoundManager.getInstance().play(3);
						break;
                                                }
				/* Games service login */
				case 5: {
						// Without a network no fetch is started; the dialog gets a single button,
						// the yes string, so its listener only ever receives button index 0.
						if (!LocalizedStrings.isNetworkAvailable()) {
							GameHolder.getGame().dialogOpen = true;
							String[] buttons = {LocalizedStrings.lookupString("yes")};
							// While the dialog is open, the whole menu is locked until the dialog listener
							// clears dialogOpen.
							LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new NetworkDialogListener(this));
						} else {
							// waitingForNetwork is set before the fetch begins, so from the next
							// frame update polls networkCallback instead of handling input.
							this.waitingForNetwork = true;
							LocalizedStrings.getInstance().showProgress(LocalizedStrings.lookupString("connecting"));
							// The result comes back through networkCallback and is polled at the
							// top of update.
							LocalizedStrings.getInstance().fetchDefault("games", this.networkCallback);
                                                        }
						break;
                                                }
				/* Facebook login */
				case 6: {
						// Same flow as the games service case, using the facebook key and its own
						// dialog listener.
						if (!LocalizedStrings.isNetworkAvailable()) {
							GameHolder.getGame().dialogOpen = true;
							String[] buttons = {LocalizedStrings.lookupString("yes")};
							LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new FacebookLoginAlertListener(this));
						} else {
							this.waitingForNetwork = true;
							LocalizedStrings.getInstance().showProgress(LocalizedStrings.lookupString("connecting"));
							LocalizedStrings.getInstance().fetchDefault("facebook", this.networkCallback);
                                                        }
						break;
                                                }
				/* Sign in or out */
				case 7: {
						// Sound 3 plays before the network check, so it is heard even when the
						// dialog appears. With a network, the current state picks sign-in or
						// sign-out, and sprite 7's frame follows on a later frame through the poll
						// at the top of update.
						SoundManager.getInstance().play(3);
						if (!LocalizedStrings.isNetworkAvailable()) {
							GameHolder.getGame().dialogOpen = true;
							String[] buttons = {LocalizedStrings.lookupString("yes")};
							LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new SignInOutAlertListener(this));
						} else if (!GameServices.getInstance().isSignedIn()) {
							GameServices.getInstance().signIn();
						} else {
							GameServices.getInstance().signOut();
                                                        }
						break;
                                                }
				/* Options open */
				case 10: {
						// Opens the editor (state 2). Sprites 0 to 11 are cleared, sprite 12
						// becomes the back button at sprite 1's position, 13 to 15 choose off, row
						// 0 or row 1, and 17 to 19 stand for the three stage buttons.
						this.select(2);
						this.spriteList.spriteAt(0).reset();
						this.spriteList.spriteAt(1).reset();
						this.spriteList.spriteAt(2).reset();
						this.spriteList.spriteAt(3).reset();
						this.spriteList.spriteAt(4).reset();
						this.spriteList.spriteAt(5).reset();
						this.spriteList.spriteAt(6).reset();
						this.spriteList.spriteAt(7).reset();
						this.spriteList.spriteAt(8).reset();
						this.spriteList.spriteAt(9).reset();
						this.spriteList.spriteAt(10).reset();
						this.spriteList.spriteAt(11).reset();
						this.spriteList.spriteAt(12).set(348, 502, 0, 10, 11, 1, 4, 0, 1);
						// Exactly one of sprites 13, 14 and 15 gets true: 13 when options are off,
						// otherwise the one matching selectedIndex.
						this.spriteList.spriteAt(13).set(172, 160, 0, !this.optionsShown, 0, 14, 15, 5);
						this.spriteList.spriteAt(14).set(388, 160, 0, this.optionsShown ? (this.selectedIndex == 0) : false, 0, 14, 15, 42);
						this.spriteList.spriteAt(15).set(604, 160, 0, this.optionsShown ? (this.selectedIndex == 1) : false, 0, 14, 15, 43);
						this.spriteList.spriteAt(16).set(348, 248, 0, 10, 11, 1, 10, 0, 1);
						// Stored x values include the centering offset, so it is subtracted for
						// the editor. With width 1136 the offset is 88, and the defaults 6, 1016
						// and 902 become -82, 928 and 814.
						this.spriteList.spriteAt(17).set(this.buttonXPositions[this.selectedIndex][0] - (GameHolder.getGame().width - 960) / 2, 344, 0, 38, 39);
						this.spriteList.spriteAt(18).set(this.buttonXPositions[this.selectedIndex][1] - (GameHolder.getGame().width - 960) / 2, 344, 0, 38, 39, 2);
						this.spriteList.spriteAt(19).set(this.buttonXPositions[this.selectedIndex][2] - (GameHolder.getGame().width - 960) / 2, 344, 0, 42, 43);
						// With options off, the layout sprites stay inactive and draw dims the bar
						// over them.
						if (!this.optionsShown) {
							this.spriteList.deactivate(16);
							this.spriteList.deactivate(17);
							this.spriteList.deactivate(18);
							this.spriteList.deactivate(19);
                                                }
						if (this.optionsShown) {
							GameHolder.getGame().labels[50].setText(LocalizedStrings.lookupString("option_2"), 32);
							GameHolder.getGame().labels[51].setText(LocalizedStrings.lookupString("option_3"), 32);
                                                }
                                else {
							GameHolder.getGame().labels[50].setText(LocalizedStrings.lookupString("option_1"), 32);
							GameHolder.getGame().labels[51].setText(LocalizedStrings.lookupString("option_3"), 32);
                                                }
						break;
                                                }
				case 11: {
						// State 3 keeps only sprite 12, as its back button; draw supplies the rest
						// of that screen from images[5] and labels 44 to 49.
						this.select(3);
						this.spriteList.spriteAt(0).reset();
						this.spriteList.spriteAt(1).reset();
						this.spriteList.spriteAt(2).reset();
						this.spriteList.spriteAt(3).reset();
						this.spriteList.spriteAt(4).reset();
						this.spriteList.spriteAt(5).reset();
						this.spriteList.spriteAt(6).reset();
						this.spriteList.spriteAt(7).reset();
						this.spriteList.spriteAt(8).reset();
						this.spriteList.spriteAt(9).reset();
						this.spriteList.spriteAt(10).reset();
						this.spriteList.spriteAt(11).reset();
						this.spriteList.spriteAt(12).set(348, 502, 0, 10, 11, 1, 4, 0, 1);
						this.spriteList.spriteAt(13).reset();
						this.spriteList.spriteAt(14).reset();
						this.spriteList.spriteAt(15).reset();
						this.spriteList.spriteAt(16).reset();
						this.spriteList.spriteAt(17).reset();
						this.spriteList.spriteAt(18).reset();
						this.spriteList.spriteAt(19).reset();
						break;
                                                }
				case 12: {
						// Back from the editor or from state 3. The edited x values are saved,
						// with the offset added back, only in state 2; then the main menu is
						// rebuilt, with Resume and Retry made inactive again when opened from
						// elsewhere.
						if (this.getState() == 2) {
							this.buttonXPositions[this.selectedIndex][0] = this.spriteList.spriteAt(17).getX() + (GameHolder.getGame().width - 960) / 2;
							this.buttonXPositions[this.selectedIndex][1] = this.spriteList.spriteAt(18).getX() + (GameHolder.getGame().width - 960) / 2;
							this.buttonXPositions[this.selectedIndex][2] = this.spriteList.spriteAt(19).getX() + (GameHolder.getGame().width - 960) / 2;
                                                }
						this.select(1);
						this.buildButtons();
						if (this.openedFromMenu) {
							this.spriteList.deactivate(0);
							this.spriteList.deactivate(1);
                                                }
						break;
                                                }
				case 13: {
						// Switching options off first saves the current row from sprites 17 to 19
						// if options were on, so edits made before the switch are kept.
						if (this.optionsShown) {
							this.buttonXPositions[this.selectedIndex][0] = this.spriteList.spriteAt(17).getX() + (GameHolder.getGame().width - 960) / 2;
							this.buttonXPositions[this.selectedIndex][1] = this.spriteList.spriteAt(18).getX() + (GameHolder.getGame().width - 960) / 2;
							this.buttonXPositions[this.selectedIndex][2] = this.spriteList.spriteAt(19).getX() + (GameHolder.getGame().width - 960) / 2;
                                                }
						this.optionsShown = false;
						if (!this.optionsShown) {
							this.spriteList.deactivate(16);
							this.spriteList.deactivate(17);
							this.spriteList.deactivate(18);
							this.spriteList.deactivate(19);
                                                }
						GameHolder.getGame().labels[50].setText(LocalizedStrings.lookupString("option_1"), 32);
						GameHolder.getGame().labels[51].setText(LocalizedStrings.lookupString("option_3"), 32);
						break;
                                                }
				case 14: {
						// The old row is saved before selectedIndex changes, and then the sprites
						// load the new row. For example, editing row 1 and then tapping sprite 14
						// writes row 1 back and shows row 0.
						if (this.optionsShown) {
							this.buttonXPositions[this.selectedIndex][0] = this.spriteList.spriteAt(17).getX() + this.centerOffset;
							this.buttonXPositions[this.selectedIndex][1] = this.spriteList.spriteAt(18).getX() + this.centerOffset;
							this.buttonXPositions[this.selectedIndex][2] = this.spriteList.spriteAt(19).getX() + this.centerOffset;
                                                }
						this.optionsShown = true;
						this.selectedIndex = 0;
						this.spriteList.show(16);
						this.spriteList.spriteAt(17).set(this.buttonXPositions[this.selectedIndex][0] - this.centerOffset, 344, 0, 38, 39);
						this.spriteList.spriteAt(18).set(this.buttonXPositions[this.selectedIndex][1] - this.centerOffset, 344, 0, 38, 39, 2);
						this.spriteList.spriteAt(19).set(this.buttonXPositions[this.selectedIndex][2] - this.centerOffset, 344, 0, 42, 43);
						GameHolder.getGame().labels[50].setText(LocalizedStrings.lookupString("option_2"), 32);
						GameHolder.getGame().labels[51].setText(LocalizedStrings.lookupString("option_3"), 32);
						break;
                                                }
				case 15: {
						// Same as the previous case, but it selects row 1.
						if (this.optionsShown) {
							this.buttonXPositions[this.selectedIndex][0] = this.spriteList.spriteAt(17).getX() + this.centerOffset;
							this.buttonXPositions[this.selectedIndex][1] = this.spriteList.spriteAt(18).getX() + this.centerOffset;
							this.buttonXPositions[this.selectedIndex][2] = this.spriteList.spriteAt(19).getX() + this.centerOffset;
                                                }
						this.optionsShown = true;
						this.selectedIndex = 1;
						this.spriteList.show(16);
						this.spriteList.spriteAt(17).set(this.buttonXPositions[this.selectedIndex][0] - this.centerOffset, 344, 0, 38, 39);
						this.spriteList.spriteAt(18).set(this.buttonXPositions[this.selectedIndex][1] - this.centerOffset, 344, 0, 38, 39, 2);
						this.spriteList.spriteAt(19).set(this.buttonXPositions[this.selectedIndex][2] - this.centerOffset, 344, 0, 42, 43);
						GameHolder.getGame().labels[50].setText(LocalizedStrings.lookupString("option_2"), 32);
						GameHolder.getGame().labels[51].setText(LocalizedStrings.lookupString("option_3"), 32);
						break;
                                                }
				/* Reset button positions to defaults */
				case 16: {
						// Restores defaults for the chosen row only: with width 960 they are 6,
						// 840 and 726, and the editor sprites are moved to match.
						this.buttonXPositions[this.selectedIndex][0] = 6;
						this.buttonXPositions[this.selectedIndex][1] = GameHolder.getGame().width - 114 - 6;
						this.buttonXPositions[this.selectedIndex][2] = GameHolder.getGame().width - 114 - 6 - 114;
						this.spriteList.spriteAt(17).set(this.buttonXPositions[this.selectedIndex][0] - this.centerOffset, 344, 0, 38, 39);
						this.spriteList.spriteAt(18).set(this.buttonXPositions[this.selectedIndex][1] - this.centerOffset, 344, 0, 38, 39, 2);
						this.spriteList.spriteAt(19).set(this.buttonXPositions[this.selectedIndex][2] - this.centerOffset, 344, 0, 42, 43);
						break;
                                                }
                                }
				// Back is handled on the frame the tap ends, through sprites 0 or 12, or through
				// sprite 2 when opened from elsewhere. In the editor it saves and returns to the
				// menu. Otherwise it leaves the scene.
				if (!GameHolder.getGame().isAnySlotJustReleased() && GameHolder.getGame().isBackKeyPressed() && (this.spriteList.sprites[0].visible || this.spriteList.sprites[12].visible || (this.openedFromMenu && this.spriteList.sprites[2].visible))) {
					if (this.getState() == 2) {
						if (this.getState() == 2) {
							this.buttonXPositions[this.selectedIndex][0] = this.spriteList.spriteAt(17).getX() + (GameHolder.getGame().width - 960) / 2;
							this.buttonXPositions[this.selectedIndex][1] = this.spriteList.spriteAt(18).getX() + (GameHolder.getGame().width - 960) / 2;
							this.buttonXPositions[this.selectedIndex][2] = this.spriteList.spriteAt(19).getX() + (GameHolder.getGame().width - 960) / 2;
                                                }
						this.select(1);
						this.buildButtons();
						if (this.openedFromMenu) {
							this.spriteList.deactivate(0);
							this.spriteList.deactivate(1);
                                                }
					}
					else if (this.openedFromMenu) {
						// Opened from elsewhere, Back acts like Main Menu and also plays sound 3.
						GameHolder.getGame().saveGame();
						SoundManager.getInstance().play(3);
						this.spriteList.hideAll();
						this.frameCounter = 0;
						this.pendingAction = 0;
					}
					else {
						// From the stage, Back repeats the Resume steps, including the choice of
						// music.
						GameHolder.getGame().saveGame();
						this.spriteList.hideAll();
						if (GameHolder.getGame().stage.getState() != 3 && GameHolder.getGame().stage.getState() != 4 && GameHolder.getGame().stage.getState() != 6 && !GameHolder.getGame().stage.finished && (GameHolder.getGame().stage.getState() != 2 || GameHolder.getGame().stage.stageNo != 129)) {
							if (GameHolder.getGame().stage.stageNo >= 125 && GameHolder.getGame().stage.stageNo < 129) {
								SoundManager.getInstance().play(0);
							} else if (GameHolder.getGame().stage.bossActive && GameHolder.getGame().stage.getState() != 2) {
								SoundManager.getInstance().play(1);
							} else {
								SoundManager.getInstance().play(0);
                                                        }
                                                }
						GameHolder.getGame().popScene();
						GameHolder.getGame().clearSlots();
						DrawHelper.loadSceneSheets(GameHolder.getGame().getCurrentScene());
						// On this path the stage buttons are read from the pause menu's layout rather
						// than from this scene's copy.
						GameHolder.getGame().stage.board.spriteAt(0).set(GameHolder.getGame().pauseMenu.buttonXPositions[GameHolder.getGame().pauseMenu.selectedIndex][0], 631, 0, 38, 39, 0, 0, 0, 0);
						GameHolder.getGame().stage.board.spriteAt(1).set(GameHolder.getGame().pauseMenu.buttonXPositions[GameHolder.getGame().pauseMenu.selectedIndex][1], 631, 0, 38, 39, 0, 0, 0, 0, 2);
						GameHolder.getGame().stage.board.spriteAt(2).set(GameHolder.getGame().pauseMenu.buttonXPositions[GameHolder.getGame().pauseMenu.selectedIndex][2], 631, 0, 42, 43, 0, 0, 0, 0);
                                        }
                                }
                        }
			}
		}
	}
	
	@Override
	void enterState(int index, int extra) {
		// stop(-1) is called on every state change, including returns to state 1 from the editor.
		super.enterState(index, extra);
		SoundManager.getInstance().stop(-1);
		if (this.getState() == 0) {
			for (int i = 0; i < 2; ++i) {
				// Only rows still at -1 from the constructor get defaults, so edited layouts
				// survive later visits; with width 1136 a row becomes 6, 1016 and 902.
				if (this.buttonXPositions[i][0] == -1) {
					this.buttonXPositions[i][0] = 6;
					this.buttonXPositions[i][1] = GameHolder.getGame().width - 114 - 6;
					this.buttonXPositions[i][2] = GameHolder.getGame().width - 114 - 6 - 114;
                                }
                        }
			GameHolder.getGame().clearSlots();
			this.webViewOpen = false;
			this.centerOffset = (GameHolder.getGame().width - 960) / 2;
			DrawHelper.loadSceneSheets(2);
			this.frameCounter = 0;
			// -1 means nothing is pending, which also keeps draw from showing the close
			// transition.
			this.pendingAction = -1;
			this.fadingIn = false;
			this.openedFromMenu = false;
			this.inSequence = false;
			this.sequenceSub = 0;
			this.sequenceStep = 0;
			// Opened from a scene other than the stage (1), the scene fades in and offers no Resume
			// or Retry.
			if (GameHolder.getGame().peekHistory(1) != 1) {
				this.fadingIn = true;
				this.openedFromMenu = true;
                        }
			this.extraOptionEnabled = false;
			// The board is built and then hidden, so the intro shows no buttons until it ends and
			// update calls showAll.
			this.buildButtons();
			this.spriteList.hideAll();
			if (this.openedFromMenu) {
				this.spriteList.deactivate(0);
				this.spriteList.deactivate(1);
                        }
                }
		if (this.getState() == 1) {
			// Entering state 1 restarts the frame count and the tap sequence; the buttons are
			// rebuilt by the callers, case 12 and Back, not here.
			this.frameCounter = 0;
			this.inSequence = false;
			this.sequenceSub = 0;
			this.sequenceStep = 0;
                }
		if (this.getState() == 3) {
			// Entering state 3 passes sprite 12 to setHeldIndex, the same sprite case 11 leaves as
			// the only button.
			this.spriteList.setHeldIndex(12);
			this.inSequence = false;
			this.sequenceSub = 0;
			this.sequenceStep = 0;
                }
	}
	
	@Override
	void draw() {
		SpriteBatch.getInstance().clearScreen();
		SpriteBatch batch = SpriteBatch.getInstance();
		batch.resetZoom();
		SpriteSheet[] images = GameHolder.getGame().images;
		SpriteSheet[] texts = GameHolder.getGame().labels;
		// The stage is drawn first, under the menu, only when the previous scene is the stage (1).
		if (GameHolder.getGame().peekHistory(1) == 1) {
			GameHolder.getGame().stage.draw();
                }
		int centerOffset = (GameHolder.getGame().width - 960) / 2;
		// All later coordinates belong to a 960-wide layout offset by centerOffset horizontally
		// and by -40 vertically.
		batch.setOffset(centerOffset, -40);
		batch.setTintAlpha(255);
		if (this.getState() == 0 && !this.openedFromMenu) {
			// In the stage intro the background's alpha climbs by 42 per frame, so frame 3 gives
			// 126.
			batch.setTintAlpha(this.frameCounter * 42);
		}
		else if (this.openedFromMenu) {
			batch.setTintAlpha(255);
                }
		if (centerOffset > 0) {
			// On screens wider than 960 the background is stretched across the full width: with
			// offset 88 it starts at -88 and is 1136 wide. Frame 7 is drawn at both screen edges,
			// the right copy with width -18.
			batch.drawTextureFrame(images[0], -centerOffset, -1, 1136 - (88 - centerOffset), 721, 8);
			batch.drawTextureFrame(images[0], -centerOffset, 0, 18, 720, 7);
			batch.drawTextureFrame(images[0], GameHolder.getGame().width - centerOffset, 0, -18, 720, 7);
		}
		else {
			batch.drawTextureFrame(images[0], 0, -1, 960, 721, 8);
			batch.drawTextureFrame(images[0], 0, 0, 18, 720, 7);
			batch.drawTextureFrame(images[0], 960, 0, -18, 720, 7);
                }
		if (this.getState() == 0 && !this.openedFromMenu) {
			batch.setTintAlpha(this.frameCounter * 42);
			batch.setAlpha(this.frameCounter * 42);
                }
		// Outside state 0 both alphas go back to 255, so only the intro fades the panel.
		if (this.getState() != 0) {
			batch.setTintAlpha(255);
			batch.setAlpha(255);
                }
		batch.drawTextureFrameUnscaled(images[0], 20, 44, 9);
		// States 0 and 1 share the main menu art, so the intro fades in the same picture that
		// state 1 shows.
		if (this.getState() == 0 || this.getState() == 1) {
			batch.drawTextureFrameUnscaled(images[0], 64, 144, 33);
			batch.drawTextureFrameUnscaled(images[0], 216, 152, 27);
			batch.drawTextureFrameUnscaled(images[0], 560, 152, 28);
			batch.drawTextureFrame(images[0], 48, 224, 866, 2, 32);
			batch.drawTextureFrameUnscaled(images[0], 148, 272, 29);
			batch.drawTextureFrame(images[0], 128, 336, 786, 2, 32);
			batch.drawTextureFrameUnscaled(images[0], 148, 382, 31);
			batch.drawTextureFrame(images[0], 128, 454, 786, 2, 32);
		}
		else if (this.getState() == 2) {
			batch.drawTextureFrameUnscaled(images[0], 184, 44, 36);
			// The bar spans the screen less 6 pixels on each side; subtracting centerOffset
			// cancels the layout shift, so it starts at screen x 6.
			batch.drawTextureFrame(images[0], -this.centerOffset + 6, 344, GameHolder.getGame().width - 12, 89, 37);
			// Labels are centered on x 480, the middle of the 960-wide layout; label 51 is drawn
			// only while options are on.
			batch.drawTexture(texts[50], 480 - texts[50].getWidth() / 2, 116);
			if (this.optionsShown) {
				batch.drawTexture(texts[51], 480 - texts[51].getWidth() / 2, 456);
                        }
                }
		else if (this.getState() == 3) {
			batch.drawTextureFrameUnscaled(images[0], 184, 44, 36);
			batch.drawTextureFrameUnscaled(images[0], 364, 44, 40);
			batch.drawTextureFrameUnscaled(images[0], 492, 44, 41);
			batch.drawTextureFrameUnscaled(images[5], 142, 160, 0);
			batch.drawTextureAligned(texts[44], 828, 335, 0);
			batch.drawTextureAligned(texts[45], 732, 455, 0);
			batch.drawTextureAligned(texts[46], 236, 455, 0);
			batch.drawTextureAligned(texts[47], 156, 127, 0);
			batch.drawTextureAligned(texts[48], 332, 167, 0);
			batch.drawTextureAligned(texts[49], 480, 80, 1);
                }
		// Sprites are rendered after the panel art, so the buttons sit on top of it.
		this.spriteList.render();
		if (this.getState() == 2 && !this.optionsShown) {
			// With options off, a black rectangle at alpha 126 covers the bar's area to dim the
			// inactive layout sprites; the color is then reset to opaque white for later draws.
			batch.setColorAlpha(0, 0, 0, 126);
			batch.drawRect(-this.centerOffset + 6, 344, GameHolder.getGame().width - 12, 89);
			batch.setColorAlpha(255, 255, 255, 255);
                }
		batch.setTintAlpha(255);
		// Transitions are drawn last, over everything, using the same frameCounter that update
		// advances.
		if (this.pendingAction != -1) {
			DrawHelper.drawCloseTransition(this.frameCounter);
                }
		if (this.fadingIn) {
			DrawHelper.drawOpenTransition(this.frameCounter);
                }
	}
	
	void buildButtons() {
		// Recreates the board with 20 sprites for the main menu: sprites 0 to 7 and 10 are set,
		// and 8, 9 and 12 to 19 are reset so nothing from the editor stays visible.
		this.spriteList.initWithImages(20, GameHolder.getGame().images);
		this.spriteList.spriteAt(0).set(651, 502, 0, 10, 11, 1, 4, 0, 1);
		this.spriteList.spriteAt(1).set(348, 502, 0, 10, 11, 1, 3, 0, 1);
		this.spriteList.spriteAt(2).set(45, 502, 0, 10, 11, 1, 2, 0, 1);
		// The two toggles start from the sound manager's current paused flags, so they match the
		// sound state after every rebuild.
		this.spriteList.spriteAt(3).set(312, 144, 0, 14, 15, !SoundManager.getInstance().isMusicPaused());
		this.spriteList.spriteAt(4).set(632, 144, 0, 14, 15, !SoundManager.getInstance().isSePaused());
		this.spriteList.spriteAt(5).set(775, 40, 0, 14, 15, 2, 0, 16, 1);
		this.spriteList.spriteAt(6).set(432, 264, 0, 23, 23, 0, 0, 0, 0);
		this.spriteList.spriteAt(8).reset();
		this.spriteList.spriteAt(9).reset();
		this.spriteList.spriteAt(10).set(312, 374, 0, 14, 15, 1, 7, 0, 1);
		if (this.extraOptionEnabled) {
			this.spriteList.deactivate(10);
			this.spriteList.spriteAt(11).set(524, 374, 0, 12, 13, 1, 8, 0, 1);
                }
		else {
			this.spriteList.spriteAt(11).reset();
                }
		// Sprite 7 is hidden when game services are unavailable. Otherwise signedIn is synced with
		// the frame chosen, so the poll in update does not swap it on the next frame.
		if (GameServices.getInstance().isUnavailable()) {
			this.spriteList.spriteAt(7).reset();
                }
		else if (!GameServices.getInstance().isSignedIn()) {
			this.spriteList.spriteAt(7).set(668, 264, 0, 24, 24, 0, 0, 0, 0);
			this.signedIn = false;
                }
		else {
			this.spriteList.spriteAt(7).set(668, 264, 0, 25, 25, 0, 0, 0, 0);
			this.signedIn = true;
                }
		this.spriteList.spriteAt(12).reset();
		this.spriteList.spriteAt(13).reset();
		this.spriteList.spriteAt(14).reset();
		this.spriteList.spriteAt(15).reset();
		this.spriteList.spriteAt(16).reset();
		this.spriteList.spriteAt(17).reset();
		this.spriteList.spriteAt(18).reset();
		this.spriteList.spriteAt(19).reset();
	}
}
