/*
 * Base movable object that keeps a pixel position and a 16.16 fixed-point position. setPosition
 * writes both, and step and stepAccelerated add velocity to the fixed value and shift it down by
 * 16 to get pixels. bounds, trails, angles and the extra fields are scratch state whose meaning
 * depends on the behaviour driving the sprite, such as FallingMotion or ParticleHelper.
 */
package com.MelnoTra.game.TinyRobots;

public class Sprite {
    public final int[] trailX = new int[5];
    public final int[] trailY = new int[5];
    /**
     * FallingMotion uses entries 0 to 3 as mode, unused, accumulated rise and start x;
     * ParticleHelper uses them as a left, top, width, height rectangle.
     */
    public final int[] bounds = new int[15];
    public final float[] angles = new float[5];
    public int state;
    public int posX;
    public int posY;
    public int width;
    public int height;
    // 16.16 fixed-point position
    public int fixedX;
    public int fixedY;
    public int velX;
    public int velY;
    public int accelX;
    public int accelY;
    public int extraC;
    public int extraD;
    public int subState = 0;
    public int subTimer = 0;
    public int timer;
    public int extraA;
    public int extraB;

    public Sprite() {
        reset();
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
        fixedX = posX << 16;
        fixedY = posY << 16;
    }

    /**
     * The rectangle is grown by the sprite's size so only the top-left corner needs testing. x is
     * inclusive at both ends and y excludes the bottom. Example: a 10x10 sprite at (95, 50)
     * against (100, 40, 20, 20) tests x 90 to 120 and y 30 to 60, so it overlaps.
     */
    public final boolean overlaps(int x, int y, int w, int h) {
        x -= width;
        y -= height;
        w += width;
        h += height;
        return posX >= x && posX <= x + w && posY >= y && posY < y + h;
    }

    /**
     * Called by FallingMotion when the sprite reaches the floor; it does nothing here.
     */
    public void onLand() {
    }

    /**
     * bounds and angles are left as they are.
     */
    public final void reset() {
        state = 0;
        extraB = 0;
        extraA = 0;
        timer = 0;
        posX = 0;
        posY = 0;
        width = 0;
        height = 0;
        fixedX = 0;
        fixedY = 0;
        velX = 0;
        velY = 0;
        accelX = 0;
        accelY = 0;
        extraC = 0;
        extraD = 0;
        subState = 0;
        subTimer = 0;
        for (int i = 0; i < 5; ++i) {
            trailX[i] = 0;
            trailY[i] = 0;
        }
    }

    public final void step() {
        fixedX += velX;
        fixedY += velY;
        posX = fixedX >> 16;
        posY = fixedY >> 16;
    }

    /**
     * Velocity changes after the move, so a new acceleration first shows in the following step.
     */
    public final void stepAccelerated() {
        fixedX += velX;
        fixedY += velY;
        posX = fixedX >> 16;
        posY = fixedY >> 16;
        velX += accelX;
        velY += accelY;
    }
}
