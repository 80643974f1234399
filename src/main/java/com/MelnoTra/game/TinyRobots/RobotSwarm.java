/*
 * Runs a group of up to 15 pooled robots that fly across the screen. configure resets the swarm,
 * and for kind 0 it launches: spawn takes actors straight off GameWorld's free list, and launch
 * places them past a side edge with random speeds and staggered start timers. Each frame
 * updateRobots recycles dead robots, moves the rest, and handles robots leaving the screen. In
 * charge phase they turn back; otherwise they go back to the pool. The swarm deactivates once no
 * robot remains, and GameWorld drives update and render through its components array.
 */
package com.MelnoTra.game.TinyRobots;

public class RobotSwarm extends GameComponent {
    static final int PHASE_FLY = 0;
    static final int PHASE_CHARGE = 1;
    /**
     * Slots 0 to spawnCount - 1 hold spawned robots; a slot becomes null once its robot is
     * recycled.
     */
    public final Actor[] robots = new Actor[15];
    /**
     * Charge-phase countdown, decremented once per update.
     */
    public int timer;
    public int phase;
    public int spawnCount = 0;
    public int kind;
    public int param;
    /**
     * Recounted on every update from the robots still alive at that moment.
     */
    public int activeCount = 0;

    RobotSwarm() {
        active = false;
        for (int i = 0; i < 15; ++i) {
            robots[i] = null;
        }
        resetState();
    }


    public void resetState() {
        active = false;
        spawnCount = 0;
        activeCount = 0;
        phase = PHASE_FLY;
    }

    /**
     * Detaches a run of actors from the free-list head without going through acquireRobot. It
     * stops early if the pool runs out, so spawnCount can be below n.
     */
    public void spawn(int n) {
        if (n > 15) {
            n = 15;
        }
        spawnCount = 0;
        Actor r = GameWorld.freeList;
        int i = 0;
        while (i < n) {
            if (r == null) {
                break;
            }
            ++spawnCount;
            robots[i] = r;
            r = r.next;
            robots[i].setup(Actor.FISH, 0, 0);
            robots[i].moving = 0;
            ++i;
        }
        activeCount = spawnCount;
        GameWorld.freeList = r;
    }

    /**
     * Packed arguments: layout bits 8-15 are the per-robot stagger (0 means 200), bits 4-7 add to a
     * base count of 5, bits 0-3 are the phase; style bits 0-3 are the variant, nonzero bits 4-7
     * set alpha. E.g. layout 0x0231 gives stagger 2, 8 robots, charge phase.
     */
    void launch(int layout, int style) {
        // Example: layout 0x0010 gives stagger 0, which becomes 200, then 6 robots in phase 0.
        int stagger = (layout & 0xff00) >> 8;
        int opaqueFlag = (style & 0xf0) >> 4;
        boolean skipFadeIn =  opaqueFlag > 0;
        if (stagger == 0) {
            stagger = 200;
        }
        active = true;
        // Only phase 1 is treated as charging in updateRobots; any other value behaves like
        // flying.
        phase = (layout & 0xf);
        this.timer = 3000;
        int spawnN = ((layout & 0xf0) >> 4) + 5;
        spawn(spawnN);
        for (int i = 0; i < spawnCount; ++i) {
            if (robots[i] == null) {
                continue;
            }
            robots[i].setup(Actor.FISH, 0, style & 0xf);
            robots[i].facing = i & 0x1;
            // Starts 20 pixels beyond the left edge, at y 30 plus a random offset.
            robots[i].setPosition(-robots[i].width - 20, 30 + FixedMath.random(100));
            // In 16.16 terms this is about 0.85 to 1.35 pixels per frame horizontally and within
            // about ±0.15 vertically.
            robots[i].velX = 0xD999 + FixedMath.random(0x8000);
            robots[i].velY = FixedMath.random(0x4CCC) - 0x2666;
            if (robots[i].facing == 1) {
                // Odd-indexed robots are mirrored to the right side and fly left. Example: width
                // 24 gives start x -44, mirrored to 364.
                robots[i].setPosition(320 - robots[i].posX, robots[i].posY);
                robots[i].velX = -robots[i].velX;
            }
            // A robot steps only once its timer is at or below 0, so robot i starts i * stagger
            // timer ticks after robot 0.
            robots[i].timer = i * stagger;
            robots[i].moving = 1;
            if (skipFadeIn) {
                robots[i].alpha = 0xff;
            }
        }
    }


    public void configure(int kind, int layout, int style) {
        resetState();
        this.kind = kind;
        param = style;
        switch (kind) {
            case 0:
                launch(layout, style);
                return;
        }
    }

    /**
     * For kind 0 this only drops to fly, so robots leaving the screen are recycled from then on
     * instead of turning back.
     */
    public void halt() {
        switch (kind) {
            case 0:
                phase = PHASE_FLY;
                return;
        }
    }

    void updateRobots() {
        int i;
        if (!active) {
            return;
        }
        if (phase == PHASE_CHARGE) {
            if (timer > 0) {
                --timer;
            } else {
                phase = PHASE_FLY;
            }
        }
        activeCount = 0;
        i = 0;
        while (i < spawnCount) {
            if (robots[i] == null) {
                i++;
                continue;
            }
            Actor r = robots[i];
            // Robots killed elsewhere are returned to the pool here, and their slot is cleared so
            // later passes skip it.
            if (!r.alive) {
                r.alive = false;
                GameWorld.recycleRobot(r);
                robots[i] = null;
            } else {
                ++activeCount;
                r.update();
                if (r.timer <= 0) {
                    r.step();
                    // Leaving the screen: turn back while charging, otherwise release
                    if (r.posX >= 320 && r.velX >= 0) {
                        // The new timer, at least 30, keeps the turned robot from stepping again
                        // until it runs out.
                        if (phase == PHASE_CHARGE) {
                            r.velX = -r.velX;
                            r.velY = -r.velY;
                            r.facing = r.facing + 1 & 1;
                            r.timer = FixedMath.random(100) + 30;
                            robots[i].moving = 1;
                        } else {
                            r.alive = false;
                            GameWorld.recycleRobot(r);
                            robots[i] = null;
                        }
                    } else if (r.posX + r.width <= 0 && r.velX <= 0) {
                        if (phase == PHASE_CHARGE) {
                            r.velX = -r.velX;
                            r.velY = -r.velY;
                            r.facing = r.facing + 1 & 1;
                            r.timer = FixedMath.random(100) + 30;
                            robots[i].moving = 1;
                        } else {
                            r.alive = false;
                            GameWorld.recycleRobot(r);
                            robots[i] = null;
                        }
                    }
                    // Vertical travel reflects between y 30 and the floor at 420.
                    if (r.posY >= 420 - r.height && r.velY >= 0) {
                        r.velY = -r.velY;
                    } else if (r.posY <= 30 && r.velY <= 0) {
                        r.velY = -r.velY;
                    }
                }
            }
            i++;
        }

        // With no robot counted, the swarm stops updating and drawing until it is configured
        // again.
        if (activeCount == 0) {
            active = false;
        }
        return;
    }

    @Override
    public void update() {
        switch (kind) {
            case 0:
                updateRobots();
                return;
        }
    }

    @Override
    public void render() {
        switch (kind) {
            case 0:
                drawRobots();
                return;
        }
    }

    void drawRobots() {
        if (!active) {
            return;
        }
        int i = 0;
        while (i < spawnCount) {
            if (robots[i] == null) {
                i++;
                continue;
            }
            robots[i].draw();
            i++;
        }
        return;
    }
}
