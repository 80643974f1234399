/*
 * Keeps a fixed pool of animation slots in parallel arrays indexed by slot, and a slot is free
 * while its frames entry is null. add takes the first free slot, update moves every live slot on
 * once per call and frees it after its last frame, and draw shows each live slot's current frame
 * on its layer. The static tables map a popup index to its points and image.
 */
package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;

/**
 * A fixed number of short animations: score popups, sand marks. Each plays frames first to
 * last - 1 of its table, ticks frames each, then ends.
 */
public class ScorePopups {
    /** Points for each popup index 0..10. */
    public static final int[] points = {10, 20, 50, 100, 200, 300, 500, 1000, 2000, 3000, 5000};

    /** Popup image for each index. */
    public static final int[] popupImages = {R.drawable.act_boomscore00, R.drawable.act_boomscore01,
            R.drawable.act_boomscore02, R.drawable.act_boomscore03, R.drawable.act_boomscore04,
            R.drawable.act_boomscore05, R.drawable.act_boomscore06, R.drawable.act_boomscore07,
            R.drawable.act_boomscore08, R.drawable.act_boomscore09, R.drawable.act_boomscore0a};

    /**
     * A null frames[i] marks slot i free. The other arrays hold that slot's position, ticks per
     * frame, current frame, end frame, layer and tick counter.
     */
    final int[][] frames;
    final int[] x, y, ticks, frame, last, layer, timer;

    ScorePopups(int capacity) {
        frames = new int[capacity][];
        x = new int[capacity];
        y = new int[capacity];
        ticks = new int[capacity];
        frame = new int[capacity];
        last = new int[capacity];
        layer = new int[capacity];
        timer = new int[capacity];
    }

    /** Starts an animation in a free slot; when all are busy it is dropped. */
    void add(int[] table, int px, int py, int ticksPerFrame, int first, int end, int lay) {
        // Searches from slot 0, so the lowest free slot is always taken.
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == null) {
                frames[i] = table;
                x[i] = px;
                y[i] = py;
                ticks[i] = ticksPerFrame;
                frame[i] = first;
                last[i] = end;
                layer[i] = lay;
                timer[i] = 0;
                return;
            }
        }
    }

    void update() {
        for (int i = 0; i < frames.length; i++) {
            // Example: ticks 3, first 0, end 4. The frame moves on every third update, so frames 0
            // to 3 each show for three updates and the slot frees on the twelfth.
            if (frames[i] != null && ++timer[i] >= ticks[i]) {
                timer[i] = 0;
                // end is exclusive, so draw never reads frame end. end must not exceed the table's
                // length.
                if (++frame[i] >= last[i]) {
                    frames[i] = null;
                }
            }
        }
    }

    void draw() {
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null) {
                FixedMath.engine.graphics().draw(frames[i][frame[i]], x[i], y[i], layer[i]);
            }
        }
    }

    /** An explosion: kind 0 the blast, 1 the big smoke of a boss. */
    void burst(int kind, int px, int py) {
        if (kind == 0) {
            // Both kinds play their whole table at three updates per frame on layer 2.
            add(Frames.blast, px, py, 3, 0, Frames.blast.length, 2);
        } else {
            add(Frames.smoke, px, py, 3, 0, Frames.smoke.length, 2);
        }
    }

    void reset() {
        // Only frames is cleared; add rewrites the other arrays when it takes a slot.
        for (int i = 0; i < frames.length; i++) {
            frames[i] = null;
        }
    }
}
