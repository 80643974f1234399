/*
 * Moves a sprite one tick in 16.16 fixed point, adds its vertical acceleration, and reflects it
 * off the edges of its bounds rectangle by snapping it flush to the edge and flipping that
 * velocity.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.Sprite;

public class BoundedBounce {

    // bounds holds the bounding rectangle: x, y, width, height
    public static final void bounceInBounds(Sprite sprite) {
        // Position moves by the old velocity and accelY is added afterwards, so the checks below
        // test the updated velY.
        sprite.fixedX += sprite.velX;
        sprite.fixedY += sprite.velY;
        sprite.posX = sprite.fixedX >> 16;
        sprite.posY = sprite.fixedY >> 16;
        sprite.velY += sprite.accelY;

        // An edge reflects only a sprite that is moving toward it. For example, with bounds x=0
        // and width=320, a sprite of width 20 at posX 305 moving right gets posX 300, its fraction
        // dropped, and a flipped velX.
        if (sprite.velX > 0 && sprite.posX + sprite.width >= sprite.bounds[0] + sprite.bounds[2]) {
            sprite.posX = sprite.bounds[0] + sprite.bounds[2] - sprite.width;
            sprite.fixedX = sprite.posX << 16;
            sprite.velX = -sprite.velX;
        } else if (sprite.velX < 0 && sprite.posX <= sprite.bounds[0]) {
            sprite.posX = sprite.bounds[0];
            sprite.fixedX = sprite.posX << 16;
            sprite.velX = -sprite.velX;
        }

        if (sprite.velY > 0 && sprite.posY + sprite.height >= sprite.bounds[1] + sprite.bounds[3]) {
            sprite.posY = sprite.bounds[1] + sprite.bounds[3] - sprite.height;
            sprite.fixedY = sprite.posY << 16;
            sprite.velY = -sprite.velY;
        } else if (sprite.velY < 0 && sprite.posY <= sprite.bounds[1]) {
            sprite.posY = sprite.bounds[1];
            sprite.fixedY = sprite.posY << 16;
            sprite.velY = -sprite.velY;
        }
    }
}
