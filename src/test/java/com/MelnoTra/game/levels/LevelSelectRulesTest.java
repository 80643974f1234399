/*
 * Runs without Robolectric, constructing LevelSelectMenu, LevelSelect and TouchHistory directly
 * and driving them with plain calls. Pages sit 400 px apart in scrollX, with page n at -400 * n;
 * the snap and swipe tests rely on this spacing. The lock test sets the shared static
 * FixedMath.unlockedLevel and puts it back to 0, so the value does not leak into other tests.
 */
package com.MelnoTra.game.levels;

import static org.junit.Assert.assertEquals;

import com.MelnoTra.game.TinyRobots.FixedMath;

import org.junit.Test;

/** Snap, swipe and lock rules of the level pages and grid. */
public class LevelSelectRulesTest {
    @Test
    public void releaseSnapsToTheNearestPageAndScrollsThereTwentyPixelsAFrame() {
        LevelSelectMenu menu = new LevelSelectMenu();
        // -650 is 1.625 pages, so the nearest page is 2 (-800); scrollState 1 scrolls toward more
        // negative scrollX.
        menu.scrollX = -650;
        menu.snapToPage(0, 0);
        assertEquals(2, menu.selectedPage);
        assertEquals(1, menu.scrollState);
        // Each update moves 20 px, from -650 to -670. Twenty more updates would pass -1000, yet
        // the scroll stops exactly on -800 and goes idle.
        menu.updateScroll();
        assertEquals(-670f, menu.scrollX, 0f);
        for (int i = 0; i < 20; i++) {
            menu.updateScroll();
        }
        assertEquals(-800f, menu.scrollX, 0f);
        assertEquals(0, menu.scrollState);

        // -100 is 0.25 pages, so the nearest page is 0; scrollState 2 scrolls the other way,
        // toward 0.
        menu.scrollX = -100;
        menu.snapToPage(0, 0);
        assertEquals(0, menu.selectedPage);
        assertEquals(2, menu.scrollState);
    }

    @Test
    public void aSwipeTurnsThePageItsWayAndTheEndsClamp() {
        LevelSelectMenu menu = new LevelSelectMenu();
        // x 200, 180, 160 at times 0, 1, 2 gives a velocity of -20 per time step, a leftward
        // swipe.
        menu.swipeTracker.record(200, 0, 0);
        menu.swipeTracker.record(180, 0, 1);
        menu.swipeTracker.record(160, 0, 2);
        assertEquals(-20, menu.swipeVelocity());
        menu.scrollX = -100;
        // From -100 the nearest page is 0, but the leftward swipe turns to page 1.
        menu.snapToPage(0, 0);
        assertEquals(1, menu.selectedPage);

        menu.swipeTracker.clear();
        menu.swipeTracker.record(100, 0, 0);
        menu.swipeTracker.record(120, 0, 1);
        menu.swipeTracker.record(140, 0, 2);
        menu.scrollState = 0;
        // A rightward swipe at -650 turns back to page 1 instead of the nearest page, 2.
        menu.scrollX = -650;
        menu.snapToPage(0, 0);
        assertEquals(1, menu.selectedPage);

        menu.swipeTracker.clear();
        menu.scrollState = 0;
        // Scrolled past the first page with no swipe, the snap clamps to page 0.
        menu.scrollX = 50;
        menu.snapToPage(0, 0);
        assertEquals(0, menu.selectedPage);
    }

    @Test
    public void pagesAndLevelsPastTheUnlockedLevelAreLocked() {
        FixedMath.unlockedLevel = 17;
        LevelSelectMenu pages = new LevelSelectMenu();
        // activeIndex 0 marks a page or button as open, and -1 marks it as locked.
        pages.layout();
        assertEquals(0, pages.pages[1].activeIndex);
        assertEquals(-1, pages.pages[2].activeIndex);

        LevelSelect grid = new LevelSelect();
        grid.enter(0, 1);
        assertEquals(0, grid.levelButtons[2].activeIndex);
        assertEquals(-1, grid.levelButtons[3].activeIndex);
        FixedMath.unlockedLevel = 0;
        // layout reads the static again, so lowering it locks page 1.
        pages.layout();
        assertEquals(-1, pages.pages[1].activeIndex);
    }

    @Test
    public void touchHistoryDropsNearPointsAndKeepsTheLastTenInOrder() {
        TouchHistory h = new TouchHistory();
        h.setTolerance(15);
        assertEquals(0, h.record(100, 100, 0));
        // (110, 105) lies within 15 of (100, 100), so it is dropped and the size stays 1.
        assertEquals(0, h.record(110, 105, 1));
        assertEquals(1, h.size());
        // 70 is kept and returns -30, its x distance from the last kept point at 100.
        assertEquals(-30, h.record(70, 100, 2));
        h.setTolerance(2);
        // With a 2 px tolerance all twelve points, 5 px apart, are kept, making 14 in all. The
        // oldest four (times 0, 2, 3, 4) fall out, leaving times 5 to 14.
        for (int i = 0; i < 12; i++) {
            h.record(60 - i * 5, 100, 3 + i);
        }
        assertEquals(10, h.size());
        assertEquals(5, h.pointAt(0).time);
        assertEquals(14, h.pointAt(9).time);
    }
}
