/*
 * Supplies a list of emoji art strings to an AdapterView. Entries tagged ":offline" are mapped to
 * drawable resources looked up by name. Rows are reused through an EmojiHolder stored as the view
 * tag. When a touch is released in emoji mode 0, the row's position is sent to the keyboard
 * service held in SimpleIME.ims.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.util.ArrayList;

public class ArtAdapter extends BaseAdapter {

    public ArrayList<String> items = null;
    public Context context = null;
    public LayoutInflater inflater;
    /**
     * Only 0 forwards taps to the keyboard service; with any other value, touches are still
     * consumed but do nothing.
     */
    public int emojiMode = 0;

    @SuppressLint("WrongConstant")
    public ArtAdapter(Context context, ArrayList<String> items, int emojiMode) {
        this.context = context;
        this.items = items;
        this.emojiMode = emojiMode;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public String getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when the list changes.
        return i;
    }
    public int getResId(String pVariableName){
        // Looks up a drawable by name in this app's package; getIdentifier returns 0 when no such
        // drawable exists, and setBackgroundResource treats 0 as clearing the background.
        return this.context.getResources().getIdentifier(pVariableName, "drawable", this.context.getPackageName());
    }

    public View getView(final int position, View itemView, ViewGroup viewgroup) {
        EmojiHolder emojiHolder;
        // A null view means a new row must be inflated; otherwise the holder saved in its tag is
        // reused.
        if (itemView == null) {
            emojiHolder = new EmojiHolder();
            itemView = inflater.inflate(R.layout.item_emoji_art, null);
            emojiHolder.image = itemView.findViewById(R.id.imageView1);
            itemView.setTag(emojiHolder);
        } else {
            emojiHolder = (EmojiHolder) itemView.getTag();
        }

        // The drawable name is the text before the last colon. For example, "heart:offline" gives
        // "heart". Other entries clear the recycled view's image.
        if (this.items.get(position).contains(":offline")) {
            emojiHolder.image.setImageURI(null);
            emojiHolder.image.setBackgroundResource(getResId(this.items.get(position).substring(0, this.items.get(position).lastIndexOf(":"))));
        } else {
            emojiHolder.image.setImageURI(null);
            emojiHolder.image.setBackgroundResource(0);
        }
        // The listener is attached again on every bind so the captured position matches the
        // current item. Returning true consumes every touch event, so the row gets no other click
        // handling.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (emojiMode == 0) {
                            ((SimpleIME) SimpleIME.ims).clickeventHeartEmoji(position);
                        }
                }
                return true;
            }
        });

        return itemView;
    }

    public class EmojiHolder {
        public ImageView image;

    }
}
