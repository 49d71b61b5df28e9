/*
 * An immutable GIF with an id, an image and tags, read from a server JSON object.
 */
package com.dorvaza.items;

import org.json.JSONException;
import org.json.JSONObject;

public class Gif {

    private final String id, image, tags;

    public Gif(String id, String image, String tags) {
        this.id = id;
        this.image = image;
        this.tags = tags;
    }

    public static Gif fromJson(JSONObject o) throws JSONException {
        // Any missing key throws JSONException, which the calling loops catch.
        return new Gif(o.getString("id"), o.getString("image"), o.getString("tags"));
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTags() {
        return tags;
    }
}
