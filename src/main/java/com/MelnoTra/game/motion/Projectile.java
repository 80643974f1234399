/*
 * Runs ballistic motion in 16.16 fixed point: start sets state 10, the velocities and a constant
 * vertical acceleration. step moves the actor until its bottom reaches y=420, then snaps it onto
 * that line, sets state 0 and calls onLand.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.Actor;

public class Projectile {

    public static final void start(Actor actor, int velX, int velY, int gravity) {
        actor.state = 10;
        actor.velX = velX;
        actor.accelX = 0;
        actor.velY = velY;
        actor.accelY = gravity;
    }

    public static final void step(Actor actor) {
        actor.fixedX += actor.velX;
        actor.fixedY += actor.velY;
        actor.posX = actor.fixedX >> 16;
        actor.posY = actor.fixedY >> 16;
        actor.velY += actor.accelY;
        if (actor.posY + actor.height >= 420) {
            actor.posY = 420 - actor.height;
            actor.fixedY = actor.posY << 16;
            actor.state = 0;
            actor.onLand();
        }

    }
}
