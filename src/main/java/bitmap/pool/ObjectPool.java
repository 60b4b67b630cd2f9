package bitmap.pool;

import com.seltetra.theme_keyboard.GlideBitmapPool.internal.Util;

import java.util.Queue;

/**
 * A fixed-size pool of reusable objects of type T.
 *
 * @param <T> The type of objects stored in the pool.
 */
public abstract class ObjectPool<T extends Poolable> {
    /**
     * The pool holds at most 20 items; release drops any item offered once 20 are already queued.
     */
    public final Queue<T> items = Util.createQueue(20);

    /**
     * Adds the given object to the pool if there is room for it.
     *
     * @param item The object to add.
     */
    public void release(T item) {
        if (items.size() < 20) {
            items.offer(item);
        }
    }
}
