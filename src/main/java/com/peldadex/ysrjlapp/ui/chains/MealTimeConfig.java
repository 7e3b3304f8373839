package com.peldadex.ysrjlapp.ui.chains;

import java.util.HashMap;
import java.util.Map;

/**
 * Default meal times from the server (meal id -> "HH:mm"), used when a meal has no time of its own.
 */
public class MealTimeConfig {

    private static final Map<String, String> config = new HashMap<>();

    /** Replaces the whole table; null clears it. */
    public static void setConfig(Map<String, String> map) {
        config.clear();
        if (map != null) {
            config.putAll(map);
        }
    }

    /** The meal's default time as "HH:mm"; "12:00" when the server named none for this meal. */
    public static String getMealDefaultTime(String mealId) {
        String time = config.get(mealId);
        return time == null ? "12:00" : time;
    }
}
