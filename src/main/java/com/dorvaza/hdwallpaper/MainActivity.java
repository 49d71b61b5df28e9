/*
 * Each bottom navigation tap creates a fresh screen, clears any screens stacked above the previous
 * one and replaces the content. The action bar title comes from two places. The back-stack
 * listener shows the top entry's name, or the selected tab's title when the stack is empty.
 * onNavigationItemSelected sets the tapped tab's title directly.
 */
package com.dorvaza.hdwallpaper;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorvaza.fragments.CategoriesFragment;
import com.dorvaza.fragments.FavouriteFragment;
import com.dorvaza.fragments.GifFragment;
import com.dorvaza.fragments.HomeFragment;
import com.dorvaza.utils.AppConstants;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

/**
 * Hosts the screens in R.id.frame_layout under a bottom navigation. A screen opened from another
 * is added to the back stack under its title, so the title follows Back.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    private BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigation = findViewById(R.id.navigation);
        // Read only here, so changing isGIFEnabled later does not hide or show the tab.
        navigation.getMenu().findItem(R.id.nav_gifs).setVisible(AppConstants.isGIFEnabled);
        navigation.setOnNavigationItemSelectedListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getSupportFragmentManager();
                int count = fm.getBackStackEntryCount();
                getSupportActionBar().setTitle(count > 0 ? fm.getBackStackEntryAt(count - 1).getName()
                        : navigation.getMenu().findItem(navigation.getSelectedItemId()).getTitle());
            }
        });
        // On recreation the fragment manager restores the shown screen, so only a first start
        // loads home.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_home));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment;
        if (item.getItemId() == R.id.nav_categories) {
            fragment = new CategoriesFragment();
        } else if (item.getItemId() == R.id.nav_gifs) {
            fragment = new GifFragment();
        } else if (item.getItemId() == R.id.nav_favourites) {
            fragment = new FavouriteFragment();
        } else {
            fragment = new HomeFragment();
        }
        FragmentManager fm = getSupportFragmentManager();
        // Empties the whole stack at once, so screens opened from the previous tab do not stay
        // under the new one.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.frame_layout, fragment).commit();
        // Set after the pop, whose back-stack callback may have used the previously selected tab's
        // title.
        getSupportActionBar().setTitle(item.getTitle());
        // Returning true lets the navigation mark the tapped item as selected.
        return true;
    }
}
