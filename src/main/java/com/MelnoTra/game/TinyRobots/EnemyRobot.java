/*
 * Runs enemy shots and missiles as reusable sprites. start() resets the shared state and runs one
 * of six per-kind init methods; each frame, tick() and draw() dispatch on kind to a matching
 * update and draw pair. Positions and speeds are 16.16 fixed point: fixedX holds the full value
 * and posX the whole pixels, so 65536 is one pixel. A robot moves in phase 0 until explode() moves
 * it to phase 1, where a burst animation plays and flags gets 3 once the last frame passes.
 * Drifters and swoopers also take player bullets through Robot.bullets, and edgeFlags decides
 * whether leaving the bounds box explodes the robot or only flags it.
 */
package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;

public class EnemyRobot extends Sprite {
    /**
     * Kind codes given to start(). DUAL and QUAD share the walker code and pick their row of
     * Frames.enemyShot by kind - 1, so DUAL uses row 0 and QUAD row 1.
     */
    public static final int BASIC = 0;
    public static final int DUAL = 1;
    public static final int QUAD = 2;
    public static final int DRIFTER = 3;
    public static final int SWOOPER = 4;
    public static final int LASER = 5;

    /**
     * Set to 3 by the update methods when the robot leaves its bounds without exploding, or when
     * its burst animation has played out; start() clears it.
     */
    int flags;
    boolean active;
    int kind;
    int direction;
    /**
     * Hit points in 16.16, used by drifters and swoopers. They start at 196608 (3.0), bullet
     * damage is subtracted from them, and 0 or less destroys the robot.
     */
    int health;
    int damage;
    int turned;
    /**
     * hitFlash is 1 while the hit overlay runs. flashTimer counts ticks, flashFrame advances every
     * 3 of them, and the flash ends after 2 frames.
     */
    int hitFlash;
    int flashTimer;
    int flashFrame;
    /**
     * Offsets from posX, posY to the draw point. Basic and walker inits end with both at 0.
     * Drifter, swooper and laser keep half their size, so they are drawn centred.
     */
    int halfWidth;
    int halfHeight;
    /**
     * Box that edgeFlags tests against, in pixels; every init overwrites the constructor's values.
     */
    int boundLeft;
    int boundTop;
    int boundWidth;
    int boundHeight;
    /**
     * 0 while the robot moves, 1 after explode() while the burst plays.
     */
    int phase;
    int animTick;
    int animFrame;
    /**
     * Walker speeds by variant: 1.5, 2.0 and 2.5 pixels per tick. Variant must be 0 to 2, or the
     * lookup throws.
     */
    static final int[] speeds = new int[] {98304, 131072, 163840};
    /**
     * tan of 20 degrees is about 0.364, so this is about -214678: the sideways speed that tilts a
     * 9-pixel-per-tick basic shot by 20 degrees. It is negative, so direction 1, which negates it,
     * gets a positive velX.
     */
    static final int sideSpeed = (int)(-589824.0 * Math.tan(0.3490658529996091));
    /**
     * About 23853, tan 20 degrees in 16.16; it bounds the random sideways drift of straight walker
     * shots.
     */
    static final int jitterRange = (int)(Math.tan(0.3490658529996091) * 65536.0);
    /**
     * About 37837, tan 30 degrees in 16.16; it caps the sideways speed of aimed walker shots.
     */
    static final int maxSpreadTan = (int)(Math.tan(0.5235987912027583) * 65536.0);
    static final int[] emptyInts = new int[0];
    /**
     * About 54991, tan 40 degrees in 16.16; it is the wider cap swoopers use when they re-aim.
     */
    static final int wideSpreadTan = (int)(Math.tan(0.6981317059992183) * 65536.0);

    /**
     * Starts inactive, so tick() and draw() do nothing until start() runs.
     */
    EnemyRobot() {
        this.active = false;
        this.boundLeft = 0;
        this.boundTop = -20;
        this.boundWidth = 320;
        this.boundHeight = 380;
    }

    public final void tick() {
        if (this.active) {
            switch (this.kind)
            {
                case DRIFTER:
                    this.updateDrifter();
                    break;
                case QUAD:
                case DUAL:
                    this.updateWalker();
                    break;
                case BASIC:
                    this.updateBasic();
                    break;
                case LASER:
                    this.updateLaser();
                    break;
                case SWOOPER:
                    this.updateSwooper();
                    break;
                default:
                    this.updateBasic();
                    break;
            }
        }
    }

