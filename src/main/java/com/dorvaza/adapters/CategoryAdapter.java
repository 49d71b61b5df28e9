/*
 * Binds Category items into the shared cell through ItemAdapter, which takes each item's id, name
 * and image from the three overrides below.
 */
package com.dorvaza.adapters;

import android.content.Context;

import com.dorvaza.items.Category;

import java.util.ArrayList;

/**
 * Categories by name and image, filtered by name. Taps are taken by the caller's touch helper.
 */
public class CategoryAdapter extends ItemAdapter<Category> {

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        // Passing no listener leaves ItemAdapter's cells without a click handler.
        super(context, categories, null);
    }

    @Override
    String getId(Category item) {
        return item.getId();
    }

    @Override
    String getText(Category item) {
        return item.getName();
    }

    @Override
    String getImage(Category item) {
        return item.getImage();
    }
}
