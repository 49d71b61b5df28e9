/*
 * Checks the GIF tab. Its three pages list the server's GIFs in the orders of ORDERS, and the tab
 * labels and pager stay in step both ways. A like in the details screen stores the GIF in
 * FavouriteDatabase; it then shows, filters and opens from the favourites GIF page, and a second
 * like removes it. Submitted searches open a results screen that lists matches or shows the empty
 * text.
 */
package com.dorvaza;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvaza.hdwallpaper.GIFsDetailsActivity;
import com.dorvaza.hdwallpaper.MainActivity;
import com.dorvaza.hdwallpaper.SearchGIFActivity;
import com.dorvaza.utils.FavouriteDatabase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class GifTest extends AppTest {

    /**
     * One expected title order per tab, in tab order: latest, popular, rated.
     */
    static final List<List<String>> ORDERS = Arrays.asList(
            Arrays.asList("fire loop", "ocean waves", "rain window", "dancing cat", "spinning earth"),
            Arrays.asList("spinning earth", "dancing cat", "fire loop", "rain window", "ocean waves"),
            Arrays.asList("rain window", "spinning earth", "dancing cat", "ocean waves", "fire loop"));

    static MainActivity gifs() {
        MainActivity activity = startApp();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_gifs);
        idle();
        return activity;
    }

    /** The list of a GIF tab's page. */
    static RecyclerView tab(MainActivity activity, int position) {
        for (Fragment page : shown(activity).getChildFragmentManager().getFragments()) {
            // Pages are matched by their "pos" argument, because the pager creates pages on demand
            // and the fragment manager's order need not follow tab positions.
            if (page.getArguments().getInt("pos") == position) {
                RecyclerView list = page.getView().findViewById(R.id.rv_wall);
                waitFor(() -> count(list) > 0);
                return list;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    @Test
    public void tabsListTheServersGifsInTheirOrder() {
        MainActivity activity = gifs();
        int[] tabs = {R.id.tv_gif_latest, R.id.tv_gif_popular, R.id.tv_gif_rated};
        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        for (int i = 0; i < 3; i++) {
            assertEquals(ORDERS.get(i), texts(tab(activity, i)));
            activity.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(i, ((ViewPager) activity.findViewById(R.id.container_gifs)).getCurrentItem());
            // The label of the selected tab takes the accent colour.
            assertEquals(accent, ((TextView) activity.findViewById(tabs[i])).getCurrentTextColor());
        }
        ((ViewPager) activity.findViewById(R.id.container_gifs)).setCurrentItem(0);
        idle();
        // Swiping the pager back to page 0 moves the accent to the latest label and turns the
        // rated label white, 0xFFFFFFFF.
        assertEquals(accent, ((TextView) activity.findViewById(R.id.tv_gif_latest)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) activity.findViewById(R.id.tv_gif_rated)).getCurrentTextColor());
    }

    @Test
    public void likeInTheDetailsTogglesTheFavouriteGif() {
        MainActivity activity = gifs();
        // Item 1 of the rated tab is ORDERS.get(2).get(1), "spinning earth".
        tap(tab(activity, 2), 1);
        GIFsDetailsActivity details = start(GIFsDetailsActivity.class, nextStarted(activity, GIFsDetailsActivity.class));
        assertEquals("spinning earth", details.getTitle());
        View like = details.findViewById(R.id.button_like);
        like.performClick();
        // A separate helper on the same database file reads what the details screen wrote.
        FavouriteDatabase database = new FavouriteDatabase(details);
        assertEquals("4", database.getGifs().get(0).getId());

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_favourites);
        idle();
        ((ViewPager) activity.findViewById(R.id.container_fav)).setCurrentItem(1);
        // Child fragment 1 of the favourites screen is the GIF page.
        Fragment gifPage = shown(activity).getChildFragmentManager().getFragments().get(1);
        RecyclerView list = gifPage.getView().findViewById(R.id.rv_wall);
        assertEquals(Arrays.asList("spinning earth"), texts(list));
        search(activity, "rain", false);
        // "rain" is not in the only favourite's text, so the filter leaves nothing.
        assertEquals(0, count(list));
        search(activity, "", false);
        tap(list, 0);
        assertEquals("spinning earth", start(GIFsDetailsActivity.class, nextStarted(activity, GIFsDetailsActivity.class)).getTitle());

        // The first details screen's like button still works, and pressing it again deletes the
        // stored GIF.
        like.performClick();
        assertEquals(0, database.getGifs().size());
    }

    @Test
    public void searchListsTheServersMatches() {
        MainActivity activity = gifs();
        // Submitting starts the search screen instead of filtering in place.
        search(activity, "waves", true);
        SearchGIFActivity results = start(SearchGIFActivity.class, nextStarted(activity, SearchGIFActivity.class));
        assertEquals(Arrays.asList("ocean waves"), texts(list(results, R.id.rv_wall)));

        search(activity, "nothing like this", true);
        SearchGIFActivity none = start(SearchGIFActivity.class, nextStarted(activity, SearchGIFActivity.class));
        waitFor(() -> none.findViewById(R.id.tv_empty_wall).getVisibility() == View.VISIBLE);
    }
}
