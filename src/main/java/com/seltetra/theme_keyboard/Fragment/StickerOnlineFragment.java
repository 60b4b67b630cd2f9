/*
 * Shows stickers fetched in batches from a server in a two-column grid inside a NestedScrollView,
 * and asks for the next batch when the user scrolls to the bottom. Fetched items go into a static
 * list that the adapter is built over, so a refresh clears that list and notifies the adapter.
 * loadStickers passes a callback whose preload, add, success and failure methods set the busy
 * flags isBgTaskRunning and isLoading. The same methods switch between the list, a loading view, a
 * progress overlay, a server-error view and a no-network view. The static isrefreshneeded flag is
 * checked on resume and when the page becomes visible; when set, it triggers a full reload from
 * offset zero.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Interfaces.EmojiCallback;
import com.seltetra.theme_keyboard.Model.EmojiModel;
import com.seltetra.theme_keyboard.Utility.Connectivity;
import com.seltetra.theme_keyboard.adapter.StickerPreviewAdapter;
import com.seltetra.theme_keyboard.apiservice.StickerApiService;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import app.ui.handlers.StickerOnlineClickListener;
import app.ui.handlers.StickerOnlineRefreshListener;
import app.ui.handlers.StickerOnlineRetryClickListener;
import app.ui.handlers.StickerOnlineScrollToTopRunnable;
import app.ui.handlers.StickerOnlineSpanSizeLookup;

import java.io.File;
import java.util.ArrayList;

public class StickerOnlineFragment extends Fragment {


    public StickerPreviewAdapter stickerAdapter;
    /**
     * Public and static, so it can be set without a reference to this fragment. onResume and
     * setUserVisibleHint reset it to false before they reload.
     */
    public static boolean isrefreshneeded = false;


    public RecyclerView recyclerView;

    public RelativeLayout warningLayout;
    public RelativeLayout progressLayout;
    public RelativeLayout loadingLayout;

    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView retryImage;
    public RelativeLayout noInternetLayout;
    public LinearLayout mainLayout;
    public NestedScrollView nestedScrollView;
    public MaterialRippleLayout refreshButton;
    public View rootView;

    /**
     * This is an offset sent to the server, not a page index: it grows by the size of each batch
     * received. Example: after two batches of 20, the third request uses 40.
     */
    public int currentPage = 0;
    /**
     * When true, the next preload shows the progress overlay instead of the loading view, then
     * resets the flag.
     */
    public boolean isRefreshing;
    /**
     * True from preload until success or failure. While it is set, the refresh on resume or on
     * becoming visible is skipped.
     */
    public boolean isBgTaskRunning = false;
    public boolean isLastPageReached = false;
    public boolean isViewCreated = false;

    public GridLayoutManager gridLayoutManager;
    /**
     * Blocks scroll-triggered loads while a request is outstanding, so reaching the bottom twice
     * does not send the same offset twice.
     */
    public boolean isLoading = false;

    /**
     * Static, so the list and its contents outlive this fragment instance. The empty checks in the
     * failure handlers read this list.
     */
    public static ArrayList<EmojiModel> emojiModel = new ArrayList<>();

    public final void loadStickers(int curPage) {
        Log.w("msg", "new Theme LastTheme " + curPage);
        StickerApiService sticker = new StickerApiService();
        File direct = new File(Data.sticker_sdcard_path);
        // The app version code read from preferences is joined to an empty string, so a null value
        // would be sent as the text "null".
        sticker.getDataFromServer(getActivity(), curPage, "" + PreferenceManager.getStringData(getActivity(), PreferenceKeys.APP_VERSION_CODE), new EmojiCallback<EmojiModel>() {
            @Override
            public void preload() {
                isBgTaskRunning = true;
                warningLayout.setVisibility(View.GONE);
                hideNetwordErrorLayout();
                // Choosing the indicator: a refresh shows the overlay once and clears its flag.
                // Otherwise the loading view appears only when no load is already marked as
                // running, because isLoading is set just below.
                if (isRefreshing) {
                    progressLayout.setVisibility(View.VISIBLE);
                    isRefreshing = false;
                } else if (noInternetLayout.getVisibility() == View.VISIBLE) {
                    progressLayout.setVisibility(View.VISIBLE);
                } else if (!isLoading) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }

                isLoading = true;
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onfailed() {
                isBgTaskRunning = false;
                isLoading = false;
                loadingLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Batches already loaded stay on screen when a later request fails. The error view
                // replaces the list only when nothing has been loaded yet.
                if (emojiModel.size() == 0) {
                    showServerErrorLayout();
                }


            }

            @SuppressLint("WrongConstant")
            @Override
            public void onNetfailed() {
                isBgTaskRunning = false;
                isLoading = false;
                loadingLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (emojiModel.size() == 0) {
                    showNetwordErrorLayout();
                }
            }

            @Override
            public void add(ArrayList<EmojiModel> emojiModelsArrayList) {

                // The count is taken before filtering, so skipped stickers still advance the
                // offset. Example: if 20 arrive and 3 already exist on storage, 17 are added but
                // the offset grows by 20.
                currentPage += emojiModelsArrayList.size();

                for (EmojiModel model : emojiModelsArrayList) {
                    // A sticker is kept if it has no name, or if no entry of that name exists in
                    // the sticker directory. This leaves items already on storage out of the
                    // online list.
                    if (model.getName() == null || !new File(direct, model.getName()).exists()) {
                        // Skip stickers whose name is already listed
                        boolean alreadyListed = false;
                        for (EmojiModel listed : emojiModel) {
                            String name = model.getName();
                            // Items without a name never match here, so they are always added,
                            // even repeatedly.
                            if (name != null && name.equals(listed.getName())) {
                                alreadyListed = true;
                                break;
                            }
                        }
                        if (!alreadyListed)
                            emojiModel.add(model);
                    }
                }

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onsccess() {
                isBgTaskRunning = false;
                isLoading = false;
                isLastPageReached = false;
                loadingLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter was built over the static list that add fills, so a notify is all
                // that is needed to show the new items.
                stickerAdapter.notifyDataSetChanged();
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void hideNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        warningLayout.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void showServerErrorLayout() {

        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        warningLayout.setVisibility(View.VISIBLE);


    }

    @SuppressLint("WrongConstant")
    public void showNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
    }

    public StickerOnlineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online_stickerlist, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide's per-activity cleanup runs only when the activity itself is finishing; any
        // exception it throws is ignored.
        if (getActivity().isFinishing()) {
            try {
                Glide.with(getActivity()).onDestroy();
            } catch (Exception ex) {
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh needs the view to be built (the adapter and layouts exist only after
        // onViewCreated), no request in flight, and the static flag set. The flag is cleared
        // before the connectivity check, so an offline result does not retry later on its own.
        if (isViewCreated && !isBgTaskRunning && StickerOnlineFragment.isrefreshneeded) {
            StickerOnlineFragment.isrefreshneeded = false;
            if (Connectivity.isConnected(getActivity())) {
                isRefreshing = true;
                hideNetwordErrorLayout();
                // Restarts from offset zero with an empty list. Notifying first clears the grid,
                // so stale items are not shown while the request runs.
                currentPage = 0;
                emojiModel.clear();
                stickerAdapter.notifyDataSetChanged();
                loadStickers(currentPage);
            } else {
                showNetwordErrorLayout();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycle_emojilist);
        warningLayout = view.findViewById(R.id.layout_warning);
        progressLayout = view.findViewById(R.id.sticker_progress);
        swipeRefreshLayout = view.findViewById(R.id.pullToRefresh);

        retryImage = view.findViewById(R.id.data_retry);
        noInternetLayout = view.findViewById(R.id.NoInternetlayout);
        refreshButton = view.findViewById(R.id.refresh_layout_click);
        loadingLayout = view.findViewById(R.id.relativeLayout1);
        mainLayout = view.findViewById(R.id.lin_main);
        nestedScrollView = view.findViewById(R.id.nestedScroll);

        // Set before the first load; from then on onResume and setUserVisibleHint may refresh.
        isViewCreated = true;

        Log.w("msg", "loadData: ");
        loadingLayout.setVisibility(View.GONE);
        // Makes the first preload show the progress overlay rather than the loading view.
        isRefreshing = true;
        stickerAdapter = new StickerPreviewAdapter(getActivity(), emojiModel);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

        gridLayoutManager.setSpanSizeLookup(new StickerOnlineSpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(stickerAdapter);
        // Scrolling is left to the enclosing NestedScrollView. That is why the next batch is
        // triggered by its scroll listener below rather than by the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);

        // Posted so it runs after the current layout pass instead of during this setup.
        nestedScrollView.post(new StickerOnlineScrollToTopRunnable(this));

        // The first load happens here only while the fragment is attached. Without a connection,
        // the no-network view is shown instead.
        if (isAdded()) {
            if (Connectivity.isConnected(getActivity())) {
                hideNetwordErrorLayout();
                loadStickers(currentPage);
            } else {
                showNetwordErrorLayout();
            }
        }

        refreshButton.setOnClickListener(new StickerOnlineRetryClickListener(this));
        retryImage.setOnClickListener(new StickerOnlineClickListener(this));
        swipeRefreshLayout.setOnRefreshListener(new StickerOnlineRefreshListener(this));
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        // Load the next page once scrolled down to the bottom
                        if (v.getChildAt(v.getChildCount() - 1) != null) {
                            // The bottom is reached when the scroll position is at least the
                            // child's height minus the viewport height. Example: content 3000 px
                            // tall in a 1200 px view triggers at scrollY 1800 or more, and only
                            // while scrolling down.
                            if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                                    scrollY > oldScrollY) {
                                Log.w("msg", "OnNested Scroll==== ");
                                if (!isLoading && !isLastPageReached) {
                                    loadStickers(currentPage);
                                }
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.w("msg", "StickerOnlineFragment setUserVisibleHint");
            // The same refresh as onResume, except that isRefreshing is not set, so preload shows
            // the loading view rather than the progress overlay.
            if (isViewCreated && !isBgTaskRunning && StickerOnlineFragment.isrefreshneeded) {
                StickerOnlineFragment.isrefreshneeded = false;
                if (Connectivity.isConnected(getActivity())) {
                    hideNetwordErrorLayout();
                    currentPage = 0;
                    emojiModel.clear();
                    stickerAdapter.notifyDataSetChanged();
                    loadStickers(currentPage);
                } else {
                    showNetwordErrorLayout();
                }
            }
        }

    }
}
