/*
 * Keeps one shared static flag for a rating overlay. While the flag is set, draw renders two
 * images near the screen center, and update clears it on any touch release anywhere on the screen.
 */
package com.MelnoTra.game.levels;

import com.MelnoTra.game.TinyRobots.FixedMath;
import com.evnotia.TinyRobotshz.R;

public class RatePrompt {
	public static boolean visible = false;

	public static void update() {
		if (visible) {
			if (FixedMath.engine.input()
					.isTouchUp()) {
				setVisible(false);
			}
		}
	}

	public static void setVisible(boolean visible) {
		RatePrompt.visible = visible;
	}
	public static void draw() {
		if (visible) {
			FixedMath.engine.graphics()
					.draw(R.drawable.act_help_rate03,
							160, 240, 0x4);
			FixedMath.engine.graphics()
					.draw(R.drawable.act_help_rate08,
							162, 240, 0x4);
		}
	}
}
