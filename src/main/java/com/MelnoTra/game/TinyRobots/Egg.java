/*
 * Models an egg that rests at y 455, rises toward a target actor while a looping sound plays, and
 * falls back under gravity if the target is lost. States: 0 resting, 1 rising, 2 falling back, 3
 * reached. The caller sets target and x, then calls launch, and update and render are called once
 * per frame. Each egg plays its sound on the audio channel equal to its id.
 */
package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;

class Egg
{
	Actor target;
	int x, y, state, velocity, soundTick;
	int yFixed; // Fixed-point Y (pixels << 16)
	float scale;
	final int id;

	Egg( int id )
	{
		this.id = id;
		reset();
	}

	void reset()
	{
		target = null;
		state = 0;
		y = 455;
		yFixed = y << 16;
		velocity = 0;
		scale = 1.0f;
	}

	void launch()
	{
		state = 1;
		scale = 1.0f;
		// In 16.16 fixed point, -65536 means one pixel upward per frame.
		velocity = -65536;
		soundTick = 0;
	}

	void retreat()
	{
		state = 2;
		// A downward speed is kept; only an upward one is zeroed.
		if ( velocity < 0 )
		{
			velocity = 0;
		}
	}

	void update()
	{
		if ( state == 1 )
		{
			boolean aborted = false;
			if ( target == null )
			{
				aborted = true;
			}
			else if ( !target.alive )
			{
				aborted = true;
			}
			else
			{
				yFixed += velocity;
				y = yFixed >> 16;
				// The scale shrinks with height: at y 355 it is 1 - 100*0.0058394163 ≈ 0.42, and
				// it hits the 0.2 floor about 137 pixels up.
				scale = 1.0f - ( 455 - y ) * 0.0058394163f;
				if ( scale < 0.2f )
				{
					scale = 0.2f;
				}
				// Once y is within 24 pixels below the target's posY, state 3 stops all movement
				// in update, and render then draws only the base.
				if ( y <= target.posY + 24 )
				{
					state = 3;
				}
			}
			if ( aborted == true )
			{
				target = null;
				retreat();
				GameController.engine.audio().stopChannel( id );
			}
			else
			{
				if ( soundTick == 0 )
				{
					GameController.engine.audio().playOnChannel( id, R.raw.a_ufoget );
				}
				else if ( soundTick >= 40 )
				{
					// The increment below brings it to 0, so the sound plays again next frame.
					soundTick = -1;
				}
				soundTick++;
			}
		}
		else if ( state == 2 )
		{
			yFixed += velocity;
			y = yFixed >> 16;
			// 13107 is 0.2 pixels per frame squared of downward acceleration.
			velocity += 13107;
			scale = 1.0f - ( 455 - y ) * 0.0058394163f;
			if ( scale > 1.0f )
			{
				scale = 1.0f;
			}
			// Back at rest, every field returns to its reset value.
			if ( y >= 455 )
			{
				state = 0;
				y = 455;
				yFixed = y << 16;
				velocity = 0;
				scale = 1.0f;
			}
		}
	}

	void render()
	{
		if ( state == 0 )
		{
			GameController.engine.graphics().draw( R.drawable.act_egg00, this.x, y, 0 );
		}
		else if ( state == 2 || state == 1 )
		{
			GameController.engine.graphics().drawScaled( R.drawable.act_egg00, this.x, y, 0, 0.0f, scale );
		}
		GameController.engine.graphics().draw( R.drawable.act_egg01, this.x, 455, 0 );
	}
}
