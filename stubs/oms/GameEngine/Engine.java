/*
 * Stand-in for the outside game engine oms.GameEngine, which is not available. It only lets the
 * game's code run: it keeps the sprites added in a frame, draws each presented frame (sprites
 * sorted by layer, placeholder bitmaps from R.drawable) when the view or a screenshot asks for
 * it, paces frames at the set rate, and queues input from the UI thread for the game thread.
 * Sound is only recorded. With the system property engine.fast=true frames are not paced.
 */
package oms.GameEngine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ArrayBlockingQueue;

public class Engine {
    /** Height of the band above game y 0 that the virtual screen shows. */
    static final int TOP_BAND = 48;

    /** Thrown out of the frame calls once a stop was requested, so the game thread ends. */
    public static class Stopped extends RuntimeException {
        Stopped() {
            super("engine stopped");
        }
    }

    public final SpriteList sprites;
    public final SparseArray<Paint> paints = new SparseArray<>();
    final Context context;
    private final Input input;
    private final Graphics graphics = new Graphics();
    private final Audio audio;
    private final Settings settings = new Settings();
    private final Viewport viewport = new Viewport();
    private final Loop loop = new Loop();
    private Activity activity;
    private GameView view;
    private int frameRate = 30;
    private long nextFrame;
    private volatile int frames;
    // What present() last showed, drawn on request.
    private final SpriteList shown;
    private int shownBackground = -1, shownBackgroundX, shownBackgroundY;
    private float shownBrightness = 1f;
    private float brightness = 1f;
    int virtualWidth = 320, virtualHeight = 480;
    int surfaceWidth = 320, surfaceHeight = 480;
    float scaleX = 1f, scaleY = 1f;

    public Engine(Context ctx, int audioChannels, int maxSprites, int maxEvents) {
        context = ctx;
        sprites = new SpriteList(maxSprites);
        shown = new SpriteList(maxSprites);
        input = new Input(maxEvents);
        audio = new Audio(audioChannels);
    }

    public void setFrameRate(int fps) {
        frameRate = fps;
    }

    public Loop loop() {
        return loop;
    }

    public Graphics graphics() {
        return graphics;
    }

    public Input input() {
        return input;
    }

    public Audio audio() {
        return audio;
    }

