/*
 * Runs a level-select screen of three pages laid side by side 400 px apart and shifted together by
 * scrollX, which is -400 * page for the page in view. show loops frame by frame: touch down and
 * move feed swipeTracker and drag the pages, and a release calls snapToPage. snapToPage picks
 * selectedPage from the position and swipeVelocity, and updateScroll then animates scrollX toward
 * -selectedPage * 400. A release on an unlocked page while no scroll is running ends the loop with
 * that page. layout, or jumpToPage which calls it, must run before show so that positions, lock
 * states and the page are set.
 */
package com.MelnoTra.game.levels;

import android.view.KeyEvent;

import com.MelnoTra.game.TinyRobots.FixedMath;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.evnotia.TinyRobotshz.R;

public class LevelSelectMenu {

	static final int itemIcons[] = { R.drawable.act_selmenu01,
			R.drawable.act_selmenu02, R.drawable.act_selmenu05,
			R.drawable.act_selmenu03, R.drawable.act_selmenu04,
			R.drawable.act_selmenu05, };

	static final int itemIconsSelected[] = { R.drawable.act_selmenu08,
			R.drawable.act_selmenu09, R.drawable.act_selmenu0c,
			R.drawable.act_selmenu0a, R.drawable.act_selmenu0b,
			R.drawable.act_selmenu0c, };

	static final int itemOffsetX[] = { 75, 75, 75, 75, 75 };

	static final int itemOffsetY[] = { -180, -180, -180, -180, -180 };
	/**
	 * 0 draws the background and fades in when show starts; jumpToPage stores 1 for any other
	 * value.
	 */
	int mode;
	float scrollX;
	int selectedPage;
	float scrollVelocity;
	/**
	 * 0 while idle or dragging, 1 while animating toward a lower scrollX, 2 while animating toward
	 * a higher one.
	 */
	int scrollState;
	int pressedIndex;
	final MenuButton pages[];
	final MenuButton backButton;
	final TouchHistory swipeTracker;

	public LevelSelectMenu() {
		swipeTracker = new TouchHistory();
		backButton = new MenuButton();
		pages = new MenuButton[3];
		for (int x = 0; x < 3; x++)
			pages[x] = new MenuButton();
	}

	public void layout() {
		pressedIndex = -1;
		selectedPage = 0;
		scrollX = 0;
		scrollState = 0;
		int pageX = 85;
		// Pages past unlockedLevel / 15 are locked with activeIndex -1. With unlockedLevel 20,
		// maxPage is 1 and page 2 is locked.
		int maxPage = FixedMath.unlockedLevel / 15;
		for (int x = 0; x < 3; x++) {
			pages[x].setFrames(itemIcons[x], R.drawable.act_selmenu06,
					R.drawable.act_selmenu05, 0);
			// scrollX is 0 here, so pages sit at x 85, 485 and 885. With a hit size of 160 by 100,
			// page 0 accepts x 85 to 245 and y 242 to 341.
			pages[x].setPosition((int) scrollX + pageX, 241, 160, 100, 0, 0);
			pageX += 400;
			if (x > maxPage)
				pages[x].activeIndex = -1;

		}
		backButton.setFrames(R.drawable.act_selmenu0d,
				R.drawable.act_selmenu0d, R.drawable.act_selmenu0d, 0);

		int backOffset=0;
		if(FixedMath.layoutOffsetY>0)
		{
			backOffset=FixedMath.layoutOffsetY;
			// Lift the back button by layoutOffsetY, at most 24 px.
			if(backOffset>24) backOffset=24;
		}
		
		// The hit box is 40 by 40 from (12, 430 - backOffset), and the image is drawn 20 px right
		// of and below that corner.
		backButton.setPosition(12, 430-backOffset, 40, 40, 20, 20);

	}

	void jumpToPage(int m, int level) {
		int page = level / 15;
		if (m == 0)
			mode = 0;
		else
			mode = 1;
		// layout zeroes scrollX and selectedPage, so the page values must be set after it: level
		// 20 gives page 1 and scrollX -400.
		layout();
		scrollX = -(page * 400);
		selectedPage = page;
	}

