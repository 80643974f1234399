/*
 * Holds the best score in one static field, read and written by SaveData.
 */
package com.MelnoTra.game.TinyRobots;

/** The best score so far; SaveData keeps it. */
public class HighScores {
    public static int best = 0;
}
