/*
 * Most of the work happens in onCreateView. The CategoriesTask callbacks toggle the progress bar
 * and either fill the categories field or show an error dialog. showCategories is the shared step
 * for both the server and database paths: it wraps a new CategoryAdapter in a scale-in animation
 * and then sets the empty state. The search listener filters whichever adapter showCategories last
 * built, and the grid listener maps a tapped adapter position back into the full categories list
 * before pushing the next fragment.
 */
package com.dorvaza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.adapters.CategoryAdapter;
import com.dorvaza.asynctasks.CategoriesTask;
import com.dorvaza.interfaces.OnGridItemClickListener;
import com.dorvaza.interfaces.OnResponseListener;
import com.dorvaza.items.Category;
import com.dorvaza.hdwallpaper.MainActivity;
import com.dorvaza.utils.AppHelper;
import com.dorvaza.utils.FavouriteDatabase;
import com.dorvaza.utils.PrefManager;
import com.dorvaza.utils.RecyclerItemClickHelper;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Shows the category list, loaded from the server when a network is available and from
 * FavouriteDatabase otherwise, and opens WallpaperListFragment for a tapped item.
 */
public class CategoriesFragment extends Fragment {

    private RecyclerView categoryList;
    private CategoryAdapter adapter;
    private SearchView searchView;
    private TextView emptyText;
    private ArrayList<Category> categories;
    private PrefManager prefs;
    private CircularProgressBar progressBar;
    private AppHelper network;
    private FavouriteDatabase database;

    /**
     * Filters only while the search view is expanded and an adapter exists. Submit returns true,
     * marking it handled. Change returns false, leaving the SearchView's default handling in
     * place.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            if (!searchView.isIconified() && adapter != null) {
                adapter.getFilter().filter(s);
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    /**
     * Reads the size of the categories field, so it must run after that field holds the loaded
     * list.
     */
    private void updateEmptyState() {
        if (categories.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
        } else {
            categoryList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }

    }

    /**
     * Linear scan comparing the argument with each category's getId(). Returns the index of the
     * first match, or 0 when nothing matches.
     */
    private int findCategoryPosition(String name) {
        for (int i = 0; i < categories.size(); i++) {
            if (name.equals(categories.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        OnGridItemClickListener gridItemClickListener = new OnGridItemClickListener() {
            @Override
            public void onItemClick(int position, String from) {
                // The adapter position can refer to a filtered view, so its id is translated back
                // to an index in the full categories list. For example, if a search leaves only
                // the category stored at index 3, position 0 gives pos 3.
                int pos = findCategoryPosition(adapter.getID(position));
                Fragment fragment = new WallpaperListFragment();
                Bundle args = new Bundle();
                args.putString("cid", categories.get(pos).getId());
                args.putString("cname", categories.get(pos).getName());
                args.putString("from", "");
                fragment.setArguments(args);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Hides the fragment whose index in the manager's fragment list equals the current
                // back-stack depth, then adds the new fragment in R.id.frame_layout. The category
                // name serves as both the fragment tag and the back-stack entry name.
                transaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
                transaction.add(R.id.frame_layout, fragment, categories.get(pos).getName());
                transaction.addToBackStack(categories.get(pos).getName());
                transaction.commit();
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(categories.get(pos).getName());
            }
        };

        prefs = new PrefManager(getActivity());
        database = new FavouriteDatabase(getActivity());
        // AppHelper receives the grid listener here; the row touch helper below reaches items only
        // through network.openItem.
        network = new AppHelper(getActivity(), gridItemClickListener);
        categories = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_cat);
        emptyText = rootView.findViewById(R.id.tv_empty_cat);
        categoryList = rootView.findViewById(R.id.rv_cat);
        // One span, so the grid lays items out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        categoryList.setLayoutManager(layoutManager);
        if (network.isOnline()) {
            new CategoriesTask(getActivity(), new OnResponseListener() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(String success, String errorCode, String msg, ArrayList<Category> categories) {
                    // Skips all view updates when getActivity() returns null.
                    if (getActivity() != null) {
                        // Success "1" with error code "-1" shows the unauthorised-access dialog.
                        // Success "1" with any other code appends the results. Any other success
                        // value only refreshes the empty state, which shows the message because
                        // this view's list starts empty. The progress bar is hidden in every case.
                        if (success.equals("1")) {
                            if (!errorCode.equals("-1")) {
                                // The callback parameter shadows the field, so the field is
                                // reached through CategoriesFragment.this.
                                CategoriesFragment.this.categories.addAll(categories);
                                showCategories();
                            } else {
                                network.showErrorDialog(getString(R.string.error_unauth_access), msg);
                            }
                        } else {
                            updateEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, network.buildUrl("get_category", 0, "",
                    prefs.getOrientation(), "", "", "", "", "", "", "", "", "", "")).execute();
        } else {
            // Replaces the list with the database result. When that result is null, showCategories
            // is skipped and neither the adapter nor the empty state is set; only the progress bar
            // is hidden.
            categories = database.getCategories();
            if (categories != null) {
                showCategories();
            }
            progressBar.setVisibility(View.GONE);
        }

        categoryList.addOnItemTouchListener(new RecyclerItemClickHelper(getActivity(), new RecyclerItemClickHelper.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                network.openItem(position, "");
            }
        }));


        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Builds a new CategoryAdapter over the current categories on every call and replaces the
     * field, so search filters the newest adapter. The wrapper animates items only on first
     * appearance, over 500 ms with an overshoot tension of 0.9.
     */
    public void showCategories() {
        adapter = new CategoryAdapter(getActivity(), categories);
        jp.wasabeef.recyclerview.adapters.AnimationAdapter animatedAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(adapter);
        animatedAdapter.setFirstOnly(true);
        animatedAdapter.setDuration(500);
        animatedAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        categoryList.setAdapter(animatedAdapter);
        updateEmptyState();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other fragments before inflating the search menu. searchView is
        // assigned before the listener is attached, which the listener's isIconified call relies
        // on.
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
        // Closes the database opened in onCreateView; a new one is opened each time the view is
        // created.
        database.close();
        super.onDestroyView();
    }

}
