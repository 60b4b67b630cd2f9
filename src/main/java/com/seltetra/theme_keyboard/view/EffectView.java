package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.seltetra.theme_keyboard.Model.MotionXY;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import stubs.gdx.GlHost;

/**
 * The tap-effect layer laid over the keys. It owns the TapEffectController, gives libGDX its files
 * (the built-in effect from the app's assets, downloaded effects from external storage) and hands
 * the touches that MyKeyboardView forwards to the controller. The layer never takes a touch itself,
 * so the keys beneath it get every event. It joins the controller to a GL host as libGDX's Android
 * backend would: create() once the layer has its size, resize() on size changes, render() on each
 * frame while effects are active, dispose on detach. The GL host here is the stand-in GlHost.
 */
public class EffectView extends FrameLayout {
    public TapEffectController controller;
    public GlHost host;
    public AssetFiles files;
    public boolean rendering;
    public final Runnable frame = new Runnable() {
        @Override
        public void run() {
            renderFrame();
        }
    };

    public EffectView(Context context) {
        this(context, false);
    }

    /**
     * useTemp makes the layer play the effect being tried out ("effect_path_tmp",
     * "effect_on_tmp") instead of the applied one, as the DIY preview does.
     */
    public EffectView(Context context, boolean useTemp) {
        super(context);
        init(context, useTemp);
    }

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, false);
    }

    public final void init(Context context, boolean useTemp) {
        setClickable(false);
        setFocusable(false);
        setWillNotDraw(true);
        controller = new TapEffectController(context, useTemp, densityFolder(context));
        files = new AssetFiles(context);
    }

    /** Points Gdx at this layer's host and files before the controller is called. */
    public void makeCurrent() {
        if (host != null) {
            host.makeCurrent();
        }
        Gdx.files = files;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        if (host == null) {
            host = new GlHost(w, h, getDisplay() == null ? 60f : getDisplay().getRefreshRate());
            makeCurrent();
            try {
                controller.create();
            } catch (Throwable t) {
                Log.w("msg", "EffectView: effect not loaded: " + t);
            }
        } else {
            host.width = w;
            host.height = h;
            makeCurrent();
            controller.resize(w, h);
        }
    }

    /**
     * One frame: the controller draws and frees completed effects; the next frame follows while
     * any are active.
     */
    public void renderFrame() {
        makeCurrent();
        host.frame();
        controller.render();
        if (controller.activeEffects.size > 0) {
            postOnAnimation(frame);
        } else {
            rendering = false;
        }
    }

    /**
     * The defaultEffect asset folder that matches the screen: xhdpi, xxhdpi or xxxhdpi.
     */
    public static String densityFolder(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi >= 560) {
            return "xxxhdpi";
        }
        if (dpi >= 400) {
            return "xxhdpi";
        }
        return "xhdpi";
    }

    /**
     * (Re)loads the effect named by the "effect_path" preference (or "effect_path_tmp"), else the
     * built-in one when the matching "effect_on" flag is set. Returns false when loading failed.
     * Before the layer has its size, create() loads it.
     */
    public boolean refreshEffect() {
        if (host == null) {
            return true;
        }
        makeCurrent();
        try {
            controller.refreshEffect();
            return true;
        } catch (Throwable t) {
            Log.w("msg", "EffectView: effect not loaded: " + t);
            return false;
        }
    }

    /**
     * A touch on the keys at (x, y) in this layer's pixels. isMotion is false for a tap.
     */
    public void onTouch(int x, int y, boolean isMotion) {
        makeCurrent();
        controller.touch(new MotionXY(x, y), isMotion);
        if (!rendering && controller.activeEffects.size > 0) {
            rendering = true;
            host.resumeFrames();
            postOnAnimation(frame);
        }
    }

    public void release() {
        removeCallbacks(frame);
        rendering = false;
        makeCurrent();
        controller.releaseResources();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        host = null;
    }

    /**
     * libGDX files on Android: internal files are the app's assets, external files live under the
     * external storage root and local files in the app's files folder.
     */
    public static class AssetFiles implements Files {
        public final AssetManager assets;
        public final String externalPath;
        public final String localPath;

        public AssetFiles(Context context) {
            this.assets = context.getAssets();
            this.externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            this.localPath = context.getFilesDir().getAbsolutePath() + "/";
        }

        @Override
        public FileHandle getFileHandle(String path, FileType type) {
            if (type == FileType.Internal) {
                return new AssetFileHandle(assets, path);
            }
            if (type == FileType.External && new File(path).isAbsolute()) {
                // An External path that is already absolute (an effect folder outside the storage
                // root) names that file.
                type = FileType.Absolute;
            }
            return new StorageFileHandle(path, type);
        }

        @Override
        public FileHandle classpath(String path) {
            return getFileHandle(path, FileType.Classpath);
        }

        @Override
        public FileHandle internal(String path) {
            return getFileHandle(path, FileType.Internal);
        }

        @Override
        public FileHandle external(String path) {
            return getFileHandle(path, FileType.External);
        }

        @Override
        public FileHandle absolute(String path) {
            return getFileHandle(path, FileType.Absolute);
        }

        @Override
        public FileHandle local(String path) {
            return getFileHandle(path, FileType.Local);
        }

        @Override
        public String getExternalStoragePath() {
            return externalPath;
        }

        @Override
        public boolean isExternalStorageAvailable() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }

        @Override
        public String getLocalStoragePath() {
            return localPath;
        }

        @Override
        public boolean isLocalStorageAvailable() {
            return true;
        }
    }

    public static class StorageFileHandle extends FileHandle {
        public StorageFileHandle(String path, Files.FileType type) {
            super(new File(path), type);
        }
    }

    /**
     * A file inside the app's assets.
     */
    public static class AssetFileHandle extends FileHandle {
        public final AssetManager assets;

        public AssetFileHandle(AssetManager assets, String path) {
            super(new File(path), Files.FileType.Internal);
            this.assets = assets;
        }

        @Override
        public InputStream read() {
            try {
                return assets.open(path());
            } catch (IOException e) {
                throw new GdxRuntimeException("Error reading asset: " + path(), e);
            }
        }

        @Override
        public FileHandle child(String name) {
            return new AssetFileHandle(assets, path().length() == 0 ? name : path() + "/" + name);
        }

        @Override
        public FileHandle sibling(String name) {
            return parent().child(name);
        }

        @Override
        public FileHandle parent() {
            File parent = file.getParentFile();
            return new AssetFileHandle(assets, parent == null ? "" : parent.getPath());
        }

        @Override
        public boolean isDirectory() {
            try {
                String[] names = assets.list(path());
                return names != null && names.length > 0;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public boolean exists() {
            try {
                assets.open(path()).close();
                return true;
            } catch (IOException e) {
                return isDirectory();
            }
        }
    }
}
