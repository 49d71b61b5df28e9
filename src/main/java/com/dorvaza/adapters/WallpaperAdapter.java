/*
 * Plugs Wallpaper items into ItemAdapter: cells load the thumbnail, and the filter matches titles.
 */
package com.dorvaza.adapters;

import android.content.Context;

import com.dorvaza.interfaces.OnWallpaperClickListener;
import com.dorvaza.items.Wallpaper;

import java.util.ArrayList;

/**
 * Wallpaper thumbnails with their titles, filtered by title. Every orientation shares one cell.
 */
public class WallpaperAdapter extends ItemAdapter<Wallpaper> {

    public WallpaperAdapter(Context context, String orientation, ArrayList<Wallpaper> wallpapers, OnWallpaperClickListener listener) {
        super(context, wallpapers, listener);
    }

    @Override
    String getId(Wallpaper item) {
        return item.getId();
    }

    @Override
    String getText(Wallpaper item) {
        return item.getTitle();
    }

    @Override
    String getImage(Wallpaper item) {
        // Only WallPaperDetailsActivity loads the full getImageUrl.
        return item.getThumbUrl();
    }
}
