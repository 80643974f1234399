package com.MelnoTra.game.TinyRobots;

import com.evnotia.TinyRobotshz.R;

public class Robot
{
  // ================================================================
  // Static Constants & Shared Pools
  // ================================================================

  /** Sand effect pool size. */
  static final int FX_POOL_SIZE = 5;

  /** Duration of each attack mode (frames). */
  static final int modeDurations[]={0,650,650,650};

  /** Shared object pools across all robot instances. */
  static final ScorePopups   sandEffects=new ScorePopups(FX_POOL_SIZE);
  public static final RobotPool   bullets=new RobotPool(40);

  // ================================================================
  // Movement State
  // ================================================================

  /** Pixel-level position (integer). */
  public int x;
  public int y;

  /** Fixed-point position (Q16). */
  public int xFixed;
  public int yFixed;

  /** Bounding box size and half-size (pixels). */
  public int width;
  public int height;
  public int halfWidth;
  public int halfHeight;

  /** Half-size as Q16 fixed-point. */
  public int halfWidthFixed;
  public int halfHeightFixed;

  /** Last horizontal movement delta (Q16). */
  public int lastDx;

  // ================================================================
  // Animation — Walk
  // ================================================================

  /** Robot state: 0=normal, 1=dead, 2=stun. */
  public int state;

  /** Walk animation timer. */
  public int animTick;

  /** Walk animation frame index. */
  public int animFrame;

  /** Turn flag for running/turning animation. */
  public int turnFlag;

  /** Turret frame index (wobble). */
  public int wobble;

  /** Distance accumulator for running animation (Q16). */
  public int distAccum;

  /** Frames since the last sand effect. */
  public int stepCounter;

  // ================================================================
  // HP & Hurt State
  // ================================================================

  /** Current HP. */
  public int health;

  /** Hurt state: 0=normal, 1=hurt flash. */
  public int hurtState;

  /** Hurt flash animation timer. */
  public int hurtTick;

  /** Hurt flash animation frame. */
  public int hurtFrame;

  // ================================================================
  // Lifecycle State
  // ================================================================

  /** Whether the robot is alive (true=active). */
  public boolean alive;

  /** Phase index. */
  public int phaseIndex;

  // ================================================================
  // Fire Mode
  // ================================================================

  /** Current fire mode. */
  int fireMode;

  /** Fire cooldown timer. */
  int fireTimer;

  /** Fire mode timer. */
  int modeTimer;

  // ================================================================
  // Effects
  // ================================================================

  /** Muzzle flash visibility flag. */
  public int muzzleOn;

  /** Flash display frame counter. */
  public int flashCount;

  // ================================================================
  // Input & HUD Components
  // ================================================================

  /** Touch input controller. */
  public TiltInput movement = null;

  /** HUD (score, level, lives display). */
  public ScoreHud hud = null; 

  /** Shot counter for fire rate tracking. */
  int shotCounter;

  // ================================================================
  // Constructor
  // ================================================================

  /**
   * Default constructor.
   */
  Robot()
  {
    shotCounter=0;
    movement = new TiltInput();
    hud = new ScoreHud();
    reset();
  }

  // ================================================================
  // Reset Methods
  // ================================================================

  /**
   * Full reset of robot state.
   */
  void reset()
  {
    // sandEffects and bullets are static, so this clears them for every Robot instance.
    sandEffects.reset();

    alive    = true;
    phaseIndex = 0;

    width = 32; height = 48;
    halfWidth  = width>>1;
    halfHeight = height>>1;
    x = 160-halfWidth;
    y = 420-height;
    // Q16: the pixel value shifted left 16. With width 32, x = 144 and xFixed = 9437184.
    xFixed = x<<16; yFixed = y<<16;
    halfWidthFixed  = halfWidth<<16;
    halfHeightFixed = halfHeight<<16;

    movement.setMode(1);
    hurtState  = 0; hurtTick = 0; hurtFrame = 0;

    // Initialize animation states
    state = 0; animTick = 0; animFrame = 0;
    turnFlag = 0; wobble = 0; distAccum = 0;

    bullets.reset();

    fireMode  = 0;
    fireTimer = 0;
    modeTimer = 0;
    health = 3;
  }

  // ================================================================
  // Level Reset
  // ================================================================

