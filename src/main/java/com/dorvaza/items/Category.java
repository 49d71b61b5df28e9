/*
 * An immutable category with an id, a name and an image, read from a server JSON object.
 */
package com.dorvaza.items;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {

    private final String id, name, image;

    public Category(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public static Category fromJson(JSONObject o) throws JSONException {
        // getString throws JSONException on a missing key, so one incomplete entry aborts the
        // caller's parse.
        return new Category(o.getString("id"), o.getString("name"), o.getString("image"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
