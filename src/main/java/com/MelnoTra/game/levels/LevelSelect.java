/*
 * Runs a blocking level-select screen with fifteen level buttons per page and a back button. enter
 * stores the page and background mode, then calls layoutButtons, which places every button and
 * marks each enabled or locked against FixedMath.unlockedLevel. select then loops frame by frame:
 * it reads touch input, updates pressed states, draws and presents, until an enabled level is
 * released, the back button is released or the back key is pressed. page, hasBackground and the
 * button array are state shared across these calls, so enter has to run before select.
 */
package com.MelnoTra.game.levels;

import android.view.KeyEvent;

import com.MelnoTra.game.TinyRobots.FixedMath;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.evnotia.TinyRobotshz.R;

public class LevelSelect {

    /**
     * Fills all 15 slots of levelButtons so layoutButtons and select never meet a null entry. It
     * sets no position or enabled state; layoutButtons does that.
     */
    LevelSelect() {
        int i = 0;

        while (i < 15) {
            levelButtons[i] = new MenuButton();
            i++;
        }
    }

    /**
     * Gives each button its position and an activeIndex of 0 (enabled) or -1 (locked). select
     * skips locked buttons in its hit test and draws a different frame for them.
     */
    void layoutButtons() {
        int i = 0;
        // Level page*15+i is enabled when its index is at most unlockedLevel. For example, page 1
        // with unlockedLevel 17 enables buttons 0 to 2.
        int firstIndex = page * 15;
        // Columns sit at x=30, 136 and 242, and five rows run from y=95 to y=355 in steps of 65.
        int y = 95;
        int column = 0;
        int x = 30;
        // 15 buttons laid out in rows of three
        while (i < 15) {
            if (firstIndex + i <= FixedMath.unlockedLevel) {
                levelButtons[i].activeIndex = 0;
            } else {
                levelButtons[i].activeIndex = -1;
            }
            levelButtons[i].setPosition(x, y, 48, 48, 24, 24);
            i++;

            // column counts buttons in the current row and wraps after the third. For example,
            // button 4 lands in column 1 of row 1, at (136, 160).
            column++;

            x += 106;

            if (column >= 3) {
                column = 0;
                y += 65;
                x = 30;
            }
        }

        backButton.setFrames(R.drawable.act_selmenu0d, R.drawable.act_selmenu0d, R.drawable.act_selmenu0d, 0);

        // The back button moves up by layoutOffsetY clamped to 0..24. For example, an offset of 50
        // puts it at y=406.
        int offset = 0;
        if (FixedMath.layoutOffsetY > 0) {
            if (FixedMath.layoutOffsetY < 24) {
                offset = FixedMath.layoutOffsetY;
            } else {
                offset = 24;
            }
        }
        backButton.setPosition(12, 430 - offset, 40, 40, 20, 20);
    }

    /**
     * A mode of 0 makes select draw the menu background. pageIndex must be 0..3 because
     * pageIcons has four rows.
     */
    public void enter(int mode, int pageIndex) {
        // page drives the enabled check in layoutButtons, the digit row that select draws and both
        // of select's return values.
        page = pageIndex;
        // Any nonzero mode leaves the screen as it is, and select then skips both the background
        // draw and the fade-in.
        if (mode == 0) {
            hasBackground = 0;
        } else {
            hasBackground = 1;
        }
        layoutButtons();
    }

