/*
 * Drives the real activity under Robolectric, mostly through GameDriver. Covers screen-size
 * offsets, pause and resume, the pause menu's buttons and keys, sound toggles, volume and platform
 * keys, the tilt listener, ad visibility and the rate dialog. Each GameDriver is opened in
 * try-with-resources, so the activity and the game thread are torn down before the next test.
 * Screen sizes come from the Config qualifiers, which set the display width and height in dp.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.view.View;

import com.MelnoTra.game.levels.RateDialog;
import com.evnotia.TinyRobotshz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** kMainRun as Android drives it: screens, life cycle, pause menu, keys, tilt, ads, rating. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifeTest {
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aSmallScreenDrawsAtNativeSizeAndStartsWithoutAds() {
        // Only create runs and the main looper is idled, so the asserts see the state left by
        // startup.
        ActivityController<kMainRun> c = Robolectric.buildActivity(kMainRun.class).create();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, FixedMath.screenMode);
        assertEquals(5, FixedMath.layoutOffsetY);
        // At this size the ad offset is 0 and the ad view is gone, so Game.onTouch leaves y
        // unchanged.
        assertEquals(0, kMainRun.adOffset);
        assertEquals(View.GONE, kMainRun.adView.getVisibility());
        // The rest of the life cycle runs so the activity is shut down before the next test.
        c.start().resume().pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w320dp-h540dp")
    public void aMiddleScreenShiftsTheLayoutAndTouchesStillHitTheButtons() {
        // The offsets are asserted before tapping because where the button lands on the display
        // depends on them.
        try (GameDriver game = GameDriver.atMainMenu()) {
            assertEquals(1, FixedMath.screenMode);
            assertEquals(-66, FixedMath.drawOffsetY);
            assertEquals(-12, FixedMath.layoutOffsetY);
            assertEquals(-18, kMainRun.adOffset);
            // The virtual screen's bottom lines up with the display's: game y 207 is at 219.
            game.tap(240, 219);
            assertTrue(game.waitFor(() -> "level-pages".equals(game.screen()), 100));
        }
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aLargeScreenScalesTheVirtualScreen() {
        // Mode 2 scales the virtual screen. The screenshot width times 480/320 must equal the
        // display's 480, which holds only for a width of 320.
        try (GameDriver game = GameDriver.atMainMenu()) {
            assertEquals(2, FixedMath.screenMode);
            assertEquals(-48, FixedMath.layoutOffsetY);
            assertEquals(48, kMainRun.adOffset);
            assertEquals(480, game.engine.screenshot().getWidth() * 480 / 320);
            // Game (240, 207) is virtual (240, 255), shown at 1.5 x 1.39 on the display.
            game.tap(360, (int) (255 * 800 / 576f));
            assertTrue(game.waitFor(() -> "level-pages".equals(game.screen()), 100));
        }
    }

    @Test
    public void pauseHoldsTheGameResumeOpensThePauseMenuAndDestroyEndsIt() throws Exception {
        // inLevel(1) starts the test with level 1 running on the game thread.
        try (GameDriver game = GameDriver.inLevel(1)) {
            game.controller.pause();
            // Waits up to ten seconds for the engine to report held after pause.
            long end = System.currentTimeMillis() + 10_000;
            while (!game.engine.held() && System.currentTimeMillis() < end) {
                Thread.yield();
            }
            // The frame count read here must not change across idle, which shows that no frames
            // run while held.
            int frame = game.engine.frameCount();
            game.idle();
            assertTrue(game.engine.held());
            assertEquals(frame, game.engine.frameCount());
            game.controller.resume();
            // Resuming does not go straight back to play; it opens the pause menu and sets
            // pauseState to 1.
            assertTrue(game.waitFor(() -> "pause-menu".equals(game.screen()), 20));
            assertEquals(1, FixedMath.pauseState);
            game.frames(5);
            // Button 0 resumes.
            game.tapAt(300, -30);
            assertTrue(game.waitFor(() -> FixedMath.pauseState == 0 && "level".equals(game.screen()), 20));
        }
        // Once the driver is closed, the game thread must have ended.
        assertFalse(GameDriver.gameThreadAlive());
    }

    @Test
    public void theHudButtonAndTheBackKeyOpenThePauseMenuWhoseQuitLeavesForTheGrid() {
        try (GameDriver game = GameDriver.inLevel(1)) {
            // The HUD pause button sits at the same point the pause menu's resume button uses.
            game.tapAt(300, -30);
            assertTrue(game.waitFor(() -> "pause-menu".equals(game.screen()), 20));
            // The level number: cup 1, level 02.
            assertTrue(game.engine.showing(R.drawable.act_pausemenu04));
            assertTrue(game.engine.showing(R.drawable.act_pausemenu05));
            // Key 4 is back: the first press closes the menu and the second opens it again.
            game.key(4);
            assertTrue(game.waitFor(() -> FixedMath.pauseState == 0, 20));
            game.key(4);
            assertTrue(game.waitFor(() -> "pause-menu".equals(game.screen()), 20));
            game.frames(3);
            // The quit button leaves the level for the level grid.
            game.tapAt(300, 20);
            assertTrue(game.waitFor(() -> "level-grid".equals(game.screen()), 100));
        }
    }

    @Test
    public void thePauseMenuTogglesMusicAndSoundAndSoundRestartsTheGameTrack() {
        try (GameDriver game = GameDriver.inLevel(1)) {
            game.key(4);
            assertTrue(game.waitFor(() -> "pause-menu".equals(game.screen()), 20));
            game.frames(3);
            // y 70 toggles music, and the menu then shows the act_mainmenu0a image.
            game.tapAt(300, 70);
            assertTrue(game.waitFor(() -> !game.engine.settings().musicEnabled(), 10));
            assertTrue(game.engine.showing(R.drawable.act_mainmenu0a));
            // y 120 toggles sound. With sound off, turning music back on still leaves no track
            // playing (-1).
            game.tapAt(300, 120);
            assertTrue(game.waitFor(() -> !game.engine.settings().sfxEnabled(), 10));
            game.engine.settings().setMusicEnabled(true);
            assertEquals(-1, game.engine.audio().music());
            // Turning sound on again restarts the game track while the menu stays open.
            game.tapAt(300, 120);
            assertTrue(game.waitFor(() -> game.engine.settings().sfxEnabled(), 10));
            assertEquals(R.raw.m_game, game.engine.audio().music());
            assertEquals("pause-menu", game.screen());
        }
    }

    @Test
    public void volumeKeysChangeTheVolumePlatformKeysAreLeftAndOthersReachTheGame() {
        try (GameDriver game = GameDriver.atMainMenu()) {
            int volume = game.engine.audio().volume();
            // 24 and 25 are volume up and down, consumed with true. 82 is menu and returns false
            // as in Game.onKeyDown. Back at the main menu ends the game thread.
            assertTrue(game.key(24));
            assertEquals(volume + 1, game.engine.audio().volume());
            assertTrue(game.key(25));
            assertEquals(volume, game.engine.audio().volume());
            assertFalse(game.key(82));
            assertTrue(game.key(4));
            assertTrue(game.waitFor(() -> !GameDriver.gameThreadAlive(), 100));
        }
    }

    @Test
    public void theTiltListenerIsRegisteredAtStart() {
        try (GameDriver game = GameDriver.atMainMenu()) {
            SensorManager sensors = (SensorManager) game.activity.getSystemService(Context.SENSOR_SERVICE);
            // At least one sensor listener must be registered once the game is at the main menu.
            assertFalse(shadowOf(sensors).getListeners().isEmpty());
        }
    }

    @Test
    public void adsShowInTheMenusHideInPlayAndComeBackAfterMoreGames() {
        try (GameDriver game = GameDriver.atMainMenu()) {
            assertEquals(View.VISIBLE, kMainRun.adView.getVisibility());
            // Opening the level pages hides the ads, and backing out to the main menu shows them
            // again.
            game.tapAt(240, 207);
            assertTrue(game.waitFor(() -> "level-pages".equals(game.screen()), 100));
            game.frames(2);
            assertEquals(View.GONE, kMainRun.adView.getVisibility());
            game.key(4);
            assertTrue(game.waitFor(() -> "main-menu".equals(game.screen()), 100));
            // 40 frames give the main menu time to come back and show its ads.
            game.frames(40);
            assertEquals(View.VISIBLE, kMainRun.adView.getVisibility());
            // This tap takes the ad view out of its parent; a pause and resume must put it back in
            // the activity's layout.
            game.tapAt(240, 290);
            game.frames(5);
            assertNull(kMainRun.adView.getParent());
            game.controller.pause();
            game.controller.resume();
            assertSame(game.activity.layout, kMainRun.adView.getParent());
        }
    }

    /** Starts the grid's first level and takes the dialog's rate-now button. */
    static void rateNow(GameDriver game) {
        // The test's grid setup makes the first level's tap bring up the rate dialog before play.
        game.tapLevel(0);
        assertTrue(game.waitFor(() -> "rate-dialog".equals(game.screen()), 100));
        // The dialog takes no choice in its first 20 frames.
        game.frames(45);
        game.tapAt(80, 310);
    }

    @Test
    public void theRateDialogOpensTheStorePageAndSavesTheChoice() {
        // atGrid(15, 0) sets up the grid state the rate dialog needs.
        try (GameDriver game = GameDriver.atGrid(15, 0)) {
            rateNow(game);
            assertTrue(game.waitFor(() -> !RateDialog.active, 20));
            // The dialog's choice must start a view intent for the store details page of the app's
            // package.
            Intent market = shadowOf(game.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=com.MelnoTra.game.TinyRobots", market.getDataString());
            assertTrue(game.waitFor(() -> Game.levelBanner.visible, 60));
            // Choice 1 is written under the rate key in the save preferences.
            assertEquals(1, MainMenuTest.prefs().getInt("rate", 0));
        }
    }

    @Test
    public void withNoStoreAppTheRateChoiceClosesTheDialogAndTheLevelStarts() {
        // checkActivities(true) makes starting an activity with no handler throw, as on a device
        // without a store app. The dialog must still close and the level start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try (GameDriver game = GameDriver.atGrid(15, 0)) {
            rateNow(game);
            assertTrue(game.waitFor(() -> !RateDialog.active && "level".equals(game.screen()), 80));
        }
    }
}
