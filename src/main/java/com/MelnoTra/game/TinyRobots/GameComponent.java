package com.MelnoTra.game.TinyRobots;

// Base lifecycle template: active/pauseTimer state plus reset/update/render hooks each subclass overrides.
public class GameComponent
{
    public boolean active = false;

    public int pauseTimer = 0;

    /**
     * Subclasses override these hooks. The base versions do nothing.
     */
    public void reset()
    {
    }

    public void update()
    {
    }

    public void render()
    {
    }
}
