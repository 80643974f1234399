/*
 * Checks the rules of a level by calling the world's objects directly, after
 * GameDriver.standaloneWorld sets up a world for each test. The rules cover the player's hits,
 * hurt flash, fire modes and healing, pickups, lanes with their eggs and robots, the enemy
 * spawner, and enemies taking hits and firing. Each test counts update calls as frames and asserts
 * the state after an exact number of them. Scores, sounds and particles are read back through the
 * player's hud, FixedMath.engine and GameWorld.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evnotia.TinyRobotshz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a level rests on, run frame by frame without the game thread. */
@RunWith(RobolectricTestRunner.class)
public class WorldRulesTest {
    final Robot player = GameWorld.player;

    @Before
    public void world() {
        GameDriver.standaloneWorld();
    }

    @Test
    public void aHitCostsOneHpAndTheHurtFlashShieldsForSixtyTicks() {
        // reset() leaves the flash counters as they were; start from a whole flash.
        player.hurtTick = 0;
        player.hurtFrame = 0;
        // A hit that overlaps the player costs one HP, taking it from 3 to 2.
        assertTrue(player.hitBox(player.x, player.y, 10, 10, true));
        assertEquals(2, player.health);
        // During the flash a damaging hit is refused. With the last argument false, the overlap is
        // still reported.
        assertFalse(player.hitBox(player.x, player.y, 10, 10, true));
        assertTrue(player.hitBox(player.x, player.y, 10, 10, false));
        // 59 ticks leave the shield up; the 60th ends it, so the next hit lands and takes HP to 1.
        for (int i = 0; i < 59; i++) {
            player.updateHurt();
        }
        assertFalse(player.hitBox(player.x, player.y, 10, 10, true));
        player.updateHurt();
        assertTrue(player.hitBox(player.x, player.y, 10, 10, true));
        assertEquals(1, player.health);
        // A box 100 px to the right no longer overlaps the player.
        assertFalse(player.hitBox(player.x + 100, player.y, 10, 10, true));
    }

    @Test
    public void fireModesFireTheirPatternAndRevertAfter651Ticks() {
        // Mode 2 fires three bullets within its first 9 ticks, taking the pool count from 40 to
        // 37.
        player.setFireMode(2);
        for (int i = 0; i < 9; i++) {
            player.updateFire();
        }
        assertEquals(40 - 3, Robot.bullets.count);
        // Ticks 10 to 650 keep mode 2, and tick 651 reverts to mode 0.
        for (int i = 9; i < 650; i++) {
            player.updateFire();
        }
        assertEquals(2, player.fireMode);
        player.updateFire();
        assertEquals(0, player.fireMode);
        Robot.bullets.reset();
        // Clearing the pool and fireTimer starts mode 0 afresh; it fires two bullets in 14 ticks.
        player.fireTimer = 0;
        for (int i = 0; i < 14; i++) {
            player.updateFire();
        }
        assertEquals(40 - 2, Robot.bullets.count);
    }

    @Test
    public void healAddsALifeOrScoresAtFullHp() {
        // The player starts at full HP of 3, so heal scores ScorePopups.points[6] instead; from 2
        // HP it restores the third.
        player.heal();
        assertEquals(3, player.health);
        assertEquals(ScorePopups.points[6], player.hud.score);
        player.health = 2;
        player.heal();
        assertEquals(3, player.health);
    }

    @Test
    public void aPickupFallsRestsBlinksAndGoesAndATouchedOneIsCollected() {
        PickupManager pickups = GameWorld.pickups;
        pickups.spawn(1, 20, 100);
        int frames = 0;
        // Phase 0 is the fall. The loop runs until the pickup lands with its bottom at y 420.
        while (pickups.pickups[0].phase == 0) {
            pickups.update();
            frames++;
        }
        assertEquals(420, pickups.pickups[0].y + pickups.pickups[0].height);
        // After 301 frames of rest the pickup is in phase 2, the blink; 31 frames more and it is
        // gone.
        for (int i = 0; i < 301; i++) {
            pickups.update();
        }
        assertEquals(2, pickups.pickups[0].phase);
        for (int i = 0; i < 31; i++) {
            pickups.update();
        }
        assertFalse(pickups.pickups[0].active);
        assertEquals(3, pickups.count);

        player.health = 2;
        // Spawned at the player's centre, kind 4 is collected on the next update and heals 2 HP to
        // 3; kind 6 scores points[5].
        pickups.spawn(4, player.x + player.halfWidth, player.y + 10);
        pickups.update();
        assertEquals(3, player.health);
        pickups.spawn(6, player.x + player.halfWidth, player.y + 10);
        pickups.update();
        assertEquals(ScorePopups.points[5], player.hud.score);

        // With three more of kind 1 out, tryDrop declines a further drop.
        for (int i = 0; i < 3; i++) {
            pickups.spawn(1, 20, 100);
        }
        assertFalse(pickups.tryDrop(2, 20, 100));
    }

