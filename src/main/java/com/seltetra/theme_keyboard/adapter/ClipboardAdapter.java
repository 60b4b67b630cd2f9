/*
 * Backs a list of saved clipboard strings inside the keyboard. Each row shows one clip. Its delete
 * icon removes that clip from the caller's list, and tapping the text hands the clip to
 * SimpleIME.addClip. The context passed in must be the SimpleIME service itself, because the tap
 * handler casts it to that type.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.util.ArrayList;

public class ClipboardAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<String> clips = new ArrayList<>();

    @SuppressLint("WrongConstant")
    public ClipboardAdapter(Context c, ArrayList<String> clips2) {
        this.context = c;
        this.clips = clips2;
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.clips.size();
    }

    @Override
    public Object getItem(int position) {
        return this.clips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is not reused, so each row's
        // listeners are bound to the position it was built for.
        View convertView2 = this.inflater.inflate(R.layout.item_clip, null);
        final int i = position;
        TextView txtClip = convertView2.findViewById(R.id.clip_txt);
        txtClip.setText(this.clips.get(i));
        ImageView imgDel = convertView2.findViewById(R.id.img_del);

        imgDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Removes the clip from the list object the caller passed in, then redraws the
                    // list; any exception here is swallowed.
                    clips.remove(i);
                    notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
        txtClip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((SimpleIME) context).addClip(clips.get(i));
            }
        });
        return convertView2;
    }
}
