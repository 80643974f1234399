/*
 * Ties a lane's state to its egg. attach gives the occupant to the egg as its target and launches
 * the egg, and update follows the occupant and the egg each frame. reset copies laneX into the
 * egg, so laneX must be set before it runs.
 */
package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;

/**
 * One of the three lanes with its egg. State 0 is free, 1 holds a robot drawing the egg up and 3
 * is lost: the egg reached the robot.
 */
class Lane {
    static final int[] beamFrames = {R.drawable.act_ufolight00, R.drawable.act_ufolight01, R.drawable.act_ufolight02};
    final Egg egg;
    int laneX;
    int state;
    Actor occupant;
    int beamTick;

    Lane(int id) {
        egg = new Egg(id);
    }

    void reset() {
        state = 0;
        occupant = null;
        egg.reset();
        egg.x = laneX;
    }

    /** The occupant has arrived over the lane and starts drawing the egg up. */
    void attach() {
        state = 1;
        egg.target = occupant;
        egg.launch();
    }

    void update() {
        if (state == 1) {
            // A robot shot down (or already reused by the pool) lets the egg fall back.
            if (occupant != null && (!occupant.alive || occupant.attachState != 2)) {
                occupant = null;
                if (egg.state == 1) {
                    egg.target = null;
                }
            }
            egg.update();
            if (egg.state == 3) {
                state = 3;
                egg.target = null;
            } else if (occupant == null && egg.state == 0) {
                state = 0;
            }
        } else {
            egg.update();
        }
        beamTick++;
    }

    void draw() {
        if (state == 1 && egg.state == 1 && occupant != null) {
            // (beamTick >> 2) % 3 shows each beam frame for four ticks (0–3 frame 0, 4–7 frame 1,
            // 8–11 frame 2). The y is the midpoint of occupant y + 24 and 455, e.g. occupant at
            // 100 gives 579 >> 1 = 289.
            FixedMath.engine.graphics().draw(beamFrames[(beamTick >> 2) % 3], laneX, (occupant.posY + 24 + 455) >> 1, 0);
        }
        egg.render();
    }
}
