/*
 * Shows a paged five-column grid of key themes from KeyLoader, following the same flow as the GIF
 * page. onCreateView, scrolling, refresh and retry all call loadData, whose callback appends each
 * batch to models and raises loadedCount so the next request starts after the items already held.
 * Only the loading flag gates requests here, so after a network failure, reaching the end of the
 * list sends another request. onAttach fills in context when no constructor supplied one.
 * setMenuVisibility uses that context to hand the key setting titles to DiyActivity, and it
 * retries an empty list.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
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
import com.seltetra.theme_keyboard.Interfaces.KeyCallback;
import com.seltetra.theme_keyboard.Model.CustomBgTitle;
import com.seltetra.theme_keyboard.Model.KeyThemeModel;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.KeyThemeAdpterGrid;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.apiservice.KeyLoader;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import java.util.ArrayList;

public class KeyThemeFragment extends Fragment {
    /**
     * Offset for the next request. Only add raises it, by the size of each batch received.
     */
    public int loadedCount;
    public RecyclerView recyclerView;
    public KeyThemeAdpterGrid adapter;
    public boolean loading;
    public ArrayList<KeyThemeModel> models;
    public RelativeLayout noInternetLayout;
    public RelativeLayout simpleProgressBar1;
    public ProgressBar progressBar;
    public RelativeLayout serverLayout;
    public ProgressBar loadingProgress;
    public ArrayList<CustomBgTitle> titles;
    /**
     * Keeps the given context; onAttach replaces it only when it is null.
     */
    @SuppressLint("ValidFragment")
    public KeyThemeFragment(Context context) {
        this.loadedCount = 0;
        new Handler();
        this.loading = false;
        this.models = new ArrayList<>();
        this.context=context;

    }
    public Context context;
    public GridLayoutManager layoutManager;
    public View rootView;
    public MaterialRippleLayout refreshLayout;
    public Button retryButton;
    public KeyThemeFragment()
    {
        this.loadedCount = 0;
        new Handler();
        this.loading = false;
        this.models = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_diy_key, container, false);
        layoutManager    =   new GridLayoutManager(getActivity(),5);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            // Every remote-configured gap position spans the full row
            @Override
            public int getSpanSize(int position)
            {
                // A remote value of 0 falls back to 16. With 16 on 5 columns, positions 0, 16 and
                // 32 fill the whole row and every other position takes one cell. The long is cast
                // to int before the modulo.
                long COUNT = (FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_key_list_gap_hint_6_11_16_21)==0)?16:FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_key_list_gap_hint_6_11_16_21);
                return (layoutManager.getSpanCount() == 5 && position % (int) COUNT == 0) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView = rootView.findViewById(R.id.gridView1);

        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout_click);
        retryButton = rootView.findViewById(R.id.server_retry);
        loadingProgress = rootView.findViewById(R.id.progress);
        layoutManager.findFirstVisibleItemPosition();

        simpleProgressBar1 = rootView.findViewById(R.id.simpleProgressBar1);
        serverLayout = rootView.findViewById(R.id.server_lay);
        int color = Color.parseColor("#9B9B9B");
        progressBar = rootView.findViewById(R.id.progreess);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        adapter = new KeyThemeAdpterGrid(context, models, getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no request running, this clears the error layouts and requests 60 from loadedCount.
        // If the view is recreated during a request, it shows the no-internet layout when the list
        // is empty, or otherwise redraws the grid with the items held.
        if(!loading) {
            hideNetwordErrorLayout();
            loadingProgress.setVisibility(View.VISIBLE);
            Log.w("msg","oncreate== ");
            loadData(loadedCount, "60");
        } else
        {
            if (models.isEmpty()) {
                showNetwordErrorLayout();
            } else {
                loadingProgress.setVisibility(View.GONE);
                hideNetwordErrorLayout();
                adapter.notifyDataSetChanged();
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
                // Index of the last item. For example, with 60 items a batch of 30 is requested
                // once item 59 is fully visible and at least one item is fully visible.
                int totalItemCount = visibleItemCount - 1;
                if (totalItemCount <= lastItem && firstItem >= 0) {
                    // Only loading guards this call, so after a failure each scroll at the end of
                    // the list starts a new request.
                    if (!loading) {
                        loadData(loadedCount, "30");
                    }
                }
            }
        });
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetwordErrorLayout();
                loadingProgress.setVisibility(View.VISIBLE);
                loadData(loadedCount, "60");
            }
        });
        // Refresh and retry both clear the error layouts and show the spinner, then request 60
        // from the current offset.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingProgress.setVisibility(View.VISIBLE);
                hideNetwordErrorLayout();
                loadData(loadedCount, "60");
            }
        });
        return rootView;
    }

    /**
     * The loadedCount parameter shadows the field, so add updates the field through the outer
     * instance. The version is built by string concatenation, so a null stored value is sent as
     * the text null.
     */
    public final void loadData(int loadedCount,String limit) {
        Log.w("msg","gif Theme LastTheme " +loadedCount);
        String version = "";
        version += PreferenceManager.getStringData(context, PreferenceKeys.APP_VERSION_CODE);
        new KeyLoader().getDataFromServer(getActivity(), loadedCount, limit, version, new KeyCallback<KeyThemeModel>() {
            @Override
            public void preload() {
                // Set before the request. onsccess, onfailed and onNetfailed clear it.
                loading = true;
                simpleProgressBar1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onsccess() {

                loading = false;
                loadingProgress.setVisibility(View.GONE);
                simpleProgressBar1.setVisibility(View.GONE);
                // Also clears any error layout left by an earlier failure.
                hideNetwordErrorLayout();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onfailed() {
                loadingProgress.setVisibility(View.GONE);
                simpleProgressBar1.setVisibility(View.GONE);
                loading = false;
                // A server failure with no items shows the server layout. With items held, it
                // keeps the grid and hides any error layout.
                if(models.size()==0)
                    showServerLayout();
                else
                    hideNetwordErrorLayout();
            }

            @Override
            public void onNetfailed() {
                loadingProgress.setVisibility(View.GONE);
                loading = false;
                simpleProgressBar1.setVisibility(View.GONE);
                // With items held, a network failure leaves the grid in place and shows no banner.
                if(models.size()==0)
                    showNetwordErrorLayout();
            }

            @Override
            public void add(ArrayList<KeyThemeModel> models1) {
                // Raises the offset by the batch size; an empty batch leaves the next request at
                // the same offset.
                KeyThemeFragment.this.loadedCount+=(models1.size());
                for(KeyThemeModel model : models1)
                    models.add(model);
            }
        });
    }

    public void showNetwordErrorLayout()
    {
        // Always hides the grid. The callbacks call this only when the list is empty.
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        serverLayout.setVisibility(View.GONE);
    }
    public void hideNetwordErrorLayout()
    {
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        serverLayout.setVisibility(View.GONE);
    }
    public void showServerLayout()
    {
        // Always hides the grid. It is called only from onfailed when no items are held.
        recyclerView.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        serverLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Glide's requests are ended only when the activity is finishing, and any exception from
        // that call is ignored.
        super.onDestroy();
        if (getActivity().isFinishing()) {
            try {
                Glide.with(getActivity()).onDestroy();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps a context given to the constructor. With the no-argument constructor, this is
        // where context gets set, and loadData and setMenuVisibility depend on it.
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // When the page becomes visible with no items and no request running, this requests 60;
        // the try block absorbs the exception thrown if the views do not exist yet. It then sets
        // Data.fragSettingvisible and, if context is set, hands DiyActivity the two titles tagged
        // from_key.
        super.setMenuVisibility(menuVisible);
        if(menuVisible){
            try {
                if (getActivity() != null) {
                    if (models.size() == 0) {
                        if(!loading) {
                            loadingProgress.setVisibility(View.VISIBLE);
                            Log.w("msg", "setMenuVisibility== ");
                            loadData(loadedCount, "60");
                        }
                    }
                }
            }catch (Exception ex){}
            titles = new ArrayList<>();
            titles.add(new CustomBgTitle("TRANSPARANCY","from_key"));
            titles.add(new CustomBgTitle("HEIGHT","from_key"));
            Data.fragSettingvisible=true;
            if(context!=null) {
                ((DiyActivity) context).settitle_Bg(titles);
                ((DiyActivity)context).getDiy_bgsetting("from_key",0);
                ((DiyActivity)context).ShowDiySetting();
                ((DiyActivity)context).hideDiyhintText();
            }

        }

    }

}