  /**
   * Reset state for a new level.
   */
  void resetLevel()
  {
    sandEffects.reset();
    // The HUD fire mode and lives are copied from GameWorld.player before the rest of the reset.
    // fireMode, modeTimer and health are not touched here, so they carry into the new level.
    hud.fireMode = GameWorld.player.fireMode;
    hud.lives = GameWorld.player.health;
    hud.scoreDisplay.reset();

    alive    = true;
    phaseIndex = 0;

    // Width is 30 here and 32 in reset(). halfHeight 24 is 48>>1. Example: x = 160-15 = 145,
    // xFixed = 145<<16 = 9502720.
    width = 30; height = 48;
    halfWidth  = width>>1;
    halfHeight = 24;
    x = 160-halfWidth;
    y = 420-height;
    xFixed = x<<16; yFixed = y<<16;
    halfWidthFixed  = halfWidth<<16;
    halfHeightFixed = halfHeight<<16;

    movement.setMode(1);

    // Reset animation states
    state = 0; animTick = 0; animFrame = 0;
    turnFlag = 0; wobble = 0; distAccum = 0;

    bullets.reset();

    fireTimer = 0;
  }

  // ================================================================
  // Fire Mode Setters
  // ================================================================


  /**
   * Set fire mode and reset timer.
   */
  void setFireMode(int mode)
  {
    fireMode = mode;
    modeTimer = 0;
  }

  // ================================================================
  // Hit Collision Detection
  // ================================================================

  /**
   * Check bullet collisions (multi-shot).
   */
  final void checkBullets(RobotPool enemyWeapon)
  {
    if(!alive) return;
    // Any hit counts, whatever the number. HP drops only when not already flashing and never below
    // 0. The sound plays only on the hit that starts the flash.
    if(enemyWeapon.hitAll(x,y,width,height)>0)
    { if(health>0&&hurtState==0)health--;
      if(hurtState!=1) SoundPlayer.play(R.raw.a_user_hurt);
      hurtState=1;
    }
  }

  // ================================================================
  // Damage System
  // ================================================================

  /**
   * Add score at specified position.
   */
  public final void onHitAt(int d, int px, int py)
  {
    if(hud!=null){
      hud.addScore(d, px, py);
      // The high score is raised as soon as the running score passes it.
      if(hud.score>HighScores.best) HighScores.best=hud.score;
    }
  }

  /**
   * Generic hit detection.
   */
  public final boolean hitBox(int px,int py,int pw,int ph,boolean dmg)
  {
    // Only damaging tests are skipped during the hurt flash. A query with dmg=false still reports
    // overlap.
    if(dmg&&hurtState==1) return false;
    // AABB overlap test
    int colW=px-width, colH=py-height;
    int colRightW=width+pw, colRightH=height+ph;
    // Overlap needs x within [px-width, px+pw] (both ends inclusive) and y within [py-height,
    // py+ph). Example: width 32, px 120, pw 10 gives x from 88 to 130.
    if(x>=colW && x<=colW+colRightW && y>=colH && y<colH+colRightH){
      if(dmg){
        if(health>0&&hurtState==0)health--;
        hurtState=1;
        SoundPlayer.play(R.raw.a_user_hurt);
      }
      return true;
    }
    return false;
  }

  // ================================================================
  // Game Loop — Update
  // ================================================================

  /** 이동 연산 */
  void updateMove()
  {
    sandEffects.update();
    if(state==1) deathAnim();
    else if(state==2) stunAnim();
    else
    {
      // Save pre-move position
      int prevXFixed=xFixed;
      int prevX=x;
      // Run movement physics
      xFixed=movement.sampleInput(xFixed); // 이동 연산
      x=xFixed>>16;

      // Clamp to screen bounds
      if(x< 0)          { x=  0; xFixed=   0; }
      if(x + width>320)  { x=320-width; xFixed=x<<16; }

      // Hurt flash timer
      updateHurt();

      // Instant turn detection
      turnFlag=0;
      // A reversal is a pixel move opposite to the previous frame's lastDx, which is only updated
      // below. The turret is pulled back into 0..5, and distAccum is cleared so the distance step
      // is skipped this frame.
      if(x>prevX&&lastDx<=0)
      { if(wobble<0)wobble+=6;
        turnFlag=1; distAccum=0;
      }
      else
      if(x<prevX&&lastDx>=0)
      { if(wobble>=6)wobble-=6;
        turnFlag=1; distAccum=0;
      }
      // Taken after clamping, so a frame pinned at a screen edge records a reduced or zero delta
      // and cannot build up distAccum.
      lastDx=xFixed-prevXFixed;

      // Turret frame advance by travelled distance
      if(turnFlag==0)
      {
        distAccum+=lastDx;
        // 196608 is 3<<16, so the turret frame steps once per 3 pixels travelled in one direction,
        // and wobble wraps within 0..5. Leftover distance carries into the next step.
        if(distAccum>=196608)
        { turnFlag=1;distAccum-=196608;wobble++;
          if(wobble>=6)wobble-=6;
        }
        else if(distAccum<=-196608)
        { turnFlag=1;distAccum+=196608;wobble--;
          if(wobble<0)wobble+=6;
        }
      }
      /* 모래표식 삽입 */
      if(stepCounter<4) stepCounter++;
      else if(turnFlag==1)
      { stepCounter=0;
        // A sand mark is made at most once per 5 frames, and only on a frame that turned or
        // stepped the turret. It lands behind the robot, 10 px past the trailing edge, just below
        // the feet (reset puts the bottom edge at y = 420).
        if(lastDx<0)sandEffects.add(SpriteIds.sand,x+width+10,423,3,0,5,0);
        if(lastDx>0)sandEffects.add(SpriteIds.sand,x   -10,423,3,0,5,0);
      }

      switch(state)
      {
        case 0: // Normal state
          // Walk animation timer
          animTick++;
          // The walk cycle has 3 frames, each held 4 ticks.
          if(animTick>=4){ animTick=0; animFrame++; }
          if(animFrame>=3){ animFrame=0; }
          break;
      }
    }
  }

