/*
 * Checks the categories tab. Online it lists the server's categories in the server's order;
 * offline it lists the stored ones by name; a typed filter and a tap then open a titled list. The
 * other two tests use answerWith to show that error_code -1 puts the server's msg in a dialog, and
 * that success "0" shows the empty text instead of the list.
 */
package com.dorvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.hdwallpaper.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

public class CategoriesTest extends AppTest {

    static MainActivity categories() {
        MainActivity activity = startApp();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_categories);
        // Lets the bottom-bar selection switch the shown screen before the list is read.
        idle();
        return activity;
    }

    @Test
    public void listedOnlineStoredForOfflineAndSearched() {
        MainActivity activity = categories();
        assertEquals(Arrays.asList("Nature", "Cities", "Abstract", "Space"), texts(list(activity, R.id.rv_cat)));

        goOffline();
        // A fresh app start after goOffline reads what the first start stored, which getCategories
        // sorts by name.
        activity = categories();
        RecyclerView list = list(activity, R.id.rv_cat);
        assertEquals(Arrays.asList("Abstract", "Cities", "Nature", "Space"), texts(list));

        // Not submitted, so the list is filtered in place; "SPA" matching "Space" shows the match
        // ignores case.
        search(activity, "SPA", false);
        assertEquals(Arrays.asList("Space"), texts(list));
        tap(list, 0);
        // Tapping a category opens its wallpaper list in the same activity and titles it with the
        // category name.
        assertEquals("Space", title(activity));
    }

    @Test
    public void unauthorisedAnswerShowsTheServersMessage() throws IOException {
        answerWith("{\"success\":\"1\",\"error_code\":\"-1\",\"msg\":\"Key refused\"}");
        categories();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Key refused", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void failureShowsTheEmptyText() throws IOException {
        answerWith("{\"success\":\"0\",\"msg\":\"Down\"}");
        MainActivity activity = categories();
        waitFor(() -> activity.findViewById(R.id.tv_empty_cat).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_cat).getVisibility());
    }
}
