// Stand-in for guardanis imageloader (com.guardanis.imageloader): loads an image file, GIF included, into an ImageView.
package com.guardanis.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image file into an ImageView: create(view).setTargetFile(file).execute(). The file is
 * decoded on a background thread (a GIF shows its first frame) and set on the main thread. When
 * the same view is given a newer request before this one ends (a recycled list row), this one's
 * image is dropped.
 */
public class ImageRequest {

    /** Longest side an image is decoded to; larger files are subsampled to save memory. */
    public static final int MAX_DECODE_SIDE = 1024;
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /** The latest request of each view. */
    public static final Map<ImageView, ImageRequest> latest = new WeakHashMap<>();

    public final ImageView imageView;
    public File targetFile;

    public ImageRequest(ImageView imageView) {
        this.imageView = imageView;
    }

    public static ImageRequest create(ImageView imageView) {
        return new ImageRequest(imageView);
    }

    public ImageRequest setTargetFile(String path) {
        this.targetFile = path == null ? null : new File(path);
        return this;
    }

    public ImageRequest setTargetFile(File file) {
        this.targetFile = file;
        return this;
    }

    public void execute() {
        synchronized (latest) {
            latest.put(imageView, this);
        }
        final File file = targetFile;
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(file);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (latest) {
                            if (latest.get(imageView) != ImageRequest.this) return;
                            latest.remove(imageView);
                        }
                        if (bitmap != null) imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public static Bitmap decode(File file) {
        if (file == null || !file.isFile()) {
            Log.w("ImageRequest", "no image file at " + file);
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) Log.w("ImageRequest", "cannot decode " + file);
        return bitmap;
    }
}
