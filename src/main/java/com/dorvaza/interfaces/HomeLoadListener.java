/*
 * Receives HomeLoadTask's progress: onLoadStart before the fetch, then onLoadFinished with the raw
 * response (empty on failure) and the parsed lists.
 */
package com.dorvaza.interfaces;

import com.dorvaza.items.Category;
import com.dorvaza.items.FeaturedItem;
import com.dorvaza.items.Wallpaper;

import java.util.ArrayList;

public interface HomeLoadListener {
    void onLoadStart();

    void onLoadFinished(String response, ArrayList<Wallpaper> featuredWallpapers, ArrayList<Wallpaper> latestWallpapers,
                        ArrayList<Wallpaper> popularWallpapers, ArrayList<Category> categories, ArrayList<FeaturedItem> featuredItems);
}
