/*
 * Animated result overlay with two modes picked by reset. Mode 0 reveals the score and then the
 * best score. Mode 1 reveals an activeCount row and a health row, adds their bonus to the score,
 * and then shows the total and the best. update advances stage, which draw reads to choose the
 * rows, and returns the index of a button whose poll returned 2, or -1, so both are called each
 * frame. The panel grows in first; each later stage lasts 16 updates, most of them ending with the
 * a_resnum sound.
 */
package com.MelnoTra.game.levels;

import com.MelnoTra.game.TinyRobots.HighScores;
import com.MelnoTra.game.TinyRobots.FixedMath;
import com.MelnoTra.game.TinyRobots.SlotManager;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.GameWorld;
import com.evnotia.TinyRobotshz.R;

public class ResultPanel {
	/**
	 * Centres of the three buttons, all at x 255 and 44 px apart; reset subtracts 20 from each to
	 * get their 40 by 40 boxes.
	 */
	static final int[] xPositions;
	static final int[] yPositions;
	/**
	 * Frame sets swapped by mode. Mode 0 uses primary as the first frame and alternate as the
	 * third, and mode 1 does the reverse. Only the third entries differ between the two tables.
	 */
	static final int[] primarySprites;
	static final int[] alternateSprites;
	static final int[] scoreDigits;
	static final int[] healthDigits;
	public static final int[] laneDigits;
	public static final int[] highScoreDigits;
	
	/**
	 * Always 0 or 1, because reset maps any value other than 1 to 0.
	 */
	int mode;
	/**
	 * stage is how many rows have been revealed, and frame counts updates within a stage. progress
	 * is the grow-in value, from 0 to 1, used only in stage 0.
	 */
	int stage;
	int frame;
	float progress;
	
	final MenuButton[] buttons;
	
	public ResultPanel() {
		buttons = new MenuButton[3];
		
		int i;
		for (i = 0; i < 3; i++) {
			buttons[i] = new MenuButton();
		}
		
		reset(0);
	}
	
	/**
	 * Restarts the reveal from stage 0 at zero size and rebuilds the buttons for the chosen mode.
	 */
	public void reset(int mode) {
		if (mode == 1) {
			this.mode = 1;
		} else {
			this.mode = 0;
		}
		
		stage = 0;
		frame = 0;
		progress = 0.0F;
		
		int i;
		for (i = 0; i < 3; i++) {
			buttons[i].setPosition(xPositions[i] - 20, yPositions[i] - 20, 40, 40, 20, 20);
			buttons[i].alpha = 4;
			
			if (this.mode == 1) {
				buttons[i].setFrames(alternateSprites[i], R.drawable.act_mainmenu08, primarySprites[i], 0);
			} else {
				buttons[i].setFrames(primarySprites[i], R.drawable.act_mainmenu08, alternateSprites[i], 0);
			}
		}
	}
	
	public int update() {
		if (mode == 1) {
			return updateScoring();
		} else {
			return updateIntro();
		}
	}
	
	public void draw() {
		if (mode == 1) {
			drawScoring();
		} else {
			drawIntro();
		}
	}
	
	/**
	 * Only buttons 0 and 1 can be selected in this mode. Stage 0 adds 0.05 to progress each call,
	 * so full size comes after about 20 calls. frame then counts 16 calls to reach stage 1 and 16
	 * more to reach stage 2, where the switch has no case and the panel rests.
	 */
	int updateIntro() {
		int selected = -1;
		int i;
		for (i = 0; i < 2; i++) {
			if (buttons[i].poll() == 2) {
				SoundPlayer.play(R.raw.a_btn);
				selected = i;
			}
		}
		
		switch (stage) {
			case 0:
				progress += 0.05F;
				if (progress >= 1.0F) {
					progress = 1.0F;
					frame++;
				}
				
				if (frame > 15) {
					frame = 0;
					stage++;
					SoundPlayer.play(R.raw.a_resnum);
				}
				break;
			case 1:
				frame++;
				if (frame > 15) {
					frame = 0;
					stage++;
					SoundPlayer.play(R.raw.a_resnum);
				}
				break;
		}
		
		return selected;
	}
	
