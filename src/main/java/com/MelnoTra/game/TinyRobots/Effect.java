/*
 * Runs the level's scripted waves, with one pooled Effect per type, chained through next and prev,
 * started with three arguments and then updated and drawn every frame. update waits out delay and
 * launches once. It then steps the group components that have no layer list, makes stragglers fall
 * at DURATION, and ends when running() reports the wave is over, or relaunches if a restart was
 * queued. Single actors are tracked with the serial they had at launch, so an actor the pool hands
 * to another wave stops counting here. Tracked actors go into the layer lists, which move and draw
 * them; group types are drawn here.
 */
package com.MelnoTra.game.TinyRobots;

import com.MelnoTra.game.motion.BoundedBounce;
import com.MelnoTra.game.motion.FallMotion;
import com.MelnoTra.game.motion.Projectile;
import com.MelnoTra.game.motion.Shooter;

/**
 * A scripted wave. The pool holds one effect of each type, indexed as the level scripts name
 * them. runScript starts it with three arguments (a, b, c); after its delay it brings in its
 * enemies and stays alive while they last, so the script's next time step waits for it. Enemies
 * that would stay forever fall to the ground once the effect has run for its time.
 */
public class Effect {
    /** SpriteGroup formation: a members of kind b; c = burst type | gun type << 4 | speed type << 8. */
    static final int FORMATION = 0;
    /** ItemSpawner A: a items of kind b; c = gap pattern | spawn mode << 4 | spawn pattern << 8. */
    static final int ITEMS_A = 1;
    /** ActorFactory wave falling from the top: a actors of kind b, c the wave speed id. */
    static final int WAVE = 2;
    /** ParticleHelper bouncers: a actors of kind b at c pixels a frame. */
    static final int BOUNCERS = 3;
    /** Shooter: a actors fly in, fire their volley and leave. */
    static final int SHOOTERS = 4;
    /** GameWorld.swarmA launched with (a, b) as RobotSwarm.launch reads them. */
    static final int SWARM = 5;
    /** ItemSpawner B, as ITEMS_A. */
    static final int ITEMS_B = 6;
    /** FallMotion: a actors of kind b drop at c pixels a frame. */
    static final int FALLERS = 7;
    /** Projectile: a actors of kind b thrown up from the sides. */
    static final int LOBBERS = 8;
    /** BoundedBounce: a actors of kind b bouncing under gravity. */
    static final int BOUNCE_BOX = 9;
    /** PathMotion: a actors of kind b circling with radius c. */
    static final int CIRCLERS = 10;
    /** DriftMotion: a actors of kind b drifting. */
    static final int DRIFTERS = 11;
    /** TweenMotion: a actors of kind b fly to their places and hover. */
    static final int FLY_IN = 12;
    /** ExtraSpawner: a boss of kind b circling round (a, c). */
    static final int BOSS = 13;

    /** Frames an effect runs before its remaining enemies fall. */
    static final int DURATION = 900;

    /**
     * Indexed by type, so pool[FORMATION] is the formation effect. Because there is one instance
     * per type, a wave type never runs twice at once.
     */
    public static final Effect[] pool = new Effect[14];

    static {
        for (int i = 0; i < pool.length; i++) {
            pool[i] = new Effect(i);
        }
    }

    final int type;
    public Effect next;
    Effect prev;
    public int delay;
    public boolean alive;
    boolean launched;
    int argA, argB, argC;
    /** Arguments of a restart that comes while the wave runs (command 4084); -1 for none. */
    int queuedA = -1, queuedB, queuedC;
    /**
     * Frames since launch, compared with DURATION.
     */
    int time;
    /**
     * Parallel arrays holding the launched actors and the serial each one had at launch. count is
     * the number of used slots, at most 16.
     */
    final Actor[] actors = new Actor[16];
    final int[] serials = new int[16];
    int count;

    Effect(int type) {
        this.type = type;
    }

    /**
     * Clears the links, flags, queued restart and tracked count; the arguments and time stay until
     * the next start or launch.
     */
    public void reset() {
        next = null;
        prev = null;
        delay = 0;
        alive = false;
        launched = false;
        queuedA = -1;
        count = 0;
    }

    /** Puts e in the chain just before this one. */
    public void link(Effect e) {
        // Splices e in before this effect, overwriting e's old links.
        e.prev = prev;
        e.next = this;
        if (prev != null) {
            prev.next = e;
        }
        prev = e;
    }