    /**
     * Clears animation, phase, flash and flag state, then hands the arguments to the kind's init.
     * The last argument is the speeds index for walkers and the turned flag for drifters and
     * swoopers. An unknown kind is built as a basic shot, which also stores kind BASIC.
     */
    public void start(int kind, int initX, int initY, int direction, int variant) {
        this.flags = 0;
        this.phase = 0;
        this.animTick = 0;
        this.animFrame = 0;
        this.hitFlash = 0;
        switch (kind)
        {
            case DRIFTER:
                this.initDrifter(kind, initX, initY, direction, variant);
                break;
            case QUAD:
            case DUAL:
                this.initWalker(kind, initX, initY, direction, variant);
                break;
            case BASIC:
                this.initBasic(kind, initX, initY, direction, variant);
                break;
            case LASER:
                this.initLaser(kind, initX, initY, direction, variant);
                break;
            case SWOOPER:
                this.initSwooper(kind, initX, initY, direction, variant);
                break;
            default:
                this.initBasic(kind, initX, initY, direction, variant);
                break;
        }
    }

    public final void draw() {
        if (this.active) {
            switch (this.kind) {
                case DRIFTER:
                    this.drawDrifter();
                    return;
                case QUAD:
                case DUAL:
                    this.drawWalker();
                    return;
                case BASIC:
                    this.drawBasic();
                    return;
                case SWOOPER:
                    this.drawSwooper();
                    return;
                case LASER:
                    this.drawLaser();
                    return;
                default:
                    this.drawBasic();
                    return;
            }
        }
    }

    /**
     * Basic shots fly up at 9 pixels per tick (-589824). Direction 0 goes straight, 1 leans one
     * way and 2 the other by sideSpeed, and any other direction is stored as 0.
     */
    final void initBasic(int kind, int initX, int initY, int direction, int variant) {
        this.active = true;
        this.kind = BASIC;
        super.reset();
        this.boundLeft = 0;
        this.boundTop = 0;
        this.boundWidth = 320;
        this.boundHeight = 360;
        this.fixedX = initX;
        this.fixedY = initY;
        // Whole pixels from the 16.16 start; for example, initX 655360 gives posX 10.
        this.posX = this.fixedX >> 16;
        this.posY = this.fixedY >> 16;
        this.width = 8;
        this.height = 16;
        this.halfWidth = this.width >> 1;
        this.halfHeight = 6;
        this.damage = 65536;
        this.direction = direction;
        switch (direction)
        {
            case 0:
                this.velX = 0;
                this.velY = -589824;
                break;
            case 1:
                this.velX = -sideSpeed;
                this.velY = -589824;
                break;
            case 2:
                this.velX = sideSpeed;
                this.velY = -589824;
                break;
            default:
                this.direction = 0;
                this.velX = 0;
                this.velY = -589824;
                break;
        }
        // Both offsets end at 0, so drawBasic draws at posX, posY itself.
        this.halfWidth = 0;
        this.halfHeight = 0;
    }

    /**
     * Starts the burst by entering phase 1 with the animation counters at 0. Basic shots get their
     * position nudged randomly on each axis; drifters and swoopers play the explosion sound.
     */
    public final void explode() {
        this.phase = 1;
        this.animTick = 0;
        this.animFrame = 0;
        if (this.kind == BASIC) {
            this.posX += FixedMath.random(8) - 4;
            this.posY += FixedMath.random(8) - 4;
        } else if (this.kind == DRIFTER || this.kind == SWOOPER) {
            SoundPlayer.play(R.raw.a_gboom);
        }
    }

