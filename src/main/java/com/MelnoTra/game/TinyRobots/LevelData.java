/*
 * Holds only data: the level count and one script per level, indexed by level number by the game
 * loop and the level runner. The short names alias Effect and Actor constants so the rows read
 * compactly, and their values come from those classes. Every script opens with a SPAWNER row. Its
 * difficulty goes 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, then four levels each of 6, 7 and
 * 8, and 9 for the last three. Packed hex arguments are passed on as they stand.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * Level scripts. Each row: time step, delay, effect index (Effect's types) or command, then three
 * arguments. Rows of one time step run together; the next step starts once their effects end. A
 * step whose first row is 0xffff ends the script. Commands: 4080 enemy spawner on with difficulty
 * a (or, with c > 0, one robot from the side for lane c - 1), 4081 spawner off, 4082 swarm B
 * (kind a, layout b, style c; the delay is its charge time), 4083 swarm B halts, 4084 effect 2
 * runs again with a, b, c once its wave is over.
 */
public class LevelData {
    /**
     * Must match scripts.length (30). Game uses it to stop at the last level and to cap
     * unlockedLevel.
     */
    static final int levelCount = 30;

    /**
     * Every script puts this alone in its last step, after every other row.
     */
    static final int END = 0xffff;
    /**
     * A row whose third column is one of these runs a command instead of starting an effect. Swarm
     * B starts in step 0 of levels 13, 22 and 28, charging 400, 300 and 300, and halts as step 1
     * begins. Extra SPAWNER rows with c of 2, or 1 and 3, in levels 9 and 19 send side robots for
     * lanes 1, 0 and 2.
     */
    static final int SPAWNER = 4080, SPAWNER_OFF = 4081, SWARM_B = 4082, SWARM_B_HALT = 4083, WAVE_AGAIN = 4084;
    /**
     * BOSS appears in levels 14, 24 and 29, always with a = 160 and in the same step as a
     * SPAWNER_OFF row, so the spawner stops as the boss comes.
     */
    static final int FORMATION = Effect.FORMATION, ITEMS_A = Effect.ITEMS_A, WAVE = Effect.WAVE, BOUNCERS = Effect.BOUNCERS,
            SHOOTERS = Effect.SHOOTERS, SWARM = Effect.SWARM, ITEMS_B = Effect.ITEMS_B, FALLERS = Effect.FALLERS,
            LOBBERS = Effect.LOBBERS, BOUNCE_BOX = Effect.BOUNCE_BOX, CIRCLERS = Effect.CIRCLERS, DRIFTERS = Effect.DRIFTERS,
            FLY_IN = Effect.FLY_IN, BOSS = Effect.BOSS;
    /**
     * Enemy kinds used as an effect's b argument. MIDBOSS, BOSS and BOSS2 are named through Actor
     * directly in the boss rows.
     */
    static final int GHOST = Actor.GHOST, ROBOT = Actor.ROBOT, FISH = Actor.FISH, STARFISH = Actor.STARFISH,
            STARLET = Actor.STARLET, CUBE = Actor.CUBE, TESTER = Actor.TESTER, IMP = Actor.IMP, CRIMSON = Actor.CRIMSON;

