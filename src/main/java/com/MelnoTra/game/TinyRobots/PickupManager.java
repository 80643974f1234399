/*
 * Manages three pickup items, reused through a circular free-slot queue: spawn takes the index at
 * head, and release appends one at head+count wrapped at 3. update runs every frame. It lowers
 * dropChance toward 39 and drops each active item onto the y 420 floor, where it waits 301 frames,
 * flickers for 31 frames and is freed. An item that touches the player is collected: types 0-3 set
 * the fire mode, 4 heals, and 5-7 add score. tryDrop runs on an enemy's death and decides whether
 * a pickup appears, and of which type.
 */
package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;

/** Pickup management: item drops, collection, rendering. */
public class PickupManager {

	static final int[] bonusIcons = {R.drawable.act_bonus01, R.drawable.act_bonus02, R.drawable.act_bonus03};
	/**
	 * Indexed by type-5, matching bonusIcons.
	 */
	static final int[] bonusScores = {2, 5, 7};
	/**
	 * head and count mark the free region of slots, and count is the number of free items.
	 */
	public int head, count;
	/**
	 * Acts as the range for the drop roll in tryDrop: the smaller it is, the more likely a
	 * fire-mode drop.
	 */
	int dropChance;
	public int spawned;
	public final PickupItem[] pickups = new PickupItem[3];
	public final int[] slots = new int[3];

	void reset() {
		int i;
		for( i = 0; i < 3; i++ ) {
			pickups[i].reset();
			// After reset all three items are free, queued in index order.
			slots[i] = i;
		}
		head = 0;
		count = 3;
		dropChance = 1200;
		spawned = 0;
	}

	final void release( int index ) {
		// The tail wraps: with head 2 and count 1, tail becomes 3 and then 0.
		int tail = head + count;
		pickups[index].active = false;
		if( tail >= 3 ) {
			tail -= 3;
		}
		slots[tail] = index;
		count++;
	}

	final void spawn( int type, int cx, int cy ) {
		if( count > 0 ) {
			PickupItem p = pickups[slots[head]];
			p.reset();
			p.active = true;
			p.timer = 0;
			p.type = type;
			// The position is shifted by half the item's size so the item is centred on (cx, cy).
			p.setPosition( cx - ( p.width >> 1 ), cy - ( p.height >> 1 ) );
			// 3932/65536 is about 0.06 pixels per frame squared.
			p.gravity = 3932;// Fall acceleration (16.16 fixed point)
			head++;
			if( head >= 3 ) {
				head = 0;
			}
			count--;
			if( count < 0 ) {
				count = 0;
			}
		}
	}

	void update() {
		int i;
		// Falls by one each frame until it reaches 39.
		if( 39 < dropChance ) {
			dropChance--;
		}
		for( i = 0; i < 3; i++ ) {
			if( !pickups[i].active )
				continue;
			// Collision is tested before any phase logic, so an item can be collected while
			// falling, waiting or flickering.
			if( !GameWorld.player.hitBox( pickups[i].x, pickups[i].y, pickups[i].width, pickups[i].height, false ) ) {
				// Not collected, update physics
				if( pickups[i].phase == 0 ) {
					// Falling until it reaches the ground
					pickups[i].fixedY += pickups[i].velY;
					pickups[i].velY += pickups[i].gravity;
					pickups[i].y = pickups[i].fixedY >> 16;
					// The item is snapped onto the floor with its fixed-point Y resynced, and
					// falling stops.
					if( pickups[i].y + pickups[i].height >= 420 ) {
						pickups[i].y = 420 - pickups[i].height;
						pickups[i].fixedY = pickups[i].y << 16;
						pickups[i].phase = 1;
					}
				}
				else if( pickups[i].phase == 1 ) {
					// Wait before flashing
					pickups[i].timer++;
					// After 301 frames of waiting, the item starts flickering.
					if( 300 < pickups[i].timer ) {// Idle duration
						pickups[i].phase = 2;
						pickups[i].timer = 0;
						pickups[i].blinkFrame = 0;
						pickups[i].blinkTick = 0;
					}
				}
				else if( pickups[i].phase == 2 ) {
					// Final life-flicker
					pickups[i].timer++;
					// After 31 frames of flickering, the item's slot goes back to the free queue.
					if( pickups[i].timer > 30 ) {
						pickups[i].timer = 0;
						pickups[i].active = false;
						release( i );
					}
					pickups[i].blinkTick++;
					// blinkFrame alternates between 0 and 1 every 3 ticks, and draw hides the item
					// on 0, which makes it flicker.
					if( pickups[i].blinkTick >= 3 ) {// Cycle length
						pickups[i].blinkTick = 0;
						pickups[i].blinkFrame++;
					}
					if( pickups[i].blinkFrame >= 2 ) {
						pickups[i].blinkFrame = 0;
					}
				}
			}
			else {
				// Collected by the player
				if( pickups[i].type <= 3 ) {
					// Properties 0-3
					GameWorld.player.setFireMode( pickups[i].type );
					SoundPlayer.play( R.raw.a_user_getbullet );
				}
				else if( pickups[i].type == 4 ) {
					// Extra life
					GameWorld.player.heal();
					SoundPlayer.play( R.raw.a_user_getlife );
				}
				else if( pickups[i].type < 8 ) {
					// Bonus
					GameWorld.player.onHitAt( bonusScores[pickups[i].type - 5], pickups[i].x + ( pickups[i].width >> 1 ), pickups[i].y + ( pickups[i].height >> 1 ) );
					SoundPlayer.play( R.raw.a_user_getlife );
				}
				// A collected item of any type frees its slot.
				release( i );
			}
		}
	}