    /**
     * Sets up a falling shot. Direction 0 drops at speeds[variant] with a random lean. Direction 1
     * aims at a random point on the player. Other directions leave velocity as reset() set it.
     */
    final void initWalker(int kind, int initX, int initY, int direction, int variant) {
        this.active = true;
        this.kind = kind;
        super.reset();
        this.boundLeft = 0;
        this.boundTop = 0;
        this.boundWidth = 320;
        this.boundHeight = 420;
        switch (kind) {
            case QUAD:
                this.width = 4;
                this.height = 4;
                this.halfWidth = this.width >> 1;
                this.halfHeight = this.height >> 1;
                // QUAD shots are moved so the spawn point is their centre, and fixedX is then
                // rebuilt from the whole pixel so the fraction is dropped. For example, a spawn at
                // x 100 gives posX 98.
                this.fixedX = initX;
                this.fixedY = initY;
                this.posX = (this.fixedX >> 16) - this.halfWidth;
                this.posY = (this.fixedY >> 16) - this.halfHeight;
                this.fixedX = this.posX << 16;
                this.fixedY = this.posY << 16;
                break;
            default:
                this.width = 0;
                this.height = 0;
                this.halfWidth = 0;
                this.halfHeight = 0;
                this.fixedX = initX;
                this.fixedY = initY;
                this.posX = this.fixedX >> 16;
                this.posY = this.fixedY >> 16;
                break;
        }
        this.damage = 65536;
        this.direction = direction;
        if (direction == 0) {
            this.velY = speeds[variant];
            // (velY >> 8) times (offset >> 8) multiplies two 8.8 values into 16.16. The
            // subtraction happens before the shift. For variant 0, velY >> 8 is 384 and the
            // largest offset >> 8 is about 93, so velX reaches about 35712, just over half a pixel
            // per tick.
            this.velX = (this.velY >> 8) * (FixedMath.random(jitterRange * 2) - jitterRange >> 8);
        } else if (direction == 1) {
            // dx and dy run from the shot to a random point inside the player's rectangle, in
            // pixels.
            int dx = GameWorld.player.x + FixedMath.random(GameWorld.player.width) - this.posX;
            int dy = GameWorld.player.y + FixedMath.random(GameWorld.player.height) - this.posY;
            // A target level with or above the shot (dy 0 or less) falls back to the direction 0
            // drop; this also keeps dy from being 0 in the division below.
            if (dy <= 0) {
                this.velY = speeds[variant];
                this.velX = (this.velY >> 8) * (FixedMath.random(jitterRange * 2) - jitterRange >> 8);
            } else {
                this.velY = speeds[variant];
                // velX = dx * (speed / dy) makes the sideways speed follow dx/dy. For example,
                // with variant 0, dy 100 and dx 50, inv is 983 and velX is 49150 (0.75 pixels).
                // That is under the cap of 384 * 147 = 56448, which limits the lean to about 30
                // degrees.
                int inv = speeds[variant] / dy;
                int cap = (this.velY >> 8) * (maxSpreadTan >> 8);
                this.velX = dx * inv;
                if (cap < this.velX) {
                    this.velX = cap;
                } else if (-cap > this.velX) {
                    this.velX = -cap;
                }
            }
        }
        this.halfWidth = 0;
        this.halfHeight = 0;
    }

    /**
     * Drifter missile: 20x32, health 3.0, centred on the spawn point, with velY 26214 (0.4 pixels)
     * and accelY 3276 (0.05) for stepAccelerated. The sprite starts rotated 90 degrees to a side
     * chosen by direction (any value but 0 is stored as 1) and turns back 4.5 degrees per tick. If
     * turned is 1, it is upright from the start.
     */
    final void initDrifter(int kind, int initX, int initY, int direction, int turned) {
        // The fall sound plays only when the shared cooldown is 0. Setting the cooldown to 10
        // keeps further drifter and swooper spawns silent while it stays non-zero.
        if (SoundPlayer.cooldown == 0) {
            SoundPlayer.play(R.raw.a_missilefall);
            SoundPlayer.cooldown = 10;
        }
        this.active = true;
        this.kind = DRIFTER;
        this.direction = direction;
        this.health = 196608;
        super.reset();
        this.boundLeft = 0;
        this.boundTop = 0;
        this.boundWidth = 320;
        this.boundHeight = 420;
        this.width = 20;
        this.height = 32;
        this.halfWidth = this.width >> 1;
        this.halfHeight = this.height >> 1;
        this.posX = (initX >> 16) - this.halfWidth;
        this.posY = (initY >> 16) - this.halfHeight;
        this.fixedX = this.posX << 16;
        this.fixedY = this.posY << 16;
        this.damage = 65536;
        this.turned = 0;
        this.velX = 0;
        this.accelX = 0;
        this.velY = 26214;
        this.accelY = 3276;
        // From plus or minus 90 at 4.5 per tick, the angle reaches 0 after 20 ticks, and the
        // update then sets turned.
        if (this.direction == 0) {
            this.angles[0] = -90.0F;
            this.angles[1] = 4.5F;
        } else {
            this.direction = 1;
            this.angles[0] = 90.0F;
            this.angles[1] = -4.5F;
        }
        if (turned == 1) {
            this.turned = 1;
        }
    }

