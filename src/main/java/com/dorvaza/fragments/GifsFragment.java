/*
 * Shows the GIFs stored in FavouriteDatabase in a two-column grid, with search filtering and a
 * scroll-to-top button. The list is read once in onCreateView and handed to a GifAdapter wrapped
 * in a scale-in animation. The screen reuses the wallpaper layout and hides its colour panel and
 * progress bar. A tap goes through AppHelper, whose grid listener maps the adapter position into
 * the full list, copies that list into AppConstants.arrayListGifs and opens GIFsDetailsActivity
 * with the index. The database is closed in onDestroyView.
 */
package com.dorvaza.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorvaza.adapters.GifAdapter;
import com.dorvaza.interfaces.OnGridItemClickListener;
import com.dorvaza.interfaces.OnWallpaperClickListener;
import com.dorvaza.items.Gif;
import com.dorvaza.hdwallpaper.GIFsDetailsActivity;
import com.dorvaza.utils.AppConstants;
import com.dorvaza.utils.AppHelper;
import com.dorvaza.utils.FavouriteDatabase;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import java.util.ArrayList;

public class GifsFragment extends Fragment {

    private RecyclerView gifList;
    private GifAdapter adapter;
    private SearchView searchView;
    private TextView emptyText;
    private ArrayList<Gif> gifs;
    private AppHelper network;
    private FavouriteDatabase database;
    private GridLayoutManager layoutManager;
    private FloatingActionButton fab;

    /**
     * Filters only while the search view is expanded and the adapter exists. Submit returns false
     * so the SearchView keeps its default handling, while change returns true.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            if (!searchView.isIconified() && adapter != null) {
                adapter.getFilter().filter(s);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    /**
     * Based on the gifs list, filled once per view from the database, so the message shows when no
     * favourite GIFs are stored.
     */
    private void updateEmptyState() {
        if (gifs.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            gifList.setVisibility(View.GONE);
        } else {
            gifList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index of the first GIF whose getId() equals the argument, or 0 when none
     * matches.
     */
    private int findGifPosition(String id) {
        for (int i = 0; i < gifs.size(); i++) {
            if (id.equals(gifs.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Records the pager index under "pos" in the arguments, matching how FavouriteFragment creates
     * its pages.
     */
    static GifsFragment newInstance(int position) {
        GifsFragment frag = new GifsFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        OnGridItemClickListener gridItemClickListener = new OnGridItemClickListener() {
            @Override
            public void onItemClick(int position, String from) {
                // The adapter position can refer to a filtered view, so its id is looked up in the
                // full list. For example, position 0 of a search that left only the GIF stored at
                // index 5 gives pos 5.
                int pos = findGifPosition(adapter.getID(position));
                Intent intent = new Intent(getActivity(), GIFsDetailsActivity.class);
                intent.putExtra("pos", pos);
                // The shared static list is replaced with the full current list, so pos, an index
                // into gifs, points at the same item in that list.
                AppConstants.arrayListGifs.clear();
                AppConstants.arrayListGifs.addAll(gifs);
                startActivity(intent);
            }
        };

        database = new FavouriteDatabase(getActivity());

        network = new AppHelper(getActivity(), gridItemClickListener);
        gifs = new ArrayList<>();
        // The database result goes into this fragment's own list, which both the adapter and
        // findGifPosition use.
        gifs.addAll(database.getGifs());
        RelativeLayout llColors = rootView.findViewById(R.id.layout_colors);
        // The shared fragment_wallpaper layout carries a colour panel and a progress bar this
        // screen does not use, so both are hidden.
        llColors.setVisibility(View.GONE);
        ProgressBar progressBar = rootView.findViewById(R.id.pb_wall);
        progressBar.setVisibility(View.GONE);
        emptyText = rootView.findViewById(R.id.tv_empty_wall);
        fab = rootView.findViewById(R.id.fab);
        gifList = rootView.findViewById(R.id.rv_wall);
        gifList.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        gifList.setLayoutManager(layoutManager);

        // Item clicks go to network.openItem, which was built with the grid listener above.
        adapter = new GifAdapter(getActivity(), gifs, new OnWallpaperClickListener() {
            @Override
            public void onWallpaperClick(int pos) {
                network.openItem(pos, "");
            }
        });
        jp.wasabeef.recyclerview.adapters.AnimationAdapter animatedAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(adapter);
        animatedAdapter.setFirstOnly(true);
        animatedAdapter.setDuration(500);
        animatedAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        gifList.setAdapter(animatedAdapter);

        // Runs after the adapter is attached; the list is not reloaded afterward, so this state
        // holds for the life of the view.
        updateEmptyState();
        gifList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The fab branch flips when layoutManager.findFirstVisibleItemPosition() passes 6. The same threshold is used
                // in WallpapersFragment.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to the first item; the scroll listener then hides the button once
                // the first visible position is 6 or below.
                gifList.smoothScrollToPosition(0);
            }
        });

        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears other fragments' items before adding the search item. searchView is assigned
        // before the listener is attached, which the listener's isIconified call relies on.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search)
                .getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        // Closes the database opened in onCreateView.
        database.close();
        super.onDestroyView();
    }
}