    /**
     * Each row is {step, delay, effect or command, a, b, c}, grouped by step in rising order.
     * Level 0 as a worked case: in step 0 the spawner goes on with difficulty 1 after delay 100,
     * and a WAVE starts with a 3, b GHOST, c 0 after delay 30. Step 1 runs BOUNCERS once those
     * effects end. Step 2 ends the script. Levels 23, 27 and 29 use four steps (0 to 3); the rest
     * use three.
     */
    static final int[][][] scripts = {
        {{0, 100, SPAWNER, 1, 0, 0}, {0, 30, WAVE, 3, GHOST, 0}, {1, 0, BOUNCERS, 2, GHOST, 1}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 1, 0, 0}, {0, 30, WAVE, 4, GHOST, 1}, {1, 0, WAVE, 3, FISH, 2}, {1, 0, WAVE_AGAIN, 3, GHOST, 0},
            {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 1, 0, 0}, {0, 30, WAVE, 4, TESTER, 0}, {1, 0, SWARM, 0x3220, 0, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 2, 0, 0}, {0, 30, BOUNCERS, 3, TESTER, 1}, {1, 0, FALLERS, 4, GHOST, 3}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 2, 0, 0}, {0, 30, WAVE, 5, GHOST, 2}, {1, 0, SHOOTERS, 2, 0, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 2, 0, 0}, {0, 30, FORMATION, 10, GHOST, 0x011}, {1, 0, WAVE, 4, FISH, 2}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 3, 0, 0}, {0, 30, ITEMS_A, 6, TESTER, 0x110}, {1, 0, SHOOTERS, 3, 0, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 3, 0, 0}, {0, 30, FALLERS, 5, TESTER, 2}, {1, 0, LOBBERS, 4, GHOST, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 3, 0, 0}, {0, 30, FORMATION, 10, ROBOT, 0x012}, {1, 0, BOUNCERS, 3, FISH, 2}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 4, 0, 0}, {0, 50, SPAWNER, 4, 0, 2}, {0, 30, DRIFTERS, 4, STARLET, 0}, {1, 0, WAVE, 6, TESTER, 3},
            {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 4, 0, 0}, {0, 30, CIRCLERS, 4, GHOST, 40}, {1, 0, ITEMS_B, 8, FISH, 0x021}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 4, 0, 0}, {0, 30, BOUNCE_BOX, 3, STARLET, 0}, {1, 0, FLY_IN, 5, TESTER, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 5, 0, 0}, {0, 30, FORMATION, 15, TESTER, 0x122}, {1, 0, WAVE, 5, CUBE, 1}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 5, 0, 0}, {0, 400, SWARM_B, 0, 0x3231, 0x01}, {0, 30, WAVE, 5, IMP, 2},
            {1, 0, SWARM_B_HALT, 0, 0, 0}, {1, 0, DRIFTERS, 4, TESTER, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 5, 0, 0}, {0, 30, WAVE, 5, TESTER, 2}, {1, 0, SPAWNER_OFF, 0, 0, 0}, {1, 0, BOSS, 160, Actor.MIDBOSS, 110},
            {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 6, 0, 0}, {0, 30, ITEMS_A, 12, GHOST, 0x234}, {1, 0, SHOOTERS, 3, 0, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 6, 0, 0}, {0, 30, WAVE, 4, STARFISH, 3}, {1, 0, CIRCLERS, 6, IMP, 30}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 6, 0, 0}, {0, 30, FORMATION, 15, CRIMSON, 0x023}, {1, 0, LOBBERS, 6, TESTER, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 6, 0, 0}, {0, 30, SWARM, 0x2340, 0x12, 0}, {1, 0, BOUNCE_BOX, 4, CUBE, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 7, 0, 0}, {0, 50, SPAWNER, 7, 0, 1}, {0, 80, SPAWNER, 7, 0, 3}, {0, 30, FLY_IN, 6, CRIMSON, 0},
            {1, 0, WAVE, 6, FISH, 4}, {1, 0, WAVE_AGAIN, 6, GHOST, 5}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 7, 0, 0}, {0, 30, ITEMS_B, 12, TESTER, 0x344}, {1, 0, DRIFTERS, 6, IMP, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 7, 0, 0}, {0, 30, FORMATION, 20, ROBOT, 0x134}, {1, 0, FALLERS, 8, STARFISH, 3}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 7, 0, 0}, {0, 300, SWARM_B, 0, 0x1831, 0x13}, {0, 30, WAVE, 6, CRIMSON, 4},
            {1, 0, SWARM_B_HALT, 0, 0, 0}, {1, 0, BOUNCERS, 5, CUBE, 2}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 8, 0, 0}, {0, 30, CIRCLERS, 6, CRIMSON, 50}, {1, 0, SHOOTERS, 4, 0, 0},
            {2, 0, ITEMS_A, 12, IMP, 0x244}, {3, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 8, 0, 0}, {0, 30, WAVE, 6, TESTER, 4}, {1, 0, SPAWNER_OFF, 0, 0, 0}, {1, 0, BOSS, 160, Actor.BOSS, 100},
            {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 8, 0, 0}, {0, 30, FORMATION, 25, TESTER, 0x144}, {1, 0, FLY_IN, 8, IMP, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 8, 0, 0}, {0, 30, ITEMS_A, 12, CUBE, 0x344}, {0, 30, ITEMS_B, 6, ROBOT, 0x142},
            {1, 0, LOBBERS, 8, CRIMSON, 0}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 9, 0, 0}, {0, 30, SWARM, 0x1850, 0x03, 0}, {1, 0, BOUNCE_BOX, 5, STARFISH, 0},
            {2, 0, DRIFTERS, 6, CRIMSON, 0}, {3, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 9, 0, 0}, {0, 300, SWARM_B, 0, 0x1441, 0x12}, {0, 30, FORMATION, 25, CRIMSON, 0x244},
            {1, 0, SWARM_B_HALT, 0, 0, 0}, {1, 0, WAVE, 8, IMP, 5}, {2, 0, END, 0, 0, 0}},
        {{0, 100, SPAWNER, 9, 0, 0}, {0, 30, WAVE, 8, CUBE, 5}, {1, 0, SHOOTERS, 4, 0, 0}, {1, 0, CIRCLERS, 4, STARFISH, 40},
            {2, 0, SPAWNER_OFF, 0, 0, 0}, {2, 0, BOSS, 160, Actor.BOSS2, 100}, {3, 0, END, 0, 0, 0}},
    };
}
