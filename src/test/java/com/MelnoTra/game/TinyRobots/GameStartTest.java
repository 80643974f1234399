/*
 * Checks that a fresh start reaches the main menu within 400 frames and that closing the driver
 * leaves no live game thread.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnotia.TinyRobotshz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void startReachesTheMainMenuAndDestroyEndsTheGameThread() {
        GameDriver game = new GameDriver();
        assertTrue(game.waitFor(() -> "main-menu".equals(game.screen()) && game.engine.showing(R.drawable.act_mainmenu01), 400));
        game.close();
        // Checked straight after close, so the game thread must already be gone when destroy
        // returns.
        assertFalse(GameDriver.gameThreadAlive());
    }
}
