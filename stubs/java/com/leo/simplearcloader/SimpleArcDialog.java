// Stand-in for SimpleArcLoader's SimpleArcDialog (com.leo.simplearcloader): a Dialog showing a spinning loader and its text.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a platform ProgressBar tinted with the configured colour above its text, in place of
 * SimpleArcLoader's own arc animation.
 */
public class SimpleArcDialog extends Dialog {

    private ArcConfiguration configuration;

    public SimpleArcDialog(Context context) {
        super(context);
        configuration = new ArcConfiguration(context);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar loader = new ProgressBar(getContext());
        loader.setIndeterminate(true);
        loader.setIndeterminateTintList(ColorStateList.valueOf(configuration.getColor()));
        layout.addView(loader);
        TextView text = new TextView(getContext());
        text.setText(configuration.getText());
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        setContentView(layout);
    }
}
