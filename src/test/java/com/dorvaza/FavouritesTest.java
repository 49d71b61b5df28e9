/*
 * Checks the favourites tab. A like on a home pager page stores the wallpaper, and it survives a
 * rebuild of the page's view. Back on home the like shows as selected, and pressing it again
 * removes the favourite. Further tests filter favourites by text and by colour, open details from
 * the list, and check that with GIFs disabled the tab shows a single wallpaper page without its
 * page switcher.
 */
package com.dorvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvaza.hdwallpaper.MainActivity;
import com.dorvaza.hdwallpaper.WallPaperDetailsActivity;
import com.dorvaza.utils.AppConstants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import org.junit.Test;

import java.util.Arrays;

public class FavouritesTest extends AppTest {

    static void open(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
    }

    static RecyclerView wallpaperPage(MainActivity activity) {
        // The favourites screen's child fragments hold the wallpaper page first and the GIF page
        // second; this takes the first.
        return shown(activity).getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_wall);
    }

    @Test
    public void pagerLikeShowsOnFavouritesAndUnlikeRemovesIt() {
        MainActivity activity = HomeTest.loadedHome();
        // Page 1 of the home pager shows POPULAR.get(1), Ocean Waves.
        HomeTest.page(activity, 1).findViewById(R.id.button_pager_fav).performClick();
        idle();
        assertEquals("Added to favourites", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        open(activity, R.id.nav_favourites);
        assertEquals(Arrays.asList("Ocean Waves"), texts(wallpaperPage(activity)));
        // The page's view is rebuilt, as a pager does for a page it lets go of, and still lists it.
        FragmentManager pages = shown(activity).getChildFragmentManager();
        Fragment page = pages.getFragments().get(0);
        // Detach then attach destroys and recreates the page's view while keeping the fragment.
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        assertEquals(Arrays.asList("Ocean Waves"), texts(page.getView().findViewById(R.id.rv_wall)));

        open(activity, R.id.nav_home);
        waitFor(() -> activity.findViewById(R.id.ll_main_home).getVisibility() == View.VISIBLE);
        View like = HomeTest.page(activity, 1).findViewById(R.id.button_pager_fav);
        // Selected because the wallpaper is stored as a favourite, so the click below removes it
        // and the list turns empty.
        assertTrue(like.isSelected());
        like.performClick();
        open(activity, R.id.nav_favourites);
        assertEquals(View.VISIBLE, shown(activity).getView().findViewById(R.id.tv_empty_wall).getVisibility());
    }

    @Test
    public void favouritesFilterByColourAndSearchAndOpenDetails() {
        MainActivity activity = HomeTest.loadedHome();
        for (int i = 0; i < 3; i++) {
            // Likes the pages for POPULAR 0 to 2: Neon Lines, Ocean Waves and Nebula.
            HomeTest.page(activity, i).findViewById(R.id.button_pager_fav).performClick();
        }
        open(activity, R.id.nav_favourites);
        RecyclerView list = wallpaperPage(activity);
        assertEquals(Arrays.asList("Nebula", "Ocean Waves", "Neon Lines"), texts(list));

        search(activity, "ne", false);
        // "ne" occurs in Nebula and Neon Lines but not in Ocean Waves.
        assertEquals(Arrays.asList("Nebula", "Neon Lines"), texts(list));
        tap(list, 1);
        assertEquals("Neon Lines", start(WallPaperDetailsActivity.class, nextStarted(activity, WallPaperDetailsActivity.class)).getTitle());
        // Clears the text filter so the colour filter below decides alone.
        search(activity, "", false);

        // Picks the colour chip at the index of "#1565C0" in the server's colour list; the go
        // button then applies it.
        tap(shown(activity).getView().findViewById(R.id.rv_wall_colors), AppConstants.arrayListColors.indexOf("#1565C0"));
        shown(activity).getView().findViewById(R.id.button_colors_go).performClick();
        idle();
        assertEquals(Arrays.asList("Ocean Waves"), texts(list));
    }

    @Test
    public void withGifsOffOnlyTheWallpaperPageShows() {
        AppConstants.isGIFEnabled = false;
        try {
            MainActivity activity = startApp();
            assertFalse(((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu().findItem(R.id.nav_gifs).isVisible());
            open(activity, R.id.nav_favourites);
            assertEquals(View.GONE, activity.findViewById(R.id.ll_fav).getVisibility());
            assertEquals(1, ((ViewPager) activity.findViewById(R.id.container_fav)).getAdapter().getCount());
        } finally {
            // isGIFEnabled is static and shared by all tests, so it is restored even when an
            // assertion fails.
            AppConstants.isGIFEnabled = true;
        }
    }
}
