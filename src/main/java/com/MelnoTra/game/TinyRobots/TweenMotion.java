/*
 * Moves a sprite toward a target, keeping its state in bounds[]. Mode 2 (moveTo, moveToward)
 * follows a sine-shaped path: the angle grows by a step each tick up to 90, and position is start
 * plus pixel delta times FixedMath.sin(angle). Other modes (launch) add a fixed velocity and clamp
 * each axis once it passes the target. Both set state to 0 on arrival, and mode 1 then hands over
 * to IdleMotion.
 */
package com.MelnoTra.game.TinyRobots;

// All property writes target the parent Sprite (posX/posY/velX etc). Per-steering state lives in the bounds[] array.
public class TweenMotion
{
    public static final void stopMotion(Sprite s)
    {
        // bounds[0] 0 means linear motion with no IdleMotion handoff when the target is reached.
        s.state = 1;
        s.bounds[0] = 0;
    }

    public static final void moveToward(Sprite sprite, int tx, int ty, float speed)
    {
        // These setters fill bounds[] but leave state alone, so callers set state 1 for
        // ItemSpawner to route the sprite to updateMotion.
        sprite.bounds[0] = 2;
        sprite.bounds[1] = ((sprite.posX) << 16);
        sprite.bounds[2] = ((sprite.posY) << 16);
        sprite.bounds[3] = (tx - sprite.posX);
        sprite.bounds[4] = (ty - sprite.posY);
        sprite.bounds[5] = 0;
        sprite.bounds[6] = (int)((speed * 57.3) * 65536.0F);
    }

    public static final void moveTo(Sprite sprite, int tx, int ty, int speed)
    {
        sprite.bounds[0] = 2;
        sprite.bounds[1] = ((sprite.posX) << 16);
        sprite.bounds[2] = ((sprite.posY) << 16);
        sprite.bounds[3] = (tx - sprite.posX);
        sprite.bounds[4] = (ty - sprite.posY);
        sprite.bounds[5] = 0;
        // Angle step in 16.16 units of the 90 limit. Example: 3 << 16 reaches 90 in 30 ticks.
        sprite.bounds[6] = (speed);
    }

    public static final void launch(Sprite s, int targetX, int targetY, int force, int mode)
    {
        s.bounds[0] = mode;
        s.bounds[1] = (targetX << 16);
        s.bounds[2] = (targetY << 16);
        // Velocity is pixel distance times force in 16.16 per tick. Example: 100 px at force 6553
        // moves about 10 px a tick and arrives in about 10 ticks.
        s.velX = ((targetX - (s.fixedX >> 16)) * force);
        s.velY = ((targetY - (s.fixedY >> 16)) * force);
    }

    public static final void updateMotion(Sprite s)
    {
        int mode = s.bounds[0];

        if (mode == 2)
        {
            updateArc(s);
            return;
        }

        int tx = s.bounds[1],ty = s.bounds[2];

        s.fixedX += s.velX;
        s.fixedY += s.velY;

        // Each axis snaps to its target once passed, so arrival is an exact match on both axes.
        if (s.velX > 0 && s.fixedX >= tx)
        {
            s.fixedX = tx;
        }
        else if (s.velX < 0 && s.fixedX <= tx)
        {
            s.fixedX = tx;
        }

        if (s.velY > 0 && s.fixedY >= ty)
        {
            s.fixedY = ty;
        }
        else if (s.velY < 0 && s.fixedY <= ty)
        {
            s.fixedY = ty;
        }

        s.posX = (s.fixedX >> 16);
        s.posY = (s.fixedY >> 16);

        if (s.fixedX == tx && s.fixedY == ty)
        {
            s.state = 0;

            if (mode == 1)
            {
                IdleMotion.start(s, 0, 0);
            }
        }
    }

    public static final boolean updateArc(Sprite s)
    {
        int[] b = s.bounds;
        b[5] = b[5] + b[6];

        // The end check runs before the position is written, so the last tick leaves the sprite
        // where the previous step put it.
        if (b[5] >= ((90) * 65536))
        {
            s.state = 0;
            return true;
        }

        s.fixedX = b[1] + b[3] * FixedMath.sin(b[5]);
        s.fixedY = b[2] + b[4] * FixedMath.sin(b[5]);
        s.posX = (s.fixedX >> 16);
        s.posY = (s.fixedY >> 16);
        return false;
    }
}
