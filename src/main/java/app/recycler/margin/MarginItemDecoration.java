/*
 * Abstract item decoration that stores a span count and a pixel spacing, plus a MarginSpec built
 * from the same two values. getItemOffsets only delegates, so any offsets must come from
 * subclasses.
 */
package app.recycler.margin;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

import com.thekhaeng.recyclerviewmargin.OnClickLayoutMarginItemListener;

public abstract class MarginItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;

    public final int spacing;

    public final MarginSpec margins;

    /**
     * Public and mutable; MarginClickListener reads it on each click, and null turns click
     * forwarding off.
     */
    public OnClickLayoutMarginItemListener listener;

    public MarginItemDecoration(int spanCount, @Px int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;

        margins = new MarginSpec(spanCount, spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    public int getSpacing() {
        return spacing;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
