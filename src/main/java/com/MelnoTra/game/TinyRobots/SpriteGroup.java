package com.MelnoTra.game.TinyRobots;

public class SpriteGroup extends GameComponent
{

  // ---------------------------------------------------------------
  // Core passthrough
  // ---------------------------------------------------------------

  public final Sprite core = new Sprite();

  // ---------------------------------------------------------------
  // Enemy members
  // ---------------------------------------------------------------

  public final Actor[] members = new Actor[30];
  public final int[]   offsetX = new int[30];  // 멤버별 오프셋
  public final int[]   offsetY = new int[30];


  /* 멤버 수 제한 */
  public final int maxSlots = 6;
  public final Actor[] slot = new Actor[maxSlots];

  public int count;    // 현재 멤버 수

  // ---------------------------------------------------------------
  // Movement
  // ---------------------------------------------------------------

  /** Movement state. */
  public int state;

  /** Sub-state, cleared on reset. */
  public int subState;

  /** Behaviour flags (1=speed-up, 4=gun). */
  public int attackType;

  // ---------------------------------------------------------------
  // Bounds
  // ---------------------------------------------------------------

  /** Pixel-level left offset of member bounds from core. @unit px */
  public int ix;

  /** Pixel-level top offset of member bounds from core. @unit px */
  public int iy;

  /** Width of member bounds. @unit px */
  public int iw;

  /** Height of member bounds. @unit px */
  public int ih;

  /** Number of living members. */
  public int aliveCount;
  // ---------------------------------------------------------------
  // Speed
  // ---------------------------------------------------------------

  /** Speed step. @unit Q16 */
  public int spdL;

  /** Frames between speed steps. */
  public int spdH;

  /** Speed step counter. */
  public int spdT;

  // ---------------------------------------------------------------
  // Gun
  // ---------------------------------------------------------------

  /** Bullet fire interval. @unit frames */
  int gunLoopTi;

  /** Bullet fire timing variation. @unit frames */
  int gunLoopT;

  /** Bullet fire timer. */
  int gunloop;

  // ---------------------------------------------------------------
  // Burst pattern
  // ---------------------------------------------------------------

  /** Burst sequence pause. @unit frames */
  int simpleTii;

  /** Burst sequence pause variation. @unit frames */
  int simpleTiiT;

  /** Burst sequence timer. */
  int simpleTi;

  /** Max shots per burst. */
  int simpleTiw;

  /** Current shot count in burst. */
  int simpleTis;

  // ---------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------

  SpriteGroup()
  {
    for(int i=0;i<30;i++)
    { members[i]=null;
      offsetX[i]=0;
      offsetY[i]=0;
    }
    reset2();
  }

  // ---------------------------------------------------------------
  // Reset
  // ---------------------------------------------------------------

  public void reset2()
  {
    core.reset();
    active = false;
    count = 0;
    attackType = 0;
    subState = 0;
    state = 0;
    aliveCount = 0;
    ix = 0; iy = 0; iw = 0; ih = 0;
    gunLoopTi = 1000;
    gunLoopT = 65535;
    // The first gun cycle waits 1000 frames unless setGunType sets gunloop to 0.
    gunloop = 1000;
    simpleTii = 0;
    simpleTiiT = 65535;
    // Firing is blocked for 1000 frames until setupByType sets the first delay.
    simpleTi = 1000;
    simpleTiw = 0;
    simpleTis = 0;
  }

  // ---------------------------------------------------------------
  // collect
  // ---------------------------------------------------------------

  /**
   * Free list에서 n개까지 멤버를 수집한다.
   */

  public void collect(int n)
  {
    int i=0;
    count=0;
    Actor actor;
    // Takes up to n actors from the head of GameWorld.freeList and leaves the list at the first
    // one not taken. n must not exceed 30. A shorter list gives a smaller count.
    for(actor=GameWorld.freeList;i<n&&actor!=null;actor=actor.next,i++)
    { count++;
      members[i]=actor;
    }
    aliveCount=count;
    GameWorld.freeList=actor;
  }

  // ---------------------------------------------------------------
  // spawn
  // ---------------------------------------------------------------

  /**
   * 코어를 지정 위치에 배치하고 속도를 설정한다.
   * @param dir 방향 (0=좌 speed 양수, 그외=우 speed 음수)
   * @param speed 이동 속도 (음수면 절대값 사용)
   */

