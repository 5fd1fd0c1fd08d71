/*
 * Holds the game's whole runtime state: a scene history, two touch slots, sprite sheets and
 * animations, and save data. initGame must run first; it creates the services, reads save.dat and
 * sets phase 2. Each update then runs in this order: it handles a pending resume, advances the
 * touch slots and latches the back key. In phase 2 or 4 it also finishes asset loading, and on the
 * first load opens the menu or the load error screen. Otherwise it updates and draws the current
 * page. handleTouch turns view touches into slot events, and changeScene and popScene push and pop
 * scene/page pairs in a four-entry history.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.Animation;
import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;
import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.anim.Timeline;
import jp.co.welrenix.audio.io.SaveData;
import jp.co.welrenix.ads.AdManager;
import jp.co.welrenix.lib.games.GameServices;
import jp.co.welrenix.ranking.LocalizedStrings;

public class Game extends App {

	/**
	 * One entry per sound, 34 in all, passed to SoundManager.setup with the count 34. The same
	 * count is hard-coded in reloadSounds and pause, so the length must change together with those
	 * loops.
	 */
	static final int soundFlags[] = {5, 5, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 1, 2, 2,
		2, 2, 2, 2};

	/**
	 * Loading phase read by update. initGame sets 2, meaning first load and then open the first
	 * scene. onStop sets 3, meaning start loading and become 4, which finishes loading without
	 * changing scene. Phase 1 would likewise start loading and become 2. After a load finishes it
	 * is 0.
	 */
	int phase = 0;
	boolean dialogOpen = false;
	int spawnCount = 0;
	int coins = 0;
	int lives = 0;
	boolean dirty = false;
	boolean timerActive = false;
	boolean locked = false;
	int slotTimer = 0;
	boolean hasLocks = false;

	boolean hasCooldown = false;
	boolean hasActive = false;
	boolean placementOpen = false;
	boolean saveFailed = false;
	int slotCount = 0;
	boolean backKeyPressed = false;

	boolean backKeyPending = false;

	/**
	 * All 19 sheets are handed to every animation through setImages, but update loads only indices
	 * 0 to 3.
	 */
	SpriteSheet[] images = new SpriteSheet[19];
	SpriteSheet[] labels = new SpriteSheet[52];
	SpriteSheet versionText = new SpriteSheet();
	/**
	 * Slot 1 receives touches only in scene 1; every other scene routes touches to slot 0 alone.
	 */
	TouchTracker[] slots = new TouchTracker[2];
	MainMenuScene menu = new MainMenuScene();
	StageScene stage = new StageScene();
	ResultScene resultScene = new ResultScene();
	PauseMenuScene pauseMenu = new PauseMenuScene();
	LoadErrorScreen loadErrorScreen = new LoadErrorScreen();
	/**
	 * sceneHistory and pageHistory are parallel stacks of capacity 4, filled up to historyDepth by
	 * changeScene and emptied by popScene.
	 */
	int[] sceneHistory = new int[4];
	Scene[] pageHistory = new Scene[4];
	/**
	 * Stays -1 until the first changeScene, so the first history entry pushed is (-1, null).
	 */
	int currentScene = -1;
	Scene currentPage = null;
	boolean resumePending = false;
	boolean ready = false;
	int historyDepth = 0;
	boolean initialized = false;
	// Input blocks and overlay state that the host (ads, web views) sets.
	boolean busy = false;
	boolean sceneChanging = false;
	boolean popupOpen = false;
	boolean suspended = false;
	boolean menuOpen = false;
	boolean pendingRefresh = false;
	MessageBox messageBox = new MessageBox();
	/** 1 while the share web view is open. */
	int shareViewState = 0;
	// ad placements alternate on the menu (adToggle) and after a failed stage (continueAdToggle)
	int adToggle = 0;
	int continueAdToggle = 0;
	boolean videoWatched = false;
	boolean pointsPending = false;
	int bannerWidth = 0;
	int bannerHeight = 0;

	static class MessageBox {
		boolean visible;
	}

	/**
	 * Fills every array entry up front; the slot loops, isLoaded checks and setImages calls read
	 * every element without null checks.
	 */
	Game() {
		for (int i = 0; i < images.length; i++)
			images[i] = new SpriteSheet();
		for (int i = 0; i < labels.length; i++)
			labels[i] = new SpriteSheet();
		for (int i = 0; i < slots.length; i++)
			slots[i] = new TouchTracker();
	}

	/**
	 * Returns 0 unless the slot is pressing or just released, so a released slot reads as x 0 even
	 * though its x field is not cleared.
	 */
	int getSlotX(int slot) {
		if (slots[slot].pressing || slots[slot].justReleased)
			return slots[slot].curX;
		return 0;
	}

	/**
	 * Actions are 0 down, 1 move and 2 up. A down claims the first slot whose pointerId is 0,
	 * while a move or up goes to the slot holding that pointer. Touches with no matching or free
	 * slot are dropped.
	 */
	public void handleTouch(int action, int x, int y, int pointerId) {
		// screen coordinates converted to game coordinates
		int posX = LocalizedStrings.scaleX(x);
		int posY = LocalizedStrings.scaleY(y);
		int width = GameHolder.getGame().width;
		int offset = (width - 960) / 2;
		// Stored as pointerId + 1 so that 0 can mark a free slot; pointer 0 becomes 1.
		int touchId = pointerId + 1;
		// The y is shifted down 80 by default, which scenes 1 and 4 keep; scenes 0, 2 and 3 use 40
		// instead.
		int slotY = posY + 80;
		// In scenes 0, 2 and 3 x is also made relative to a centred 960-wide area. For example,
		// width 1136 gives offset 88, so view x 500 becomes 412. On screens 960 or narrower the
		// offset is not positive and x is left as is.
		if (GameHolder.getGame().getCurrentScene() == 2 || GameHolder.getGame().getCurrentScene() == 3) {
			slotY = posY + 80 - 40;
			if (offset > 0)
				posX -= offset;
		}
		if (GameHolder.getGame().getCurrentScene() == 0) {
			slotY = posY + 80 - 40;
			if (offset > 0)
				posX -= offset;
		}
		// The stage uses both slots, so a third simultaneous finger finds no free slot and is
		// ignored.
		if (GameHolder.getGame().getCurrentScene() == 1) {
			for (int s = 0; s < 2; s++) {
				switch (action) {
					case 1:
						if (slots[s].pointerId == touchId) {
							slots[s].setEvent(action, posX, slotY);
							return;
						}
						break;
					case 0:
						if (slots[s].pointerId == 0) {
							slots[s].pointerId = touchId;
							slots[s].setEvent(action, posX, slotY);
							return;
						}
						break;
					// On release of slot 0 while slot 1 is held, slot 1's whole state is moved
					// into slot 0 and slot 1 is reset, so the remaining touch always sits in slot
					// 0. Any new TouchTracker field must be added to this copy as well.
					case 2:
						// Releasing slot 1 takes no compaction branch, because s + 1 < 2 is false
						// for s = 1.
						if (slots[s].pointerId == touchId) {
							slots[s].setEvent(action, posX, slotY);
							if (s + 1 < 2 && slots[s + 1].pointerId != 0) {
								slots[s].pointerId = slots[s + 1].pointerId;
								slots[s].tapCount = slots[s + 1].tapCount;
								slots[s].holdTime = slots[s + 1].holdTime;
								slots[s].curX = slots[s + 1].curX;
								slots[s].pendingX = slots[s + 1].pendingX;
								slots[s].startX = slots[s + 1].startX;
								slots[s].prevX = slots[s + 1].prevX;
								slots[s].curY = slots[s + 1].curY;
								slots[s].pendingY = slots[s + 1].pendingY;
								slots[s].startY = slots[s + 1].startY;
								slots[s].prevY = slots[s + 1].prevY;
								slots[s].justPressed = slots[s + 1].justPressed;
								slots[s].downPending = slots[s + 1].downPending;
								slots[s].pressing = slots[s + 1].pressing;
								slots[s].moved = slots[s + 1].moved;
								slots[s].justReleased = slots[s + 1].justReleased;
								slots[s].upPending = slots[s + 1].upPending;
								slots[s + 1].reset();
							}
							return;
						}
						break;
				}
			}
		} else {
			// Only slot 0 is scanned here, so a second finger is ignored. A release can still pull
			// in slot 1's state if slot 1 kept a pointer from an earlier scene 1.
			for (int s = 0; s < 1; s++) {
				switch (action) {
					case 1:
						if (slots[s].pointerId == touchId) {
							slots[s].setEvent(action, posX, slotY);
							return;
						}
						break;
					case 0:
						if (slots[s].pointerId == 0) {
							slots[s].pointerId = touchId;
							slots[s].setEvent(action, posX, slotY);
							return;
						}
						break;
					case 2:
						if (slots[s].pointerId == touchId) {
							slots[s].setEvent(action, posX, slotY);
							if (s+1 < 2 && slots[s+1].pointerId != 0) {
								slots[s].pointerId = slots[s+1].pointerId;
								slots[s].tapCount = slots[s+1].tapCount;
								slots[s].holdTime = slots[s+1].holdTime;
								slots[s].curX = slots[s+1].curX;
								slots[s].pendingX = slots[s+1].pendingX;
								slots[s].startX = slots[s+1].startX;
								slots[s].prevX = slots[s+1].prevX;
								slots[s].curY = slots[s+1].curY;
								slots[s].pendingY = slots[s+1].pendingY;
								slots[s].startY = slots[s+1].startY;
								slots[s].prevY = slots[s+1].prevY;
								slots[s].justPressed = slots[s+1].justPressed;
								slots[s].downPending = slots[s+1].downPending;
								slots[s].pressing = slots[s+1].pressing;
								slots[s].moved = slots[s+1].moved;
								slots[s].justReleased = slots[s+1].justReleased;
								slots[s].upPending = slots[s+1].upPending;
								slots[s+1].reset();
							}
							return;
						}
						break;
				}
				if (slots[s].pointerId == touchId)
					break;
				if (action == 2)
					break;
			}
		}
	}

	void changeScene(int sceneId, Scene page) {
		changeScene(sceneId, page, 0, 0);
	}

	void changeScene(int sceneId, Scene page, int index) {
		changeScene(sceneId, page, index, 0);
	}

	/**
	 * Pushes the current scene id and page, makes the new pair current, then calls enterState with
	 * the two indexes. When the history already holds 4 entries, the entries shift left, dropping
	 * the oldest, and the current pair goes into the last place. For example, history A B C D with
	 * current E becomes B C D E, and historyDepth stays 4.
	 */
	void changeScene(int sceneId, Scene page, int index, int subIndex) {
		if (historyDepth >= sceneHistory.length) {
			// history is full: drop the oldest entry
			int i;
			for (i = 0; i < historyDepth - 1; i++) {
				sceneHistory[i] = sceneHistory[i + 1];
				pageHistory[i] = pageHistory[i + 1];
			}
			sceneHistory[i] = currentScene;
			pageHistory[i] = currentPage;
		} else {
			sceneHistory[historyDepth] = currentScene;
			pageHistory[historyDepth] = currentPage;
			historyDepth++;
		}
		currentScene = sceneId;
		currentPage = page;
		if (page != null) {
			page.enterState(index, subIndex);
		} else {
			getCurrentScene();
		}
	}

	/**
	 * The y reads as 0 unless the slot is pressing or just released.
	 */
	int getSlotY(int slot) {
		return (!slots[slot].pressing && !slots[slot].justReleased) ? 0 : slots[slot].curY;
	}

	/**
	 * The start x and y are gated on pressing or just pressed, unlike x and y which are gated on
	 * pressing or just released.
	 */
	int getSlotStartX(int slot) {
		return (!slots[slot].pressing && !slots[slot].justPressed) ? 0 : slots[slot].startX;
	}

	int getSlotStartY(int slot) {
		return (!slots[slot].pressing && !slots[slot].justPressed) ? 0 : slots[slot].startY;
	}

	/**
	 * Maps 0 menu, 1 stage, 2 pause menu, 3 result scene and 4 load error screen to their scene
	 * objects, entering them with index 0. Any other id changes nothing.
	 */
	void openSceneByIndex(int sceneId) {
		switch (sceneId) {
			case 3:
				changeScene(3, GameHolder.getGame().resultScene);
				break;
			case 2:
				changeScene(2, GameHolder.getGame().pauseMenu);
				break;
			case 0:
				changeScene(0, GameHolder.getGame().menu);
				break;
			case 1:
				changeScene(1, GameHolder.getGame().stage);
				break;
			case 4:
				changeScene(4, GameHolder.getGame().loadErrorScreen);
		}
	}

	/**
	 * Offset 1 gives the most recently pushed scene id, offset 2 the one before it, and so on. For
	 * example, with depth 2, offset 1 reads sceneHistory[1], while offset 3 gives -1.
	 */
	int peekHistory(int offset) {
		if (historyDepth - offset >= 0)
			return sceneHistory[historyDepth - offset];
		return -1;
	}

	public void initGame() {
		// Must run first: the calls below reach the sound, ad and string services through
		// getInstance.
		initContext();
		SoundManager.getInstance().setup(soundFlags, 34);
		if (GameConfig.getInstance().servicesEnabled) {
			AdManager.getInstance().setListener(new ByteDataHandler());
			AdManager.getInstance().refresh();
		}
		if (GameConfig.getInstance().servicesEnabled) {
			GameServices.getInstance().setListener(new GameListener());
			GameServices.getInstance().start();
		}
		LocalizedStrings.getInstance().setListener(new FacebookShareHandler());
		// Reads the save before phase becomes 2, so the first update's saveFailed check chooses
		// the menu or the load error screen.
		loadSave();
		phase = 2;
		// Set last, so isReady turns true only after services, save data and phase are all in
		// place.
		initialized = true;
	}

	public void onStop() {
		// Phase 3 makes the next update start loading again, then finish in phase 4 without
		// rebuilding models or changing scene.
		phase = 3;
		// A sign-in in progress on the menu or result scene is cancelled and that scene's buttons
		// are shown again. On the menu, sprite 1 is deactivated again while unlockedLevel is 0.
		if ((GameHolder.getGame().getCurrentScene() == 0 || GameHolder.getGame().getCurrentScene() == 3) && GameHolder.getGame().menu.signingIn) {
			GameHolder.getGame().menu.signingIn = false;
			if (GameHolder.getGame().getCurrentScene() == 0) {
				GameHolder.getGame().menu.spriteSet.showAll();
				if (GameHolder.getGame().menu.unlockedLevel == 0)
					GameHolder.getGame().menu.spriteSet.deactivate(1);
			}
			if (GameHolder.getGame().getCurrentScene() == 3) {
				GameHolder.getGame().resultScene.buttonPanel.showAll();
			}
		}
		if (GameConfig.getInstance().servicesEnabled) {
			AdManager.getInstance().refresh();
		}
	}

	/**
	 * Recreates the sound pool, loads all 34 sounds and resumes the loops; it undoes the unloading
	 * done by pause.
	 */
	public void reloadSounds() {
		SoundManager.getInstance().createSoundPool();
		for (int i = 0; i < 34; i++) {
			SoundManager.getInstance().loadSound(i);
		}
		SoundManager.getInstance().resumeLoops();
	}

	/**
	 * Releases all sounds and touches when the app goes to the background; resumePending makes the
	 * next update decide whether to show the pause menu.
	 */
	public void pause() {
		int i = 0;
		// Stops everything before unloading the 34 sounds and releasing the manager.
		SoundManager.getInstance().stopAll();
		while (i < 34) {
			SoundManager.getInstance().unloadSound(i);
			i++;
		}
		SoundManager.getInstance().release();
		// Clears both slots so a touch held when the app left does not stay pressed.
		clearSlots();
		resumePending = true;
		// During active stage play, meaning a state other than 0 or 5 and the stage not busy,
		// stop(-1) is also called.
		if (GameHolder.getGame().getCurrentScene() == 1
				&& GameHolder.getGame().stage.getState() != 0
				&& !GameHolder.getGame().stage.stageBusy
				&& GameHolder.getGame().stage.getState() != 5) {
			SoundManager.getInstance().stop(-1);
		}
	}

	public void update() {
		// Consumed at most once: the flag is cleared before any scene is pushed.
		if (resumePending) {
			resumePending = false;
			if (GameHolder.getGame().getCurrentScene() == 1) {
				// The pause menu is not pushed while the stage is in state 0 or 5, busy, or
				// waiting on an overlay, a reward, an interstitial or an open placement.
				if (GameHolder.getGame().stage.getState() != 0
						&& !GameHolder.getGame().stage.stageBusy
						&& GameHolder.getGame().stage.getState() != 5
						&& !MyActivity.overlayShown
						&& !GameHolder.getGame().stage.rewardPending
						&& !GameHolder.getGame().stage.interstitialPending
						&& !GameHolder.getGame().placementOpen) {
					// Resuming mid-stage in an interruptible state opens the pause menu (scene
					// 2) instead of returning straight into play.
					GameHolder.getGame().changeScene(2, GameHolder.getGame().pauseMenu);
				}
				// Checked separately, so a pending interstitial is shown even when the pause menu
				// was not pushed.
				if (GameHolder.getGame().stage.interstitialPending) {
					MyActivity.chartboost.showInterstitial();
				}
			}
		}
		if (!GameHolder.getGame().placementOpen) {
			// A reward flag only survives frames in which an ad placement is open.
			GameHolder.getGame().stage.rewardPending = false;
		}
		// Slots advance once per frame, before the page update below reads them.
		for (int i = 0; i < 2; i++) {
			slots[i].advance();
		}
		// backKeyPending is latched into backKeyPressed for exactly one frame, then cleared, so
		// isBackKeyPressed reflects a back key press from the previous frame.
		backKeyPressed = backKeyPending;
		backKeyPending = false;
		// Loading starts on one frame and finishes on a later one; 3 becomes 4, and 1 would become
		// 2.
		if (phase == 1 || phase == 3) {
			LocalizedStrings.getInstance().startLoading();
			phase += 1;
		} else {
			if (phase == 2 || phase == 4) {
				// Only the first load builds the models and timelines; a reload in phase 4 keeps
				// the existing objects and only finishes loading.
				if (phase == 2) {
					for (int i = 0; i < 4; i++) {
						// Sheets that are still loaded are skipped, so only missing sheets are
						// read again.
						if (!images[i].isLoaded()) {
							images[i].load(StringUtils.format("img%03d.png", i),
									StringUtils.format("img%03d.imgcut", i));
						}
					}
					// Each animation loads its model and timeline file, then shares the same
					// images array of sheets.
					stage.openModel = new Animation();
					stage.openAnim = new Timeline();
					stage.openModel.load("open.mamodel");
					stage.openAnim.load("open.maanim");
					stage.openModel.setImages(images);
					stage.closeModel = new Animation();
					stage.closeAnim = new Timeline();
					stage.closeModel.load("close.mamodel");
					stage.closeAnim.load("close.maanim");
					stage.closeModel.setImages(images);

					for (int i = 0; i < 3; i++) {
						stage.markModels[i] = new Animation();
						stage.markAnims[i] = new Timeline();
						// The mark files are numbered 20 to 22 (i + 20), the same number in the
						// model and timeline names.
						stage.markModels[i].load(StringUtils.format("%03d_en.mamodel", i + 20));
						stage.markAnims[i].load(StringUtils.format("%03d_en.maanim", i + 20));
						stage.markModels[i].setImages(images);
					}
					for (int i = 0; i < 19; i++) {
						stage.numberModels[i] = new Animation();
						stage.numberAnims[i] = new Timeline();
						stage.numberModels[i].load(StringUtils.format("001_%02d.mamodel", i));
						stage.numberAnims[i].load(StringUtils.format("001_%02d.maanim", i));
						stage.numberModels[i].setImages(images);
					}
					for (int i = 0; i < 5; i++) {
						stage.resultModels[i] = new Animation();
						stage.resultAnims[i] = new Timeline();
						stage.resultModels[i].load(StringUtils.format("002_%02d.mamodel", i));
						stage.resultAnims[i].load(StringUtils.format("002_%02d.maanim", i));
						stage.resultModels[i].setImages(images);
					}

					stage.bombModel = new Animation();
					stage.bombAnim = new Timeline();
					stage.bombModel.load(StringUtils.format("enemy_bomb.mamodel"));
					stage.bombAnim.load(StringUtils.format("enemy_bomb.maanim"));
					stage.bombModel.setImages(images);
					stage.runner.effectModel = new Animation();
					stage.runner.effectAnim = new Timeline();
					stage.runner.effectModel.load("00_ef.mamodel");
					stage.runner.effectAnim.load("00_ef.maanim");
					stage.runner.effectModel.setImages(images);
					stage.runner.headDamageModel = new Animation();
					stage.runner.headDamageAnim = new Timeline();
					stage.runner.headDamageModel.load("00_head_damage.mamodel");
					stage.runner.headDamageAnim.load("00_head_damage.maanim");
					stage.runner.headDamageModel.setImages(images);
					stage.runner.headDeadModel = new Animation();
					stage.runner.headDeadAnim = new Timeline();
					stage.runner.headDeadModel.load("00_head_dead.mamodel");
					stage.runner.headDeadAnim.load("00_head_dead.maanim");
					stage.runner.headDeadModel.setImages(images);
					stage.runner.runLegModel = new Animation();
					stage.runner.runLegAnim = new Timeline();
					stage.runner.runLegModel.load("00_run_leg.mamodel");
					stage.runner.runLegAnim.load("00_run_leg.maanim");
					stage.runner.runLegModel.setImages(images);
					stage.runner.runArmModel = new Animation();
					stage.runner.runArmAnim = new Timeline();
					stage.runner.runArmModel.load("00_run_arm.mamodel");
					stage.runner.runArmAnim.load("00_run_arm.maanim");
					stage.runner.runArmModel.setImages(images);
					for (int i = 0; i < 2; i++) {
						stage.runner.runArm1Models[i] = new Animation();
						stage.runner.runArm1Anims[i] = new Timeline();
						stage.runner.runArm1Models[i].load(StringUtils.format("01_run_arm%02d.mamodel", i));
						stage.runner.runArm1Anims[i].load(StringUtils.format("01_run_arm%02d.maanim", i));
						stage.runner.runArm1Models[i].setImages(images);
					}
					stage.runner.runLeg2Model = new Animation();
					stage.runner.runLeg2Anim = new Timeline();
					stage.runner.runLeg2Model.load("02_run_leg.mamodel");
					stage.runner.runLeg2Anim.load("02_run_leg.maanim");
					stage.runner.runLeg2Model.setImages(images);
					for (int i = 0; i < 2; i++) {
						stage.runner.runArm2Models[i] = new Animation();
						stage.runner.runArm2Anims[i] = new Timeline();
						stage.runner.runArm2Models[i].load(StringUtils.format("02_run_arm%02d.mamodel", i));
						stage.runner.runArm2Anims[i].load(StringUtils.format("02_run_arm%02d.maanim", i));
						stage.runner.runArm2Models[i].setImages(images);
					}
					stage.runner.nyankoModel = new Animation();
					stage.runner.spinAnim = new Timeline();
					stage.runner.deadAnim = new Timeline();
					stage.runner.walkAnim = new Timeline();
					stage.runner.kickAnim = new Timeline();
					stage.runner.idleAnim = new Timeline();
					stage.runner.freezeAnim = new Timeline();
					stage.runner.nyankoModel.load(StringUtils.format("009_nyanko.mamodel"));
					stage.runner.spinAnim.load(StringUtils.format("009_nyanko_b00.maanim"));
					stage.runner.deadAnim.load(StringUtils.format("009_nyanko_d00.maanim"));
					stage.runner.walkAnim.load(StringUtils.format("009_nyanko_t00.maanim"));
					stage.runner.kickAnim.load(StringUtils.format("009_nyanko_u00.maanim"));
					stage.runner.idleAnim.load(StringUtils.format("009_nyanko_w00.maanim"));
					stage.runner.freezeAnim.load(StringUtils.format("009_nyanko_z00.maanim"));
					stage.runner.nyankoModel.setImages(images);

				}
				LocalizedStrings.getInstance().finishLoading();
				// The first scene is chosen only after the first load: the load error screen when
				// loadSave failed, otherwise the menu.
				if (phase == 2) {
					if (saveFailed) {
						changeScene(4, loadErrorScreen, 0);
					} else {
						changeScene(0, menu, 0);
					}
				}
				// Any completed load, first or reload, ends in phase 0, so the next frames only
				// update and draw.
				phase = 0;
			}
			// While the string service reports loading, the page is neither updated nor drawn.
			if (!LocalizedStrings.getInstance().isLoading()) {
				if (getCurrentPage() != null) {
					getCurrentPage().update();
				} else {
					getCurrentScene();
				}
				drawFrame();
			}
		}
	}

	public void drawFrame() {
		// Clears the screen each frame before the current page draws; with no page the screen
		// stays cleared.
		SpriteBatch.getInstance().clearScreen();
		if (getCurrentPage() != null) {
			getCurrentPage().draw();
		} else {
			getCurrentScene();
		}
	}

	void clearSlots() {
		for (int i = 0; i < 2; i++) {
			slots[i].reset();
		}
	}

	int getMainSlotX() {
		return getSlotX(0);
	}

	int getMainSlotY() {
		return getSlotY(0);
	}

	/**
	 * Both slots are checked, so a press in either counts; the scan order does not change the
	 * result.
	 */
	boolean isAnySlotJustPressed() {
		for (int i = 1; i >= 0; i--) {
			if (slots[i].justPressed) {
				return true;
			}
		}
		return false;
	}

	boolean isAnySlotPressing() {
		for (int i = 1; i >= 0; i--) {
			if (slots[i].pressing) {
				return true;
			}
		}
		return false;
	}

	boolean isAnySlotJustReleased() {
		for (int i = 1; i >= 0; i--) {
			if (slots[i].justReleased) {
				return true;
			}
		}
		return false;
	}

	boolean isBackKeyPressed() {
		return backKeyPressed;
	}

	/**
	 * Has three outcomes. With no file, every saved field is reset to defaults and the method
	 * returns without calling finish. A failed checksum sets retry and saveFailed. A version above
	 * 1 sets only saveFailed. Version 1 reads the fields in exactly the order saveGame writes
	 * them. A version below 1 reads nothing, leaves the fields as they were, and leaves saveFailed
	 * false.
	 */
	void loadSave() {
		SaveData stream = new SaveData();
		saveFailed = false;
		// Reset on each call, so a retry that succeeds clears a previous failure.
		GameHolder.getGame().loadErrorScreen.retry = false;
		if (!stream.load("save.dat")) {
			SoundManager.getInstance().setMusicPaused(false);
			SoundManager.getInstance().setSePaused(false);
			GameHolder.getGame().pauseMenu.optionsShown = false;
			GameHolder.getGame().pauseMenu.selectedIndex = 0;
			for (int i = 0; i < 2; i++) {
				GameHolder.getGame().pauseMenu.buttonXPositions[i][0] = -1;
				GameHolder.getGame().pauseMenu.buttonXPositions[i][1] = -1;
				GameHolder.getGame().pauseMenu.buttonXPositions[i][2] = -1;
			}
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 5; j++) {
					GameHolder.getGame().resultScene.rankScores[i][j] = 0;
				}
			}
			GameHolder.getGame().menu.unlockedLevel = 0;
			GameHolder.getGame().menu.showSideButton = false;
			for (int i = 0; i < 6; i++) {
				GameHolder.getGame().menu.achieved[i] = false;
				GameHolder.getGame().menu.submitted[i] = false;
			}
			GameHolder.getGame().coins = 0;
			GameHolder.getGame().menu.bestScore = 0;
			return;
		} else {
			// Seeded before verify, just as saveGame seeds before writing, so both sides compute
			// the checksum the same way.
			stream.seedChecksum();
			if (stream.verify()) {
				int version = stream.readInt();
				// Any change to the field order or count must be made in saveGame too.
				if (version == 1) {
					SoundManager.getInstance().setMusicPaused(stream.readBoolean());
					SoundManager.getInstance().setSePaused(stream.readBoolean());
					GameHolder.getGame().pauseMenu.optionsShown = stream.readBoolean();
					GameHolder.getGame().pauseMenu.selectedIndex = stream.readInt();
					for (int i = 0; i < 2; i++) {
						GameHolder.getGame().pauseMenu.buttonXPositions[i][0] = stream.readInt();
						GameHolder.getGame().pauseMenu.buttonXPositions[i][1] = stream.readInt();
						GameHolder.getGame().pauseMenu.buttonXPositions[i][2] = stream.readInt();
					}
					for (int i = 0; i < 3; i++) {
						for (int j = 0; j < 5; j++) {
							GameHolder.getGame().resultScene.rankScores[i][j] = stream.readInt();
						}
					}
					GameHolder.getGame().menu.unlockedLevel = stream.readInt();
					GameHolder.getGame().menu.showSideButton = stream.readBoolean();
					for (int i = 0; i < 6; i++) {
						GameHolder.getGame().menu.achieved[i] = stream.readBoolean();
						GameHolder.getGame().menu.submitted[i] = stream.readBoolean();
					}
					GameHolder.getGame().coins = stream.readInt();
					GameHolder.getGame().menu.bestScore = stream.readInt();
				} else if (version > 1) {
					saveFailed = true;
				}
			} else {
				GameHolder.getGame().loadErrorScreen.retry = true;
				saveFailed = true;
			}
		}
		stream.finish();
	}

	/**
	 * Writes version 1 and then the fields in the order loadSave reads them. That is 1 version
	 * int, 3 booleans, 1 int, 6 button ints, 15 rank scores, 1 int, 1 boolean, 12 booleans, and
	 * coins and best score. Nothing is written when beginSave returns false.
	 */
	void saveGame() {
		SaveData stream = new SaveData();
		if (stream.beginSave("save.dat")) {
			stream.seedChecksum();
			stream.writeInt(1);
			stream.writeBoolean(SoundManager.getInstance().isMusicPaused());
			stream.writeBoolean(SoundManager.getInstance().isSePaused());
			stream.writeBoolean(GameHolder.getGame().pauseMenu.optionsShown);
			stream.writeInt(GameHolder.getGame().pauseMenu.selectedIndex);
			for (int i = 0; i < 2; i++) {
				stream.writeInt(GameHolder.getGame().pauseMenu.buttonXPositions[i][0]);
				stream.writeInt(GameHolder.getGame().pauseMenu.buttonXPositions[i][1]);
				stream.writeInt(GameHolder.getGame().pauseMenu.buttonXPositions[i][2]);
			}
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 5; j++) {
					stream.writeInt(GameHolder.getGame().resultScene.rankScores[i][j]);
				}
			}
			stream.writeInt(GameHolder.getGame().menu.unlockedLevel);
			stream.writeBoolean(GameHolder.getGame().menu.showSideButton);
			for (int i = 0; i < 6; i++) {
				stream.writeBoolean(GameHolder.getGame().menu.achieved[i]);
				stream.writeBoolean(GameHolder.getGame().menu.submitted[i]);
			}
			stream.writeInt(GameHolder.getGame().coins);
			stream.writeInt(GameHolder.getGame().menu.bestScore);
			stream.finish();
		}
	}

	/**
	 * Restores the last pushed scene and page; does nothing when history is empty, and does not
	 * call enterState on the page.
	 */
	void popScene() {
		if (historyDepth > 0) {
			historyDepth--;
			currentScene = sceneHistory[historyDepth];
			currentPage = pageHistory[historyDepth];
		}
	}

	int getCurrentScene() {
		return currentScene;
	}

	Scene getCurrentPage() {
		return currentPage;
	}

	/**
	 * Creates the sound manager, the ad-data service and the game's web bridge, which the rest of
	 * initGame uses right away.
	 */
	void initContext() {
		// Creates the services that initGame reaches right after this through getInstance.
		SoundManager.init();
		AdManager.init();
		new LocalizedStrings();
	}

	/** Frames run once initGame has set the game up. */
	boolean isReady() {
		return initialized;
	}

	/** Touch from the view: 0 down, 1 move, 2 up, in view pixels. */
	void onTouch(int action, int x, int y, int pointerId) {
		// Forwards directly into handleTouch, which maps the view pixels to game coordinates.
		handleTouch(action, x, y, pointerId);
	}

	/**
	 * Set when play comes back after the screen was locked, so the next update decides whether to
	 * open the pause menu, as after a pause.
	 */
	void setResumePending(boolean pending) {
		resumePending = pending;
	}

	/** Loads the sounds again and resumes the loops after the screen is unlocked. */
	void resume() {
		// Just reloads the sounds; resumePending is set separately through setResumePending.
		reloadSounds();
	}

	/** Per-frame touch hook after a scene's buttons have read the slots; nothing is left to do. */
	void updateSlots() {
	}
}