	/**
	 * In stage 0 the backing sprite is drawn through drawScaled with progress. The gameres00
	 * sprite and the buttons wait until progress reaches 1, and later stages draw all of it
	 * plainly. The score row appears from stage 1 and the best score from stage 2.
	 */
	void drawIntro() {
		drawBackdrop(4);
		
		if (stage == 0) {
			FixedMath.engine.graphics().drawScaled(R.drawable.act_gameres0f, 160, 242, 4, 0.0F, progress);
			if (progress >= 1.0F) {
				FixedMath.engine.graphics().draw(R.drawable.act_gameres00, 87, 199, 4);
				
				int i;
				for (i = 0; i < 3; i++) {
					buttons[i].drawWithFeedback();
				}
			}
		} else {
			FixedMath.engine.graphics().draw(R.drawable.act_gameres0f, 160, 242, 4);
			FixedMath.engine.graphics().draw(R.drawable.act_gameres00, 87, 199, 4);
			
			int i;
			for (i = 0; i < 3; i++) {
				buttons[i].drawWithFeedback();
			}
		}
		
		if (stage >= 1) {
			FixedMath.engine.graphics().draw(R.drawable.act_gameres04, 81, 243, 4);
			FixedMath.drawNumber(scoreDigits, GameWorld.player.hud.score, 215, 249, 10, 7, 4, 1);
		}
		
		if (stage >= 2) {
			FixedMath.engine.graphics().draw(R.drawable.act_gameres28, 100, 285, 4);
			FixedMath.drawNumber(highScoreDigits, HighScores.best, 215, 289, 9, 7, 4, 1);
		}
	}
	
	void drawBackdrop(int layer) {
		int top = -48;
		int i = 0;
		
		while (i < 19) {
			FixedMath.engine.graphics().draw(R.drawable.act_pauseblack00, 160, top, layer);
			top += 32;
			i++;
		}
	}
	
	/**
	 * Same timing as updateIntro, but with five counted stages. Stages 0 to 3 end with the
	 * a_resnum sound and stage 4 ends silently. Stage 5 has no case, so the panel rests there.
	 */
	int updateScoring() {
		int selected = -1;
		int i;
		for (i = 0; i < 3; i++) {
			if (buttons[i].poll() == 2) {
				SoundPlayer.play(R.raw.a_btn);
				selected = i;
			}
		}
		
		switch (stage) {
			case 0:
				progress += 0.05F;
				if (progress >= 1.0F) {
					progress = 1.0F;
					frame++;
				}
				
				if (frame > 15) {
					frame = 0;
					stage++;
					SoundPlayer.play(R.raw.a_resnum);
				}
				break;
			case 1:
				frame++;
				if (frame > 15) {
					frame = 0;
					stage++;
					SoundPlayer.play(R.raw.a_resnum);
				}
				break;
			case 2:
				frame++;
				if (frame > 15) {
					frame = 0;
					stage++;
					SoundPlayer.play(R.raw.a_resnum);
					// The bonus is added once, as stage 2 ends. Example: activeCount 3 and health 2
					// give 3*600 + 2*300 = 2400.
					GameWorld.player.hud.score += SlotManager.activeCount * 600 + GameWorld.player.health * 300;
					// The best score follows the new total, so the row revealed at stage 4 shows
					// it.
					if (GameWorld.player.hud.score > HighScores.best) {
						HighScores.best = GameWorld.player.hud.score;
					}
				}
				break;
			case 3:
				frame++;
				if (frame > 15) {
					frame = 0;
					stage++;
					SoundPlayer.play(R.raw.a_resnum);
				}
				break;
			case 4:
				frame++;
				if (frame > 15) {
					frame = 0;
					stage++;
				}
		}
		
		// A selection made before stage 3 adds the bonus at once, so the returned choice comes
		// with the bonus already in the score. When stage 2 finishes in this same call, stage is
		// already 3 here, so that call does not add the bonus twice.
		if (stage < 3 && selected != -1) {
			GameWorld.player.hud.score += SlotManager.activeCount * 600 + GameWorld.player.health * 300;
			if (GameWorld.player.hud.score > HighScores.best) {
				HighScores.best = GameWorld.player.hud.score;
			}
		}
		
		return selected;
	}
	
