/*
 * Supplies the single row of the DIY effect panel, a switch whose state mirrors the boolean
 * preference "prevEnable". Each bind loads the preference into the switch and attaches a listener
 * that writes changes back to preferences and, when present, to the shared
 * Utils.themeSaveTmpModel. Turning the switch off also asks the hosting DiyActivity to dismiss its
 * popup, so the context must be a DiyActivity.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.CustomBgClass;
import com.seltetra.theme_keyboard.Model.ThemeSaveTmpModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.view.CustomTextViewMainTitle;

import java.util.ArrayList;

public class DiyEffectThemeAdpter extends BaseAdapter {
    public Context context;
    public ArrayList<CustomBgClass> items;
    public final LayoutInflater inflater;

    @SuppressLint("WrongConstant")
    public DiyEffectThemeAdpter(Context context, ArrayList<CustomBgClass> list, boolean z) {
        this.context = context;
        this.items = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Always one row. items is read only through getItem and is not used to build the view.
        return 1;
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        DiyEffectThemeAdpter.ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.diy_effect_raw_item, null);
            holder = new DiyEffectThemeAdpter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DiyEffectThemeAdpter.ViewHolder) view.getTag();
        }

        // The stored state is applied before this bind's listener is attached, so on a freshly
        // inflated row restoring the switch writes nothing back. The default is off.
        holder.effectSwitch.setChecked(PreferenceManager.getBooleanData(this.context, "prevEnable", false));
        holder.effectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("isChecked==");
                stringBuilder.append(z);
                Log.w("msg", stringBuilder.toString());
                // Persists every toggle immediately, so the setting survives even if the temporary
                // theme model is absent.
                PreferenceManager.saveData(context, "prevEnable", z);
                ThemeSaveTmpModel themeSaveTmpModel = Utils.themeSaveTmpModel;
                // The shared temporary model may not exist yet. In that case only the preference
                // is updated.
                if (themeSaveTmpModel != null) {
                    themeSaveTmpModel.prevEnable = z;
                }
                // Only switching off triggers the extra popup dismissal; switching on just stores
                // the value.
                if (!z) {
                    ((DiyActivity) context).dismissPopUp();
                }
            }
        });
        return view;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SwitchCompat effectSwitch;

        /**
         * Keeps only the switch, which is the sole view getView binds.
         */
        public ViewHolder(View view) {
            super(view);
            this.effectSwitch = view.findViewById(R.id.checkBox2);
            CustomTextViewMainTitle effectTextPopup = view.findViewById(R.id.effect_textpopup);
        }
    }
}