    public void start(int a, int b, int c) {
        // A start while the wave is running only records its arguments; a second such start
        // replaces the first.
        if (alive) {
            queuedA = a;
            queuedB = b;
            queuedC = c;
            return;
        }
        argA = a;
        argB = b;
        argC = c;
        alive = true;
        // With launched false, the next update first waits out delay, then launches.
        launched = false;
    }

    public void update() {
        if (!alive) {
            return;
        }
        if (!launched) {
            // delay counts down one frame per update before anything is spawned.
            if (delay > 0) {
                delay--;
                return;
            }
            launched = true;
            time = 0;
            count = 0;
            // The launch and the first step of the components happen in the same frame.
            launch();
        }
        time++;
        // Group types have no layer list, so the effect steps their component here.
        if (type == FORMATION) {
            GameWorld.spriteGroup.update();
        } else if (type == ITEMS_A) {
            GameWorld.itemSpawnerA.update();
        } else if (type == ITEMS_B) {
            GameWorld.itemSpawnerB.update();
        } else if (type == SWARM) {
            GameWorld.swarmA.update();
        }
        // Runs exactly once, on frame 900 after launch.
        if (time == DURATION) {
            retire();
        }
        // A queued restart reuses this effect. launched false makes it relaunch on the next
        // update, since delay is already 0.
        if (!running()) {
            if (queuedA >= 0) {
                argA = queuedA;
                argB = queuedB;
                argC = queuedC;
                queuedA = -1;
                launched = false;
            } else {
                alive = false;
            }
        }
    }

    /**
     * Group types report their component's active flag. BOSS reports false, so that effect ends on
     * its launch frame and leaves the boss to GameWorld.extraSpawner. The other types run while
     * any tracked actor lives, so a wave whose spawns all failed ends at once.
     */
    boolean running() {
        switch (type) {
            case FORMATION:
                return GameWorld.spriteGroup.active;
            case ITEMS_A:
                return GameWorld.itemSpawnerA.active;
            case ITEMS_B:
                return GameWorld.itemSpawnerB.active;
            case SWARM:
                return GameWorld.swarmA.active;
            case BOSS:
                return false;
            default:
                return remaining() > 0;
        }
    }

    /** The effect's enemies still alive. */
    int remaining() {
        int n = 0;
        for (int i = 0; i < count; i++) {
            // A reused actor carries a new serial, so it is not counted even while alive.
            if (actors[i].alive && actors[i].serial == serials[i]) {
                n++;
            }
        }
        return n;
    }

    void track(Actor actor, ActorList list) {
        // A null actor, or any actor past the 16th, is neither tracked nor added to the list.
        if (actor != null && count < actors.length) {
            actors[count] = actor;
            serials[count++] = actor.serial;
            list.add(actor);
            list.active = true;
        }
    }

    Actor take(int kind) {
        Actor actor = GameWorld.acquireRobot();
        if (actor != null) {
            actor.setup(kind, 0, 0);
        }
        return actor;
    }

