/*
 * Animates a level banner: a setup call starts it at scale 8, and each tick moves it through four
 * phases: shrink to scale 1, hold, fade out, then clear visible. draw renders the current phase.
 * In mode 0 it builds the label from fixed images, the row digit and the column number; modes 1
 * and 2 each show one centered image. Callers start it through setupNormal, setupCleared or
 * setupFailed, then call tick and draw every frame until visible turns false.
 */
package com.MelnoTra.game.levels;

import com.MelnoTra.game.TinyRobots.FixedMath;
import com.evnotia.TinyRobotshz.R;

public class LevelBanner {
	int index;
	int row;
	int column;
	int timer;
	int phase;
	/**
	 * 0 for normal, 1 for cleared and 2 for failed, as the three setup wrappers pass it; draw
	 * picks its images from this value.
	 */
	int mode;
	float scale;
	float scaleVelocity;
	float scaleAcceleration;
	int alpha;
	public boolean visible;

	public LevelBanner() {
		setup(0, 0);
		// setup(0, 0) turns level 0 into index -1, row 1 and column 0, because in Java -1 / 15 is
		// 0 and -1 % 15 is -1. Clearing visible keeps the unused banner hidden.
		visible = false;
	}

	public void tick() {
		switch (phase) {
		case 0:
			// Velocity grows from 0 by 0.05 each tick, so the total shrink after n ticks is 0.05 *
			// n(n-1)/2. Going from 8 down to 1 takes 18 ticks, since 17 ticks shrink it by only
			// 6.8.
			scale -= scaleVelocity;
			scaleVelocity += scaleAcceleration;
			if (scale <= 1.0f) {
				scale = 1.0f;
				timer = 0;
				phase++;
			}
			break;
		case 1:
			timer++;
			// The hold lasts 31 ticks, because the check runs after the increment and needs timer
			// 31.
			if (timer > 30) {
				timer = 0;
				phase++;
				alpha = 255;
			}
			break;
		case 2:
			// Starting at 255 and dropping by 8, the fade takes 32 ticks: after 31 ticks alpha is
			// 7, and the 32nd gives -1, which is clamped to 0.
			alpha -= 8;
			if (alpha <= 0) {
				alpha = 0;
				timer = 0;
				phase++;
			}
			break;
		case 3:
			// The banner stays in phase 3 and draw shows nothing for it; only a new setup call
			// restarts the banner.
			visible = false;
			break;
		}
	}

	public void setupNormal(int level) {
		setup(0, level);
	}

	public void setupCleared(int level) {
		setup(1, level);
	}

	public void setupFailed(int level) {
		setup(2, level);
	}

	public void setup(int mode, int level) {
		// Converts the one-based level to a zero-based index so that each row holds 15 levels.
		// Level 17 gives index 16, row 2, column 2; level 15 gives row 1, column 15.
		level--;
		this.mode = mode;
		index = level;
		row = 1 + level / 15;
		column = 1 + level % 15;
		visible = true;
		timer = 0;
		phase = 0;
		scale = 8;
		scaleVelocity = 0;
		scaleAcceleration = 0.05f;
		alpha = 255;
	}

	/**
	 * Indexed by digit value; draw looks up row only when it is below 10, which keeps the index
	 * inside the ten entries.
	 */
	static final int levelDigitIds[] = { R.drawable.act_level03,
			R.drawable.act_level04, R.drawable.act_level05,
			R.drawable.act_level06, R.drawable.act_level07,
			R.drawable.act_level08, R.drawable.act_level09,
			R.drawable.act_level0a, R.drawable.act_level0b,
			R.drawable.act_level0c };

	public void draw() {
		switch (phase) {
		case 0:
			if (mode == 0) {
				// Offsets are multiplied by scale, so the pieces spread apart while large and meet
				// the fixed phase-1 positions at scale 1: 98 + 100 gives 198, 98 + 132 gives 230
				// and 98 + 164 gives 262.
				FixedMath.engine.graphics().drawScaled(R.drawable.act_level02,
						98, 219, 4, 0, scale);
				if (row < 10)
					FixedMath.engine.graphics().drawScaled(levelDigitIds[row],
							98 + (int) (100 * scale), 219, 4, 0, scale);
				FixedMath.engine.graphics().drawScaled(R.drawable.act_level0d,
						98 + (int) (132 * scale), 219, 4, 0, scale);

				if (column < 10) {
					FixedMath.drawNumber(levelDigitIds, column, 98 + (int) (164 * scale),
							219, 32, 1, 0x4, 0, scale);
				} else {
					FixedMath.drawNumber(levelDigitIds, column, 98 + (int) (196 * scale),
							219, (int) (32 * scale), 2, 0x4, 0, scale);
				}
			} else if (mode == 1) {
				FixedMath.engine.graphics().drawScaled(R.drawable.act_level00,
						160, 219, 4, 0, scale);
			} else if (mode == 2) {
				FixedMath.engine.graphics().drawScaled(R.drawable.act_level01,
						160, 219, 4, 0, scale);
			}
			break;
		case 1:
			if (mode == 0) {
				FixedMath.engine.graphics().draw(R.drawable.act_level02, 98, 219, 4);
				if (row < 10)
					FixedMath.engine.graphics().draw(levelDigitIds[row], 198, 219, 4);
				FixedMath.engine.graphics().draw(R.drawable.act_level0d, 230, 219, 4);
				if (column < 10) {
					FixedMath.drawNumber(levelDigitIds, column, 262, 219, 32, 1, 0x4, 0);
				} else {
					FixedMath.drawNumber(levelDigitIds, column, 294, 219, 32, 2, 0x4, 0);
				}
			} else if (mode == 1) {
				FixedMath.engine.graphics().draw(R.drawable.act_level00, 160, 219, 4);
			} else if (mode == 2) {
				FixedMath.engine.graphics().draw(R.drawable.act_level01, 160, 219, 4);
			}
			break;
		case 2:
			if (mode == 0) {
				// Each draw returns an id, or -1 when there is no sprite to fade; the alpha is
				// applied to each sprite after it is drawn.
				int fId = FixedMath.engine.graphics().draw(R.drawable.act_level02,
						98, 219, 4);
				if (fId != -1)
					FixedMath.engine.sprites.setAlpha(fId, (short) alpha);
				if (row < 10) {
					fId = FixedMath.engine.graphics().draw(levelDigitIds[row],
							198, 219, 4);
					if (fId != -1)
						FixedMath.engine.sprites.setAlpha(fId, (short) alpha);
				}
				fId = FixedMath.engine.graphics().draw(R.drawable.act_level0d,
						230, 219, 4);
				if (fId != -1)
					FixedMath.engine.sprites.setAlpha(fId, (short) alpha);

				if (column < 10) {
					FixedMath.drawNumber(levelDigitIds, column, 262, 219, 32, 1, 0x4, 0,
							(short) alpha);
				} else {
					FixedMath.drawNumber(levelDigitIds, column, 294, 219, 32, 2, 0x4, 0,
							(short) alpha);
				}
			} else if (mode == 1) {
				// scale is 1 by this phase, so this matches the unscaled phase-1 image.
				int fId = FixedMath.engine.graphics().drawScaled(R.drawable.act_level00,
						160, 219, 4, 0, scale);
				if (fId != -1)
					FixedMath.engine.sprites.setAlpha(fId, (short) alpha);

			} else if (mode == 2) {
				int fId = FixedMath.engine.graphics().drawScaled(R.drawable.act_level01,
						160, 219, 4, 0, scale);
				if (fId != -1)
					FixedMath.engine.sprites.setAlpha(fId, (short) alpha);
			}
			break;

		}
	}
}
