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
            // The activity is going away.
        }
    }
}