  // ---------------------------------------------------------------
  // Death
  // ---------------------------------------------------------------

  /**
   * Start death animation.
   */
  void die()
  {
    state = 1; animTick = 0; animFrame = 0; turnFlag = 0; wobble = 0; distAccum = 0;
    SoundPlayer.play(R.raw.a_user_dead); SoundPlayer.play(R.raw.a_user_boom);
  }

  /**
   * Death sway animation.
   */
  void deathAnim()
  {
    if(state == 1)
    { animTick++;
      if(animTick >= 4) { animTick = 0; animFrame++; }
      // The death body holds on frame 6 once its 7 frames have played.
      if(animFrame >= 7) { animFrame = 6; }
      if(turnFlag == 0)
      { distAccum++;
        if(distAccum >= 3) { distAccum = 0; wobble++; }
        // The death turret sways through frames 0..7 once, 3 ticks per frame. turnFlag=1 then
        // stops the sway, and draw() stops showing the turret.
        if(wobble >= 8) { wobble = 0; turnFlag = 1; }
      }
    }
  }

  // ---------------------------------------------------------------
  // Stun
  // ---------------------------------------------------------------

  /**
   * Start stun state.
   */
  void startStun()
  {
    state = 2; animTick = 0; animFrame = 0;
  }

  /**
   * Stun animation.
   */
  void stunAnim()
  {
    if(state == 2)
    { animTick++;
      if(animTick >= 4) { animTick = 0; animFrame++; }
      if(animFrame >= SpriteIds.stunFrameCount) { animFrame = SpriteIds.stunFrameCount - 1; }
    }
  }

  void updateFire()
  {
    if(fireMode!=0)
    { modeTimer++;
      // Power-up modes 1-3 revert to mode 0 after modeDurations[mode]+1 ticks (651). fireMode must
      // stay within 0..3 because it indexes modeDurations.
      if(modeTimer>modeDurations[fireMode])
      { modeTimer=0;
        fireMode=0;
      }
    }
    // The cooldown counts before the fire call, so "fireTimer>6" fires every 7th tick, ">3" every
    // 4th and ">8" every 9th.
    fireTimer++;
    switch(fireMode)
    {
      case 0:
        modeTimer=0;
        fireSingle();
        break;
      case 1:
        fireDouble();
        break;
      case 2:
        fireTriple();
        break;
      case 3:
        fireBackAndForth();
        break;
    }
  }

  void tick()
  {
    updateMove();
    // Firing and bullet hits are skipped while dead or stunned, but bullets and the HUD keep
    // updating.
    if(state!=1&&state!=2)
    {
      updateFire();
      checkBullets(Actor.enemyBullets);
    }
    bullets.tickAll();
    hud.updateHud();
  }

  // ================================================================
  // Game Loop — Draw
  // ================================================================

  /**
   * Main draw method.
   */
  public void draw()
  {
    switch(state)
    {
      case 0:
        // Normal/flash render
        if(hurtState == 1)
        {
          // Drawn only on even hurtFrame, so the robot blinks every 3 ticks, using a fixed body
          // sprite instead of the walk frame.
          boolean visible=(hurtFrame&1)!= 1;
          if(visible)
          {
            FixedMath.engine.graphics().draw(R.drawable.act_02usermachine07, x+ halfWidth, y+ halfHeight, 0);
            FixedMath.engine.graphics().draw(SpriteIds.turretFrames[wobble], x+ halfWidth, y+ halfHeight, 0);
          }
        }
        else
        { FixedMath.engine.graphics().draw(SpriteIds.walkFrames[animFrame], x+ halfWidth, y+ halfHeight, 0);
          FixedMath.engine.graphics().draw(SpriteIds.turretFrames[wobble], x+ halfWidth, y+ halfHeight, 0);
        }
        break;
      case 1:
        // Death sway render
        FixedMath.engine.graphics().draw(SpriteIds.deathFrames[animFrame], x+ halfWidth, y+ halfHeight, 0);
        if(turnFlag == 0)
          FixedMath.engine.graphics().draw(SpriteIds.deathTurretFrames[wobble], x+ halfWidth, y+ halfHeight, 0);
        break;
      case 2:
        // Stun render
        FixedMath.engine.graphics().draw(SpriteIds.stunFrames[animFrame], x+ halfWidth, y+ halfHeight, 0);
        FixedMath.engine.graphics().draw(SpriteIds.turretFrames[wobble], x+ halfWidth, y+ halfHeight, 0);
        break;
    }

    // Render bullets
    bullets.drawAll();
    // Render sand effects
    sandEffects.draw();
    if(muzzleOn==1)
    { flashCount++;
      // Advanced per draw call, so the flash shows for 2 draws after each shot.
      if(flashCount>=3)
      { flashCount=0;
        muzzleOn=0;
      }
      else FixedMath.engine.graphics().draw(SpriteIds.muzzleFlash[0],x+halfWidth,y-10+3,2);
    }

    // Render HUD overlay
    hud.drawHud();
  }