    /**
     * Phase 0 moves the shot and flags it on any edge, so basic shots never explode at the bounds.
     * Phase 1 advances the burst one frame every 3 ticks and flags the shot after 4 frames, which
     * is 12 ticks.
     */
    final void updateBasic() {
        switch (this.phase)
        {
            case 0:
                this.step();
                if (this.edgeFlags() > 0) {
                    this.flags |= 3;
                }
                break;
            case 1:
                this.animTick++;
                if (this.animTick > 2) {
                    this.animTick = 0;
                    this.animFrame++;
                }
                if (this.animFrame >= 4) {
                    this.flags |= 3;
                }
            default:
                break;
        }
    }

    /**
     * Same setup as initDrifter, plus bounds[0] as the re-aim tick counter. With turned 1 the
     * angle starts at 0 and re-aiming begins at once instead of after the turn.
     */
    final void initSwooper(int kind, int initX, int initY, int direction, int turned) {
        if (SoundPlayer.cooldown == 0) {
            SoundPlayer.play(R.raw.a_missilefall);
            SoundPlayer.cooldown = 10;
        }
        this.active = true;
        this.kind = SWOOPER;
        this.direction = direction;
        this.health = 196608;
        super.reset();
        this.boundLeft = 0;
        this.boundTop = 0;
        this.boundWidth = 320;
        this.boundHeight = 420;
        this.width = 20;
        this.height = 32;
        this.halfWidth = this.width >> 1;
        this.halfHeight = this.height >> 1;
        this.posX = (initX >> 16) - this.halfWidth;
        this.posY = (initY >> 16) - this.halfHeight;
        this.fixedX = this.posX << 16;
        this.fixedY = this.posY << 16;
        this.damage = 65536;
        this.turned = 0;
        this.velX = 0;
        this.accelX = 0;
        this.velY = 26214;
        this.accelY = 3276;
        if (this.direction == 0) {
            this.angles[0] = -90.0F;
            this.angles[1] = 4.5F;
        } else {
            this.direction = 1;
            this.angles[0] = 90.0F;
            this.angles[1] = -4.5F;
        }
        this.bounds[0] = 0;
        if (turned == 1) {
            this.turned = 1;
            this.angles[0] = 0.0F;
        }
    }

    /**
     * Draws the bullet image while the shot flies, then bulletBurst frames 0 to 3, all at posX,
     * posY since both offsets are 0.
     */
    final void drawBasic() {
        switch (this.phase)
        {
            case 0:
                Game.engine.graphics().draw(R.drawable.act_userbullet00, this.posX + this.halfWidth, this.posY + this.halfHeight, 2);
                break;
            case 1:
                Game.engine.graphics().draw(Frames.bulletBurst[this.animFrame], this.posX + this.halfWidth, this.posY + this.halfHeight, 2);
            default:
                break;
        }
    }

    /**
     * Boss shot: 16x24, centred on the spawn point, falling at 85196 (1.3 pixels per tick) with no
     * acceleration until updateLaser turns it on. It plays its sound on every spawn, without the
     * cooldown.
     */
    final void initLaser(int kind, int initX, int initY, int direction, int variant) {
        SoundPlayer.play(R.raw.a_02bossbullet);
        this.active = true;
        this.kind = LASER;
        this.direction = direction;
        super.reset();
        this.boundLeft = 0;
        this.boundTop = 0;
        this.boundWidth = 320;
        this.boundHeight = 420;
        this.width = 16;
        this.height = 24;
        this.halfWidth = this.width >> 1;
        this.halfHeight = this.height >> 1;
        this.posX = (initX >> 16) - this.halfWidth;
        this.posY = (initY >> 16) - this.halfHeight;
        this.fixedX = this.posX << 16;
        this.fixedY = this.posY << 16;
        this.damage = 65536;
        this.turned = 0;
        this.velX = 0;
        this.accelX = 0;
        this.velY = 85196;
        this.accelY = 0;
    }

