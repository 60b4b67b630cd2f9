/*
 * Lists the sticker packs already saved on storage in a single-column list, or shows a warning
 * view when none can be listed. Each entry of the sticker directory is read as a pack folder. A
 * pack is listed only if it holds a "thumb" folder (any letter case) with at least one file.
 * loadDownloadedStickers rebuilds the whole list from disk when the view is built, when the
 * no-data text is tapped, and when the page becomes visible.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.EmojiDownloadedDataModel;
import com.seltetra.theme_keyboard.adapter.DownloadedStickerAdapter;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;
import java.util.ArrayList;

public class StickerDownloadFragment extends Fragment {
    public static final int initialPage = 0;
    public View rootView;
    public DownloadedStickerAdapter adapter;
    public RecyclerView recyclerView;
    public ArrayList<EmojiDownloadedDataModel> downloadedStickers;
    public RelativeLayout warningLayout;
    public GridLayoutManager layoutManager;
    public TextView noDataText;

    /**
     * Uses the theme-aware lookup on Lollipop and later and the older one before. On
     * NotFoundException it retries once with the theme-less overload.
     */
    public static Drawable getDrawable(Context context, int id) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                return context.getResources().getDrawable(id, context.getTheme());
            else
                return context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return context.getResources().getDrawable(id);
        }
    }

    /**
     * Starts a new list on every call, so repeated calls replace the list rather than append to
     * it. Needs onCreateView to have run first, since it uses recyclerView and warningLayout.
     */
    public final void loadDownloadedStickers() {
        String path = Data.sticker_sdcard_path;

        downloadedStickers = new ArrayList<>();

        File f = new File(path);
        // The folder is listed before the directory is created below. When the directory does not
        // exist yet, this is null, and the length check throws into the outer catch, which shows
        // the warning view.
        File file[] = f.listFiles();


        // Make directory if not exists

        File direct = new File(Data.sticker_sdcard_path);
        if (!direct.exists()) direct.mkdir();
        try {
            // An empty directory takes the else branch. That branch shows the warning, clears the
            // list and detaches the adapter, but only if the warning was hidden.
            if (file.length != 0) {
                for (int i = 0; i < file.length; i++) {
                    try {
                        File[] filesA = file[i].listFiles();
                        if (filesA.length != 0) {
                            for (int j = 0; j < filesA.length; j++) {
                                File f1 = filesA[j];
                                if (f1.getName().equalsIgnoreCase("thumb")) {
                                    File[] myFileTab = f1.listFiles();
                                    if (myFileTab.length != 0) {
                                        // Example: a pack folder "cats" holding thumb/ plus five
                                        // other entries gives the sticker path followed by
                                        // cats/thumb/, the name "cats" and a count of 6, because
                                        // filesA.length includes the thumb folder itself.
                                        downloadedStickers.add(new EmojiDownloadedDataModel(myFileTab[0].getName(), Data.sticker_sdcard_path + file[i].getName() + File.separator + f1.getName() + File.separator, file[i].getName(), filesA.length));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A pack that cannot be read is skipped, for example a plain file whose
                        // listing is null. The list gathered so far is attached at once, and the
                        // loop goes on with the next entry.
                        e.printStackTrace();
                        try {
                            adapter = new DownloadedStickerAdapter(getActivity(), downloadedStickers);
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e1) {
                        }
                    }
                }
                // A new adapter is built over the finished list on each scan instead of notifying
                // the old one.
                adapter = new DownloadedStickerAdapter(getActivity(), downloadedStickers);
                recyclerView.setAdapter(adapter);

                // Switches from the warning back to the list only when the warning was showing. A
                // folder with entries but no valid packs still shows the now-empty list.
                if (warningLayout.getVisibility() == View.VISIBLE) {
                    warningLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (warningLayout.getVisibility() == View.GONE) {
                    warningLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    downloadedStickers.clear();
                    recyclerView.setAdapter(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (warningLayout.getVisibility() == View.GONE) {
                warningLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                downloadedStickers.clear();
                recyclerView.setAdapter(null);
            }
        }
    }

    public StickerDownloadFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download, container, false);

        recyclerView = rootView.findViewById(R.id.recycle_emojilist);
        warningLayout = rootView.findViewById(R.id.layout_warning);
        noDataText = rootView.findViewById(R.id.txtNodata);

        // A grid with one span, so packs appear in a single vertical column.
        layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        loadDownloadedStickers();

        noDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDownloadedStickers();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rescans each time the page becomes visible in the pager, so packs saved while another
        // page was shown appear.
        if (isVisibleToUser)
            loadDownloadedStickers();
    }
}
