package com.spring.onevent;

/**
 * Statistics events of group 2_61, handed to StatApi, and the names that events use for the
 * shop resource categories.
 */
public class OnEvent_2_61 extends OnEventGroup {

    private OnEvent_2_61() {
    }

    /**
     * The event name of a shop resource category: 4 filter, 7 sticker, 9 collage, 16 makeup.
     * Any other category is named by its number.
     */
    public static String getCategoryString(int category) {
        switch (category) {
            case 4:
                return "filter";
            case 7:
                return "sticker";
            case 9:
                return "collage";
            case 16:
                return "makeup";
            default:
                return String.valueOf(category);
        }
    }

    /**
     * Same as getCategoryString, for the category id of a shop resource package.
     */
    public static String getCategoryStringById(int categoryId) {
        return getCategoryString(categoryId);
    }

    /**
     * Called when the shop closes. The category names above keep no collage tab state, so there
     * is nothing to reset.
     */
    public static void resetCollageTab() {
    }
}
