/*
 * Runs the title scene. One sprite board holds either the nine-button main menu or the
 * three-button stage selector. update() reads the focused button each frame and either starts a
 * timed fade-out, swaps the layout in place or opens a network feature. enterState() rebuilds the
 * main menu whenever state 0 is entered: it sets the label texts on the first visit and starts a
 * fade-in on later visits. update() and draw() share pendingAction, fadingIn and stateTimer, and
 * one timer drives both the close and the open transition. Choosing the start action loads the
 * stage tables from a CSV file just before the scene changes.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.Config;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;
import jp.co.welrenix.anim.FetchStatus;
import jp.co.welrenix.audio.io.AssetTextReader;
import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.lib.games.GameServices;
import jp.co.welrenix.ranking.LocalizedStrings;

/**
 * Main-menu scene with two button layouts on one sprite board: the main menu (selectorShown false) and the
 * stage selector (selectorShown true). The layout is rebuilt in place when switching.
 */
public class MainMenuScene extends Scene
{
	SpriteBoard spriteSet;
	boolean achievementsLoaded;
	/**
	 * Counts entries into state 0. The first visit resets it to 0 and then increments it to 1, so
	 * on later visits it starts from 2 and an ad is shown on visits 3, 6, 9 and so on.
	 */
	int visitCount;
	boolean fadingIn;
	/**
	 * Frame counter shared by the fade-in (counts up to openAnim's duration) and the fade-out
	 * (counts past closeAnim's duration). draw() passes it to whichever transition is active, so
	 * both phases must reset it to 0 when they end.
	 */
	int stateTimer;
	/**
	 * Scene index to open after the fade-out, or -1 while the menu is idle and taking input.
	 * enterState() resets it to -1.
	 */
	int pendingAction;
	/**
	 * Stage-selector scroll position, kept across layout swaps and restored into sprite 0's scroll
	 * when the selector is rebuilt.
	 */
	int savedSelection;
	int unlockedLevel;
	boolean showSideButton;
	boolean loggedIn;
	int bestScore;
	boolean signingIn;
	boolean selectorShown;
	boolean webViewOpen;
	boolean flashing;
	int flashFrame;
	/**
	 * Banner x offsets, one per flashFrame value 0 to 20. update() resets flashFrame to 0 as soon
	 * as it reaches 21, so draw() never indexes past the end. The -100 at index 10 falls below
	 * draw()'s -20 cut-off, which makes the banner fully transparent on that frame.
	 */
	int[] waveOffsets;
	/**
	 * Oscillates between 0 and 8 while input is enabled. It starts at 0 with pulseUp false, so the
	 * first frame briefly takes it to -1 before it turns upward.
	 */
	int pulseFrame;
	boolean pulseUp;
	boolean droidMode;
	boolean pendingDroidMode;
	boolean inputLocked;
	boolean waitingForNetwork;
	TapjoyRewardListener tapjoyListener;
	int[] blinkDurations;
	FetchStatus networkCallback;
	boolean[] achieved;
	boolean[] submitted;
	int selectedIndex;
	int scrollIndex;

