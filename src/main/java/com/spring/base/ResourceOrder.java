/*
 * Keeps two ordered lists of resource names per type in SharedPreferences, an order list and a
 * purchase list, under separate key families. Each list is stored as one string of names joined by
 * ";". Adding puts a new name at the front and leaves names already present alone. Deleting
 * removes the first match and writes the rest back in their old order. add and delete can also
 * apply the same change to the purchase list of that type, and every call reads the stored string
 * fresh, so that string is the only shared state.
 */
package com.spring.base;

import android.content.Context;
import android.text.TextUtils;

import com.spring.makeup.AppConfig;
import com.spring.util.SharedPreferencesUtil;

public class ResourceOrder {

    /**
     * Separator between names in a stored list; a name that itself contains ";" would come back as
     * several separate entries when the list is read and split.
     */
    public static final String SPLITE_SIGN = ";";

    /**
     * Builds the order-list key, so each type keeps an independent list; type 3 gives the key
     * ending in "_category_3".
     */
    private static String getSpkey (int type) {
        return "sp_resourceorder_180320_category_" + type;
    }

    /**
     * Removes resourceName from the order list of type; if the list is empty or lacks the name
     * nothing is written. Example: stored "a;b;c", deleting "b" writes "a;c", and deleting the
     * only entry writes an empty string. With the flag set, the name is also removed from the
     * purchase list whether or not it was in the order list.
     */
    public static void delete (boolean addIntoPurchaseList, int type, String resourceName) {
        String spKey = getSpkey(type);
        Context context = AppConfig.getInstance().appContext;
        String resourceOrderStr = (String) SharedPreferencesUtil.get(context, spKey, "");
        String[] resourceOrderArr;
        if (!TextUtils.isEmpty(resourceOrderStr)) {
            resourceOrderArr = resourceOrderStr.split(SPLITE_SIGN);
            if (resourceOrderArr != null && resourceOrderArr.length != 0) {
                int index = findIndexOf(resourceOrderArr, resourceName);
                // Only the first match is dropped; add never stores a name twice, so there is at
                // most one.
                if (index != -1) {
                    // Rebuild the list without the removed entry, keeping the order
                    String resourceOrderTmp = "";
                    for (int i = 0; i < resourceOrderArr.length; i++) {
                        if (i != index) {
                            resourceOrderTmp = resourceOrderTmp.isEmpty() ? resourceOrderArr[i]
                                    : resourceOrderTmp + SPLITE_SIGN + resourceOrderArr[i];
                        }
                    }
                    SharedPreferencesUtil.put(context, spKey, resourceOrderTmp);
                }
            }
        }
        if (addIntoPurchaseList) {
            deleteFromPurchaseList(type, resourceName);
        }
    }

    public static void add (boolean addIntoPurchaseList, int type, String resourceName) {
        // Null or empty names are rejected before anything is read or written.
        if (TextUtils.isEmpty(resourceName)) return;
        String spKey = getSpkey(type);
        Context context = AppConfig.getInstance().appContext;
        String resourceOrderStr = (String) SharedPreferencesUtil.get(context, spKey, "");
        String[] resourceOrderArr;
        if (!TextUtils.isEmpty(resourceOrderStr)) {
            resourceOrderArr = resourceOrderStr.split(SPLITE_SIGN);
            // A stored value made only of separators, such as ";;", splits into an empty array, so
            // the new name simply replaces it.
            if (resourceOrderArr == null || resourceOrderArr.length == 0) {
                resourceOrderStr = resourceName;
            } else {
                int index = findIndexOf(resourceOrderArr, resourceName);
                // A name already present keeps its position and the unchanged string is still
                // written back. Example: "b;c" plus "a" gives "a;b;c"; adding "b" then leaves
                // "a;b;c".
                if (index == -1) {
                    // Not exist, put it in front
                    resourceOrderStr = resourceName + SPLITE_SIGN + resourceOrderStr;
                }
            }
        } else {
            resourceOrderStr = resourceName;
        }
        SharedPreferencesUtil.put(context, spKey, resourceOrderStr);
        // The purchase list is updated only after the order list has been written.
        if (addIntoPurchaseList) {
            addIntoPurchaseList(type, resourceName);
        }
    }

