/*
 * Runs a wave of up to 20 actors held in a fixed array, claimed from the head of
 * GameWorld.freeList. The usual setup is resetItems, loadItems, then optional bounce setup
 * (setBounceBox, startBounce) and the gap, spawn and boost patterns, which turn on behaviour
 * through flags. Each update lets live actors fire only outside a rest gap, then steers each one
 * by state: TweenMotion for 1, FallingMotion for 2, bounce otherwise. Dead actors are recycled and
 * their slots cleared. Flag 4 periodically drops one item or hands a robot to
 * GameWorld.enemySpawner, and flag 1 periodically speeds all live items up.
 */
package com.MelnoTra.game.TinyRobots;

public class ItemSpawner extends GameComponent
{
    /**
     * Number of slots loadItems filled. Every loop stops here, even after slots are nulled.
     */
    public int activeCount;
    public int spawnCooldown;
    /**
     * Bit 4 enables periodic drops (setSpawnMode) and bit 1 enables speed boosts
     * (setBoostPattern).
     */
    public int flags;
    public boolean aimAtPlayer;
    public int mode;
    public int scaleFixed;
    public int boostStep;
    public int tickInterval;
    public int tickCount;
    /**
     * Live actors counted in the last update. The wave deactivates itself when it reaches 0.
     */
    public int liveCount;
    int spawnBase;
    int spawnRange;
    int spawnTimer;
    /**
     * Gap pacing: after gapLimit shots, firing pauses for gapBase plus random(gapRange) ticks.
     * gapTimer is the current pause, and gapCounter counts shots since the last one.
     */
    int gapBase;
    int gapRange;
    int gapTimer;
    int gapLimit;
    int gapCounter;
    public final Actor[] items;

    ItemSpawner() {
        this.items = new Actor[20];
        for (int i = 0; i < 20; ++i) {
            this.items[i] = null;
        }
    }

    public void resetItems() {
        this.active = false;
        this.flags = 0;
        this.aimAtPlayer = false;
        this.mode = 0;
        this.spawnCooldown = 48;
        this.activeCount = 0;
        this.liveCount = 0;
        this.scaleFixed = 65536;
        this.gapBase = 0;
        this.gapRange = 0;
        this.gapLimit = 0;
        this.gapCounter = 0;
    }
    
    /**
     * Takes up to n actors off the head of GameWorld.freeList, and n must not exceed 20.
     * If the list runs short, activeCount ends up below n.
     */
    public void loadItems(int n) {
        int i = 0;
        this.activeCount = 0;
        Actor actor;
        // The claimed actors are the first n of the free list, and the list head then moves to the
        // first actor not taken.
        for (actor = GameWorld.freeList; i < n && actor != null; actor = actor.next, ++i) {
            ++this.activeCount;
            this.items[i] = actor;
        }
        this.liveCount = this.activeCount;
        GameWorld.freeList = actor;
    }
    
    /**
     * Only loaded slots are changed, so this must follow loadItems.
     */
    public void setBounceBox(int xOffset, int yOffset, int width, int height) {
        int i = 0;
        while (i < this.activeCount) {
            if (this.items[i] != null) {
                BounceMotion.setOffsets(this.items[i], xOffset, yOffset, width, height);
            }
            ++i;
        }
    }
    
    public void startBounce() {
        int i = 0;
        while (i < this.activeCount) {
            if (this.items[i] != null) {
                BounceMotion.initBounce(this.items[i]);
            }
            ++i;
        }
    }
    
