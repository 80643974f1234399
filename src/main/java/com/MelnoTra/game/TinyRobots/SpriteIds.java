/*
 * Groups the drawable ids of the player's robot into static frame tables indexed by animation
 * frame.
 */
package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;

/** Frame tables of the player's robot. */
public class SpriteIds {
    /**
     * Indices 0 to 2.
     */
    static final int[] walkFrames = {R.drawable.act_usermachine00, R.drawable.act_usermachine01, R.drawable.act_usermachine02};
    /** Turret frames 0..5, stepped by the distance travelled. */
    static final int[] turretFrames = {R.drawable.act_usermachine03, R.drawable.act_usermachine04, R.drawable.act_usermachine05,
            R.drawable.act_usermachine06, R.drawable.act_usermachine07, R.drawable.act_usermachine08};
    /**
     * A single frame, so any index into it other than 0 is out of range.
     */
    static final int[] muzzleFlash = {R.drawable.act_usermachine09};
    static final int[] stunFrames = {R.drawable.act_usermachine0a, R.drawable.act_usermachine0b, R.drawable.act_usermachine0c,
            R.drawable.act_usermachine0d};
    /**
     * 4, taken from the table so it follows the table's length.
     */
    static final int stunFrameCount = stunFrames.length;
    /**
     * Seven frames, indices 0 to 6.
     */
    static final int[] deathFrames = {R.drawable.act_02usermachine00, R.drawable.act_02usermachine01, R.drawable.act_02usermachine02,
            R.drawable.act_02usermachine03, R.drawable.act_02usermachine04, R.drawable.act_02usermachine05,
            R.drawable.act_02usermachine06};
    /** The loose turret swaying through 8 frames as the robot dies. */
    static final int[] deathTurretFrames = {R.drawable.act_02usermachine08, R.drawable.act_usermachine03, R.drawable.act_usermachine04,
            R.drawable.act_usermachine05, R.drawable.act_02usermachine08, R.drawable.act_usermachine06, R.drawable.act_usermachine07,
            R.drawable.act_usermachine08};
    /** Sand thrown up behind the wheels: five dust frames. */
    static final int[] sand = {R.drawable.act_boss01smoke00, R.drawable.act_boss01smoke01, R.drawable.act_boss01smoke02,
            R.drawable.act_boss01smoke03, R.drawable.act_boss01smoke04};
}
