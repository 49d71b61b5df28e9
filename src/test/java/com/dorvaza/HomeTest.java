/*
 * Checks the home tab. Online its rows, pager and colour list come from the server; offline they
 * come from what the last load stored. Taps on rows and pager pages open details, and those
 * wallpapers then show as recent. The "all" buttons and category taps open titled lists that back
 * returns from, and a submitted search opens a results screen. Expected titles come from LATEST
 * and POPULAR, the server's first six of each feed.
 */
package com.dorvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvaza.fragments.CategoriesFragment;
import com.dorvaza.hdwallpaper.MainActivity;
import com.dorvaza.hdwallpaper.SearchWallActivity;
import com.dorvaza.hdwallpaper.WallPaperDetailsActivity;
import com.dorvaza.utils.AppConstants;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTest {

    /**
     * Titles of the latest feed's first six wallpapers, in the server's order.
     */
    static final List<String> LATEST = Arrays.asList("Fractal Bloom", "Street Market", "Moon Surface", "Nebula", "Soft Gradient", "Golden Field");
    /**
     * Titles of the popular feed's first six wallpapers, which are also the home pager's pages in
     * order.
     */
    static final List<String> POPULAR = Arrays.asList("Neon Lines", "Ocean Waves", "Nebula", "Green Hills", "Red Bridge", "Fractal Bloom");

    static MainActivity loadedHome() {
        MainActivity activity = startApp();
        // The home content becomes visible only after its data has loaded.
        waitFor(() -> activity.findViewById(R.id.ll_main_home).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The page of the home pager that shows a popular wallpaper, after swiping to it. */
    static View page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.infinitViewPager);
        // Jumps without smooth scrolling. The pager keeps the current page and its neighbours as
        // children in no fixed order, so the page is found by its tv_pager_cat text rather than by
        // child index.
        pager.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.tv_pager_cat)).getText().equals(POPULAR.get(position))) {
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void onlineRowsComeFromTheServer() {
        MainActivity activity = loadedHome();
        assertEquals(LATEST, texts(activity.findViewById(R.id.rv_home_latest)));
        assertEquals(POPULAR, texts(activity.findViewById(R.id.rv_home_popular)));
        assertEquals(Arrays.asList("Nature", "Cities", "Abstract", "Space"), texts(activity.findViewById(R.id.rv_home_cat)));
        // The pager holds one page per popular wallpaper shown, six here.
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.infinitViewPager)).getAdapter().getCount());
        // Nothing has been opened yet, so the recent row stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recent).getVisibility());
        // The server's colours are kept in the static AppConstants.arrayListColors.
        assertEquals(Arrays.asList("#1565C0", "#2E7D32", "#C62828", "#F9A825"), AppConstants.arrayListColors);

        // Home's view is rebuilt while the screen stays, and its pager pages again.
        Fragment home = shown(activity);
        // Detach then attach rebuilds home's view with the same fragment; the pager must get a
        // working adapter again.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        waitFor(() -> activity.findViewById(R.id.ll_main_home).getVisibility() == View.VISIBLE);
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.infinitViewPager)).getAdapter().getCount());
    }

    @Test
    public void offlineRowsComeFromWhatTheLastLoadStored() {
        loadedHome();
        goOffline();
        // The first start stored the feeds; this second start, made after goOffline, reads them
        // back.
        MainActivity activity = loadedHome();
        List<String> latest = texts(activity.findViewById(R.id.rv_home_latest));
        assertEquals(LATEST, latest.subList(0, 6));
        // The stored latest feed holds 10 wallpapers, more than the online row's six, so only the
        // first six are compared by title.
        assertEquals(10, latest.size());
        assertEquals(POPULAR, texts(activity.findViewById(R.id.rv_home_popular)).subList(0, 6));
        // Offline categories come back sorted by name.
        assertEquals(Arrays.asList("Abstract", "Cities", "Nature", "Space"), texts(activity.findViewById(R.id.rv_home_cat)));
    }

    @Test
    public void tapsOpenDetailsAndOpenedOnesShowAsRecent() {
        MainActivity activity = loadedHome();
        // Position 2 of the latest row is LATEST.get(2), Moon Surface.
        tap(activity.findViewById(R.id.rv_home_latest), 2);
        WallPaperDetailsActivity details = start(WallPaperDetailsActivity.class, nextStarted(activity, WallPaperDetailsActivity.class));
        assertEquals("Moon Surface", details.getTitle());

        page(activity, 1).performClick();
        details = start(WallPaperDetailsActivity.class, nextStarted(activity, WallPaperDetailsActivity.class));
        assertEquals("Ocean Waves", details.getTitle());

        activity = loadedHome();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recent).getVisibility());
        // Listed newest first, so the wallpaper opened last, Ocean Waves, leads.
        assertEquals(Arrays.asList("Ocean Waves", "Moon Surface"), texts(activity.findViewById(R.id.rv_home_recent)));
        tap(activity.findViewById(R.id.rv_home_recent), 1);
        assertEquals("Moon Surface", start(WallPaperDetailsActivity.class, nextStarted(activity, WallPaperDetailsActivity.class)).getTitle());
    }

    @Test
    public void allButtonsAndCategoriesOpenTitledLists() {
        MainActivity activity = loadedHome();
        activity.findViewById(R.id.button_latest_all).performClick();
        idle();
        assertEquals("Latest", title(activity));
        RecyclerView list = list(activity, R.id.rv_wall);
        // The "all" list holds 12 latest wallpapers, and its first six match the home row.
        assertEquals(12, count(list));
        assertEquals(LATEST, texts(list).subList(0, 6));
        tap(list, 3);
        // Position 3 is LATEST.get(3), Nebula, which also makes it this test's one recent
        // wallpaper.
        assertEquals("Nebula", start(WallPaperDetailsActivity.class, nextStarted(activity, WallPaperDetailsActivity.class)).getTitle());

        activity.onBackPressed();
        idle();
        assertEquals("Home", title(activity));
        activity.findViewById(R.id.button_popular_all).performClick();
        idle();
        assertEquals("Popular", title(activity));
        assertEquals(POPULAR, texts(list(activity, R.id.rv_wall)).subList(0, 6));

        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.button_recent_all).performClick();
        idle();
        assertEquals("Recent", title(activity));
        // Only Nebula, the single wallpaper opened in this test.
        assertEquals(Arrays.asList("Nebula"), texts(list(activity, R.id.rv_wall)));

        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.button_cat_all).performClick();
        idle();
        assertEquals("Categories", title(activity));
        assertTrue(shown(activity) instanceof CategoriesFragment);

        activity.onBackPressed();
        idle();
        // Position 1 of the category row is Cities, and the list that opens is titled with it.
        tap(activity.findViewById(R.id.rv_home_cat), 1);
        assertEquals("Cities", title(activity));
        assertEquals(Arrays.asList("Street Market", "Night Skyline", "Red Bridge"), texts(list(activity, R.id.rv_wall)));
        activity.onBackPressed();
        idle();
        assertEquals("Home", title(activity));
    }

    @Test
    public void searchListsTheServersMatches() {
        MainActivity activity = loadedHome();
        // Submitting starts SearchWallActivity with the query instead of filtering the home rows.
        search(activity, "city", true);
        SearchWallActivity results = start(SearchWallActivity.class, nextStarted(activity, SearchWallActivity.class));
        assertEquals(Arrays.asList("Street Market", "Night Skyline", "Red Bridge"), texts(list(results, R.id.rv_wall)));

        search(activity, "nothing like this", true);
        results = start(SearchWallActivity.class, nextStarted(activity, SearchWallActivity.class));
        // A copy that is never reassigned, because the lambda below needs an effectively final
        // variable and results was reassigned.
        SearchWallActivity shownResults = results;
        waitFor(() -> shownResults.findViewById(R.id.tv_empty_wall).getVisibility() == View.VISIBLE);
    }
}
