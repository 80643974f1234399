/*
 * Pause overlay with four 40 by 40 buttons in a column over a dimmed backdrop, plus the current
 * cup and level numbers. handleInput is called once per frame and returns the index of the last
 * button whose poll returned 2, or -1; the caller gives the indexes their meaning. Buttons 2 and 3
 * switch the music and sound settings, and refreshToggles syncs their frames with those settings.
 */
package com.MelnoTra.game.levels;

import com.MelnoTra.game.TinyRobots.FixedMath;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.GameWorld;
import com.evnotia.TinyRobotshz.R;

public class PauseMenu {
	static final int[] buttonSprites;
	static final int[] digitSprites;
	
	final MenuButton[] buttons;
	/**
	 * Set by a release on button 3. It is applied at the start of the next handleInput call, which
	 * flips the sound setting and stops or restarts music track 1 along with it.
	 */
	boolean toggleRequested;
	
	public PauseMenu() {
		toggleRequested = false;
		buttons = new MenuButton[4];
		
		int i = 0;
		while (i < 4) {
			buttons[i] = new MenuButton();
			i++;
		}
		
		layout();
	}
	
	/**
	 * Buttons sit at x 280, 50 px apart, starting 18 below layoutOffsetY. With an offset of 100,
	 * their boxes start at y 98, 148, 198 and 248. Slot 2 of the two toggles then gets its own off
	 * frame.
	 */
	public void layout() {
		int y = FixedMath.layoutOffsetY + 18;
		
		int i = 0;
		while (i < 4) {
			buttons[i].setFrames(buttonSprites[i], R.drawable.act_mainmenu08, buttonSprites[i], 0);
			buttons[i].setPosition(300 - 20, y - 20, 40, 40, 20, 20);
			buttons[i].alpha = 4;
			i++;
			y += 50;
		}
		
		buttons[3].frameIds[2] = R.drawable.act_mainmenu0b;
		buttons[2].frameIds[2] = R.drawable.act_mainmenu0a;
	}
	
	/**
	 * Tiles 19 copies of one sprite down x 160 in 32 px steps, from y -48 to 528.
	 */
	void drawBackdrop(int layer) {
		int y = -48;
		
		int i = 0;
		while (i < 19) {
			FixedMath.engine.graphics().draw(R.drawable.act_pauseblack00, 160, y, layer);
			y += 32;
			i++;
		}
	}
	
	/**
	 * Also drops a pending sound toggle, so one left over from an earlier pause is not applied.
	 */
	public void refreshToggles() {
		buttons[3].activeIndex = FixedMath.engine.settings().sfxEnabled() ? 0 : 2;
		buttons[2].activeIndex = FixedMath.engine.settings().musicEnabled() ? 0 : 2;
		toggleRequested = false;
	}
	
	public int handleInput() {
		if (toggleRequested) {
			if (FixedMath.engine.settings().sfxEnabled()) {
				SoundPlayer.stopMusic();
				FixedMath.engine.settings().setSfxEnabled(false);
			} else {
				FixedMath.engine.settings().setSfxEnabled(true);
				SoundPlayer.playMusic(SoundPlayer.music[1], true);
			}
		}
		
		toggleRequested = false;
		int selection = -1;
		
		int i;
		for (i = 0; i < 4; i++) {
			if (buttons[i].poll() == 2) {
				SoundPlayer.play(R.raw.a_btn);
				
				switch (i) {
					case 0:
						selection = i;
						break;
					case 1:
						selection = i;
						break;
					case 2:
						// Music changes at once, while the sound setting waits for the next call
						// through toggleRequested.
						if (FixedMath.engine.settings().musicEnabled()) {
							FixedMath.engine.settings().setMusicEnabled(false);
							buttons[i].activeIndex = 2;
							selection = i;
						} else {
							FixedMath.engine.settings().setMusicEnabled(true);
							buttons[i].activeIndex = 0;
							selection = i;
						}
						break;
					case 3:
						toggleRequested = true;
						
						if (FixedMath.engine.settings().sfxEnabled()) {
							buttons[i].activeIndex = 2;
							selection = i;
						} else {
							buttons[i].activeIndex = 0;
							selection = i;
						}
						break;
					default:
						selection = i;
						break;
				}
			}
		}
		
		// With no button chosen, a touch release between y 120 and 320 counts as button 0. Its x is
		// read but not used.
		if (selection < 0 && FixedMath.engine.input().isTouchUp()) {
			FixedMath.engine.input().getTouchUpX();
			int y = FixedMath.engine.input().getTouchUpY();
			
			if (y > 120 && y < 320) {
				selection = 0;
			}
		}
		
		return selection;
	}
	
	public void draw() {
		drawBackdrop(4);
		
		int i;
		for (i = 0; i < 4; i++) {
			buttons[i].drawWithFeedback();
		}
		
		FixedMath.engine.graphics().draw(R.drawable.act_pausemenu01, 74, 156, 4);
		FixedMath.engine.graphics().draw(R.drawable.act_pausemenu02, 112, 226, 4);
		
		// Levels go in groups of 15. For example, index 32 shows 3 and 3 (32 / 15 + 1 and 32 % 15
		// + 1).
		int levelIndex = GameWorld.levelIndex;
		int cup = levelIndex / 15 + 1;
		
		FixedMath.drawNumber(digitSprites, cup, 130, 310, 10, 1, 4, 1);
		FixedMath.engine.graphics().draw(R.drawable.act_pausemenu0d, 160, 310, 4);
		FixedMath.drawNumber(digitSprites, levelIndex % 15 + 1, 205, 310, 20, 2, 4, 0);
		
	}
	
	static {
		buttonSprites = new int[] { R.drawable.act_mainmenu04, R.drawable.act_pausemenu00, R.drawable.act_mainmenu05, R.drawable.act_mainmenu06, R.drawable.act_mainmenu07 };
		digitSprites = new int[] { R.drawable.act_pausemenu03, R.drawable.act_pausemenu04, R.drawable.act_pausemenu05, R.drawable.act_pausemenu06, R.drawable.act_pausemenu07, R.drawable.act_pausemenu08, R.drawable.act_pausemenu09, R.drawable.act_pausemenu0a, R.drawable.act_pausemenu0b, R.drawable.act_pausemenu0c };
	}
}
