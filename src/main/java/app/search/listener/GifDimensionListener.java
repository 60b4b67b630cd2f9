/*
 * One-shot pre-draw listener that, once the view has been measured, derives one side of its layout
 * params from the other side and the aspect ratio. It reports the resulting size to the holder's C
 * callback, then applies the params.
 */
package app.search.listener;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tenor.android.demo.demo.core.model.impl.Result;
import com.tenor.android.demo.demo.demo.search.adapter.holder.GifSearchItemVH;
import com.tenor.android.demo.demo.sdk.concurrency.WeakRefOnPreDrawListener;

public class GifDimensionListener extends WeakRefOnPreDrawListener<View> {

    public final int sizeMode;

    public final float ratio;

    public final Result result;

    public final GifSearchItemVH holder;

    public GifDimensionListener(@NonNull GifSearchItemVH holder, @NonNull View host, int sizeMode, float ratio, @NonNull Result result) {
        super(host);
        this.holder = holder;

        this.sizeMode = sizeMode;
        this.ratio = ratio;

        this.result = result;
    }

    @Override
    public boolean onPreDraw(@NonNull View v) {
        // Unregistering first makes the resize run only once per registration.
        v.getViewTreeObserver().removeOnPreDrawListener(this);

        ViewGroup.LayoutParams attr = v.getLayoutParams();

        // Mode 1 keeps the width and derives the height: width 300 with ratio 1.5 gives height
        // 200. Mode 0 does the reverse, and any other mode changes neither side.
        if (sizeMode == 1) {
            final int measuredWidth = v.getMeasuredWidth();
            attr.height = Math.round(measuredWidth / ratio);
        }
        if (sizeMode == 0) {
            final int measuredHeight = v.getMeasuredHeight();
            attr.width = Math.round(measuredHeight * ratio);
        }

        if (holder.C != null) {
            holder.C.onReceiveViewHolderDimension(result.getId(), attr.width, attr.height, sizeMode);
        }

        // Applied after the callback, so the callback receives the new size before the view is
        // laid out again.
        v.setLayoutParams(attr);

        // Returning true lets the pending draw go ahead.
        return true;
    }
}
