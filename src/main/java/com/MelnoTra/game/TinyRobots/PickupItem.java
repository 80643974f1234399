/*
 * Holds one pickup's state. reset clears everything except position and size, and setPosition
 * keeps the 16.16 y in step with the pixel y.
 */
package com.MelnoTra.game.TinyRobots;

/** A pickup dropped by an enemy; PickupManager moves it and collects it. */
class PickupItem {
    boolean active;
    int type;
    int x, y;
    int fixedY, velY, gravity;
    int width = 24, height = 24;
    int phase, timer, blinkFrame, blinkTick;

    void reset() {
        active = false;
        type = 0;
        fixedY = 0;
        velY = 0;
        gravity = 0;
        phase = 0;
        timer = 0;
        blinkFrame = 0;
        blinkTick = 0;
    }

    void setPosition(int px, int py) {
        x = px;
        y = py;
        // Example: py 10 gives fixedY 655360.
        fixedY = py << 16;
    }
}
