/*
 * Runs one level from loading to its result. It draws the first frame and fades in, then, before
 * play, waits on the rate prompt for level 0 or on the rate dialog when one is active. The main
 * loop runs the intro banner, then GameWorld, then the end banner (state 0, 1 and 2), and the back
 * key swaps in a pause menu that can resume or quit. After the loop, a win unlocks the next level,
 * and unless the player quit the result panel decides the returned choice.
 */
package com.MelnoTra.game.TinyRobots;

import android.view.KeyEvent;

import com.MelnoTra.game.levels.RateDialog;
import com.MelnoTra.game.levels.RatePrompt;
import com.evnotia.TinyRobotshz.R;

public class LevelRunner {

    /**
     * Four backgrounds, one per 15 levels, so levelId must stay below 60.
     */
    static final int[] backgrounds = new int[] {
        R.drawable.scr_back1,
        R.drawable.scr_back2,
        R.drawable.scr_back1,
        R.drawable.scr_back2
    };

    // Returns the result-menu choice; bit 0x10000 is set when the level was cleared.
    static int runLevel(int levelId) {
        int bgIndex;
        int result;
        int clearPause;
        int exited;
        int state;
        int pauseFrames;

        // For example, level 17 uses index 1, scr_back2.
        bgIndex = levelId / 15;
        SoundPlayer.stopAll();
        FixedMath.pauseState = 0;
        GameWorld.loadLevel(levelId);
        GameWorld.player.resetLevel();
        FixedMath.engine.graphics().refresh();
        FixedMath.engine.graphics().drawBackground(backgrounds[bgIndex], 0, 0);
        GameWorld.renderFrame();
        if (levelId == 0) {
            RatePrompt.setVisible(true);
            RatePrompt.draw();
        } else if (RateDialog.active) {
            RateDialog.draw();
        } else {
            Game.levelBanner.draw();
        }
        FixedMath.engine.present();
        FixedMath.engine.fadeIn(16);
        RatePrompt.setVisible(false);
        // Each waiting frame reads input, updates and redraws the prompt. For the first 20 frames
        // visible is forced back to true, so the prompt can only close from the 21st frame on; the
        // dialog branch below works the same way.
        if (levelId == 0) {
            RatePrompt.setVisible(true);
            pauseFrames = 0;
            while (RatePrompt.visible) {
                Game.engine.input().beginFrame();
                FixedMath.engine.graphics().refresh();
                RatePrompt.update();
                if (pauseFrames < 20) {
                    pauseFrames++;
                    RatePrompt.visible = true;
                }
                RatePrompt.draw();
                GameWorld.renderFrame();
                FixedMath.engine.present();
            }
        } else if (RateDialog.active) {
            pauseFrames = 0;
            while (RateDialog.active) {
                Game.engine.input().beginFrame();
                FixedMath.engine.graphics().refresh();
                RateDialog.handleInput();
                if (pauseFrames < 20) {
                    pauseFrames++;
                    RateDialog.active = true;
                }
                RateDialog.draw();
                GameWorld.renderFrame();
                FixedMath.engine.present();
            }
            SaveData.save();
        }
        // The banner shows the 1-based level number; for example, levelId 0 shows as level 1.
        Game.levelBanner.setupNormal(levelId + 1);
        // pauseFrames now counts the unpaused frames after the level ends, and clearPause records
        // a win.
        clearPause = 0;
        state = 0;
        pauseFrames = 0;
        exited = 0;
        do {
            SoundPlayer.update();
            Game.engine.input().beginFrame();
            FixedMath.engine.input().processEvents();
            FixedMath.engine.graphics().refresh();
            // While paused, nothing ticks. Pause menu choice 0 resumes, and 1 ends the loop after
            // this frame is drawn.
            if (FixedMath.pauseState == 0) {
                switch (state) {
                    case 0:
                        Game.levelBanner.tick();
                        if (!Game.levelBanner.visible) {
                            state = 1;
                        }
                        break;
                    case 1:
                        GameWorld.updateFrame();
                        break;
                    case 2:
                        Game.levelBanner.tick();
                        break;
                    default:
                        break;
                }
            } else {
                switch (Game.pauseMenu.handleInput()) {
                    case 0:
                        FixedMath.pauseState = 0;
                        break;
                    case 1:
                        exited = 1;
                        break;
                    default:
                        break;
                }
            }
            // The world is drawn every frame, even while paused, with the banner and pause menu
            // drawn over it.
            GameWorld.renderFrame();
            switch (state) {
                case 0:
                    Game.levelBanner.draw();
                    break;
                case 2:
                    Game.levelBanner.draw();
                    break;
                default:
                    break;
            }
            if (FixedMath.pauseState == 1) {
                Game.pauseMenu.draw();
            }
            // After a win or loss the game keeps running for 100 unpaused frames before the end
            // banner. clearPause is set on any won frame, even while paused. The break leaves the
            // loop before present() and the pause toggle.
            if (GameWorld.phase == GameWorld.phaseClear) {
                if (pauseFrames < 100) {
                    if (FixedMath.pauseState == 0) {
                        pauseFrames++;
                        clearPause = 1;
                    } else {
                        clearPause = 1;
                    }
                } else {
                    if (state == 1) {
                        Game.levelBanner.setupCleared(levelId + 1);
                        state = 2;
                    }
                    if (!Game.levelBanner.visible) {
                        Game.resultPanel.reset(1);
                        clearPause = 1;
                        break;
                    }
                    clearPause = 1;
                }
            } else if (GameWorld.phase == GameWorld.phaseDone) {
                if (pauseFrames < 100) {
                    if (FixedMath.pauseState == 0) {
                        pauseFrames++;
                    }
                } else {
                    if (state == 1) {
                        Game.levelBanner.setupFailed(levelId + 1);
                        state = 2;
                    }
                    if (!Game.levelBanner.visible) {
                        Game.resultPanel.reset(0);
                        break;
                    }
                }
            }
            FixedMath.engine.present();
            // The back key toggles pause; pausing reopens the menu each time.
            if (FixedMath.engine.input().isKeyPressed(KeyEvent.KEYCODE_BACK)) {
                if (FixedMath.pauseState == 0) {
                    FixedMath.pauseState = 1;
                    Game.pauseMenu.refreshToggles();
                } else {
                    FixedMath.pauseState = 0;
                }
            }
        } while (exited != 1);
        // A win raises unlockedLevel to the next level and never lowers it; for example, winning
        // level 4 with 3 unlocked gives 5. Winning the last level unlocks nothing.
        if (clearPause != 0) {
            int nextLevelId;
            nextLevelId = levelId + 1;
            if (nextLevelId < LevelData.levelCount) {
                if (nextLevelId > FixedMath.unlockedLevel) {
                    FixedMath.unlockedLevel = nextLevelId;
                }
                if (FixedMath.unlockedLevel >= LevelData.levelCount) {
                    FixedMath.unlockedLevel = LevelData.levelCount;
                }
            }
        }
        // A quit or an unfinished level skips the result menu and returns 1. Other result values
        // leave only on the back key, mapped to 2 after a win and 1 after a loss. Ads are toggled
        // only while noAds is 0.
        if (GameWorld.phase != 0 && exited != 1) {
            if (FixedMath.noAds == 0) {
                kMainRun.setShowAds(true);
            }
            // Each frame redraws the panel over the world; results 0, 1 and 2 leave the loop at
            // once.
            while (true) {
                Game.engine.input().beginFrame();
                FixedMath.engine.input().processEvents();
                FixedMath.engine.graphics().refresh();
                result = Game.resultPanel.update();
                Game.resultPanel.draw();
                GameWorld.renderFrame();
                FixedMath.engine.present();
                if (result != 0 && result != 1 && result != 2) {
                    if (!FixedMath.engine.input().isKeyPressed(KeyEvent.KEYCODE_BACK)) {
                        continue;
                    }
                    if (GameWorld.phase == GameWorld.phaseClear) {
                        result = 2;
                    } else {
                        result = 1;
                    }
                }
                if (FixedMath.noAds == 0) {
                    kMainRun.setShowAds(false);
                }
                break;
            }
        } else {
            result = 1;
        }
        // Runs on every path: fade out, swarm reset and unpause.
        FixedMath.engine.fadeOut(16);
        GameWorld.resetSwarms();
        FixedMath.pauseState = 0;
        // For example, a win with choice 2 returns 65538.
        if (clearPause != 0) {
            return 65536 | result;
        }
        return result;
    }
}
