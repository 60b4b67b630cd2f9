/*
 * Captures one item's context, view, adapter position, span and layout state, and forwards them to
 * the decoration's click listener when the item is clicked.
 */
package app.recycler.margin;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MarginClickListener implements View.OnClickListener {

    public final MarginItemDecoration decoration;

    public final Context context;

    public final View view;

    public final int position;

    public final int span;

    public final RecyclerView.State state;

    public MarginClickListener(@NonNull final MarginItemDecoration decoration,
                               @NonNull final Context context,
                               @NonNull final View view,
                               final int position,
                               final int span,
                               @NonNull final RecyclerView.State state) {
        this.decoration = decoration;
        this.context = context;
        this.view = view;

        this.position = position;
        this.span = span;

        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after construction is still used; while
        // it is null, clicks do nothing.
        if (decoration.listener != null) {
            // Passes the view captured at construction, not the clicked view v.
            decoration.listener.onClick(context, view, position, span, state);
        }
    }
}
