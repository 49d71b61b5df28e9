/*
 * Builds the list fragment for one GIF tab. The position becomes its "pos" argument, which
 * WallpaperListFragment uses to pick the server order.
 */
package com.dorvaza.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The GIF screen's pages: tab 0 latest, 1 popular, 2 rated.
 */
public class GifTabFactory {

    public static Fragment createTab(int position) {
        Bundle args = new Bundle();
        args.putInt("pos", position);
        args.putBoolean("gif", true);
        WallpaperListFragment fragment = new WallpaperListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
