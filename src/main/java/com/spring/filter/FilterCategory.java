/*
 * Builds a pack's filters in the constructor, one Filter per folder name from listFilterFolders,
 * so every filter's files are read when the pack is created. The order comes from the "filters"
 * array of config.json when it has one. Otherwise it comes from the sorted folder listing, on disk
 * or in the assets.
 */
package com.spring.filter;

import android.content.Context;


import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A filter pack: a folder holding config.json ("filters": the folder
 * names of its filters in list order) and one folder per filter. Without a config.json the filter
 * folders are taken in name order. Two categories are equal when they have the same folder.
 */
public class FilterCategory {
    private final String mPath;
    private final List<Filter> mFilters = new ArrayList<>();

    public FilterCategory(Context context, String path) {
        mPath = path;
        for (String folder : listFilterFolders(context, path)) {
            mFilters.add(new Filter(context, path + "/" + folder));
        }
    }

    private static List<String> listFilterFolders(Context context, String path) {
        List<String> folders = new ArrayList<>();
        JSONObject config = Filter.readJson(context, path + "/config.json");
        // A config.json without a "filters" array counts as no config and falls through to the
        // listing.
        JSONArray order = config != null ? config.optJSONArray("filters") : null;
        if (order != null) {
            for (int i = 0; i < order.length(); i++) {
                folders.add(order.optString(i));
            }
            return folders;
        }
        String[] names = null;
        if (path.startsWith("/")) {
            File[] files = new File(path).listFiles();
            if (files != null) {
                names = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    // Plain files are set to null, which keeps the array length for the sort; the
                    // loop below then drops them.
                    names[i] = files[i].isDirectory() ? files[i].getName() : null;
                }
            }
        } else {
            try {
                names = context.getAssets().list(path);
            } catch (java.io.IOException e) {
                names = null;
            }
        }
        if (names != null) {
            // String.valueOf turns null into "null", so the comparator does not throw on the null
            // entries.
            Arrays.sort(names, new java.util.Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return String.valueOf(a).compareTo(String.valueOf(b));
                }
            });
            for (String n : names) {
                // Asset listings do not tell folders from files, so any name with a dot, such as
                // config.json, is skipped. A folder whose name has a dot is skipped too.
                if (n != null && !n.contains(".")) {
                    folders.add(n);
                }
            }
        }
        return folders;
    }

    public String getPath() {
        return mPath;
    }

    public List<Filter> getFilters() {
        return mFilters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilterCategory)) {
            return false;
        }
        return mPath.equals(((FilterCategory) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }
}