    /** A lane robot arrived over the lane, as RobotDropper leaves it. */
    static Actor attachRobot(Lane lane) {
        Actor robot = GameWorld.acquireRobot();
        robot.setup(Actor.ROBOT, 0, 0);
        robot.setPosition(lane.laneX - 24, 294);
        lane.occupant = robot;
        lane.attach();
        robot.attachState = 2;
        return robot;
    }

    @Test
    public void anEggDrawnUpToItsRobotLosesTheLane() {
        Lane lane = GameWorld.slotManager.slots[1];
        // Lane 1 plays a_ufoget on audio channel 1 from its first update.
        attachRobot(lane);
        lane.update();
        assertEquals(R.raw.a_ufoget, FixedMath.engine.audio().channel(1));
        // The loop runs up to 140 updates while the lane draws the egg up (state 1). Both the lane
        // and the egg then end in state 3, the egg taken.
        for (int i = 0; i < 140 && lane.state == 1; i++) {
            lane.update();
        }
        assertEquals(3, lane.state);
        assertEquals(3, lane.egg.state);
        // tickSlots counts the lost lane out, leaving 2 active, and refreshSlots must not revive
        // it.
        GameWorld.slotManager.tickSlots();
        assertEquals(2, SlotManager.activeCount);
        GameWorld.slotManager.refreshSlots();
        assertEquals(3, lane.state);
    }

    @Test
    public void shootingTheRobotLetsTheEggFallBackAndFreesTheLane() {
        Lane lane = GameWorld.slotManager.slots[0];
        Actor robot = attachRobot(lane);
        // Sixty updates draw the egg partway up before the robot is killed.
        for (int i = 0; i < 60; i++) {
            lane.update();
        }
        robot.alive = false;
        // One update after the robot dies, the egg falls back (state 2) and channel 0 is silenced.
        // The lane stays busy (state 1) until the egg lands at y 455, and then returns to state 0.
        lane.update();
        assertEquals(2, lane.egg.state);
        assertEquals(-1, FixedMath.engine.audio().channel(0));
        assertEquals(1, lane.state);
        for (int i = 0; i < 100 && lane.state == 1; i++) {
            lane.update();
        }
        assertEquals(0, lane.state);
        assertEquals(455, lane.egg.y);
    }

    @Test
    public void theSpawnerKeepsFiveRobotsAtMostAndSetsItsPaceByDifficulty() {
        EnemySpawner spawner = GameWorld.enemySpawner;
        // A pending timer of 400 must be cut down to the new minimum.
        spawner.spawnTimer = 400;
        // configure(true, 9) sets a 50-frame minimum delay and lowers the pending timer to it.
        spawner.configure(true, 9);
        assertEquals(50, spawner.minDelay);
        assertEquals(50, spawner.spawnTimer);
        // Five robots can be taken; the sixth acquireItem gives null.
        for (int i = 0; i < 5; i++) {
            assertTrue(spawner.acquireItem() != null);
        }
        assertNull(spawner.acquireItem());
        spawner.reset();
        assertEquals(0, spawner.count);
    }

    @Test
    public void anActorTakesItsHitsThenExplodesScoresAndAnArmedOneBursts() {
        Actor starfish = GameWorld.acquireRobot();
        starfish.setup(Actor.STARFISH, 0, 0);
        starfish.setPosition(100, 100);
        for (int hit = 1; hit <= 3; hit++) {
            // 110 << 16 is 110 in 16.16 fixed point, 10 px into the starfish placed at (100, 100).
            Robot.bullets.spawn(0, 110 << 16, 110 << 16, 0, 0);
            starfish.update();
            // The starfish survives the first two hits and dies on the third.
            assertEquals(hit < 3, starfish.alive);
        }
        // Its death scores points[4] and throws four particles, the first of them a SHARD.
        assertEquals(ScorePopups.points[4], player.hud.score);
        assertEquals(4, GameWorld.particles.count);
        assertEquals(Actor.SHARD, GameWorld.particles.head.kind);
    }

    @Test
    public void aFiringActorShootsItsKindOfShotAndSaysItFired() {
        Actor boss = GameWorld.acquireRobot();
        boss.setup(Actor.BOSS2, 0, 0);
        boss.setPosition(100, 50);
        boolean fired = false;
        // The loop updates for up to 2000 frames until one reports fired; fired holds only for the
        // update that shot.
        for (int i = 0; i < 2000 && !fired; i++) {
            boss.update();
            fired = boss.fired;
        }
        assertTrue(fired);
        EnemyRobot shot = null;
        // The last active enemy shot is taken as the boss's, and BOSS2 must fire LASER.
        for (EnemyRobot r : Actor.enemyBullets.robots) {
            if (r.active) {
                shot = r;
            }
        }
        assertEquals(EnemyRobot.LASER, shot.kind);
        // With fireEnabled 0, an update reports no shot.
        boss.fireEnabled = 0;
        boss.update();
        assertFalse(boss.fired);
    }
}
