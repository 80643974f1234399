/*
 * Pulls a robot from the GameWorld pool and sends it along a sine-wave path. spawn sets the
 * robot's kind, position, vertical speed and start delay, then calls startWave and setWaveSpeed.
 * startWave stores the wave centre and amplitude in 16.16 fixed point and sets state 7, and
 * setWaveSpeed picks how far the angle steps each frame. For state 7, ActorList.update calls
 * updateWave every frame until the robot lands.
 */
package com.MelnoTra.game.TinyRobots;

/** Enemy spawn factory - wave spawns, init configs */
public class ActorFactory {

    public static final Actor spawn( int speed, int kind, int frameOverride, int cx, int cy, int baseFrame, int variant, int velY, int delay ) {
        Actor actor = GameWorld.acquireRobot();
        // Returns null when the pool has no robot to give, so callers must check the result.
        if ( actor == null ) return null;
        actor.setup( kind, 0, frameOverride );
        actor.setPosition( cx, cy );
        startWave( actor, cx, baseFrame, variant );
        // This call must come after startWave, which resets the angle step to 0.04. An unknown
        // speed id leaves that default in place.
        setWaveSpeed( actor, speed );
        actor.velX = 0;
        actor.velY = velY;
        actor.timer = delay;
        return actor;
    }

    public static final void updateWave( Sprite actor ) {
        actor.fixedY += actor.velY;
        // The offset stays in fixed point: with amplitude 40, bounds[1] is 40<<16, so at angle π/2
        // posX ends up 40 pixels from the centre.
        actor.fixedX = (int) ( actor.bounds[1] * Math.sin( actor.angles[0] ) );
        // bounds[0] chooses which way the wave swings first: 0 adds the offset, 1 subtracts it.
        if ( actor.bounds[0] == 0 ) {
            actor.fixedX = actor.bounds[2] + actor.fixedX;
        }
        else {
            actor.fixedX = actor.bounds[2] - actor.fixedX;
        }
        actor.angles[0] += actor.angles[1];
        actor.posX = actor.fixedX >> 16;
        actor.posY = actor.fixedY >> 16;
        // Landing is triggered when the sprite's bottom edge reaches y 420.
        if ( actor.posY >= ( 420 - actor.height ) ) {
            actor.onLand();
        }
    }

    public static final void setWaveSpeed( Sprite actor, int speedId ) {
        switch ( speedId ) {
        case 0:
            actor.angles[1] = 0.03f;
            break;

        case 1:
            actor.angles[1] = 0.035f;
            break;

        case 2:
            actor.angles[1] = 0.04f;
            break;

        case 3:
            actor.angles[1] = 0.037f;
            break;

        case 4:
            actor.angles[1] = 0.05f;
            break;

        case 5:
            actor.angles[1] = 0.055f;
            break;
        default:
            break;
        }
    }

    public static final void startWave( Sprite actor, int centerX, int amplitude, int direction ) {
        actor.state = 7;// Wave
        // Only the low bit is kept, so any odd direction mirrors the wave.
        actor.bounds[0] = direction & 1;
        actor.angles[0] = 0.0f;
        actor.angles[1] = 0.04f;
        actor.bounds[1] = amplitude << 16;
        actor.bounds[2] = centerX << 16;
    }
}
