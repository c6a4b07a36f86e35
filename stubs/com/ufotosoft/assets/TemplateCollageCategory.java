// Stand-in for the maker's collage template helper: the number of photos a collage title names.
package com.ufotosoft.assets;

public class TemplateCollageCategory {

    /**
     * The first whole number in the title ("4 photos" gives 4), or 0 when it names none.
     */
    public static int getCellCountFromTitle(String title) {
        if (title == null) {
            return 0;
        }
        int i = 0;
        while (i < title.length() && !Character.isDigit(title.charAt(i))) {
            i++;
        }
        int count = 0;
        while (i < title.length() && Character.isDigit(title.charAt(i)) && count < 1000) {
            count = count * 10 + (title.charAt(i) - '0');
            i++;
        }
        return count;
    }
}
