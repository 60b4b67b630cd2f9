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

/**
 * The tap-effect layer laid over the keys. It owns the TapEffectController, gives libGDX its files
 * (the built-in effect from the app's assets, downloaded effects from external storage) and hands
 * the touches that MyKeyboardView forwards to the controller. The layer never takes a touch itself,
 * so the keys beneath it get every event. The GL surface that draws the particles (Gdx.graphics,
 * Gdx.gl and the render loop calling controller.render()) belongs to the libGDX host; without one,
 * effects whose images need a GL texture do not load and touches find no effect to play.
 */
public class EffectView extends FrameLayout {
    public TapEffectController controller;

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
     * built-in one when the matching "effect_on" flag is set. Returns false when loading failed,
     * e.g. when no GL host is there for the effect's images.
     */
    public boolean refreshEffect() {
        Gdx.files = new AssetFiles(getContext());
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
        controller.touch(new MotionXY(x, y), isMotion);
    }

    public void release() {
        controller.releaseResources();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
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
