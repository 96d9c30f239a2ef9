package com.ixlerel.dev969750.app1320830;

/**
 * Receives the adapter position of a tapped item.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