    /**
     * Returns the names in stored order, newest addition first, or null when nothing is stored, so
     * callers must check for null rather than for an empty array.
     */
    public static String[] getSequenceResourceUnique (int type) {
        String spKey = getSpkey(type);
        Context context = AppConfig.getInstance().appContext;
        String resourceOrderStr = (String) SharedPreferencesUtil.get(context, spKey, "");
        String[] resourceOrderArr;
        if (!TextUtils.isEmpty(resourceOrderStr)) {
            resourceOrderArr = resourceOrderStr.split(SPLITE_SIGN);
            if (resourceOrderArr == null || resourceOrderArr.length == 0) {
                return null;
            }
            return resourceOrderArr;
        }
        return null;
    }

    /**
     * Linear scan with equals that returns the first matching position or -1; resourceName must be
     * non-null because equals is called on it.
     */
    private static int findIndexOf (String[] resourceOrderArr, String resourceName) {
        int index = 0;
        for (String s : resourceOrderArr) {
            if (resourceName.equals(s)) {
                return index;
            }
            index++;
        }
        return -1;
    }


    // Purchase list
    public static boolean containsInPurchaseList (int category, String resourceName) {
        Context context = AppConfig.getInstance().appContext;
        String resourceOrderStr = (String) SharedPreferencesUtil.get(context, getPurchaseListSpkey(category), "");
        String[] resourceOrderArr = resourceOrderStr.split(SPLITE_SIGN);
        int index = findIndexOf(resourceOrderArr, resourceName);
        return index != -1;
    }

    /**
     * Purchase-list key, distinct from the order-list key so the two lists never share storage.
     */
    private static String getPurchaseListSpkey (int type) {
        return "sp_resourcepurchaselist_180423_category_" + type;
    }

    /**
     * Same removal rule as delete, applied to the purchase list only; an absent name leaves the
     * stored value untouched.
     */
    public static void deleteFromPurchaseList (int category, String resourceName) {
        Context context = AppConfig.getInstance().appContext;
        String resourceOrderStr = (String) SharedPreferencesUtil.get(context, getPurchaseListSpkey(category), "");
        String[] resourceOrderArr;
        if (!TextUtils.isEmpty(resourceOrderStr)) {
            resourceOrderArr = resourceOrderStr.split(SPLITE_SIGN);
            if (resourceOrderArr != null && resourceOrderArr.length != 0) {
                int index = findIndexOf(resourceOrderArr, resourceName);
                if (index != -1) {
                    // Rebuild the list without the removed entry, keeping the order
                    String resourceOrderTmp = "";
                    for (int i = 0; i < resourceOrderArr.length; i++) {
                        if (i != index) {
                            resourceOrderTmp = resourceOrderTmp.isEmpty() ? resourceOrderArr[i]
                                    : resourceOrderTmp + SPLITE_SIGN + resourceOrderArr[i];
                        }
                    }
                    SharedPreferencesUtil.put(context, getPurchaseListSpkey(category), resourceOrderTmp);
                }
            }
        }
    }

    /**
     * Same front-insertion and no-duplicate rule as add, applied to the purchase list only; add
     * calls this when its flag is set.
     */
    public static void addIntoPurchaseList (int category, String resourceName) {
        Context context = AppConfig.getInstance().appContext;
        String resourceOrderStr = (String) SharedPreferencesUtil.get(context, getPurchaseListSpkey(category), "");
        String[] resourceOrderArr;
        if (!TextUtils.isEmpty(resourceOrderStr)) {
            resourceOrderArr = resourceOrderStr.split(SPLITE_SIGN);
            if (resourceOrderArr == null || resourceOrderArr.length == 0) {
                resourceOrderStr = resourceName;
            } else {
                int index = findIndexOf(resourceOrderArr, resourceName);
                if (index == -1) {
                    // Not exist, put it in front
                    resourceOrderStr = resourceName + SPLITE_SIGN + resourceOrderStr;
                }
            }
        } else {
            resourceOrderStr = resourceName;
        }
        SharedPreferencesUtil.put(context, getPurchaseListSpkey(category), resourceOrderStr);
    }
}
