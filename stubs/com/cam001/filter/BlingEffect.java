// Stand-in for the maker's sparkle effect of the GL renderer: it only holds the settings the app
// sets (number of stars, whether a save also writes the sparkle mask).
package com.cam001.filter;

public class BlingEffect {
    public static int STAR_NUM = 30;
    public static boolean SAVE_MASK = false;
}
