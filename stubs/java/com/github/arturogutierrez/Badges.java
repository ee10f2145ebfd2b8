// Stand-in for the Badges library (com.github.arturogutierrez:badges): keeps the badge count in SharedPreferences.
package com.github.arturogutierrez;

import android.content.Context;

public final class Badges {

    public static final String PREFS = "badges";
    public static final String KEY_COUNT = "count";

    private Badges() {
    }

    /** No launcher here shows badges, so the count is kept where a test or screen can read it. */
    public static void setBadge(Context context, int count) throws BadgesNotSupportedException {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, count).apply();
    }
}
