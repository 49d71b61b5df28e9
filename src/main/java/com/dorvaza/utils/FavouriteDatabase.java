/*
 * Keeps wallpapers, categories and favourite GIFs in a local SQLite database of three tables. One
 * wallpapers table holds every list, told apart by the type column. The key (id, type) lets one
 * wallpaper sit in several lists at once, such as fav and recent. The save methods replace a whole
 * feed inside a transaction, while favourites and recents are written row by row through
 * putWallpaper. Every read and write goes through getWritableDatabase, so the first call of any
 * method creates the tables.
 */
package com.dorvaza.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvaza.items.Category;
import com.dorvaza.items.Gif;
import com.dorvaza.items.Wallpaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites, recently opened wallpapers, and the feeds kept for offline use. A wallpaper row's
 * type is "featured", "latest", "fav" or "recent".
 */
public class FavouriteDatabase extends SQLiteOpenHelper {

    /**
     * The order of these columns fixes the cursor indices 0 to 7 that queryWallpapers passes to
     * the Wallpaper constructor, so changing one means changing the other.
     */
    private static final String WALLPAPER_COLUMNS = "id, title, image, thumb, orientation, color, views, date";

    public FavouriteDatabase(Context context) {
        // Version 1: onCreate runs only when the file does not exist yet.
        super(context, "wallpapers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE wallpapers (id TEXT, type TEXT, title TEXT, image TEXT, thumb TEXT, orientation TEXT,"
                + " color TEXT, views INTEGER, date TEXT, PRIMARY KEY (id, type))");
        db.execSQL("CREATE TABLE categories (id TEXT PRIMARY KEY, name TEXT, image TEXT)");
        db.execSQL("CREATE TABLE gifs (id TEXT PRIMARY KEY, image TEXT, tags TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // Opens the database, creating it on first use; getWritableDatabase keeps that connection
        // for later calls.
        getWritableDatabase();
    }

    /**
     * Wallpapers of a type, most viewed first for order "views" and newest first otherwise. An
     * empty orientation or colour matches every wallpaper.
     */
    public ArrayList<Wallpaper> getWallpapers(String type, String order, String orientation, String color) {
        // A limit of -1 means no limit in SQLite, so every matching row comes back.
        return queryWallpapers(type, orientation, color, order.equals("views") ? "views DESC" : "date DESC", "-1");
    }

    /** The wallpapers opened last, newest first: opening one again re-inserts its row. */
    public ArrayList<Wallpaper> getRecentWallpapers(String orientation, String color, String limit) {
        return queryWallpapers("recent", orientation, color, "rowid DESC", limit);
    }

    private ArrayList<Wallpaper> queryWallpapers(String type, String orientation, String color, String orderBy, String limit) {
        ArrayList<Wallpaper> list = new ArrayList<>();
        // Each filter value is bound twice, once for the empty-string test and once for the match.
        // Example: orientation "" with colour "#1565C0" returns the type's rows in that colour,
        // whatever their orientation. orderBy is joined into the SQL text rather than bound, so it
        // is always one of the fixed clauses passed by the two callers.
        try (Cursor c = getWritableDatabase().rawQuery("SELECT " + WALLPAPER_COLUMNS + " FROM wallpapers WHERE type = ?"
                        + " AND (? = '' OR orientation = ?) AND (? = '' OR color = ?) ORDER BY " + orderBy + " LIMIT ?",
                new String[]{type, orientation, orientation, color, color, limit})) {
            while (c.moveToNext()) {
                list.add(new Wallpaper(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getInt(6), c.getString(7)));
            }
        }
        return list;
    }

    /** Replaces the stored wallpapers of a type with these. */
    public void saveWallpapers(String type, List<Wallpaper> wallpapers) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting first means an empty list clears the type. If an insert throws,
            // endTransaction runs without setTransactionSuccessful, the work rolls back, and the
            // old rows stay.
            db.delete("wallpapers", "type = ?", new String[]{type});
            for (Wallpaper wallpaper : wallpapers) {
                putWallpaper(db, type, wallpaper);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void putWallpaper(SQLiteDatabase db, String type, Wallpaper w) {
        ContentValues values = new ContentValues();
        values.put("id", w.getId());
        values.put("type", type);
        values.put("title", w.getTitle());
        values.put("image", w.getImageUrl());
        values.put("thumb", w.getThumbUrl());
        values.put("orientation", w.getOrientation());
        values.put("color", w.getColor());
        values.put("views", w.getViews());
        values.put("date", w.getDate());
        // CONFLICT_REPLACE deletes the row with the same id and type and inserts a new one with a
        // higher rowid. That is why a reopened wallpaper moves to the top of the recent list, and
        // why a duplicate inside a saved feed keeps its last copy.
        db.insertWithOnConflict("wallpapers", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addRecent(Wallpaper wallpaper) {
        putWallpaper(getWritableDatabase(), "recent", wallpaper);
    }

    public boolean isFavourite(String id) {
        try (Cursor c = getWritableDatabase().rawQuery("SELECT id FROM wallpapers WHERE type = 'fav' AND id = ?", new String[]{id})) {
            // True when at least one fav row has this id.
            return c.moveToFirst();
        }
    }

    public void addFavourite(Wallpaper wallpaper) {
        putWallpaper(getWritableDatabase(), "fav", wallpaper);
    }

    public void removeFavourite(String id) {
        // Only the fav row is removed; a recent or feed row of the same wallpaper stays.
        getWritableDatabase().delete("wallpapers", "type = 'fav' AND id = ?", new String[]{id});
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> list = new ArrayList<>();
        // Sorted by name, so offline the categories come back alphabetically rather than in the
        // server's order.
        try (Cursor c = getWritableDatabase().rawQuery("SELECT id, name, image FROM categories ORDER BY name", null)) {
            while (c.moveToNext()) {
                list.add(new Category(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }

    /** Replaces the stored categories with these. */
    public void saveCategories(List<Category> categories) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("categories", null, null);
            for (Category category : categories) {
                ContentValues values = new ContentValues();
                values.put("id", category.getId());
                values.put("name", category.getName());
                values.put("image", category.getImage());
                // Plain insert does not replace: on a duplicate id SQLiteDatabase.insert returns
                // -1 instead of throwing, so the first category with that id is kept and the
                // transaction still succeeds.
                db.insert("categories", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The favourite GIFs, newest first. */
    public ArrayList<Gif> getGifs() {
        ArrayList<Gif> list = new ArrayList<>();
        try (Cursor c = getWritableDatabase().rawQuery("SELECT id, image, tags FROM gifs ORDER BY rowid DESC", null)) {
            while (c.moveToNext()) {
                list.add(new Gif(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }

    public boolean isFavouriteGif(String id) {
        try (Cursor c = getWritableDatabase().rawQuery("SELECT id FROM gifs WHERE id = ?", new String[]{id})) {
            return c.moveToFirst();
        }
    }

    public void addFavouriteGif(Gif gif) {
        ContentValues values = new ContentValues();
        values.put("id", gif.getId());
        values.put("image", gif.getImage());
        values.put("tags", gif.getTags());
        // Replacing gives a re-liked GIF a new rowid, so getGifs lists it first.
        getWritableDatabase().insertWithOnConflict("gifs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavouriteGif(String id) {
        getWritableDatabase().delete("gifs", "id = ?", new String[]{id});
    }
}