  // ================================================================
  // Shooting Logic — Single Shot
  // ================================================================

  /**
   * Single bullet shot.
   */
  final void fireSingle()
  {
    shotCounter++;
    if(fireTimer>6)
    { fireTimer=0;
      // Bullets spawn 36 px above the centre. Example: y 372, halfHeight 24 gives 360, 12 px above
      // the top edge.
      bullets.spawn(0,
          xFixed+halfWidthFixed,
          yFixed+halfHeightFixed-(36<<16), 0,0);
      muzzleOn=1; flashCount=0;
      shotCounter=0;
      SoundPlayer.play(R.raw.a_pfire);
    }
  }

  // ================================================================
  // Shooting Logic — Rapid Shot
  // ================================================================

  /**
   * Rapid single bullet shot.
   */
  final void fireDouble()
  {
    if(fireTimer>3)
    { fireTimer=0;
      bullets.spawn(0,
          xFixed+halfWidthFixed,
          yFixed+halfHeightFixed-(36<<16), 0,0);
      muzzleOn=1; flashCount=0;
      shotCounter=0;
      SoundPlayer.play(R.raw.a_pfire);
    }
  }

  // ================================================================
  // Shooting Logic — Triple Shot
  // ================================================================

  /**
   * Triple bullet shot.
   */
  final void fireTriple()
  { if(fireTimer>8)
    {
      fireTimer=0;
      bullets.spawn(0,xFixed+halfWidthFixed,yFixed+halfHeightFixed-(36<<16),0,0);
      bullets.spawn(0,xFixed+halfWidthFixed,yFixed+halfHeightFixed-(36<<16),1,0);
      bullets.spawn(0,xFixed+halfWidthFixed,yFixed+halfHeightFixed-(36<<16),2,0);
      muzzleOn=1; flashCount=0;
      shotCounter=0;
      SoundPlayer.play(R.raw.a_pfire);}
  }

  // ================================================================
  // Shooting Logic — Twin Shot
  // ================================================================

  /**
   * Twin shot from both sides of the robot.
   */
  final void fireBackAndForth()
  {
    if(fireTimer>6)
    { fireTimer=0;
      bullets.spawn(0,xFixed,yFixed+halfHeightFixed-(36<<16),0,0);
      // Twice halfWidthFixed is the right edge, since width is even in both resets (32 and 30).
      bullets.spawn(0,xFixed+halfWidthFixed+halfWidthFixed,yFixed+halfHeightFixed-(36<<16),0,0);
      muzzleOn=1; flashCount=0;
      shotCounter=0;
      SoundPlayer.play(R.raw.a_pfire);
    }
  }

  // ================================================================
  // Hurt System
  // ================================================================

  /**
   * Update hurt flash animation.
   */
  final void updateHurt()
  { if(hurtState==1)
    { hurtTick++;
      if(hurtTick>=3){ hurtTick=0; hurtFrame++; }
      // The flash lasts 20 frames of 3 ticks, 60 ticks in all. During that time further hits cost
      // no HP.
      if(hurtFrame>=20){ hurtFrame=0; hurtState=0; }
    }
  }

  // ================================================================
  // Heal
  // ================================================================

  /**
   * Restore one life, or award score when lives are full.
   */
  final void heal()
  {
    // Dead with HP below 3: neither branch runs. At full HP the heal becomes 6 score at the
    // robot's centre.
    if(health<3 && state != 1)
    {
      health++;
    }
    else if(health>=3)
    {
      onHitAt(6, x+ halfWidth, y+ halfHeight);
    }
  }

  // ================================================================
  // Object Release
  // ================================================================

  /**
   * Release all objects.
   */
  public final void releaseAll()
  {
    if(hud!=null)
    { hud.resetScore();
    }
  }
}
