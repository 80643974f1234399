package com.MelnoTra.game.scenery;

/** Mid background layer of the play field; the level backgrounds are drawn by LevelRunner. */
public class MidScenery {
}
