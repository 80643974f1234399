/*
 * Static arrays of drawable ids, each listed in playing order, so an array's length is its frame
 * count; nothing here changes at run time.
 */
package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;

/** Frame tables of the shots (EnemyRobot) and of the explosions. */
public class Frames {
    /**
     * Five frames.
     */
    static final int[] missile = {R.drawable.act_missile00, R.drawable.act_missile01, R.drawable.act_missile02,
            R.drawable.act_missile03, R.drawable.act_missile04};
    /**
     * Eight frames.
     */
    static final int[] blast = {R.drawable.act_boom00, R.drawable.act_boom01, R.drawable.act_boom02, R.drawable.act_boom03,
            R.drawable.act_boom04, R.drawable.act_boom05, R.drawable.act_boom06, R.drawable.act_boom07};
    /** Rows: DUAL, QUAD. */
    static final int[][] enemyShot = {{R.drawable.act_ghostbullet100, R.drawable.act_ghostbullet101},
            {R.drawable.act_ghostbullet102, R.drawable.act_ghostbullet103}};
    /**
     * Same row order as enemyShot, with four frames for each row.
     */
    static final int[][] enemyShotBurst = {
            {R.drawable.act_ghostbullet104, R.drawable.act_ghostbullet105, R.drawable.act_ghostbullet106, R.drawable.act_ghostbullet107},
            {R.drawable.act_ghostbullet108, R.drawable.act_ghostbullet109, R.drawable.act_ghostbullet10a, R.drawable.act_ghostbullet10b}};
    static final int[] bulletBurst = {R.drawable.act_userbullet01, R.drawable.act_userbullet02, R.drawable.act_userbullet03,
            R.drawable.act_userbullet04};
    /**
     * Seven frames; bossShotBurst below has four.
     */
    static final int[] bossShot = {R.drawable.act_boss02bullet00, R.drawable.act_boss02bullet01, R.drawable.act_boss02bullet02,
            R.drawable.act_boss02bullet03, R.drawable.act_boss02bullet04, R.drawable.act_boss02bullet05, R.drawable.act_boss02bullet06};
    static final int[] bossShotBurst = {R.drawable.act_boss02bulletboom00, R.drawable.act_boss02bulletboom01,
            R.drawable.act_boss02bulletboom02, R.drawable.act_boss02bulletboom03};
    /** The big smoke burst of a boss. */
    static final int[] smoke = {R.drawable.act_boss01smoke00, R.drawable.act_boss01smoke01, R.drawable.act_boss01smoke02,
            R.drawable.act_boss01smoke03, R.drawable.act_boss01smoke04, R.drawable.act_boss01smoke05, R.drawable.act_boss01smoke06,
            R.drawable.act_boss01smoke07, R.drawable.act_boss01smoke08, R.drawable.act_boss01smoke09, R.drawable.act_boss01smoke0a,
            R.drawable.act_boss01smoke0b};
}
