/*
 * Drives a shooting enemy through the values 0 to 5 of actor.step. It tweens to a target, becomes
 * kind OCTOPUS, fires a volley of enemy bullets, waits, tweens up off the top and then clears mode
 * and alive. spawnAt has to run first to start the tween, and update is then called once per tick.
 * During the volley and the wait, bounds[0] serves as a shot or tick counter and bounds[1] as the
 * shot countdown.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.Actor;
import com.MelnoTra.game.TinyRobots.EnemyRobot;
import com.MelnoTra.game.TinyRobots.FixedMath;
import com.MelnoTra.game.TinyRobots.TweenMotion;

public final class Shooter {

    public static final void spawnAt(Actor actor, int x, int y) {
        actor.state = 0;
        actor.mode = 1;
        actor.step = 0;
        actor.frame = 0;
        TweenMotion.moveTo(actor, x, y, 104857);
    }

    public static final void update(Actor actor) {
        switch (actor.step) {
            case 0:
                if (TweenMotion.updateArc(actor)) {
                    actor.state = 1;
                    actor.kind = Actor.OCTOPUS;
                    actor.step = actor.step + 1;
                }
                break;
            case 1:
                // bounds[0] counts the shots fired and bounds[1] the ticks left until the next
                // shot.
                actor.bounds[0] = 0;
                actor.bounds[1] = 15;
                actor.step = actor.step + 1;
                break;
            case 2:
                
                // bounds[1] is the countdown before the next shot. The first shot comes after 15
                // ticks.
                if (actor.bounds[1] > 0) {
                    actor.bounds[1] -= 1;
                    break;
                }

                actor.bounds[0] += 1;
                if (actor.kind != 255 && FixedMath.random(actor.kind) == 0) {
                    // + binds tighter than <<, so the bottom-center point (posX+halfWidth,
                    // posY+height) is shifted as a whole into 16.16 fixed point.
                    Actor.enemyBullets.spawn(EnemyRobot.DUAL, actor.posX + actor.halfWidth << 16,
                            actor.posY + actor.height << 16, 1, 1);
                } else {
                    Actor.enemyBullets.spawn(EnemyRobot.DUAL, actor.posX + actor.halfWidth << 16,
                            actor.posY + actor.height << 16, 0, 1);
                }

                // Pause of 9 plus random(5) between shots. variant must be 0 because both tables
                // hold one entry.
                actor.bounds[1] = pauseTicks[actor.variant] + FixedMath.random(5);
                // bounds[0] is incremented before each shot, so with repeatCount 7 the seventh
                // shot brings it to 7 and moves to step 3. The countdown just set is not used
                // there.
                if (actor.bounds[0] >= repeatCount[actor.variant]) {
                    actor.bounds[0] = 0;
                    actor.step = actor.step + 1;
                }
                break;
            case 3:
                
                // bounds[0] climbs from 0 to 15, one per call, and the call that finds 15
                // advances, so step 3 lasts 16 calls.
                if (actor.bounds[0] < 15) {
                    actor.bounds[0] += 1;
                    break;
                }
                actor.bounds[0] = 0;
                actor.step = actor.step + 1;
                break;
            case 4:
                
                // Heads straight up from the current x to y=-60.
                TweenMotion.moveTo(actor, actor.posX, -60, 104857);
                actor.step = actor.step + 1;
                break;
            case 5:
                if (TweenMotion.updateArc(actor)) {
                    actor.mode = 0;
                    actor.alive = false;
                }
                break;
        }
    }
    static final int[] pauseTicks = new int[]{
        9
    };
    static final int[] repeatCount = new int[]{
        7
    };
}
