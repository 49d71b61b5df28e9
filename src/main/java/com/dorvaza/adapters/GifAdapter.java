/*
 * Plugs Gif items into ItemAdapter: the tags are both the shown text and what the search filter
 * matches, and taps go to the given listener.
 */
package com.dorvaza.adapters;

import android.content.Context;

import com.dorvaza.interfaces.OnWallpaperClickListener;
import com.dorvaza.items.Gif;

import java.util.ArrayList;

/**
 * GIFs with their tags, filtered by tags.
 */
public class GifAdapter extends ItemAdapter<Gif> {

    public GifAdapter(Context context, ArrayList<Gif> gifs, OnWallpaperClickListener listener) {
        super(context, gifs, listener);
    }

    @Override
    String getId(Gif item) {
        return item.getId();
    }

    @Override
    String getText(Gif item) {
        return item.getTags();
    }

    @Override
    String getImage(Gif item) {
        return item.getImage();
    }
}
