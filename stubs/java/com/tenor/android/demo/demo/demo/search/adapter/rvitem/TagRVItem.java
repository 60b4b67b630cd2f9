/*
 * Stand-in for the GIF search client code: a tag in TagsAdapter.
 */
package com.tenor.android.demo.demo.demo.search.adapter.rvitem;

import androidx.annotation.NonNull;

import com.tenor.android.demo.demo.core.model.impl.Tag;
import com.tenor.android.demo.demo.core.widget.adapter.AbstractRVItem;

public class TagRVItem extends AbstractRVItem {

    private final Tag tag;

    public TagRVItem(int type, @NonNull Tag tag) {
        super(type);
        this.tag = tag;
    }

    @NonNull
    public Tag getTag() {
        return tag;
    }
}
