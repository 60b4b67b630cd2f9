// Stand-in for uCrop (com.yalantis.ucrop): a crop screen that writes the source image, scaled to the maximum size, to the destination.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen. It keeps the whole image (no crop frame), scales it down to fit the maximum
 * size keeping its proportions, writes it to the destination (PNG when the destination name ends
 * in .png, JPEG otherwise) and returns RESULT_OK with the destination Uri, or RESULT_CANCELED when
 * the source cannot be read or the destination cannot be written.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int quality = intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90);
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0);
        try {
            Bitmap bitmap = decode(input, maxWidth, maxHeight);
            Bitmap scaled = scaleToFit(bitmap, maxWidth, maxHeight);
            write(scaled, output, quality);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            Log.e("UCropActivity", "crop failed: " + e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    public InputStream openInput(Uri uri) throws IOException {
        InputStream in = isFile(uri) ? new FileInputStream(uri.getPath())
                : getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }

    /** Decodes the source, subsampled by powers of two while it stays at least twice the maximum. */
    public Bitmap decode(Uri input, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = openInput(input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        while ((maxWidth <= 0 || bounds.outWidth / (sample * 2) >= maxWidth)
                && (maxHeight <= 0 || bounds.outHeight / (sample * 2) >= maxHeight)
                && (maxWidth > 0 || maxHeight > 0)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = openInput(input)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("not an image: " + input);
        return bitmap;
    }

    public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) bitmap.getHeight());
        }
        if (scale >= 1f) return bitmap;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void write(Bitmap bitmap, Uri output, int quality) throws IOException {
        String name = output.getPath() == null ? "" : output.getPath().toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out;
        if (isFile(output)) {
            File file = new File(output.getPath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            out = new FileOutputStream(file);
        } else {
            out = getContentResolver().openOutputStream(output);
            if (out == null) throw new IOException("cannot write " + output);
        }
        try {
            if (!bitmap.compress(format, quality, out)) throw new IOException("cannot encode image");
        } finally {
            out.close();
        }
    }

    /** A file Uri, or a bare path with no scheme. */
    public static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }
}
