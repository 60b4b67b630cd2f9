/*
 * Shows a paged three-column grid of GIF backgrounds fetched from a server, with full-width rows
 * at positions set by remote config. onCreateView builds the grid and starts the first request. A
 * scroll listener, a refresh view and a retry button each call loadData, which gives
 * GifBackgroundLoader a callback whose add appends to models and raises loadedCount, so each
 * request starts after the items already held. All triggers share the loading and netFailed flags,
 * which keep requests from overlapping and pause paging after a network failure. When the page
 * becomes visible, setMenuVisibility retries an empty list and hands this page's setting titles to
 * DiyActivity.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Interfaces.EvdaLixCallback;
import com.seltetra.theme_keyboard.Model.CustomBgTitle;
import com.seltetra.theme_keyboard.Model.GifBackgroundThemeModel;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.GifThemeAdpterGrid;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.apiservice.GifBackgroundLoader;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import java.util.ArrayList;

public class GifBackgroundThemeFragment extends Fragment{

    public static final String TAG = GifBackgroundThemeFragment.class.getSimpleName();
    public View rootView;
    public GifThemeAdpterGrid adapter;
    public GridLayoutManager layoutManager;
    /**
     * Offset for the next request. Only the add callback raises it, by the size of each batch
     * received: a batch of 60 and then one of 30 make the next offset 90.
     */
    public int loadedCount = 0;
    public RecyclerView recyclerView;
    /**
     * Set by onNetfailed and cleared by onsccess. While it is true, onCreateView and the scroll
     * listener send no request.
     */
    public boolean netFailed;
    /**
     * Every item received, in arrival order. It is given to the adapter and checked for emptiness
     * to choose between the error layouts and the grid.
     */
    public ArrayList<GifBackgroundThemeModel> models;
    public RelativeLayout noInternetLayout;
    public MaterialRippleLayout refreshLayout;
    public Button retryButton;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    /**
     * True from preload until a callback ends the request. While true it blocks new requests from
     * onCreateView and from scrolling.
     */
    public boolean loading = false;
    public RelativeLayout serverLayout;
    public DiyActivity.gifDialogInterface dialogListener;
    public ProgressBar loadingProgress;
    public ArrayList<CustomBgTitle> titles;
    /**
     * Used when the host passes its context and dialog listener. The no-argument constructor
     * leaves both null, so the adapter gets a null listener and setMenuVisibility skips the
     * DiyActivity calls.
     */
    @SuppressLint("ValidFragment")
    public GifBackgroundThemeFragment(Context context, DiyActivity.gifDialogInterface dialogListener) {
        this.netFailed = false;
        this.loading = false;
        models = new ArrayList<>();
        this.context = context;
        this.dialogListener = dialogListener;
    }

    public Context context;

    public GifBackgroundThemeFragment()
    {
        loadedCount = 0;
        netFailed = false;
        loading = false;
        models = new ArrayList<>();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_giftheme_background, container, false);
        layoutManager    =   new GridLayoutManager(getActivity(),3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            // Every remote-configured gap position spans the full row
            @Override
            public int getSpanSize(int position)
            {
                // A remote value of 0 falls back to 10. With 10, positions 0, 10 and 20 take all 3
                // columns and every other position takes 1, so position 0 always spans the full
                // row.
                long COUNT = (FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_gif_list_gap_hint_4_7_10_13)==0)?10:FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_gif_list_gap_hint_4_7_10_13);
                return (layoutManager.getSpanCount() == 3 && position % COUNT == 0) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView = rootView.findViewById(R.id.gridView1);
        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout_click);
        retryButton = rootView.findViewById(R.id.server_retry);
        loadingProgress = rootView.findViewById(R.id.progress);
        layoutManager.findFirstVisibleItemPosition();
        progressLayout = rootView.findViewById(R.id.simpleProgressBar1);
        serverLayout = rootView.findViewById(R.id.server_lay);
        int color = Color.parseColor("#9B9B9B");
        progressBar = rootView.findViewById(R.id.progreess);
        progressBar.getIndeterminateDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
        // The adapter is built only while attached, because it needs the activity.
        if(isAdded()) {
            adapter = new GifThemeAdpterGrid(getActivity(), models, dialogListener);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        // On first creation this requests 60 items from loadedCount. If the view is recreated
        // while a request is running or after a network failure, no request is sent, and the
        // no-internet layout appears only when nothing has been loaded.
        if(!netFailed && !loading) {
            loadData(loadedCount, "60");
        }
        else
        {
            if (models.isEmpty()) {
                showNetwordErrorLayout();
            } else {
                hideNetwordErrorLayout();
            }
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = 0;
                visibleItemCount = layoutManager.getItemCount();
                int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Index of the last item. For example, 45 items give 44, so once item 44 is fully
                // visible a batch of 30 is requested from loadedCount. The firstItem >= 0 check
                // skips the case where no item is fully visible.
                int totalItemCount = visibleItemCount - 1;
                if (totalItemCount <= lastItem && firstItem>=0) {
                    if (!loading && !netFailed) {
                        loadData(loadedCount, "30");
                    }
                }
            }
        });
        // Refresh and retry both clear the error layouts and show the spinner before requesting 60
        // more from the current offset. Neither clears netFailed; only a successful load does.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetwordErrorLayout();
                loadingProgress.setVisibility(View.VISIBLE);
                loadData(loadedCount, "60");
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetwordErrorLayout();
                loadingProgress.setVisibility(View.VISIBLE);
                loadData(loadedCount, "60");
            }
        });
        return rootView;
    }

    /**
     * The loadedCount parameter shadows the field, so add updates the field through the outer
     * instance. The stored app version code goes with each request, and string concatenation turns
     * a null result into the text null.
     */
    public final void loadData(int loadedCount,String limit) {
        Log.d(TAG, "requestRepos: "+loadedCount);
        String version = "";
        version += PreferenceManager.getStringData(context, PreferenceKeys.APP_VERSION_CODE);
        new GifBackgroundLoader().getDataFromServer(getActivity(),loadedCount, limit, version, new EvdaLixCallback<GifBackgroundThemeModel>() {
            @Override
            public void preload() {
                loading = true;
                progressLayout.setVisibility(View.VISIBLE);
                hideNetwordErrorLayout();
            }

            @Override
            public void onsccess() {
                loadingProgress.setVisibility(View.GONE);
                loading = false;
                netFailed = false;
                progressLayout.setVisibility(View.GONE);
                // Redraws the grid with the items that add appended.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onfailed() {
                loadingProgress.setVisibility(View.GONE);
                loading = false;
                progressLayout.setVisibility(View.GONE);
                // If items are already shown, a server failure leaves the grid as it is and shows
                // no error layout.
                if(models.size()<=0)
                    showServerErrorLyout();
            }

            @Override
            public void onNetfailed() {
                loadingProgress.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                // Once set, scroll paging stops requesting until a later load succeeds.
                netFailed = true;
                loading = false;
                showNetwordErrorLayout();
            }

            @Override
            public void add(ArrayList<GifBackgroundThemeModel> models1) {
                Log.d(TAG, "add: "+models1.size());
                // Raises the offset by the batch size. An empty batch leaves it unchanged, so the
                // next request repeats the same offset.
                GifBackgroundThemeFragment.this.loadedCount+=(models1.size());
                for(GifBackgroundThemeModel model : models1)
                    models.add(model);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The view may never have been created, so clearing the adapter is wrapped. Glide's
        // requests are ended only when the activity itself is finishing.
        try {
            recyclerView.setAdapter(null);
        } catch (Exception ex) {}
        if (getActivity().isFinishing()) {
            try {
                Glide.with(getActivity()).onDestroy();
            } catch (Exception ex) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("WrongConstant")
    public void showNetwordErrorLayout()
    {
        // The grid stays visible under the banner when items exist, so a failed later page does
        // not hide content already loaded.
        noInternetLayout.setVisibility(View.VISIBLE);
        if(models.size()>0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);
        serverLayout.setVisibility(View.GONE);
    }
    @SuppressLint("WrongConstant")
    public void hideNetwordErrorLayout()
    {
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        serverLayout.setVisibility(View.GONE);
    }
    /**
     * Called only from onfailed when the list is empty. It swaps the no-internet layout for the
     * server-error layout.
     */
    @SuppressLint("WrongConstant")
    public void showServerErrorLyout()
    {
        noInternetLayout.setVisibility(View.GONE);
        if(models.size()>0)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);
        serverLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if(menuVisible){
            try {
                if (getActivity() != null) {
                    if (models.size() == 0) {
                        if (noInternetLayout.getVisibility() == View.VISIBLE) {
                            loadingProgress.setVisibility(View.VISIBLE);
                            Log.w("msg", "menuVisible");
                            loadData(loadedCount, "30");
                        }
                    }
                }
            }catch (Exception ex){}
            titles = new ArrayList<>();
            titles.add(new CustomBgTitle("TEXT COLOR","from_gif"));
            titles.add(new CustomBgTitle("MENU COLOR","from_gif"));
            Data.isMenuColor=true;
            Data.fragSettingvisible=true;
            if(context!=null) {
                ((DiyActivity) context).settitle_Bg(titles);
                ((DiyActivity)context).getDiy_bgsetting("from_gif",0);
                ((DiyActivity)context).ShowDiySetting();
                ((DiyActivity)context).hideDiyhintText();
            }
        }

    }
}
