/*
 * Builds a bare Engine with no game thread and points FixedMath.engine at it. The tests then call
 * SoundPlayer and FixedMath.drawNumber directly and read the outcome from the engine's recorded
 * audio and from its last presented frame.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evnotia.TinyRobotshz.R;

import oms.GameEngine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SoundPlayer's rules and FixedMath's digit drawing, on an engine of their own. */
@RunWith(RobolectricTestRunner.class)
public class SoundAndDigitsTest {
    /**
     * Image ids indexed by digit: drawNumber draws digit d with digits[d], and the tests look each
     * digit up by that id.
     */
    static final int[] digits = ScoreHud.infoIcons;
    Engine engine;

    @Before
    public void engine() {
        // The arguments give 3 audio channels, room for 64 sprites per frame and 16 queued input
        // events.
        engine = new Engine(RuntimeEnvironment.getApplication(), 3, 64, 16);
        // present() throws Engine.Stopped unless the loop is running, so the digit test needs
        // this.
        engine.loop().setRunning(true);
        // The game's code reaches the engine through this static, so it must point at the fresh
        // engine.
        FixedMath.engine = engine;
    }

    @Test
    public void nothingPlaysWhileSoundIsOff() {
        SoundPlayer.play(R.raw.a_btn);
        assertEquals(R.raw.a_btn, engine.audio().lastSound());
        engine.settings().setSfxEnabled(false);
        // With sound off, neither the effect nor the track reaches the engine. lastSound keeps
        // a_btn, and music() stays -1 even though musicEnabled is still on.
        SoundPlayer.play(R.raw.a_pfire);
        SoundPlayer.playMusic(SoundPlayer.music[1], true);
        assertEquals(R.raw.a_btn, engine.audio().lastSound());
        assertEquals(-1, engine.audio().music());
    }

    @Test
    public void updateCountsTheCooldownDownToZero() {
        // Three updates from 2 end at 0, not -1, because the count stops at zero.
        SoundPlayer.cooldown = 2;
        SoundPlayer.update();
        SoundPlayer.update();
        SoundPlayer.update();
        assertEquals(0, SoundPlayer.cooldown);
    }

    @Test
    public void stopAllStopsTheChannelsButNotTheMusic() {
        SoundPlayer.playMusic(SoundPlayer.music[1], true);
        // Channel 1 is set on the engine directly, so stopAll must clear channels that SoundPlayer
        // did not start.
        engine.audio().playOnChannel(1, R.raw.a_ufoget);
        SoundPlayer.stopAll();
        assertEquals(-1, engine.audio().channel(1));
        assertEquals(R.raw.m_game, engine.audio().music());
    }

    @Test
    public void digitsEndAtXAndPadWithZerosOnlyInMode0() {
        // refresh empties the sprite list; present copies it to the shown frame that position
        // reads.
        engine.graphics().refresh();
        // Value 5 in three places with mode 0: the 5 ends at x 100, and padding zeros sit 10 px
        // apart to its left, the first at 90.
        FixedMath.drawNumber(digits, 5, 100, 50, 10, 3, 0, 0);
        engine.present();
        assertArrayEquals(new int[] {100, 50}, engine.position(digits[5]));
        assertArrayEquals(new int[] {90, 50}, engine.position(digits[0]));

        engine.graphics().refresh();
        FixedMath.drawNumber(digits, 5, 100, 50, 10, 3, 0, 1);
        engine.present();
        // Mode 1 draws no padding zeros.
        assertNull(engine.position(digits[0]));

        // Only the last count digits of a longer number are drawn.
        engine.graphics().refresh();
        // 12345 in three places keeps 345: the 5 at 100, the 4 at 90 and the 3 at 80, while the 2
        // is never drawn.
        FixedMath.drawNumber(digits, 12345, 100, 50, 10, 3, 0, 1, 2.0f);
        engine.present();
        assertArrayEquals(new int[] {80, 50}, engine.position(digits[3]));
        assertNull(engine.position(digits[2]));
    }
}
