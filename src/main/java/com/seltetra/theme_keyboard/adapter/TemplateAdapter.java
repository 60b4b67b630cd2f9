/*
 * Shows a filterable list of template strings. getView draws each entry in a row, and tapping a
 * row passes that string to the supplied listener. The nested ItemFilter narrows the shown entries
 * to those that start with the typed text. The constructor stores the given list as both the full
 * set and the shown set. publishResults then swaps in each new filtered list, and allItems stays
 * the source that every filter pass reads.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.util.ArrayList;
import java.util.Locale;

public class TemplateAdapter extends BaseAdapter implements Filterable {


    public ArrayList<String> items = new ArrayList();
    public ArrayList<String> allItems = new ArrayList();

    public LayoutInflater inflater;

    public ItemFilter mItemFilter;

    public templateAdpaterClickInterface clickListener;

    @SuppressLint("WrongConstant")
    public TemplateAdapter(Context context, ArrayList<String> items, templateAdpaterClickInterface clickListener) {

        // Both fields point to the same list at first. Only items is reassigned by filtering, so
        // allItems keeps every original entry.
        this.allItems = items;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        this.mItemFilter = new ItemFilter();
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return mItemFilter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder = new ItemHolder();
        // A row is inflated only when the list has no recycled view to offer. Recycled views carry
        // their holder in the tag, so the view lookups run once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_template, null);
            holder.label = convertView.findViewById(R.id.textView1);
            holder.container = convertView.findViewById(R.id.llItem);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.label.setText(items.get(position));
        // The listener is set again on every bind so that a reused row reports its new position.
        // getItem reads items when the tap happens.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(getItem(position));
            }
        });
        return convertView;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ItemHolder {
        public LinearLayout container;
        public TextView label;
    }

    public interface templateAdpaterClickInterface {
        public void onClick(String text);
    }


    public class ItemFilter extends Filter {
        public ItemFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // Matching ignores case, and one leading space is dropped. For example, " He" becomes
            // "he", which keeps "Hello" but not "Oh hello". A second leading space would stay and
            // take part in the match.
            String filterString = charSequence.toString().toLowerCase(Locale.US);
            if (filterString.startsWith(" ")) {
                filterString = filterString.substring(1);
            }
            // The normalized query is also left in the static Utils.tempTemplateItem.
            Utils.tempTemplateItem = filterString;
            FilterResults results = new FilterResults();
            ArrayList<String> filterList = new ArrayList(allItems.size());
            int count = allItems.size();
            for (int i = 0; i < count; i++) {
                String item = allItems.get(i);
                if (item.toLowerCase(Locale.US).startsWith(filterString)) {
                    filterList.add(item);
                }
            }
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            try {
                items = (ArrayList) results.values;
                // When no template matches, templateAddFunction is called on the running SimpleIME
                // instance. Any exception from the cast or the call is printed, and the list is
                // still refreshed below.
                if (items != null && items.size() == 0) {
                    ((SimpleIME) SimpleIME.ims).templateAddFunction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }
    }
}
