/*
 * CategoriesTask's callback: onStart before the request, then onResponse with its outcome and
 * categories.
 */
package com.dorvaza.interfaces;

import com.dorvaza.items.Category;

import java.util.ArrayList;

public interface OnResponseListener {
    void onStart();

    void onResponse(String success, String errorCode, String msg, ArrayList<Category> categories);
}
