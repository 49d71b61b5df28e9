/*
 * Reuses the wallpaper search screen, switching its list to GIFs through the hook.
 */
package com.dorvaza.hdwallpaper;

/**
 * The server's GIFs that match AppConstants.searchQuery.
 */
public class SearchGIFActivity extends SearchWallActivity {

    @Override
    boolean searchesGifs() {
        return true;
    }
}
