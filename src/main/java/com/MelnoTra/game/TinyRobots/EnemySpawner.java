/*
 * Runs the enemy robot list: a doubly linked chain of at most 5 robots taken from the GameWorld
 * pool, newest at head. spawnTick counts down pauseTimer, then spawnTimer. When both are done, it
 * picks a free lane from GameWorld.slotManager, places a new robot at one of three off-screen
 * spots and hands it to RobotDropper. update then steps each robot whose delay has run out and
 * unlinks and recycles dead ones. ItemSpawner can also hand robots over through addItem, and
 * configure sets spawn pacing from a difficulty level.
 */
package com.MelnoTra.game.TinyRobots;

// Enemy-spawner tick: each frame it (optionally) spawns one new robot off-screen
// that drops into a free lane. State (active list, spawn timers, delay config) is per-instance.
public class EnemySpawner extends GameComponent
{
    /**
     * Only head gives access to the list, so every insert and removal must keep it pointing at the
     * first robot.
     */
    Actor head;      // Active-enemy list head (next/prev links).

    /**
     * Number of linked robots. acquireItem and addItem refuse to go past 5.
     */
    int count;

    int spawnTimer;  // Ticks until next enemy spawn attempt.

    int minDelay;    // Minimum spawn-timer value.
    int delayRange;  // Variance added on top of minDelay for the next spawn.

    EnemySpawner()
    {
        resetState();
    }

    void resetState() // Clear list and disable spawning.
    {
        active = false;
        count = 0;
        head = null;
        minDelay = 500;
        delayRange = 500;
        spawnTimer = 0;
    }

    public final void spawnFromSide(int lane, int delay) // Spawns a robot at a random off-screen edge, heading for the given lane after a delay.
    {
        // Lanes outside 0..2 are ignored before a pooled robot is taken, so nothing is consumed on
        // bad input.
        if (lane < 0 || lane > 2)
        {
            return;
        }
        Actor robot = acquireItem();
        if (robot != null)
        {
            robot.setup(Actor.ROBOT, 0, 0);
            robot.fireEnabled = 0;

            switch (FixedMath.random(3))
            {
                // The three spots are past the left edge, above the top and past the right edge,
                // with a random spread along that edge.
                case 0:
                    robot.setPosition(-50, 200 + FixedMath.random(100));
                    break;

                case 1:
                    robot.setPosition(120 + FixedMath.random(80), -50);
                    break;

                case 2:
                    robot.setPosition(530, 200 + FixedMath.random(100));
            }

            RobotDropper.enter(robot);
            RobotDropper.enterAt(robot, lane, 655, 0);
            // The robot waits this many ticks before update starts moving it.
            robot.delay = delay;
        }
    }

    final void removeItem(Actor item)
    {
        --count;

        // head is moved off the item before unlinking, or the list would start at a removed robot.
        if (head == item)
        {
            head = item.next;
        }

        Actor.unlink(item);
        GameWorld.recycleRobot(item);
    }

    void configure(boolean enable, int difficulty)
    {
        // Each level sets the base delay and the random extra for the next spawn. Unknown levels
        // use 500 and 300, which differ from resetState's 500 and 500.
        active = enable;

        switch (difficulty)
        {
            case 1:
                minDelay = 300;
                delayRange = 500;
                break;

            case 2:
                minDelay = 300;
                delayRange = 300;
                break;

            case 3:
                minDelay = 200;
                delayRange = 250;
                break;

            case 4:
                minDelay = 150;
                delayRange = 200;
                break;

            case 5:
                minDelay = 100;
                delayRange = 200;
                break;

            case 6:
                minDelay = 100;
                delayRange = 100;
                break;

            case 7:
                minDelay = 100;
                delayRange = 50;
                break;

            case 8:
                minDelay = 50;
                delayRange = 100;
                break;

            case 9:
                minDelay = 50;
                delayRange = 50;
                break;

            default:
                minDelay = 500;
                delayRange = 300;
        }

        // Caps a pending countdown so a harder level takes effect at once. Example: timer at 450,
        // level 3 sets it to 200.
        if (active && spawnTimer > minDelay)
        {
            spawnTimer = minDelay;
        }

        if (!active)
        {
            // next is read before removeItem, because removal relinks the current robot.
            for (Actor next, robot = head; robot != null; robot = next)
            {
                next = robot.next;

                if (pauseTimer > 0)
                {
                    removeItem(robot);
                }
            }
        }
    }

