/*
 * Moves a falling sprite by a constant velY, with no gravity, and calls onLand once its bottom
 * passes y=420; launch sets state 9 and the starting velocity.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.Sprite;

public class FallMotion {

    public static void fall(Sprite sprite) {
        sprite.fixedY += sprite.velY;
        sprite.posY = sprite.fixedY >> 16;

        if (sprite.posY + sprite.height > 420) {
            sprite.onLand();
        }
    }

    public static void launch(Sprite sprite, int velY) {
        sprite.state = 9;
        sprite.velY = velY;
    }
}
