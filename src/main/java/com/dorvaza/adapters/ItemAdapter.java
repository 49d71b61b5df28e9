/*
 * Subclasses supply an item's id, text and image, and this class inflates layout_item cells, loads
 * images through Picasso and hands taps to the listener. allItems is always the caller's list and
 * is what the filter searches, while items is what gets bound and counted and is swapped by
 * publishResults. Positions passed to the listener and to getID both index items.
 */
package com.dorvaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dorvaza.interfaces.OnWallpaperClickListener;
import com.dorvaza.utils.AppHelper;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The list adapters' common part: an image and a text per item, a tap reported with the item's
 * position in the shown list, and a filter on the text. It shows the caller's list itself until a
 * filter narrows it, so a caller's changes show after notifyDataSetChanged.
 */
abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.Holder> implements Filterable {

    private final Context context;
    private final ArrayList<T> allItems;
    /**
     * Starts as the same object as allItems; after a non-empty filter it is a new list.
     */
    private ArrayList<T> items;
    private final OnWallpaperClickListener listener;

    ItemAdapter(Context context, ArrayList<T> items, OnWallpaperClickListener listener) {
        this.context = context;
        this.allItems = items;
        this.items = items;
        this.listener = listener;
    }

    abstract String getId(T item);

    abstract String getText(T item);

    abstract String getImage(T item);

    /** The id of the item at a position of the shown, possibly filtered, list. */
    public String getID(int position) {
        return getId(items.get(position));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item, parent, false);
        // Rows that scroll sideways get cells of a fixed width; grids and lists fill their columns.
        if (((RecyclerView) parent).getLayoutManager().canScrollHorizontally()) {
            // 130 dp converted to pixels, so at density 3.0 a cell is 390 pixels wide.
            view.getLayoutParams().width = (int) (130 * context.getResources().getDisplayMetrics().density);
        }
        final Holder holder = new Holder(view);
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays current after items above the
                    // cell have moved.
                    listener.onWallpaperClick(holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T item = items.get(position);
        holder.text.setText(getText(item));
        // Picasso shows the placeholder until the image arrives, and a recycled cell's earlier
        // request is replaced by this one.
        Picasso.get().load(AppHelper.getImageUrl(getImage(item), "")).placeholder(R.drawable.placeholder_wall).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lower-casing both sides with Locale.ROOT matches case-blind in the same way on
                // every device locale, so "Sky" finds "Blue sky".
                String query = constraint.toString().toLowerCase(Locale.ROOT);
                ArrayList<T> found = new ArrayList<>();
                for (T item : allItems) {
                    if (getText(item).toLowerCase(Locale.ROOT).contains(query)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                // An empty query returns allItems itself, so clearing the search reconnects the
                // adapter to the caller's live list. A non-empty query returns a snapshot that
                // later changes by the caller do not reach.
                results.values = query.isEmpty() ? allItems : found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the main thread, so swapping the list cannot interleave with
                // binding.
                items = (ArrayList<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_item);
            text = view.findViewById(R.id.tv_item);
        }
    }
}
