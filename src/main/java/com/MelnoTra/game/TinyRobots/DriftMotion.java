/*
 * Bounces a sprite around at a set velocity: start stores the velocity and sets state 8, then each
 * update moves the sprite and flips its velocity at an edge.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * Drifting: moves by its speed and turns back at the sides of the screen and at the top and
 * bottom of the air (y 30 to 330).
 */
public class DriftMotion {
    public static final void start(Sprite s, int velX, int velY) {
        s.state = 8;
        s.velX = velX;
        s.velY = velY;
    }

    public static final void update(Sprite s) {
        s.step();
        // The sign test keeps a sprite that is already past an edge from flipping every frame.
        if ((s.posX <= 0 && s.velX < 0) || (s.posX + s.width >= 320 && s.velX > 0)) {
            s.velX = -s.velX;
        }
        if ((s.posY <= 30 && s.velY < 0) || (s.posY + s.height >= 330 && s.velY > 0)) {
            s.velY = -s.velY;
        }
    }
}
