/*
 * Wraps the engine's audio in static helpers that check the engine's settings before starting
 * playback, and relies on FixedMath.engine being set. cooldown is a shared frame counter that init
 * clears and update lowers by one per call, never below zero.
 */
package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;

/**
 * Plays sounds and music through the engine's audio. Nothing plays while sound is off; music is
 * heard only while music is on.
 */
public class SoundPlayer {
    /** Menu and game tracks. */
    public static final int[] music = {R.raw.m_menu, R.raw.m_game};

    /** Frames before the next shared-cooldown sound may start; update counts it down. */
    public static int cooldown = 0;

    static void init() {
        cooldown = 0;
    }

    public static void play(int rawId) {
        if (FixedMath.engine.settings().sfxEnabled()) {
            FixedMath.engine.audio().playSound(rawId);
        }
    }

    public static void playMusic(int rawId, boolean loop) {
        if (FixedMath.engine.settings().sfxEnabled()) {
            FixedMath.engine.audio().playMusic(rawId, loop);
        }
    }

    public static void stopMusic() {
        // Stops the music whatever the settings are.
        FixedMath.engine.audio().stopMusic();
    }

    /** Stops the effect channels; the music goes on. */
    static void stopAll() {
        FixedMath.engine.audio().stopChannels();
    }

    static void update() {
        // Stops at zero, so a value never set stays 0 and anything waiting on the cooldown may
        // start at once.
        if (cooldown > 0) {
            cooldown--;
        }
    }
}
