/*
 * Keeps the active actors in a doubly linked list threaded through their own prev/next fields,
 * with the newest at the head. update runs each actor's motion routine, chosen by its state code,
 * only while its timer is 0. It then runs the actor's own update and hands dead actors back to
 * GameWorld's robot pool. The active flag shows whether any actors remain, and render draws them
 * in list order.
 */
package com.MelnoTra.game.TinyRobots;

/** Doubly-linked list of active actors. */
public class ActorList extends GameComponent {

	Actor head;
	int count;

	ActorList() {
		clear();
	}

	void clear() {
		head = null;
		count = 0;
	}

	public final void add( final Actor actor ) {
		if ( actor != null ) {
			count++;
			actor.prev = null;
			// Inserting at the head takes constant time and puts the newest actor first when
			// drawing.
			actor.next = head;
			if ( head != null ) {
				head.prev = actor;
			}
			head = actor;
		}
	}

	final void remove( final Actor actor ) {
		// The actor passed in must currently be in this list, because count drops no matter what.
		count--;
		// The list owns the head pointer, so it is moved here before the actor is unlinked.
		if ( head == actor ) {
			head = actor.next;
		}
		Actor.unlink( actor );
		GameWorld.recycleRobot( actor );
	}

	@Override
	public void reset() {
		Actor actor, next;
		for ( actor = head; actor != null; actor = next ) {
			// next is saved first because remove unlinks and recycles the current actor.
			next = actor.next;
			remove( actor );
		}
		clear();
	}

	@Override
	public void update() {
		Actor actor, next;
		for ( actor = head; actor != null; actor = next ) {
			next = actor.next;
			// A nonzero timer, set as the delay in ActorFactory.spawn, skips only the motion step;
			// actor.update still runs.
			if ( actor.timer == 0 ) {
				switch ( actor.state ) {
				case 0:
				default:
					break;

				case 1:
					TweenMotion.updateMotion( actor );
					break;

				case 2:// Falling
					FallingMotion.updateFall( actor );
					break;

				case 3:
					PathMotion.update( actor );
					break;

				case 7:// Wave
					ActorFactory.updateWave( actor );
					break;

				case 8:
					DriftMotion.update( actor );
					break;

				case 9:
					com.MelnoTra.game.motion.FallMotion.fall( actor );
					break;

				case 10:
					com.MelnoTra.game.motion.Projectile.step( actor );
					break;

				case 11:
					com.MelnoTra.game.motion.BoundedBounce.bounceInBounds( actor );
					break;
				case 6:
					ParticleHelper.bounce( actor );
					break;
				}
			}
			actor.update();
			if ( !actor.alive ) {
				remove( actor );
			}
		}
		if ( count <= 0 ) {
			active = false;
		}
		else {
			active = true;
		}

	}

	@Override
	public void render() {
		if ( count > 0 ) {
			Actor actor, next;
			for ( actor = head; actor != null; actor = next ) {
				next = actor.next;
				actor.draw();
			}
		}
	}

} // end class ActorList
