/*
 * Pre-draw listener for SimpleiMEGifSearchItemVH that runs once after measurement. It fills in the
 * missing side of the view's layout params from the measured side and the width-to-height ratio,
 * tells the holder's D callback about the size, and then sets the params.
 */
package app.search.listener;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tenor.android.demo.demo.core.model.impl.Result;
import com.tenor.android.demo.demo.demo.search.adapter.holder.SimpleiMEGifSearchItemVH;
import com.tenor.android.demo.demo.sdk.concurrency.WeakRefOnPreDrawListener;

public class SimpleGifDimensionListener extends WeakRefOnPreDrawListener<View> {

    public final int sizeMode;

    public final float ratio;

    public final Result result;

    public final SimpleiMEGifSearchItemVH holder;

    public SimpleGifDimensionListener(@NonNull SimpleiMEGifSearchItemVH holder, @NonNull View host, final int sizeMode, final float ratio,
                                      @NonNull final Result result) {
        super(host);

        this.holder = holder;
        this.sizeMode = sizeMode;
        this.ratio = ratio;
        this.result = result;
    }

    @Override
    public boolean onPreDraw(@NonNull View v) {
        // Removed on first call, so later pre-draw passes leave the size alone.
        v.getViewTreeObserver().removeOnPreDrawListener(this);

        ViewGroup.LayoutParams attr = v.getLayoutParams();
        // sizeMode 1 fixes the width: width 240 with ratio 2.0 gives height 120. sizeMode 0 fixes
        // the height: height 120 with ratio 2.0 gives width 240.
        if (sizeMode == 1) {
            final int measuredWidth = v.getMeasuredWidth();
            attr.height = Math.round(measuredWidth / ratio);
        }
        if (sizeMode == 0) {
            final int measuredHeight = v.getMeasuredHeight();
            attr.width = Math.round(measuredHeight * ratio);
        }

        // The size is reported only when a D callback is present, but the params are applied in
        // either case.
        if (null != holder.D) {
            holder.D.onReceiveViewHolderDimension(result.getId(), attr.width, attr.height, sizeMode);
        }

        v.setLayoutParams(attr);

        // true does not cancel the current drawing pass.
        return true;
    }
}
