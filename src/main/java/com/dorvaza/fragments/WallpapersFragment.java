/*
 * Shows the favourite wallpapers stored in FavouriteDatabase in a two-column grid, with search
 * filtering, an optional colour filter and a scroll-to-top button. loadFavourites is the central
 * step: it appends the database query for the current orientation value and selected colour, then
 * builds the adapter or refreshes it. The colour panel's Go button clears the list and calls
 * loadFavourites again with the colour picked in ColorAdapter. Tapping an item copies the list
 * into AppConstants.detailWallpapers and opens WallPaperDetailsActivity with the item's index.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorvaza.adapters.ColorAdapter;
import com.dorvaza.adapters.WallpaperAdapter;
import com.dorvaza.interfaces.OnGridItemClickListener;
import com.dorvaza.interfaces.OnWallpaperClickListener;
import com.dorvaza.items.Wallpaper;
import com.dorvaza.hdwallpaper.WallPaperDetailsActivity;
import com.dorvaza.utils.AppConstants;
import com.dorvaza.utils.AppHelper;
import com.dorvaza.utils.FavouriteDatabase;
import com.dorvaza.utils.PrefManager;
import com.dorvaza.utils.RecyclerItemClickHelper;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import java.util.ArrayList;

public class WallpapersFragment extends Fragment {

    private RecyclerView wallList, colorsList;
    private WallpaperAdapter adapter;
    private ColorAdapter colorAdapter;
    private SearchView searchView;
    private TextView emptyText;
    private ArrayList<Wallpaper> wallpapers;
    private AppHelper network;
    private FavouriteDatabase database;
    /**
     * language holds the value of PrefManager.getOrientation() and is passed to both the database
     * query and the adapter. selectedColor starts empty and is replaced only by the Go button.
     */
    private String language, selectedColor = "";
    private GridLayoutManager layoutManager;
    private FloatingActionButton fab;
    private RelativeLayout colorsLayout;
    private Button colorsButton;

    /**
     * Filters only while the search view is expanded and an adapter exists. Submit returns false,
     * leaving the SearchView's default handling, while change returns true.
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
     * Reflects the last query, because wallpapers is cleared before each reload; the message shows
     * when that query returned nothing.
     */
    private void updateEmptyState() {
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            wallList.setVisibility(View.GONE);
        } else {
            wallList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Appends to wallpapers rather than replacing it, so callers must clear the list first. The
     * adapter is created on the first call for a view; later calls reuse it.
     */
    private void loadFavourites() {
        wallpapers.addAll(database.getWallpapers("fav", "", language, selectedColor));
        if (adapter == null) {
            adapter = new WallpaperAdapter(getActivity(), language, wallpapers, new OnWallpaperClickListener() {
                @Override
                public void onWallpaperClick(int pos) {
                    network.openItem(pos, "");
                }
            });
            jp.wasabeef.recyclerview.adapters.AnimationAdapter animatedAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(adapter);
            animatedAdapter.setFirstOnly(true);
            animatedAdapter.setDuration(500);
            animatedAdapter.setInterpolator(new OvershootInterpolator(0.9f));
            wallList.setAdapter(animatedAdapter);
        } else {
            // The existing adapter was built over this same wallpapers list, which was cleared and
            // refilled in place, so a notify is enough to show the new contents.
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    /**
     * Returns the index of the first wallpaper whose getId() equals the argument, or 0 when none
     * matches.
     */
    private int findWallpaperPosition(String id) {
        for (int i = 0; i < wallpapers.size(); i++) {
            if (id.equals(wallpapers.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Records the pager index under "pos" in the arguments, matching how FavouriteFragment creates
     * its pages.
     */
    static WallpapersFragment newInstance(int position) {
        WallpapersFragment frag = new WallpapersFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        // The orientation preference is read once per view, so a change takes effect on the next
        // onCreateView.
        language = new PrefManager(getActivity()).getOrientation();
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // the type is compared, but both cases use the same value
        language.equals(getString(R.string.landscape));
        layoutManager.setSpanCount(2);
        wallpapers = new ArrayList<>();

        colorsLayout = rootView.findViewById(R.id.layout_colors);
        // The colour panel is set up only when colours are enabled and the shared colour list has
        // entries. Otherwise the panel is hidden and colorAdapter stays unset.
        if (AppConstants.isColorOn && AppConstants.arrayListColors.size() > 0) {

            colorsList = rootView.findViewById(R.id.rv_wall_colors);
            colorsList.setHasFixedSize(true);
            LinearLayoutManager colorsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            colorsList.setLayoutManager(colorsLayoutManager);
            colorsList.setNestedScrollingEnabled(false);

            colorsButton = rootView.findViewById(R.id.button_colors_go);
            colorsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // colorAdapter is assigned further down, but this code runs only on a tap,
                    // after onCreateView has finished. Clearing and notifying removes the old rows
                    // first, then loadFavourites refills the same list with the query result for
                    // the chosen colour.
                    selectedColor = colorAdapter.getSelectedColor();
                    wallpapers.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadFavourites();
                }
            });

            colorsList.addOnItemTouchListener(new RecyclerItemClickHelper(getActivity(), new RecyclerItemClickHelper.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only marks the colour in the adapter; the list is not reloaded until Go is
                    // pressed.
                    colorAdapter.setSelected(position);
                }
            }));
            colorAdapter = new ColorAdapter(getActivity(), AppConstants.arrayListColors);
            colorsList.setAdapter(colorAdapter);

        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        OnGridItemClickListener gridItemClickListener = new OnGridItemClickListener() {
            @Override
            public void onItemClick(int position, String from) {
                // Translates a possibly filtered adapter position into an index in the full list.
                // For example, if a search matches only the wallpaper stored at index 4, pos is 4.
                int pos = findWallpaperPosition(adapter.getID(position));
                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", pos);
                // The shared static list is replaced with the full current list, so pos points at
                // the same item there.
                AppConstants.detailWallpapers.clear();
                AppConstants.detailWallpapers.addAll(wallpapers);
                startActivity(intent);
            }
        };

        database = new FavouriteDatabase(getActivity());

        network = new AppHelper(getActivity(), gridItemClickListener);
        // Reassigned, and the adapter dropped, before loadFavourites builds the adapter, so each new
        // view gets an adapter created with this list.
        wallpapers = new ArrayList<>();
        adapter = null;

        // This screen reads only from the local database, so the progress bar is hidden at once.
        ProgressBar progressBar = rootView.findViewById(R.id.pb_wall);
        progressBar.setVisibility(View.GONE);
        emptyText = rootView.findViewById(R.id.tv_empty_wall);
        fab = rootView.findViewById(R.id.fab);
        wallList = rootView.findViewById(R.id.rv_wall);
        wallList.setHasFixedSize(true);
        wallList.setLayoutManager(layoutManager);
        // Called after the layout manager is set and with adapter null, so this first call builds
        // and attaches the animated adapter.
        loadFavourites();

        wallList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, so the button's visibility is re-evaluated
                // continuously.
                super.onScrolled(recyclerView, dx, dy);
                // The fab branch flips when layoutManager.findFirstVisibleItemPosition() passes 6. The same threshold is used
                // in GifsFragment.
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
                wallList.smoothScrollToPosition(0);
            }
        });
        // Required for onCreateOptionsMenu to be called for this fragment.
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
        // Closes the database opened in onCreateView; a new one is opened for each view.
        database.close();
        super.onDestroyView();
    }

}
