/*
 * Drives level selection across two screens: phase 0 shows the page menu and phase 1 the level
 * grid of a page. poll blocks, switching between the two, until a level index is chosen or the
 * page menu returns -1.
 */
package com.MelnoTra.game.levels;

import com.MelnoTra.game.TinyRobots.FixedMath;

public class Sequencer {
	public static final LevelSelectMenu pageMenu = new LevelSelectMenu();
	public static final LevelSelect levelGrid = new LevelSelect();
	
	public int phase;
	
	
	public Sequencer() {
		phase = 0;
		seek(0, FixedMath.unlockedLevel);
	}
	
	public int poll() {
		boolean done = false;
		int result = -1;
		
		while (!done) {
			int selection;
			
			switch(phase){
				case 0:
					selection = pageMenu.show();
					if (selection == -1) {
						done = true;
						result = -1;
					} else {
						levelGrid.enter(1, selection);
						phase = 1;
						result = -1;
					}
					break;
					
				case 1:	
					selection = levelGrid.select();
					// a negative selection encodes the page to go back to
					if (selection < 0) {
						phase = 0;
						// For example, -2 returns to the page that begins at level 15, since (2 -
						// 1) * 15 = 15.
						selection = (-selection - 1) * 15;
						pageMenu.jumpToPage(1, selection);
						result = -1;
					} else {
						result = selection;
						done = true;
					}
			}
		}
		
		return result;
	}
	
	public void seek(int mode, int index) {
		if (mode == 0) {
			phase = 0;
			pageMenu.jumpToPage(0, index);
		} else {
			phase = 1;
			levelGrid.enter(0, index / 15);
		}
	}
}