  public final void spawn(int x,int y,int dir,int speed)
  {
    if(speed<0) speed=-speed;
    BounceMotion.initBounce(core);
    // Bounds are given from the core position before setPosition moves it.
    BounceMotion.setOffsets(core,ix+core.posX,iy+core.posY,iw,ih);
    core.setPosition(x,y);
    if(dir==0)
    { core.velX=speed; }
    else
    { core.velX=-speed; }
    // velY is always positive. The sign of speed is dropped, and dir alone sets the x direction.
    core.velY=speed;
  }

  // ---------------------------------------------------------------
  // syncMembers
  // ---------------------------------------------------------------

  /**
   * 멤버들을 코어의 오프셋에 맞춰 배치한다.
   */

  public final void syncMembers()
  {
    int cx=core.posX;
    int cy=core.posY;
    for(int i=0;i<count;i++)
    { if(members[i]!=null)
      { members[i].posX=offsetX[i]+cx;
        members[i].posY=offsetY[i]+cy;
        // Stores the offset, not the absolute position, matching what updateGroup expects.
        members[i].fixedX=offsetX[i]<<16;
        members[i].fixedY=offsetY[i]<<16;
      }
    }
  }

  // ---------------------------------------------------------------
  // setDropStep
  // ---------------------------------------------------------------

  /**
   * 코어의 패스당 낙하량을 설정한다.
   * @param drop 낙하량 (16.16)
   */

  public final void setDropStep(int drop)
  {
    BounceMotion.setDropStep(core,drop);
  }

  // ---------------------------------------------------------------
  // updateBounds
  // ---------------------------------------------------------------

  /**
   * 코어의 바운딩 박스를 멤버들의 경계로 갱신한다.
   */
  public final void updateBounds()
  {
    int cx=core.posX;
    int cy=core.posY;
    // Sentinels: with no living member the width comes out negative (-200-65535 = -65735).
    int left=65535;
    int top=65535;
    int right=-200;
    int bottom=-200;
    int alive=0;
    for(int i=0;i<count;i++)
    { if(members[i]==null)
        continue;
      if(!members[i].alive)
        continue;
      alive++;
      members[i].posX=(members[i].fixedX>>16)+cx;
      members[i].posY=(members[i].fixedY>>16)+cy;
      // 멤버 범위 갱신
      if(members[i].posX+members[i].width>right)
        right=members[i].posX+members[i].width;
      if(members[i].posY+members[i].height>bottom)
        bottom=members[i].posY+members[i].height;
      if(members[i].posX<left)
        left=members[i].posX;
      if(members[i].posY<top)
        top=members[i].posY;
    }
    aliveCount=alive;
    // 코어 기준 오프셋으로 저장 (box 갱신)
    int w=right-left;
    int h=bottom-top;
    int ox=left-cx;
    int oy=top-cy;
    if(ix!=ox||iy!=oy||iw!=w||ih!=h)
    { ix=ox;
      iy=oy;
      iw=w;
      ih=h;
      // Width and height run from the core origin to the far edge. Example: members spanning x
      // 10..50 about core 0 give ix 10, iw 40, width 50.
      core.width=ix+iw;
      core.height=iy+ih;
    }
  }

  // ---------------------------------------------------------------
  // regroupMembers
  // ---------------------------------------------------------------

  /**
   * 효과 완료 후 멤버들을 원래 대형으로 되돌린다.
   * @param speed 회귀 속도
   */
  public void regroupMembers(int speed)
  {
    for(int i=0;i<count;i++)
    { if(members[i]==null) continue;
      members[i].setPosition(members[i].posX-core.posX,members[i].posY-core.posY);
      TweenMotion.stopMotion(members[i]);
      TweenMotion.moveTo(members[i],offsetX[i],offsetY[i],speed);
    }
  }

  // ---------------------------------------------------------------
  // update
  // ---------------------------------------------------------------

  /**
   * 그룹 상태에 따라 코어와 멤버들을 업데이트한다.
   */
  @Override
  public void update()
  {
    // Only state 0 updates. Any other state freezes the group.
    switch(state)
    { case 0: updateGroup(); break;
    }
  }

  // ---------------------------------------------------------------
  // setupByType
  // ---------------------------------------------------------------

