/*
 * Runs the whole game on one thread. The constructor stores the engine and sets up paint slot 1.
 * Then run loads the logo, sounds and saved data, and loops over three states: main menu, level
 * selection and level play. It stops when the main menu asks to quit. Each state blocks in one
 * call (mainMenu.runLoop, sequencer.poll or LevelRunner.runLevel) and turns the value it returns
 * into the next state. The key and touch handlers never change the loop's state; they only pass
 * input on to the engine.
 */
package com.MelnoTra.game.TinyRobots;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MelnoTra.game.levels.LevelBanner;
import com.MelnoTra.game.levels.MainMenu;
import com.MelnoTra.game.levels.PauseMenu;
import com.MelnoTra.game.levels.RateDialog;
import com.MelnoTra.game.levels.ResultPanel;
import com.MelnoTra.game.levels.Sequencer;
import com.evnotia.TinyRobotshz.R;

/**
 * Event dispatch hub -- routes lifecycle events and delegates
 * flow control to the active level code.
 */
public class Game {
	/**
	 * Set by the constructor and copied into FixedMath.engine at the start of run, so it stays
	 * null until a Game has been built.
	 */
	public static oms.GameEngine.Engine engine = null;
	public final static MainMenu mainMenu = new MainMenu();
	public final static Sequencer sequencer = new Sequencer();
	public final static PauseMenu pauseMenu = new PauseMenu();
	public final static ResultPanel resultPanel = new ResultPanel();
	public final static LevelBanner levelBanner = new LevelBanner();
	public final static GameWorld world = new GameWorld();

	Game( oms.GameEngine.Engine gameEngine ) {
		engine = gameEngine;
		Paint paint = new Paint();
		ColorMatrix matrix = new ColorMatrix();
		// Adds 130 to red, green and blue with alpha unchanged, which brightens anything drawn
		// with paint slot 1.
		matrix.set( new float[] {
				1.0f,
				0,
				0,
				0,
				130,
				0,
				1.0f,
				0,
				0,
				130,
				0,
				0,
				1.0f,
				0,
				130,
				0,
				0,
				0,
				1.0f,
				0 } );
		paint.setColorFilter( new ColorMatrixColorFilter( matrix ) );
		// Replaces whatever paint was in slot 1 of the engine's paint list.
		engine.paints.set( 1, paint );
	}

