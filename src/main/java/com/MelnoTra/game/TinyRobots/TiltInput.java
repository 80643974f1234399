package com.MelnoTra.game.TinyRobots;

// Tilt input: translates accelerometer samples (sensor mode) or touch deltas (touch mode)
// into a single per-frame player-movement delta in 16.16 fixed-point.
public final class TiltInput
{
    /**
     * 117964 is about 1.8 in 16.16.
     */
    static int sensitivity = 117964;

    static float tiltValue = 0.0f;    // Latest accelerometer reading; sign + magnitude encode tilt direction + amount.

    static int sensorReady = 0;       // Set to 0 when a fresh sample is needed; flipped to 1 after sample stored.

    int[] history = new int[20];

    int mode = 0;                     // 0 = touch mode, 1 = sensor mode.

    TiltInput()
    {
    }

    void resetState()                 // Clear input history and switch back to touch mode.
    {
        mode = 0;

        for (int i = 0; i < 20; i++)
        {
            history[i] = 0;
        }
    }

    void setMode(int tilt)            // Pick sensor mode (1) or touch mode (anything else).
    {
        if (tilt == 1)
        {
            mode = 1;
            resetSensor();
        }
        else
        {
            mode = 0;
            resetState();
        }
    }

    int sampleInput(int posFixed)     // Top-level dispatcher: run the active mode's sampler against posFixed.
    {
        return mode == 1 ? sampleSensor(posFixed) : sampleTouch(posFixed);
    }

    void resetSensor()                // Wipe sensor mode: clear tilt value, ready flag, history.
    {
        sensorReady = 0;
        tiltValue = 0.0f;

        for (int i = 0; i < 20; i++)
        {
            history[i] = 0;
        }
    }

    int sampleTouch(int posFixed)     // Touch mode: snap input offset to the latest tap point and accumulate the per-press touch delta.
    {
        if (FixedMath.engine.input().isTouchDown())
        {
            history[0] = FixedMath.engine.input().getTouchDownX();
        }

        if (FixedMath.engine.input().isTouchMove())
        {
            // Shift binds looser than minus, so this is (dragX - last) << 16, the pixels dragged
            // since the last sample in 16.16.
            posFixed = (FixedMath.engine.input().getTouchMoveX() - history[0] << 16) + posFixed;
            history[0] = FixedMath.engine.input().getTouchMoveX();
        }

        return posFixed;
    }

    final void computeTilt()          // Latches a fresh X-axis tilt sample into history[0] in fixed-point, scaled by sensitivity.
    {
        float a = tiltValue < 0.0f ? -tiltValue : tiltValue;
        // Squares the tilt but keeps its sign, so small tilts count far less.
        this.history[0] = (int)(a * tiltValue * 65536.0F);
        // Shifting first keeps the product in int range. Tilt 2.0 gives 262144, >> 8 gives 1024,
        // and times (32768 + 117964) >> 8 = 588 gives 602112, later clamped to 249036.
        this.history[0] = (this.history[0] >> 8) * ((32768 + this.sensitivity) >> 8);
        this.sensorReady = 0;
        // Dead zone of ±0.2 in 16.16. Output is limited to about ±3.8.
        if (this.history[0] > -13107.2F && this.history[0] < 13107.2F)
        {
            this.history[0] = 0;
        }
        else if (this.history[0] > 249036)
        {
            this.history[0] = 249036;
        }
        else if (this.history[0] < -249036)
        {
            this.history[0] = -249036;
        }

    }

    int sampleSensor(int posFixed)    // Sensor mode: latch a fresh tilt, clear ready, return posFixed moved by the tilt.
    {
        this.computeTilt();
        // Positive tilt lowers the returned position. history[0] is zeroed so a reading is used only
        // once.
        final int newPosFixed = posFixed - this.history[0];
        this.history[0] = 0;
        return newPosFixed;
    }
}
