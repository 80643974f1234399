/*
 * Holds the in-game HUD state and mirrors the player into it each frame. updateHud copies fire
 * mode and health from GameWorld.player, drives the prop icon's blink near the end of a fire mode
 * and turns touches on the menu button into a pause request. drawHud then draws the popups, prop
 * icon, lives row, score digits and button from that state, so updateHud should run before drawHud
 * in a frame. addScore is the single entry for gaining points and spawns a matching popup at the
 * given spot.
 */
package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;
import com.MelnoTra.game.levels.MenuButton;

// Core-gameplay HUD: score tally, prop-icon readout, lives indicator, plus the menu button. Owns its own ScorePopups + MenuButton.
public class ScoreHud
{
    public int score;

    public int fireMode;

    public int lives;

    /**
     * Only ever grows within a game, so lost lives still show as empty icons.
     */
    int maxLives;

    public final MenuButton button;

    public final ScorePopups scoreDisplay;

    int frameIndex;

    /**
     * 0 shows the prop icon and 1 hides it; drawHud reads it.
     */
    int blinkPhase;

    final static int[] propIcons = {R.drawable.act_prop01, R.drawable.act_prop02, R.drawable.act_prop03, R.drawable.act_prop04};

    final static int[] infoIcons = {R.drawable.act_gameinf04, R.drawable.act_gameinf05, R.drawable.act_gameinf06, R.drawable.act_gameinf07, R.drawable.act_gameinf08, R.drawable.act_gameinf09, R.drawable.act_gameinf0a, R.drawable.act_gameinf0b, R.drawable.act_gameinf0c, R.drawable.act_gameinf0d};

    public ScoreHud()
    {
        this.button = new MenuButton();

        this.scoreDisplay = new ScorePopups(12);

        this.init();
    }

    void init()
    {
        this.score = 0;
        this.fireMode = 0;
        this.lives = 3;
        this.maxLives = 3;

        this.button.setFrames(R.drawable.act_gameinf01, R.drawable.act_mainmenu08, R.drawable.act_gameinf01, 0);
        this.button.setPosition(275, FixedMath.layoutOffsetY - 7, 50, 50, 25, 25);
        this.button.alpha = 3;

        this.scoreDisplay.reset();
    }

    public final void addScore(int idx, int px, int py)
    {
        // Indices outside 0..10 are ignored, which keeps ScorePopups.points and the popup frames
        // in range.
        if (idx < 11 && idx >= 0)
        {
            score += ScorePopups.points[idx];
            this.scoreDisplay.add(ScorePopups.popupImages, px, py, 20, idx, idx + 1, 3);
        }
    }

    void updateHud()
    {
        this.scoreDisplay.update();
        // fireMode indexes propIcons in drawHud, so it must stay within 0..3.
        this.fireMode = GameWorld.player.fireMode;
        this.lives = GameWorld.player.health;

        if (this.lives > this.maxLives)
        {
            this.maxLives = this.lives;
        }

        // Once modeTimer passes modeDurations[fireMode] - 100, the prop icon blinks. Phase 1 hides it,
        // and the phase flips every 6 frames.
        if (this.fireMode != 0 && GameWorld.player.modeTimer == Robot.modeDurations[this.fireMode] - 100)
        {
            this.frameIndex = 0;
            this.blinkPhase = 0;
        }
        else if (this.fireMode != 0 && GameWorld.player.modeTimer > Robot.modeDurations[this.fireMode] - 100)
        {
            ++this.frameIndex;

            if (this.frameIndex >= 6)
            {
                this.frameIndex = 0;
                ++this.blinkPhase;
            }

            if (this.blinkPhase > 1)
            {
                this.blinkPhase = 0;
            }
        }
        else
        {
            this.frameIndex = 0;
            this.blinkPhase = 0;
        }

        // -1 means no touch this frame. Later checks overwrite earlier ones, so release beats move
        // and move beats press.
        int touchY = -1;
        int touchX = -1;
        int touchType = -1;

        if (FixedMath.engine.input().isTouchDown())
        {
            touchType = 0;
            touchX = FixedMath.engine.input().getTouchDownX();
            touchY = FixedMath.engine.input().getTouchDownY();
        }

        if (FixedMath.engine.input().isTouchMove())
        {
            touchType = 1;
            touchX = FixedMath.engine.input().getTouchMoveX();
            touchY = FixedMath.engine.input().getTouchMoveY();
        }

        if (FixedMath.engine.input().isTouchUp())
        {
            touchType = 2;
            touchX = FixedMath.engine.input().getTouchUpX();
            touchY = FixedMath.engine.input().getTouchUpY();
        }

        // Press or move inside the button shows it pressed. Release inside plays the click, clears
        // it, sets pauseState to 1 and refreshes the pause menu toggles.
        if (this.button.contains(touchX, touchY, 0, 0))
        {
            if (touchType != 0 && touchType != 1)
            {
                if (touchType == 2)
                {
                    SoundPlayer.play(R.raw.a_btn);
                    this.button.state = 0;

                    FixedMath.pauseState = 1;
                    Game.pauseMenu.refreshToggles();
                }
            }
            else
            {
                this.button.state = 1;
            }
        }
        else if (touchType > -1)
        {
            this.button.state = 0;
        }
    }

    void drawHud()
    {
        this.scoreDisplay.draw();
        FixedMath.engine.graphics().draw(R.drawable.act_gameinf00, 130, FixedMath.layoutOffsetY + 18, 3);

        if (this.blinkPhase == 0)
        {
            FixedMath.engine.graphics().draw(propIcons[this.fireMode], 132, FixedMath.layoutOffsetY + 18, 3);
        }

        int x = 18;

        // One icon per maxLives slot, 30 px apart from x 18; the first lives slots are filled and
        // the rest are empty.
        for (int i = 0; i < this.maxLives; ++i)
        {
            if (this.lives > i)
            {
                FixedMath.engine.graphics().draw(R.drawable.act_gameinf02, x, FixedMath.layoutOffsetY + 18, 3);
            }
            else
            {
                FixedMath.engine.graphics().draw(R.drawable.act_gameinf03, x, FixedMath.layoutOffsetY + 18, 3);
            }

            x += 30;
        }

        FixedMath.drawNumber(infoIcons, this.score, 264, FixedMath.layoutOffsetY + 18, 14, 7, 3, 0);
        this.button.draw();

        // The pressed frame is drawn over the button while state is 1.
        if (this.button.state == 1)
        {
            FixedMath.engine.graphics().draw(this.button.frameIds[1], this.button.touchX + this.button.drawOffsetX, this.button.touchY + this.button.drawOffsetY + FixedMath.layoutOffsetY, this.button.alpha);
        }
    }

    public void resetScore()
    {
        score = 0;
    }
}