	/**
	 * Runs its own frame loop. Returns the released page index, or -1 for the back button or the
	 * back key.
	 */
	public int show() {

		if (mode == 0) {
			FixedMath.engine.graphics().drawBackground(R.drawable.scr_selmenu, 0, 0);
		}

		int tx = -1, ty = -1;
		int time = 0;
		int action;
		int screenFade = 0;
		int menuStatus = -1;
		do {
			time++;
			// screenFade is 1 only on the second frame, so the fade-in starts once, after the
			// first frame has been drawn.
			if (screenFade == 1 && mode == 0)
				FixedMath.engine.fadeIn(32);
			if (screenFade < 2)
				screenFade++;
			FixedMath.engine.input().beginFrame();
			FixedMath.engine.input().processEvents();
			FixedMath.engine.graphics().refresh();
			action = -1;
			tx = -1;
			ty = -1;
			// A press starts a new swipe: the tracker restarts at time 0 and time is reset, so
			// later move points carry the number of frames since the press.
			if (FixedMath.engine.input().isTouchDown()) {
				tx = FixedMath.engine.input().getTouchDownX();
				ty = FixedMath.engine.input().getTouchDownY();

				swipeTracker.clear();
				swipeTracker.record(tx, ty, 0);
				swipeTracker.setTolerance(15);

				action = 0;
				time = 0;
			}
			if (FixedMath.engine.input().isTouchMove()) {
				tx = FixedMath.engine.input().getTouchMoveX();
				ty = FixedMath.engine.input().getTouchMoveY();
				int dx = swipeTracker.record(tx, ty, time);
				if (swipeTracker.count == 2)
					swipeTracker.setTolerance(2);
				// Dragging moves the pages only while no snap animation is running.
				if (scrollState == 0)
					scrollX += dx;
				action = 1;
			}
			if (FixedMath.engine.input().isTouchUp()) {
				tx = FixedMath.engine.input().getTouchUpX();
				ty = FixedMath.engine.input().getTouchUpY();
				// Within one frame the last event check wins, so a release sets action 2. Snapping
				// runs before the hit test below: a release that starts a scroll leaves
				// scrollState nonzero and is not taken as a tap, while one whose target equals
				// scrollX keeps it at 0 and can select a page.
				snapToPage(tx, ty);

				action = 2;
			}
			for (int x = 0; x < 2; x++) {
				// Subtracting scrollX maps the screen x onto the page layout: on page 1 (scrollX
				// -400) a tap at x 100 tests 500, which is inside page 1's range of 485 to 645.
				if ((scrollState == 0 && pages[x].activeIndex != -1 && pages[x]
						.contains(tx - (int) scrollX, ty, 0, 0))) {
					if (action == 0 || action == 1) {
						pages[x].state = 1;

					} else if (action == 2) {

						SoundPlayer
								.play(R.raw.a_btn);
						pages[x].state = 0;
						menuStatus = x;
					}
				} else {
					if (action > -1 || scrollState != 0)
						pages[x].state = 0;
				}
			}
			// Advances the scroll before drawing so that this frame shows the new position.
			updateScroll();
			FixedMath.engine.graphics().draw(R.drawable.act_selmenu07, 0, 132, 0);
			for (int x = 0; x < 3; x++) {
				FixedMath.engine.graphics().draw(
						R.drawable.act_selmenu00,
						(int) (scrollX + pages[x].touchX + pages[x].drawOffsetX),
						pages[x].touchY + pages[x].drawOffsetY, 0);
				// Locked pages draw frame 2 and unlocked ones frame 0, each over the shared base
				// image.
				if (pages[x].activeIndex == -1) {
					FixedMath.engine.graphics().draw(
							pages[x].frameIds[2],
							(int) (scrollX + pages[x].touchX + pages[x].drawOffsetX),
							pages[x].touchY + pages[x].drawOffsetY, 0);
				} else {
					FixedMath.engine.graphics().draw(
							pages[x].frameIds[0],
							(int) (scrollX + pages[x].touchX + pages[x].drawOffsetX),
							pages[x].touchY + pages[x].drawOffsetY, 0);
				}
				FixedMath.engine.graphics().draw(
						itemIconsSelected[x],
						(int) (scrollX + pages[x].touchX + pages[x].drawOffsetX + itemOffsetX[x]),
						pages[x].touchY + pages[x].drawOffsetY + itemOffsetY[x],
						0);

				if (pages[x].state == 1) {

				}
			}
			backButton.draw();

			// Draws three page dots at x 140, 160 and 180; the dot for selectedPage uses the other
			// image.
			int px = 140;
			int py = 400;
			for (int x = 0; x < 3; x++) {
				if (x == selectedPage) {
					FixedMath.engine.graphics().draw(
							R.drawable.act_selmenupoint00, px, py, 0);
				} else {
					FixedMath.engine.graphics().draw(
							R.drawable.act_selmenupoint01, px, py, 0);
				}
				px += 20;
			}

			FixedMath.engine.present();
			// Checked after present so the last frame is shown. The back button does not scroll,
			// so raw tx and ty are used, and this exit takes priority over a page choice made in
			// the same frame.
			if (action == 2 && backButton.contains(tx, ty, 0, 0)) {
				SoundPlayer.play(R.raw.a_btn);
				return -1;
			}
			if (FixedMath.engine.input().isKeyPressed(KeyEvent.KEYCODE_BACK)) {
				return -1;
			}
			if (menuStatus >= 0)
				break;
		} while (true);
		// Only a page choice reaches this point; 15 more presents run before its index is
		// returned.
		for (int x = 0; x < 15; x++)
			FixedMath.engine.present();
		return menuStatus;
	}

