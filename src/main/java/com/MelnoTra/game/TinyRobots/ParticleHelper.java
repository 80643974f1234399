/*
 * Spawns pooled actors as free-moving particles and moves sprites that bounce inside a rectangle
 * stored in bounds. spawn takes an actor from GameWorld's free list and gives it the default
 * play-area rectangle, a velocity and a timer. bounce then advances the 16.16 position each frame
 * and reflects the velocity off the rectangle's edges.
 */
package com.MelnoTra.game.TinyRobots;

public class ParticleHelper {

    /**
     * Returns null and changes nothing when the pool is empty; velX and velY are 16.16 per-frame
     * steps added by bounce.
     */
    public static final Actor spawn(int x, int y, int velX, int velY, int type, int variant, int timer) {
        Actor actor = GameWorld.acquireRobot();
        if (actor != null) {
            actor.setup(type, 0, variant);
            actor.setPosition(x, y);
            resetBounds(actor);
            actor.velX = velX;
            actor.velY = velY;
            actor.timer = timer;
            return actor;
        }
        return null;
    }

    // Bounce area as left, top, width, height.
    public static final void resetBounds(Sprite s) {
        // State 6 is set together with the rectangle, so any sprite set up here is marked as a
        // bouncer.
        s.state = 6;

        int[] bounds = s.bounds;
        bounds[0] = 0;
        // The default box spans x 0 to 320 and y 30 to 420.
        bounds[1] = 30;
        bounds[2] = 320;
        bounds[3] = 390;
    }

    public static final void bounce(Sprite s) {
        s.fixedX += s.velX;
        s.fixedY += s.velY;
        s.posX = s.fixedX >> 16;
        s.posY = s.fixedY >> 16;
        int[] bounds = s.bounds;
        // The edge is tested only in the direction of travel. Example: width 16 in the default box
        // clamps posX to 304 and flips velX. Resyncing fixedX from posX drops the fractional part.
        if (s.velX > 0 && s.posX + s.width >= bounds[0] + bounds[2]) {
            s.posX = (bounds[0] + bounds[2]) - s.width;
            s.fixedX = s.posX << 16;
            s.velX = -s.velX;
        } else if (s.velX < 0 && s.posX <= bounds[0]) {
            s.posX = bounds[0];
            s.fixedX = s.posX << 16;
            s.velX = -s.velX;
        }
        // Same as the horizontal case: height 20 in the default box clamps posY to 400 at the
        // bottom, and 30 at the top.
        if (s.velY > 0 && s.posY + s.height >= bounds[1] + bounds[3]) {
            s.posY = (bounds[1] + bounds[3]) - s.height;
            s.fixedY = s.posY << 16;
            s.velY = -s.velY;
        } else if (s.velY < 0 && s.posY <= bounds[1]) {
            s.posY = bounds[1];
            s.fixedY = s.posY << 16;
            s.velY = -s.velY;
        }
    }
}
