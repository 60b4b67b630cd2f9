/*
 * Lists keyboard language names and turns a tap on one into the active keyboard language. getView
 * shows each entry and highlights the one equal to the stored lang_name. Its click handler either
 * opens LanguagesListActivity or writes the choice into static Utils fields and PreferenceManager
 * keys. The handler picks one of three paths by substring: English, then Indic, then anything
 * else. Every path then saves the shared name and indices, calls SetSelectKeyBoard on
 * SimpleIME.ims and refreshes the list.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.LanguagesListActivity;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class KeypadLangListAdapter extends BaseAdapter {
    public Context context = null;
    /**
     * These display strings are also saved as preference values and looked up in langs_code and
     * Utils.FullNameString, so they must match those lists exactly.
     */
    public ArrayList<String> languages;
    public LayoutInflater inflater;
    /**
     * Optional hook; it may be null, and it is checked before each call.
     */
    public lanClickInterface clickListener;

    @SuppressLint("WrongConstant")
    public KeypadLangListAdapter(Context context, ArrayList<String> languages, lanClickInterface Clickinterface) {
        this.context = context;
        this.languages = languages;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = Clickinterface;


    }

    /**
     * Called on a language tap, after Utils.backupWord is cleared and before any selection is
     * saved.
     */
    public interface lanClickInterface {
        void click();
    }

    public final void commitIndicFlag(Context context) {
        SharedPreferences settings = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.commit();
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public String getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ResourceAsColor"})
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View rowView = v;
        // Rows are recycled: a holder is built only when a row is first inflated, so findViewById
        // runs once per row view.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.item_keypad_lang, null);
            ViewHolder holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = v;
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // The label drops everything from the last '.', so 'abc.def' shows as 'abc'; the full
        // entry is still what gets compared and stored.
        if (languages.get(position).lastIndexOf(".") != -1) {
            ((ViewHolder) rowView.getTag()).langText.setText(languages.get(position).substring(0, languages.get(position).lastIndexOf(".")));
        } else {
            ((ViewHolder) rowView.getTag()).langText.setText(languages.get(position));
        }


        String langName = PreferenceManager.getStringData(context, "lang_name");
        // The highlight compares the full entry, not the trimmed label, with lang_name, which each
        // of the three selection paths saves.
        if (langName.equals(languages.get(position))) {
            holder.langLayout.setBackgroundResource(R.drawable.patti_bg_selected);
        } else {
            holder.langLayout.setBackgroundResource(R.drawable.patti_bg_unselected);
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // Any entry containing 'More Languages' acts as a link and changes no selection.
                if (languages.get(position).contains("More Languages")) {
                    Intent intent = new Intent(context, LanguagesListActivity.class);
                    // NEW_TASK lets the activity start from a context that is not an Activity;
                    // CLEAR_TASK removes the activities already in that task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else {
                    Utils.backupWord.clear();
                    if (clickListener != null)
                        clickListener.click();

                    // The English path keeps this row position, while the other paths replace it.
                    // English is tested first, so an entry naming both English and Indic takes the
                    // English path.
                    Utils.selectedLang = position;

//              For Indic Language Purpose

                    if (languages.get(Utils.selectedLang).contains("English")) {
                        PreferenceManager.saveData(context, "KeyboardLangName", "English (UK)");
                        PreferenceManager.saveData(context, "indic_lang", "English");
                        PreferenceManager.saveData(context, "indic", false);
                        // langs_code is filled on first need. indexOf gives -1 when the entry is
                        // not in it, and that -1 is then stored as CurrentLang.
                        if (ListEvdaLixActivity.langs_code.size() <= 0) {
                            LanguagesListActivity.addLang_code();
                        }
                        Utils.CurrentLang = ListEvdaLixActivity.langs_code.indexOf(languages.get(position));
                        PreferenceManager.saveData(context, "lang_name", languages.get(position));
                        PreferenceManager.saveData(context, "CurrentLang", Utils.CurrentLang);
                        Log.w("msg", "Lang====" + Utils.CurrentLang);


                        commitIndicFlag(context);

                    } else if (languages.get(Utils.selectedLang).contains("Indic")) {

                        // The Indic path resets the current index, the selected index and the
                        // change flag to 0, and stores Utils.langueges as a JSON array string.
                        Utils.CurrentLang = 0;
                        PreferenceManager.saveData(context, "CurrentLang", Utils.CurrentLang);
                        Utils.selectedLang = 0;
                        Utils.flg_lang_change = 0;

                        PreferenceManager.saveData(context, "SelectedLanguages", new JSONArray(Utils.langueges).toString());

                        PreferenceManager.saveData(context, "CurrLang", Utils.CurrentLang);

                        PreferenceManager.saveData(context, "SelectLang", Utils.selectedLang);
                        Log.w("msg", "SelectLang" + Utils.selectedLang);
                        // This SelectLangName is overwritten later in the handler by the trimmed
                        // entry.
                        PreferenceManager.saveData(context, "SelectLangName", "English");
                        Log.w("msg", "SelectLangName" + Utils.selectLangName);

                        PreferenceManager.saveData(context, "flg_lang_change", Utils.flg_lang_change);
                        Log.w("msg", "lang--" + Utils.selectLangName);


                        setIndicData(context, position, languages.get(position));

                        // The script name is the text between the first '(' and the first ')', so
                        // 'Indic (Tamil)' gives indic_lang 'Tamil' and KeyboardLangName 'Tamil -
                        // Indic'. A '(' must be followed by a ')'.
                        if (languages.get(position).indexOf("(") != -1) {
                            int StartIndex = languages.get(position).indexOf("(");
                            int EndIndex = languages.get(position).indexOf(")");

                            Log.w("msg", "indic_lang_name==" + languages.get(position).substring(StartIndex + 1, EndIndex));

                            PreferenceManager.saveData(context, "indic_lang", languages.get(position).substring(StartIndex + 1, EndIndex));
                            PreferenceManager.saveData(context, "KeyboardLangName", languages.get(position).substring(StartIndex + 1, EndIndex) + " - Indic");
                            commitIndicFlag(context);
                            PreferenceManager.saveData(context, "indic", true);

                        }
                        PreferenceManager.saveData(context, "lang_name", languages.get(position));

                    } else {
                        // Other languages store their FullNameString index and use their
                        // langs_code index as both the selected and the current language, which is
                        // -1 if the entry is absent.
                        setIndicData(context, position, languages.get(position));
                        PreferenceManager.saveData(context, "indic", false);
                        if (ListEvdaLixActivity.langs_code.size() <= 0) {
                            LanguagesListActivity.addLang_code();
                        }
                        Utils.selectedLang = ListEvdaLixActivity.langs_code.indexOf(languages.get(position));
                        Utils.CurrentLang = ListEvdaLixActivity.langs_code.indexOf(languages.get(position));
                        PreferenceManager.saveData(context, "CurrentLang", Utils.CurrentLang);
                        PreferenceManager.saveData(context, "lang_name", languages.get(position));

                        Log.w("msg", "Utils.CurrentLang==" + languages.get(position));
                        PreferenceManager.saveData(context, "KeyboardLangName", languages.get(position));
                    }

                    // The saved name is the text before the first '(' or, failing that, before the
                    // first '.'. For example, 'Indic (Tamil)' becomes 'Indic ' with its trailing
                    // space kept.
                    String finalLanguage = languages.get(position);
                    if (finalLanguage.contains("(")) {
                        finalLanguage = finalLanguage.substring(0, finalLanguage.indexOf("("));
                    } else if (finalLanguage.indexOf(".") >= 0) {
                        finalLanguage = finalLanguage.substring(0, finalLanguage.indexOf("."));
                    }
                    Utils.selectLangName = finalLanguage;


                    // Saved on every path, using the indices as that path left them.
                    PreferenceManager.saveData(context, "CurrLang", Utils.CurrentLang);

                    PreferenceManager.saveData(context, "SelectLang", Utils.selectedLang);
                    PreferenceManager.saveData(context, "SelectLangName", Utils.selectLangName);

                    ((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();
                    // After the keyboard is reselected, the list redraws so the highlight moves to
                    // the newly saved lang_name.
                    notifyDataSetChanged();
                }
            }
        });
        return rowView;
    }

    /**
     * Stores the entry's position in Utils.FullNameString under indic_lang_flg in the indicFlag
     * file, or 0 when the exact string is not found, so readers cannot tell index 0 from a missing
     * entry. commit writes synchronously.
     */
    public void setIndicData(Context context, int position, String selectedLang) {

//        For Indic Language Purpose

        SharedPreferences settings = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Log.w("msg", "indic_lang_flg " + selectedLang);
        Log.w("msg", "indic_lang_flg_pos " + Arrays.asList(Utils.FullNameString).indexOf(selectedLang));
        int FullNameIndex = Arrays.asList(Utils.FullNameString).indexOf(selectedLang);

        Log.w("msg", "keypad setIndicData " + FullNameIndex);

        if (FullNameIndex >= 0) {
            editor.putInt("indic_lang_flg", FullNameIndex);
        } else {
            editor.putInt("indic_lang_flg", 0);
        }
        editor.commit();
    }

    /**
     * Caches one row's label and background layout; it is kept as the row's tag.
     */
    public class ViewHolder {
        public TextView langText;
        public RelativeLayout langLayout;

        public ViewHolder(View rowView) {
            langText = rowView.findViewById(R.id.textlang);
            langLayout = rowView.findViewById(R.id.rel_lang);
        }
    }

}
