/*
 * Runs as an AsyncTask that owns its database. onPreExecute signals the start, and doInBackground
 * fetches and parses every part before writing anything. onPostExecute then closes the database,
 * publishes the colours and calls the listener with all the lists. Every part is required, so a
 * missing key anywhere throws and takes the failure path.
 */
package com.dorvaza.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dorvaza.interfaces.HomeLoadListener;
import com.dorvaza.items.Category;
import com.dorvaza.items.FeaturedItem;
import com.dorvaza.items.Wallpaper;
import com.dorvaza.utils.AppConstants;
import com.dorvaza.utils.AppHelper;
import com.dorvaza.utils.FavouriteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the home feed and stores it for offline use: featured as "featured", and latest and
 * popular together as "latest", from which the offline popular row is sorted by views. A failed
 * load delivers an empty response and empty lists.
 */
public class HomeLoadTask extends AsyncTask<Void, Void, String> {

    private final FavouriteDatabase database;
    private final HomeLoadListener listener;
    private final String url;
    private final ArrayList<Wallpaper> featured = new ArrayList<>(), latest = new ArrayList<>(), popular = new ArrayList<>();
    private final ArrayList<Category> categories = new ArrayList<>();
    private final ArrayList<FeaturedItem> featuredItems = new ArrayList<>();
    /**
     * Colours are not passed to the listener; other screens reach them only through
     * AppConstants.arrayListColors.
     */
    private final ArrayList<String> colors = new ArrayList<>();

    public HomeLoadTask(Context context, HomeLoadListener listener, String url) {
        this.database = new FavouriteDatabase(context);
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        listener.onLoadStart();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String response = AppHelper.fetch(url);
            JSONObject json = new JSONObject(response);
            addWallpapers(json.getJSONArray("featured"), featured);
            addWallpapers(json.getJSONArray("latest"), latest);
            addWallpapers(json.getJSONArray("popular"), popular);
            JSONArray array = json.getJSONArray("categories");
            for (int i = 0; i < array.length(); i++) {
                categories.add(Category.fromJson(array.getJSONObject(i)));
            }
            array = json.getJSONArray("colors");
            for (int i = 0; i < array.length(); i++) {
                colors.add(array.getString(i));
            }
            for (Wallpaper wallpaper : featured) {
                featuredItems.add(new FeaturedItem(wallpaper.getId(), wallpaper.getImageUrl()));
            }
            // Latest first, then popular, in one list; 12 latest and 8 popular give 20 stored
            // entries.
            ArrayList<Wallpaper> stored = new ArrayList<>(latest);
            stored.addAll(popular);
            // Saves run only after all parsing has succeeded, so a parse failure never reaches the
            // database.
            database.saveWallpapers("featured", featured);
            database.saveWallpapers("latest", stored);
            database.saveCategories(categories);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared so the listener never receives a half-filled list together with the failure
            // signal.
            featured.clear();
            latest.clear();
            popular.clear();
            categories.clear();
            featuredItems.clear();
            colors.clear();
            // The empty string is how onPostExecute and the listener tell a failure apart.
            return "";
        }
    }

    private static void addWallpapers(JSONArray array, ArrayList<Wallpaper> list) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(Wallpaper.fromJson(array.getJSONObject(i)));
        }
    }

    @Override
    protected void onPostExecute(String response) {
        database.close();
        if (!response.isEmpty()) {
            // Only a successful load replaces the colours, so a failed one keeps those from an
            // earlier load.
            AppConstants.arrayListColors.clear();
            AppConstants.arrayListColors.addAll(colors);
        }
        listener.onLoadFinished(response, featured, latest, popular, categories, featuredItems);
    }
}
