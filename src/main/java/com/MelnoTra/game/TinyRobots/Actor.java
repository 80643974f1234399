/*
 * Sets up, runs and draws one pooled enemy, with every per-kind property held in the static tables
 * indexed by kind. setup must run before the first update. It resets the sprite, sizes it from the
 * tables, loads health and gives it a fresh serial that trackers such as Effect compare against to
 * spot a reused slot. Each frame, update advances the fade, animation and blink, lets Shooter
 * steer the actor, applies the player's shots, tests contact with the player and may fire. draw
 * then picks the image from kind, facing and frame. destroy and onLand end the actor by clearing
 * alive, which its holders check.
 */
package com.MelnoTra.game.TinyRobots;

import com.MelnoTra.game.motion.ShardBurst;
import com.MelnoTra.game.motion.Shooter;
import com.MelnoTra.game.motion.SparkBurst;
import com.evnotia.TinyRobotshz.R;

/**
 * An enemy of the world, taken from GameWorld's pool. kind picks its look, size, strength, score
 * and shot. The list or group holding it moves it; update runs its frame: countdown, fade-in,
 * animation, hits by the player's shots, contact with the player and firing.
 */
public class Actor extends Sprite {
    /**
     * Kind numbers index every per-kind table below, so each table keeps exactly 14 entries in
     * this order.
     */
    public static final int GHOST = 0;
    /** The lane robot that draws the eggs up. */
    public static final int ROBOT = 1;
    public static final int FISH = 2;
    /** The kind Shooter gives its actor on arrival. */
    public static final int OCTOPUS = 3;
    /** Bursts into shards when shot. */
    public static final int STARFISH = 4;
    public static final int STARLET = 5;
    /** Bursts into sparks when shot. */
    public static final int CUBE = 6;
    public static final int TESTER = 7;
    /** Shards and sparks. */
    public static final int SHARD = 8;
    public static final int IMP = 9;
    public static final int CRIMSON = 10;
    public static final int MIDBOSS = 11;
    public static final int BOSS = 12;
    /** Fires the boss shot. */
    public static final int BOSS2 = 13;

