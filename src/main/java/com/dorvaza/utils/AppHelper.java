/*
 * Bundles the helpers that the screens share around one Context and one grid-click listener: a
 * connectivity check, building and fetching server requests, dialogs, snackbars, screen width,
 * image addresses and banner ads. buildUrl produces the address that fetch downloads as one UTF-8
 * string. Both take the server root from AppConstants.SERVER_URL, which the tests repoint before
 * each run.
 */
package com.dorvaza.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.dorvaza.interfaces.OnGridItemClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import ads.BannerAd;

/**
 * Network, dialog and click helpers shared by the screens.
 */
public class AppHelper {

    /** Query keys of buildUrl's values after the page, in order. */
    private static final String[] KEYS = {"cat_id", "orientation", "color", "search", "order"};

    private final Context context;
    private final OnGridItemClickListener listener;

    public AppHelper(Context context, OnGridItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, as the tests arrange with
        // goOffline, so that case reads as offline.
        return info != null && info.isConnected();
    }

    /**
     * The request for a server method; empty values are left out.
     */
    public String buildUrl(String method, int page, String... values) {
        // Only the optional values are URL-encoded. Example: buildUrl("latest", 2, "", "portrait")
        // skips the empty cat_id and yields SERVER_URL +
        // "?method=latest&page=2&orientation=portrait".
        StringBuilder url = new StringBuilder(AppConstants.SERVER_URL).append("?method=").append(method).append("&page=").append(page);
        for (int i = 0; i < values.length; i++) {
            if (!values[i].isEmpty()) {
                // Values are keyed by position, so a caller passes "" to skip a key and keep the
                // later ones in place. A sixth or later value gets the key "p" plus its index,
                // such as p5. Every value must be non-null, because isEmpty is called on it.
                url.append('&').append(i < KEYS.length ? KEYS[i] : "p" + i).append('=')
                        .append(URLEncoder.encode(values[i], StandardCharsets.UTF_8));
            }
        }
        return url.toString();
    }

    public static String fetch(String url) throws IOException {
        // Blocks until the whole body is read, so it belongs off the main thread. The stream is
        // closed even when reading throws, and the IOException reaches the caller.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public void openItem(int position, String type) {
        listener.onItemClick(position, type);
    }

    public void showErrorDialog(String title, String message) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showMessage(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A server image path as a full address. The server serves one picture for every screen, so
     * the asking screen's type doesn't change it.
     */
    public static String getImageUrl(String url, String type) {
        return AppConstants.SERVER_URL + url;
    }

    public void loadBannerAd(LinearLayout layout) {
        layout.addView(new BannerAd(context));
    }
}
