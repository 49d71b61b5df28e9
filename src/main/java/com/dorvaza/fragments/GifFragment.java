/*
 * Shows GIFs in three tabs, Latest, Popular and Rated, over a ViewPager whose three pages come
 * from GifTabFactory, and keeps the tab highlight in step with the page whether the user taps a
 * tab or swipes. It also adds a search menu item. A submitted query is stored in the static
 * AppConstants.searchQuery before SearchGIFActivity starts. onCreateView must assign the tab views
 * before selectTab runs, because selectTab uses them directly.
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
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvaza.hdwallpaper.SearchGIFActivity;
import com.dorvaza.utils.AppConstants;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

public class GifFragment extends Fragment {

    /**
     * These are null until onCreateView assigns them, so calling selectTab earlier throws a
     * NullPointerException.
     */
    private TextView tabLatest, tabPopular, tabRated;
    private ViewPager viewPager;

    /**
     * The query is passed through static shared state rather than an Intent extra, so each submit
     * overwrites the value left by the one before.
     */
    private SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            AppConstants.searchQuery = query;
            Intent i = new Intent(getContext(), SearchGIFActivity.class);
            startActivity(i);
            // Returning true marks the submit as handled, so SearchView does not run its default
            // action.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newtext) {
            // Returning false leaves text changes to SearchView's own default handling.
            return false;
        }
    };

    /**
     * Exactly one tab gets the accent colour and the selected background, and the other two get
     * white text and the plain background. Any position other than 0 or 1 falls to the default
     * case, so 2, or even 5, highlights Rated.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                tabLatest.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                tabPopular.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabRated.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabLatest.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
                tabPopular.setBackgroundResource(R.drawable.bg_tab_gifs);
                tabRated.setBackgroundResource(R.drawable.bg_tab_gifs);
                break;
            case 1:
                tabLatest.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabPopular.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                tabRated.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabPopular.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
                tabLatest.setBackgroundResource(R.drawable.bg_tab_gifs);
                tabRated.setBackgroundResource(R.drawable.bg_tab_gifs);
                break;
            default:
                tabLatest.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabPopular.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tabRated.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                tabRated.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
                tabLatest.setBackgroundResource(R.drawable.bg_tab_gifs);
                tabPopular.setBackgroundResource(R.drawable.bg_tab_gifs);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gif, container, false);

        GifPagerAdapter adapter = new GifPagerAdapter(getChildFragmentManager());

        tabLatest = (TextView) v.findViewById(R.id.tv_gif_latest);
        tabPopular = (TextView) v.findViewById(R.id.tv_gif_popular);
        tabRated = (TextView) v.findViewById(R.id.tv_gif_rated);
        viewPager = (ViewPager) v.findViewById(R.id.container_gifs);

        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive from any position. From page 0,
        // pages 1 and 2 are both within range, so switching tabs never rebuilds a page.
        viewPager.setOffscreenPageLimit(2);

        // The ViewPager starts on item 0, so Latest is highlighted to match.
        selectTab(0);

        tabLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
                // The highlight is set directly because setCurrentItem on the page already shown
                // does not fire onPageSelected.
                viewPager.setCurrentItem(0);
            }
        });

        tabPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });

        tabRated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
                viewPager.setCurrentItem(2);
            }
        });

        // Swipes reach the tabs only through onPageSelected, which relies on page positions
        // matching the tab order 0, 1, 2.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);

        return v;
    }


    /**
     * getItem is called only when the child fragment manager holds no fragment yet for a position.
     * The count of 3 must match the three tab views and the cases in selectTab.
     */
    public class GifPagerAdapter extends FragmentPagerAdapter {

        GifPagerAdapter(FragmentManager ft) {
            super(ft);
        }
        @Override
        public Fragment getItem(int position) {
            return GifTabFactory.createTab(position);
        }
        @Override
        public int getCount() {
            return 3;
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items that other menu contributors added, leaving only the search
        // item.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.menu_search);

        // The collapse flag shows search as an icon that expands into the SearchView when tapped.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);

        super.onCreateOptionsMenu(menu, inflater);
    }
}
