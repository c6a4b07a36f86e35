// Stands in for the maker's watermark library: the fixed list of watermarks (plain placeholder
// images). Index 0 is "no watermark".
package com.ufotosoft.watermark;

import com.ufotosoft.R;

import java.util.ArrayList;
import java.util.List;

public class WatermarkFactory {

    /**
     * A new list on every call, always in the same order.
     */
    public static List<Watermark> createWatermarkList() {
        List<Watermark> list = new ArrayList<>();
        list.add(new Watermark(R.drawable.watermark_thumb_none, 0));
        list.add(new Watermark(R.drawable.watermark_1, R.drawable.watermark_1));
        list.add(new Watermark(R.drawable.watermark_2, R.drawable.watermark_2));
        list.add(new Watermark(R.drawable.watermark_3, R.drawable.watermark_3));
        return list;
    }
}