	void run() {
		// Must come first, because SoundPlayer, SaveData and the other helpers reach the engine
		// only through FixedMath.engine.
		FixedMath.engine = engine;
		engine.graphics().drawBackground( R.drawable.scr_logo, 0, 0 );
		// The origin is shifted up half the view height only while the logo loads, and is restored
		// below.
		engine.graphics().setOrigin( 0, -FixedMath.viewHeight / 2 );
		engine.fadeIn( 16 );
		engine.graphics().loadPack( 0, R.raw.opeapp );
		SoundPlayer.init();
		// Fills unlockedLevel, the best score, the sound settings and the rate choice before any
		// menu reads them.
		SaveData.load();
		RateDialog.setup();
		GameWorld.player.reset();
		GameWorld.player.hud.init();
		pauseMenu.layout();
		engine.fadeOut( 16 );
		engine.graphics().setOrigin( 0, 0 );
		// Kept across loop passes, so a retry (outcome 0) replays the same level and outcomes 1
		// and 2 know where to seek.
		int level = 0;
		int gameState = 0;// 0: main menu, 1: level selection (sequencer), 2: playing a level
		boolean quit = false;
		while ( !quit ) {
			switch ( gameState ) {
			case 0:
				// Ads show only while noAds is 0. They go on for the menu and off again once the
				// menu is left for selection.
				if ( FixedMath.noAds == 0 ) {
					kMainRun.setShowAds( true );
				}
				SoundPlayer.playMusic( SoundPlayer.music[0], true );
				mainMenu.refresh();
				// runLoop returning 2 quits the whole loop.
				if ( 2 == mainMenu.runLoop() ) {
					quit = true;
					continue;
				}
				// Opens selection positioned on the furthest unlocked level.
				sequencer.seek( 0, FixedMath.unlockedLevel );
				if ( FixedMath.noAds == 0 ) {
					kMainRun.setShowAds( false );
				}
				gameState = 1; // level selection
				continue;

			case 1:
				SoundPlayer.playMusic( SoundPlayer.music[0], true );
				int selected = sequencer.poll();
				// -1 from the sequencer goes back to the main menu.
				if ( -1 == selected ) {
					gameState = 0;
					continue;
				}
				// Every level picked from selection starts from reset systems. The player is reset
				// only where an outcome asks for it.
				GameWorld.resetSystems();
				level = selected;
				gameState = 2; // play the level
				continue;

			case 2:
				SoundPlayer.playMusic( SoundPlayer.music[1], true );
				// Blocks until the level ends, then returns the packed result decoded below.
				int result = LevelRunner.runLevel( level );
				// The low 16 bits hold the outcome. With outcome 0, bit 16 set retries without
				// resetting the world or player.
				switch ( 0xFFFF & result ) {
				case 0:
					// Example: result 0x10000 is outcome 0 with the flag set, so the level replays
					// with world and player as they are. Result 0 resets both first.
					if ( 0x10000 != ( 0x10000 & result ) ) {
						GameWorld.resetSystems();
						GameWorld.player.reset();
					}
					gameState = 2;
					break;
				case 1:
					// Outcome 1 goes back to selection positioned on the current level, with the
					// player reset.
					sequencer.seek( 1, level );
					GameWorld.player.reset();
					gameState = 1;
					break;
				case 2:
					// Levels run 0 to 29. Past the last one, selection opens on level 29.
					level++;
					if ( level >= LevelData.levelCount ) {
						sequencer.seek( 1, level - 1 );
						gameState = 1;
					}
					else {
						// Example: finishing level 4 sets level to 5. An unlockedLevel of 4
						// becomes 5, while a higher one is left alone.
						if ( ( level > FixedMath.unlockedLevel ) ) {
							FixedMath.unlockedLevel = level;
						}
						if ( FixedMath.unlockedLevel >= LevelData.levelCount ) {
							// Caps the unlock at 30.
							FixedMath.unlockedLevel = LevelData.levelCount;
						}
					}
					// 0xF is 15, so every 15th level returns to selection. At level 30 this seek
					// replaces the one above. Otherwise the next level plays at once.
					if ( ( level % 0xF ) == 0 ) {
						// Example: finishing level 14 makes level 15, and 15 % 15 is 0, so
						// selection opens on 15 instead of playing on.
						sequencer.seek( 0, level );
						gameState = 1;
					}
					break;
				}
				// Progress is saved after every level result.
				SaveData.save();
			}
		}
		// Reached only after the main menu quits, so the last progress is saved before graphics
		// are released.
		SaveData.save();
		stop();
	}

	/**
	 * Returns whether the key was consumed: false only for the listed system keys, true for every
	 * other key.
	 */
	public boolean onKeyDown( int keyCode ) {
		switch ( keyCode ) {
		// Returning false leaves these system keys to the platform.
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_ENDCALL:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_MENU:
			return false;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume keys are consumed here and never reach the game input.
			engine.audio().changeVolume( 0 );
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			engine.audio().changeVolume( 1 );
			return true;
		}
		engine.input().keyDown( keyCode );
		return true;
	}// end of onKeyDown

	/**
	 * Always returns true, so every touch counts as consumed. Actions other than down, up and move
	 * are dropped.
	 */
	public boolean onTouch( MotionEvent event, int event_X, int event_Y ) {

		// The ad offset is removed so coordinates are relative to the game area.
		event_Y = event_Y - kMainRun.adOffset;
		switch ( event.getAction() ) {
		case MotionEvent.ACTION_DOWN:
			engine.input().touchDown( event_X, event_Y );
			break;
		case MotionEvent.ACTION_UP:
			engine.input().touchUp( event_X, event_Y );
			break;
		case MotionEvent.ACTION_MOVE:
			engine.input().touchMove( event_X, event_Y );
			break;
		}
		return true;
	}// end of onTouch

	/**
	 * Called at the end of run: graphics are released, then the screen fades out.
	 */
	public void stop() {
		engine.graphics().release();
		engine.fadeOut( 16 );
	}// end of stop

	public boolean onKeyUp( int keyCode ) {
		switch ( keyCode ) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_ENDCALL:
		case KeyEvent.KEYCODE_MENU:
			// Key-ups for the keys filtered in onKeyDown are not forwarded either.
			return false;
		}
		engine.input().keyUp( keyCode );
		return true;
	}// end of onKeyUp

}
