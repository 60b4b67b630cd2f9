/*
 * Shows contacts with name and number, shares a contact as text, and filters the list by name
 * prefix. originalList holds the full list passed in, and contacts is what the list displays. The
 * filter searches originalList and swaps contacts for its result. Both the row and its share
 * button pass a "Name ... Contact Number ..." text to ContactListActivity.act, so that static
 * field must be set before a row is tapped.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.ContactModel;
import com.seltetra.theme_keyboard.activity.ContactListActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements Filterable {
    /**
     * Holds the row that getView most recently created or recycled; it is overwritten on each
     * call.
     */
    public View currentView;
    public ContactFilter filter = new ContactFilter();
    public LayoutInflater inflater;
    public Context context;
    public List<ContactModel> contacts;
    /**
     * Starts as the same list object as contacts and is assigned only in the constructor, so
     * filtering always searches the complete list.
     */
    public List<ContactModel> originalList = null;

    public ContactAdapter(Context context2, List<ContactModel> contactList) {
        this.context = context2;
        this.contacts = contactList;
        this.originalList = contactList;
        this.inflater = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public ContactModel getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public class ContactViewHolder {
        public TextView nameText;
        public TextView numberText;
        public ImageButton shareButton;

        public ContactViewHolder() {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and their three views are stored in a tag; recycled rows reuse
        // that tag, so the cast below depends on every row coming from this branch.
        if (convertView == null) {
            ContactViewHolder holder = new ContactViewHolder();
            this.currentView = this.inflater.inflate(R.layout.item_contact, null);
            holder.nameText = this.currentView.findViewById(R.id.textView1);
            holder.numberText = this.currentView.findViewById(R.id.textView2);
            holder.shareButton = this.currentView.findViewById(R.id.imageButton1);
            this.currentView.setTag(holder);
        } else {
            this.currentView = convertView;
        }
        final ContactModel contact = this.contacts.get(position);
        ContactViewHolder viewHolder = (ContactViewHolder) this.currentView.getTag();
        viewHolder.nameText.setText(contact.getName());
        viewHolder.numberText.setText(contact.getNumber());
        // Listeners are set again on every bind, so a recycled row shares the contact it shows
        // now, not the one it was built for.
        this.currentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The row's text puts a space after each colon, but the share button's text does
                // not.
                ContactListActivity.act.shareText(new StringBuilder().append("Name: ").append(contact.getName()).append("\nContact Number: ").append(contact.getNumber()).toString());
                notifyDataSetChanged();
            }
        });
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ContactListActivity.act.shareText(new StringBuilder().append("Name:").append(contact.getName()).append("\nContact Number:").append(contact.getNumber()).toString());
                notifyDataSetChanged();
            }
        });
        return this.currentView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }



    @Override
    public Filter getFilter() {
        return this.filter;
    }

    public class ContactFilter extends Filter {
        ContactFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive prefix test on the name only: "jo" keeps "John" and
            // "JOSE" but not "Mary Jo", and numbers are not searched. An empty query matches every
            // name.
            String prefixString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Any exception inside is swallowed, and the results go back without values.
            try {
                List<ContactModel> orignalList = ContactAdapter.this.originalList;
                int count1 = orignalList.size();
                ArrayList<ContactModel> newList = new ArrayList<>(count1);
                for (int i = 0; i < count1; i++) {
                    String filterableString = orignalList.get(i).getName();
                    if (filterableString.toLowerCase().startsWith(prefixString)) {
                        // Each match is copied into a new ContactModel with the same name, number
                        // and type.
                        newList.add(new ContactModel(filterableString, orignalList.get(i).getNumber(), orignalList.get(i).getType()));
                    }
                }
                results.values = newList;
                results.count = newList.size();
            } catch (Exception e) {
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // Replaces the displayed list with the filtered copy. originalList stays
                // untouched, so clearing the query brings every contact back.
                ContactAdapter.this.contacts = (ArrayList) results.values;
                ContactAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }
}
