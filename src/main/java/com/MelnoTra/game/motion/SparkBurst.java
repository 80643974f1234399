/*
 * Arms and fires a burst keyed on step 1. burst spawns up to four shards at the actor's center,
 * launches each through Projectile.start, and resets step to 0 so it fires once per arm; it stops
 * early when no free actor is left.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.Actor;
import com.MelnoTra.game.TinyRobots.GameWorld;

public class SparkBurst {

    public static final void arm(Actor actor) {
        actor.step = 1;
    }

    public static final void burst(Actor actor) {
        if (actor.step == 1) {
            actor.step = 0;

            int centerX = actor.posX + actor.halfWidth;
            int centerY = actor.posY + actor.halfHeight;

            for (int i = 0; i < 4; i++) {
                Actor spark = GameWorld.acquireRobot();
                if (spark == null) {
                    break;
                }

                spark.setup(Actor.SHARD, 0, 0);
                spark.frame = 0;
                spark.setPosition(centerX - spark.halfWidth, centerY - spark.halfHeight);
                // In 16.16 fixed point, x speeds are ±0.8 or ±1 px per tick and y speeds are -5 or
                // -6 px, upward. Gravity 13107 adds 0.2 px per tick.
                Projectile.start(spark, speedX[i], speedY[i], 13107);

                GameWorld.particles.add(spark);
                GameWorld.particles.active = true;
            }
        }
    }

    static final int[] speedX = new int[]{
        -52428, -65536, 52428, 65536
    };
    static final int[] speedY = new int[]{
        -327680, -393216, -327680, -393216
    };
}
