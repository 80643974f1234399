/*
 * Bounce steering for a sprite boxed in a rectangle, with all per-sprite state kept in bounds[]
 * slots 0..9. initBounce writes defaults and sets state 4, and setBounds and setOffsets then fit
 * the box and the sprite's offset to it. updateBounce is called once per tick and runs a
 * three-phase cycle. The sprite moves sideways to a wall, drops by the drop step, and repeats
 * until it nears the floor. It then runs off the far edge, and resetBounce puts it back at the top
 * moving the other way.
 */
package com.MelnoTra.game.TinyRobots;

// Bounce steering uses bounds[] slots 0..9 for its per-instance state.
// posX/posY/fixedX/fixedY/velX/velY/width/height are Sprite fields.
public class BounceMotion
{
    public static final void initBounce(Sprite sprite)
    {
        // State 4 matters to callers such as ItemSpawner.update, which sends any state other than
        // 1 or 2 to updateBounce.
        sprite.state = 4;
        sprite.fixedX = sprite.posX << 16;
        sprite.fixedY = sprite.posY << 16;
        // Slot 0 is the phase (0 sideways, 1 falling, 2 landed) and slots 2..5 are the box: left
        // x, top y, horizontal span and vertical span.
        sprite.bounds[0] = 0;
        sprite.bounds[1] = 0;
        sprite.bounds[2] = 0;
        sprite.bounds[3] = 30;
        sprite.bounds[4] = 320;
        sprite.bounds[5] = 360;
        // Slot 6 is the drop per pass in 16.16; setDropStep overrides it.
        sprite.bounds[6] = 3145728;
    }

    /**
     * drop is the drop per pass in 16.16, the same units as fixedY.
     */
    public static final void setDropStep(Sprite sprite, int drop)
    {
        sprite.bounds[6] = drop;
    }

    public static final void setOffsets(Sprite sprite, int xOffset, int yOffset, int width, int height)
    {
        // Slots 8 and 9 hold the offset relative to the current posX/posY, so positions must
        // already be final when this is called.
        sprite.bounds[8] = xOffset - sprite.posX;
        sprite.bounds[9] = yOffset - sprite.posY;
        sprite.width = width;
        sprite.height = height;
    }

    public static final void updateBounce(Sprite sprite_)
    {
        int phase = sprite_.bounds[0]; // bounce phase

        if (phase == 0)  // horizontal movement
        {
            sprite_.fixedX += sprite_.velX;
            sprite_.posX = sprite_.fixedX >> 16;
            // Example: box left 0, span 320, offset 0, width 20, moving right; once posX reaches
            // 300, it is clamped to 300 and the fall begins.
            if (sprite_.velX > 0 && sprite_.posX + sprite_.bounds[8] + sprite_.width >= sprite_.bounds[2] + sprite_.bounds[4])
            {
                sprite_.posX = sprite_.bounds[2] + sprite_.bounds[4] - sprite_.bounds[8] - sprite_.width;
                sprite_.fixedX = sprite_.posX << 16;
                phase = 1;
            }
            else if (sprite_.velX < 0 && sprite_.posX + sprite_.bounds[8] < sprite_.bounds[2])
            {
                sprite_.posX = sprite_.bounds[2] - sprite_.bounds[8];
                sprite_.fixedX = sprite_.posX << 16;
                phase = 1;
            }
            if (phase == 1) // finished horizontal movement, initing fall
            {
                // Turning velX here means the next sideways pass heads back toward the opposite
                // wall.
                sprite_.velX = -sprite_.velX;
                // Slot 7 remembers where this fall started, so the fall ends exactly one drop step
                // lower.
                sprite_.bounds[7] = sprite_.fixedY;
            }
        }
        else if (phase == 1) // falling
        {
            sprite_.fixedY += sprite_.velY;
            if (sprite_.fixedY >= sprite_.bounds[7] + sprite_.bounds[6])
            {
                sprite_.fixedY = sprite_.bounds[7] + sprite_.bounds[6];
                // This uses posY from before this tick's fall. If less than one more drop fits
                // above the floor, the sprite switches to the landed run-off instead of another
                // pass.
                if (sprite_.posY + sprite_.bounds[9] + sprite_.height >= sprite_.bounds[3] + sprite_.bounds[5] - (sprite_.bounds[6] >> 16))
                {
                    phase = 2;
                }
                else
                {
                    phase = 0;
                }
            }
            sprite_.posY = sprite_.fixedY >> 16;
            // Reaching the floor mid-fall also lands the sprite, clamped so its bottom sits on the
            // box's bottom edge.
            if (sprite_.posY + sprite_.bounds[9] + sprite_.height >= sprite_.bounds[3] + sprite_.bounds[5])
            {
                sprite_.posY = sprite_.bounds[3] + sprite_.bounds[5] - sprite_.bounds[9] - sprite_.height;
                sprite_.fixedY = sprite_.posY << 16;
                phase = 2;
            }
        }
        else // landed: keep moving until past the edge
        {
            sprite_.fixedX += sprite_.velX;
            sprite_.posX = sprite_.fixedX >> 16;
            // Unlike phase 0, the exit tests need the sprite wholly past the edge: its left side
            // beyond the right edge, or its right side before the left edge.
            if (sprite_.velX > 0 && sprite_.posX + sprite_.bounds[8] >= sprite_.bounds[2] + sprite_.bounds[4])
            {
                phase = 0;
            }
            else if (sprite_.velX < 0 && sprite_.posX + sprite_.bounds[8] + sprite_.width < sprite_.bounds[2])
            {
                phase = 0;
            }

            if (phase == 0) // left the area on the far side, reset bounce
            {
                // Passing -1 flips velX, so the next run starts at the top and heads away from the
                // edge it just left.
                resetBounce(sprite_, -1);
            }
        }
        // Written back last so every branch stores its phase. After a reset it stays 0, matching
        // what resetBounce wrote.
        sprite_.bounds[0] = phase;
    }

    public static final void resetBounce(Sprite sprite, int direction)
    {
        sprite.posY = sprite.bounds[3];
        sprite.fixedY = sprite.posY << 16;
        sprite.bounds[0] = 0;
        // Direction 0 forces rightward motion, 1 forces leftward, and any other value flips the
        // current direction.
        if (direction == 0)
        {
            if (sprite.velX < 0)
            {
                sprite.velX = -sprite.velX;
            }
        }
        else if (direction == 1)
        {
            if (sprite.velX > 0)
            {
                sprite.velX = -sprite.velX;
            }
        }
        else
        {
            sprite.velX = -sprite.velX;
        }
    }
    static final void setBounds( Sprite actor, int x, int y, int r, int b ) {
        actor.bounds[2] = x;
        actor.bounds[3] = y;
        // Slots 4 and 5 take off the sprite's own size, so they measure the range its top-left
        // corner may travel.
        actor.bounds[4] = r - actor.width;
        actor.bounds[5] = b - actor.height;
    }
}
