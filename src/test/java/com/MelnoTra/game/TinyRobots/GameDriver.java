/*
 * Drives the running game from JVM tests the way a player would, and reads its state back. The
 * constructor registers an accelerometer and builds the activity, which starts the game thread.
 * frames and waitFor then let that thread draw while the UI looper is drained, and the input
 * methods feed touches, keys and tilt straight to the activity. atMainMenu, atGrid and inLevel
 * chain these into ready-made starting points, each building on the one before. atBoundary is how
 * callers read or set shared game state while the thread runs, and close ends the run.
 */
package com.MelnoTra.game.TinyRobots;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnotia.TinyRobotshz.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import oms.GameEngine.Engine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Starts kMainRun under Robolectric and plays it as a player would: touches in screen pixels,
 * keys, tilt, and waiting for frames. Shared by the tests and the Launcher.
 */
public class GameDriver implements AutoCloseable {
    /**
     * Kept so close can drive the activity through its lifecycle.
     */
    public final ActivityController<kMainRun> controller;
    public final kMainRun activity;
    public final Engine engine;
    /**
     * Kept so every tilt reading names the same sensor instance that was registered before
     * startup.
     */
    private final Sensor accelerometer;

    public GameDriver() {
        // The accelerometer is added to the shadow sensor manager before the activity is built, so
        // it already exists when the activity starts and looks for sensors.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller = Robolectric.buildActivity(kMainRun.class).setup();
        activity = controller.get();
        // Read after setup from the static field that startup fills, so it is the engine the game
        // thread draws with.
        engine = GameController.engine;
    }

    /** Whether the game thread runs. */
    public static boolean gameThreadAlive() {
        // Finds the thread by its name "game"; any live thread with that name counts.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("game") && t.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** Lets n frames pass while the UI thread runs its messages (returns early once the game ended). */
    public void frames(int n) {
        // Example: at frame 10 with n = 3 the target is 13.
        int target = engine.frameCount() + n;
        long end = System.currentTimeMillis() + 120_000;
        // The loop also stops once the game thread has ended after drawing, so a finished game
        // returns early instead of timing out; frameCount() == 0 keeps it waiting while the thread
        // may not have started yet.
        while (engine.frameCount() < target && (gameThreadAlive() || engine.frameCount() == 0)) {
            // Drains the UI looper on each pass so messages posted by the game thread are handled
            // while frames advance.
            idle();
            try {
                engine.awaitFrame(target, 20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // A two-minute wall-clock limit turns a hung game thread into an error rather than an
            // endless test.
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("game thread stalled at frame " + engine.frameCount());
            }
        }
        // A last drain so messages from the final frame are handled before the caller looks.
        idle();
    }

    /** Waits up to maxFrames frames for the condition; true when it came. */
    public boolean waitFor(BooleanSupplier condition, int maxFrames) {
        // The condition is checked before each frame, so one that already holds costs no frame,
        // maxFrames 0 only checks once, and at most maxFrames frames pass.
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            frames(1);
        }
        return condition.getAsBoolean();
    }

    public void idle() {
        // Runs every message queued on Robolectric's paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void down(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void move(int x, int y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void up(int x, int y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Down, a frame, up, a frame. */
    public void tap(int x, int y) {
        // A frame between down and up lets the game see the press on a frame of its own before the
        // release.
        down(x, y);
        frames(1);
        up(x, y);
        frames(2);
    }

    /** A tap at game coordinates on the default 320 x 576 display (48 px above game y 0). */
    public void tapAt(int gameX, int gameY) {
        // Example: tapAt(160, 240) touches screen (160, 288).
        tap(gameX, gameY + 48);
    }

    /** Starts and waits for the main menu to take input (after its 32-frame fade-in). */
    public static GameDriver atMainMenu() {
        GameDriver game = new GameDriver();
        // Both the menu background and its first menu image must show, and up to 600 frames are
        // allowed for the start-up screens.
        if (!game.waitFor(() -> "main-menu".equals(game.screen()) && game.engine.showing(R.drawable.act_mainmenu01), 600)) {
            throw new IllegalStateException("no main menu: " + game.state());
        }
        // 40 frames cover the 32-frame fade-in with some to spare.
        game.frames(40);
        return game;
    }

    /**
     * Runs the action between two frames: the game thread is held in its frame call meanwhile, so
     * the game's state can be read and set safely.
     */
    public void atBoundary(Runnable action) {
        // pause asks the game thread to stop at the next frame boundary, and held reports when it
        // is waiting there.
        engine.pause();
        try {
            long end = System.currentTimeMillis() + 30_000;
            while (!engine.held()) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("game thread not held");
                }
                // Spins with yields for up to 30 seconds; a timeout throws, and finally still
                // resumes the thread.
                Thread.yield();
            }
            action.run();
        } finally {
            // In finally so the game thread is released even if the action or the wait throws.
            engine.resume();
        }
    }

    /** Starts with the given progress and rate choice saved and opens the grid of the last unlocked level's page. */
    public static GameDriver atGrid(int unlocked, int rate) {
        // Written with commit before the activity is built, so the saved progress is what the game
        // reads when it starts.
        MainMenuTest.prefs().edit().putInt("unlockedLevel", unlocked).putInt("rate", rate).commit();
        GameDriver game = atMainMenu();
        // This touch opens the level pages; if they do not appear, the grid check below is the one
        // that fails.
        game.tapAt(240, 207);
        game.waitFor(() -> "level-pages".equals(game.screen()), 100);
        game.frames(40);
        // Touches the page in the centre, which opens its grid.
        game.tapAt(165, 290);
        if (!game.waitFor(() -> "level-grid".equals(game.screen()), 100)) {
            throw new IllegalStateException("no grid: " + game.state());
        }
        game.frames(5);
        return game;
    }