    /**
     * Returns page*15+chosen for a released, enabled level; page 2, button 4 gives 34. Back returns
     * -(page+1), so every page gives a negative value and page 0 gives -1.
     */
    public int select() {
        // j only counts the first two passes, so fadeIn runs exactly once, on the second pass,
        // after the background has been drawn and one frame presented.
        int j = 0;
        int chosen = -1;
        if (hasBackground == 0) {
            FixedMath.engine.graphics().drawBackground(R.drawable.scr_selmenu, 0, 0);
        }
        while (true) {
            if (j == 1 && hasBackground == 0) {
                FixedMath.engine.fadeIn(32);
            }
            if (j < 2) {
                j++;
            }

            FixedMath.engine.input().beginFrame();
            FixedMath.engine.input().processEvents();
            FixedMath.engine.graphics().refresh();
            // touch phase: 0 down, 1 move, 2 up, -1 none
            int action = -1;
            int tx = -1;
            int ty = -1;
            // The checks run down, then move, then up, so when several phases happen in one frame
            // the later one wins, and tx and ty follow it.
            if (FixedMath.engine.input().isTouchDown()) {
                action = 0;
                tx = FixedMath.engine.input().getTouchDownX();
                ty = FixedMath.engine.input().getTouchDownY();
            }
            if (FixedMath.engine.input().isTouchMove()) {
                action = 1;
                tx = FixedMath.engine.input().getTouchMoveX();
                ty = FixedMath.engine.input().getTouchMoveY();
            }
            if (FixedMath.engine.input().isTouchUp()) {
                action = 2;
                tx = FixedMath.engine.input().getTouchUpX();
                ty = FixedMath.engine.input().getTouchUpY();
            }
            // An enabled button under the touch is highlighted on down or move and chosen on up.
            // Any touch event that misses a button, or lands on a locked one, clears its
            // highlight. With no event, action stays -1 and every state is left unchanged.
            for (int m = 0; m < 15; m++) {
                if (levelButtons[m].activeIndex != -1 && levelButtons[m].contains(tx, ty, 0, 0)) {
                    if (action == 0 || action == 1) {
                        levelButtons[m].state = 1;
                    } else if (action == 2) {
                        SoundPlayer.play(R.raw.a_btn);
                        levelButtons[m].state = 0;
                        // chosen keeps the last released button. A release over a locked button
                        // selects nothing.
                        chosen = m;
                    }
                } else if (action > -1) {
                    levelButtons[m].state = 0;
                }
            }

            int drawX, drawY;
            for (int m = 0; m < 15; m++) {

                // Each button is drawn in three layers: the base frame first, then its number or
                // act_sel2menu01, then the pressed overlay when state is 1.
                drawX = levelButtons[m].touchX + levelButtons[m].drawOffsetX;
                drawY = levelButtons[m].touchY + levelButtons[m].drawOffsetY;

                FixedMath.engine.graphics().draw(R.drawable.act_sel2menu00, drawX, drawY, 0);

                if (levelButtons[m].activeIndex == 0) {

                    // level numbers from 10 on are drawn as two digits
                    if (m < 9) {
                        // pageIcons[page] is indexed as the digits 0 to 9, so m=0 shows 1. The
                        // number shown is m+1 on every page, not the absolute level index.
                        FixedMath.engine.graphics().draw(pageIcons[page][m + 1], drawX, drawY, 0);
                    } else {
                        // For m from 9 to 14 the number is 10 to 15. The ones digit m+1-10 is
                        // drawn 8 px right and the tens digit, index 1, 8 px left, so m=11 shows 1
                        // and 2, which reads as 12.
                        FixedMath.engine.graphics().draw(pageIcons[page][m + 1 - 10], drawX + 8, drawY, 0);
                        FixedMath.engine.graphics().draw(pageIcons[page][1], drawX - 8, drawY, 0);
                    }
                } else {
                    FixedMath.engine.graphics().draw(R.drawable.act_sel2menu01, drawX, drawY, 0);
                }

                if (levelButtons[m].state == 1) {
                    FixedMath.engine.graphics().draw(R.drawable.act_sel2menu02, drawX, drawY, 0);
                }
            }

            backButton.draw();

            FixedMath.engine.graphics().draw(R.drawable.act_sel2menu2b, 160, 45, 0);

            // present runs before the exit checks, so the frame that shows the release is
            // displayed before select returns.
            FixedMath.engine.present();
            // Touch-back is tested before chosen. A release that also hits an enabled level
            // therefore still leaves through the back path.
            if (action == 2 && backButton.contains(tx, ty, 0, 0)) {
                SoundPlayer.play(R.raw.a_btn);
                break;
            }
            if (FixedMath.engine.input().isKeyPressed(KeyEvent.KEYCODE_BACK)) {
                return -(page + 1);
            }

            if (chosen >= 0) {
                // Makes 15 more present calls, with nothing new drawn, before returning the level.
                for (int m = 0; m < 15; m++) {
                    FixedMath.engine.present();
                }
                return page * 15 + chosen;
            }
        }
        return -(page + 1);
    }

    /**
     * Row p supplies the digit images drawn on page p. Columns 0 to 9 act as the digits 0 to 9.
     */
    static final int[][] pageIcons = {

        {R.drawable.act_sel2menu03, R.drawable.act_sel2menu04, R.drawable.act_sel2menu05,
            R.drawable.act_sel2menu06, R.drawable.act_sel2menu07, R.drawable.act_sel2menu08, R.drawable.act_sel2menu09,
            R.drawable.act_sel2menu0a, R.drawable.act_sel2menu0b, R.drawable.act_sel2menu0c
        },
        {R.drawable.act_sel2menu0d, R.drawable.act_sel2menu0e, R.drawable.act_sel2menu0f, R.drawable.act_sel2menu10,
            R.drawable.act_sel2menu11, R.drawable.act_sel2menu12, R.drawable.act_sel2menu13, R.drawable.act_sel2menu14,
            R.drawable.act_sel2menu15, R.drawable.act_sel2menu16
        },
        {R.drawable.act_sel2menu17, R.drawable.act_sel2menu18, R.drawable.act_sel2menu19, R.drawable.act_sel2menu1a,
            R.drawable.act_sel2menu1b, R.drawable.act_sel2menu1c, R.drawable.act_sel2menu1d, R.drawable.act_sel2menu1e,
            R.drawable.act_sel2menu1f, R.drawable.act_sel2menu20
        },
        {R.drawable.act_sel2menu21, R.drawable.act_sel2menu22, R.drawable.act_sel2menu23, R.drawable.act_sel2menu24,
            R.drawable.act_sel2menu25, R.drawable.act_sel2menu26, R.drawable.act_sel2menu27, R.drawable.act_sel2menu28,
            R.drawable.act_sel2menu29, R.drawable.act_sel2menu2a
        }};

    int page;
    final MenuButton levelButtons[] = new MenuButton[15];

    final MenuButton backButton = new MenuButton();
    /**
     * 0 makes select draw scr_selmenu and fade in; 1 makes it do neither.
     */
    int hasBackground;
}
