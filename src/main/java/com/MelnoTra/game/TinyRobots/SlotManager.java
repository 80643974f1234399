/*
 * Keeps three fixed lanes at x 40, 160 and 280 for enemy spawns. findFreeSlot finds a lane in
 * state 0, searching from a given start. The static activeCount is rebuilt on each reset, refresh
 * or tick pass as the number of lanes not in state 3.
 */
package com.MelnoTra.game.TinyRobots;

// 3 fixed lanes for the enemy-spawn system: per-lane state drives whether the lane can accept a new robot.
public class SlotManager
{
    final Lane[] slots;

    static final int[] laneOffsets = {40, 160, 280};

    public static int activeCount = 0;

    SlotManager()
    {
        slots = new Lane[]
        {
            new Lane(0), new Lane(1), new Lane(2)
        };

        for (int laneIdx = 0; laneIdx < 3; laneIdx++)
        {
            slots[laneIdx].laneX = laneOffsets[laneIdx];
        }

        resetSlots();
    }

    /**
     * start must be 0..2; the search wraps, so start 2 checks lanes 2, 0, 1. Returns -1 if none is
     * in state 0.
     */
    int findFreeSlot(int start)
    {
        int found;
        found = -1;

        for (int tries = 0; tries < 3; tries++)
        {
            if (slots[start].state == 0)
            {
                found = start;
                break;
            }

            if (++start >= 3)
            {
                start = 0;
            }
        }

        return found;
    }

    void resetSlots()
    {
        int i = 0;
        activeCount = 0;

        for (; i < 3; i++)
        {
            // Every lane is reset first and then counted, so the count reflects the reset states.
            slots[i].reset();

            if (slots[i].state != 3)
            {
                ++activeCount;
            }
        }
    }

    void refreshSlots()
    {
        int i = 0;
        activeCount = 0;

        for (; i < 3; i++)
        {
            // Unlike resetSlots, lanes in state 3 are left untouched here.
            if (slots[i].state != 3)
            {
                slots[i].reset();
                ++activeCount;
            }
        }
    }

    void tickSlots()
    {
        int i = 0;
        activeCount = 0;

        for (; i < 3; i++)
        {
            slots[i].update();

            if (slots[i].state != 3)
            {
                ++activeCount;
            }
        }
    }

    void renderSlots()
    {
        for (int i = 0; i < 3; i++)
        {
            slots[i].draw();
        }
    }
}
