/*
 * Shows a single-choice language picker and applies the chosen language to the keyboard. start
 * puts a display mode into an intent and launches the activity, and onCreate fills the language
 * code list if it is empty before building the dialog. Tapping an item writes language settings to
 * PreferenceManager and to the "indicFlag" shared preferences, updates static fields in Utils, and
 * asks the running SimpleIME instance to reload its keyboard. Any dismissal of the dialog finishes
 * the activity and toggles the soft keyboard. The negative button also opens
 * LanguagesListActivity.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;

public class OpenLanguageDialogActivity extends AppCompatActivity{

    /**
     * Serializable so it can travel as an intent extra. Its key is the class's canonical name,
     * which both start and onCreate use.
     */
    public static final class Params implements Serializable{
        public enum Mode{
            DIALOG, DIALOG_NO_TOOLBAR, NORMAL, NORMAL_NO_TOOLBAR
        }
        private final Mode displayMode;
        public Params(Mode displayMode) {
            this.displayMode = displayMode;
        }
        public Mode getDisplayMode() {
            return displayMode;
        }
    }

    public static Context launchContext;
    /**
     * Replaced with a new builder on each alertSimpleListView call.
     */
    public AlertDialog.Builder dialogBuilder;

    @SuppressLint("WrongConstant")
    public static void start(Context context, Params aParams, String limitToPackage) {
        // Kept in a static field, so it holds the application context after this call returns.
        launchContext = context.getApplicationContext();

        final Intent intent = new Intent(context, OpenLanguageDialogActivity.class);
        intent.putExtra(Params.class.getCanonicalName(), aParams);
        // matches treats the package name as a regular expression, so its dots match any
        // character. The task flags are added only when limitToPackage is non-null and does not
        // match. A null limitToPackage launches with no extra flags.
        if (limitToPackage != null && !limitToPackage.matches(context.getPackageName()))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The display mode is read but does not change the layout
        try {

            final Intent intent = getIntent();
            // If the extra is missing, mParams is null and getDisplayMode throws. The empty catch
            // swallows this, so the activity still starts.
            Params mParams = (Params) intent.getSerializableExtra(Params.class.getCanonicalName());
            final Params.Mode mode = mParams.getDisplayMode();
            switch (mode) {
                case DIALOG_NO_TOOLBAR:
                case DIALOG:
                    break;
                case NORMAL_NO_TOOLBAR:
                case NORMAL:
                    break;
                default:
                    assert false;
            }
        }
        catch (Exception e) {

        }
        super.onCreate(savedInstanceState);
        // The item handlers look up positions in langs_code, so the list is filled before the
        // dialog can be shown.
        if (ListEvdaLixActivity.langs_code.size()<=0){
            LanguagesListActivity.addLang_code();

        }

        // Skips building the dialog if the activity is already finishing.
        if (!isFinishing()) {
            alertSimpleListView(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void alertSimpleListView(final Context context) {

        // Preselects the saved "lang_name" entry. A missing or unknown name gives -1, which falls
        // back to the first item.
        int i = Utils.langueges.indexOf(
                PreferenceManager.getStringData(getApplicationContext(), "lang_name", ""));
        if(i == -1)
        {
            i = 0;
        }

        // lang refers to the same list object as Utils.langueges, so removing "More Languages"
        // also changes the shared list. The item handler later indexes Utils.langueges with the
        // same positions shown in the dialog.
        ArrayList<String> lang = Utils.langueges;
        lang.remove("More Languages");

        Log.w("msg", "6 " + String.valueOf(i));
        CharSequence[] cs = lang.toArray(new CharSequence[lang.size()]);
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Select Language");

        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null) {
                    dialog.dismiss();
                    finish();
                }

            }
        });
        // Fires for every dismissal: the OK button, the negative button, back, or an outside tap.
        // So showKeyboard also runs after the buttons close the dialog.
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (dialog != null) {
                    dialog.dismiss();
                    finish();
                    showKeyboard();
                }
            }
        });
        // Opens the full language list in a new, cleared task after closing this activity.
        dialogBuilder.setNegativeButton("Add More Language", new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null) {
                    dialog.dismiss();
                    finish();
                    Intent intent = new Intent(context, LanguagesListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }

            }
        });

        if (!isFinishing()) {
            // A tap applies the language at once without closing the dialog. The OK button only
            // closes it.
            dialogBuilder.setSingleChoiceItems(cs, i,  new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(DialogInterface dialog, int item) {
                    try {
                        String dialogItemValue = Utils.langueges.get(item);
                        Log.w("msg", "LoadLanguageList " + dialogItemValue);

                        if (dialogItemValue.contains("More Languages")) {
                            Intent i = new Intent(context, LanguagesListActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }else{
                            // Clears the stored backup words and records the tapped position,
                            // before any branch replaces that position with a language-specific
                            // value.
                            Utils.backupWord.clear();
                            Utils.selectedLang = item;
                            if (dialogItemValue.contains("English")) {
                                // Called only when the list is null. onCreate has already filled
                                // an empty list.
                                if (ListEvdaLixActivity.langs_code==null){
                                    LanguagesListActivity.addLang_code();

                                }
                                PreferenceManager.saveData(getApplicationContext(), "KeyboardLangName", "English (UK)");
                                PreferenceManager.saveData(getApplicationContext(), "indic_lang", "English");
                                PreferenceManager.saveData(getApplicationContext(), "indic", false);
                                PreferenceManager.saveData(getApplicationContext(), "lang_name", dialogItemValue);
                                // Stores the position of the display name in langs_code, or -1 if
                                // it is not listed.
                                Utils.CurrentLang = ListEvdaLixActivity.langs_code.indexOf(dialogItemValue);
                                PreferenceManager.saveData(getApplicationContext(), "CurrentLang", Utils.CurrentLang);
                                Log.w("msg", "Lang====" + Utils.CurrentLang);
                                // setIndicData runs afterwards and also writes "English" to
                                // indic_lang_name, so this branch always ends with that name.
                                saveIndicLangName(OpenLanguageDialogActivity.this, context, "English");
                                setIndicData(context, 0);
                            } else if (dialogItemValue.contains("Indic")) {
                                Utils.CurrentLang = 0;
                                PreferenceManager.saveData(getApplicationContext(),
                                        "CurrentLang", Utils.CurrentLang);

                                Utils.selectedLang = 0;
                                Utils.flg_lang_change=0;

                                PreferenceManager.saveData(getApplicationContext(), "SelectedLanguages", new JSONArray(Utils.langueges).toString());

                                PreferenceManager.saveData(getApplicationContext(), "CurrLang",0);
                                PreferenceManager.saveData(getApplicationContext(), "SelectLang",0);
                                Log.w("msg", "SelectLang0");
                                PreferenceManager.saveData(getApplicationContext(), "SelectLangName","English");
                                Log.w("msg", "SelectLangName" + Utils.selectLangName);
                                PreferenceManager.saveData(getApplicationContext(), "flg_lang_change",0);
                                Log.w("msg", "lang--" + Utils.selectLangName);
                                int n = 0;
                                // setIndicData runs for each full name that matches, ignoring
                                // case, so the last match decides indic_lang_flg. If nothing
                                // matches, this branch does not write the flag.
                                for (String lang : Utils.FullNameString) {
                                    Log.w("msg", "Language Name " + lang);
                                    if (lang.equalsIgnoreCase(dialogItemValue)) {
                                        setIndicData(context, n);
                                        Log.w("msg", "Language Position " + n);
                                    }
                                    n++;
                                }

                                // The text inside the first parentheses becomes the Indic language
                                // name. For "Indic (Hindi)", s4 points just past "(" and e4 at
                                // ")", giving "Hindi" and the KeyboardLangName "Hindi - Indic".
                                // This runs after the loop above, so the name it saves replaces
                                // the "English" that setIndicData wrote.
                                if (dialogItemValue.indexOf("(") != -1) {
                                    int s4 = dialogItemValue.indexOf("(") + 1;
                                    int e4 = dialogItemValue.indexOf(")");

                                    Log.w("msg", "indic_lang_name==" + dialogItemValue.substring(s4, e4));

                                    PreferenceManager.saveData(getApplicationContext(), "indic_lang", dialogItemValue.substring(s4, e4));
                                    PreferenceManager.saveData(getApplicationContext(), "KeyboardLangName", dialogItemValue.substring(s4, e4) + " - Indic");
                                    saveIndicLangName(OpenLanguageDialogActivity.this,context, dialogItemValue.substring(s4, e4));
                                    PreferenceManager.saveData(getApplicationContext(), "indic", true);
                                }

                                PreferenceManager.saveData(getApplicationContext(), "lang_name", dialogItemValue);
                            } else {
                                // Other languages reset the Indic flag to position 0. Both the
                                // selected and current index become the name's position in
                                // langs_code.
                                setIndicData(context, 0);
                                Log.w("msg", "188 Language Position " + String.valueOf(item));

                                PreferenceManager.saveData(getApplicationContext(), "indic", false);
                                if (ListEvdaLixActivity.langs_code.size() <= 0){
                                    LanguagesListActivity.addLang_code();
                                }
                                Utils.selectedLang = ListEvdaLixActivity.langs_code.indexOf(dialogItemValue);
                                Utils.CurrentLang = ListEvdaLixActivity.langs_code.indexOf(dialogItemValue);
                                PreferenceManager.saveData(getApplicationContext(), "CurrentLang", Utils.CurrentLang);
                                Log.w("msg", "Utils.CurrentLang==" + Utils.CurrentLang);
                                Log.w("msg", "Utils.CurrentLang==" + dialogItemValue);
                                PreferenceManager.saveData(getApplicationContext(), "KeyboardLangName", dialogItemValue);
                                PreferenceManager.saveData(getApplicationContext(), "lang_name", dialogItemValue);
                            }

                            // Runs after all three branches, so CurrLang, SelectLang and
                            // SelectLangName always mirror the Utils fields as they are after the
                            // branch.
                            PreferenceManager.saveData(getApplicationContext(), "CurrLang",Utils.CurrentLang);
                            PreferenceManager.saveData(getApplicationContext(), "SelectLang",Utils.selectedLang);
                            PreferenceManager.saveData(getApplicationContext(), "SelectLangName",Utils.selectLangName);

                            ((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();
                        }
                    } catch (Exception e) {
                        // Any failure while applying the choice is only logged, and the dialog
                        // stays open.
                        Log.e("msg", "12328 SimpleIME " + e.getMessage());
                    }
                }
            }).show();
        }
    }

    /**
     * Writes the Indic position and resets indic_lang_name to "English". Callers that want a
     * different name must call saveIndicLangName after this method. commit writes synchronously,
     * and its result is ignored.
     */
    public void setIndicData(Context context, int selectItem) {
        try {
            Log.w("msg", "openlangDialog setIndicData " + selectItem);
            SharedPreferences pre = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pre.edit();
            edit.putInt("indic_lang_flg", selectItem);
            edit.putString("indic_lang_name", "English");
            edit.commit();
        } catch (Exception e) {
            Log.e("msg", "12386 SimpleIME " + e.getMessage());
        }
    }


    /**
     * toggleSoftInput flips the current soft keyboard state rather than always showing it.
     */
    @SuppressLint("WrongConstant")
    public void showKeyboard() {
        ((InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * openLanguageDialog is only checked for null, and a null value throws before anything is
     * written. The name is stored under the same key that setIndicData resets.
     */
    public static void saveIndicLangName(OpenLanguageDialogActivity openLanguageDialog, Context context,  String indicLangName) {
        Objects.requireNonNull(openLanguageDialog);
        try {
            SharedPreferences mPrefs = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = mPrefs.edit();
            prefsEditor.putString("indic_lang_name", indicLangName);
            prefsEditor.commit();
        } catch (Exception e) {
            Log.e("msg", "12343 SimpleIME " + e.getMessage());
        }

    }
}
