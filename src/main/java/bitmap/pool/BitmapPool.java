package bitmap.pool;

import android.graphics.Bitmap;

/**
 * A pool of reusable {@link android.graphics.Bitmap}s.
 */
public interface BitmapPool {
    /**
     * Adds the given {@link android.graphics.Bitmap} to the pool.
     */
    public void put(Bitmap bitmap);

    /**
     * Returns a {@link android.graphics.Bitmap} of the specified dimensions and config.
     */
    public Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * Removes and returns the last {@link android.graphics.Bitmap} of the pool.
     */
    public Bitmap removeLast();

    /**
     * Returns a String representation of the given {@link android.graphics.Bitmap} for logging.
     *
     * @param bitmap The Bitmap that should be represented.
     * @see #logBitmap(int, int, android.graphics.Bitmap.Config)
     */
    public String logBitmap(Bitmap bitmap);

    /**
     * Returns a String representation of a Bitmap with the given
     * dimensions and config for logging.
     *
     * @param width         The width of the represented Bitmap.
     * @param height        The height of the represented Bitmap.
     * @param config        The config of the represented Bitmap.
     */
    public String logBitmap(int width, int height, Bitmap.Config config);

    /**
     * Returns the size of the given {@link android.graphics.Bitmap}.
     *
     * @param bitmap The Bitmap to get the size of.
     */
    public int getSize(Bitmap bitmap);
}