  /**
   * 그룹 타입에 따라 burst 패턴을 설정한다.
   * @param type 그룹 타입 (0-4)
   */

  public void setupByType(int type)
  {
    switch(type)
    {
      // simpleTi is the delay before the first burst. Type 4 and above fire at once, with 4 shots
      // per burst.
      case 0: simpleTii=200;simpleTiiT=100;simpleTi=200;simpleTiw=2;simpleTis=0;break;
      case 1: simpleTii=100;simpleTiiT=100;simpleTi=50;simpleTiw=2;simpleTis=0;break;
      case 2: simpleTii=200;simpleTiiT=100;simpleTi=100;simpleTiw=3;simpleTis=0;break;
      case 3: simpleTii=100;simpleTiiT=100;simpleTi=50;simpleTiw=3;simpleTis=0;break;
      case 4: simpleTii=50;simpleTiiT=100;simpleTi=0;simpleTiw=4;simpleTis=0;break;
      default: simpleTii=50;simpleTiiT=100;simpleTi=0;simpleTiw=4;simpleTis=0;break;
    }
  }

  // ---------------------------------------------------------------
  // render
  // ---------------------------------------------------------------

  @Override
  public void render()
  {
    if(!active)
      return;
    for(int i=0;i<count;i++)
    { if(members[i]!=null) members[i].draw(); }
  }

  // ---------------------------------------------------------------
  // setGunType
  // ---------------------------------------------------------------

  /**
   * 총 타입에 따라 총 발사 간격을 설정한다.
   * @param type 총 타입 (1-4)
   */

  public void setGunType(int type)
  {
    // Bit 4 enables the gun block in updateGroup. gunloop 0 starts the first cycle on the next
    // update.
    attackType|=4;
    switch(type)
    { case 1: gunloop=0;gunLoopTi=200;gunLoopT=100;break;
      case 2: gunloop=0;gunLoopTi=150;gunLoopT=80;break;
      case 3: gunloop=0;gunLoopTi=100;gunLoopT=50;break;
      case 4: gunloop=0;gunLoopTi=50;gunLoopT=100;break;
      default: gunloop=0;gunLoopTi=200;gunLoopT=100;
    }
  }

  // ---------------------------------------------------------------
  // clearState - Clear state
  // ---------------------------------------------------------------

  public final void clearState()
  {
    state = 0;
  }

  // ---------------------------------------------------------------
  // setSpeedType
  // ---------------------------------------------------------------

  /**
   * 속도 타입에 따라 가속 파라미터를 설정한다.
   * @param type 속도 타입 (1-3+)
   */

  public void setSpeedType(int type)
  {
    attackType|=1;
    switch(type)
    { case 1: spdL=5898;spdH=40;spdT=40;break;
      case 2: spdL=6553;spdH=30;spdT=0;break;
      case 3: spdL=6553;spdH=25;spdT=0;break;
      default: spdL=5898;spdH=40;spdT=40;break;
    }
  }

  // ---------------------------------------------------------------
  // updateGroup - Group update
  // ---------------------------------------------------------------

  /**
   * 그룹의 코어와 멤버들을 업데이트한다.
   * 멤버 탐색 한 번으로 bounds 계산 + 발사 판정을 통합.
   */

