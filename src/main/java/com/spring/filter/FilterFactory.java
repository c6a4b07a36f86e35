package com.spring.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.spring.makeup.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The filters the app has: the shipped packs listed in assets/filters/categories.json, then the
 * packs downloaded from the shop (folders under files/shop/4). The list the user sees is the
 * favourites first, then every filter of every pack, so a filter index below
 * getFavoriteFilters().size() is a favourite. save() keeps the pack list (packs removed from it
 * stay removed) and the favourites.
 */
public class FilterFactory {
    private static final String PREF_NAME = "filter_factory";
    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_FAVORITES = "favorites";
    private static final String SPLIT = ";";
    /** Where downloaded filter packs are unpacked, under the app's files folder. */
    public static final String DOWNLOAD_DIR = "shop/4";

    private static List<FilterCategory> sCategories;
    private static List<Filter> sFilters;
    private static List<Filter> sFavorites;
    private static final Set<String> sKnownPaths = new HashSet<>();
    /** The app context the lists were read with; another context (a new process) reads them again. */
    private static Context sLoadedContext;
    /** The app context in which the share lock was opened, or null while it is shut. */
    private static Context sShareLockContext;

    private static Context context() {
        return AppConfig.getInstance().appContext;
    }

    private static synchronized void ensureLoaded() {
        Context context = context();
        if (sCategories != null && sLoadedContext == context) {
            refreshDownloaded();
            return;
        }
        sLoadedContext = context;
        sCategories = new ArrayList<>();
        sFilters = new ArrayList<>();
        sFavorites = new ArrayList<>();
        sKnownPaths.clear();
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        List<String> paths = new ArrayList<>();
        String stored = sp.getString(KEY_CATEGORIES, null);
        if (stored != null) {
            if (!stored.isEmpty()) {
                paths.addAll(Arrays.asList(stored.split(SPLIT)));
            }
        } else {
            String text = Filter.readText(context, "filters/categories.json");
            if (text != null) {
                try {
                    JSONArray names = new JSONArray(text);
                    for (int i = 0; i < names.length(); i++) {
                        paths.add("filters/" + names.getString(i));
                    }
                } catch (JSONException e) {
                    paths.clear();
                }
            }
        }
        for (String path : paths) {
            addCategory(new FilterCategory(context, path));
        }
        refreshDownloaded();
        String favorites = sp.getString(KEY_FAVORITES, "");
        if (!TextUtils.isEmpty(favorites)) {
            for (String path : favorites.split(SPLIT)) {
                Filter filter = new Filter(context, path);
                if (sFilters.contains(filter) && !sFavorites.contains(filter)) {
                    sFavorites.add(filter);
                }
            }
        }
    }

    private static void addCategory(FilterCategory category) {
        sKnownPaths.add(category.getPath());
        sCategories.add(category);
        sFilters.addAll(category.getFilters());
    }

    /**
     * Adds downloaded packs not seen before, in name order, after the others.
     */
    private static void refreshDownloaded() {
        File[] dirs = new File(context().getFilesDir(), DOWNLOAD_DIR).listFiles();
        if (dirs == null) {
            return;
        }
        Arrays.sort(dirs);
        for (File dir : dirs) {
            if (dir.isDirectory() && !sKnownPaths.contains(dir.getAbsolutePath())) {
                FilterCategory category = new FilterCategory(context(), dir.getAbsolutePath());
                if (!category.getFilters().isEmpty()) {
                    addCategory(category);
                }
            }
        }
    }

    public static List<FilterCategory> getCategory() {
        ensureLoaded();
        return sCategories;
    }

    public static List<Filter> getFilters() {
        ensureLoaded();
        return sFilters;
    }

    public static List<Filter> getFavoriteFilters() {
        ensureLoaded();
        return sFavorites;
    }

    public static int getFiltersCountWithFavoriteAndNormal() {
        ensureLoaded();
        return sFavorites.size() + sFilters.size();
    }

    /**
     * The filter at a list index (favourites first), or null outside the list.
     */
    public static Filter getFilter(int index) {
        ensureLoaded();
        if (index < 0) {
            return null;
        }
        if (index < sFavorites.size()) {
            return sFavorites.get(index);
        }
        index -= sFavorites.size();
        return index < sFilters.size() ? sFilters.get(index) : null;
    }

    /**
     * The list index of a filter in the packs (after the favourites), or -1.
     */
    public static int getFilterIndex(Filter filter) {
        ensureLoaded();
        int index = sFilters.indexOf(filter);
        return index < 0 ? -1 : sFavorites.size() + index;
    }

    public static FilterCategory getCategoryByPath(String path) {
        ensureLoaded();
        for (FilterCategory category : sCategories) {
            if (category.getPath().equals(path)) {
                return category;
            }
        }
        return null;
    }

    /**
     * The pack a filter belongs to, or null.
     */
    public static FilterCategory getCategoryOf(Filter filter) {
        ensureLoaded();
        for (FilterCategory category : sCategories) {
            if (category.getFilters().contains(filter)) {
                return category;
            }
        }
        return null;
    }

    /**
     * Adds a filter to the favourites; false when it is one already.
     */
    public static boolean addFavorite(Filter filter) {
        ensureLoaded();
        if (filter == null || sFavorites.contains(filter)) {
            return false;
        }
        sFavorites.add(filter);
        save();
        return true;
    }

    /**
     * Opens the share lock: filters of type 1 become usable.
     */
    public static void openShareLock() {
        sShareLockContext = context();
    }

    public static boolean isShareLockOpened() {
        return sShareLockContext != null && sShareLockContext == context();
    }

    public static synchronized void save() {
        ensureLoaded();
        StringBuilder categories = new StringBuilder();
        for (FilterCategory category : sCategories) {
            if (categories.length() > 0) {
                categories.append(SPLIT);
            }
            categories.append(category.getPath());
        }
        StringBuilder favorites = new StringBuilder();
        for (Filter filter : sFavorites) {
            if (favorites.length() > 0) {
                favorites.append(SPLIT);
            }
            favorites.append(filter.getPath());
        }
        context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CATEGORIES, categories.toString())
                .putString(KEY_FAVORITES, favorites.toString())
                .apply();
    }
}