    /** Taps level button n (0 to 14) of the grid. */
    public void tapLevel(int n) {
        // Three buttons a row, 106 apart, with rows 65 apart; example n = 5 is column 2, row 1,
        // game (266, 184).
        tapAt(54 + 106 * (n % 3), 119 + 65 * (n / 3));
    }

    /** Plays level (0-based) from the grid, past the help prompt and the level banner. */
    public static GameDriver inLevel(int level) {
        // Saving level as the unlocked level makes it playable and brings its page to the front;
        // rate choice 2 matches what LevelSelectTest saves.
        GameDriver game = atGrid(level, 2);
        // level % 15 is the button on its page; for example level 20 is button 5.
        game.tapLevel(level % 15);
        if (!game.waitFor(() -> "level".equals(game.screen()) || "help-prompt".equals(game.screen()), 100)) {
            throw new IllegalStateException("no level: " + game.state());
        }
        // The help prompt is answered only for level 0, after 40 frames for it to settle.
        if (level == 0) {
            game.frames(40);
            game.tapAt(160, 240);
        }
        // The banner must first show and then go away, each within 300 frames, so the level is in
        // play on return.
        if (!game.waitFor(() -> "level".equals(game.screen()) && Game.levelBanner.visible, 300)
                || !game.waitFor(() -> !Game.levelBanner.visible, 300)) {
            throw new IllegalStateException("level did not start: " + game.state());
        }
        return game;
    }

    /** Sets up the world on an engine of its own, for tests that run it without the game thread. */
    public static Engine standaloneWorld() {
        // A fresh engine tied to no activity and no game thread; the caller advances it by calling
        // the world's update directly.
        Engine engine = new Engine(RuntimeEnvironment.getApplication(), 3, 2048, 64);
        engine.loop().setRunning(true);
        // Both static engine references are pointed at it, so world code draws and reads through
        // this engine.
        FixedMath.engine = engine;
        GameController.engine = engine;
        // The world must already exist as a static.
        if (Game.world == null) {
            throw new IllegalStateException("no world");
        }
        // Clears the swarms, the systems and the HUD so each caller starts from the same state.
        GameWorld.resetSwarms();
        GameWorld.resetSystems();
        GameWorld.player.hud.init();
        return engine;
    }

    /** Tilts the robot toward x (its centre) for up to maxFrames frames. */
    public boolean steerTo(int x, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            int centre = GameWorld.player.x + GameWorld.player.halfWidth;
            // Within 4 px counts as arrived; example: centre 100 and x 160 tilts -3, which moves
            // the robot right.
            if (Math.abs(centre - x) <= 4) {
                tilt(0f);
                return true;
            }
            tilt(centre < x ? -3f : 3f);
            frames(1);
        }
        // Levels the tilt so the robot does not keep drifting after giving up.
        tilt(0f);
        return false;
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event goes straight to the
        // activity rather than through the view tree, and is recycled once handled.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.onTouchEvent(e);
        e.recycle();
    }

    /** Presses and releases a key; returns whether the activity consumed the press. */
    public boolean key(int code) {
        boolean consumed = activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        // The release's result is ignored, so only the press decides the return value.
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        return consumed;
    }

    /** An accelerometer reading with this x. */
    public void tilt(float x) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // y 0 and z 9.8 put gravity along z, so only x carries the tilt.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, 0f, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** What the last frame shows. */
    public String screen() {
        String s;
        int bg = engine.background();
        // Overlays are checked first because they are drawn over a background that would otherwise
        // decide the answer; the selection background is split by whether the grid image shows.
        if (engine.showing(R.drawable.act_help_rate00)) {
            s = "rate-dialog";
        } else if (engine.showing(R.drawable.act_help_rate08)) {
            s = "help-prompt";
        } else if (engine.showing(R.drawable.act_pausemenu01)) {
            s = "pause-menu";
        } else if (engine.showing(R.drawable.act_gameres0f)) {
            s = "result-panel";
        } else if (bg == R.drawable.scr_mainmenu) {
            s = "main-menu";
        } else if (bg == R.drawable.scr_selmenu) {
            s = engine.showing(R.drawable.act_sel2menu00) ? "level-grid" : "level-pages";
        } else if (bg == R.drawable.scr_back1 || bg == R.drawable.scr_back2) {
            s = "level";
        } else if (bg == R.drawable.scr_logo) {
            s = "logo";
        } else {
            s = "none";
        }
        return s;
    }

    /** One line: screen, level, world phase, score, HP, lanes left, unlocked level, high score. */
    public String state() {
        // Reads the static world fields without holding the game thread.
        return "screen=" + screen() + " level=" + GameWorld.levelIndex + " phase=" + GameWorld.phase
                + " score=" + GameWorld.player.hud.score + " hp=" + GameWorld.player.health
                + " lanes=" + SlotManager.activeCount + " unlocked=" + FixedMath.unlockedLevel
                + " high=" + HighScores.best;
    }

    public void screenshot(String file) throws IOException {
        Bitmap b = engine.screenshot();
        // PNG is lossless, so the quality 100 has no effect; try-with-resources closes the stream
        // even if compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Pauses, stops and destroys the activity, which ends the game thread. */
    @Override
    public void close() {
        // The lifecycle runs in Android's order: pause, stop, destroy.
        controller.pause().stop().destroy();
    }
}
