/*
 * Runs the title screen as a blocking loop. runLoop syncs the buttons with the stored settings and
 * draws the background. Then, each frame, it reads touch input, updates and draws the five
 * buttons, a fixed sprite, the best score and the rate prompt, and presents. It returns once a
 * start release or the back key sets a result. A sound-button release changes the button's frame
 * at once but changes the setting only at the top of the next pass.
 */
package com.MelnoTra.game.levels;

import android.view.KeyEvent;

import com.MelnoTra.game.TinyRobots.HighScores;
import com.MelnoTra.game.TinyRobots.FixedMath;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.kMainRun;
import com.evnotia.TinyRobotshz.R;

/**
 * Title menu. Buttons: 0 start, 1 more games, 2 rate prompt, 3 sound toggle, 4 music toggle.
 */
public class MainMenu {
	/**
	 * Three-entry sprite tables. Entry 0 is passed as both of a button's first two frames and
	 * entry 2 as its third, with -1 where there is none. Entry 1 of playSprites and backSprites is
	 * the overlay drawn on a held button.
	 */
	static final int[] playSprites;
	static final int[] moreSprites;
	static final int[] backSprites;
	static final int[] helpSprites;
	static final int[] sfxToggleSprites;
	static final int[] musicSprites;
	static final int[] highScoreDigits;
	
	boolean initialized;
	final MenuButton[] buttons;
	
	public MainMenu() {
		buttons = new MenuButton[5];
		
		int i;
		for (i = 0; i < 5; i++) {
			buttons[i] = new MenuButton();
		}
		
		layoutButtons();
	}
	
	/**
	 * The inBackground flag is raised before the page is queued, because openMoreGames runs later
	 * on the UI thread and not within this call.
	 */
	public static void showMoreGames() {
		((kMainRun)FixedMath.engine.getActivity()).showAd();
		kMainRun.inBackground = true;
		// The more-games page opens on the UI thread; showAd has the ad added back on return.
		final kMainRun host = (kMainRun) FixedMath.engine.getActivity();
		host.runOnUiThread(new Runnable() {
			public void run() {
				host.openMoreGames();
			}
		});
	}
	
	/**
	 * The wide buttons are 132 by 56 at x 176, on y 179 and 261. The small ones are 32 by 32 on y
	 * 343, at x 189, 229 and 269, so they sit 40 apart.
	 */
	public void layoutButtons() {
		initialized = true;
		
		buttons[0].setFrames(playSprites[0], playSprites[0], playSprites[2], 0);
		buttons[0].setPosition(186 - 10, 179, 132, 56, 0 ,0);

		buttons[1].setFrames(moreSprites[0], moreSprites[0], moreSprites[2], 0);
		buttons[1].setPosition(186 - 10, 261, 132, 56, 0 ,0);
		
		buttons[4].setFrames(musicSprites[0], musicSprites[0], musicSprites[2], 0);
		buttons[4].setPosition(295 - 16 - 10, 343, 32, 32, 16, 16);
		
		buttons[3].setFrames(sfxToggleSprites[0], sfxToggleSprites[0], sfxToggleSprites[2], 0);
		buttons[3].setPosition(255 - 16 - 10, 343, 32, 32, 16, 16);
		
		buttons[2].setFrames(helpSprites[0], helpSprites[0], helpSprites[2], 0);
		buttons[2].setPosition(215 - 16 - 10, 343, 32, 32, 16, 16);
	}
	
	/**
	 * Picks frame 0 when a setting is on and 2 when it is off. This way the toggles match settings
	 * changed elsewhere, such as in the pause menu, each time the menu is entered.
	 */
	public void refresh() {
		layoutButtons();
		RatePrompt.setVisible(false);
		buttons[3].activeIndex = FixedMath.engine.settings().sfxEnabled() ? 0 : 2;
		buttons[4].activeIndex = FixedMath.engine.settings().musicEnabled() ? 0 : 2;
	}
	