    public Settings settings() {
        return settings;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public void setActivity(Activity a) {
        activity = a;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The size of the game screen the frames are laid out for (320 x 480 unless set). */
    public void setVirtualSize(int w, int h) {
        virtualWidth = surfaceWidth = w;
        virtualHeight = surfaceHeight = h;
    }

    /** The virtual screen is stretched by this much to the view. */
    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    /** Frames are drawn 1:1 at the display's size, the virtual screen centred in it. */
    public void setDisplaySize(int w, int h, float density) {
        surfaceWidth = w;
        surfaceHeight = h;
    }

    void setView(GameView v) {
        view = v;
    }

    /** Frames presented so far. */
    public int frameCount() {
        return frames;
    }

    /** Shows the frame built since the last refresh and waits for the next one. */
    public void present() {
        loop.check();
        synchronized (shown) {
            shown.copyFrom(sprites);
            shownBackground = graphics.background;
            shownBackgroundX = graphics.backgroundX;
            shownBackgroundY = graphics.backgroundY;
            shownBrightness = brightness;
            frames++;
            shown.notifyAll();
        }
        GameView v = view;
        if (v != null) {
            v.postInvalidate();
        }
        long now = System.currentTimeMillis();
        long wait = Boolean.getBoolean("engine.fast") ? 0 : nextFrame - now;
        sleep(Math.max(wait, loop.minFrameSleep));
        nextFrame = Math.max(now, nextFrame) + 1000 / Math.max(1, frameRate);
        while (loop.paused) {
            loop.held = true;
            loop.check();
            sleep(loop.pausedSleep);
        }
        loop.held = false;
        loop.check();
    }

    /** Shows the current frame n times while it brightens from black. */
    public void fadeIn(int n) {
        for (int i = 1; i <= n; i++) {
            brightness = (float) i / n;
            present();
        }
        brightness = 1f;
    }

    /** Shows the current frame n times while it darkens to black; it stays black until fadeIn. */
    public void fadeOut(int n) {
        for (int i = n - 1; i >= 0; i--) {
            brightness = (float) i / n;
            present();
        }
    }

    public void pause() {
        loop.paused = true;
    }

    public void resume() {
        loop.paused = false;
    }

    /** Whether the game thread waits in a frame call while paused. */
    public boolean held() {
        return loop.held;
    }

    /** Blocks until the game thread has presented the given frame count, or the time is up. */
    public boolean awaitFrame(int frame, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (shown) {
            while (frames < frame) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                shown.wait(left);
            }
        }
        return true;
    }

    /** The background of the last presented frame, -1 for none. */
    public int background() {
        synchronized (shown) {
            return shownBackground;
        }
    }

    /** Whether the last presented frame holds the image. */
    public boolean showing(int id) {
        return position(id) != null;
    }

    /** Game x and y of the first sprite of the last presented frame with this image, or null. */
    public int[] position(int id) {
        synchronized (shown) {
            for (int i = 0; i < shown.count; i++) {
                if (shown.id[i] == id) {
                    return new int[] {shown.x[i], shown.y[i]};
                }
            }
            return null;
        }
    }

    /** The last presented frame at the surface size. */
    public Bitmap screenshot() {
        Bitmap b = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        render(new Canvas(b));
        return b;
    }

    /** Draws the last presented frame: background, then sprites by ascending layer. */
    void render(Canvas canvas) {
        synchronized (shown) {
            canvas.drawColor(Color.BLACK);
            int left = (surfaceWidth - virtualWidth) / 2 + viewport.drawOffsetX;
            int top = (surfaceHeight - virtualHeight) / 2 + TOP_BAND + viewport.drawOffsetY;
            if (shownBackground != -1) {
                Bitmap bg = graphics.image(shownBackground);
                if (bg != null) {
                    canvas.drawBitmap(bg, left + shownBackgroundX, top - TOP_BAND + shownBackgroundY, null);
                }
            }
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            for (int layer = 0; layer < graphics.layers; layer++) {
                for (int i = 0; i < shown.count; i++) {
                    if (shown.layer[i] != layer) {
                        continue;
                    }
                    Bitmap img = graphics.image(shown.id[i]);
                    if (img == null) {
                        continue;
                    }
                    int[] anchor = graphics.anchor(shown.id[i], img);
                    paint.setAlpha(shown.alpha[i]);
                    canvas.save();
                    canvas.translate(left + shown.x[i], top + shown.y[i]);
                    canvas.rotate(shown.angle[i]);
                    canvas.scale(shown.scale[i], shown.scale[i]);
                    canvas.drawBitmap(img, -anchor[0], -anchor[1], paint);
                    canvas.restore();
                }
            }
            if (shownBrightness < 1f) {
                canvas.drawColor(Color.argb((int) (255 * (1f - shownBrightness)), 0, 0, 0));
            }
        }
    }

    static void sleep(long ms) {
        try {
            if (ms > 0) {
                Thread.sleep(ms);
            } else {
                Thread.yield();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Game loop control: running flag, stop request, pause and frame sleeps. */
    public static class Loop {
        volatile boolean running;
        volatile boolean paused;
        volatile boolean held;
        int pausedSleep = 30;
        int minFrameSleep = 2;

        /** ms slept per check while paused, and at least per frame. */
        public void setSleep(int pausedMs, int minFrameMs) {
            pausedSleep = pausedMs;
            minFrameSleep = minFrameMs;
        }

        public void setRunning(boolean run) {
            running = run;
        }

        public void requestStop() {
            running = false;
        }

        void check() {
            if (!running) {
                throw new Stopped();
            }
        }
    }

    /** The sprites added in one frame. */
    public static class SpriteList {
        final int[] id, x, y, layer, alpha;
        final float[] angle, scale;
        int count;

        SpriteList(int capacity) {
            id = new int[capacity];
            x = new int[capacity];
            y = new int[capacity];
            layer = new int[capacity];
            alpha = new int[capacity];
            angle = new float[capacity];
            scale = new float[capacity];
        }

        int add(int img, int px, int py, int lay, float ang, float sc) {
            if (img == -1 || count >= id.length) {
                return -1;
            }
            id[count] = img;
            x[count] = px;
            y[count] = py;
            layer[count] = lay;
            angle[count] = ang;
            scale[count] = sc;
            alpha[count] = 255;
            return count++;
        }

        public void setAlpha(int handle, short a) {
            if (handle >= 0 && handle < count) {
                alpha[handle] = Math.max(0, Math.min(255, a));
            }
        }

        void copyFrom(SpriteList o) {
            count = o.count;
            System.arraycopy(o.id, 0, id, 0, count);
            System.arraycopy(o.x, 0, x, 0, count);
            System.arraycopy(o.y, 0, y, 0, count);
            System.arraycopy(o.layer, 0, layer, 0, count);
            System.arraycopy(o.alpha, 0, alpha, 0, count);
            System.arraycopy(o.angle, 0, angle, 0, count);
            System.arraycopy(o.scale, 0, scale, 0, count);
        }
    }

    /** Builds the frame's sprite list and holds the images and the sprite pack's anchors. */
    public class Graphics {
        int layers = 8;
        int background = -1, backgroundX, backgroundY;
        int originX, originY;
        private final SparseArray<Bitmap> images = new SparseArray<>();
        private final SparseArray<int[]> anchors = new SparseArray<>();

        public void setLayerCount(int n) {
            layers = n;
        }

        /** Empties the frame's sprite list; the background stays. */
        public void refresh() {
            sprites.count = 0;
        }

        public int draw(int id, int x, int y, int layer) {
            return drawScaled(id, x, y, layer, 0f, 1f);
        }

        public int drawScaled(int id, int x, int y, int layer, float angle, float scale) {
            int l = Math.max(0, Math.min(layers - 1, layer));
            return sprites.add(id, x - originX, y - originY, l, angle, scale);
        }

        /** A full-screen image under all sprites, kept until another replaces it. */
        public void drawBackground(int id, int x, int y) {
            background = id;
            backgroundX = x;
            backgroundY = y;
        }

        /** Shifts what is drawn after it by (-x, -y). */
        public void setOrigin(int x, int y) {
            originX = x;
            originY = y;
        }

        /** Reads a sprite pack: lines "name anchorX anchorY"; unlisted sprites are centred. */
        public void loadPack(int slot, int rawId) {
            Resources res = context.getResources();
            String pkg = res.getResourcePackageName(rawId);
            try (BufferedReader r = new BufferedReader(new InputStreamReader(res.openRawResource(rawId)))) {
                for (String line; (line = r.readLine()) != null; ) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length == 3 && !f[0].startsWith("#")) {
                        int id = res.getIdentifier(f[0], "drawable", pkg);
                        anchors.put(id, new int[] {Integer.parseInt(f[1]), Integer.parseInt(f[2])});
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("sprite pack " + slot, e);
            }
        }

        public void release() {
            synchronized (shown) {
                images.clear();
                anchors.clear();
                background = -1;
            }
        }

        Bitmap image(int id) {
            Bitmap b = images.get(id);
            if (b == null) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inScaled = false;
                try {
                    b = BitmapFactory.decodeResource(context.getResources(), id, o);
                } catch (Resources.NotFoundException e) {
                    return null;
                }
                images.put(id, b);
            }
            return b;
        }

        int[] anchor(int id, Bitmap img) {
            int[] a = anchors.get(id);
            return a != null ? a : new int[] {img.getWidth() / 2, img.getHeight() / 2};
        }
    }

    /** Input queued by the UI thread and taken into the frame by the game thread. */
    public class Input {
        private final ArrayBlockingQueue<int[]> touches, keys;
        private boolean down, move, up;
        private int downX, downY, moveX, moveY, upX, upY;
        private final boolean[] pressed = new boolean[256];

        Input(int capacity) {
            touches = new ArrayBlockingQueue<>(capacity);
            keys = new ArrayBlockingQueue<>(capacity);
        }

        public void touchDown(int x, int y) {
            touches.offer(new int[] {0, gameX(x), gameY(y)});
        }

        public void touchMove(int x, int y) {
            touches.offer(new int[] {1, gameX(x), gameY(y)});
        }

        public void touchUp(int x, int y) {
            touches.offer(new int[] {2, gameX(x), gameY(y)});
        }

        public void keyDown(int key) {
            keys.offer(new int[] {key});
        }

        public void keyUp(int key) {
        }

        // The host has taken the content offset off; the rest of the mapping is undone here.
        private int gameX(int x) {
            return (int) ((x + viewport.contentOffsetX) / scaleX) - (surfaceWidth - virtualWidth) / 2 - viewport.drawOffsetX;
        }

        private int gameY(int y) {
            return (int) ((y + viewport.contentOffsetY) / scaleY) - (surfaceHeight - virtualHeight) / 2 - TOP_BAND - viewport.drawOffsetY;
        }

        /** Starts a frame: forgets the last frame's input and takes the queued touches. */
        public void beginFrame() {
            down = move = up = false;
            java.util.Arrays.fill(pressed, false);
            for (int[] t; (t = touches.poll()) != null; ) {
                if (t[0] == 0) {
                    down = true;
                    downX = t[1];
                    downY = t[2];
                } else if (t[0] == 1) {
                    move = true;
                    moveX = t[1];
                    moveY = t[2];
                } else {
                    up = true;
                    upX = t[1];
                    upY = t[2];
                }
            }
        }

        /** Takes the queued key presses into the frame. */
        public void processEvents() {
            for (int[] k; (k = keys.poll()) != null; ) {
                if (k[0] >= 0 && k[0] < pressed.length) {
                    pressed[k[0]] = true;
                }
            }
        }

        public boolean isKeyPressed(int key) {
            return key >= 0 && key < pressed.length && pressed[key];
        }

        public boolean isTouchDown() {
            return down;
        }

        public int getTouchDownX() {
            return downX;
        }

        public int getTouchDownY() {
            return downY;
        }

        public boolean isTouchMove() {
            return move;
        }

        public int getTouchMoveX() {
            return moveX;
        }

        public int getTouchMoveY() {
            return moveY;
        }

        public boolean isTouchUp() {
            return up;
        }

        public int getTouchUpX() {
            return upX;
        }

        public int getTouchUpY() {
            return upY;
        }
    }

    /** Records what would be heard: sound effects, the music track and the channels. */
    public class Audio {
        private final int[] channels;
        private volatile int music = -1;
        private volatile int lastSound = -1;
        private volatile int soundCount;
        private int volume = 10;

        Audio(int count) {
            channels = new int[count];
            java.util.Arrays.fill(channels, -1);
        }

        /** 0 raises the volume a step, 1 lowers it, within 0..15. */
        public void changeVolume(int direction) {
            volume = Math.max(0, Math.min(15, volume + (direction == 0 ? 1 : -1)));
        }

        public int volume() {
            return volume;
        }

        public void playSound(int rawId) {
            lastSound = rawId;
            soundCount++;
        }

        public int lastSound() {
            return lastSound;
        }

        public int soundCount() {
            return soundCount;
        }

        /** Starts a track; the one already playing goes on. It is heard while music is enabled. */
        public void playMusic(int rawId, boolean loop) {
            music = rawId;
        }

        public void stopMusic() {
            music = -1;
        }

        /** The track that plays and is heard, or -1. */
        public int music() {
            return settings.musicEnabled() ? music : -1;
        }

        public void playOnChannel(int channel, int rawId) {
            channels[channel] = rawId;
        }

        public void stopChannel(int channel) {
            channels[channel] = -1;
        }

        public int channel(int channel) {
            return channels[channel];
        }

        /** Stops the channels; the music goes on. */
        public void stopChannels() {
            java.util.Arrays.fill(channels, -1);
        }
    }

    /** Sound settings. */
    public static class Settings {
        private volatile boolean sfx = true, music = true;

        public boolean sfxEnabled() {
            return sfx;
        }

        public void setSfxEnabled(boolean on) {
            sfx = on;
        }

        public boolean musicEnabled() {
            return music;
        }

        public void setMusicEnabled(boolean on) {
            music = on;
        }
    }

    /** Where the game screen sits on the display. */
    public static class Viewport {
        int contentOffsetX, contentOffsetY, drawOffsetX, drawOffsetY;

        /** The offset the host takes off touches before handing them in. */
        public void setContentOffset(int x, int y) {
            contentOffsetX = x;
            contentOffsetY = y;
        }

        /** Moves everything drawn by (x, y). */
        public void setDrawOffset(int x, int y) {
            drawOffsetX = x;
            drawOffsetY = y;
        }
    }
}
