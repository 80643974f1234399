/*
 * Holds the whole game state in static fields and drives every frame. updateFrame ticks the
 * player, slots, effects, the components array, the three actor layers, pickups, bullets and
 * explosions, and renderFrame draws them in the same order. Robots come from a fixed pool of 50
 * actors threaded into a singly linked free list; acquireRobot pops its head and recycleRobot
 * pushes onto it. A level is a script of rows grouped by time step. runScript consumes the rows of
 * one step, and updateEffects reruns it whenever phase is 0 and the effect chain is empty. Phase
 * goes from 0 to phaseSpawn at the END row, then to phaseClear once spawning ends, or to phaseDone
 * when health or active slots run out.
 */
package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;

public class GameWorld {
    public static final Robot player = new Robot();
    /**
     * Phase values; phase 0 has no named field and means the level script is still being run.
     */
    static int phaseSpawn = 1;
    static int phaseClear = 2;
    static int phaseDone = 3;
    /**
     * Head of the free robots, linked through next; null once all 50 are taken.
     */
    public static Actor freeList = null;
    public static final Actor[] robotPool = new Actor[50];
    public static final com.MelnoTra.game.scenery.FarScenery farScenery = new com.MelnoTra.game.scenery.FarScenery();
    public static final com.MelnoTra.game.scenery.NearScenery nearScenery = new com.MelnoTra.game.scenery.NearScenery();
    public static final com.MelnoTra.game.scenery.MidScenery midScenery = new com.MelnoTra.game.scenery.MidScenery();
    public static final SlotManager slotManager = new SlotManager();
    public static final ItemSpawner itemSpawnerA = new ItemSpawner();
    public static final ItemSpawner itemSpawnerB = new ItemSpawner();
    public static final SpriteGroup spriteGroup = new SpriteGroup();
    public static final RobotSwarm swarmA = new RobotSwarm();
    public static final RobotSwarm swarmB = new RobotSwarm();
    public static final EnemySpawner enemySpawner = new EnemySpawner();
    public static final ExtraSpawner extraSpawner = new ExtraSpawner();
    public static final PickupManager pickups = new PickupManager();
    /** Formation members dropping out fall in this list. */
    public static final ActorList fallers = Actor.middleLayer;
    /** Shards and sparks of burst enemies. */
    public static final ActorList particles = Actor.frontLayer;


    /**
     * Only these three components are updated, rendered and reset by the loops in this class;
     * swarmA, the item spawners and the sprite group are only switched off in resetAll.
     */
    public static final GameComponent[] components = new GameComponent[]{enemySpawner, swarmB, extraSpawner};
    /**
     * Chain of running effects; runScript makes each newly started effect the new head.
     */
    public static Effect effectHead;
    public static int[] levelBuffer;
    public static int levelIndex;
    public static int phase;
    public static int timeStep;
    public static int rowIndex;

    /**
     * The pool must be filled before resetSystems, because buildFreeList dereferences every
     * robotPool entry.
     */
    GameWorld() {
        for (int i = 0; i < 50; ++i) {
            robotPool[i] = new Actor();
        }
        resetSystems();
    }

    static void resetSystems() {
        slotManager.resetSlots();
        player.reset();
        resetAll();
    }

     /**
      * resetAll sets levelIndex to 0, so the requested level is stored only after it.
      */
     static final void loadLevel(int level) {
        resetAll();
        effectHead = null;
        phase = 0;
        timeStep = 0;
        rowIndex = 0;
        levelIndex = level;
        phase = 0;
        // An index outside the script table skips the script entirely and goes straight to
        // phaseSpawn, so LevelData.scripts is never read.
        if (levelIndex >= LevelData.levelCount || levelIndex < 0) {
            phase = phaseSpawn;
        } else {
            runScript();
        }
    }

    public static final void recycleRobot(Actor r) {
        r.prev = null;
        r.next = freeList;
        freeList = r;
        r.alive = false;
    }

     /**
      * Rebuilding the free list from the whole pool makes every robot free again, whoever held it.
      */
     static void resetAll() {
        Actor.backLayer.clear();
        Actor.middleLayer.reset();
        Actor.frontLayer.reset();
        buildFreeList();
        pickups.reset();
        Actor.enemyBullets.reset();
        Actor.explosions.reset();
        itemSpawnerA.active = false;
        itemSpawnerB.active = false;
        spriteGroup.active = false;
        swarmA.active = false;
        for (int i = 0; i < components.length; ++i) {
            components[i].active = false;
        }
        effectHead = null;
        levelBuffer = null;
        phase = 0;
        timeStep = 0;
        rowIndex = 0;
        levelIndex = 0;
    }

     static final void resetSwarms() {
        slotManager.refreshSlots();
        for (int i = 0; i < components.length; ++i) {
            components[i].active = false;
            components[i].reset();
        }
    }

    static void buildFreeList() {
        freeList = robotPool[0];
        Actor prev = freeList;
        prev.prev = null;
        for (int i = 1; i < 50; ++i) {
            prev.prev = null;
            prev.next = robotPool[i];
            prev = robotPool[i];
        }
        prev.next = null;
    }

