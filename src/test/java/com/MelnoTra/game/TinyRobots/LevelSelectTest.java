/*
 * Tests the level pages and the level grid from the main menu with the real game thread: swiping
 * between pages, opening a page's grid, starting a level, and leaving by the back button or the
 * back key. Each test saves its unlocked level first, so which pages and buttons are open depends
 * on that number. Page and dot positions are read back as the coordinates of drawn images.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnotia.TinyRobotshz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level pages and the level grid, played from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
    static GameDriver atPages(int unlocked) {
        // Saved before the game starts so the menus open with this progress; rate 2 as in
        // GameDriver.atGrid.
        MainMenuTest.prefs().edit().putInt("unlockedLevel", unlocked).putInt("rate", 2).commit();
        GameDriver game = GameDriver.atMainMenu();
        game.tapAt(240, 207);
        assertTrue(game.waitFor(() -> "level-pages".equals(game.screen()), 100));
        // 40 frames let the pages settle before any touch.
        game.frames(40);
        return game;
    }

    /** Drags 160 px across the screen, one move a frame: to the next page, or back with -1. */
    static void drag(GameDriver game, int direction) {
        // Example: direction 1 goes down at 260, moves to 220, 180, 140 and 100, and comes up at
        // 100; direction -1 runs from 100 to 260.
        int x = 180 + 80 * direction;
        game.down(x, 338);
        game.frames(1);
        for (int i = 0; i < 4; i++) {
            x -= 40 * direction;
            game.move(x, 338);
            game.frames(1);
        }
        game.up(x, 338);
        // 30 frames for the page to snap into place.
        game.frames(30);
    }

    static void dragLeft(GameDriver game) {
        drag(game, 1);
    }

    @Test
    public void dragSnapsToTheNextPageWhoseReleaseOpensItsGridAndALevelStarts() {
        try (GameDriver game = atPages(20)) {
            // The pages open on the page of the last unlocked level.
            assertArrayEquals(new int[] {85, 241}, game.engine.position(R.drawable.act_selmenu02));
            // Goes back to page 0 first, then swipes forward below.
            drag(game, -1);
            assertArrayEquals(new int[] {85, 241}, game.engine.position(R.drawable.act_selmenu01));
            dragLeft(game);
            // Page 1 sits where page 0 was and its dot is lit.
            assertArrayEquals(new int[] {85, 241}, game.engine.position(R.drawable.act_selmenu02));
            assertArrayEquals(new int[] {160, 400}, game.engine.position(R.drawable.act_selmenupoint00));
            game.tapAt(165, 290);
            assertTrue(game.waitFor(() -> "level-grid".equals(game.screen()), 60));
            game.frames(5);
            // Levels 16 to 21 are open, so button 5 (level 21) shows its number and 6 is locked.
            assertTrue(game.engine.showing(R.drawable.act_sel2menu0d + 1));
            // Button 5 by tapLevel's layout: 54 + 106 × 2 = 266 across and 119 + 65 = 184 down,
            // which is level 15 + 5 = 20 on the second page.
            game.tapAt(266, 184);
            assertTrue(game.waitFor(() -> "level".equals(game.screen()) && GameWorld.levelIndex == 20, 100));
        }
    }

    @Test
    public void touchesOnALockedPageOrALockedLevelDoNothing() {
        try (GameDriver game = atPages(0)) {
            dragLeft(game);
            // With nothing unlocked the next page is drawn with act_selmenu05, and touching it
            // below leaves the pages open.
            assertArrayEquals(new int[] {85, 241}, game.engine.position(R.drawable.act_selmenu05));
            game.tapAt(165, 290);
            game.frames(30);
            assertEquals("level-pages", game.screen());

            // Key code 4 is Android's back key.
            game.key(4);
            assertTrue(game.waitFor(() -> "main-menu".equals(game.screen()), 60));
            game.frames(40);
            game.tapAt(240, 207);
            assertTrue(game.waitFor(() -> "level-pages".equals(game.screen()), 100));
            game.frames(40);
            game.tapAt(165, 290);
            assertTrue(game.waitFor(() -> "level-grid".equals(game.screen()), 60));
            game.frames(5);
            // Button 1 of page 0, locked when only level 0 is open, so the grid stays up.
            game.tapAt(160, 119);
            game.frames(30);
            assertEquals("level-grid", game.screen());
            assertTrue(game.engine.showing(R.drawable.act_sel2menu01));
        }
    }

    @Test
    public void backButtonAndBackKeyLeaveThePagesForTheMainMenu() {
        try (GameDriver game = atPages(0)) {
            // The back button on the pages, at game (32, 450).
            game.tapAt(32, 450);
            assertTrue(game.waitFor(() -> "main-menu".equals(game.screen()), 60));
            game.frames(40);
            game.tapAt(240, 207);
            assertTrue(game.waitFor(() -> "level-pages".equals(game.screen()), 100));
            game.frames(40);
            game.key(4);
            assertTrue(game.waitFor(() -> "main-menu".equals(game.screen()), 60));
        }
    }

    @Test
    public void gridBackReturnsToThePagesOnTheSamePage() {
        try (GameDriver game = atPages(20)) {
            drag(game, -1);
            game.tapAt(165, 290);
            assertTrue(game.waitFor(() -> "level-grid".equals(game.screen()), 60));
            game.frames(5);
            // Page 0's numbers.
            assertTrue(game.engine.showing(R.drawable.act_sel2menu03 + 1));
            game.tapAt(32, 450);
            assertTrue(game.waitFor(() -> "level-pages".equals(game.screen()), 60));
            game.frames(5);
            // Page 0's image in the centre slot shows the pages came back on page 0, not on the
            // page of the saved progress.
            assertArrayEquals(new int[] {85, 241}, game.engine.position(R.drawable.act_selmenu01));
        }
    }
}
