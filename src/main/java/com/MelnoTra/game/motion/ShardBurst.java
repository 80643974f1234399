/*
 * Spawns up to four shards from an actor's center, flying out diagonally, once armed. arm sets
 * step to 2, and burst acts only on that value and resets step to 0, so further burst calls do
 * nothing until the next arm.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.Actor;
import com.MelnoTra.game.TinyRobots.GameWorld;
import com.MelnoTra.game.TinyRobots.ParticleHelper;

public class ShardBurst {

    public static final void arm(Actor actor) {
        actor.step = 2;
    }

    public static final void burst(Actor actor) {
        if (actor.step == 2) {
            actor.step = 0;

            int centerX = actor.posX + actor.halfWidth;
            int centerY = actor.posY + actor.halfHeight;

            for (int i = 0; i < 4; i++) {
                Actor shard = GameWorld.acquireRobot();
                // Stops as soon as GameWorld has no free actor, so fewer than four shards may
                // appear.
                if (shard == null) {
                    break;
                }

                shard.setup(Actor.SHARD, 0, 0);
                shard.setPosition(centerX - shard.halfWidth, centerY - shard.halfHeight);
                shard.frame = 0;
                ParticleHelper.resetBounds(shard);
                shard.velX = speedX[i];
                shard.velY = speedY[i];
                shard.timer = 0;

                GameWorld.particles.add(shard);
                GameWorld.particles.active = true;
            }
        }
    }

    /**
     * 98304 is 1.5 px per tick in 16.16 fixed point. Paired by index, speedX and speedY give the
     * four diagonals.
     */
    static final int[] speedX = new int[]{
        -98304, -98304, 98304, 98304
    };
    static final int[] speedY = new int[]{
        -98304, 98304, -98304, 98304
    };
}
