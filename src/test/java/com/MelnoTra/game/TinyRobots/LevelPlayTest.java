/*
 * Plays level 1 with the real game thread through GameDriver, checking each way a level can end
 * and the screens that follow, plus scoring, pickups and tilt. Every change to world state goes
 * through atBoundary, so the game thread is held meanwhile. Results are read back once waitFor
 * sees the expected screen or phase. defend plays a level to its end by steering the robot and
 * keeping its HP up.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnotia.TinyRobotshz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level from the grid: win, loss by HP, loss by eggs, scoring, pickups, tilt. */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {
    /**
     * Keeps the robot under a lane whose egg is being drawn up, until the level ends. Its HP is
     * kept up, so that stray shots do not end the level.
     */
    static boolean defend(GameDriver game, int maxFrames) {
        // i steps by 8 to match the steerTo budget, so maxFrames is roughly a frame count; the
        // loop ends once the phase is clear or done.
        for (int i = 0; i < maxFrames && GameWorld.phase != GameWorld.phaseClear && GameWorld.phase != GameWorld.phaseDone; i += 8) {
            game.atBoundary(() -> GameWorld.player.health = 3);
            int target = 160;
            for (Lane lane : GameWorld.slotManager.slots) {
                // The last lane in slot order with state 1 wins, and with none the robot heads for
                // x 160.
                if (lane.state == 1) {
                    target = lane.laneX;
                }
            }
            game.steerTo(target, 8);
            game.frames(1);
        }
        // True only for a won level, since a loss ends in phaseDone.
        return GameWorld.phase == GameWorld.phaseClear;
    }

    @Test
    public void aWonLevelShowsTheClearedBannerAndScoringAndNextPlaysTheNextLevel() {
        try (GameDriver game = GameDriver.inLevel(1)) {
            // The level music is playing once the level has started.
            assertEquals(R.raw.m_game, game.engine.audio().music());
            assertTrue(defend(game, 20000));
            assertTrue(game.waitFor(() -> game.engine.showing(R.drawable.act_level00), 200));
            assertTrue(game.waitFor(() -> "result-panel".equals(game.screen()), 200));
            int before = GameWorld.player.hud.score;
            int lanes = SlotManager.activeCount;
            int hp = GameWorld.player.health;
            // The scoring rows come in one by one; the lanes and HP bonus is added as row 2 ends.
            game.frames(90);
            // Example: 3 lanes and 3 HP add 3 × 600 + 3 × 300 = 2700 to the score.
            assertEquals(before + lanes * 600 + hp * 300, GameWorld.player.hud.score);
            // The finished score becomes the high score here.
            assertEquals(GameWorld.player.hud.score, HighScores.best);
            // Clearing level 1 unlocks level 2, which the touch on the result panel below starts.
            assertEquals(2, FixedMath.unlockedLevel);
            game.tapAt(255, 306);
            assertTrue(game.waitFor(() -> GameWorld.levelIndex == 2 && "level".equals(game.screen()), 200));
            // The new progress was also saved to preferences.
            assertEquals(2, MainMenuTest.prefs().getInt("unlockedLevel", 0));
        }
    }

    @Test
    public void aLevelIsLostWhenHpRunsOutAndRetryStartsItAgain() {
        try (GameDriver game = GameDriver.inLevel(1)) {
            game.atBoundary(() -> {
                // With one HP left, an enemy shot is placed 20 px above the robot's centre, so the
                // next hit ends the level.
                GameWorld.player.health = 1;
                Actor.enemyBullets.spawn(EnemyRobot.DUAL, GameWorld.player.x + GameWorld.player.halfWidth << 16,
                        GameWorld.player.y - 20 << 16, 0, 2);
            });
            assertTrue(game.waitFor(() -> GameWorld.phase == GameWorld.phaseDone, 100));
            assertEquals(0, GameWorld.player.health);
            // Player state 1 follows an HP loss, while the egg-loss test below expects 2.
            assertEquals(1, GameWorld.player.state);
            assertTrue(game.waitFor(() -> game.engine.showing(R.drawable.act_level01), 200));
            assertTrue(game.waitFor(() -> "result-panel".equals(game.screen()), 200));
            game.frames(30);
            assertTrue(game.engine.showing(R.drawable.act_gameres00));
            // The retry touch on the result panel.
            game.tapAt(255, 218);
            assertTrue(game.state(), game.waitFor(() -> "level".equals(game.screen()) && GameWorld.phase == 0, 200));
            assertEquals(1, GameWorld.levelIndex);
            // A retry restores the HP and all three lanes.
            assertEquals(3, GameWorld.player.health);
            assertEquals(3, SlotManager.activeCount);
        }
    }

    @Test
    public void aLevelIsLostWhenTheLastEggIsTakenAndMenuReturnsToTheGrid() {
        try (GameDriver game = GameDriver.inLevel(1)) {
            // Moves the robot to the far left, away from the third lane.
            game.steerTo(20, 100);
            // Two lanes are lost already and a robot arrives over the third, far from the robot.
            game.atBoundary(() -> {
                GameWorld.slotManager.slots[0].state = 3;
                GameWorld.slotManager.slots[1].state = 3;
                Actor robot = GameWorld.enemySpawner.acquireItem();
                robot.setup(Actor.ROBOT, 0, 0);
                robot.setPosition(256, 294);
                RobotDropper.enter(robot);
                RobotDropper.enterAt(robot, 2, 655, 0);
            });
            // HP is reset every 8 frames so only the lost egg can end the level.
            for (int i = 0; i < 400 && GameWorld.phase != GameWorld.phaseDone; i += 8) {
                game.atBoundary(() -> GameWorld.player.health = 3);
                game.frames(8);
            }
            assertEquals(3, GameWorld.slotManager.slots[2].state);
            assertEquals(2, GameWorld.player.state);
            assertTrue(game.waitFor(() -> "result-panel".equals(game.screen()), 300));
            game.frames(30);
            // The menu touch on the result panel.
            game.tapAt(255, 262);
            assertTrue(game.waitFor(() -> "level-grid".equals(game.screen()), 200));
        }
    }

    @Test
    public void anEnemyShotDownExplodesAndScores() {
        try (GameDriver game = GameDriver.inLevel(1)) {
            // A one-element array, because the lambda cannot assign a local variable.
            int[] before = new int[1];
            game.atBoundary(() -> {
                before[0] = GameWorld.player.hud.score;
                Actor ghost = GameWorld.acquireRobot();
                ghost.setup(Actor.GHOST, 0, 0);
                // The ghost is placed 12 px left of the robot's centre, at y 200.
                ghost.setPosition(GameWorld.player.x + GameWorld.player.halfWidth - 12, 200);
                Actor.backLayer.add(ghost);
            });
            assertTrue(game.waitFor(() -> game.engine.showing(R.drawable.act_boom00) && game.engine.showing(R.drawable.act_boomscore01), 60));
            // Checked with at least, since other points may land in the same frames.
            assertTrue(GameWorld.player.hud.score >= before[0] + ScorePopups.points[1]);
        }
    }

    @Test
    public void aCollectedPickupChangesTheFireMode() {
        try (GameDriver game = GameDriver.inLevel(1)) {
            // A kind-2 pickup is dropped at the robot's centre x, at y 250.
            game.atBoundary(() -> GameWorld.pickups.spawn(2, GameWorld.player.x + GameWorld.player.halfWidth, 250));
            assertTrue(game.waitFor(() -> GameWorld.player.fireMode == 2, 100));
            // The fire-mode icon must follow within 5 frames.
            assertTrue(game.waitFor(() -> game.engine.showing(ScoreHud.propIcons[2]), 5));
        }
    }

    @Test
    public void tiltMovesTheRobot() {
        try (GameDriver game = GameDriver.inLevel(1)) {
            int x = GameWorld.player.x;
            for (int i = 0; i < 10; i++) {
                game.tilt(-3f);
                game.frames(1);
            }
            // Ten frames of tilt -3 must move the robot more than 20 px right.
            assertTrue(GameWorld.player.x > x + 20);
            for (int i = 0; i < 20; i++) {
                game.tilt(3f);
                game.frames(1);
            }
            // Twenty frames of tilt 3 must bring it back past its start, to the left.
            assertTrue(GameWorld.player.x < x);
        }
    }
}
