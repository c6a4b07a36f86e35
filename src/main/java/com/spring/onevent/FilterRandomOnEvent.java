package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how many times in a row the random filter (shuffle) button is clicked. The run ends
 * with a click on any other button or with a pause; then the count is sent as event
 * "filter_random_click_times" with parameter "times", and counting starts again. A run of no
 * clicks sends nothing.
 */
public class FilterRandomOnEvent {

    private int mRandomClickCount = 0;

    public void onClickRandomButton() {
        mRandomClickCount++;
    }

    public void onClickOtherButtonOrPause(Context context) {
        if (mRandomClickCount == 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("times", String.valueOf(mRandomClickCount));
        mRandomClickCount = 0;
        StatApi.onEvent(context, "filter_random_click_times", map);
    }
}
