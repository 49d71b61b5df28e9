/*
 * Runs one category request as an AsyncTask. onPreExecute reports the start, doInBackground
 * fetches and parses off the main thread into the fields, and onPostExecute closes the database
 * and hands those fields to the listener. The database opened in the constructor stays open until
 * onPostExecute.
 */
package com.dorvaza.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dorvaza.interfaces.OnResponseListener;
import com.dorvaza.items.Category;
import com.dorvaza.utils.AppHelper;
import com.dorvaza.utils.FavouriteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the category list and stores a successful one for offline use. A failed request is
 * delivered as success "0" with the failure's message.
 */
public class CategoriesTask extends AsyncTask<Void, Void, Void> {

    private final FavouriteDatabase database;
    private final OnResponseListener listener;
    private final String url;
    private final ArrayList<Category> categories = new ArrayList<>();
    private String success = "0", errorCode = "", msg = "";

    public CategoriesTask(Context context, OnResponseListener listener, String url) {
        this.database = new FavouriteDatabase(context);
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            JSONObject json = new JSONObject(AppHelper.fetch(url));
            msg = json.optString("msg");
            errorCode = json.optString("error_code");
            JSONArray array = json.optJSONArray("categories");
            // A missing "categories" array leaves the list empty instead of failing.
            for (int i = 0; array != null && i < array.length(); i++) {
                categories.add(Category.fromJson(array.getJSONObject(i)));
            }
            // It is read after the list and with getString, so a response lacking "success" throws
            // and ends in the catch. With "0", the parsed categories are still delivered but not
            // stored.
            success = json.getString("success");
            if (success.equals("1") && !errorCode.equals("-1")) {
                database.saveCategories(categories);
            }
        } catch (Exception e) {
            success = "0";
            // String.valueOf turns a null exception message into the text "null". errorCode keeps
            // whatever was read before the failure.
            msg = String.valueOf(e.getMessage());
            categories.clear();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        database.close();
        listener.onResponse(success, errorCode, msg, categories);
    }
}