    /**
     * Loops a 2-frame animation while moving, one frame every 3 ticks. Reaching the bottom while
     * falling explodes the shot; any other edge only flags it. The burst then plays 4 frames.
     */
    final void updateWalker() {
        switch (this.phase)
        {
            case 0:
                ++this.animTick;
                if (this.animTick > 2) {
                    this.animTick = 0;
                    ++this.animFrame;
                }
                if (this.animFrame >= 2) {
                    this.animFrame = 0;
                }
                this.step();
                int edges = this.edgeFlags();
                if (edges > 0) {
                    if ((edges & 8) > 0) {
                        this.explode();
                    } else {
                        this.flags |= 3;
                    }
                }
                break;
            case 1:
                ++this.animTick;
                if (this.animTick > 2) {
                    this.animTick = 0;
                    ++this.animFrame;
                }
                if (this.animFrame >= 4) {
                    this.flags |= 3;
                }
            default:
                break;
        }
    }

    final void drawWalker() {
        switch (this.phase)
        {
            case 0:
                // kind - 1 picks the row: DUAL uses row 0 and QUAD row 1.
                Game.engine.graphics().draw(Frames.enemyShot[this.kind - 1][this.animFrame], this.posX + this.halfWidth, this.posY + this.halfHeight, 2);
                break;
            case 1:
                Game.engine.graphics().draw(Frames.enemyShotBurst[this.kind - 1][this.animFrame], this.posX + this.halfWidth, this.posY + this.halfHeight, 2);
            default:
                break;
        }
    }

    /**
     * Phase 0 does the following each tick: loops 5 frames at one per 2 ticks, turns the sprite
     * until upright, moves, checks edges, takes bullet hits and runs the flash timer. Phase 1
     * shows 8 burst frames at one per 4 ticks (32 ticks) before flagging.
     */
    final void updateDrifter() {
        switch (this.phase)
        {
            case 0:
                ++this.animTick;
                if (this.animTick > 1) {
                    this.animTick = 0;
                    ++this.animFrame;
                }
                if (this.animFrame >= 5) {
                    this.animFrame = 0;
                }
                if (this.turned == 0) {
                    this.angles[0] = this.angles[0] + this.angles[1];
                    // Turning stops once the angle reaches or crosses 0; the sign of angles[1]
                    // tells from which side it is coming.
                    if (this.angles[1] > 0F && this.angles[0] >= 0.0F) {
                        this.turned = 1;
                    } else if (this.angles[1] < 0.0F && this.angles[0] <= 0.0F) {
                        this.turned = 1;
                    }
                }
                this.stepAccelerated();
                int edges = this.edgeFlags();
                if (edges > 0) {
                    if ((edges & 8) > 0) {
                        this.explode();
                    } else {
                        this.flags |= 3;
                    }
                }
                // Hits count only while active. hitAll gets the full 20x32 box at posX, posY.
                if (this.active) {
                    int bulletDamage = Robot.bullets.hitAll(this.posX, this.posY, this.width, this.height);
                    if (bulletDamage > 0) {
                        this.hitFlash = 1;
                        this.health -= bulletDamage;
                        // A new hit restarts the flash from frame 0, even if one is running.
                        this.flashTimer = 0;
                        this.flashFrame = 0;
                    }
                    // With 3.0 health, three hits that each return 65536 destroy it. explode()
                    // moves the robot to phase 1, so this branch cannot run again on later ticks.
                    if (this.health <= 0) {
                        Actor.explosions.burst(0, this.posX + this.halfWidth, this.posY + this.halfHeight);
                        this.explode();
                        GameWorld.player.onHitAt(1, this.posX + this.halfWidth, this.posY + this.halfHeight);
                    }
                }
                // The flash lasts 6 ticks: flashFrame goes 0 then 1, changing every 3 ticks.
                // drawDrifter shows the overlay only on even frames, so for the first 3 ticks.
                if (this.hitFlash == 1) {
                    ++this.flashTimer;
                    if (this.flashTimer >= 3) {
                        this.flashTimer = 0;
                        ++this.flashFrame;
                    }
                    if (this.flashFrame >= 2) {
                        this.flashFrame = 0;
                        this.hitFlash = 0;
                    }
                }
                break;
            case 1:
                ++this.animTick;
                if (this.animTick > 3) {
                    this.animTick = 0;
                    ++this.animFrame;
                }
                if (this.animFrame >= 8) {
                    this.flags |= 3;
                }
            default:
                break;
        }
    }