    /**
     * One row of drawable ids per kind. A faced kind's row holds its right-facing frames followed
     * by its left-facing ones, so FISH's 10 ids give 5 frames a side.
     */
    static final int[][] frameTables = {
        {R.drawable.act_01ghost00, R.drawable.act_01ghost01, R.drawable.act_01ghost02, R.drawable.act_01ghost03},
        {R.drawable.act_03ghost00, R.drawable.act_03ghost01, R.drawable.act_03ghost02, R.drawable.act_03ghost03, R.drawable.act_03ghost04},
        {R.drawable.act_ghostfish00, R.drawable.act_ghostfish01, R.drawable.act_ghostfish02, R.drawable.act_ghostfish03,
            R.drawable.act_ghostfish04, R.drawable.act_ghostfish05, R.drawable.act_ghostfish06, R.drawable.act_ghostfish07,
            R.drawable.act_ghostfish08, R.drawable.act_ghostfish09},
        {R.drawable.act_ghostoctopus00, R.drawable.act_ghostoctopus01, R.drawable.act_ghostoctopus02, R.drawable.act_ghostoctopus03,
            R.drawable.act_ghostoctopus04},
        {R.drawable.act_ghoststarfishbig00, R.drawable.act_ghoststarfishbig01, R.drawable.act_ghoststarfishbig02,
            R.drawable.act_ghoststarfishbig03, R.drawable.act_ghoststarfishbig04, R.drawable.act_ghoststarfishbig05,
            R.drawable.act_ghoststarfishbig06},
        {R.drawable.act_ghoststarfishsmall00, R.drawable.act_ghoststarfishsmall01, R.drawable.act_ghoststarfishsmall02,
            R.drawable.act_ghoststarfishsmall03, R.drawable.act_ghoststarfishsmall04, R.drawable.act_ghoststarfishsmall05,
            R.drawable.act_ghoststarfishsmall06},
        {R.drawable.act_02ghost00, R.drawable.act_02ghost01, R.drawable.act_02ghost02, R.drawable.act_02ghost03,
            R.drawable.act_02ghost04, R.drawable.act_02ghost05, R.drawable.act_02ghost06, R.drawable.act_02ghost07,
            R.drawable.act_02ghost08, R.drawable.act_02ghost09, R.drawable.act_02ghost0a, R.drawable.act_02ghost0b},
        {R.drawable.act_ghosttest00, R.drawable.act_ghosttest01, R.drawable.act_ghosttest02, R.drawable.act_ghosttest03,
            R.drawable.act_ghosttest04, R.drawable.act_ghosttest05, R.drawable.act_ghosttest06},
        {R.drawable.act_ghostfire00},
        {R.drawable.act_06ghost00, R.drawable.act_06ghost01, R.drawable.act_06ghost02, R.drawable.act_06ghost03},
        {R.drawable.act_07ghost00, R.drawable.act_07ghost01, R.drawable.act_07ghost02, R.drawable.act_07ghost03,
            R.drawable.act_07ghost04, R.drawable.act_07ghost05, R.drawable.act_07ghost06, R.drawable.act_07ghost07,
            R.drawable.act_07ghost08, R.drawable.act_07ghost09, R.drawable.act_07ghost0a},
        {R.drawable.act_bossmid0000, R.drawable.act_bossmid0001, R.drawable.act_bossmid0002, R.drawable.act_bossmid0003},
        {R.drawable.act_01boss00, R.drawable.act_01boss01, R.drawable.act_01boss02, R.drawable.act_01boss03,
            R.drawable.act_01boss04, R.drawable.act_01boss05, R.drawable.act_01boss06, R.drawable.act_01boss07},
        {R.drawable.act_boss0200, R.drawable.act_boss0201, R.drawable.act_boss0202, R.drawable.act_boss0203,
            R.drawable.act_boss0204, R.drawable.act_boss0205, R.drawable.act_boss0206, R.drawable.act_boss0207,
            R.drawable.act_boss0208, R.drawable.act_boss0209, R.drawable.act_boss020a}};
    /** Kinds whose table holds a right-facing half and a left-facing half. */
    static final boolean[] faced = {false, false, true, false, false, false, true, false, false, false, false, false, false, false};
    /**
     * Also the hit box used by update and onLand. setup halves these sizes with a shift, so a
     * width of 24 gives halfWidth 12.
     */
    static final int[] widths = {24, 48, 32, 32, 40, 24, 32, 32, 12, 24, 32, 64, 96, 96};
    static final int[] heights = {24, 32, 24, 32, 40, 24, 32, 32, 12, 24, 32, 48, 80, 80};
    /** Hits of the player's shots each kind takes. */
    static final int[] hits = {1, 2, 1, 2, 3, 1, 2, 2, 1, 1, 3, 15, 40, 50};
    /** ScoreHud popup index of the points each kind is worth. */
    static final int[] scores = {1, 3, 2, 3, 4, 1, 3, 3, 0, 2, 4, 7, 9, 10};
    /** EnemyRobot kind of the shot, -1 for none. */
    static final int[] shots = {EnemyRobot.DUAL, -1, EnemyRobot.DUAL, -1, EnemyRobot.QUAD, -1, EnemyRobot.QUAD, EnemyRobot.DUAL, -1,
        EnemyRobot.SWOOPER, EnemyRobot.DRIFTER, EnemyRobot.QUAD, EnemyRobot.DRIFTER, EnemyRobot.LASER};
    /** A firing actor fires on average once in this many frames. */
    static final int[] fireChances = {240, 0, 300, 0, 200, 0, 200, 180, 0, 400, 300, 60, 90, 70};

    /**
     * The waves add their actors to these lists. Effect puts most of them on backLayer, and puts
     * fallers and lobbers on middleLayer.
     */
    public static final ActorList backLayer = new ActorList();
    public static final ActorList middleLayer = new ActorList();
    public static final ActorList frontLayer = new ActorList();
    /** The enemies' shots, the player is tested against them. */
    public static final RobotPool enemyBullets = new RobotPool(40);
    /**
     * destroy and onLand start bursts here: type 1 for MIDBOSS and the two bosses, 0 for every
     * other kind.
     */
    public static final ScorePopups explosions = new ScorePopups(16);