	@Override
	void update()
	{
		if(!selectorShown)
		{
			// Keeps the sign-in buttons in step with the service while the main menu is shown.
			// When signed out, sprites 5 and 6 are cleared and sprite 7 (sign-in) is shown. When
			// signed in, it is the other way round. The loggedIn flag makes each swap happen once
			// per change.
			if(!GameServices.getInstance().isSignedIn() && loggedIn)
			{
				loggedIn = false;
				spriteSet.spriteAt(5).reset();
				spriteSet.spriteAt(6).reset();
				spriteSet.spriteAt(7).set(776, 577, 5, 4, 5, 0, 4, 0, 0);
				spriteSet.equalizeGapY(2, 7);
				spriteSet.showAll();
			}
			
			if(GameServices.getInstance().isSignedIn() && !loggedIn)
			{
				loggedIn = true;
				spriteSet.spriteAt(5).set(762, 583, 4, 5, 6, 2, 4, 9, 1);
				spriteSet.spriteAt(6).set(861, 583, 4, 5, 6, 2, 4, 13, 1);
				spriteSet.spriteAt(7).reset();
				spriteSet.equalizeGapY(2, 5);
				spriteSet.equalizeGapY(2, 6);
				spriteSet.equalizeGapX(5, 6);
				spriteSet.showAll();
			}
		}
		
		// Waits for networkCallback to reach 1 (done) or 2 (error) before closing the progress dialog.
		// Any other value keeps waitingForNetwork set and skips the rest of the frame.
		if(waitingForNetwork)
		{
			if(networkCallback.getValue() == 1)
			{
				LocalizedStrings.getInstance().hideProgress();
				waitingForNetwork = false;
				LocalizedStrings.getInstance().openFetchedPage();
			}
			else if(networkCallback.getValue() == 2)
			{
				LocalizedStrings.getInstance().hideProgress();
				waitingForNetwork = false;
				LocalizedStrings.getInstance().enqueueMessage(LocalizedStrings.lookupString("error"));
			}
		}
		else if(inputLocked || GameHolder.getGame().busy || GameHolder.getGame().sceneChanging || GameHolder.getGame().dialogOpen || GameHolder.getGame().popupOpen || GameHolder.getGame().messageBox.visible || GameHolder.getGame().suspended || webViewOpen)
		{
			;
		}
		else
		{
			// Ping-pongs pulseFrame between 0 and 8, for example 0,1,...,8,7,...,0,1. draw() adds
			// 8 to it to get the x position, so the sprite sways between x 8 and 16.
			if(pulseUp)
			{
				++pulseFrame;
				if(pulseFrame >= 8)
				{
					pulseUp = false;
				}
			}
			else
			{
				--pulseFrame;
				if(pulseFrame <= 0)
				{
					pulseUp = true;
				}
			}
			
			// Banner slide started by button 4. flashFrame runs from 1 to 20 and then drops back
			// to 0.
			if(flashing)
			{
				++flashFrame;
				// the mode flips halfway through the slide animation
				if(flashFrame == 11)
				{
					// At frame 11 the banner has just passed the transparent entry at
					// waveOffsets[10], so the mode flips while the banner is invisible.
					GameHolder.getGame().stage.runner.isAltMode = !GameHolder.getGame().stage.runner.isAltMode;
				}
				
				if(flashFrame >= 21)
				{
					flashing = false;
					flashFrame = 0;
				}
			}
			
			spriteSet.update();
			// Fade-in after returning from another scene. Input stays deactivated until stateTimer
			// reaches the fade-in's duration.
			if(fadingIn)
			{
				++stateTimer;
				// Input only resumes once the fade-in ends. At that point every sprite is shown
				// again and button 1 is re-deactivated if no level is unlocked.
				if(stateTimer >= GameHolder.getGame().stage.openAnim.getDuration())
				{
					fadingIn = false;
					stateTimer = 0;
					spriteSet.showAll();
					if(unlockedLevel == 0)
					{
						spriteSet.deactivate(1);
					}
					
					// every third visit alternates between the two ad placements
					if(visitCount % 3 == 0)
					{
						if(GameHolder.getGame().adToggle == 0)
						{
							MyActivity.chartboost.showInterstitial();
							GameHolder.getGame().adToggle = 1;
						}
						else
						{
							((MyActivity)App.getInstance().getActivity()).showPlacement("main_menu");
							GameHolder.getGame().adToggle = 0;
						}
					}
				}
			}
			else
			{
				// Reapplied every frame because showAll() and layout rebuilds can bring button 1
				// back.
				if(unlockedLevel == 0)
				{
					spriteSet.deactivate(1);
				}
				
				// A chosen action plays a fade-out over its duration, then the scene
				// changes. Music stops on the first frame only when the action is 1.
				if(pendingAction != -1)
				{
					// Music is stopped on the very first fade-out frame, and only when the game
					// scene (action 1) is about to open.
					if(stateTimer == 0 && pendingAction == 1)
					{
						SoundManager.getInstance().stop(-1);
					}
					
					++stateTimer;
					// The comparison is strict, so with a 30-frame close animation the scene
					// changes on frame 31.
					if(stateTimer > GameHolder.getGame().stage.closeAnim.getDuration())
					{
						if(pendingAction == 1)
						{
							// load the world, area and stage tables for the selected mode
							AssetTextReader reader = new AssetTextReader();
							int stageIndex = 0;
							int areaIndex = 0;
							// isAltMode selects nyankostage.csv, otherwise stage.csv. Both
							// branches parse the same layout. If the file fails to open, the
							// tables keep their old contents and the scene still changes.
							if(GameHolder.getGame().stage.runner.isAltMode)
							{
								if(reader.openFile(StringUtils.format("nyankostage.csv", new Object[0])))
								{
									reader.readFields();
									int worldCount = reader.getInt(0);
									
									for(int world = 0; world < worldCount; ++world)
									{
										reader.readFields();
										reader.readFields();
										
										for(int column = 0; column < 5; ++column)
										{
											GameHolder.getGame().stage.worlds[world][column] = reader.getInt(column);
										}
										
										int areaCount = reader.getInt(3);
										
										for(int area = areaIndex; area < areaIndex + areaCount; ++area)
										{
											reader.readFields();
											int stageCount = reader.getInt(0);
											GameHolder.getGame().stage.stageCounts[area] = stageCount;
											// Records where this area's stages begin in the flat
											// tables. For example, areas with 3 and 4 stages get
											// offsets 0 and 3, and stageIndex ends at 7.
											GameHolder.getGame().stage.stageOffsets[area] = stageIndex;
											
											for(int stage = stageIndex; stage < stageCount + stageIndex; ++stage)
											{
												reader.readFields();
												
												for(int column = 0; column < 16; ++column)
												{
													GameHolder.getGame().stage.spawnTable[stage][column] = reader.getInt(column);
												}
												
												reader.readFields();
												
												for(int column = 0; column < 13; ++column)
												{
													GameHolder.getGame().stage.enemyTable[stage][column] = reader.getInt(column);
												}
											}
											
											stageIndex += stageCount;
										}
										
										areaIndex += areaCount;
									}
								}
							}
							else if(reader.openFile(StringUtils.format("stage.csv", new Object[0])))
							{
								reader.readFields();
								int worldCount = reader.getInt(0);
								
								for(int world = 0; world < worldCount; ++world)
								{
									reader.readFields();
									reader.readFields();
									
									for(int column = 0; column < 5; ++column)
									{
										GameHolder.getGame().stage.worlds[world][column] = reader.getInt(column);
									}
									
									int areaCount = reader.getInt(3);
									
									for(int area = areaIndex; area < areaIndex + areaCount; ++area)
									{
										reader.readFields();
										int stageCount = reader.getInt(0);
										GameHolder.getGame().stage.stageCounts[area] = stageCount;
										GameHolder.getGame().stage.stageOffsets[area] = stageIndex;
										
										for(int stage = stageIndex; stage < stageCount + stageIndex; ++stage)
										{
											reader.readFields();
											
											for(int column = 0; column < 16; ++column)
											{
												GameHolder.getGame().stage.spawnTable[stage][column] = reader.getInt(column);
											}
											
											reader.readFields();
											
											for(int column = 0; column < 13; ++column)
											{
												GameHolder.getGame().stage.enemyTable[stage][column] = reader.getInt(column);
											}
										}
										
										stageIndex += stageCount;
									}
									
									areaIndex += areaCount;
								}
							}
							// Called on both paths, including when openFile failed.
							reader.close();
						}
						
						GameHolder.getGame().openSceneByIndex(pendingAction);
					}
				}
				else
				{
					// Buttons share indexes across both layouts: 0 and 1 mean different things
					// depending on selectorShown.
					switch(spriteSet.getFocusIndex())
					{
					case 0:
						// In the selector, index 0 is the level picker itself, so it starts
						// nothing.
						if(!selectorShown)
						{
							pendingAction = 1;
							GameHolder.getGame().stage.setStage(0);
							spriteSet.hideAll();
						}
						break;
					case 1:
						if(selectorShown)
						{
							pendingAction = 1;
							// clampScroll() is read twice: once to remember the selection and once
							// to pick the stage. Each level covers 5 stages, so scroll 2 starts at
							// stage 10.
							savedSelection = spriteSet.clampScroll();
							GameHolder.getGame().stage.setStage(spriteSet.clampScroll() * 5);
							spriteSet.hideAll();
						}
						else
						{
							// Swaps the main menu for the 3-button stage selector and restores the
							// last selection from savedSelection.
							spriteSet.release();
							spriteSet.initWithImages(3, GameHolder.getGame().images);
							// The new board has only three sprites: the level picker (0), the
							// start button (1) and the back button (2). The picker is limited by
							// unlockedLevel.
							spriteSet.spriteAt(0).setupSelector(471, 288, unlockedLevel);
							spriteSet.spriteAt(1).set(742, 576, 2, 2, 3, 1, 41, 0, 1);
							spriteSet.spriteAt(2).set(491, 298, 2, 4, 5, 2, 2, 6, 1);
							spriteSet.equalizeGapY(0, 1);
							// Restores the previous pick and puts the hold on the picker, so the
							// selector opens where the player left it.
							spriteSet.sprites[0].scroll = savedSelection;
							spriteSet.setHeldIndex(0);
							selectorShown = true;
							scrollIndex = 0;
							selectedIndex = 0;
						}
						break;
					case 2:
						// Leaves the selector and rebuilds the full 9-button main menu. It keeps
						// the selector position in savedSelection for the next visit.
						if(selectorShown)
						{
							savedSelection = spriteSet.clampScroll();
							spriteSet.release();
							spriteSet.initWithImages(9, GameHolder.getGame().images);
							spriteSet.spriteAt(0).set(561, 328, 4, 1, 2, 1, 1, 0, 1);
							spriteSet.spriteAt(1).set(561, 401, 4, 1, 2, 1, 40, 0, 1);
							spriteSet.spriteAt(2).set(762, 474, 4, 7, 8, 1, 0, 0, 1);
							spriteSet.spriteAt(3).set(561, 474, 4, 7, 8, 1, 8, 0, 1);
							// The side button sits at x 35 on screens wider than 960 and at x 75
							// otherwise. It is cleared entirely when showSideButton is false.
							if(showSideButton && GameHolder.getGame().width - 960 > 0)
							{
								spriteSet.spriteAt(4).set(35, 355, 5, 1, 1, 0, 4, 0, 0);
							}
							else if(showSideButton)
							{
								spriteSet.spriteAt(4).set(75, 355, 5, 1, 1, 0, 4, 0, 0);
							}
							else
							{
								spriteSet.spriteAt(4).reset();
							}
							
							// Depending on sign-in, this shows either sprites 5 and 6
							// (achievements and leaderboard) or sprite 7 (sign-in), matching the
							// swap at the top of update().
							if(loggedIn)
							{
								spriteSet.spriteAt(5).set(762, 583, 4, 5, 6, 2, 4, 9, 1);
								spriteSet.spriteAt(6).set(861, 583, 4, 5, 6, 2, 4, 13, 1);
								spriteSet.spriteAt(7).reset();
							}
							else
							{
								spriteSet.spriteAt(5).reset();
								spriteSet.spriteAt(6).reset();
								spriteSet.spriteAt(7).set(776, 577, 5, 4, 5, 0, 4, 0, 0);
							}
							
							// Sprite 8 uses a different frame for each droidMode value, so it
							// shows the current option state.
							if(droidMode)
							{
								spriteSet.spriteAt(8).set(44, 260, 5, 8, 8, 0, 4, 0, 0);
							}
							else
							{
								spriteSet.spriteAt(8).set(44, 260, 5, 7, 7, 0, 4, 0, 0);
							}
							
							// The spacing calls run after every sprite has been placed, because
							// each pair is aligned relative to positions set above. The
							// sign-in-dependent pairs only involve the sprites that are currently
							// set.
							spriteSet.equalizeGapY(0, 1);
							spriteSet.equalizeGapY(1, 2);
							spriteSet.equalizeGapY(1, 3);
							spriteSet.equalizeGapX(3, 2);
							if(loggedIn)
							{
								spriteSet.equalizeGapY(2, 5);
								spriteSet.equalizeGapY(2, 6);
								spriteSet.equalizeGapX(5, 6);
							}
							else
							{
								spriteSet.equalizeGapY(2, 7);
							}
							
							if(unlockedLevel == 0)
							{
								spriteSet.deactivate(1);
							}
							
							selectorShown = false;
						}
						else
						{
							// In the main menu, index 2 fades out and then opens scene 2.
							pendingAction = 2;
							spriteSet.hideAll();
						}
						break;
					case 3:
						// Each network button checks connectivity first. Without a connection it
						// sets dialogOpen, which blocks input in the gate above, and queues a
						// one-button alert whose listener receives this scene.
						if(!LocalizedStrings.isNetworkAvailable())
						{
							GameHolder.getGame().dialogOpen = true;
							String[] buttons = new String[] {LocalizedStrings.lookupString("yes")};
							LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new MenuMoreGamesAlertListener(this));
						}
						else
						{
							((MyActivity)App.getInstance().getActivity()).openMoreGames();
						}
						break;
					case 4:
						flashing = true;
						break;
					case 5:
						if(!LocalizedStrings.isNetworkAvailable())
						{
							GameHolder.getGame().dialogOpen = true;
							String[] buttons = new String[] {LocalizedStrings.lookupString("yes")};
							LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new MenuAchievementsAlertListener(this));
						}
						else
						{
							GameServices.getInstance().showAchievements();
						}
						break;
					case 6:
						if(!LocalizedStrings.isNetworkAvailable())
						{
							GameHolder.getGame().dialogOpen = true;
							String[] buttons = new String[] {LocalizedStrings.lookupString("yes")};
							LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new MenuRankingAlertListener(this));
						}
						else if(bestScore > 0)
						{
							LocalizedStrings.getInstance().showProgress(LocalizedStrings.lookupString("connecting"));
							GameServices.getInstance().submitScore("YOUR_LEADERBOARD_ID", bestScore);
						}
						else
						{
							GameServices.getInstance().showLeaderboard("YOUR_LEADERBOARD_ID");
						}
						break;
					case 7:
						if(!LocalizedStrings.isNetworkAvailable())
						{
							GameHolder.getGame().dialogOpen = true;
							String[] buttons = new String[] {LocalizedStrings.lookupString("yes")};
							LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString("network_unavailable"), buttons, 1, new MenuSignInAlertListener(this));
						}
						else
						{
							GameServices.getInstance().signIn();
							spriteSet.hideAll();
							// Hides the buttons while the sign-in flow runs. The signed-in status
							// is picked up later by the check at the top of update().
							signingIn = true;
						}
						break;
					case 8:
						spriteSet.hideAll();
						// The option toggle takes effect only in enterState(), where droidMode is
						// copied from pendingDroidMode. Action 0 fades out and then changes to scene
						// 0.
						pendingDroidMode = !droidMode;
						pendingAction = 0;
					}
					