    void launch() {
        // Caps the count at the 16 trackable slots. SWARM and BOSS pass argA on uncapped.
        int n = Math.min(argA, actors.length);
        switch (type) {
            case FORMATION:
                launchFormation();
                break;
            case ITEMS_A:
                launchItems(GameWorld.itemSpawnerA);
                break;
            case ITEMS_B:
                launchItems(GameWorld.itemSpawnerB);
                break;
            case WAVE:
                // Spread across the screen from the top, one after another.
                for (int i = 0; i < n; i++) {
                    // With x = 40 + (i * 97) % 240, i = 0..3 gives 40, 137, 234 and 91, all
                    // starting at y -30, above the top.
                    track(ActorFactory.spawn(argC, argB, 0, 40 + (i * 97) % 240, -30, 30, i, 65536, i * 40), Actor.backLayer);
                }
                break;
            case BOUNCERS:
                for (int i = 0; i < n; i++) {
                    // argC is turned into 16.16. Even actors start with a positive x value and odd
                    // ones with a negative one.
                    int v = argC << 16;
                    track(ParticleHelper.spawn(20 + (i * 70) % 260, 40, (i & 1) == 0 ? v : -v, v, argB, i, i * 20), Actor.backLayer);
                }
                break;
            case SHOOTERS:
                for (int i = 0; i < n; i++) {
                    // This type always spawns OCTOPUS and ignores b and c.
                    Actor actor = take(Actor.OCTOPUS);
                    if (actor != null) {
                        actor.setPosition(40 + (i * 110) % 240, -40);
                        // The actors start above the screen at y -40. For i = 0..3 their targets
                        // are x 40, 150, 260 and 130, with y alternating between 60 and 110.
                        Shooter.spawnAt(actor, 40 + (i * 110) % 240, 60 + (i % 2) * 50);
                        track(actor, Actor.backLayer);
                    }
                }
                break;
            case SWARM:
                GameWorld.swarmA.configure(0, argA, argB);
                break;
            case FALLERS:
                for (int i = 0; i < n; i++) {
                    Actor actor = take(argB);
                    if (actor != null) {
                        // Each later actor starts 60 px higher, so they arrive one after another.
                        actor.setPosition(20 + (i * 53) % 280, -40 - i * 60);
                        FallMotion.launch(actor, argC << 16);
                        track(actor, Actor.middleLayer);
                    }
                }
                break;
            case LOBBERS:
                for (int i = 0; i < n; i++) {
                    Actor actor = take(argB);
                    if (actor != null) {
                        boolean left = (i & 1) == 0;
                        // Even actors start at the left edge and odd ones at the right, and the
                        // sign of the first argument follows the side.
                        actor.setPosition(left ? 0 : 320 - actor.width, 330);
                        actor.timer = i * 30;
                        // In 16.16 these arguments are ±1.5, then -10, -11 or -12 by i % 3, then
                        // 0.25.
                        Projectile.start(actor, left ? 98304 : -98304, -655360 - (i % 3) * 65536, 16384);
                        track(actor, Actor.middleLayer);
                    }
                }
                break;
            case BOUNCE_BOX:
                for (int i = 0; i < n; i++) {
                    Actor actor = take(argB);
                    if (actor != null) {
                        actor.setPosition(30 + (i * 90) % 240, 40);
                        // State 11 and the bounds 0, 30, 320, 300 are set by hand, with velX ±2.0
                        // and accelY 9830 (about 0.15) in 16.16.
                        actor.state = 11;
                        actor.bounds[0] = 0;
                        actor.bounds[1] = 30;
                        actor.bounds[2] = 320;
                        actor.bounds[3] = 300;
                        actor.velX = (i & 1) == 0 ? 131072 : -131072;
                        actor.accelY = 9830;
                        track(actor, Actor.backLayer);
                    }
                }
                break;
            case CIRCLERS:
                for (int i = 0; i < n; i++) {
                    Actor actor = take(argB);
                    if (actor != null) {
                        // Centres lie on a grid of three columns at x 80, 160 and 240, in rows 60
                        // apart from y 120, so i = 4 circles round (160, 180). Each actor's angle
                        // is 1.5 past the previous one.
                        PathMotion.start(actor, 80 + (i % 3) * 80, 120 + (i / 3) * 60, argC, 0.04f);
                        actor.angles[0] = i * 1.5f;
                        track(actor, Actor.backLayer);
                    }
                }
                break;
            case DRIFTERS:
                for (int i = 0; i < n; i++) {
                    Actor actor = take(argB);
                    if (actor != null) {
                        actor.setPosition(20 + (i * 67) % 260, 40);
                        // velX is ±1.5 and velY is 45875, about 0.7, in 16.16.
                        DriftMotion.start(actor, (i & 1) == 0 ? 98304 : -98304, 45875);
                        track(actor, Actor.backLayer);
                    }
                }
                break;
            case FLY_IN:
                for (int i = 0; i < n; i++) {
                    Actor actor = take(argB);
                    if (actor != null) {
                        // Even actors enter from the left at -40 and odd ones from the right at
                        // 360. State 1 is set before the tween starts.
                        actor.setPosition((i & 1) == 0 ? -40 : 360, 60 + i * 20);
                        actor.state = 1;
                        // Targets run five to a row, 56 apart from x 30, with rows 50 apart from y
                        // 50, so i = 7 goes to (142, 100).
                        TweenMotion.launch(actor, 30 + (i % 5) * 56, 50 + (i / 5) * 50, 2000, 1);
                        track(actor, Actor.backLayer);
                    }
                }
                break;
            case BOSS:
                // The argument order is kind, x, y: b is the kind, and a and c give the centre.
                GameWorld.extraSpawner.start(argB, argA, argC);
                break;
        }
    }

