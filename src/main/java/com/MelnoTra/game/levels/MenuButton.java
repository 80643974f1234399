/*
 * Holds one touchable image button: a hit rectangle with its top-left at (touchX, touchY) and size
 * hitX by hitY, up to three frame ids, and a pressed flag in state. poll reads this frame's touch
 * events from the engine, updates state and reports the action. draw shows frame activeIndex, and
 * drawWithFeedback adds frame 1 while pressed. Construction and reset leave activeIndex at -1, so
 * nothing is drawn until setFrames and setPosition are called.
 */
package com.MelnoTra.game.levels;

import com.MelnoTra.game.TinyRobots.FixedMath;

public class MenuButton {
	public int activeIndex;
	public final int frameIds[];
	public int state;
	public int alpha;
	public int touchX;
	public int touchY;
	public int hitX;
	public int hitY;
	public int drawOffsetX;
	public int drawOffsetY;

	public MenuButton() {
		frameIds = new int[3];
		reset();
	}

	public void reset() {
		state = 0;
		activeIndex = -1;
		for (int x = 0; x < 3; x++)
			frameIds[x] = -1;
		alpha = 0;
		touchX = 0;
		touchY = 0;
		hitX = 0;
		hitY = 0;
		drawOffsetX = 0;
		drawOffsetY = 0;
	}

	public void setFrames(int fId0, int fId1, int fId2, int active) {
		activeIndex = active;
		frameIds[0] = fId0;
		frameIds[1] = fId1;
		frameIds[2] = fId2;
	}

	public void setPosition(int tx, int ty, int hx, int hy, int dx, int dy) {
		touchX = tx;
		touchY = ty;
		hitX = hx;
		hitY = hy;
		drawOffsetX = dx;
		drawOffsetY = dy;
	}

	public int poll() {

		int tx = -1, ty = -1;
		int action = -1;
		if (FixedMath.engine.input()
				.isTouchDown()) {
			tx = FixedMath.engine.input()
					.getTouchDownX();
			ty = FixedMath.engine.input()
					.getTouchDownY();

			action = 0;
		}

		if (FixedMath.engine.input()
				.isTouchMove()) {
			tx = FixedMath.engine.input()
					.getTouchMoveX();
			ty = FixedMath.engine.input()
					.getTouchMoveY();
			action = 1;
		}

		if (FixedMath.engine.input()
				.isTouchUp()) {
			tx = FixedMath.engine.input()
					.getTouchUpX();
			ty = FixedMath.engine.input()
					.getTouchUpY();
			action = 2;
		}

		// Within one frame the last event check wins, so a release gives 2. A touch outside the
		// button clears the press and reports -1, so callers see only actions on this button.
		if ((contains(tx, ty, 0, 0))) {
			if (action == 0 || action == 1) {
				state = 1;

			} else if (action == 2) {
				state = 0;

			}
		} else {
			if (action > -1)
				state = 0;
			action = -1;
		}
		return action;
	}

	/**
	 * Accepts x from touchX - padLeft to touchX + hitX and y from just above touchY - padTop to
	 * touchY + hitY. With zero pads, a button at (12, 430) of size 40 accepts x 12 to 52 and y 431
	 * to 470.
	 */
	public final boolean contains(int x, int y, int padLeft, int padTop) {
		int left = x - hitX;
		int top = y - hitY;
		int right = hitX + padLeft;
		int bottom = hitY + padTop;
		if (touchX >= left && touchX <= left + right
				&& touchY >= top && touchY < top + bottom) {
			return true;
		}
		return false;
	}

	public void drawWithFeedback() {
		draw();
		if (state == 1) {
			FixedMath.engine.graphics()
					.draw(frameIds[1], touchX + drawOffsetX,
							touchY + drawOffsetY, alpha);
		}
	}

	public void draw() {
		// Skips frames that reset left at -1.
		if (activeIndex != -1 && frameIds[activeIndex] != -1) {
			FixedMath.engine.graphics()
					.draw(frameIds[activeIndex], touchX + drawOffsetX,
							touchY + drawOffsetY, alpha);
		}
	}
}
