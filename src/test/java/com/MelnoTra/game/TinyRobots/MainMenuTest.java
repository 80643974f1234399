/*
 * Drives the main menu through GameDriver, which starts the game at that screen and feeds it taps,
 * key presses and frames. Each test checks the outcome in three places: the engine's last
 * presented frame (which images are shown, and where), the engine's recorded audio and sound
 * settings, and the "save" preferences. waitFor's boolean result is asserted, so a condition that
 * is not met within its limit fails the test. Each test closes its driver through
 * try-with-resources, and the last test does this twice, with a restart in between.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.MelnoTra.game.levels.RateDialog;
import com.MoreGames.API.MoreGames;
import com.evnotia.TinyRobotshz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The preferences file "save" that the game keeps progress in. Tests seed it before a start
     * and read it after the game has ended.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("save", Context.MODE_PRIVATE);
    }

    @Test
    public void playOpensTheLevelPages() {
        try (GameDriver game = GameDriver.atMainMenu()) {
            // (240, 207) is the PLAY button; the help test below taps the same spot.
            game.tapAt(240, 207);
            assertTrue(game.waitFor(() -> "level-pages".equals(game.screen()), 100));
        }
    }

    @Test
    public void moreOpensTheMoreGamesPage() {
        try (GameDriver game = GameDriver.atMainMenu()) {
            game.tapAt(240, 290);
            // A few frames let the menu act on the tap before the started intent is read.
            game.frames(5);
            // Robolectric records started activities instead of launching them, and this returns
            // the first intent recorded.
            Intent started = shadowOf(game.activity).getNextStartedActivity();
            assertEquals(MoreGames.class.getName(), started.getComponent().getClassName());
            // The banner view must be detached from its parent when the other page opens, while
            // the menu screen itself stays current.
            assertNull(kMainRun.adView.getParent());
            assertEquals("main-menu", game.screen());
        }
    }

    @Test
    public void helpOpensThePromptAndAReleaseClosesIt() {
        try (GameDriver game = GameDriver.atMainMenu()) {
            // The help button at (205, 360) raises the prompt, which is seen as its image in the
            // last presented frame.
            game.tapAt(205, 360);
            assertTrue(game.waitFor(() -> game.engine.showing(R.drawable.act_help_rate08), 10));
            // While the prompt is up, the buttons take no touch: PLAY only closes it.
            game.tapAt(240, 207);
            assertTrue(game.waitFor(() -> !game.engine.showing(R.drawable.act_help_rate08), 10));
            // Twenty more frames give a tap that leaked through to PLAY time to change the screen,
            // so the screen check below has force.
            game.frames(20);
            assertEquals("main-menu", game.screen());
        }
    }

    @Test
    public void soundToggleStopsTheMusicAndRestartsTheMenuTrack() {
        try (GameDriver game = GameDriver.atMainMenu()) {
            // The menu starts with its track playing. music() gives -1 when no track is set or
            // when music is disabled.
            assertEquals(R.raw.m_menu, game.engine.audio().music());
            // (245, 360) is the sound button; turning sound off must also silence the music.
            game.tapAt(245, 360);
            assertTrue(game.waitFor(() -> !game.engine.settings().sfxEnabled(), 5));
            assertEquals(-1, game.engine.audio().music());
            // act_mainmenu0b is the sound button's off image; act_mainmenu06, checked after the
            // second tap, is its on image.
            assertTrue(game.engine.showing(R.drawable.act_mainmenu0b));
            int sounds = game.engine.audio().soundCount();
            // A tap away from every button, made while sound is off, must not raise soundCount,
            // which counts every playSound call.
            game.tapAt(240, 999);
            assertEquals(sounds, game.engine.audio().soundCount());

            game.tapAt(245, 360);
            // The second tap turns sound on and must start the menu track again rather than leave
            // it silent.
            assertTrue(game.waitFor(() -> game.engine.settings().sfxEnabled(), 5));
            assertEquals(R.raw.m_menu, game.engine.audio().music());
            assertTrue(game.engine.showing(R.drawable.act_mainmenu06));
        }
    }

    @Test
    public void musicToggleMutesTheMusicOnly() {
        try (GameDriver game = GameDriver.atMainMenu()) {
            // The music button at (285, 360) changes only the music. Sound stays on, so the
            // button's own click is still heard as a_btn.
            game.tapAt(285, 360);
            assertTrue(game.waitFor(() -> !game.engine.settings().musicEnabled(), 5));
            assertEquals(-1, game.engine.audio().music());
            assertTrue(game.engine.settings().sfxEnabled());
            assertEquals(R.raw.a_btn, game.engine.audio().lastSound());
            assertTrue(game.engine.showing(R.drawable.act_mainmenu0a));
            game.tapAt(285, 360);
            assertTrue(game.waitFor(() -> game.engine.settings().musicEnabled(), 5));
            assertEquals(R.raw.m_menu, game.engine.audio().music());
        }
    }

    @Test
    public void highScoreIsDrawnRightAlignedWithoutLeadingZeros() {
        // Seeds a best score of 120 before the start so the menu reads it from storage; commit()
        // writes synchronously.
        prefs().edit().putInt("best", 120).commit();
        try (GameDriver game = GameDriver.atMainMenu()) {
            // Three digits end at 313 - 4 * 6 = 289, 12 px apart.
            int y = FixedMath.layoutOffsetY + 30;
            // With 120, the digits sit 12 px apart from the right: the units at 289, the tens at
            // 277 and the hundreds at 265.
            assertArrayEquals(new int[] {289, y}, game.engine.position(R.drawable.act_hightscore02));
            assertArrayEquals(new int[] {277, y}, game.engine.position(R.drawable.act_hightscore04));
            assertArrayEquals(new int[] {265, y}, game.engine.position(R.drawable.act_hightscore03));
        }
    }

    @Test
    public void backKeyEndsTheGameAndProgressSurvivesANewStart() {
        try (GameDriver game = GameDriver.atMainMenu()) {
            // Sound and music are both turned off before quitting, so that the restart can check
            // both settings were saved.
            game.tapAt(245, 360);
            game.tapAt(285, 360);
            // Progress is set in the statics directly; the back key must write it out.
            FixedMath.unlockedLevel = 17;
            HighScores.best = 4321;
            RateDialog.selectedIndex = 1;
            // 4 is Android's KEYCODE_BACK.
            game.key(4);
            // The game thread ending shows that the back key quit the game rather than just
            // leaving a screen.
            assertTrue(game.waitFor(() -> !GameDriver.gameThreadAlive(), 100));
        }
        assertEquals(17, prefs().getInt("unlockedLevel", 0));
        // Zeroing the statics means the values seen after the restart can only have come from
        // storage.
        FixedMath.unlockedLevel = 0;
        HighScores.best = 0;
        RateDialog.selectedIndex = 0;
        try (GameDriver game = GameDriver.atMainMenu()) {
            assertEquals(17, FixedMath.unlockedLevel);
            assertEquals(4321, HighScores.best);
            assertEquals(1, RateDialog.selectedIndex);
            assertFalse(game.engine.settings().sfxEnabled());
            assertFalse(game.engine.settings().musicEnabled());
            // Both buttons must come back drawn with their off images.
            assertTrue(game.engine.showing(R.drawable.act_mainmenu0b));
            assertTrue(game.engine.showing(R.drawable.act_mainmenu0a));
        }
    }
}
