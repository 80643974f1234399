package com.MelnoTra.game.scenery;

/** Far background layer of the play field; the level backgrounds are drawn by LevelRunner. */
public class FarScenery {
}
