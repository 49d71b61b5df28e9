/*
 * Hosts one WallpaperListFragment in a frame built in code, passing the search text and the
 * searchesGifs flag as its arguments.
 */
package com.dorvaza.hdwallpaper;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvaza.fragments.WallpaperListFragment;
import com.dorvaza.utils.AppConstants;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

/**
 * The server's wallpapers that match AppConstants.searchQuery.
 */
public class SearchWallActivity extends AppCompatActivity {

    /** Whether this search lists GIFs rather than wallpapers. */
    boolean searchesGifs() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // The id lets the fragment manager find this frame and restore the fragment into it after
        // recreation.
        frame.setId(R.id.frame_layout);
        setContentView(frame);
        setTitle(AppConstants.searchQuery);
        // A restored instance already has its fragment, so adding another would stack a second
        // list.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // No "pos" is set, so the list requests the latest order.
            args.putString("search", AppConstants.searchQuery);
            args.putBoolean("gif", searchesGifs());
            WallpaperListFragment fragment = new WallpaperListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commit();
        }
    }
}
