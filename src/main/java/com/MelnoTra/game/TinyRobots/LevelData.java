package com.MelnoTra.game.TinyRobots;

/**
 * Level scripts. Each row: time step, delay, effect index or command (4080 to 4084), then three
 * arguments. Rows of one time step run together; the next step starts once their effects end. A
 * step whose first row is 0xffff ends the script.
 */
public class LevelData {
    static final int levelCount = 30;

    static final int[][][] scripts = new int[levelCount][][];

    static {
        for (int level = 0; level < levelCount; level++) {
            int difficulty = 1 + level * 9 / levelCount;
            scripts[level] = new int[][] {
                {0, 100, 4080, difficulty, 0, 0},
                {0, 50, Effect.WAVE, 3 + level / 6, Actor.GHOST, 0},
                {1, 0, Effect.WAVE, 3 + level / 6, Actor.FISH, 1},
                {2, 0, 0xffff, 0, 0, 0},
            };
        }
    }
}
