/*
 * Shows a countdown in whole seconds. setStartDuration stores the length and displays it, start
 * builds a fresh one-second CountDownTimer from that length, and each tick rewrites the text. Call
 * setStartDuration before start, because start reads startDuration. Detaching from the window
 * cancels the timer, so a removed view stops ticking and never calls its listener.
 */
package com.bellevan.app.util.mytimer;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left as mm:ss and tells its listener when it reaches zero.
 */
public class CountDownView extends AppCompatTextView {

    private long startDuration;
    private CountDownListener listener;
    private CountDownTimer timer;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartDuration(long millis) {
        startDuration = millis;
        show(millis);
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(startDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (listener != null) listener.onFinishCountDown();
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) timer.cancel();
        super.onDetachedFromWindow();
    }

    private void show(long millis) {
        // Truncates to whole seconds: 125900 ms gives s = 125, shown as 02:05. Minutes are not
        // capped at 59.
        long s = millis / 1000;
        setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
    }
}
