package com.seltetra.theme_keyboard.GlideBitmapPool.internal;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Small helpers for the bitmap pool.
 */
public class Util {

    /**
     * An empty queue with room for size items before it grows.
     */
    public static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<>(size);
    }
}
