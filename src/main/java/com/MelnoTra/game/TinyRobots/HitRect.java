/*
 * A plain box with no methods; callers set and read the four fields directly.
 */
package com.MelnoTra.game.TinyRobots;

/** A hit box: top-left corner and size in pixels. */
public class HitRect {
    public int x;
    public int y;
    public int width;
    public int height;
}