	void snapToPage(int x, int y) {
		// page is the fractional page under the view; a fraction above 0.5 rounds forward and sets
		// pageRounding. For example, scrollX -250 gives 0.625, which becomes page 1.
		float page = -scrollX / 400;
		int pageRounding = 0;
		if (page - (int) page > 0.5f) {
			page += 1f;
			pageRounding = 1;
		}
		int pageActual = (int) page;
		// while a scroll is still running, continue from its target page
		if (scrollState != 0)
			pageActual = selectedPage;
		float velocity = scrollVelocity;
		float velocityType = swipeVelocity();
		// A positive velocity means the finger moved right, toward a lower page, so from scrollX
		// -250 the forward rounding to 1 is undone and the target is page 0. A swipe in the same
		// direction during a scroll moves one page further and keeps the faster of the two speeds.
		if (velocityType > 0) {
			if (scrollState == 0) {
				velocity = velocityType;
				if (pageRounding == 1) {
					pageActual -= 1;
				}
			} else if (scrollState == 2) {
				velocity = velocityType;
				pageActual -= 1;
				if (velocity < scrollVelocity)
					velocity = scrollVelocity;
			} else {
				velocity = scrollVelocity;
			}
		} else if (velocityType < 0) {
			if (scrollState == 0) {
				velocity = velocityType;
				if (pageRounding == 0) {
					pageActual += 1;
				}
			} else if (scrollState == 1) {
				velocity = velocityType;
				pageActual += 1;
				if (velocity > scrollVelocity)
					velocity = scrollVelocity;
			} else {
				velocity = scrollVelocity;
			}
		} else {
			velocity = scrollVelocity;
		}
		// page below 0 means scrollX was dragged past page 0 to a positive value; targets are
		// clamped to pages 0 to 2.
		if (pageActual < 0 || page < 0) {
			pageActual = 0;
			velocity = -100;
		} else if (pageActual >= 3) {
			pageActual = 2;
			velocity = 100;
		}

		selectedPage = pageActual;
		float newScrollX = -(selectedPage * 400);
		// The sign of velocity is forced to match the direction of the target. When the target
		// equals scrollX, scrollState is left unchanged.
		if (newScrollX < scrollX) {
			if (velocity > 0)
				velocity = 0;
			scrollVelocity = velocity;
			scrollState = 1;
		} else if (newScrollX > scrollX) {
			if (velocity < 0)
				velocity = 0;
			scrollVelocity = velocity;
			scrollState = 2;
		}
	}

	/**
	 * Uses only the last three points and returns the velocity from the first of them to the last.
	 * With fewer than three points it returns 0. Equal times make the division infinite or NaN,
	 * which the int cast turns into an extreme int or 0.
	 */
	int swipeVelocity() {
		if (swipeTracker.size() >= 3) {
			float velocity = 0;
			TouchPoint first = null;
			for (int x = 0; x < 3; x++) {
				TouchPoint point = swipeTracker.pointAt(swipeTracker.size()
						- (3 - x));

				if (x == 0) {
					first = point;
				} else {
					float displacement = point.x - first.x;
					float time = point.time - first.time;
					// The second pass overwrites the first, so the result spans from the oldest of
					// the three points to the newest: x 100 at time 3 to x 160 at time 5 gives 30
					// per frame.
					velocity = displacement / time;
					if (velocity >= 0 && velocity < 0) {
						return 0;
					} else if (velocity < 0 && velocity > 0) {
						return 0;
					}
				}
			}
			return (int) velocity;
		} else {
			return 0;
		}
	}

	void updateScroll() {
		float x = scrollX;
		float xTarget = -(selectedPage * 400);
		switch (scrollState) {
		case 0:
			scrollVelocity = 0;
			break;
		case 1:
			// scrolling left
		{
			if (scrollVelocity > 0)
				scrollVelocity = 0;
			// Any starting speed becomes -20 after the subtraction and clamp, so scrolls move 20
			// px a frame. From -250 to a target of -400 takes 8 frames; the eighth overshoots to
			// -410 and snaps to -400.
			scrollVelocity -= 50f;
			if (scrollVelocity < -20)
				scrollVelocity = -20;
			x += scrollVelocity;
			if (x <= xTarget) {
				scrollState = 0;
				x = xTarget;
			}
			scrollX = x;
		}
			break;
		case 2:
			// scrolling right
		{
			if (scrollVelocity < 0)
				scrollVelocity = 0;
			// Mirrors the left case at +20 px a frame and stops exactly on the target.
			scrollVelocity += 50f;
			if (scrollVelocity > 20)
				scrollVelocity = 20;
			x += scrollVelocity;
			if (x >= xTarget) {
				scrollState = 0;
				x = xTarget;
			}
			scrollX = x;
		}
			break;
		}
	}

}
