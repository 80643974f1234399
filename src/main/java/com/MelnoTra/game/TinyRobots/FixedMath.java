/*
 * Static holder for game-wide settings, random numbers, 16.16 fixed-point conversions and digit
 * drawing. drawNumber draws through engine, so engine must be set before any number is drawn.
 */
package com.MelnoTra.game.TinyRobots;

import java.util.Random;

/**
 * Shared game state and helpers: the engine handle, screen-mode offsets, progress flags, random
 * numbers, 16.16 fixed point and digit drawing.
 */
public class FixedMath {
    /** The engine, assigned when the game thread starts. */
    public static oms.GameEngine.Engine engine;

    /** 1 while the in-level pause menu is open. */
    public static int pauseState = 0;

    /** Highest level that may be played, 0 to 30. */
    public static int unlockedLevel = 0;

    /** Nonzero turns the ad toggling off. */
    public static int noAds = 0;

    /** 0 up to 480 px high, 1 up to 576, 2 larger (scaled). */
    public static int screenMode = 0;

    public static int drawOffsetY = 0;

    /** Vertical shift of the HUD and menu layouts for the screen mode. */
    public static int layoutOffsetY = 0;

    /** Height the view is laid out for. */
    public static int viewHeight = 480;

    static final Random rand = new Random();

    /** 0 to n - 1; 0 when n is not positive. */
    public static int random(int n) {
        return n > 0 ? rand.nextInt(n) : 0;
    }

    /**
     * Truncates toward zero: 1.5f gives 98304 and -0.5f gives -32768.
     */
    public static int toFixed(float value) {
        return (int) (value * 65536.0f);
    }

    /**
     * Values above 32767 or below -32768 overflow the shift.
     */
    public static int intToFixed(int value) {
        return value << 16;
    }

    /** Sine of a 16.16 angle in degrees, as 16.16. */
    public static int sin(int degrees) {
        // 90 << 16 gives 65536, that is 1.0.
        return (int) (Math.sin(Math.toRadians(degrees / 65536.0)) * 65536.0);
    }

    /**
     * Draws value with one sprite a digit, the last digit at x and the others spacing apart to its
     * left. count digits are drawn; mode 0 pads with zeros to count, mode 1 drops leading zeros.
     */
    public static void drawNumber(int[] digits, int value, int x, int y, int spacing, int count, int layer, int mode) {
        // The overloads fill in scale 1.0 and alpha 255.
        drawNumber(digits, value, x, y, spacing, count, layer, mode, 1.0f, (short) 255);
    }

    public static void drawNumber(int[] digits, int value, int x, int y, int spacing, int count, int layer, int mode, float scale) {
        drawNumber(digits, value, x, y, spacing, count, layer, mode, scale, (short) 255);
    }

    public static void drawNumber(int[] digits, int value, int x, int y, int spacing, int count, int layer, int mode, short alpha) {
        drawNumber(digits, value, x, y, spacing, count, layer, mode, 1.0f, alpha);
    }

    /**
     * Draws right to left by peeling off value % 10. For 407 with count 5, mode 1 draws 7, 0, 4
     * and stops, while mode 0 adds two zeros. Digits beyond count are dropped, so 1234 with count
     * 3 shows 234. digits needs entries 0 to 9.
     */
    static void drawNumber(int[] digits, int value, int x, int y, int spacing, int count, int layer, int mode, float scale, short alpha) {
        if (value < 0) {
            value = 0;
        }
        for (int i = 0; i < count; i++) {
            // A leading zero stops mode 1, but the ones digit is always drawn.
            if (mode == 1 && i > 0 && value == 0) {
                break;
            }
            int handle = engine.graphics().drawScaled(digits[value % 10], x - i * spacing, y, layer, 0.0f, scale);
            // 255 is the default alpha, so setAlpha is skipped for it.
            if (handle != -1 && alpha != 255) {
                engine.sprites.setAlpha(handle, alpha);
            }
            value /= 10;
        }
    }
}
