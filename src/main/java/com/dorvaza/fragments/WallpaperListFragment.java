/*
 * onCreateView builds the screen and picks a GifAdapter or a WallpaperAdapter that wraps this
 * fragment's own lists. It then fills those lists either at once from the database or from the
 * server on an AsyncTask. Both paths end in showList, which hides the progress bar and shows
 * either the list or the empty text. A tap copies the shown list into the AppConstants list that
 * the details screen reads, then starts that screen with the position.
 */
package com.dorvaza.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.adapters.GifAdapter;
import com.dorvaza.adapters.WallpaperAdapter;
import com.dorvaza.hdwallpaper.GIFsDetailsActivity;
import com.dorvaza.hdwallpaper.WallPaperDetailsActivity;
import com.dorvaza.interfaces.OnWallpaperClickListener;
import com.dorvaza.items.Gif;
import com.dorvaza.items.Wallpaper;
import com.dorvaza.utils.AppConstants;
import com.dorvaza.utils.AppHelper;
import com.dorvaza.utils.FavouriteDatabase;
import com.dorvaza.utils.PrefManager;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One list screen, chosen by its arguments: "pos" 0 latest, 1 popular, 2 rated (GIFs), 3 recent
 * (from the database); "cid" a category's wallpapers; "search" a search; "gif" GIFs instead of
 * wallpapers. A tap opens the details of the item.
 */
public class WallpaperListFragment extends Fragment {

    /**
     * Indexed by "pos" to pick the server's order. A missing "pos" reads as 0, so the search and
     * category screens get "latest".
     */
    private static final String[] ORDERS = {"latest", "popular", "rated"};

    private final ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    private final ArrayList<Gif> gifs = new ArrayList<>();
    private RecyclerView list;
    private TextView emptyText;
    private View progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        rootView.findViewById(R.id.layout_colors).setVisibility(View.GONE);
        emptyText = rootView.findViewById(R.id.tv_empty_wall);
        progressBar = rootView.findViewById(R.id.pb_wall);
        list = rootView.findViewById(R.id.rv_wall);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        Bundle args = getArguments();
        // The arguments must be set, as GifTabFactory and SearchWallActivity do.
        final boolean gif = args.getBoolean("gif");
        int pos = args.getInt("pos");
        String orientation = new PrefManager(getActivity()).getOrientation();
        if (gif) {
            list.setAdapter(new GifAdapter(getActivity(), gifs, new OnWallpaperClickListener() {
                @Override
                public void onWallpaperClick(int position) {
                    open(GIFsDetailsActivity.class, AppConstants.arrayListGifs, gifs, position);
                }
            }));
        } else {
            list.setAdapter(new WallpaperAdapter(getActivity(), orientation, wallpapers, new OnWallpaperClickListener() {
                @Override
                public void onWallpaperClick(int position) {
                    open(WallPaperDetailsActivity.class, AppConstants.detailWallpapers, wallpapers, position);
                }
            }));
        }

        if (pos == 3) {
            FavouriteDatabase database = new FavouriteDatabase(getActivity());
            // Read synchronously, so the list is complete before showList runs.
            wallpapers.addAll(database.getRecentWallpapers(orientation, "", "100"));
            database.close();
            showList();
        } else {
            // Only reached with pos 0 to 2, since ORDERS has three entries. An absent "cid" or
            // "search" is passed as an empty string.
            final String url = new AppHelper(getActivity(), null).buildUrl(gif ? "get_gifs" : "get_wallpapers", 0,
                    args.getString("cid", ""), orientation, "", args.getString("search", ""), ORDERS[pos]);
            new AsyncTask<Void, Void, JSONArray>() {
                @Override
                protected JSONArray doInBackground(Void... voids) {
                    try {
                        // getJSONArray throws when the key is missing, which lands in the catch
                        // below.
                        return new JSONObject(AppHelper.fetch(url)).getJSONArray(gif ? "gifs" : "wallpapers");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An empty array makes onPostExecute show the empty text instead of
                        // failing.
                        return new JSONArray();
                    }
                }

                @Override
                protected void onPostExecute(JSONArray array) {
                    try {
                        // A malformed entry stops the loop, but the entries parsed before it are
                        // kept and shown.
                        for (int i = 0; i < array.length(); i++) {
                            if (gif) {
                                gifs.add(Gif.fromJson(array.getJSONObject(i)));
                            } else {
                                wallpapers.add(Wallpaper.fromJson(array.getJSONObject(i)));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showList();
                }
            }.execute();
        }
        return rootView;
    }

    private void showList() {
        progressBar.setVisibility(View.GONE);
        // Each fragment fills only one of the two lists, so checking both covers either mode.
        boolean empty = wallpapers.isEmpty() && gifs.isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        list.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Needed because the items were added to the adapter's list without notifying it.
        list.getAdapter().notifyDataSetChanged();
    }

    /** Hands the whole list to the details screen, which shows the item at "pos". */
    private <T> void open(Class<?> activity, ArrayList<T> shared, ArrayList<T> items, int position) {
        // The list is cleared and refilled on every tap, so the index the details screen reads
        // refers to this screen's list and not one left by another screen.
        shared.clear();
        shared.addAll(items);
        startActivity(new Intent(getActivity(), activity).putExtra("pos", position));
    }
}
