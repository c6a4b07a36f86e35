package com.spring.beautycontest;

/**
 * Click on an item of a contest list. The first argument is the kind of view clicked (an Integer
 * view type), not a View.
 */
public interface OnItemClickListener {
    void onItemClick(Object viewType, int position);
}
