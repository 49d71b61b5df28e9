/*
 * Built by HomeLoadTask from each featured wallpaper's id and full image URL.
 */
package com.dorvaza.items;

/**
 * A featured wallpaper of the home feed, by id and image.
 */
public class FeaturedItem {

    private final String id, image;

    public FeaturedItem(String id, String image) {
        this.id = id;
        this.image = image;
    }
}
