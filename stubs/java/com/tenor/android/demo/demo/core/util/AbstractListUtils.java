/*
 * Stand-in for the GIF search client code: list helpers.
 */
package com.tenor.android.demo.demo.core.util;

import androidx.annotation.Nullable;

import java.util.Collection;

public abstract class AbstractListUtils {

    /** True for null or an empty collection. */
    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