    public void setGapPattern(int gap_pattern) {
        switch (gap_pattern) {
            case 0: {
                this.gapBase = 200;
                this.gapRange = 100;
                // The starting gapTimer delays the first shot of the wave. Patterns 4 and above
                // set it to 0, so firing is allowed at once.
                this.gapTimer = 200;
                this.gapLimit = 2;
                this.gapCounter = 0;
                break;
            }
            case 1: {
                this.gapBase = 100;
                this.gapRange = 100;
                this.gapTimer = 50;
                this.gapLimit = 2;
                this.gapCounter = 0;
                break;
            }
            case 2: {
                this.gapBase = 200;
                this.gapRange = 100;
                this.gapTimer = 100;
                this.gapLimit = 3;
                this.gapCounter = 0;
                break;
            }
            case 3: {
                this.gapBase = 100;
                this.gapRange = 100;
                this.gapTimer = 50;
                this.gapLimit = 3;
                this.gapCounter = 0;
                break;
            }
            case 4: {
                this.gapBase = 50;
                this.gapRange = 100;
                this.gapTimer = 0;
                this.gapLimit = 4;
                this.gapCounter = 0;
                break;
            }
            default: {
                this.gapBase = 50;
                this.gapRange = 100;
                this.gapTimer = 0;
                this.gapLimit = 4;
                this.gapCounter = 0;
                break;
            }
        }
    }
    
    public void setSpawnMode(int spawn_mode) {
        // Drops are enabled here, and spawnTimer 0 makes the first drop happen on the next active
        // update.
        this.flags |= 4;
        this.aimAtPlayer = false;
        switch (spawn_mode) {
            default:
            case 1: {
                this.spawnTimer = 0;
                this.spawnBase = 200;
                this.spawnRange = 100;
                break;
            }
            case 2: {
                this.spawnTimer = 0;
                this.spawnBase = 100;
                this.spawnRange = 100;
                break;
            }
            case 3: {
                this.aimAtPlayer = true;
                this.spawnTimer = 0;
                this.spawnBase = 100;
                this.spawnRange = 100;
                break;
            }
            case 4: {
                this.aimAtPlayer = true;
                this.spawnTimer = 0;
                this.spawnBase = 100;
                this.spawnRange = 50;
                break;
            }
        }
    }
    
