/*
 * Checks that the app opens on its home screen and that each bottom-navigation item swaps in its
 * own fragment and title. The table visits every tab and ends on Home, so returning to the first
 * screen from another tab is checked too.
 */
package com.dorvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvaza.fragments.CategoriesFragment;
import com.dorvaza.fragments.FavouriteFragment;
import com.dorvaza.fragments.GifFragment;
import com.dorvaza.fragments.HomeFragment;
import com.dorvaza.hdwallpaper.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void homeShowsFirstAndEachItemOpensItsScreen() {
        MainActivity activity = startApp();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals("Home", title(activity));

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Each row holds a menu item id, the fragment class expected on screen and the title
        // expected for it.
        Object[][] items = {{R.id.nav_categories, CategoriesFragment.class, "Categories"}, {R.id.nav_gifs, GifFragment.class, "GIFs"},
                {R.id.nav_favourites, FavouriteFragment.class, "Favourites"}, {R.id.nav_home, HomeFragment.class, "Home"}};
        for (Object[] item : items) {
            navigation.setSelectedItemId((Integer) item[0]);
            idle();
            assertEquals(item[1], shown(activity).getClass());
            assertEquals(item[2], title(activity));
            // Exactly one fragment must remain after every switch, so a selection has to replace
            // the previous screen rather than add one on top of it.
            assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        }
    }
}
