/*
 * Reads and writes a private preferences file named save through the engine's activity, so
 * FixedMath.engine must be set first. load copies the stored values into static fields and engine
 * settings, falling back to level 0, score 0, sound and music on, and rate 0 on a first start.
 * save writes the same five keys back.
 */
package com.MelnoTra.game.TinyRobots;

import android.content.Context;
import android.content.SharedPreferences;

import com.MelnoTra.game.levels.RateDialog;

/** Keeps progress, the high score, the sound settings and the rate choice across starts. */
public class SaveData {
    static SharedPreferences prefs() {
        return FixedMath.engine.getActivity().getSharedPreferences("save", Context.MODE_PRIVATE);
    }

    static void load() {
        SharedPreferences p = prefs();
        FixedMath.unlockedLevel = p.getInt("unlockedLevel", 0);
        HighScores.best = p.getInt("best", 0);
        FixedMath.engine.settings().setSfxEnabled(p.getBoolean("sfx", true));
        FixedMath.engine.settings().setMusicEnabled(p.getBoolean("music", true));
        RateDialog.selectedIndex = p.getInt("rate", 0);
    }

    static void save() {
        prefs().edit()
                .putInt("unlockedLevel", FixedMath.unlockedLevel)
                .putInt("best", HighScores.best)
                .putBoolean("sfx", FixedMath.engine.settings().sfxEnabled())
                .putBoolean("music", FixedMath.engine.settings().musicEnabled())
                .putInt("rate", RateDialog.selectedIndex)
                .commit();
    }
}
