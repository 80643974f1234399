/*
 * Moves a robot into a slot of GameWorld.slotManager through four phases kept in robot.bounds[10],
 * with the slot index in bounds[11]. enter() puts the robot in the drop phase and enterAt()
 * launches a tween toward the slot. updateDrop, called each tick, then attaches the robot when the
 * tween ends on a free slot, re-drops it into another slot, or sends it off the top, where it is
 * marked not alive.
 */
package com.MelnoTra.game.TinyRobots;

public class RobotDropper {
	
	//Enter Robot
    public static final void enter(Actor robot) {
    	TweenMotion.stopMotion (robot);
        robot.state = 5;
        robot.bounds [ALIGN_MODE] = DROP_PHASE;
    }
    
    //Assign Robot to Slot
    public static final void enterAt(Actor robot, int slotIndex, int force, int mode) {
    	// The target x is the slot's lane offset minus 24, and y is fixed at 294; the slot index
    	// is stored for the checks in updateDrop.
    	TweenMotion.launch (robot, (SlotManager.laneOffsets [slotIndex]) - 24, 294, force, mode);
        robot.bounds [SLOT_INDEX] = slotIndex;
    }
    
    //Update Robot Position
    public static final void updateDrop(Actor robot) {
        if (robot.bounds [ALIGN_MODE] == DROP_PHASE) {
        	TweenMotion.updateMotion (robot);
            // state 0 after updateMotion marks the end of the move; it is set back to 5 for the
            // next phase.
            if (robot.state == 0) {
                robot.state = 5;
                robot.bounds [ALIGN_MODE] = TARGET_PHASE;
            }
        } 
        else if (robot.bounds [ALIGN_MODE] == TARGET_PHASE) {
        	// A free slot (state 0) gets the robot attached. Otherwise findFreeSlot may give another
        	// slot to re-drop into slowly; a negative result sends the robot off upward.
        	if (GameWorld.slotManager.slots [robot.bounds [SLOT_INDEX]].state == 0) {
                robot.bounds [ALIGN_MODE] = SNAP_PHASE;
                GameWorld.slotManager.slots [robot.bounds [SLOT_INDEX]].occupant = robot;
                GameWorld.slotManager.slots [robot.bounds [SLOT_INDEX]].attach();
                robot.attachState = 2;
            } else {
                int newSlot = GameWorld.slotManager.findFreeSlot(robot.bounds [SLOT_INDEX]);
                if (newSlot >= 0) {
                	TweenMotion.stopMotion(robot);
                    robot.state = 5;
                    robot.bounds [ALIGN_MODE] = DROP_PHASE;
                    // The re-drop always uses force 1310 and mode 0.
                    enterAt(robot, newSlot, 1310, 0);
                } else {
                    robot.bounds [ALIGN_MODE] = DISCARD_PHASE;
                    robot.velX = 0;
                    robot.accelX = 0;
                    // Moves up at 98304 (1.5 pixels per tick), with accelY -13107 (0.2) speeding
                    // it up for stepAccelerated.
                    robot.velY = -98304;
                    robot.accelY = -13107;
                }
            }
        } 
        else if (robot.bounds [ALIGN_MODE] == SNAP_PHASE) {
            // Slot state 3 releases the robot, which then flies off upward like one that found no
            // slot.
            if (GameWorld.slotManager.slots [robot.bounds [SLOT_INDEX]].state == 3) {
                robot.attachState = 0;
                robot.bounds [ALIGN_MODE] = DISCARD_PHASE;
                robot.velX = 0;
                robot.accelX = 0;
                robot.velY = -98304;
                robot.accelY = -13107;
            }
        } 
        else if (robot.bounds [ALIGN_MODE] == DISCARD_PHASE) {
        	robot.stepAccelerated();
            // Once above the top edge, the robot is cleared and marked not alive.
            if (robot.posY < 0) {
                robot.state = 0;
                robot.alive = false;
            }
        }
    }

    /**
     * SLOT_INDEX and ALIGN_MODE are indices into robot.bounds; the others are the phase values
     * stored at ALIGN_MODE.
     */
    static final int SLOT_INDEX = 11;
    static final int DISCARD_PHASE = 3;
    static final int SNAP_PHASE = 2;
    static final int TARGET_PHASE = 1;
    static final int ALIGN_MODE = 10;
    static final int DROP_PHASE = 0;
}