					// back from the stage selector rebuilds the main menu
					if(selectorShown && GameHolder.getGame().isBackKeyPressed())
					{
						savedSelection = spriteSet.clampScroll();
						spriteSet.release();
						spriteSet.initWithImages(9, GameHolder.getGame().images);
						spriteSet.spriteAt(0).set(561, 328, 4, 1, 2, 1, 1, 0, 1);
						spriteSet.spriteAt(1).set(561, 401, 4, 1, 2, 1, 40, 0, 1);
						spriteSet.spriteAt(2).set(762, 474, 4, 7, 8, 1, 0, 0, 1);
						spriteSet.spriteAt(3).set(561, 474, 4, 7, 8, 1, 8, 0, 1);
						if(showSideButton)
						{
							// Same placement rule as button 2's rebuild, written as one
							// expression: x 35 when wider than 960, otherwise x 75.
							spriteSet.spriteAt(4).set(GameHolder.getGame().width - 960 > 0 ? 35 : 75, 355, 5, 1, 1, 0, 4, 0, 0);
						}
						else
						{
							spriteSet.spriteAt(4).reset();
						}
						
						if(loggedIn)
						{
							spriteSet.spriteAt(5).set(762, 583, 4, 5, 6, 2, 4, 9, 1);
							spriteSet.spriteAt(6).set(861, 583, 4, 5, 6, 2, 4, 13, 1);
							spriteSet.spriteAt(7).reset();
						}
						else
						{
							spriteSet.spriteAt(5).reset();
							spriteSet.spriteAt(6).reset();
							spriteSet.spriteAt(7).set(776, 577, 5, 4, 5, 0, 4, 0, 0);
						}
						
						if(droidMode)
						{
							spriteSet.spriteAt(8).set(44, 260, 5, 8, 8, 0, 4, 0, 0);
						}
						else
						{
							spriteSet.spriteAt(8).set(44, 260, 5, 7, 7, 0, 4, 0, 0);
						}
						
						spriteSet.equalizeGapY(0, 1);
						spriteSet.equalizeGapY(1, 2);
						spriteSet.equalizeGapY(1, 3);
						spriteSet.equalizeGapX(3, 2);
						if(loggedIn)
						{
							spriteSet.equalizeGapY(2, 5);
							spriteSet.equalizeGapY(2, 6);
							spriteSet.equalizeGapX(5, 6);
						}
						else
						{
							spriteSet.equalizeGapY(2, 7);
						}
						
						if(unlockedLevel == 0)
						{
							spriteSet.deactivate(1);
						}
						
						selectorShown = false;
					}
				}
			}
		}
	}

	@Override
	void enterState(int index, int extra)
	{
		super.enterState(index, extra);
		// Only state 0 (re)builds the menu, and every entry rebuilds all nine buttons from
		// scratch. The state comes from super.enterState(), so that call must come first.
		if(getState() == 0)
		{
			GameHolder.getGame().clearSlots();
			GameHolder.getGame().menuOpen = false;
			GameHolder.getGame().versionText.setStyledText("Ver.1.0.5", "FONT_SYSTEM_BOLD", 30);
			// Applies the toggle chosen with button 8 before the scene fades out. On a first visit
			// the reset below sets it back to false.
			droidMode = pendingDroidMode;
			DrawHelper.loadSceneSheets(GameHolder.getGame().getCurrentScene());
			pendingAction = -1;
			stateTimer = 0;
			selectorShown = false;
			inputLocked = false;
			GameHolder.getGame().stage.setStage(0);
			SoundManager.getInstance().play(0);
			signingIn = false;
			// Seeds loggedIn from the live status so that update()'s sync does not immediately
			// swap the buttons again.
			if(GameServices.getInstance().isSignedIn())
			{
				loggedIn = true;
			}
			else
			{
				loggedIn = false;
			}
			
			// first visit: reset the menu state and build the label texts
			if(GameHolder.getGame().peekHistory(1) == -1)
			{
				webViewOpen = false;
				GameHolder.getGame().suspended = false;
				droidMode = false;
				pendingDroidMode = false;
				visitCount = 0;
				GameHolder.getGame().adToggle = 0;
				achievementsLoaded = false;
				GameHolder.getGame().continueAdToggle = 0;
				savedSelection = 0;
				fadingIn = false;
				GameHolder.getGame().labels[0].setText(LocalizedStrings.lookupString("Option"), 30);
				GameHolder.getGame().labels[1].setText(LocalizedStrings.lookupString("Start"), 30);
				GameHolder.getGame().labels[2].setText(LocalizedStrings.lookupString("MainMenu"), 30);
				GameHolder.getGame().labels[3].setText(LocalizedStrings.lookupString("Retry"), 30);
				GameHolder.getGame().labels[4].setText(LocalizedStrings.lookupString("Resume"), 30);
				GameHolder.getGame().labels[9].setText(LocalizedStrings.lookupString("GameCenter"), 30);
				GameHolder.getGame().labels[5].setText(LocalizedStrings.lookupString("Off"), 30);
				GameHolder.getGame().labels[6].setText(LocalizedStrings.lookupString("On"), 30);
				GameHolder.getGame().labels[7].setText(LocalizedStrings.lookupString("Config"), 30);
				GameHolder.getGame().labels[8].setText(LocalizedStrings.lookupString("more_games"), 30);
				GameHolder.getGame().labels[10].setText(LocalizedStrings.lookupString("Reset"), 30);
				GameHolder.getGame().labels[11].setText(LocalizedStrings.lookupString("Help"), 30);
				GameHolder.getGame().labels[12].setText(LocalizedStrings.lookupString("Credits"), 30);
				GameHolder.getGame().labels[42].setText(LocalizedStrings.lookupString("Slot-A"), 30);
				GameHolder.getGame().labels[43].setText(LocalizedStrings.lookupString("Slot-B"), 30);
				GameHolder.getGame().labels[44].setText(LocalizedStrings.lookupString("Select"), 30);
				GameHolder.getGame().labels[45].setText(LocalizedStrings.lookupString("Option"), 30);
				GameHolder.getGame().labels[46].setText(LocalizedStrings.lookupString("HiHi"), 30);
				GameHolder.getGame().labels[47].setText(LocalizedStrings.lookupString("dash"), 30);
				GameHolder.getGame().labels[48].setText(LocalizedStrings.lookupString("back"), 30);
				GameHolder.getGame().labels[49].setText(LocalizedStrings.lookupString("text"), 30);
				GameHolder.getGame().labels[13].setText(LocalizedStrings.lookupString("LEVEL"), 36);
				GameHolder.getGame().labels[14].setText("A", 36);
				GameHolder.getGame().labels[15].setText("B", 36);
				GameHolder.getGame().labels[16].setText("C", 36);
				GameHolder.getGame().labels[17].setText("D", 36);
				GameHolder.getGame().labels[18].setText("E", 36);
				GameHolder.getGame().labels[19].setText("F", 36);
				GameHolder.getGame().labels[20].setText("G", 36);
				GameHolder.getGame().labels[21].setText("H", 36);
				GameHolder.getGame().labels[22].setText("I", 36);
				GameHolder.getGame().labels[23].setText("J", 36);
				GameHolder.getGame().labels[24].setText("K", 36);
				GameHolder.getGame().labels[25].setText("L", 36);
				GameHolder.getGame().labels[26].setText("M", 36);
				GameHolder.getGame().labels[27].setText("N", 36);
				GameHolder.getGame().labels[28].setText("O", 36);
				GameHolder.getGame().labels[29].setText("P", 36);
				GameHolder.getGame().labels[30].setText("Q", 36);
				GameHolder.getGame().labels[31].setText("R", 36);
				GameHolder.getGame().labels[32].setText("S", 36);
				GameHolder.getGame().labels[33].setText("T", 36);
				GameHolder.getGame().labels[34].setText("U", 36);
				GameHolder.getGame().labels[35].setText("V", 36);
				GameHolder.getGame().labels[36].setText("W", 36);
				GameHolder.getGame().labels[37].setText("X", 36);
				GameHolder.getGame().labels[38].setText("Y", 36);
				GameHolder.getGame().labels[39].setText("Z", 36);
				GameHolder.getGame().labels[40].setText(LocalizedStrings.lookupString("Continue"), 32);
				GameHolder.getGame().labels[41].setText(LocalizedStrings.lookupString("CStart"), 32);
			}
			else
			{
				// Later visits fade in with all buttons hidden, and update() shows them when the
				// fade-in completes.
				fadingIn = true;
				spriteSet.hideAll();
			}
			
			++visitCount;
			// The board is rebuilt to the main-menu layout even when returning from the selector,
			// because selectorShown was just cleared.
			spriteSet.release();
			spriteSet.initWithImages(9, GameHolder.getGame().images);
			spriteSet.spriteAt(0).set(561, 328, 4, 1, 2, 1, 1, 0, 1);
			spriteSet.spriteAt(1).set(561, 401, 4, 1, 2, 1, 40, 0, 1);
			spriteSet.spriteAt(2).set(762, 474, 4, 7, 8, 1, 0, 0, 1);
			spriteSet.spriteAt(3).set(561, 474, 4, 7, 8, 1, 8, 0, 1);
			if(showSideButton && GameHolder.getGame().width - 960 > 0)
			{
				spriteSet.spriteAt(4).set(35, 355, 5, 1, 1, 0, 4, 0, 0);
			}
			else if(showSideButton)
			{
				spriteSet.spriteAt(4).set(75, 355, 5, 1, 1, 0, 4, 0, 0);
			}
			else
			{
				spriteSet.spriteAt(4).reset();
			}
			
			if(loggedIn)
			{
				spriteSet.spriteAt(5).set(762, 583, 4, 5, 6, 2, 4, 9, 1);
				spriteSet.spriteAt(6).set(861, 583, 4, 5, 6, 2, 4, 13, 1);
				spriteSet.spriteAt(7).reset();
			}
			else
			{
				spriteSet.spriteAt(5).reset();
				spriteSet.spriteAt(6).reset();
				spriteSet.spriteAt(7).set(776, 577, 5, 4, 5, 0, 4, 0, 0);
			}
			
			if(droidMode)
			{
				spriteSet.spriteAt(8).set(44, 260, 5, 8, 8, 0, 4, 0, 0);
			}
			else
			{
				spriteSet.spriteAt(8).set(44, 260, 5, 7, 7, 0, 4, 0, 0);
			}
			
			spriteSet.equalizeGapY(0, 1);
			spriteSet.equalizeGapY(1, 2);
			spriteSet.equalizeGapY(1, 3);
			spriteSet.equalizeGapX(3, 2);
			if(loggedIn)
			{
				spriteSet.equalizeGapY(2, 5);
				spriteSet.equalizeGapY(2, 6);
				spriteSet.equalizeGapX(5, 6);
			}
			else
			{
				spriteSet.equalizeGapY(2, 7);
			}
			
			if(unlockedLevel == 0)
			{
				spriteSet.deactivate(1);
			}
			
			// initWithImages() and set() rebuild the sprites, which would undo the earlier
			// hideAll(), so the buttons are hidden again while fading in.
			if(fadingIn)
			{
				spriteSet.hideAll();
			}
		}
	}

	@Override
	void draw()
	{
		SpriteBatch batch = SpriteBatch.getInstance();
		SpriteSheet[] sheets = GameHolder.getGame().images;
		// The layout is authored for a width of 960, and offsetX centres it. For example, a width
		// of 1136 gives an offset of 88.
		int offsetX = (GameHolder.getGame().width - 960) / 2;
		batch.resetZoom();
		batch.setOffset(offsetX, -40);
		batch.setColor(255, 255, 255);
		if(offsetX > 0)
		{
			// On wide screens the background spans the full width and keeps its 1136×852
			// proportions. With offsetX 88 it is 1136 wide and 1136*852/1136 = 852 tall, drawn
			// starting at x -88 so it reaches the left edge.
			batch.drawTextureFrame(sheets[4], -offsetX, -100, offsetX * 2 + 960, (offsetX * 2 + 960) * 852 / 1136, 0);
			batch.drawTextureFrame(sheets[4], -offsetX, -6, offsetX * 2 + 960, 93, 11);
			batch.drawTextureFrame(sheets[4], -offsetX, 635, offsetX * 2 + 960, 93, 12);
			batch.drawTextureFrame(sheets[5], 19, 78, 922, 189, 0);
		}
		else
		{
			batch.drawTextureFrameUnscaled(sheets[4], 0, 0, 0);
			batch.drawTextureFrameUnscaled(sheets[4], 0, 0, 11);
			batch.drawTextureFrameUnscaled(sheets[4], 0, 641, 12);
			batch.drawTextureFrameUnscaled(sheets[5], 19, 78, 0);
		}
		
		if(droidMode)
		{
			batch.drawTextureFrameUnscaled(sheets[5], 535, 228, 9);
		}
		
		if(!selectorShown)
		{
			// The pulsing sprite only appears in the main-menu layout, at x pulseFrame + 8.
			batch.drawTextureFrameUnscaled(sheets[5], pulseFrame + 8, 260, 6);
		}
		
		if(loggedIn && !selectorShown)
		{
			batch.drawTextureFrameUnscaled(sheets[4], 821, 542, 14);
		}
		
		// fade the mode banner with its slide offset
		if(waveOffsets[flashFrame] < -20)
		{
			batch.setAlpha(0);
		}
		else
		{
			batch.setAlpha(waveOffsets[flashFrame] * 255 / 160);
		}
		
		if(offsetX > 0)
		{
			// The frame index is 2, plus 8 in droid mode, plus 1 in alt mode. For example, droid
			// off with alt on gives 3, and droid on with alt off gives 10. Wide screens shift the
			// banner 40 px left.
			batch.drawTextureFrameUnscaled(sheets[5], waveOffsets[flashFrame] - 40, 426, (droidMode ? 8 : 0) + 2 + (GameHolder.getGame().stage.runner.isAltMode ? 1 : 0));
		}
		else
		{
			batch.drawTextureFrameUnscaled(sheets[5], waveOffsets[flashFrame], 426, (droidMode ? 8 : 0) + 2 + (GameHolder.getGame().stage.runner.isAltMode ? 1 : 0));
		}
		
		batch.setAlpha(255);
		spriteSet.render();
		// Three black copies offset by 2 px form a shadow, and the white copy is drawn last on
		// top. Subtracting offsetX keeps the text right-aligned to the screen edge rather than to
		// the centred layout. The vertical position depends on the fullscreen setting.
		batch.setColor(0, 0, 0);
		batch.drawTextureAligned(GameHolder.getGame().versionText, GameHolder.getGame().width - 4 + 2 - offsetX, Config.getInstance().fullscreen ? 0 : 40, 2);
		batch.drawTextureAligned(GameHolder.getGame().versionText, GameHolder.getGame().width - 4 - offsetX, Config.getInstance().fullscreen ? 0 : 42, 2);
		batch.drawTextureAligned(GameHolder.getGame().versionText, GameHolder.getGame().width - 4 + 2 - offsetX, Config.getInstance().fullscreen ? 0 : 42, 2);
		batch.setColor(255, 255, 255);
		batch.drawTextureAligned(GameHolder.getGame().versionText, GameHolder.getGame().width - 4 - offsetX, Config.getInstance().fullscreen ? 0 : 40, 2);
		// The transitions are drawn last so they cover the whole menu. Both read stateTimer, so
		// only one of them should be active at a time.
		if(pendingAction != -1)
		{
			DrawHelper.drawCloseTransition(stateTimer);
		}
		
		if(fadingIn)
		{
			DrawHelper.drawOpenTransition(stateTimer);
		}
		
	}

	MainMenuScene()
	{
		waveOffsets = new int[] {
			160, 158, 156, 152, 146, 134, 118, 92, 64, 28, -100, 28, 64, 92, 118, 134, 146, 152, 156, 158, 160
		};
		achieved = new boolean[6];
		submitted = new boolean[6];
		// Creates the helper objects the scene holds from construction. The sprite board stays
		// empty until enterState() builds the layout.
		tapjoyListener = new TapjoyRewardListener();
		spriteSet = new SpriteBoard();
		networkCallback = new FetchStatus();
		blinkDurations = new int[] {
			12, 6, 3, 2, 1
		};
	}
}
