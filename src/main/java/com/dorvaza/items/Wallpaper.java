/*
 * An immutable wallpaper record read from a server JSON object. The list cells use the thumbnail
 * URL and the details screen uses the full image URL.
 */
package com.dorvaza.items;

import org.json.JSONException;
import org.json.JSONObject;

public class Wallpaper {

    private final String id, title, imageUrl, thumbUrl, orientation, color, date;
    private final int views;

    public Wallpaper(String id, String title, String imageUrl, String thumbUrl, String orientation, String color, int views, String date) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.orientation = orientation;
        this.color = color;
        this.views = views;
        this.date = date;
    }

    public static Wallpaper fromJson(JSONObject o) throws JSONException {
        // The JSON keys "image" and "thumb" fill imageUrl and thumbUrl. Every key is required:
        // getString or getInt throws JSONException when one is missing, so a single incomplete
        // entry aborts the enclosing loop.
        return new Wallpaper(o.getString("id"), o.getString("title"), o.getString("image"), o.getString("thumb"),
                o.getString("orientation"), o.getString("color"), o.getInt("views"), o.getString("date"));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getColor() {
        return color;
    }

    public int getViews() {
        return views;
    }

    public String getDate() {
        return date;
    }
}