    /**
     * Chain links that unlink maintains; both are null while the actor is in no chain.
     */
    public Actor prev;
    public Actor next;
    public boolean alive;
    public int kind;
    /**
     * A formation sets this per member. fire uses variant % 3 as the shot variant, so members 0,
     * 1, 2 and 3 get 0, 1, 2 and 0.
     */
    public int variant;
    /**
     * Grows by one every fourth update and never wraps; draw takes it modulo the frame count.
     */
    public int frame;
    /** 1 while Shooter drives the actor. */
    public int mode;
    /** Shooter's sequence step; ShardBurst and SparkBurst arm on it. */
    public int step;
    public int moving;
    /** 1 faces left. */
    public int facing;
    /** Opacity; a new actor fades in from 0. */
    public int alpha;
    public int halfWidth;
    public int halfHeight;
    public int delay;
    /**
     * Zero keeps update from firing; setup sets it to 1.
     */
    public int fireEnabled;
    /**
     * True only in a frame where a shot was actually spawned, because update clears it first.
     */
    public boolean fired;
    public int attachState;
    /**
     * Kept in 16.16 fixed point and loaded from hits in setup.
     */
    int health;
    int animTick;
    int flash;
    /** Counts the setups, so an effect can tell its actor from a later one in the same slot. */
    int serial;
    /**
     * Static and shared by every actor; each setup takes the next value.
     */
    static int setups;

    public void setup(int kind, int frame, int variant) {
        // The sprite's own reset runs first; every field after it is then set for the new kind.
        reset();
        this.kind = kind;
        this.frame = frame;
        this.variant = variant;
        alive = true;
        mode = 0;
        step = 0;
        moving = 0;
        facing = 0;
        alpha = 0;
        delay = 0;
        fireEnabled = 1;
        fired = false;
        attachState = 0;
        // Effect compares this with the serial it stored, so it stops counting a slot that was
        // recycled and set up again, even though alive is true once more.
        serial = ++setups;
        width = widths[kind];
        height = heights[kind];
        halfWidth = width >> 1;
        halfHeight = height >> 1;
        // A player's shot carries 1.0 in 16.16, so a kind dies after hits[kind] shots; BOSS2
        // starts at 50 << 16 = 3276800.
        health = hits[kind] << 16;
        animTick = 0;
        flash = 0;
        // Arming comes last, after step has been cleared, because the bursts arm on step.
        if (kind == STARFISH) {
            ShardBurst.arm(this);
        } else if (kind == CUBE) {
            SparkBurst.arm(this);
        }
    }

    public void update() {
        fired = false;
        // timer counts down before the alive check, so it keeps running for a dead actor too.
        if (timer > 0) {
            timer--;
        }
        if (!alive) {
            return;
        }
        // Adding 16 a frame takes alpha from 0 to 255 in 16 frames, with the last step capped at
        // 255.
        if (alpha < 255) {
            alpha = Math.min(255, alpha + 16);
        }
        if (++animTick >= 4) {
            animTick = 0;
            frame++;
        }
        // A hit sets flash to 6, and draw hides the actor while bit 2 is set, at 6, 3 and 2. The
        // actor is hidden once, shown twice, hidden twice, then stays shown.
        if (flash > 0) {
            flash--;
        }
        if (mode == 1) {
            Shooter.update(this);
        }
        // The hit box is the kind's size: a motion may use width and height for a group's box.
        // The player's shots carry 1.0 of damage each in 16.16.
        int w = widths[kind];
        int h = heights[kind];
        // Any positive result counts as a hit and is taken off health directly.
        int damage = Robot.bullets.hitAll(posX, posY, w, h);
        if (damage > 0) {
            health -= damage;
            flash = 6;
            // A kill returns at once, so a destroyed actor neither touches the player nor fires in
            // that frame.
            if (health <= 0) {
                destroy();
                return;
            }
        }
        GameWorld.player.hitBox(posX, posY, w, h, true);
        // Only an actor lying wholly inside 0..320 by 0..340 fires. The shots test must come
        // before the random draw: kinds without a shot have a chance of 0, and random(0) always
        // returns 0.
        if (fireEnabled != 0 && shots[kind] >= 0 && posX >= 0 && posX + w <= 320 && posY >= 0 && posY + h <= 340
                && FixedMath.random(fireChances[kind]) == 0) {
            fire();
        }
    }

