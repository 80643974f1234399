/*
 * Moves a sprite round a circle. start stores the centre, radius and angle step in the sprite and
 * places it at once; each update call sets the position from the angle, then advances the angle.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * Circling: the sprite runs round a centre. bounds[12] and [13] hold the centre, [14] the radius
 * in pixels, angles[0] the angle and angles[1] its step in radians a frame.
 */
public class PathMotion {
    public static final void start(Sprite s, int centerX, int centerY, int radius, float step) {
        s.state = 3;
        s.bounds[12] = centerX;
        s.bounds[13] = centerY;
        s.bounds[14] = radius;
        s.angles[0] = 0.0f;
        s.angles[1] = step;
        // Calls update right away, so the sprite is on the circle at once and the angle has
        // already moved one step.
        update(s);
    }

    public static final void update(Sprite s) {
        // Example: centre (100, 200), radius 50, angle 0, 20 by 20 sprite gives posX 100 + 50 - 10
        // = 140 and posY 200 - 10 = 190, putting the sprite's centre on the circle.
        s.posX = s.bounds[12] + (int) (s.bounds[14] * Math.cos(s.angles[0])) - (s.width >> 1);
        s.posY = s.bounds[13] + (int) (s.bounds[14] * Math.sin(s.angles[0])) - (s.height >> 1);
        // The 16.16 copies are rewritten every frame, so they always match the circle position.
        s.fixedX = s.posX << 16;
        s.fixedY = s.posY << 16;
        s.angles[0] += s.angles[1];
    }
}
