/*
 * Runs Game.run on a thread named game. When the engine throws Engine.Stopped, run is left midway,
 * so its final save and stop are skipped and only the swarms are reset.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * Runs Game.run on its own thread. The engine's stop request ends it from inside a frame call.
 */
class GameThread extends Thread {
    private final Game game;

    GameThread(GameController controller, oms.GameEngine.Engine engine, Game game) {
        super("game");
        this.game = game;
    }

    @Override
    public void run() {
        try {
            game.run();
        } catch (oms.GameEngine.Engine.Stopped stopped) {
            // The activity is going away, maybe in a level: the spawners let go of their actors,
            // as at a level's end, so a new start in this process finds the world clean.
            GameWorld.resetSwarms();
        }
    }
}
