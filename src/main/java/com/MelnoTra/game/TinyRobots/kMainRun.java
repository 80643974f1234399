/*
 * Hosts the game as a full-screen portrait Android activity and fits its 320×576 virtual screen to
 * the device. onCreate creates the GameController, picks one of three screen modes from the
 * display size, and stores the offsets in FixedMath and adOffset for other code to read. It then
 * starts the tilt sensor, puts the GameView and an ad banner in one RelativeLayout, and hides ads
 * in the smallest mode. Pause, resume and destroy calls pass through to the engine, view, sensor
 * and banner, and key and touch events go to the controller.
 */
package com.MelnoTra.game.TinyRobots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.MoreGames.API.MoreGames;
import com.google.ads.AdView;

import oms.GameEngine.GameView;

public class kMainRun extends Activity implements com.google.ads.c{
  public static AdView adView;
  public RelativeLayout layout;
  private GameView gameView = null;
  private GameController engine = null;
  private String adUnitId = "YOUR_ADMOB_PUBLISHER_ID";
  private int adGravity = RelativeLayout.ALIGN_PARENT_BOTTOM;
  static boolean showAds = true; // Whether to show ads initially
  static private boolean paused = false;
  // Dimensions
  static private int screenWidth = 320;
  static private int screenHeight = 576;
  public static int adOffset = 0;
  private Handler showHandler = new AdPlaceHandler(this);
  private boolean adVisible = false;
  public static boolean inBackground = false;
  private Handler adPlaceHandler = new AdPlaceHandler(this);
  private static TiltSensorListener tiltListener;
  private static Handler adHandler = new AdVisibilityHandler();
  /**
   * Registers the tilt sensor, so it needs onCreate to have created tiltListener first.
   */
  public static void resumeGame() {
      paused = true;
      tiltListener.register();
  }
  /**
   * Stores the flag, then posts an empty message to adHandler; what the handler does with showAds
   * is up to its own code.
   */
  public static void setShowAds(boolean showAdsSetting) {
      showAds = showAdsSetting;
      Message msg = adHandler.obtainMessage();
      adHandler.sendMessage(msg);
  }
  @Override
  public void a(com.google.ads.d arg0) {
  }
  @Override
  public void a(com.google.ads.d arg0, com.google.ads.a arg1) {
  }
  /**
   * Only the fullscreen bit is toggled; FLAG_LAYOUT_NO_LIMITS is added whichever way the flag
   * goes.
   */
  public void setFullScreen(boolean fullScreen) {
      WindowManager.LayoutParams attrs = getWindow().getAttributes();
      if(fullScreen) {
          attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      } else {
          attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
      getWindow().setAttributes(attrs);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }
  public void placeAdView() {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // Passing 0 as the anchor removes the opposite alignment rule, so the banner is never pinned
      // to both top and bottom.
      if(adGravity == RelativeLayout.ALIGN_PARENT_TOP){
          params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
          params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
      }
      else if(adGravity == RelativeLayout.ALIGN_PARENT_BOTTOM){
          params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
          params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
      }
      adView.setLayoutParams(params);
      adView.invalidate();
  }
  
  
  public void attachAd(){
      // Clears adVisible before adding the banner, so a later onResume adds it again only if
      // showAd has been called in between.
      if(adVisible){
          adVisible = false;
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          params.addRule(adGravity, RelativeLayout.TRUE);
          layout.addView(adView, params);
      }
      
  }public void showAd(){
      adVisible = true;
      Message msg = adPlaceHandler.obtainMessage();
      adPlaceHandler.sendMessage(msg);
  }@Override
  public void b(com.google.ads.d arg0) {
  }@Override
  public void c(com.google.ads.d arg0) {
  }@Override
  public void d(com.google.ads.d arg0) {
  }public void openMoreGames(){
      // The banner is taken out of the layout before the other activity starts.
      layout.removeView(adView);
      Intent myIntent = new Intent(this,MoreGames.class);
      startActivity(myIntent);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    // Instantiate GameController
    engine = new GameController(this);
    engine.getEngine().setActivity(this);
      
    // Set Dimensions
    DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

    // Takes the shorter side as the width so the layout stays portrait: an 800×480 report becomes
    // 480 wide and 800 high.
    if (displaymetrics.widthPixels < displaymetrics.heightPixels) {
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
    } else {
        screenWidth = displaymetrics.heightPixels;
        screenHeight = displaymetrics.widthPixels;
    }
    

    
    boolean highResolution = false;
    // A side over the virtual size scales the 320×576 canvas: 480×800 gives scales 1.5 and about
    // 1.39, with content shifted down 48 px.
    if (screenWidth > 320 || screenHeight > 576) {
        highResolution = true;
    }
    int yOffset;
    if (highResolution) {
        engine.getEngine().setVirtualSize(320, 576);
        engine.getEngine().getViewport().setContentOffset(0, 48);
        adOffset = 48;
        FixedMath.drawOffsetY = 0;
        engine.getEngine().setScale(screenWidth / 320.0f,
                            screenHeight / 576.0f);
        FixedMath.screenMode = 2;
        FixedMath.layoutOffsetY = -48;


    } else if (screenHeight <= 480) {
        engine.getEngine().getViewport().setDrawOffset(0, -48);
        engine.getEngine().setDisplaySize(screenWidth, screenHeight, displaymetrics.scaledDensity);
        adOffset = 0;
        FixedMath.drawOffsetY = 0;
        FixedMath.screenMode = 0;
        // Heights up to 480 centre vertically: 455 gives -((-25)/2) = 12, since integer division
        // truncates toward zero.
        FixedMath.layoutOffsetY = -((screenHeight - 480) / 2);

    } else {
        // Only heights 481 to 576 reach this branch. The minus applies before the division, so a
        // height of 528 gives -48/2 + (528-576) = -72, adOffset -24 and layoutOffsetY 0.
        yOffset = -(screenHeight - 480) / 2 + (screenHeight - 576);
        engine.getEngine().getViewport().setDrawOffset(0, yOffset);
        engine.getEngine().getViewport().setContentOffset(0, yOffset + 48);
        adOffset = yOffset + 48;
        FixedMath.drawOffsetY = yOffset;
        engine.getEngine().setDisplaySize(screenWidth, screenHeight, displaymetrics.scaledDensity);
        FixedMath.screenMode = 1;
        FixedMath.layoutOffsetY = -(screenHeight - 480 - 48);
    }

    // Initialize the tilt sensor listener
    tiltListener = new TiltSensorListener(this);
    // Must follow creation of tiltListener, which resumeGame starts.
    resumeGame();

    // Main layout and game view
    layout = new RelativeLayout(this);
    setContentView(layout);
    gameView = new GameView(this);

    gameView.setEngine(engine.getEngine());
    layout.addView(gameView);

    // Create an ad.
    adView = new AdView(this, com.google.ads.b.a, adUnitId);

    // Request an ad.
    com.google.ads.f adRequest = new com.google.ads.f();
    adView.a(this);
    adView.a(adRequest);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(adGravity, RelativeLayout.TRUE);
    // The banner is added here in every mode; mode 0 only asks afterwards for ads to be hidden.
    layout.addView(adView, params);
    // Hide ads on low-resolution screens
    if (FixedMath.screenMode == 0) {
        setShowAds(false);
    }
    gameView.setKeepScreenOn(true);
  } // End OnCreate
  
  @Override
  protected void onDestroy() {
    // Shuts down the engine, then the view, then the banner, before the activity is torn down.
    engine.stop();
    gameView.release();
    adView.b();
    super.onDestroy();
  }
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event){
    return engine.onKeyDown(keyCode, event);
  }
  @Override
  public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event){
      return super.onKeyMultiple(keyCode, repeatCount, event);
  }
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event){
    return engine.onKeyUp(keyCode, event);
  }
  @Override
  protected void onPause() {
    // Stops the view and engine before unregistering the sensor; inBackground is set only after
    // super.onPause returns.
    gameView.pause();
    engine.pause();
    tiltListener.unregister();
    super.onPause();
    inBackground = true;
  }
  @Override
  protected void onResume() {
      // Restores full screen and the banner before the engine, sensor and view resume, in the
      // reverse order of onPause.
      setFullScreen(true);
      attachAd();
    engine.resume();
    tiltListener.register();
    gameView.resume();
    super.onResume();
    inBackground = false;
  }
  @Override
  public boolean onTouchEvent(MotionEvent event){
    engine.onTouch(event);
    // Always returns true, so every touch counts as handled after it goes to the engine.
    return true;
  }

}
