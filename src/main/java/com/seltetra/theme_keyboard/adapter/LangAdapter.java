/*
 * Shows a list of language names as checkbox rows and turns each tap into a change to the shared
 * selection in Utils.langueges, which is kept in the order of ListEvdaLixActivity.langs_code. Each
 * change is written to PreferenceManager and to the "indicFlag" SharedPreferences: the selection
 * as a JSON array, the current language index, the display names and the Indic flags. A row tap
 * and a checkbox tap both run only when this package's input method is enabled and is the default.
 * Otherwise one of two dialogs opens. If the input method is enabled but not the default, the
 * dialog opens the system picker. If it is not enabled, the dialog opens the input-method settings
 * and starts ImeSettingsHandler, which checks every 200 ms until the method is enabled and then
 * brings LanguagesListActivity back. A change that would remove the last selected language is
 * refused, and its checkbox is set back to checked.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.EnableDialog;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.LeakGuardHandlerWrapper;
import com.seltetra.theme_keyboard.UncachedInputMethodManagerUtils;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.LanguagesListActivity;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * List adapter over langNames. No check state is stored per row: each bind reads it from the
 * shared Utils.langueges list, so the list shows whatever any other screen has changed there.
 */
public class LangAdapter extends BaseAdapter {
   
    /**
     * Used to inflate rows, read preferences, get system services and start activities. The static
     * helpers read it through their adapter argument, and ImeSettingsHandler reads it when a poll
     * message arrives.
     */
    public Context context = null;
    /**
     * Row labels. Each name is also looked up in ListEvdaLixActivity.langs_code and tested for
     * "Indic", "(" and "." by the click handlers, so these strings must match the entries stored
     * in Utils.langueges exactly.
     */
    public ArrayList<String> langNames;
    /**
     * Position of the most recently clicked language in langs_code, or -1 if the name is not
     * there. The add paths use it to choose whether "(UK)" is appended to KeyboardLangName.
     */
    public int langCodeIndex;

    /**
     * Fetched once in the constructor and reused for every row inflation.
     */
    public LayoutInflater inflater;

    /**
     * Caches the three row views so recycled rows skip findViewById. It is stored as the row's
     * tag.
     */
    public class LangViewHolder {
        public CheckBox checkBox;
        public TextView langText;
        public RelativeLayout rowLayout;
    }

