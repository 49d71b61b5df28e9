/*
 * Builds the home screen of a wallpaper app: a carousel of popular wallpapers, horizontal rows of
 * recent, latest and popular wallpapers and a row of categories, each with a button that opens a
 * full list. loadHomeData fills five shared lists, either from the get_home request through
 * HomeLoadTask or, when offline, from the local FavouriteDatabase. setupAdapters then binds those
 * lists to fresh adapters and updateSectionVisibility shows or hides each row. Item taps go
 * through AppHelper.openItem with a type string ("cat", "recent", "latest", "popular"). The grid
 * callback built in onCreateView handles those same strings; it copies the matching list into
 * AppConstants.detailWallpapers or pushes a category fragment. The database is opened in
 * onCreateView and closed in onDestroyView, so every database call here runs only between those
 * two.
 */
package com.dorvaza.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.like.LikeButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.dorvaza.adapters.CategoryAdapter;
import com.dorvaza.adapters.WallpaperAdapter;
import com.dorvaza.tasks.HomeLoadTask;
import com.dorvaza.interfaces.HomeLoadListener;
import com.dorvaza.interfaces.OnGridItemClickListener;
import com.dorvaza.interfaces.OnWallpaperClickListener;
import com.dorvaza.items.Category;
import com.dorvaza.items.FeaturedItem;
import com.dorvaza.items.Wallpaper;
import com.dorvaza.hdwallpaper.MainActivity;
import com.dorvaza.hdwallpaper.SearchWallActivity;
import com.dorvaza.hdwallpaper.WallPaperDetailsActivity;
import com.dorvaza.utils.AppConstants;
import com.dorvaza.utils.AppHelper;
import com.dorvaza.utils.FavouriteDatabase;
import com.dorvaza.utils.PrefManager;
import com.dorvaza.utils.RecyclerItemClickHelper;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class HomeFragment extends androidx.fragment.app.Fragment {

    private LinearLayout recentSection, latestSection, popularSection, categorySection, mainLayout;
    private Button recentAllButton, latestAllButton, popularAllButton, categoryAllButton;
    private RecyclerView recentRecycler, latestRecycler, popularRecycler, categoryRecycler;
    /**
     * These lists are read by the adapters, the click callbacks and HomePagerAdapter. The online
     * path clears and refills the same list objects. The offline path replaces them with new ones,
     * which works only because setupAdapters is called afterwards and builds its adapters from the
     * current fields.
     */
    private ArrayList<Wallpaper> featuredList, recentList, latestList, popularList;
    private ArrayList<Category> categoryList;
    private CircularProgressBar progressBar;
    private AppHelper helper;
    private PrefManager prefs;
    private FavouriteDatabase favDb;
    private HorizontalInfiniteCycleViewPager infinitePager;
    private View recentView, latestView, popularView;
    /**
     * Read in setupAdapters to decide whether the delayed orientation hint is scheduled.
     */
    private Boolean hintShown = false;
    private WallpaperAdapter recentAdapter, latestAdapter, popularAdapter;
    private CategoryAdapter categoryAdapter;

    /**
     * Picks its data source from helper.isOnline(). Both paths end in setupAdapters, which hides
     * the progress bar and shows the sections. On the online path that call happens only inside
     * onLoadFinished, after the task returns.
     */
    private void loadHomeData() {
        if (helper.isOnline()) {
            // Only the request name, page 0 and the current orientation preference are set; every
            // other filter argument is passed as an empty string.
            String url = helper.buildUrl("get_home", 0, "",
                    prefs.getOrientation(), "", "", "", "",
                    "", "", "", "", "", "");

            new HomeLoadTask(getActivity(), new HomeLoadListener() {
                @Override
                public void onLoadStart() {
                    // Clearing here, before any new data arrives, keeps old items from showing
                    // twice. Without it, onLoadFinished would add onto the previous load, because
                    // it uses addAll on the same list objects.
                    AppConstants.featuredItems.clear();
                    featuredList.clear();
                    recentList.clear();
                    latestList.clear();
                    popularList.clear();
                    categoryList.clear();

                    // After the clear, getCount on the pager adapter returns 0. Notifying at once
                    // keeps the pager from asking instantiateItem for positions in the now empty
                    // popularList.
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }

                    // The content stays hidden behind the progress bar until
                    // updateSectionVisibility reverses both visibilities.
                    mainLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFinished(String response, ArrayList<Wallpaper> featuredWallpapers,
                                           ArrayList<Wallpaper> latestWallpapers, ArrayList<Wallpaper> popularWallpapers,
                                           ArrayList<Category> categories, ArrayList<FeaturedItem> featuredItems) {
                    // Results are applied only while getActivity() is non-null. Otherwise the lists stay
                    // empty and the progress bar stays visible.
                    if (getActivity() != null) {
                        featuredList.addAll(featuredWallpapers);
                        latestList.addAll(latestWallpapers);
                        popularList.addAll(popularWallpapers);
                        categoryList.addAll(categories);

                        // Recent wallpapers always come from the local database, even online,
                        // limited by the "10" argument. A failure there is only logged, so the
                        // other sections still load with an empty recent row.
                        try {
                            recentList.addAll(favDb.getRecentWallpapers(prefs.getOrientation(), "", "10"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The featured items also go into the static AppConstants.featuredItems,
                        // which was cleared in onLoadStart.
                        AppConstants.featuredItems.addAll(featuredItems);

                        setupAdapters();
                    }
                }
            }, url).execute();
        } else {
            // Offline, each list is built from the local database for the current orientation and
            // the previous list objects are dropped.
            recentList = favDb.getRecentWallpapers(prefs.getOrientation(), "", "10");
            featuredList = favDb.getWallpapers("featured", "", prefs.getOrientation(), "");
            latestList = favDb.getWallpapers("latest", "", prefs.getOrientation(), "");
            // The popular row is read with the same "latest" type as the latest row; only the
            // second argument, "views", differs.
            popularList = favDb.getWallpapers("latest", "views", prefs.getOrientation(), "");
            categoryList = favDb.getCategories();

            setupAdapters();
        }
    }

    /**
     * Hands the query to SearchWallActivity through the static AppConstants.searchQuery rather
     * than through an Intent extra.
     */
    private SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            AppConstants.searchQuery = query;
            Intent i = new Intent(getActivity(), SearchWallActivity.class);
            // Returning true marks the submit as handled, so the SearchView does no default action
            // of its own.
            HomeFragment.this.startActivity(i);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false on each keystroke leaves text changes to the SearchView's default
            // behaviour; nothing is searched until submit.
            return false;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items already in the menu are removed first, so only the search item from menu_search is
        // shown while this fragment owns the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        // With COLLAPSE_ACTION_VIEW the search field collapses into the toolbar icon and expands
        // when tapped.
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Opened here and closed in onDestroyView; the loader, the offline branch and the carousel
        // like button all use it in between.
        favDb = new FavouriteDatabase(getActivity());
        favDb.open();
        prefs = new PrefManager(getActivity());
        // This callback is given to AppHelper; its type strings are the same ones this class
        // passes to helper.openItem. Position is an index into the list named by the type.
        helper = new AppHelper(getActivity(), new OnGridItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                Intent intent = null;

                // A type that matches no case does nothing, and intent stays null.
                switch (type) {
                    case "cat":
                        WallpaperListFragment fragment = new WallpaperListFragment();
                        Bundle b = new Bundle();
                        // For a category, the id and name of categoryList[position] go to
                        // WallpaperListFragment. The name is used again as the fragment tag, the
                        // back stack name and the action bar title.
                        b.putString("cid", categoryList.get(position).getId());
                        b.putString("cname", categoryList.get(position).getName());
                        b.putString("from", "");
                        fragment.setArguments(b);

                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        // Hides the fragment whose index equals the back stack size. With an empty
                        // back stack that is index 0; after one pushed screen it is index 1. The
                        // new fragment is then added on top, not swapped in.
                        fragmentTransaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
                        fragmentTransaction.add(R.id.frame_layout, fragment, categoryList.get(position).getName());
                        fragmentTransaction.addToBackStack(categoryList.get(position).getName());
                        fragmentTransaction.commit();

                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(categoryList.get(position).getName());
                        break;

                    case "recent":
                        intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        // The details screen receives its whole list through the static
                        // AppConstants.detailWallpapers plus a "pos" extra. The list is cleared
                        // first so entries from an earlier row are not mixed in.
                        AppConstants.detailWallpapers.clear();
                        AppConstants.detailWallpapers.addAll(recentList);
                        intent.putExtra("pos", position);
                        startActivity(intent);
                        break;

                    case "latest":
                        intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppConstants.detailWallpapers.clear();
                        AppConstants.detailWallpapers.addAll(latestList);
                        intent.putExtra("pos", position);
                        startActivity(intent);
                        break;

                    case "popular":
                        intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppConstants.detailWallpapers.clear();
                        AppConstants.detailWallpapers.addAll(popularList);
                        intent.putExtra("pos", position);
                        startActivity(intent);
                        break;

                    case "featured":
                        intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppConstants.detailWallpapers.clear();
                        AppConstants.detailWallpapers.addAll(featuredList);
                        intent.putExtra("pos", position);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Fresh lists on each new view, so adapters from an earlier view never share the objects
        // that this view's loader clears.
        featuredList = new ArrayList<>();
        recentList = new ArrayList<>();
        latestList = new ArrayList<>();
        popularList = new ArrayList<>();
        categoryList = new ArrayList<>();
        // A new view gets a new pager adapter.
        pagerAdapter = null;

        // Clears the orientation preference on each view creation. The home request and each
        // adapter then read this cleared value through prefs.getOrientation().
        prefs.setOrientation("");

        recentSection = (LinearLayout) view.findViewById(R.id.ll_recent);
        latestSection = (LinearLayout) view.findViewById(R.id.ll_latest);
        popularSection = (LinearLayout) view.findViewById(R.id.ll_popular);
        categorySection = (LinearLayout) view.findViewById(R.id.ll_cat);
        categoryAllButton = (Button) view.findViewById(R.id.button_cat_all);
        recentAllButton = (Button) view.findViewById(R.id.button_recent_all);
        latestAllButton = (Button) view.findViewById(R.id.button_latest_all);
        popularAllButton = (Button) view.findViewById(R.id.button_popular_all);

        recentView = view.findViewById(R.id.view_recent);
        latestView = view.findViewById(R.id.view_latest);
        popularView = view.findViewById(R.id.view_popular);

        LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.ll_adView1);
        helper.loadBannerAd(adLayout);

        recentRecycler = (RecyclerView) view.findViewById(R.id.rv_home_recent);
        // Each row is a horizontal LinearLayoutManager list. setHasFixedSize lets RecyclerView
        // skip re-measuring itself when items change.
        recentRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler.setLayoutManager(mLayoutManager);

        latestRecycler = (RecyclerView) view.findViewById(R.id.rv_home_latest);
        latestRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        latestRecycler.setLayoutManager(mLayoutManager2);

        popularRecycler = (RecyclerView) view.findViewById(R.id.rv_home_popular);
        popularRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(mLayoutManager3);

        categoryRecycler = (RecyclerView) view.findViewById(R.id.rv_home_cat);
        categoryRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(mLayoutManager4);

        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main_home);
        progressBar = (CircularProgressBar) view.findViewById(R.id.pb_home);

        // Resets the static flag each time the home view is built.
        AppConstants.isCategoryOpen = false;

        // The three "all" buttons differ only in the "pos" argument (3 recent, 0 latest, 1
        // popular) and in the string used as tag, back stack name and title.
        recentAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperListFragment fragment = new WallpaperListFragment();
                Bundle b = new Bundle();
                b.putInt("pos", 3);
                fragment.setArguments(b);

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Same hide-then-add step as the category tap: the fragment at index
                // getBackStackEntryCount() is hidden and stays in memory under the new one.
                fragmentTransaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
                fragmentTransaction.add(R.id.frame_layout, fragment, getString(R.string.recent_wallpaper));
                fragmentTransaction.addToBackStack(getString(R.string.recent_wallpaper));
                fragmentTransaction.commit();

                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.recent_wallpaper));
            }
        });
        latestAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperListFragment fragment = new WallpaperListFragment();
                Bundle b = new Bundle();
                b.putInt("pos", 0);
                fragment.setArguments(b);

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
                fragmentTransaction.add(R.id.frame_layout, fragment, getString(R.string.latest));
                fragmentTransaction.addToBackStack(getString(R.string.latest));
                fragmentTransaction.commit();

                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.latest));
            }
        });
        popularAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperListFragment fragment = new WallpaperListFragment();
                Bundle b = new Bundle();
                b.putInt("pos", 1);
                fragment.setArguments(b);

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
                fragmentTransaction.add(R.id.frame_layout, fragment, getString(R.string.popular));
                fragmentTransaction.addToBackStack(getString(R.string.popular));
                fragmentTransaction.commit();

                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.popular));
            }
        });
        // Opens CategoriesFragment without arguments, using the same hide, add and back stack
        // pattern.
        categoryAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoriesFragment fragment = new CategoriesFragment();

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
                fragmentTransaction.add(R.id.frame_layout, fragment, getString(R.string.categories));
                fragmentTransaction.addToBackStack(getString(R.string.categories));
                fragmentTransaction.commit();

                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.categories));
            }
        });

        // Category taps are caught with a touch listener on the RecyclerView, unlike the wallpaper
        // rows, whose adapters take their own click listener.
        categoryRecycler.addOnItemTouchListener(new RecyclerItemClickHelper(getActivity(),
                new RecyclerItemClickHelper.ItemClickCallback() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        helper.openItem(pos, "cat");
                    }
                }));

        infinitePager = (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.infinitViewPager);
        infinitePager.setInterpolator(new OvershootInterpolator());

        // The carousel height is 60% of the screen width. For example, a screen width of 1080
        // gives 648 px, and the fractional part is dropped by the int cast.
        double imageSize = helper.getScreenWidth() * 0.6;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) imageSize);
        // These margins are raw pixels, 50 on the left and right, and are not scaled by density.
        params.setMargins(50, 0, 50, 0);
        infinitePager.setLayoutParams(params);

        // The load starts before setHasOptionsMenu. On the offline path setupAdapters therefore
        // runs synchronously, before onCreateView returns.
        loadHomeData();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with open() in onCreateView. Once closed, the carousel like button and the loader
        // must not touch favDb until a new view opens it again.
        favDb.close();
        super.onDestroyView();
    }

    /**
     * Builds new adapters on each call instead of updating old ones, so each load rebinds all four
     * rows. Each adapter is wrapped in an alpha fade-in adapter of 500 ms with an overshoot
     * interpolator.
     */
    private void setupAdapters() {
        recentAdapter = new WallpaperAdapter(getActivity(), prefs.getOrientation(), recentList, new OnWallpaperClickListener() {
            @Override
            public void onWallpaperClick(int pos) {
                helper.openItem(pos, "recent");
            }
        });
        jp.wasabeef.recyclerview.adapters.AnimationAdapter animationAdapterRecent = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(recentAdapter);
        // With first-only set, items fade in only the first time they appear, not each time they
        // scroll back into view.
        animationAdapterRecent.setFirstOnly(true);
        animationAdapterRecent.setDuration(500);
        animationAdapterRecent.setInterpolator(new OvershootInterpolator(.9f));
        recentRecycler.setAdapter(animationAdapterRecent);

        latestAdapter = new WallpaperAdapter(getActivity(), prefs.getOrientation(), latestList, new OnWallpaperClickListener() {
            @Override
            public void onWallpaperClick(int pos) {
                helper.openItem(pos, "latest");
            }
        });
        jp.wasabeef.recyclerview.adapters.AnimationAdapter animationAdapterLatest = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(latestAdapter);
        animationAdapterLatest.setFirstOnly(true);
        animationAdapterLatest.setDuration(500);
        animationAdapterLatest.setInterpolator(new OvershootInterpolator(.9f));
        latestRecycler.setAdapter(animationAdapterLatest);

        popularAdapter = new WallpaperAdapter(getActivity(), prefs.getOrientation(), popularList, new OnWallpaperClickListener() {
            @Override
            public void onWallpaperClick(int pos) {
                helper.openItem(pos, "popular");
            }
        });
        jp.wasabeef.recyclerview.adapters.AnimationAdapter animationAdapterPopular = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(popularAdapter);
        animationAdapterPopular.setFirstOnly(true);
        animationAdapterPopular.setDuration(500);
        animationAdapterPopular.setInterpolator(new OvershootInterpolator(.9f));
        popularRecycler.setAdapter(animationAdapterPopular);

        // Category taps are handled by the touch listener added in onCreateView, so this adapter
        // gets no click callback.
        categoryAdapter = new CategoryAdapter(getActivity(), categoryList);
        jp.wasabeef.recyclerview.adapters.AnimationAdapter animationAdapterCategory = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(categoryAdapter);
        animationAdapterCategory.setFirstOnly(true);
        animationAdapterCategory.setDuration(500);
        animationAdapterCategory.setInterpolator(new OvershootInterpolator(.9f));
        categoryRecycler.setAdapter(animationAdapterCategory);

        // The pager adapter is created once per view and reused. On reload the pager returns to
        // the first item.
        if (pagerAdapter == null) {
            pagerAdapter = new HomePagerAdapter();
            infinitePager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
            infinitePager.setCurrentItem(0);
        }

        // Called after the adapters are set, so a row is shown only once it already has data
        // bound.
        updateSectionVisibility();

        if (!hintShown) {
            // The no-argument Handler posts to the looper of the thread calling setupAdapters. The
            // toast runs 2000 ms later and calls getActivity() at that time, not now.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Shows at most one toast, for the first allowed orientation other than the
                    // current one. For example, in "Portrait" the landscape hint wins over the
                    // square hint when both flags are set. A value that matches no case shows
                    // nothing.
                    switch (prefs.getOrientation()) {
                        case "Portrait":
                            if (AppConstants.showLandscapeHint) {
                                Toast.makeText(getActivity(), getString(R.string.click_chage_landscape), Toast.LENGTH_LONG).show();
                            } else if (AppConstants.showSquareHint) {
                                Toast.makeText(getActivity(), getString(R.string.click_chage_square), Toast.LENGTH_LONG).show();
                            }
                            break;

                        case "Landscape":
                            if (AppConstants.showSquareHint) {
                                Toast.makeText(getActivity(), getString(R.string.click_chage_square), Toast.LENGTH_LONG).show();
                            } else if (AppConstants.showPortraitHint) {
                                Toast.makeText(getActivity(), getString(R.string.click_chage_portrait), Toast.LENGTH_LONG).show();
                            }
                            break;

                        case "Square":
                            if (AppConstants.showPortraitHint) {
                                Toast.makeText(getActivity(), getString(R.string.click_chage_portrait), Toast.LENGTH_LONG).show();
                            } else if (AppConstants.showLandscapeHint) {
                                Toast.makeText(getActivity(), getString(R.string.click_chage_landscape), Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
            }, 2000);
        }
    }

    /**
     * Swaps the progress bar for the content, then hides each row whose list cannot fill it.
     */
    private void updateSectionVisibility() {
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // The recent row needs at least two items. One recent wallpaper hides it, two show it.
        if (recentList.size() < 2) {
            recentSection.setVisibility(View.GONE);
        } else {
            recentSection.setVisibility(View.VISIBLE);
        }

        if (latestList.size() == 0) {
            latestSection.setVisibility(View.GONE);
        } else {
            latestSection.setVisibility(View.VISIBLE);
        }

        if (popularList.size() == 0) {
            popularSection.setVisibility(View.GONE);
        } else {
            popularSection.setVisibility(View.VISIBLE);
        }

        if (categoryList.size() == 0) {
            categorySection.setVisibility(View.GONE);
        } else {
            categorySection.setVisibility(View.VISIBLE);
        }

        // The carousel is fed by popularList, so its visibility follows that list rather than
        // featuredList.
        if (popularList.size() == 0) {
            infinitePager.setVisibility(View.GONE);
        } else {
            infinitePager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by onLoadStart, which notifies it after clearing, and setupAdapters, which creates it
     * on first use. onCreateView resets it to null.
     */
    HomePagerAdapter pagerAdapter;

    /**
     * Builds the carousel pages from popularList. Each page is a view inflated from
     * layout_viewpager_home, with a like button, a title and a Picasso-loaded thumbnail.
     */
    private class HomePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private LayoutInflater inflater;

        /**
         * Uses the fragment's own inflater, so pages inflate with the fragment's context and
         * theme.
         */
        HomePagerAdapter() {
            inflater = HomeFragment.this.getLayoutInflater();
        }

        // -2: pages are always recreated when the data set changes
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The page is inflated with attachToRoot false and added to the container by hand at
            // the end of this method, as PagerAdapter requires.
            View view = inflater.inflate(R.layout.layout_viewpager_home, container, false);
            final RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.iv_vp_home);
            TextView catText = (TextView) view.findViewById(R.id.tv_pager_cat);
            final RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.rl);
            final LikeButton likeButton = (LikeButton) view.findViewById(R.id.button_pager_fav);

            // The heart state is read from favDb when the page is built. Like and unlike later
            // write through to the same database for the wallpaper at this captured position.
            likeButton.setLiked(favDb.isFavourite(popularList.get(position).getId()));
            likeButton.setOnLikeListener(new com.like.OnLikeListener() {
                @Override
                public void liked(LikeButton likedButton) {
                    favDb.addFavourite(popularList.get(position));
                    helper.showMessage(rootLayout, HomeFragment.this.getActivity().getString(R.string.added_to_fav));
                }

                @Override
                public void unLiked(LikeButton unlikedButton) {
                    favDb.removeFavourite(popularList.get(position).getId());
                    helper.showMessage(rootLayout, HomeFragment.this.getActivity().getString(R.string.removed_from_fav));
                }
            });

            // The page shows the wallpaper title in the view named for the category.
            catText.setText(popularList.get(position).getTitle());
            // Picasso fetches the image asynchronously and shows the placeholder until it arrives.
            // The URL is built from the thumbnail URL and the "home" string.
            Picasso.get().load(helper.getImageUrl(popularList.get(position).getThumbUrl(), HomeFragment.this.getString(R.string.home)))
                    .placeholder(R.drawable.placeholder_wall).into(imageView);

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item the pager reports through getRealItem() at click time, not
                    // the position captured when the page was built, under the "popular" type.
                    helper.openItem(infinitePager.getRealItem(), "popular");
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same View that instantiateItem returned and added.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the View itself, so matching is a plain
            // equality check.
            return view.equals(object);
        }

        @Override
        public int getCount() {
            // Equal to the size of popularList, so the pager and the popular row always show the
            // same items in the same order.
            return popularList.size();
        }
    }
}
