/*
 * Moves a sprite through a two-stage fall in 16.16 fixed point. startFall sets up the fall, and
 * updateFall then runs once per frame. In mode 0 the sprite rises at a constant speed while its x
 * jitters around the stored start x. Once the accumulated rise reaches BOUNCE_LIMIT, mode 1
 * accelerates it downward until it reaches the floor at y 420, where onLand is called.
 */
package com.MelnoTra.game.TinyRobots;

public class FallingMotion {
    static final int START_VY = FixedMath
            .toFixed(-0.4f);
    static final int BOUNCE_LIMIT = FixedMath
            .intToFixed(-5);
    static final int GRAVITY = FixedMath.toFixed(
            0.3f);
    static final int MAX_FALL_VY = FixedMath
            .toFixed(8.0f);

    /**
     * Puts the start x in bounds[3] and zeroes bounds[0] (mode) and bounds[2] (accumulated rise);
     * updateFall reads both, so this must run first.
     */
    static final void startFall(Sprite s) {
        int[] bounds = s.bounds;
        s.state = 2;
        s.velX = 0;
        s.velY = START_VY;
        bounds[0] = 0;
        bounds[1] = 0;
        bounds[2] = 0;
        bounds[3] = s.posX;
    }

    public static final void updateFall(Sprite s) {
        int[] bounds = s.bounds;
        int mode = bounds[0];
        s.fixedY += s.velY;
        s.posY = s.fixedY >> 16;
        if (mode == 0) {
            // Rise while shaking around the start x, then start falling
            bounds[2] += s.velY;
            // velY stays at START_VY for the whole of mode 0, so the rise ends after roughly 5 /
            // 0.4, about 13 frames.
            if (bounds[2] <= BOUNCE_LIMIT) {
                mode = 1;
                s.velY = 0;
            } else {
                int jitter = FixedMath.random(2) + 1;
                if (bounds[3] > s.posX) {
                    s.posX = jitter + bounds[3];
                } else {
                    s.posX = bounds[3] - jitter;
                }
            }
        } else {
            // The cap is checked before gravity is added, so velY can end up to one GRAVITY step
            // above MAX_FALL_VY.
            if (s.velY < MAX_FALL_VY) {
                s.velY += GRAVITY;
            }
            if (s.posY + s.height >= 420) {
                s.posY = 420 - s.height;
                s.onLand();
            }
        }
        // Storing the mode back in bounds[0] lets the next call continue in the same stage.
        bounds[0] = mode;
    }
}