    /**
     * While turning, the missile is drawn rotated by angles[0] with no hit overlay. Once turned,
     * it is drawn upright with the overlay. Both are centred, because this kind keeps half-size
     * offsets.
     */
    final void drawDrifter() {
        switch (this.phase) {
            case 0:
                if (this.turned == 0) {
                    Game.engine.graphics().drawScaled(Frames.missile[this.animFrame], this.posX + this.halfWidth, this.posY + this.halfHeight, 0, this.angles[0], 1.0F);
                } else {
                    Game.engine.graphics().draw(Frames.missile[this.animFrame], this.posX + this.halfWidth, this.posY + this.halfHeight, 0);
                    if (this.hitFlash == 1 && (this.flashFrame & 1) == 0) {
                        Game.engine.graphics().draw(R.drawable.act_01ghost04, this.posX + this.halfWidth, this.posY + this.halfHeight, 0);
                    }
                }
                break;
            case 1:
                Game.engine.graphics().draw(Frames.blast[this.animFrame], this.posX + this.halfWidth, this.posY + this.halfHeight, 0);
                break;
        }
    }
   
   
    
    /**
     * Same cycle as updateDrifter, but after the turn it keeps steering at the player, using
     * bounds[0] to count ticks between re-aims.
     */
    final void updateSwooper() {
        switch (this.phase)
        {
            case 0:
                ++this.animTick;
                if (this.animTick > 1) {
                    this.animTick = 0;
                    ++this.animFrame;
                }
                if (this.animFrame >= 5) {
                    this.animFrame = 0;
                }
                if (this.turned == 0) {
                    this.angles[0] = this.angles[0] + this.angles[1];
                    if (this.angles[1] > 0F && this.angles[0] >= 0.0F) {
                        this.turned = 1;
                    } else if (this.angles[1] < 0.0F && this.angles[0] <= 0.0F) {
                        this.turned = 1;
                    }
                } else if (this.turned == 1) {
                    this.bounds[0]++;
                    // Re-aim at the player every 21 frames.
                    if (this.bounds[0] > 20) {
                        this.bounds[0] = 0;
                        int dx = GameWorld.player.x + FixedMath.random(GameWorld.player.width) - this.posX;
                        int dy = GameWorld.player.y + FixedMath.random(GameWorld.player.height) - this.posY;
                        // Re-aiming needs the player more than 20 pixels below; otherwise velX and
                        // the angle stay as they were. velY grows with acceleration, so later
                        // re-aims allow larger sideways speeds, still capped at about 40 degrees.
                        if (dy > 20 && this.velY != 0) {
                            int inv = this.velY / dy;
                            int cap = (this.velY >> 8) * (wideSpreadTan >> 8);
                            this.velX = dx * inv;
                            if (cap < this.velX) {
                                this.velX = cap;
                            } else if (-cap > this.velX) {
                                this.velX = -cap;
                            }
                            // atan2 gives the travel angle, turned into degrees by 57.3 per
                            // radian. Subtracting 90 makes straight down 0: for example, velX 0
                            // gives 90 - 90 = 0, which matches the upright sprite.
                            this.angles[0] = (float)Math.atan2(this.velY, this.velX) * 57.3F - 90.0F;
                        }
                    }
                }
                this.stepAccelerated();
                int edges = this.edgeFlags();
                if (edges > 0) {
                    if ((edges & 8) > 0) {
                        this.explode();
                    } else {
                        this.flags |= 3;
                    }
                }
                if (this.active) {
                    int bulletDamage = Robot.bullets.hitAll(this.posX, this.posY, this.width, this.height);
                    if (bulletDamage > 0) {
                        this.hitFlash = 1;
                        this.health -= bulletDamage;
                        this.flashTimer = 0;
                        this.flashFrame = 0;
                    }
                    if (this.health <= 0) {
                        Actor.explosions.burst(0, this.posX + this.halfWidth, this.posY + this.halfHeight);
                        this.explode();
                        GameWorld.player.onHitAt(1, this.posX + this.halfWidth, this.posY + this.halfHeight);
                    }
                }
                if (this.hitFlash == 1) {
                    ++this.flashTimer;
                    if (this.flashTimer >= 3) {
                        this.flashTimer = 0;
                        ++this.flashFrame;
                    }
                    if (this.flashFrame >= 2) {
                        this.flashFrame = 0;
                        this.hitFlash = 0;
                    }
                }
                break;
            case 1:
                ++this.animTick;
                if (this.animTick > 3) {
                    this.animTick = 0;
                    ++this.animFrame;
                }
                if (this.animFrame >= 8) {
                    this.flags |= 3;
                }
            default:
                break;
        }
    }

