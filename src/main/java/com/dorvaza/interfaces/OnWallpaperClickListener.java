/*
 * Receives the tapped item's position in the adapter's shown list.
 */
package com.dorvaza.interfaces;

public interface OnWallpaperClickListener {
    void onWallpaperClick(int pos);
}
