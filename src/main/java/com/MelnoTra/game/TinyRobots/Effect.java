package com.MelnoTra.game.TinyRobots;

/**
 * A scripted wave. The pool holds one effect of each type, indexed as the level scripts name
 * them. runScript starts it with three arguments after its delay; it stays alive while its wave
 * lasts, so the script's next time step waits for it.
 */
public class Effect {
    /** ActorFactory wave: a = count, b = actor kind, c = wave speed id. */
    static final int WAVE = 0;

    public static final Effect[] pool = new Effect[] {new Effect(WAVE)};

    final int type;
    public Effect next;
    Effect prev;
    public int delay;
    public boolean alive;
    boolean launched;
    int argA, argB, argC;

    Effect(int type) {
        this.type = type;
    }

    public void reset() {
        next = null;
        prev = null;
        delay = 0;
        alive = false;
        launched = false;
    }

    /** Puts e in the chain just before this one. */
    public void link(Effect e) {
        e.prev = prev;
        e.next = this;
        if (prev != null) {
            prev.next = e;
        }
        prev = e;
    }

    public void start(int a, int b, int c) {
        argA = a;
        argB = b;
        argC = c;
        alive = true;
        launched = false;
    }

    public void update() {
        if (!alive) {
            return;
        }
        if (delay > 0) {
            delay--;
            return;
        }
        if (!launched) {
            launched = true;
            launch();
            return;
        }
        switch (type) {
            case WAVE:
                alive = Actor.backLayer.count > 0;
                break;
        }
    }

    void launch() {
        switch (type) {
            case WAVE:
                // Spread across the screen from the top, one after another.
                for (int i = 0; i < argA; i++) {
                    int x = 40 + (i * 97) % 240;
                    Actor a = ActorFactory.spawn(argC, argB, 0, x, -30, 30, i, 65536, i * 40);
                    Actor.backLayer.add(a);
                }
                Actor.backLayer.active = true;
                break;
        }
    }

    public void draw() {
    }

    /** Takes the effect out of the chain. */
    public void release() {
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