    /**
     * Always drawn rotated by angles[0]. The hit overlay uses the same rotation, so it lines up
     * with the missile.
     */
    final void drawSwooper() {
        switch (this.phase) {
            case 0:
                Game.engine.graphics().drawScaled(Frames.missile[this.animFrame], this.posX + this.halfWidth, this.posY + this.halfHeight, 0, this.angles[0], 1.0F);
                if (this.hitFlash == 1 && (this.flashFrame & 1) == 0) {
                    Game.engine.graphics().drawScaled(R.drawable.act_01ghost04, this.posX + this.halfWidth, this.posY + this.halfHeight, 0, this.angles[0], 1.0F);
                }
                break;
            case 1:
                Game.engine.graphics().draw(Frames.blast[this.animFrame], this.posX + this.halfWidth, this.posY + this.halfHeight, 0);
                break;
        }
    }

    /**
     * The animation advances every 3 ticks and holds on frame 6. When it reaches frame 3, on tick
     * 9, accelY becomes 13107 (0.2) and the shot starts speeding up. The bottom edge explodes it,
     * and the burst plays 4 frames at one per 4 ticks.
     */
    final void updateLaser() {
        switch (this.phase) {
            case 0:
                ++this.animTick;
                if (this.animTick > 2) {
                    this.animTick = 0;
                    ++this.animFrame;
                    if (this.animFrame == 3) {
                        this.accelY = 13107;
                    }
                }
                if (this.animFrame >= 7) {
                    this.animFrame = 6;
                }
                this.stepAccelerated();
                int edges = this.edgeFlags();
                if (edges > 0) {
                    if ((edges & 8) > 0) {
                        this.explode();
                    } else {
                        this.flags |= 3;
                    }
                }
                break;
            case 1:
                ++this.animTick;
                if (this.animTick > 3) {
                    this.animTick = 0;
                    ++this.animFrame;
                }
                if (this.animFrame >= 4) {
                    this.flags |= 3;
                }
            default:
                break;
        }
    }

    final void drawLaser() {
        switch (this.phase) {
            case 0:
                Game.engine.graphics().draw(Frames.bossShot[this.animFrame], this.posX + this.halfWidth, this.posY + this.halfHeight, 0);
                break;
            case 1:
                Game.engine.graphics().draw(Frames.bossShotBurst[this.animFrame], this.posX + this.halfWidth, this.posY + this.halfHeight, 0);
                break;
            default:
                break;
        }
    }

    // Bits: 1 left, 2 right, 4 top, 8 bottom edge reached while moving toward it.
    final int edgeFlags() {
        // The right limit is boundLeft + boundWidth - width; for example, a basic shot of width 8
        // in a 320-wide box flags at posX 312 or more. The bottom limit for a drifter is 420 - 32
        // = 388. Each test also needs movement toward that edge, so a shot moving away from an
        // edge is not flagged.
        int edges = 0;
        if (this.posX >= this.boundLeft + this.boundWidth - this.width && this.velX >= 0) {
            edges |= 2;
        }
        if (this.posX <= this.boundLeft && this.velX <= 0) {
            edges |= 1;
        }
        if (this.posY >= this.boundTop + this.boundHeight - this.height && this.velY >= 0) {
            edges |= 8;
        }
        if (this.posY <= this.boundTop && this.velY <= 0) {
            edges |= 4;
        }
        return edges;
    }
}
