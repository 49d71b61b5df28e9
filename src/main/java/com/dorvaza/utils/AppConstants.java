/*
 * Process-wide static state: settings flags read by screens, and lists that one screen fills
 * before starting another screen, which reads them by index. Being static, they last as long as
 * the process, and the shown writers clear each list before refilling it.
 */
package com.dorvaza.utils;

import com.dorvaza.items.FeaturedItem;
import com.dorvaza.items.Gif;
import com.dorvaza.items.Wallpaper;

import java.util.ArrayList;

/**
 * Settings and the lists that screens hand to each other.
 */
public class AppConstants {

    /** The server's address; the system property "server.url" points it elsewhere. */
    public static String SERVER_URL = System.getProperty("server.url", "http://localhost:8080/");

    /**
     * MainActivity reads this in onCreate to show or hide the GIF tab.
     */
    public static boolean isGIFEnabled = true;
    public static boolean isColorOn = true;
    public static boolean isCategoryOpen = false;
    public static boolean showPortraitHint = true;
    public static boolean showLandscapeHint = true;
    public static boolean showSquareHint = true;

    /** The last search submitted, read by the search screens. */
    public static String searchQuery = "";

    /** The list that WallPaperDetailsActivity indexes with its "pos" extra. */
    public static ArrayList<Wallpaper> detailWallpapers = new ArrayList<>();
    /** The list that GIFsDetailsActivity indexes with its "pos" extra. */
    public static ArrayList<Gif> arrayListGifs = new ArrayList<>();
    /** The colours the home feed's wallpapers use, as "#RRGGBB". */
    public static ArrayList<String> arrayListColors = new ArrayList<>();
    public static ArrayList<FeaturedItem> featuredItems = new ArrayList<>();
}