    /**
     * Returns null when the pool is exhausted, so callers must check before using the actor.
     */
    public static final Actor acquireRobot() {
        Actor r = freeList;
        if (r != null) {
            freeList = r.next;
        } else {
            freeList = null;
        }
        return r;
    }

    static final void updateFrame() {
        player.tick();
        // Setting phaseDone right after die means die runs only on the first frame the health is
        // at or below 0; the slot check below works the same way with startStun.
        if (player.health <= 0) {
            if (phase != phaseDone) {
                player.die();
            }
            phase = phaseDone;
        }
        slotManager.tickSlots();
        if (SlotManager.activeCount <= 0) {
            if (phase != phaseDone) {
                player.startStun();
            }
            phase = phaseDone;
        }
        // Effects and the script run before the components, so a spawner configured by a script
        // row updates in the same frame.
        updateEffects();
        for (int i = 0; i < components.length; ++i) {
            components[i].update();
        }
        Actor.backLayer.update();
        Actor.middleLayer.update();
        Actor.frontLayer.update();
        pickups.update();
        Actor.enemyBullets.tickAll();
        Actor.explosions.update();
        // In phaseSpawn the enemy spawner is switched off every frame. The phase moves to
        // phaseClear once its count is 0 and neither swarmB nor extraSpawner is active.
        if (phase == phaseSpawn) {
            enemySpawner.active = false;
            if (enemySpawner.count <= 0 && !swarmB.active
                    && !extraSpawner.active) {
                phase = phaseClear;
            }
        }
    }

    static final void renderFrame() {
        // A backdrop image is drawn at (0, -48) first; everything after it follows updateFrame's
        // order.
        FixedMath.engine.graphics().draw(R.drawable.act_upcloud00, 0, -48, 3);
        player.draw();
        slotManager.renderSlots();
        drawEffects();
        for (int i = 0; i < components.length; ++i) {
            components[i].render();
        }
        Actor.backLayer.render();
        Actor.middleLayer.render();
        Actor.frontLayer.render();
        pickups.draw();
        Actor.enemyBullets.drawAll();
        Actor.explosions.draw();
    }

     static final void updateEffects() {
        Effect e = effectHead;
        while (e != null) {
            // next is read before update and release, so the walk does not depend on links those
            // calls may change.
            Effect next = e.next;
            e.update();
            if (!e.alive) {
                if (e == effectHead) {
                    effectHead = next;
                }
                e.release();
            }
            e = next;
        }
        // The script advances only while the chain is empty, so each time step waits until every
        // effect it started has finished.
        if (phase == 0 && effectHead == null) {
            runScript();
        }
    }

    static final void drawEffects() {
        for (Effect e = effectHead; e != null; ) {
            Effect next = e.next;
            e.draw();
            e = next;
        }
    }

    // Each script row: time step, delay, effect index or command (>= 4080), then three arguments.
    private static final void runScript() {
        effectHead = null;
        if (phase != 0) {
            return;
        }
        int loops = 0;
        int[][] script = LevelData.scripts[levelIndex];
        while (true) {
            loops++;
            // rowIndex is not bounds-checked, so each script relies on an END row to stop it.
            int[] row = script[rowIndex];
            if (row[0] != timeStep) {
                break;
            }
            // END is honoured only as the first row matched in a call.
            if (loops == 1 && row[2] == LevelData.END) {
                phase = phaseSpawn;
                return;
            }
            // Values below 4080 index Effect.pool. The pooled effect is reset and pushed onto the
            // chain head before it starts with the row's delay and three arguments.
            if (row[2] < 4080) {
                Effect e = Effect.pool[row[2]];
                e.reset();
                if (effectHead == null) {
                    effectHead = e;
                } else {
                    effectHead.link(e);
                    effectHead = e;
                }
                e.delay = row[1];
                e.start(row[3], row[4], row[5]);
            } else {
                switch (row[2]) {
                    case LevelData.SPAWNER:
                        // A nonzero row[5] selects a side, passed as row[5] - 1, together with the
                        // delay in row[1].
                        if (row[5] == 0) {
                            enemySpawner.configure(true, row[3]);
                            enemySpawner.spawnTimer = row[1];
                        } else {
                            enemySpawner.spawnFromSide(row[5] - 1,
                                    row[1]);
                        }
                        break;
                    case LevelData.SPAWNER_OFF:
                        enemySpawner.configure(false, row[3]);
                        break;
                    case LevelData.SWARM_B:
                        swarmB.configure(row[3], row[4], row[5]);
                        // Set after configure, so row[1] replaces the 3000 that launch puts in the
                        // timer.
                        swarmB.timer = row[1];
                        break;
                    case LevelData.SWARM_B_HALT:
                        swarmB.halt();
                        break;
                    case LevelData.WAVE_AGAIN:
                        // The WAVE effect is restarted with new arguments, but it is not reset or
                        // linked into the chain here.
                        Effect e = Effect.pool[Effect.WAVE];
                        e.delay = row[1];
                        e.start(row[3], row[4], row[5]);
                        break;
                }
            }
            // rowIndex persists between calls, so each row is consumed once.
            rowIndex++;
        }
        // timeStep goes up on every call that passes the phase check, even one that matched no
        // row.
        timeStep++;
    }
}
