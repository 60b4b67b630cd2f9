/*
 * Shows the device's phone contacts in a searchable list sized to fit above the keyboard, and
 * shares a chosen number as plain text. The contacts are read, cleaned and de-duplicated on a
 * background AsyncTask, then sorted and bound to a ContactAdapter on the UI thread. Text typed in
 * the search field filters that adapter. shareText sends the number either straight to the package
 * named in the launch extras or through a chooser. Utils.isContactOpen and the static act
 * reference record that the screen is open and are cleared when it closes.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.ContactModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.adapter.ContactAdapter;

import activity.listener.ContactNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListActivity extends Activity {
    public static ContactListActivity act;
    public List<ContactModel> contacts;
    public ContactAdapter contactAdapter;
    public ListView contactList;
    public EditText searchEditText;
    public RelativeLayout listViewLayout, searchViewLayout;
    /**
     * Stays "none" when no package extra arrives, which shareText treats as having no target to
     * share to.
     */
    public String targetPackage = "none";
    public int keyboardHeight = 0;
    public int screenHeight;
    private ContactLoader contactLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_contact_list);
        act = this;
        Utils.isContactOpen = true;
        try {
            // If the launch intent has no extras, getExtras fails here; the exception is swallowed
            // and the defaults above are kept.
            targetPackage = getIntent().getExtras().getString("pkgName");
            keyboardHeight = getIntent().getExtras().getInt("kbdHeight", 0);
        } catch (Exception e) {
        }
        Log.w("msg", "" + targetPackage);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        ImageButton back = findViewById(R.id.imageButton2);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        WindowManager.LayoutParams par = getWindow().getAttributes();
        par.gravity = Gravity.TOP;
        par.width = WindowManager.LayoutParams.MATCH_PARENT;
        listViewLayout = findViewById(R.id.list_view);
        searchViewLayout = findViewById(R.id.search_view);
        contacts = new ArrayList<>();
        contactList = findViewById(R.id.list);
        searchEditText = findViewById(R.id.editText1);

        // List fills the space left above the keyboard
        int mH = screenHeight - (keyboardHeight + Utils.pxFromDp(getApplicationContext(), 140));
        // Worked example: with screenHeight 2000 px, keyboardHeight 700 px and the 140 dp offset
        // coming to 420 px, the list is 2000 - (700 + 420) = 880 px tall. It is placed directly
        // below the search view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mH);
        layoutParams.addRule(RelativeLayout.BELOW, searchViewLayout.getId());
        listViewLayout.setLayoutParams(layoutParams);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // contactAdapter is null until the loader finishes, so text typed earlier
                    // throws here, is ignored, and is not applied once the list appears.
                    contactAdapter.getFilter().filter(s.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contactLoader = new ContactLoader();
        // The "run" argument is not read by doInBackground.
        contactLoader.execute(new String[]{"run"});
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        Utils.isContactOpen = false;
        Utils.isContactOpen = false;
        act = null;
        // The keyboard is hidden before finishing so it does not remain over the next screen.
        // onStop also calls this method, so leaving the screen always closes it.
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        finish();
    }

    @SuppressLint("WrongConstant")
    public void shareText(String phoneNumber) {
        // The target package comes from the "pkgName" extra read in onCreate.
        if (targetPackage.equals("none")) {
            Toast.makeText(getApplicationContext(), "Sorry! You can't share_img this contact", Toast.LENGTH_LONG).show();
        } else {
            // Known social or messaging packages get an intent addressed directly to them. This
            // screen is finished first, and the new task flags let the intent start from the
            // closing activity.
            if (Utils.socialPackages.contains(targetPackage) || Utils.msgAppPackageName.contains(targetPackage)) {
                Utils.isContactOpen = false;
                act = null;
                finish();


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT, phoneNumber);
                sendIntent.setPackage(targetPackage);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(sendIntent);

            } else {
                // Any other package gets a system chooser instead of a direct send.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                shareIntent.putExtra(Intent.EXTRA_TEXT, phoneNumber
                );
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(Intent.createChooser(shareIntent, "Share ContactModel"));
            }
        }

    }

    @Override
    public void onStop() {
        onBackPressed();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The loader's dialog is dismissed if it was ever created, so the dialog window is not
        // left attached to a destroyed activity.
        if (contactLoader != null && contactLoader.pd != null) {
            contactLoader.pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Fills the outer contacts list in the background and attaches the adapter in onPostExecute.
     * AsyncTask makes the list filled on the worker thread visible when onPostExecute runs on the
     * UI thread.
     */
    public class ContactLoader extends AsyncTask<String, Void, String> {
        public ProgressDialog pd;

        @Override
        public void onPreExecute() {
            // The dialog is created and shown on the UI thread before doInBackground starts. It
            // cannot be cancelled, so it stays up until onPostExecute or onDestroy dismisses it.
            pd = new ProgressDialog(ContactListActivity.this, 5);
            pd.setMessage("Please Wait");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // All columns of every phone-number row are requested. One contact with several
                // numbers produces several rows.
                Cursor pCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                try {
                while (pCur.moveToNext()) {
                    String contactName = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String contactNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String contactType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) + "";
                    // Parentheses, hyphens and spaces are removed, so "(555) 123-4567" becomes
                    // "5551234567".
                    contactNumber = contactNumber.replaceAll("\\(", "");
                    contactNumber = contactNumber.replaceAll("\\)", "");
                    contactNumber = contactNumber.replaceAll("\\-", "");
                    contactNumber = contactNumber.replaceAll("\\ ", "");


                    // The phone type is read as an int, turned into a string, and parsed back into
                    // an int for the model.
                    ContactModel contact = new ContactModel(contactName.trim(), contactNumber.trim(), Integer.parseInt(contactType));
                    // Skip entries already in the list
                    boolean alreadyexists = false;
                    // The duplicate check scans every contact added so far, so loading time grows
                    // with the square of the number of rows.
                    for (ContactModel pck : contacts) {
                        if (pck.getName().equals(contactName) && pck.getNumber().equals(contactNumber)) {
                            alreadyexists = true;
                            break;
                        }

                    }
                    if (!alreadyexists)
                        contacts.add(contact);


                }

                } finally {
                    pCur.close();
                }
            } catch (Exception e) {
                // Any failure while reading, such as a denied permission or a null cursor, leaves
                // an empty list. onPostExecute then reports that no contacts were found.
                contacts.clear();
            }
            // The returned string is not used by onPostExecute.
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
            // The dialog is dismissed before the list is built, so it closes even if sorting or
            // binding throws.
            pd.dismiss();
            try {
                if (contacts.size() >= 1) {
                    // Sorting happens once, here, before the adapter is created; filtering later
                    // works on this sorted order.
                    Collections.sort(contacts, new ContactNameComparator(this));
                    contactAdapter = new ContactAdapter(getApplicationContext(), contacts);
                    contactList.setAdapter(contactAdapter);
                } else {
                    // An empty list covers both a device with no phone numbers and a read that
                    // failed.
                    Toast.makeText(getApplicationContext(), "Sorry! Your contacts not Found. or Permission not Granted!", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
            }

        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }
}
