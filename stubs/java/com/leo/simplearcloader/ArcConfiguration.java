// Stand-in for SimpleArcLoader's ArcConfiguration (com.leo.simplearcloader): the loader's colour and text.
package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Color;

public class ArcConfiguration {

    private final int color = Color.rgb(33, 150, 243);
    private final String text = "Loading...";

    public ArcConfiguration(Context context) {
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
