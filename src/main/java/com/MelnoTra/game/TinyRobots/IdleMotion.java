/*
 * Puts a sprite into state 0 with the given velocities and leaves its position as it is.
 */
package com.MelnoTra.game.TinyRobots;

/** Holding still after a move: no list motion, drifting by the given 16.16 speed if any. */
public class IdleMotion {
    public static final void start(Sprite s, int velX, int velY) {
        s.state = 0;
        s.velX = velX;
        s.velY = velY;
    }
}