    void fire() {
        int shot = shots[kind];
        // Because + binds tighter than <<, this is (posX + halfWidth) << 16, so the shot starts at
        // the middle of the bottom edge, in 16.16.
        int cx = posX + halfWidth << 16;
        int cy = posY + heights[kind] << 16;
        int direction;
        int shotVariant = variant % 3;
        if (shot == EnemyRobot.DRIFTER || shot == EnemyRobot.SWOOPER) {
            // Missiles swing in from the side the actor is on.
            direction = posX + halfWidth < 160 ? 0 : 1;
            shotVariant = 0;
        } else {
            // 0 tilts at random, 1 aims at the player.
            direction = FixedMath.random(2);
        }
        // Only a shot the pool actually returns sets fired and plays the sound; a null result
        // leaves the frame silent.
        if (enemyBullets.spawn(shot, cx, cy, direction, shotVariant) != null) {
            fired = true;
            if (shot == EnemyRobot.DUAL || shot == EnemyRobot.QUAD) {
                SoundPlayer.play(R.raw.a_gfire);
            }
        }
    }

    /** Shot down: explodes, scores, may drop a pickup and bursts when armed. */
    void destroy() {
        int cx = posX + halfWidth;
        int cy = posY + halfHeight;
        // alive is cleared before the calls below, so the actor already counts as gone for
        // anything they check.
        alive = false;
        explosions.burst(kind >= MIDBOSS ? 1 : 0, cx, cy);
        SoundPlayer.play(R.raw.a_gboom);
        // scores[kind] is the popup index, passed along with the kill position.
        GameWorld.player.onHitAt(scores[kind], cx, cy);
        GameWorld.pickups.tryDrop(kind, cx, cy);
        ShardBurst.burst(this);
        SparkBurst.burst(this);
    }

    /** Reached the ground: it blows up there, hurting the player when they touch. */
    @Override
    public void onLand() {
        // The alive check makes a second landing, or a landing after being shot, do nothing. No
        // score is given here.
        if (alive) {
            alive = false;
            GameWorld.player.hitBox(posX, posY, widths[kind], heights[kind], true);
            explosions.burst(0, posX + halfWidth, posY + halfHeight);
            SoundPlayer.play(R.raw.a_fall);
        }
    }

    public void draw() {
        // A hit makes the actor blink for a few frames.
        if (!alive || (flash & 2) != 0) {
            return;
        }
        int[] table = frameTables[kind];
        // A faced kind uses half its row for each facing, and facing 1 offsets into the second
        // half. For FISH with facing 1 and frame 7, count is 5 and the index is 5 + 7 % 5 = 7.
        int count = faced[kind] ? table.length / 2 : table.length;
        int image = table[(faced[kind] ? facing * count : 0) + frame % count];
        // The image is drawn centred on the box. A handle of -1 leaves nothing to fade.
        int handle = FixedMath.engine.graphics().draw(image, posX + halfWidth, posY + halfHeight, 0);
        if (alpha < 255 && handle != -1) {
            FixedMath.engine.sprites.setAlpha(handle, (short) alpha);
        }
    }

    /** Takes the actor out of the chain it is linked in. */
    public static void unlink(Actor actor) {
        // The neighbours are joined around the actor, and its own links are cleared so it can be
        // linked again.
        if (actor.prev != null) {
            actor.prev.next = actor.next;
        }
        if (actor.next != null) {
            actor.next.prev = actor.prev;
        }
        actor.prev = null;
        actor.next = null;
    }
}
