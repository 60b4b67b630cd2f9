/*
 * Immutable pair of a span count and a pixel spacing.
 */
package app.recycler.margin;

import androidx.annotation.Px;

public class MarginSpec {

    public final int spanCount;

    public final int spacing;

    public MarginSpec(int spanCount, @Px int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }
}