    /**
     * Keeps the caller's list reference, not a copy. Later changes the caller makes to that list
     * appear after notifyDataSetChanged.
     */
    public LangAdapter(Context context, ArrayList<String> modelsArrayList) {
        this.context = context;

        this.langNames = modelsArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

 
    /**
     * Row count is the size of langNames, so a null list passed to the constructor would fail
     * here.
     */
    @Override
    public int getCount() {
        return langNames.size();
    }

 
    /**
     * Returns the display name at the position. An index outside the list throws, as ArrayList.get
     * does.
     */
    @Override
    public String getItem(int position) {
        return langNames.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable once setNewData swaps the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Binds one row and installs both click listeners on every call, because each listener
     * captures this call's position. Calling setChecked here does not trigger the
     * OnClickListeners, so binding never changes the selection.
     */
    @Override
    public View getView(final  int position, View convertView, ViewGroup parent) {
        final LangViewHolder holder;
        if (convertView == null) {

            // Inflating with a null parent means the root's layout params in item_language are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.item_language, null);
            holder = new LangViewHolder();

            holder.langText = convertView.findViewById(R.id.textlang);
            holder.rowLayout = convertView.findViewById(R.id.rl_lang);
            holder.checkBox = convertView.findViewById(R.id.langselection);

            convertView.setTag(holder);
        } else {

            // the getTag returns the viewHolder object set as a tag to the view
            holder = (LangViewHolder) convertView.getTag();
        }
        holder.langText.setText(langNames.get(position));

        // List.contains compares with equals, so the box is checked only when the exact same
        // string is in Utils.langueges. This recomputation also clears a stale check left on a
        // recycled view.
        if (Utils.langueges.contains(this.langNames.get(position))) {
            holder.checkBox.setChecked(true);

        } else {
            holder.checkBox.setChecked(false);

        }

        // Row tap handler. Tapping the row does not toggle the checkbox itself, so this code reads
        // the state from before the tap: unchecked means add, checked means remove. It then sets
        // the box by hand.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both conditions are read fresh on every tap, so enabling or switching the input
                // method elsewhere takes effect on the next tap.
                if (isKeyboardEnabled(LangAdapter.this) && isKeyboardDefault(LangAdapter.this)) {
                    // Before any add or remove, backupWord is cleared and flg_lang_change is reset
                    // to 0 in memory.
                    Utils.backupWord.clear();
                    Utils.flg_lang_change = 0;

                    if (!holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                        Log.w("msg", "ch_true1-" + langNames.get(position) + "." + position);

                        // A name containing "Indic" takes the Indic path. Here the new language is
                        // added, but English at index 0 stays the current language, and the
                        // Indic-specific preferences are written.
                        if (langNames.get(position).contains("Indic")) {

                            langCodeIndex = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));

                            // insert after the last selected language that sorts below this one
                            int lastIndex = -1;
                            // lastIndex ends as the first entry whose langs_code index is greater
                            // than the new language's, and the add at that index puts the new
                            // language before it. Example: langs_code order A, B, C, D and a
                            // selection of [A, D]; adding C finds D (3 > 2) at 1, giving [A, C,
                            // D]. With no greater entry the language is appended. A name missing
                            // from langs_code has index -1.
                            for (int i = 0; i < Utils.langueges.size(); i++) {
                                int myLangIndex = ListEvdaLixActivity.langs_code.indexOf(Utils.langueges.get(i));
                                int AllLng = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                                if (myLangIndex > AllLng && lastIndex == -1) {
                                    lastIndex = i;
                                }
                            }
                            if (lastIndex != -1) {
                                Utils.langueges.add(lastIndex, langNames.get(position));
                            } else {
                                Utils.langueges.add(langNames.get(position));
                            }
                            // Unlike the non-Indic path, adding an Indic language does not make it
                            // current. CurrentLang, CurrLang and SelectLang are all reset to 0,
                            // and SelectLangName to "English".
                            Utils.selectLangName = "English";
                            Utils.selectedLang = 0;
                            Utils.CurrentLang = 0;
                            PreferenceManager.saveData(context, "lang_name", langNames.get(position));
                            PreferenceManager.saveData(context, "CurrentLang", Utils.CurrentLang);
                            Utils.flg_lang_change = 0;
                            // The whole list is saved as one JSON array string. For example, a
                            // selection of A, C and D is stored as ["A","C","D"], in langs_code
                            // order.
                            PreferenceManager.saveData(context, "SelectedLanguages", new JSONArray(Utils.langueges).toString());
                            PreferenceManager.saveData(context, "CurrLang", 0);
                            PreferenceManager.saveData(context, "SelectLang", 0);
                            Log.w("msg", "SelectLang0");
                            PreferenceManager.saveData(context, "SelectLangName", "English");
                            Log.w("msg", "SelectLangName" + Utils.selectLangName);
                            PreferenceManager.saveData(context, "flg_lang_change", 0);
                            Log.w("msg", "flg_lang_change" + Utils.flg_lang_change);
                            Log.w("msg", "lang--" + Utils.selectLangName);
                            Log.w("msg", "ch_fal>1_pos2-" + langNames.get(position) + "." + position);


                            // Takes the text between the first "(" and the first ")". For "Xx (Yy)
                            // Indic" this stores "Yy" in indic_lang, "Yy - Indic" in
                            // KeyboardLangName, and "Yy" through saveIndicLangName. The name must
                            // contain a ")" after the "(", or substring throws
                            // StringIndexOutOfBoundsException.
                            if (langNames.get(position).indexOf("(") != -1) {
                                int openIndex = langNames.get(position).indexOf("(");
                                int closeIndex = langNames.get(position).indexOf(")");
                                Log.w("msg", "indic_lang_name==" + langNames.get(position).substring(openIndex + 1, closeIndex));
                                PreferenceManager.saveData(context, "indic_lang", langNames.get(position).substring(openIndex + 1, closeIndex));
                                PreferenceManager.saveData(context, "KeyboardLangName", langNames.get(position).substring(openIndex + 1, closeIndex) + " - Indic");
                                saveIndicLangName(LangAdapter.this, context, langNames.get(position).substring(openIndex + 1, closeIndex));
                            }

                            // setIndicData stores the language's langs_code index as
                            // indic_lang_flg, or 0 if the name is not in langs_code. Only the row
                            // handler calls it; the checkbox handler does not.
                            PreferenceManager.saveData(context, "indic", true);
                            setIndicData(context, position, langNames.get(position));

                        } else {

                            // Non-Indic add. It inserts with the same ordering rule as the Indic
                            // branch, logging each comparison, and then makes the new language
                            // current.
                            Log.w("msg", "index====" + Utils.langueges.size() + "------" + ListEvdaLixActivity.langs_code.indexOf(langNames.get(position)));
                            langCodeIndex = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                            Log.w("msg", "langs_code.indexOf=" + langCodeIndex);
                            int lastIndex = -1;
                            for (int i = 0; i < Utils.langueges.size(); i++) {
                                int myLangIndex = ListEvdaLixActivity.langs_code.indexOf(Utils.langueges.get(i));
                                int AllLng = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                                Log.w("msg", "index==" + Utils.langueges.get(i) + "--myLang "
                                        + Utils.langueges.get(i) + "-- myLangIndex "
                                        + myLangIndex + "-- AllLng "
                                        + langNames.get(position) + "--- " + AllLng);

                                if (myLangIndex > AllLng && lastIndex == -1) {
                                    lastIndex = i;
                                }
                                Log.w("msg", " lastIndex " + lastIndex);

                            }
                            if (lastIndex != -1) {
                                Utils.langueges.add(lastIndex, langNames.get(position));
                            } else {
                                Utils.langueges.add(langNames.get(position));
                            }


                            // CurrentLang becomes the new language's langs_code index. If the name
                            // is not in langs_code, -1 is stored.
                            Utils.CurrentLang = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                            PreferenceManager.saveData(context, "lang_name", langNames.get(position));
                            PreferenceManager.saveData(context, "CurrentLang", Utils.CurrentLang);
                            // selectedLang is set to the list size after the insert minus 2. For
                            // example, a selection that grew from 2 to 3 entries gives 1, whatever
                            // position the new language was inserted at.
                            Utils.selectedLang = Utils.langueges.size() - 2;
                            // Sets Utils.selectLangName to the part of the name before "(" or "."
                            // before it is saved as SelectLangName a few lines below.
                            updateSelectLangName(LangAdapter.this, langNames.get(position));
                            Utils.flg_lang_change = 0;
                            PreferenceManager.saveData(context, "SelectedLanguages", new JSONArray(Utils.langueges).toString());
                            PreferenceManager.saveData(context, "SelectLang", Utils.selectedLang);
                            Log.w("msg", "SelectLang" + Utils.selectedLang);
                            PreferenceManager.saveData(context, "SelectLangName", Utils.selectLangName);
                            Log.w("msg", "SelectLangName" + Utils.selectLangName);
                            PreferenceManager.saveData(context, "flg_lang_change", Utils.flg_lang_change);

                            // Only langs_code indices 0, 1 and 2 get "(UK)" appended, with no
                            // space: name "Abc" becomes "Abc(UK)". Every other index, including -1
                            // for an unknown name, stores the name unchanged.
                            if (langCodeIndex == 0 || langCodeIndex == 1 || langCodeIndex == 2) {
                             PreferenceManager.saveData(context, "KeyboardLangName", langNames.get(position) + "(UK)");
                            } else {
                                PreferenceManager.saveData(context, "KeyboardLangName", langNames.get(position));
                            }
                            Log.w("msg", "flg_lang_change" + Utils.flg_lang_change);
                            // Clears the indic flag, so the Indic setting saved by an earlier
                            // Indic selection is turned off whenever a non-Indic language is
                            // added.
                            PreferenceManager.saveData(context, "indic", false);
                        }
                    } else if (holder.checkBox.isChecked()) {
                        Log.w("msg", "ch_fal1-" + langNames.get(position) + "." + position);
                        holder.checkBox.setChecked(false);
                        // These English resets run before the count check, so they are saved even
                        // when the removal below is refused.
                        PreferenceManager.saveData(context, "KeyboardLangName", "English (UK)");
                        PreferenceManager.saveData(context, "indic_lang", "English");
                        PreferenceManager.saveData(context, "indic", false);
                        saveIndicLangName(LangAdapter.this, context, "English");

                        // Removal happens only when more than one language is selected, so at
                        // least one language always stays in Utils.langueges.
                        if (Utils.langueges.size() > 1) {
                            Utils.selectLangName = "English";
                            Utils.selectedLang = 0;
                            PreferenceManager.saveData(context, "lang_name", "English");
                            // The indexOf check only guards the log line; remove(Object) removes
                            // the first equal entry and does nothing if there is none.
                            if (Utils.langueges.indexOf(langNames.get(position)) != -1) {
                                Log.w("msg", "lang_remove=" + Utils.langueges.indexOf(langNames.get(position)));
                                Utils.langueges.remove(langNames.get(position));
                            }
                            // After any removal the current language goes back to index 0 and the
                            // display name to "English", even if the removed language was not the
                            // current one.
                            Utils.CurrentLang = 0;
                            PreferenceManager.saveData(context, "CurrentLang", 0);
                            Utils.flg_lang_change = 0;
                            PreferenceManager.saveData(context, "SelectedLanguages", new JSONArray(Utils.langueges).toString());
                            PreferenceManager.saveData(context, "CurrLang", 0);
                            PreferenceManager.saveData(context, "SelectLang", 0);
                            Log.w("msg", "SelectLang0");
                            PreferenceManager.saveData(context, "SelectLangName", "English");
                            Log.w("msg", "SelectLangName" + Utils.selectLangName);
                            PreferenceManager.saveData(context, "flg_lang_change", 0);
                            Log.w("msg", "flg_lang_change" + Utils.flg_lang_change);
                            Log.w("msg", "lang--" + Utils.selectLangName);
                            Log.w("msg", "ch_fal>1_pos2-" + langNames.get(position) + "." + position);
                        } else {
                            Log.w("msg", "ch_fal1<1-" + langNames.get(position) + "." + position);
                            // Refusing the last removal: the box is set back to checked so the row
                            // matches the list, which still holds the language.
                            holder.checkBox.setChecked(true);
                        }

                    }

                    // Runs after every change on the enabled-and-default path, including a refused
                    // removal.
                    Utils.setLangAdapter(context, null);
                    // When exactly one language remains, flg_lang_change is stored as 0 in
                    // preferences as well as in memory.
                    if (Utils.langueges.size() == 1) {
                        Utils.flg_lang_change = 0;
                        PreferenceManager.saveData(context, "flg_lang_change", 0);
                    }

                } else {
                    // The input method is enabled but not the default, so the user is sent to the
                    // system picker to switch to it.
                    if (isKeyboardEnabled(LangAdapter.this)) {
                        new SwitchDialog(context).setDialogType(3)
                                .setAnimationEnable(true)
                                .setTitleText("Switch My Photo Keyboard ❤ ❤")
                                .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                                .setOtherContentText("")
                                .setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(final SwitchDialog dialog) {
                                        dialog.dismiss();
                                        final InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // getSystemService can return null; in that case a toast
                                        // is shown instead of the picker.
                                        if (imeManager != null) {
                                            imeManager.showInputMethodPicker();
                                        } else {
                                            Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .show();
                    } else {
                        // The handler is created here, but polling starts only after the user
                        // confirms the dialog and the settings screen has been launched.
                        final ImeSettingsHandler imeHandler = new ImeSettingsHandler(context, (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE));
                        new EnableDialog(context).setDialogType(3)
                                .setAnimationEnable(true)
                                .setTitleText("Enable My Photo Keyboard ❤ ❤")
                                .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                                .setOtherContentText("")
                                .setPositiveListener("Go to Enable", new EnableDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(EnableDialog dialog) {
                                        dialog.dismiss();
                                        Log.w("msg", "invokeLanguageAndInputSettings== ");
                                        Intent intent = new Intent();
                                        // Opens the system list where input methods are turned on
                                        // or off.
                                        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        context.startActivity(intent);
                                        // Starts the 200 ms check that brings the language list
                                        // back once this input method shows up as enabled.
                                        imeHandler.startPollingImeSettings();
                                    }
                                })
                                .show();
                    }



                }

            }
        });

        // Checkbox tap handler. The box toggles before onClick runs, so isChecked reports the new
        // state: checked means add, unchecked means remove. Unlike the row handler, it does not
        // set the box by hand except to undo a refused removal.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {

                if (isKeyboardEnabled(LangAdapter.this) && isKeyboardDefault(LangAdapter.this)) {
                    Utils.backupWord.clear();
                    Utils.flg_lang_change = 0;
                    if (holder.checkBox.isChecked()) {
                        Log.w("msg", "ch_true1-" + langNames.get(position) + "." + position);

                        if (langNames.get(position).contains("Indic")) {

                            holder.checkBox.setChecked(true);

                            langCodeIndex = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));

                            int lastIndex = -1;
                            for (int i = 0; i < Utils.langueges.size(); i++) {
                                int myLangIndex = ListEvdaLixActivity.langs_code.indexOf(Utils.langueges.get(i));
                                int AllLng = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                                if (myLangIndex > AllLng && lastIndex == -1) {
                                    lastIndex = i;
                                }
                            }
                            if (lastIndex != -1) {
                                Utils.langueges.add(lastIndex, langNames.get(position));
                            } else {
                                Utils.langueges.add(langNames.get(position));
                            }

                            // Unlike the row path's Indic add, this sets CurrentLang and
                            // selectedLang to the new language's langs_code index. It still saves
                            // CurrLang and SelectLang as 0 below.
                            Utils.CurrentLang = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                            PreferenceManager.saveData(context, "lang_name", langNames.get(position));
                            PreferenceManager.saveData(context, "CurrentLang", Utils.CurrentLang);
                            Log.w("msg", "check_CurrentLang==" + Utils.CurrentLang);
                            Log.w("msg", "check_Lang_Name==" + langNames.get(position));
                            Utils.selectedLang = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                            // Writes two int flags to the "indicFlag" preferences with apply(), so
                            // they are saved in the background rather than before this method goes
                            // on.
                            saveOtherDataData(context, "lang_eng", 1);
                            saveOtherDataData(context, "lang_hi", 0);

                            Utils.selectLangName = "English";
                            Utils.flg_lang_change = 0;
                            PreferenceManager.saveData(context, "SelectedLanguages", new JSONArray(Utils.langueges).toString());
                            PreferenceManager.saveData(context, "CurrLang", 0);
                            PreferenceManager.saveData(context, "SelectLang", 0);
                            Log.w("msg", "SelectLang0");
                            PreferenceManager.saveData(context, "SelectLangName", "English");
                            Log.w("msg", "SelectLangName" + Utils.selectLangName);
                            PreferenceManager.saveData(context, "flg_lang_change", 0);
                            Log.w("msg", "flg_lang_change" + Utils.flg_lang_change);
                            Log.w("msg", "lang--" + Utils.selectLangName);
                            Log.w("msg", "ch_fal>1_pos2-" + langNames.get(position) + "." + position);


                            if (langNames.get(position).indexOf("(") != -1) {
                                int openIndex = langNames.get(position).indexOf("(");
                                int closeIndex = langNames.get(position).indexOf(")");
                                Log.w("msg", "indic_lang_name==" + langNames.get(position).substring(openIndex + 1, closeIndex));
                                PreferenceManager.saveData(context, "indic_lang", langNames.get(position).substring(openIndex + 1, closeIndex));
                                PreferenceManager.saveData(context, "KeyboardLangName", langNames.get(position).substring(openIndex + 1, closeIndex) + " - Indic");
                                saveIndicLangName(LangAdapter.this, context, langNames.get(position).substring(openIndex + 1, closeIndex));
                            }

                            PreferenceManager.saveData(context, "indic", true);

                        } else {
                            // Non-Indic add from the checkbox. It uses the same ordered insert and
                            // the same "(UK)" rule as the row path, but selectedLang is the
                            // langs_code index instead of the list size minus 2, and the indic
                            // flag is not changed.
                            langCodeIndex = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                            int lastIndex = -1;
                            for (int i = 0; i < Utils.langueges.size(); i++) {
                                int myLangIndex = ListEvdaLixActivity.langs_code.indexOf(Utils.langueges.get(i));
                                int AllLng = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                                Log.w("msg", "index==" + Utils.langueges.get(i) + "--myLang "
                                        + Utils.langueges.get(i) + "-- myLangIndex "
                                        + myLangIndex + "-- AllLng "
                                        + langNames.get(position) + "--- " + AllLng);

                                if (myLangIndex > AllLng && lastIndex == -1) {
                                    lastIndex = i;
                                }
                                Log.w("msg", " lastIndex " + lastIndex);

                            }
                            if (lastIndex != -1) {
                                Utils.langueges.add(lastIndex, langNames.get(position));
                            } else {
                                Utils.langueges.add(langNames.get(position));
                            }


                            Utils.CurrentLang = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                            PreferenceManager.saveData(context, "CurrentLang", Utils.CurrentLang);
                            Utils.selectedLang = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
                            PreferenceManager.saveData(context, "lang_name", langNames.get(position));
                            updateSelectLangName(LangAdapter.this, langNames.get(position));
                            Utils.flg_lang_change = 0;
                            PreferenceManager.saveData(context, "SelectedLanguages", new JSONArray(Utils.langueges).toString());
                            PreferenceManager.saveData(context, "SelectLang", Utils.selectedLang);
                            Log.w("msg", "SelectLang" + Utils.selectedLang);
                            PreferenceManager.saveData(context, "SelectLangName", Utils.selectLangName);
                            Log.w("msg", "SelectLangName" + Utils.selectLangName);
                            PreferenceManager.saveData(context, "flg_lang_change", Utils.flg_lang_change);

                            if (langCodeIndex == 0 || langCodeIndex == 1 || langCodeIndex == 2) {
                                PreferenceManager.saveData(context, "KeyboardLangName", langNames.get(position) + "(UK)");
                            } else {
                                PreferenceManager.saveData(context, "KeyboardLangName", langNames.get(position));
                            }
                        }
                    } else if (!holder.checkBox.isChecked()) {
                        Log.w("msg", "ch_fal1-" + langNames.get(position) + "." + position);
                        langCodeIndex = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));

                        // As in the row path, these English resets are saved before the count
                        // check, so they apply even when the removal is refused.
                        PreferenceManager.saveData(context, "KeyboardLangName", "English (UK)");
                        PreferenceManager.saveData(context, "indic_lang", "English");
                        PreferenceManager.saveData(context, "indic", false);
                        saveIndicLangName(LangAdapter.this, context, "English");


                        // The same at-least-one rule as the row path: the language is removed only
                        // if another one remains selected.
                        if (Utils.langueges.size() > 1) {

                            Utils.selectLangName = "English";
                            Utils.selectedLang = 0;
                            PreferenceManager.saveData(context, "lang_name", "English");
                            if (Utils.langueges.indexOf(langNames.get(position)) != -1) {
                                Log.w("msg", "lang_remove=" + Utils.langueges.indexOf(langNames.get(position)));
                                Utils.langueges.remove(langNames.get(position));
                            }
                            Utils.CurrentLang = 0;
                            PreferenceManager.saveData(context, "CurrentLang", 0);
                            Utils.flg_lang_change = 0;
                            PreferenceManager.saveData(context, "SelectedLanguages", new JSONArray(Utils.langueges).toString());
                            PreferenceManager.saveData(context, "CurrLang", 0);
                            PreferenceManager.saveData(context, "SelectLang", 0);
                            Log.w("msg", "SelectLang0");
                            PreferenceManager.saveData(context, "SelectLangName", "English");
                            Log.w("msg", "SelectLangName" + Utils.selectLangName);
                            PreferenceManager.saveData(context, "flg_lang_change", 0);
                            Log.w("msg", "flg_lang_change" + Utils.flg_lang_change);
                            Log.w("msg", "lang--" + Utils.selectLangName);
                            Log.w("msg", "ch_fal>1_pos2-" + langNames.get(position) + "." + position);


                        } else {
                            Log.w("msg", "ch_fal1<1-" + langNames.get(position) + "." + position);
                            // The click had unchecked the box. It is checked again because the
                            // last language cannot be removed.
                            holder.checkBox.setChecked(true);
                        }

                    }

                    // Called after every change on this path, the same as in the row handler.
                    Utils.setLangAdapter(context, null);

                    // The same single-language rule as the row handler: flg_lang_change is also
                    // saved as 0.
                    if (Utils.langueges.size() == 1) {
                        Utils.flg_lang_change = 0;
                        PreferenceManager.saveData(context, "flg_lang_change", 0);
                    }


                } else {
                    // The same enabled-but-not-default case as the row handler, leading to the
                    // system input-method picker.
                    if (isKeyboardEnabled(LangAdapter.this)) {
                        new SwitchDialog(context).setDialogType(3)
                                .setAnimationEnable(true)
                                .setTitleText("Switch My Photo Keyboard ❤ ❤")
                                .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                                .setOtherContentText("")
                                .setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(final SwitchDialog dialog) {
                                        dialog.dismiss();
                                        final InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // A null manager gives an error toast instead of the
                                        // picker.
                                        if (imeManager != null) {
                                            imeManager.showInputMethodPicker();
                                        } else {
                                            Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .show();
                    } else {
                        Log.w("msg", "invokeLanguageAndInputSettings== ");
                        // A new handler is made for each tap, so tapping repeatedly and confirming
                        // each time can leave several polling loops running.
                        final ImeSettingsHandler imeHandler = new ImeSettingsHandler(context, (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE));
                        new EnableDialog(context).setDialogType(3)
                                .setAnimationEnable(true)
                                .setTitleText("Enable My Photo Keyboard ❤ ❤")
                                .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                                .setOtherContentText("")
                                .setPositiveListener("Go to Enable", new EnableDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(EnableDialog dialog) {
                                        dialog.dismiss();
                                        Log.w("msg", "invokeLanguageAndInputSettings== ");
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // The settings screen is started first, then polling
                                        // begins. Each loop ends only when the input method is
                                        // enabled.
                                        context.startActivity(intent);
                                        imeHandler.startPollingImeSettings();
                                    }
                                })
                                .show();
                    }


                }

            }
        });
        return convertView;
    }

    /**
     * Converts the enabled input-method list to text and checks whether this package's name
     * appears in it. This is a substring test on the list's text, not a comparison of component
     * names. Any exception, such as a null manager, gives an empty string and therefore false.
     */
    public static boolean isKeyboardEnabled(LangAdapter adapter) {
        String str = "";
        try {
            InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            str = imm.getEnabledInputMethodList().toString();
            Log.w("msg", "KeyboardIsEnabled list " + str);

        } catch (Exception k) {
            str = "";
        }
        return str.contains(adapter.context.getPackageName());
    }

    /**
     * Parses the system DEFAULT_INPUT_METHOD setting, written as "package/class", into a
     * ComponentName and compares it with SimpleIME in this package. If the setting has no "/", it
     * parses to null, and equals returns false.
     */
    public static boolean isKeyboardDefault(LangAdapter adapter) {
        final ComponentName componentName = new ComponentName(adapter.context, SimpleIME.class);
        final String defaultInputMethod = Settings.Secure.getString(adapter.context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        final ComponentName flattenedStringToComponentName = ComponentName.unflattenFromString(defaultInputMethod);
        return componentName.equals(flattenedStringToComponentName);
    }

    /**
     * Stores the name in the "indicFlag" file with commit(), which writes to disk before
     * returning.
     */
    public static void saveIndicLangName(LangAdapter adapter, Context context, String indic_lang_name) {
        SharedPreferences settings = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("indic_lang_name", indic_lang_name);
        editor.commit();
    }

    /**
     * Stores one int in the "indicFlag" file. It uses apply(), so the write is queued and this
     * method returns before it reaches disk.
     */
    public void saveOtherDataData(Context context, String key, int value) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Builds the display name from a list entry. "Abc (Def)" gives "Abc " with its trailing space,
     * and "Abc.Def" gives "Abc". A name with neither "(" nor "." gives "English". A "(" takes
     * precedence over a ".".
     */
    public static void updateSelectLangName(LangAdapter adapter, String langName) {
        Utils. selectLangName = "English";
        if (langName.contains("(")) {
            int openIndex = langName.indexOf("(");
            Utils.selectLangName=langName.substring(0, openIndex);
        } else {
            if (langName.contains(".")) {
                int closeIndex = langName.indexOf(".");
                 Utils. selectLangName=langName.substring(0, closeIndex);
            }
        }
    }



    /**
     * Starts LanguagesListActivity. CLEAR_TOP with SINGLE_TOP reuses an instance that is already
     * on the back stack and closes the activities above it, instead of stacking a new copy.
     */
    public void invokeSetupWizardOfThisIme() {
        final Intent intent = new Intent();
        intent.setClass(context, LanguagesListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // Polls until this IME is enabled, then reopens the language list.
    public final class ImeSettingsHandler extends LeakGuardHandlerWrapper<Context> {
        /**
         * Passed to UncachedInputMethodManagerUtils.isThisImeEnabled on every poll.
         */
        public final InputMethodManager imeManager;

        public ImeSettingsHandler(Context ownerInstance, @NonNull InputMethodManager imeManager) {
            super(ownerInstance);
            this.imeManager = imeManager;
        }

        /**
         * Handles only message code 0. It reads the adapter's context field rather than the
         * wrapper's owner. If the input method is enabled, it opens the language list and stops;
         * otherwise it queues the next check. The loop has no limit on the number of checks.
         */
        @Override
        public void handleMessage(Message msg) {
            final Context adapterContext = context;
            if (adapterContext == null || msg.what != 0) {
                return;
            }
            if (UncachedInputMethodManagerUtils.isThisImeEnabled(adapterContext, imeManager)) {
                invokeSetupWizardOfThisIme();
            } else {
                startPollingImeSettings();
            }
        }

        public void startPollingImeSettings() {
            // Each check is queued 200 ms after the previous one, and the first after
            // startPollingImeSettings is called.
            sendMessageDelayed(obtainMessage(0), 200);
        }
    }


    /**
     * Looks up langNames at the given position rather than using lang_name. It writes the
     * langs_code index as indic_lang_flg, falling back to 0 when the name is not in langs_code,
     * and saves it with commit().
     */
    public void setIndicData(Context context, int position, String lang_name) {

        SharedPreferences settings;
        settings = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        int langIndex = ListEvdaLixActivity.langs_code.indexOf(langNames.get(position));
        Log.w("msg", "keypad setIndicData " + langIndex);
        if (langIndex >= 0) {
            editor.putInt("indic_lang_flg", langIndex);
        } else {
            editor.putInt("indic_lang_flg", 0);
        }
        editor.commit();
    }


    /**
     * Replaces the list reference and redraws. Check states are recomputed from Utils.langueges as
     * rows bind again.
     */
    public void setNewData(ArrayList<String> newData) {
        langNames = newData;
        notifyDataSetChanged();
    }


}
