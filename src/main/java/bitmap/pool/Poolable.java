package bitmap.pool;

/**
 * An object that can be kept in an {@link ObjectPool}.
 */
public interface Poolable {
    /**
     * Clears an object's state for reuse; ObjectPool.release does not call it itself.
     */
    public void reset();
}
