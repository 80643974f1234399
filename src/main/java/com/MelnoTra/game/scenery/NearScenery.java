package com.MelnoTra.game.scenery;

/** Near background layer of the play field; the level backgrounds are drawn by LevelRunner. */
public class NearScenery {
}
