/*
 * Hosts a pager of favourite wallpapers and favourite GIFs, with a pair of text tabs above it.
 * pageCount is the shared state: when AppConstants.isGIFEnabled is false it drops to 1 and the tab
 * strip is hidden. The nested pager adapter reports pageCount from getCount, so in that case only
 * the wallpaper page exists. Swipes and tab taps both go through selectTab, so the tab styling
 * follows the current page.
 */
package com.dorvaza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvaza.utils.AppConstants;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

public class FavouriteFragment extends Fragment {

    private TextView wallTab, gifTab;
    /**
     * Read by FavouritePagerAdapter.getCount, so it must be set before the adapter is attached, as
     * onCreateView does.
     */
    private int pageCount = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite, container, false);

        LinearLayout layout = rootView.findViewById(R.id.ll_fav);
        if (!AppConstants.isGIFEnabled) {
            pageCount = 1;
            layout.setVisibility(View.GONE);
        }

        // Uses the child fragment manager, so the page fragments are owned by this fragment rather
        // than by the activity.
        FavouritePagerAdapter pagerAdapter = new FavouritePagerAdapter(getChildFragmentManager());
        final ViewPager viewPager = rootView.findViewById(R.id.container_fav);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps the other page alive when switching instead of recreating it.
        viewPager.setOffscreenPageLimit(2);
        wallTab = rootView.findViewById(R.id.tv_tab_wall);
        gifTab = rootView.findViewById(R.id.tv_tabs_gif);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                selectTab(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        wallTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
                viewPager.setCurrentItem(0);
            }
        });
        gifTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });
        return rootView;
    }

    /**
     * Gives the chosen tab accent text and the selected background, and the other tab white text
     * and the unselected background. Any pos other than 0 selects the GIF tab.
     */
    private void selectTab(int pos) {
        TextView unselected;
        if (pos == 0) {
            wallTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            gifTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            wallTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            unselected = gifTab;
        } else {
            gifTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            wallTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            gifTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            unselected = wallTab;
        }
        unselected.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
    }

    public class FavouritePagerAdapter extends FragmentPagerAdapter {

        FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Indexes past 1 fall back to a wallpapers page; each page receives its own index through
         * newInstance.
         */
        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return WallpapersFragment.newInstance(pos);
                case 1:
                    return GifsFragment.newInstance(pos);
                default:
                    return WallpapersFragment.newInstance(pos);
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
