/*
 * Backs a list of dictionaries and shows one row per model with a status icon and the model's
 * name. Each row inflates item_dictionary once and keeps its icon and name views in a
 * DictionaryHolder stored as the view tag. The icon depends on the model's offline flag and on
 * whether a matching .txt file exists in the Dictionary folder under Data.file_path.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.DictionaryModel;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;
import java.util.ArrayList;

public class DictionaryAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument, so rows reflect the caller's own
     * list. The adapter only reads it.
     */
    public ArrayList<DictionaryModel> models = new ArrayList<>();

    @SuppressLint("WrongConstant")
    public DictionaryAdapter(Context context, ArrayList<DictionaryModel> models) {
        this.models = models;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        // Logs the current size on every count query, so the log grows each time the list is laid
        // out.
        Log.w("msg", new StringBuilder("models-Size").append(this.models.size()).toString());
        return this.models.size();
    }

    public Object getItem(int i) {
        // Indexes straight into the list, so a position outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return this.models.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        DictionaryHolder holder;
        // Inflates and looks up views only for a fresh row; a recycled row reuses the holder saved
        // in its tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_dictionary, null);
            holder = new DictionaryHolder();

            holder.icon = view.findViewById(R.id.imageView1);
            holder.name = view.findViewById(R.id.textView1);
            view.setTag(holder);
        } else {
            holder = (DictionaryHolder) view.getTag();
        }
        DictionaryModel dictionaryModel = (DictionaryModel) getItem(i);

        // The expected file path is built from the model name. For example, a name of "English"
        // gives Data.file_path + "/Dictionary/English.txt".
        File baseFile = new File(Data.file_path + "/Dictionary");
        File fileDic = new File(baseFile + "/" + dictionaryModel.name + ".txt");
        // Online dictionaries that are not downloaded yet show the download icon
        if (!dictionaryModel.offline && !fileDic.exists()) {
            holder.icon.setBackgroundResource(R.drawable.ic_download);
        } else {
            holder.icon.setBackgroundResource(R.drawable.ic_save);
        }
        holder.name.setText(dictionaryModel.name);
        return view;
    }

    /**
     * Caches the two child views so that rebinding a recycled row skips findViewById.
     */
    public class DictionaryHolder {
        public ImageView icon;
        public TextView name;

        public DictionaryHolder() {
        }
    }
}