	public boolean tryDrop( int deathType, int cx, int cy ) {
		// With no free item, nothing drops and dropChance is left alone.
		if( count == 0 )
			return false;
		int chance = dropChance;
		int frequency = 1;
		// Death types 2 and 5 halve the range and allow a roll of up to 2: from 1200 the range
		// becomes 600, and a roll of 2 or less wins.
		if( deathType == 2 ) {
			chance >>= 1;
			frequency = 2;
		}
		else if( deathType == 5 ) {
			chance >>= 1;
			frequency = 2;
		}
		// Clamp minimum probability scale
		if( chance < 10 ) {
			chance = 10;
		}
		int roll = FixedMath.random( chance );
		// A win spawns type FixedMath.random(3)+1 and resets dropChance to 1200, making the next
		// drop unlikely again.
		if( roll <= frequency ) {
			spawn( FixedMath.random( 3 ) + 1, cx, cy );
			dropChance = 1200;
			return true;
		}
		// After a miss, dropChance drops by one more whenever this roll is 0.
		roll = FixedMath.random( 2 );
		if( roll == 0 ) {
			dropChance--;
		}
		// The extra-life (type 4) roll and then the bonus (types 5-7) roll are separate chances
		// that run only after the fire-mode roll misses.
		roll = FixedMath.random( 100 );
		if( roll == 0 ) {
			spawn( 4, cx, cy );
			return true;
		}
		roll = FixedMath.random( 60 );
		if( roll == 0 ) {
			spawn( FixedMath.random( 3 ) + 5, cx, cy );
			return true;
		}
		return false;
	}

	void draw() {
		int i, px, py;
		for( i = 0; i < 3; i++ ) {
			if( pickups[i].active ) {
				px = pickups[i].x + ( pickups[i].width >> 1 );
				py = pickups[i].y + ( pickups[i].height >> 1 );
				// Blink logic
				if( pickups[i].phase == 2 && pickups[i].blinkFrame == 0 )
					continue;
				// The item frame is drawn at the item's centre, with its type icon on top.
				com.MelnoTra.game.TinyRobots.FixedMath.engine.graphics().draw( R.drawable.act_prop00, px, py, 0 );
				if( pickups[i].type <= 3 ) {
					com.MelnoTra.game.TinyRobots.FixedMath.engine.graphics().draw( ScoreHud.propIcons[pickups[i].type], px, py, 0 );
				}
				else if( pickups[i].type == 4 ) {
					com.MelnoTra.game.TinyRobots.FixedMath.engine.graphics().draw( R.drawable.act_bonus00, px, py, 0 );
				}
				else if( pickups[i].type < 8 ) {
					com.MelnoTra.game.TinyRobots.FixedMath.engine.graphics().draw( bonusIcons[pickups[i].type - 5], px, py, 0 );
				}
			}
		}
	}
	/**
	 * Only the items are created here. count starts at 0, so reset must be called before any
	 * pickup can spawn.
	 */
	PickupManager() {
		int i;
		for( i = 0; i < 3; i++ ) {
			pickups[i] = new com.MelnoTra.game.TinyRobots.PickupItem();
		}
	}

}// end of class