	/**
	 * Returns 0 when start is released or 2 on the back key; the other buttons act and keep the
	 * loop going.
	 */
	public int runLoop() {
		int step = 0;
		boolean sfxToggleRequested = false;
		int result = -1;
		refresh();
		
		FixedMath.engine.graphics().drawBackground(R.drawable.scr_mainmenu, 0, 0);
		
		while (true) {
			if (sfxToggleRequested) {
				// Turning sound effects off also stops the music, and turning them on restarts
				// track 0, so this button governs both.
				if (FixedMath.engine.settings().sfxEnabled()) {
					SoundPlayer.stopMusic();
					FixedMath.engine.settings().setSfxEnabled(false);
				} else {
					FixedMath.engine.settings().setSfxEnabled(true);
					SoundPlayer.playMusic(SoundPlayer.music[0], true);
				}
			}
			
			// step goes 0, 1, 2 and then stays at 2, so fadeIn runs once: on the second pass,
			// after one frame has already been presented.
			if (step == 1) {
				FixedMath.engine.fadeIn(32);
			}
			
			if (step < 2) {
				step++;
			}
			
			FixedMath.engine.input().beginFrame();
			FixedMath.engine.input().processEvents();
			FixedMath.engine.graphics().refresh();
			int touchX = -1;
			int touchY = -1;
			int touchPhase = -1;
			sfxToggleRequested = false;
			
			// Later checks overwrite earlier ones, so a release beats a move and a move beats a
			// press. Only phase 2 fires a button; phases 0 and 1 just highlight it.
			if (FixedMath.engine.input().isTouchDown()) {
				touchX = FixedMath.engine.input().getTouchDownX();
				touchY = FixedMath.engine.input().getTouchDownY();
				touchPhase = 0;
			}
			
			if (FixedMath.engine.input().isTouchMove()) {
				touchX = FixedMath.engine.input().getTouchMoveX();
				touchY = FixedMath.engine.input().getTouchMoveY();
				touchPhase = 1;
			}
			
			if (FixedMath.engine.input().isTouchUp()) {
				touchX = FixedMath.engine.input().getTouchUpX();
				touchY = FixedMath.engine.input().getTouchUpY();
				touchPhase = 2;
			}
			
			// Blanking the touch while the prompt is open means no button changes state or acts
			// this frame, whether or not a button's box test matches (-1, -1).
			if (RatePrompt.visible) {
				RatePrompt.update();
				touchX = touchY = touchPhase = -1;
			}
			
			int i;
			for (i = 0; i < 5; i++) {
				// A button with activeIndex -1 ignores touches. A press or move inside highlights
				// it (state 1), a release inside acts and clears the highlight, and any touch
				// outside clears it.
				if (buttons[i].activeIndex != -1 && buttons[i].contains(touchX, touchY, 0, 0)) {
					if (touchPhase != 0 && touchPhase != 1) {
						if (touchPhase == 2) {
							SoundPlayer.play(R.raw.a_btn);
							buttons[i].state = 0;
							
							// The frame is flipped from the setting's current value; the setting
							// itself catches up at the top of the next pass.
							if (i == 3) {
								sfxToggleRequested = true;
								
								if (FixedMath.engine.settings().sfxEnabled()) {
									buttons[i].activeIndex = 2;
								} else {
									buttons[i].activeIndex = 0;
								}
								
							} else if (i == 4) {
								if (FixedMath.engine.settings().musicEnabled()) {
									FixedMath.engine.settings().setMusicEnabled(false);
									buttons[i].activeIndex = 2;
								} else {
									FixedMath.engine.settings().setMusicEnabled(true);
									buttons[i].activeIndex = 0;
								}
								
							} else {
								buttons[i].activeIndex = 0;
								
								if (i == 0) {
									result = 0;
								} else if (i == 1) {
									showMoreGames();
								} else if (i == 2) {
									RatePrompt.setVisible(true);
								}
							}
						}
					} else {
						buttons[i].state = 1;
					}
				} else if (touchPhase > -1) {
					buttons[i].state = 0;
				}
				
				buttons[i].draw();
				// The overlay is drawn only for a highlighted button whose current frame exists.
				// Buttons 0 and 1 use playSprites[1], and the small buttons use backSprites[1].
				if (buttons[i].state == 1 && buttons[i].activeIndex != -1 && buttons[i].frameIds[buttons[i].activeIndex] != -1) {
					if (i == 0 || i == 1) {
						FixedMath.engine.graphics().draw(playSprites[1], buttons[i].touchX + buttons[i].drawOffsetX, buttons[i].touchY + buttons[i].drawOffsetY, buttons[i].alpha);
					} else {
						FixedMath.engine.graphics().draw(backSprites[1], buttons[i].touchX + buttons[i].drawOffsetX, buttons[i].touchY + buttons[i].drawOffsetY, buttons[i].alpha);
					}
				}
			}
			
			FixedMath.engine.graphics().draw(R.drawable.act_mainmenu00, 45, 40, 0);
			drawHighScore();
			RatePrompt.draw();
			FixedMath.engine.present();
			
			// The back key leaves the menu with result 2. This check comes before the result test, so
			// it wins over a button picked in the same frame.
			if (FixedMath.engine.input().isKeyPressed(KeyEvent.KEYCODE_BACK)) {
				result = 2;
				break;
			}
			
			if (result > -1) {
				break;
			}
		}
		
		// Fifteen more frames are presented after leaving the loop, with nothing new drawn in
		// between.
		int i = 0;
		while (i < 15) {
			FixedMath.engine.present();
			i++;
		}
		
		return result;
	}
	
