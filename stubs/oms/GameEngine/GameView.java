/*
 * Stand-in for the outside engine's view (see Engine): shows the engine's last presented frame,
 * stretched by the engine's scale.
 */
package oms.GameEngine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class GameView extends View {
    private Engine engine;
    private boolean paused;

    public GameView(Context ctx) {
        super(ctx);
    }

    public void setEngine(Engine e) {
        engine = e;
        e.setView(this);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        invalidate();
    }

    public void release() {
        if (engine != null) {
            engine.setView(null);
        }
        engine = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (engine != null && !paused) {
            canvas.save();
            canvas.scale(engine.scaleX, engine.scaleY);
            engine.render(canvas);
            canvas.restore();
        }
    }
}
