/*
 * Reports a tapped grid item by its position, together with a type string.
 */
package com.dorvaza.interfaces;

public interface OnGridItemClickListener {
    void onItemClick(int position, String type);
}
