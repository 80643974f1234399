/*
 * Builds the engine and the Game, then manages the GameThread lifecycle. resume starts the thread
 * on first use and otherwise resumes it. pause sets the pause flag and refreshes the menu toggles
 * before pausing the engine. stop asks the loop to end, waits for the thread and drops it. Key and
 * touch input go straight to Game, and the engine is static so other classes reach it through
 * GameController.engine.
 */
package com.MelnoTra.game.TinyRobots;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class GameController {
    static oms.GameEngine.Engine engine;
    private GameThread thread;
    private Game game;
    public static boolean running;

    public GameController(Context ctx) {
        // Create game engine
        engine = new oms.GameEngine.Engine(ctx, 3, 2048, 512);
        game = new Game(engine);
        engine.setFrameRate(25);
        engine.loop().setSleep(30, 2);
        engine.loop().setRunning(true);
        engine.graphics().setLayerCount(8);

    	thread = null;
    	running = false;
    }

    public oms.GameEngine.Engine getEngine() {
        return engine;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return game.onKeyDown(keyCode);
    }

    public boolean onTouch(MotionEvent e) {
        return game.onTouch(e, (int )e.getX(), (int )e.getY());
    }

    public void pause() {
	    FixedMath.pauseState = 1;
	    Game.pauseMenu.refreshToggles();
        engine.pause();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return game.onKeyUp(keyCode);
    }

    public void resume() {
        if (thread == null) {
            // The thread is created lazily here and again after each stop, since stop sets it to
            // null.
            thread = new GameThread(this, engine, game);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        } else {
            thread.resume();
        }
        engine.resume();
    }

    /**
     * engine.loop().requestStop() runs before the join. Afterwards the thread is dropped, so the next resume
     * starts a new one.
     */
    public void stop() {
        engine.loop().requestStop();
        boolean retry = true;
        boolean interrupted = false;
        while (retry) {
            try {
                // stop needs a thread started by resume; with thread null, this join would throw
                // NullPointerException.
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                // An interrupt only is remembered, and the loop keeps waiting until the thread has
                // ended.
                interrupted = true;
            }
        }
        if (interrupted) {
            // The interrupt status is restored after the wait so the caller still sees it.
            Thread.currentThread().interrupt();
        }
        thread = null;
    }
}