    public void update() {
        if (!this.active) {
            return;
        }
        int canFire;
        // canFire is decided once per tick, but it is cleared mid-loop when a gap starts, so
        // actors later in the array cannot fire that tick.
        if (this.gapTimer > 0) {
            --this.gapTimer;
            canFire = 0;
        }
        else {
            canFire = 1;
        }
        int alive = 0;
        int idx = 0;
        while (idx < this.activeCount) {
            if (this.items[idx] != null) {
                if (this.items[idx].alive) {
                    ++alive;
                    if (canFire == 0) {
                        this.items[idx].fireEnabled = 0;
                    }
                    else {
                        this.items[idx].fireEnabled = 1;
                    }
                    this.items[idx].update();
                    if (this.items[idx].fired) {
                        ++this.gapCounter;
                        // Example: with gapLimit 2, the second shot resets the counter and starts
                        // a pause of gapBase plus random(gapRange).
                        if (this.gapCounter >= this.gapLimit) {
                            this.gapCounter = 0;
                            this.gapTimer = this.gapBase + FixedMath.random(this.gapRange);
                            canFire = 0;
                        }
                    }
                    if (this.items[idx].state == 1) {
                        TweenMotion.updateMotion(this.items[idx]);
                    }
                    else if (this.items[idx].state == 2) {
                        FallingMotion.updateFall(this.items[idx]);
                    }
                    else {
                        BounceMotion.updateBounce(this.items[idx]);
                    }
                }
                else {
                    // The slot is nulled after recycling so the actor is neither updated nor
                    // recycled twice.
                    GameWorld.recycleRobot(this.items[idx]);
                    this.items[idx] = null;
                }
            }
            ++idx;
        }
        this.liveCount = alive;
        if (this.liveCount == 0) {
            // The wave goes inactive once all are dead, but the flag blocks below still run this
            // tick.
            this.active = false;
        }
        // Flag 4: periodically drop one item (random, or the one near the player if aimAtPlayer).
        if ((this.flags & 0x4) > 0) {
            if (this.spawnTimer > 0) {
                --this.spawnTimer;
            }
            else {
                this.spawnTimer = this.spawnBase + FixedMath.random(this.spawnRange);
                // candidates counts live items the scan has not yet passed. It drops for each one
                // rejected by the pick test, and the scan ends at zero.
                int candidates = this.liveCount;
                final int p_posX = GameWorld.player.x;
                final int p_width = GameWorld.player.width;
                int candidateIdx = 0;
                while (candidateIdx < this.activeCount && candidates != 0) {
                    if (this.items[candidateIdx] != null) {
                        if (this.items[candidateIdx].alive) {
                            // Aim mode picks an item whose span, widened by the player's width on
                            // both sides, holds player.x. Example: posX 100, width 20 and player
                            // width 30 match player.x from 71 to 149.
                            if ((!this.aimAtPlayer && FixedMath.random(candidates) == 0) || (this.aimAtPlayer && this.items[candidateIdx].posX - p_width < p_posX && this.items[candidateIdx].posX + this.items[candidateIdx].width + p_width > p_posX)) {
                                // Only an item at least partly on screen (posX 1..319, posY below
                                // 320) can be dropped. An off-screen match leaves candidates
                                // unchanged and the scan continues.
                                if (this.items[candidateIdx].posX > 0) {
                                    if (this.items[candidateIdx].posX < 320 && this.items[candidateIdx].posY < 320) {
                                        // Items that are not robots fall in place and stay owned
                                        // here.
                                        if (this.items[candidateIdx].kind != Actor.ROBOT) {
                                            FallingMotion.startFall(this.items[candidateIdx]);
                                            break;
                                        }
                                        // A robot moves to the enemy spawner's list, and the slot
                                        // is cleared so this class neither updates nor recycles
                                        // it. If that spawner is full, the scan moves on.
                                        if (GameWorld.enemySpawner.addItem(this.items[candidateIdx])) {
                                            this.items[candidateIdx] = null;
                                            break;
                                        }
                                    }
                                }
                            }
                            else {
                                --candidates;
                            }
                        }
                    }
                    ++candidateIdx;
                }
            }
        }
        // Flag 1: periodically speed up all live items.
        if ((this.flags & 0x1) > 0) {
            // tickCount counts up to tickInterval, so boosts come every tickInterval+1 ticks.
            // Example: pattern 2 starts at 0 and first boosts on tick 31, while pattern 1 starts
            // at its interval and boosts on the first tick.
            if (this.tickCount < this.tickInterval) {
                ++this.tickCount;
            }
            else {
                this.tickCount = 0;
                int boostIdx = 0;
                while (boostIdx < this.activeCount) {
                    if (this.items[boostIdx] != null) {
                        if (this.items[boostIdx].alive) {
                            // velX grows in magnitude whichever way it points, while velY is
                            // always increased.
                            if (this.items[boostIdx].velX >= 0) {
                                this.items[boostIdx].velX += this.boostStep;
                            }
                            else {
                                this.items[boostIdx].velX -= this.boostStep;
                            }
                            this.items[boostIdx].velY += this.boostStep;
                        }
                    }
                    ++boostIdx;
                }
            }
        }
    }
    
    /**
     * Turns on flag-1 boosts. boostStep is 16.16, so 5898 is about 0.09 px per tick and 6553 about
     * 0.1. Unknown patterns fall through into case 1 and end with its values.
     */
    public void setBoostPattern(final int spawn_pattern) {
        this.flags |= 0x1;
        switch (spawn_pattern) {
            default: {
                this.boostStep = 5898;
                this.tickInterval = 40;
                this.tickCount = 40;
            }
            case 1: {
                this.boostStep = 5898;
                this.tickInterval = 40;
                this.tickCount = 40;
                break;
            }
            case 2: {
                this.boostStep = 6553;
                this.tickInterval = 30;
                this.tickCount = 0;
                break;
            }
            case 3: {
                this.boostStep = 6553;
                this.tickInterval = 25;
                this.tickCount = 0;
                break;
            }
            }
        
    }
    
    public void render() {
        // Drawing stops with the wave, so once every item has died nothing is drawn.
        if (!this.active) {
            return;
        }
        int n = 0;
        while (n < this.activeCount) {
            if (this.items[n] != null) {
                this.items[n].draw();
            }
            ++n;
        }
    }
}
