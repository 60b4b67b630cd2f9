package com.seltetra.theme_keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The voice typing languages: one row per language tag (such as "en-IN"), named in the user's
 * language, with the chosen one checked. Tapping a row makes it the voice typing language, saved
 * as the tag in pref "lang_pos".
 */
public class VoiceTypingLangListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> langTags;
    public String selectedTag;
    public LayoutInflater inflater;

    public class VoiceLangViewHolder {
        public TextView langText;
        public RelativeLayout rowLayout;
        public CheckBox checkBox;
    }

    /**
     * langPos is the saved tag. When it is not among the tags, the tag at indexOfEn ("en-IN", or
     * the first tag) is shown as chosen, which is what the keyboard falls back to.
     */
    public VoiceTypingLangListAdapter(Context context, ArrayList<String> langTags, int indexOfEn, String langPos) {
        this.context = context;
        this.langTags = langTags;
        if (langTags.contains(langPos) || langTags.isEmpty()) {
            this.selectedTag = langPos;
        } else {
            this.selectedTag = langTags.get(indexOfEn);
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows another list, such as the search result; the chosen tag stays.
     */
    public void setNewData(ArrayList<String> langTags) {
        this.langTags = langTags;
    }

    @Override
    public int getCount() {
        return langTags.size();
    }

    @Override
    public String getItem(int position) {
        return langTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VoiceLangViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_language, parent, false);
            holder = new VoiceLangViewHolder();
            holder.langText = convertView.findViewById(R.id.textlang);
            holder.rowLayout = convertView.findViewById(R.id.rl_lang);
            holder.checkBox = convertView.findViewById(R.id.langselection);
            convertView.setTag(holder);
        } else {
            holder = (VoiceLangViewHolder) convertView.getTag();
        }

        final String tag = langTags.get(position);
        holder.langText.setText(displayName(tag));
        holder.checkBox.setChecked(tag.equals(selectedTag));

        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTag = tag;
                PreferenceManager.saveData(context, "lang_pos", tag);
                notifyDataSetChanged();
            }
        };
        holder.rowLayout.setOnClickListener(selectListener);
        holder.checkBox.setOnClickListener(selectListener);
        return convertView;
    }

    /**
     * The language name in the user's locale, for example "English (India)" for "en-IN"; the tag
     * itself when Java knows no name for it.
     */
    public static String displayName(String tag) {
        String name = Locale.forLanguageTag(tag).getDisplayName();
        return name.isEmpty() ? tag : name;
    }
}