  public void updateGroup()
  {
    if(!active)
      return;

    // --- 발사 제어 비교 ---
    boolean canFire=true;
    if(simpleTi>0)
    { simpleTi--;
      canFire=false;
    }

    // --- 코어 이동 ---
    if(core.timer>0)
    { core.timer--; }
    else
    { switch(core.state)
      { case 4: BounceMotion.updateBounce(core); break;
        case 8: PathMotion.update(core); break;
      }
    }

    // --- 멤버 탐색: bounds + 발사 ---
    int left=65535;
    int top=65535;
    int right=-200;
    int bottom=-200;
    int cx=core.posX;
    int cy=core.posY;
    int alive=0;
    for(int i=0;i<count;i++)
    { if(members[i]==null)
        continue;
      // Dead members are recycled and their slot nulled, but count is not reduced. Every loop must
      // skip null slots.
      if(!members[i].alive)
      { GameWorld.recycleRobot(members[i]);
        members[i]=null;
        continue;
      }
      alive++;
      // 발사
      if(!canFire)
      { members[i].fireEnabled=0; }
      else
      { members[i].fireEnabled=1; }
      members[i].update();
      if(members[i].fired)
      {
        simpleTis++;

        // Once a burst reaches simpleTiw shots, later members this frame are blocked. The next
        // burst waits simpleTii plus random(simpleTiiT) frames.
        if(simpleTis>=simpleTiw)
        { simpleTis=0;
          canFire=false;
          simpleTi=simpleTii+FixedMath.random(simpleTiiT);
        }

      }
      // 이동
      if(members[i].state==1)
        { TweenMotion.updateMotion(members[i]); }
      // fixedX/fixedY hold the offset from the core in Q16. The absolute position is rebuilt from
      // it each frame.
      members[i].posX=(members[i].fixedX>>16)+cx;
      members[i].posY=(members[i].fixedY>>16)+cy;
      // bounds 갱신
      if(members[i].posX+members[i].width>right)  { right=members[i].posX+members[i].width; }
      if(members[i].posY+members[i].height>bottom){ bottom=members[i].posY+members[i].height; }
      if(members[i].posX<left)               { left=members[i].posX; }
      if(members[i].posY<top)                { top=members[i].posY; }
    }
    aliveCount=alive;
    // The group goes inactive when no member is left, but the rest of this update still runs.
    if(aliveCount==0)
      active=false;

    // bounds 갱신 → 코어 동기화
    int w=right-left;
    int h=bottom-top;
    int ox=left-cx;
    int oy=top-cy;
    if(ix!=ox||iy!=oy||iw!=w||ih!=h)
    { ix=ox;
      iy=oy;
      iw=w;
      ih=h;
      // Only bouncing cores (state 4) get new bounds. core.width and height are not changed here.
      if(core.state==4)
        BounceMotion.setOffsets(core,ix+cx,iy+cy,iw,ih);
    }

    // --- 속도 증가 ---
    if((attackType&1)>0)
    {
      if(spdT<spdH)
      { spdT++; }
      else
      { spdT=0;
        // Speed grows away from zero on x, while y speed only increases. One step runs every
        // spdH+1 frames.
        if(core.velX>=0){ core.velX+=spdL; }
        else{ core.velX-=spdL; }
        core.velY+=spdL;}
    }

    // --- 총 발사 ---
    if((attackType&4)>0)
    {
      if(gunloop>0)
      { gunloop--; }
      else
      { gunloop=gunLoopTi+FixedMath.random(gunLoopT);
        // gunLoopTi plus random(gunLoopT) frames before the next cycle.
        int target=aliveCount;
        int playerX=GameWorld.player.x;
        int playerW=GameWorld.player.width;
        for(int i=0;i<count&&target!=0;i++)
        { if(members[i]!=null&&members[i].alive)
          { // 화면 안 발사 확률 > 보정
            // Members left of 0 or right of 272 (48 px short of 320) use up a candidate without
            // being tried.
            if(members[i].posX<0||members[i].posX>272)
            { target--;continue;}

            // A member not above the player (player width added on both sides) is passed over when
            // the roll is nonzero. One above the player is never passed over by the roll. target
            // counts the candidates still left.
            if(FixedMath.random(target)!=0
            && (members[i].posX-playerW>=playerX
            || members[i].posX+members[i].width+playerW<=playerX)
            )
            { target--;
              continue;
            }
            if(members[i].posX<=0||members[i].posX>=320||members[i].posY>=320)
            { continue; }


            if(members[i].kind==Actor.ROBOT)
            { int savedX=members[i].fixedX;
              int savedY=members[i].fixedY;
              members[i].setPosition(members[i].posX,members[i].posY);
              // On success the slot is freed and the update ends, so at most one member leaves per
              // gun cycle.
              if(GameWorld.enemySpawner.addItem(members[i]))
              { members[i]=null;
                return;
              }
              else{ members[i].fixedX=savedX; members[i].fixedY=savedY; }
            }
            else{ members[i].setPosition(members[i].posX,members[i].posY);
              // Non-robot members drop out of the formation into the fallers list. The slot is
              // freed and this frame's update ends.
              FallingMotion.startFall(members[i]);
              GameWorld.fallers.add(members[i]);
              GameWorld.fallers.active=true;
              members[i]=null;
              return;
            }
          }
        }
      }
    }
  }
}
