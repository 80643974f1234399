/*
 * Runs the level scripts and each effect type on a standalone engine, calling
 * GameWorld.updateFrame directly with no game thread, activity or driver input. Each effect test
 * starts one effect alone, waits for one of its enemies to be on screen, fires the robot's bullets
 * at it until it dies, and checks that the score rose. Static world state is reset after each
 * test. guard stops a script from ending early by keeping the robot alive and under the highest
 * egg.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level scripts and each effect kind, run in the world frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class LevelContentTest {
    /**
     * Read when the test object is built, before world() runs.
     */
    final Robot player = GameWorld.player;

    @Before
    public void world() {
        // Each test gets its own engine and cleared world state, because the world is static and
        // shared between tests.
        GameDriver.standaloneWorld();
    }

    /** The robot keeps its HP and stands under the egg drawn highest; a lost lane is given back. */
    void guard() {
        player.health = 3;
        Lane target = null;
        for (Lane lane : GameWorld.slotManager.slots) {
            // A lane in state 3 is reset so a lost lane cannot end the level; lanes in state 1 are
            // the candidates below.
            if (lane.state == 3) {
                lane.reset();
            }
            // The smallest egg y wins; with no state-1 lane the robot goes to x 160.
            if (lane.state == 1 && (target == null || lane.egg.y < target.egg.y)) {
                target = lane;
            }
        }
        // Places the left edge so that the robot's centre sits on the lane.
        player.x = (target != null ? target.laneX : 160) - player.halfWidth;
        // Keeps the 16.16 fixed-point copy in step; example: x 100 gives 6553600.
        player.xFixed = player.x << 16;
    }

    @Test
    public void everyLevelScriptRunsFromItsFirstRowToItsEnd() {
        for (int level = 0; level < LevelData.levelCount; level++) {
            GameWorld.resetSystems();
            GameWorld.loadLevel(level);
            int frames = 0;
            // Each level gets at most 8000 frames, and the loop ends as soon as the phase leaves
            // 0.
            while (GameWorld.phase == 0 && frames < 8000) {
                guard();
                GameWorld.updateFrame();
                frames++;
            }
            assertTrue("level " + level, GameWorld.phase == GameWorld.phaseSpawn || GameWorld.phase == GameWorld.phaseClear);
            // The row the script stopped on must hold END, so a script that stalls on any other
            // command fails here.
            assertEquals(LevelData.END, LevelData.scripts[level][GameWorld.rowIndex][2]);
            // Swarms are cleared before the next level loads.
            GameWorld.resetSwarms();
        }
    }

    @Test
    public void waveAgainRunsEffect2OnceMoreWhenItsWaveIsOver() {
        // Effect 2 becomes the only effect by standing alone at the head of the effect list.
        GameWorld.phase = GameWorld.phaseSpawn;
        Effect e = Effect.pool[2];
        e.reset();
        GameWorld.effectHead = e;
        // Two starts on the same effect: the loop below runs until argB turns to the second
        // start's kind, so the first actors spawned must come from the first start.
        e.start(2, Actor.FISH, 4);
        e.start(1, Actor.TESTER, 4);
        int firstKind = -1;
        for (int f = 0; f < 3000 && e.alive && e.argB != Actor.TESTER; f++) {
            GameWorld.updateFrame();
            // Records the kind of the first actor the effect spawns, and only that once.
            if (firstKind < 0 && e.count > 0) {
                firstKind = e.actors[0].kind;
            }
        }
        assertEquals(Actor.FISH, firstKind);
        // Still alive after switching to the second start, so it runs on until that start ends
        // too.
        assertTrue(e.alive);
        for (int f = 0; f < 3000 && e.alive; f++) {
            GameWorld.updateFrame();
        }
        assertFalse(e.alive);
    }

    /** Starts one effect alone. */
    static Effect startAlone(int type, int a, int b, int c) {
        // The spawn phase lets effects run, and reset clears whatever an earlier test left in the
        // pooled effect.
        GameWorld.phase = GameWorld.phaseSpawn;
        Effect e = Effect.pool[type];
        e.reset();
        GameWorld.effectHead = e;
        e.start(a, b, c);
        return e;
    }

    /** Starts one effect alone, waits for its enemies, and shoots one down. */
    void spawnsEnemiesThatCanBeShotDown(int type, int a, int b, int c) {
        Effect e = startAlone(type, a, b, c);
        Actor target = null;
        // Allows up to 400 frames for an enemy to be on screen.
        for (int f = 0; f < 400 && target == null; f++) {
            GameWorld.updateFrame();
            target = anEnemyOf(type, e);
        }
        assertNotNull("effect " + type + " brought no enemy", target);
        int score = player.hud.score;
        for (int f = 0; f < 200 && target.alive; f++) {
            // + binds tighter than <<, so this is (posX + halfWidth) << 16, the centre in 16.16
            // fixed point; a new bullet is fired each frame, up to 200.
            Robot.bullets.spawn(0, target.posX + target.halfWidth << 16, target.posY + target.halfHeight << 16, 0, 0);
            GameWorld.updateFrame();
        }
        assertFalse(target.alive);
        assertTrue(player.hud.score > score);
        // Static world state is cleared so the next test starts empty.
        GameWorld.resetSwarms();
        GameWorld.resetSystems();
    }

    /** An enemy of the effect on the screen, or null. */
    static Actor anEnemyOf(int type, Effect e) {
        Actor[] list;
        // Each effect type keeps its enemies in a different place; the boss is a single field, so
        // it is wrapped in an array.
        switch (type) {
            case Effect.FORMATION:
                list = GameWorld.spriteGroup.members;
                break;
            case Effect.ITEMS_A:
                list = GameWorld.itemSpawnerA.items;
                break;
            case Effect.ITEMS_B:
                list = GameWorld.itemSpawnerB.items;
                break;
            case Effect.SWARM:
                list = GameWorld.swarmA.robots;
                break;
            case Effect.BOSS:
                list = new Actor[] {GameWorld.extraSpawner.boss};
                break;
            default:
                list = new Actor[e.count];
                for (int i = 0; i < e.count; i++) {
                    // A slot whose serial no longer matches the one the effect recorded has been
                    // reused by another actor, so it is left as null.
                    list[i] = e.actors[i].serial == e.serials[i] ? e.actors[i] : null;
                }
        }
        for (Actor actor : list) {
            // On screen means the top-left corner lies strictly inside 0 to 300 across and 0 to
            // 340 down.
            if (actor != null && actor.alive && actor.posY > 0 && actor.posY < 340 && actor.posX > 0 && actor.posX < 300) {
                return actor;
            }
        }
        return null;
    }

    @Test
    public void formation() {
        spawnsEnemiesThatCanBeShotDown(Effect.FORMATION, 10, Actor.GHOST, 0x111);
    }

    @Test
    public void aFormationWithAMemberDownGoesBackIntoShape() {
        startAlone(Effect.FORMATION, 10, Actor.GHOST, 0);
        SpriteGroup group = GameWorld.spriteGroup;
        // Waits until the group has a live member.
        for (int f = 0; f < 400 && group.aliveCount == 0; f++) {
            GameWorld.updateFrame();
        }
        Actor down = group.members[0];
        // Fires at member 0 until its slot is cleared.
        for (int f = 0; f < 200 && group.members[0] != null; f++) {
            Robot.bullets.spawn(0, down.posX + down.halfWidth << 16, down.posY + down.halfHeight << 16, 0, 0);
            GameWorld.updateFrame();
        }
        assertNull(group.members[0]);
        group.regroupMembers(1);
        // The others head back to their places in the formation.
        assertEquals(2, group.members[1].bounds[0]);
    }

    @Test
    public void itemsA() {
        spawnsEnemiesThatCanBeShotDown(Effect.ITEMS_A, 6, Actor.TESTER, 0x111);
    }

    @Test
    public void itemsB() {
        spawnsEnemiesThatCanBeShotDown(Effect.ITEMS_B, 6, Actor.FISH, 0x111);
    }

    @Test
    public void wave() {
        spawnsEnemiesThatCanBeShotDown(Effect.WAVE, 3, Actor.GHOST, 0);
    }

    @Test
    public void bouncers() {
        spawnsEnemiesThatCanBeShotDown(Effect.BOUNCERS, 2, Actor.TESTER, 1);
    }

    @Test
    public void shooters() {
        spawnsEnemiesThatCanBeShotDown(Effect.SHOOTERS, 2, 0, 0);
    }

    @Test
    public void swarm() {
        spawnsEnemiesThatCanBeShotDown(Effect.SWARM, 0x0520, 0x10, 0);
    }

    @Test
    public void fallers() {
        spawnsEnemiesThatCanBeShotDown(Effect.FALLERS, 3, Actor.GHOST, 2);
    }

    @Test
    public void lobbers() {
        spawnsEnemiesThatCanBeShotDown(Effect.LOBBERS, 2, Actor.GHOST, 0);
    }

    @Test
    public void bounceBox() {
        spawnsEnemiesThatCanBeShotDown(Effect.BOUNCE_BOX, 2, Actor.STARLET, 0);
    }

    @Test
    public void circlers() {
        spawnsEnemiesThatCanBeShotDown(Effect.CIRCLERS, 3, Actor.IMP, 40);
    }

    @Test
    public void drifters() {
        spawnsEnemiesThatCanBeShotDown(Effect.DRIFTERS, 3, Actor.CRIMSON, 0);
    }

    @Test
    public void flyIn() {
        spawnsEnemiesThatCanBeShotDown(Effect.FLY_IN, 3, Actor.TESTER, 0);
    }

    @Test
    public void boss() {
        spawnsEnemiesThatCanBeShotDown(Effect.BOSS, 160, Actor.BOSS2, 110);
    }
}
