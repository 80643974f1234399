package com.MelnoTra.game.TinyRobots;

/**
 * Object pool for lightweight enemy robots.
 * Instances are allocated once at construction; free slots are tracked
 * by a circular index stack. Enemies are pulled from the free list when
 * spawned and returned to it when they finish.
 */
public class RobotPool {

    /** Pre-allocated robot instances. */
    public EnemyRobot[] robots;
    /** Total pool capacity (constant after construction). */
    public int size;
    /**
     * Circular free-slot stack. Indices into {@code robots}.
     * Valid entries live in [0, count) starting at {@code head}.
     */
    public int[] freeSlots;
    /** Start of the valid free-slot region in the circular stack. */
    public int head;
    /** Number of free slots currently available. */
    public int count;

    /**
     * Every robot is allocated here once, and reset() marks all indices free in order 0..size-1.
     */
    public RobotPool( int capacity ) {
        this.size = capacity;
        robots = new EnemyRobot[size];
        for (int i = 0; i < size; i++) {
            robots[i] = new EnemyRobot();
        }
        freeSlots = new int[size];
        reset();
    }

    /**
     * Checks all active robots against a rectangular hit-box, explodes the
     * ones that overlap it and returns the total damage they deal.
     */
    public final int hitAll( int x, int y, int w, int h ) {
        int damage = 0;
        for (int i = 0; i < size; i++) {
            // Only active robots in phase 0 can be hit, and each one hit adds its damage to the
            // total.
            if ( robots[i].active && robots[i].phase == 0 ) {
                if ( robots[i].overlaps( x, y, w, h ) ) {
                    robots[i].explode();
                    damage += robots[i].damage;
                }
            }
        }
        return damage;
    }

    /** Overload that takes a HitRect object for the hit-box. */
    public final int hitAll( HitRect rect, int offsetX, int offsetY ) {
        int damage = 0;
        // The rect origin is shifted by the offset, and its width and height pass through
        // unchanged.
        int x = rect.x + offsetX;
        int y = rect.y + offsetY;
        int w = rect.width;
        int h = rect.height;
        for (int i = 0; i < size; i++) {
            if ( robots[i].active && robots[i].phase == 0 ) {
                if ( robots[i].overlaps( x, y, w, h ) ) {
                    robots[i].explode();
                    damage += robots[i].damage;
                }
            }
        }
        return damage;
    }

    /**
     * Claims a free slot and starts a new enemy robot there.
     * @return The spawned robot, or null if no free slot is available.
     */
    public final EnemyRobot spawn( int kind, int cx, int cy, int direction, int variant ) {
        // Returns null when every slot is in use.
        if ( count <= 0 ) return null;
        // Free indices form a ring: spawn takes from head and release appends at head+count.
        // Example: size 4, head 3 gives head 0 after this spawn.
        EnemyRobot robot = robots[freeSlots[head]];
        robot.start( kind, cx, cy, direction, variant );
        head++;
        if ( head >= size ) head = 0;
        count--;
        if ( count < 0 ) count = 0;
        return robot;
    }

    /** Marks all robots as dead and resets the free-slot stack. */
    public void reset() {
        for (int i = 0; i < size; i++) {
            robots[i].active = false;
            freeSlots[i] = i;
        }
        head  = 0;
        count = size;
    }

    /** Returns a slot to the free list so it can be reused. */
    public final void release( int index ) {
        // The tail is wrapped once, which is enough because head < size and count <= size.
        // Example: size 8, head 6, count 3 gives tail 9, then 1. Each index should go back only
        // once per spawn, or count can exceed size.
        int tail = head + count;
        robots[index].flags = 0;
        robots[index].active = false;
        if ( tail >= size ) tail -= size;
        freeSlots[tail] = index;
        count++;
    }

    /** Advances all robots by one tick; releases any that finish. */
    public final void tickAll() {
        for (int i = 0; i < size; i++) {
            robots[i].tick();
            // Flag bits 0 or 1 mark a finished robot. release() clears flags, so it is not
            // released again next tick.
            if ( (robots[i].flags & 3) > 0 ) release( i );
        }
    }

    /** Draws all robots. */
    public final void drawAll() {
        for (int i = 0; i < size; i++) robots[i].draw();
    }
}
