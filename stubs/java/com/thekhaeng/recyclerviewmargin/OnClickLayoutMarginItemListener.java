// Stand-in for recyclerview-margin (com.thekhaeng.recyclerviewmargin): the item click listener type.
package com.thekhaeng.recyclerviewmargin;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when an item of a list with margin decoration is clicked: its view, adapter position, span
 * and the list's state at the time.
 */
public interface OnClickLayoutMarginItemListener {
    void onClick(Context context, View view, int position, int spanCount, RecyclerView.State state);
}
