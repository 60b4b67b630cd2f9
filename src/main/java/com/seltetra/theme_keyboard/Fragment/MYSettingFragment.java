/*
 * Builds the settings page. onCreateView inflates the layout, loads six row icons through Glide
 * and attaches one click listener to each row. All the listeners share lastClickTime, so a tap on
 * any row within 700 ms of the last accepted tap is ignored, even on a different row. Each
 * listener also checks getActivity() before launching, so a tap while the fragment is detached
 * does nothing. The targets are activities in this app, a plain-text share chooser, and the store
 * listing with a web fallback.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.activity.DictionaryActivity;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.activity.FontListActivity;
import com.seltetra.theme_keyboard.activity.LanguagesListActivity;
import com.seltetra.theme_keyboard.activity.PreferenceActivity;

/**
 * Settings screen with seven rows. Each row opens another screen, a share sheet, or the store page.
 */
public class MYSettingFragment extends Fragment {

    /**
     * Stored in onAttach, so it is null until the fragment is attached.
     */
    public Context context;
    /**
     * Compared against SystemClock.elapsedRealtime(), which counts from boot and ignores
     * wall-clock changes. The initial 0 lets the first tap through.
     */
    public long lastClickTime = 0L;

    public MYSettingFragment() {
    }

    /**
     * The dictionaries row has no icon here and no field of its own.
     */
    public ImageView diyIcon, rateIcon, preferenceIcon, shareIcon, fontIcon, languageIcon;
    public LinearLayout diyLayout, rateLayout, preferenceLayout, shareLayout,languagesLayout,fontLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settting, container, false);


        diyIcon = view.findViewById(R.id.ic_setting_diy);
        languageIcon = view.findViewById(R.id.ic_setting_language);
        preferenceIcon = view.findViewById(R.id.ic_setting_preference);
        fontIcon = view.findViewById(R.id.ic_setting_font);
        shareIcon = view.findViewById(R.id.ic_setting_share);
        rateIcon = view.findViewById(R.id.ic_setting_rate);


        // Glide needs a live activity. Any loading exception is swallowed so that the rest of the
        // view is still built, though the icons may stay empty.
        try {
            if (getActivity() != null) {
                Glide.with(getActivity()).load(R.drawable.ic_setting_diy).into(diyIcon);
                Glide.with(getActivity()).load(R.drawable.ic_setting_language).into(languageIcon);
                Glide.with(getActivity()).load(R.drawable.ic_setting_font).into(fontIcon);
                Glide.with(getActivity()).load(R.drawable.ic_setting_preference).into(preferenceIcon);
                Glide.with(getActivity()).load(R.drawable.ic_setting_share).into(shareIcon);
                Glide.with(getActivity()).load(R.drawable.ic_setting_rate).into(rateIcon);
            }
        } catch (Exception e) {

        }


        diyLayout = view.findViewById(R.id.layoutbackground);
        diyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap at 10,000 ms after one accepted at 9,500 ms is dropped because
                // 500 < 700. A tap at 10,200 ms goes through and becomes the new reference.
                if (SystemClock.elapsedRealtime() - lastClickTime < 700L) {
                    return;
                }
                // The time is stored only once a tap is accepted, so a run of quick taps cannot
                // keep pushing the window forward.
                lastClickTime = SystemClock.elapsedRealtime();

                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), DiyActivity.class);
                    // Both extras are passed explicitly as false.
                    intent.putExtra("fromDiyList", false);
                    intent.putExtra("thmeEdit", false);
                    startActivity(intent);
                }

            }
        });

        shareLayout = view.findViewById(R.id.layoutshareapp);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (getActivity() != null) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setType("text/plain");
                    // The shared text is the localized share_text, then a blank line, then the
                    // store link.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getResources().getString(R.string.share_text) + "\n\n" + "https://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard");
                    // The chooser lets the user pick the target app on each share, with no default
                    // remembered.
                    Intent chooserIntent = Intent.createChooser(sendIntent, "Share via");
                    chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(chooserIntent);
                }
            }
        });

        rateLayout = view.findViewById(R.id.layoutrateus);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (getActivity() != null) {
                    // A market URI needs an installed store app. Without one, startActivity throws
                    // ActivityNotFoundException and the http link below opens instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.customekeyboard.iphonekeyboard"));
                    // NO_HISTORY drops the store page from the back stack once the user leaves it.
                    // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate document task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        // The fallback uses the same package id as a web address.
                        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard"));
                        startActivity(intent2);

                    }
                }
            }
        });


        languagesLayout = view.findViewById(R.id.layoutlanguages);
        languagesLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (getActivity() != null) {
                    // Like the other in-app rows, this one starts the screen from the fragment
                    // with a plain explicit intent and no extras.
                    startActivity(new Intent(getActivity(), LanguagesListActivity.class));
                }
            }
        });

        // Looked up inline and not kept in a field. It uses the same 700 ms guard as the other
        // rows.
        view.findViewById(R.id.layoutdictionaries).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), DictionaryActivity.class));
                }
            }
        });


        preferenceLayout = view.findViewById(R.id.layoutpreference);
        preferenceLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (getActivity() != null) {
                    // Opens the preference screen after the same debounce and attachment checks.
                    startActivity(new Intent(getActivity(), PreferenceActivity.class));
                }
            }
        });

        fontLayout = view.findViewById(R.id.layoutfont);
        fontLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (getActivity() != null) {
                    // Opens the font list screen, where MYFontAdpter rows are shown.
                    startActivity(new Intent(getActivity(), FontListActivity.class));
                }
            }
        });

        // The listeners capture this fragment, so taps after detaching hit the getActivity()
        // checks.
        return view;
    }

}
