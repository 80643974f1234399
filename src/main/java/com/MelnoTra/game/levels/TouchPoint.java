/*
 * A plain record with no methods; its fields are set and read directly within the levels package.
 */
package com.MelnoTra.game.levels;

/** One recorded touch: position and the frame time it was taken at. */
class TouchPoint {
	int x;
	int y;
	int time;
}