	/**
	 * digits counts the decimal places of the best score: 1 for anything up to 9 (negatives
	 * included) and 7 from 1,000,000 up. Each digit below 7 moves the start x left by 6. For
	 * example, a best of 42 has 2 digits and starts at 313 - 5 * 6 = 283.
	 */
	void drawHighScore() {
		int y = FixedMath.layoutOffsetY;
		int score = HighScores.best;
		FixedMath.engine.graphics().draw(R.drawable.act_hightscore00, 323, y - 3, 0);
		FixedMath.engine.graphics().draw(R.drawable.act_hightscore01, 311, y + 6, 0);

		int digits;
		if (score <= 9) {
			digits = 1;
		} else if (score <= 99) {
			digits = 2;
		} else if (score <= 999) {
			digits = 3;
		} else if (score <= 9999) {
			digits = 4;
		} else if (score <= 99999) {
			digits = 5;
		} else if (score <= 999999) {
			digits = 6;
		} else {
			digits = 7;	
		}
		
		y += 30;

		FixedMath.drawNumber(highScoreDigits, score, 313 - (7 - digits) * 6, y, 12, digits, 0, 1);
	}
	
	static {
		playSprites = new int[] { R.drawable.act_mainmenu01, R.drawable.act_mainmenu03, -1 };
		moreSprites = new int[] { R.drawable.act_mainmenu02, R.drawable.act_mainmenu03, -1 };
		backSprites = new int[] { R.drawable.act_mainmenu09, R.drawable.act_mainmenu08, -1 };
		helpSprites = new int[] { R.drawable.act_mainmenu07, R.drawable.act_mainmenu08, -1 };
		sfxToggleSprites = new int[] { R.drawable.act_mainmenu06, R.drawable.act_mainmenu08, R.drawable.act_mainmenu0b };
		musicSprites = new int[] { R.drawable.act_mainmenu05, R.drawable.act_mainmenu08, R.drawable.act_mainmenu0a };
		highScoreDigits = new int[] { R.drawable.act_hightscore02, R.drawable.act_hightscore03, R.drawable.act_hightscore04, R.drawable.act_hightscore05, R.drawable.act_hightscore06, R.drawable.act_hightscore07, R.drawable.act_hightscore08, R.drawable.act_hightscore09, R.drawable.act_hightscore0a, R.drawable.act_hightscore0b };
	}
}
