/*
 * Owns at most one boss actor. start recycles any previous boss, takes a new one from the pool and
 * sets it circling. update moves and runs it each frame, then recycles it once alive turns false,
 * which clears active.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * Brings in one big enemy (a boss) and stays active until it is shot down; the level is not
 * cleared before.
 */
public class ExtraSpawner extends GameComponent {
    Actor boss;

    /** Starts a boss of the given kind flying in from above to circle round (x, y). */
    void start(int kind, int x, int y) {
        reset();
        // If the pool yields no actor, active stays false and update and render do nothing.
        boss = GameWorld.acquireRobot();
        if (boss != null) {
            boss.setup(kind, 0, 0);
            PathMotion.start(boss, x, y, 40, 0.02f);
            active = true;
        }
    }

    @Override
    public void reset() {
        if (boss != null) {
            GameWorld.recycleRobot(boss);
            boss = null;
        }
        active = false;
    }

    @Override
    public void update() {
        if (!active) {
            return;
        }
        PathMotion.update(boss);
        boss.update();
        if (!boss.alive) {
            reset();
        }
    }

    @Override
    public void render() {
        if (active) {
            boss.draw();
        }
    }
}
