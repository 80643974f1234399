package com.MelnoTra.game.TinyRobots;

/** Bouncing/bounce motion - init, restart, boundary clamp, bounce */
public class BounceMotion {
	/**
	 * bounds needs at least 8 entries. [0] is the state, [2] and [3] the left and top, [4] and [5]
	 * the ranges less sprite size, [6] the drop per bounce and [7] the Y at drop start.
	 */
	static final void initBounce( Sprite actor ) {
		actor.state = 0;
		actor.fixedX = actor.posX << 0x10;
		actor.fixedY = actor.posY << 0x10;
		actor.bounds[0] = 0;
		actor.bounds[1] = 0;
		actor.bounds[2] = 0;
		actor.bounds[3] = 0x1e;// 30
		actor.bounds[4] = 0x140 - actor.width;// 320:screen width
		actor.bounds[5] = 0x12c;// 300
		actor.bounds[6] = 0x300000;// Drop distance per bounce (48 px, fixed point)
	}

	/**
	 * Side 0 forces rightward motion and side 1 leftward. Any other value reverses, then the
	 * sprite restarts at the top bound.
	 */
	static final void restart( Sprite actor, int side ) {
		actor.posY = actor.bounds[3];
		actor.fixedY = actor.posY << 16;
		actor.bounds[0] = 0;
		if( side == 0 ) {
			if( actor.velX < 0 ) {
				actor.velX = -actor.velX;
			}
		}
		else if( side == 1 ) {
			if( actor.velX > 0 ) {
				actor.velX = -actor.velX;
			}
		}
		else {
			actor.velX = -actor.velX;
		}
	}

	static final void setBounds( Sprite actor, int x, int y, int r, int b ) {
		actor.bounds[2] = x;
		actor.bounds[3] = y;
		actor.bounds[4] = r - actor.width;
		actor.bounds[5] = b - actor.height;
	}

	static final void updateBounce( Sprite actor ) {
		int[] s = actor.bounds;
		int state = s[0];
		boolean useSideBounce = false;
		if( state == 0 ) {
			// In play - horizontal movement with side collision
			actor.fixedX += actor.velX;
			actor.posX = actor.fixedX >> 16;
			// The right limit is s[2] + s[4], so the sprite's right edge stays within r.
			if( actor.velX > 0 && actor.posX >= s[2] + s[4] ) {
				actor.posX = s[2] + s[4];
				actor.fixedX = actor.posX << 16;
				useSideBounce = true;
			}
			else if( actor.velX < 0 && actor.posX < s[2] ) {
				actor.posX = s[2];
				actor.fixedX = actor.posX << 16;
				useSideBounce = true;
			}
			if( useSideBounce ) {
				actor.velX = -actor.velX;
				// Snapshot Y before the drop begins.
				s[7] = actor.fixedY;
				useSideBounce = false;
				s[0] = 1;// Drop state
			}
		}
		else if( state == 1 ) {
			// Dropping down by a fixed distance (fixedY)
			actor.fixedY += actor.velY;
			// The drop ends after s[6] below the snapshot. Example: 0x300000 gives 48 px.
			if( actor.fixedY >= s[7] + s[6] ) {
				// Drop distance reached
				actor.fixedY = s[7] + s[6];
				// posY still holds last frame's value here. If a further drop would pass the
				// floor, the sprite stays on the ground.
				if( actor.posY >= s[3] + s[5] - ( actor.bounds[6] >> 16 ) ) {
					s[0] = 2;// Reached ground
				}
				else {
					s[0] = 0;// Back to horizontal movement if not on ground level
				}
			}
			actor.posY = actor.fixedY >> 16;
			if( actor.posY >= s[3] + s[5] ) {
				// Clamp to ground
				actor.posY = s[3] + s[5];
				actor.fixedY = actor.posY << 16;
				s[0] = 2;// Rest on ground
			}
		}
		else {
			// On the ground (state == 2): keep moving until off-screen
			actor.fixedX += actor.velX;
			actor.posX = actor.fixedX >> 16;
			// Offscreen loop boundaries
			if( actor.velX > 0 && actor.posX >= s[2] + s[4] + actor.width + actor.width ) {
				useSideBounce = true;
			}
			else if( actor.velX < 0 && actor.posX < s[2] - actor.width ) {
				useSideBounce = true;
			}
			if( useSideBounce ) {
				restart( actor, -1 );
			}
		}
		actor.bounds[0] = s[0];
	}
}// end of class