    /** A formation of up to 30 in rows of five, bouncing down the screen. */
    void launchFormation() {
        SpriteGroup group = GameWorld.spriteGroup;
        // Only the group.count members present after collect are set up; with none, the group
        // stays inactive.
        group.reset2();
        group.collect(Math.min(argA, 30));
        for (int i = 0; i < group.count; i++) {
            // Member i gets variant i, which fire turns into shot variant i % 3.
            group.members[i].setup(argB, 0, i);
            // Rows of five, 40 px apart across and 36 px down, so member 7 sits at offset (80,
            // 36).
            group.offsetX[i] = (i % 5) * 40;
            group.offsetY[i] = (i / 5) * 36;
        }
        group.core.setPosition(40, 40);
        group.syncMembers();
        group.updateBounds();
        group.spawn(40, 40, 0, 65536);
        // c is read by nibbles, so 0x231 gives burst type 1, gun type 3 and speed type 2. A zero
        // gun or speed nibble leaves that setting untouched.
        group.setupByType(argC & 0xf);
        if ((argC & 0xf0) != 0) {
            group.setGunType((argC >> 4) & 0xf);
        }
        if ((argC & 0xf00) != 0) {
            group.setSpeedType((argC >> 8) & 0xf);
        }
        group.active = group.count > 0;
    }

    /** A row of items moving as one box, bouncing down the screen. */
    void launchItems(ItemSpawner items) {
        items.resetItems();
        items.loadItems(Math.min(argA, 20));
        // Six items to a row, 44 px apart across and 40 px down, each starting with 1.0 each way
        // in 16.16.
        for (int i = 0; i < items.activeCount; i++) {
            items.items[i].setup(argB, 0, i);
            items.items[i].setPosition(30 + (i % 6) * 44, 40 + (i / 6) * 40);
            items.items[i].velX = 65536;
            items.items[i].velY = 65536;
        }
        // The box height rounds the rows up: 7 items give (7 + 5) / 6 = 2 rows, 80 px.
        items.setBounceBox(30, 40, 6 * 44, ((items.activeCount + 5) / 6) * 40);
        items.startBounce();
        // A zero spawn-mode or boost-pattern nibble skips that call.
        items.setGapPattern(argC & 0xf);
        if ((argC & 0xf0) != 0) {
            items.setSpawnMode((argC >> 4) & 0xf);
        }
        if ((argC & 0xf00) != 0) {
            items.setBoostPattern((argC >> 8) & 0xf);
        }
        items.active = items.activeCount > 0;
    }

    /** The enemies left after DURATION fall to the ground. */
    void retire() {
        for (int i = 0; i < count; i++) {
            if (actors[i].alive && actors[i].serial == serials[i]) {
                // timer is cleared first, then tracked survivors fall at 3.0 in 16.16.
                actors[i].timer = 0;
                FallMotion.launch(actors[i], 196608);
            }
        }
        if (type == FORMATION || type == ITEMS_A || type == ITEMS_B) {
            Actor[] list = type == FORMATION ? GameWorld.spriteGroup.members
                    : (type == ITEMS_A ? GameWorld.itemSpawnerA : GameWorld.itemSpawnerB).items;
            for (int i = 0; i < list.length; i++) {
                // Members in state 2 are left alone.
                if (list[i] != null && list[i].alive && list[i].state != 2) {
                    list[i].setPosition(list[i].posX, list[i].posY);
                    FallingMotion.startFall(list[i]);
                    if (type == FORMATION) {
                        // A formation member is handed to GameWorld.fallers and its slot is nulled
                        // so the group stops driving it; items stay in their spawner's array.
                        GameWorld.fallers.add(list[i]);
                        GameWorld.fallers.active = true;
                        list[i] = null;
                    }
                }
            }
        }
    }

    public void draw() {
        // Nothing is drawn before launch. Only group types are drawn here, because tracked actors
        // are drawn through their layer lists.
        if (!alive || !launched) {
            return;
        }
        if (type == FORMATION) {
            GameWorld.spriteGroup.render();
        } else if (type == ITEMS_A) {
            GameWorld.itemSpawnerA.render();
        } else if (type == ITEMS_B) {
            GameWorld.itemSpawnerB.render();
        } else if (type == SWARM) {
            GameWorld.swarmA.render();
        }
    }

    /** Takes the effect out of the chain. */
    public void release() {
        // Leaves the queued restart and the tracked slots in place; reset clears those.
        if (prev != null) {
            prev.next = next;
        }
        if (next != null) {
            next.prev = prev;
        }
        prev = null;
        next = null;
        alive = false;
    }
}