    final Actor acquireItem()
    {
        Actor item;

        // Returns null when the list is full or the pool has none; either way count and the list
        // are unchanged.
        if (count >= 5)
        {
            item = null;
        }
        else
        {
            item = GameWorld.acquireRobot();

            if (item == null)
            {
                item = null;
            }
            else
            {
                ++count;

                // New robots are pushed at the front, so prev of head is always null.
                if (head == null)
                {
                    item.prev = null;
                    item.next = null;
                    head = item;
                }
                else
                {
                    item.prev = null;
                    item.next = head;
                    head.prev = item;
                    head = item;
                }
            }
        }

        return item;
    }

    final boolean addItem(Actor item)
    {
        boolean added;

        if (count >= 5)
        {
            added = false;
        }
        else
        {
            int lane;

            // The lane search starts at a random lane. If all three are busy, a random lane is
            // used anyway, whereas spawnTick skips spawning in that case.
            if ((lane = GameWorld.slotManager.findFreeSlot(FixedMath.random(3))) < 0)
            {
                lane = FixedMath.random(3);
            }

            ++count;

            if (head == null)
            {
                item.prev = null;
                item.next = null;
                head = item;
            }
            else
            {
                item.prev = null;
                item.next = head;
                head.prev = item;
                head = item;
            }

            // The robot keeps its existing setup and position; only firing is turned off and the
            // drop is restarted toward the lane.
            item.fireEnabled = 0;
            RobotDropper.enter(item);
            RobotDropper.enterAt(item, lane, 655, 0);
            added = true;
        }

        return added;
    }

    @Override
    public void reset()
    {
        // Robots are marked dead before removal, so anything still holding them sees them as gone.
        for (Actor next, robot = head; robot != null; robot = next)
        {
            next = robot.next;
            robot.alive = false;
            removeItem(robot);
        }

        resetState();
    }

    @Override
    public void update()
    {
        spawnTick();

        for (Actor next, robot = head; robot != null; robot = next)
        {
            next = robot.next;

            // Robots still waiting on their delay are not updated, so they stay frozen where
            // spawnFromSide placed them.
            if (robot.delay > 0)
            {
                robot.delay = robot.delay - 1;
            }

            // The drop steering runs before the robot's own update in each tick.
            if (robot.delay == 0)
            {
                RobotDropper.updateDrop(robot);
                robot.update();

                if (!robot.alive)
                {
                    removeItem(robot);
                }
            }
        }
    }

    @Override
    public void render()
    {
        if (count > 0)
        {
            for (Actor next, robot = head; robot != null; robot = next)
            {
                next = robot.next;
                robot.draw();
            }
        }
    }

    // Per-frame spawn-timer tick: when ready, picks a free lane and spawns a fresh robot off-screen.
    void spawnTick()
    {
        if (!active)
        {
            return;
        }

        // pauseTimer takes priority, so the spawn countdown stays frozen while a pause runs.
        if (pauseTimer > 0)
        {
            --pauseTimer;
        }
        else if (spawnTimer > 0)
        {
            --spawnTimer;
        }
        else
        {
            // The timer is rearmed before the lane check, so a failed attempt still waits a full
            // delay. Example: level 9 gives 50 plus random(50).
            spawnTimer = minDelay + FixedMath.random(delayRange);

            int lane;

            if ((lane = GameWorld.slotManager.findFreeSlot(FixedMath.random(3))) < 0)
            {
                ;
            }
            else
            {
                Actor r;

                if ((r = acquireItem()) != null)
                {
                    r.setup(Actor.ROBOT, 0, 0);
                    r.fireEnabled = 0;
                    RobotDropper.enter(r);

                    switch (FixedMath.random(3))
                    {
                        case 0:
                            r.setPosition(-50, 200 + FixedMath.random(100));
                            break;

                        case 1:
                            r.setPosition(120 + FixedMath.random(80), -50);
                            break;

                        case 2:
                            r.setPosition(530, 200 + FixedMath.random(100));
                    }

                    RobotDropper.enterAt(r, lane, 655, 0);
                }
            }
        }
    }
}
