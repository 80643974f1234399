package com.MelnoTra.game.TinyRobots;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Owns the engine and the game thread across lifecycle calls.
 */
public class GameController {
    static oms.GameEngine.q engine;
    private GameThread thread;
    private Game input;
    public static boolean running;

    public GameController(Context ctx) {
        // Create game engine
        engine = new oms.GameEngine.q(ctx, 3, 2048, 512);
        input = new Game(engine);
        engine.a(25);
        engine.d().a(30, 2);
        engine.d().c(true);
        engine.c().a(8);

    	thread = null;
    	running = false;
    }

    public oms.GameEngine.q getEngine() {
        return engine;
    }

    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return input.keyDown(keyCode);
    }

    public boolean onTouch(MotionEvent e) {
        return input.touch(e, (int )e.getX(), (int )e.getY());
    }

    /**
     * Pausing from outside also opens the in-game pause menu, so the game comes back paused.
     */
    public void pause() {
	    FixedMath.pauseState = 1;
	    Game.pauseMenu.open();
        engine.g();
    }

    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        return input.keyUp(keyCode);
    }

    public void resume() {
        // The first resume starts the thread at minimum priority; later calls resume the existing
        // thread.
        if (thread == null) {
            thread = new GameThread(this, engine, input);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        } else {
            thread.resume();
        }
        engine.h();
    }

    /**
     * engine.d().a() runs before the join. Afterwards the thread is dropped, so the next resume
     * starts a new one.
     */
    public void stop() {
        engine.d().a();
        boolean retry = true;
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        thread = null;
    }
}
