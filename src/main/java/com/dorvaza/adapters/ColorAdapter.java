/*
 * Shows each colour string of the list as a square swatch and keeps one selected index.
 * getSelectedColor maps that index back to its string, and setSelected rebinds every swatch so the
 * fade follows the new choice.
 */
package com.dorvaza.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A swatch per colour; the selected one is drawn opaque, the others faded.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<String> colors;
    /**
     * -1 means nothing is selected, and setSelected(-1) clears the choice.
     */
    private int selected = -1;

    public ColorAdapter(Context context, ArrayList<String> colors) {
        this.context = context;
        this.colors = colors;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /** The selected colour, or "" for none. */
    public String getSelectedColor() {
        return selected < 0 ? "" : colors.get(selected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 40 dp converted to pixels, so a density of 2.0 gives 80-pixel squares.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        View swatch = new View(context);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // one without the leading "#".
        holder.itemView.setBackgroundColor(Color.parseColor(colors.get(position)));
        holder.itemView.setAlpha(position == selected ? 1f : 0.3f);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