	void drawScoring() {
		drawBackdrop(4);
		
		if (stage == 0) {
			FixedMath.engine.graphics().drawScaled(R.drawable.act_gameres0f, 160, 242, 4, 0.0F, progress);
			if (progress >= 1.0F) {
				FixedMath.engine.graphics().draw(R.drawable.act_gameres10, 125, 189, 4);
				
				int i;
				for (i = 0; i < 3; i++) {
					buttons[i].drawWithFeedback();
				}
			}
		} else {
			FixedMath.engine.graphics().draw(R.drawable.act_gameres0f, 160, 242, 4);
			FixedMath.engine.graphics().draw(R.drawable.act_gameres10, 125, 189, 4);
			
			int i;
			for (i = 0; i < 3; i++) {
				buttons[i].drawWithFeedback();
			}
		}
		
		// Stage 1 shows activeCount and its bonus, for example 3 and 1800.
		if (stage >= 1) {
			FixedMath.engine.graphics().draw(R.drawable.act_gameres11, 98, 237, 4);
			FixedMath.engine.graphics().draw(R.drawable.act_gameres27, 116, 237, 4);
			FixedMath.drawNumber(laneDigits, SlotManager.activeCount, 129, 237, 10, 1, 4, 0);
			FixedMath.engine.graphics().draw(R.drawable.act_resmenulifemark00, 141, 240, 4);
			FixedMath.drawNumber(laneDigits, SlotManager.activeCount * 600, 215, 237, 10, 4, 4, 1);
		}
		
		if (stage >= 2) {
			FixedMath.engine.graphics().draw(R.drawable.act_gameres12, 90, 251, 4);
			// Rows use the same formula as the score update (health * 300), so the shown parts add
			// up to the awarded amount.
			FixedMath.drawNumber(healthDigits, GameWorld.player.health, 128, 257, 10, 7, 4, 1);
			FixedMath.drawNumber(healthDigits, GameWorld.player.health * 300, 215, 257, 10, 7, 4, 1);
		}
		
		if (stage >= 3) {
			FixedMath.engine.graphics().draw(R.drawable.act_gameres04, 81, 271, 4);
			FixedMath.drawNumber(scoreDigits, GameWorld.player.hud.score, 215, 277, 10, 7, 4, 1);
		}
		
		if (stage >= 4) {
			FixedMath.engine.graphics().draw(R.drawable.act_gameres28, 100, 292, 4);
			FixedMath.drawNumber(highScoreDigits, HighScores.best, 215, 296, 9, 7, 4, 1);
		}
	}
	
	static {
		xPositions = new int[] { 255, 255, 255 };
		yPositions = new int[] { 218, 262, 306 };
		primarySprites = new int[] { R.drawable.act_gameres01, R.drawable.act_pausemenu00, R.drawable.act_gameres03 };
		alternateSprites = new int[] { R.drawable.act_gameres01, R.drawable.act_pausemenu00, R.drawable.act_gameres02 };
		scoreDigits = new int[] { R.drawable.act_gameres05, R.drawable.act_gameres06, R.drawable.act_gameres07, R.drawable.act_gameres08, R.drawable.act_gameres09, R.drawable.act_gameres0a, R.drawable.act_gameres0b, R.drawable.act_gameres0c, R.drawable.act_gameres0d, R.drawable.act_gameres0e };
		healthDigits = new int[] { R.drawable.act_gameres13, R.drawable.act_gameres14, R.drawable.act_gameres15, R.drawable.act_gameres16, R.drawable.act_gameres17, R.drawable.act_gameres18, R.drawable.act_gameres19, R.drawable.act_gameres1a, R.drawable.act_gameres1b, R.drawable.act_gameres1c };
		laneDigits = new int[] { R.drawable.act_gameres1d, R.drawable.act_gameres1e, R.drawable.act_gameres1f, R.drawable.act_gameres20, R.drawable.act_gameres21, R.drawable.act_gameres22, R.drawable.act_gameres23, R.drawable.act_gameres24, R.drawable.act_gameres25, R.drawable.act_gameres26 };
		highScoreDigits = new int[] { R.drawable.act_gameres29, R.drawable.act_gameres2a, R.drawable.act_gameres2b, R.drawable.act_gameres2c, R.drawable.act_gameres2d, R.drawable.act_gameres2e, R.drawable.act_gameres2f, R.drawable.act_gameres30, R.drawable.act_gameres31, R.drawable.act_gameres32 };
	}
}
