// Stand-in for MPAndroidChart 2.x's PieChart (com.github.PhilJay:MPAndroidChart): draws the slices with their colours, labels and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;
import java.util.Locale;

/**
 * Paints slices, labels and description onto a plain View with no centre hole, legend, animation
 * or touch; MPAndroidChart's PieChart draws a hole and a legend by default.
 */
public class PieChart extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private PieData data;
    /**
     * Empty by default, where MPAndroidChart 2.x shows "Description" until one is set.
     */
    private String description = "";
    private boolean usePercentValues;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float line = textPaint.getFontSpacing();
        PieDataSet set = data == null ? null : data.getDataSet();
        float total = 0;
        if (set != null) {
            for (Entry e : set.getEntries()) {
                total += e.getVal();
            }
        }
        if (total <= 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float radius = Math.min(getWidth(), getHeight() - line) / 2f - line / 2f;
        float cx = getWidth() / 2f;
        float cy = (getHeight() - line) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = (float) Math.toDegrees(set.getSliceSpace() / radius);
        List<Entry> entries = set.getEntries();
        List<String> labels = data.getXVals();
        float angle = 270f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = e.getVal() / total * 360f;
            if (sweep <= 0) {
                continue;
            }
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, slicePaint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * radius * 0.6f;
            float y = cy + (float) Math.sin(mid) * radius * 0.6f;
            int xIndex = e.getXIndex();
            if (labels != null && xIndex >= 0 && xIndex < labels.size()) {
                canvas.drawText(labels.get(xIndex), x, y, textPaint);
            }
            canvas.drawText(format(e, total), x, y + line, textPaint);
            angle += sweep;
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - line / 2f, getHeight() - line / 3f, textPaint);
    }

    private String format(Entry e, float total) {
        float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
        PieDataSet set = data.getDataSet();
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(value, e, 0, viewPortHandler);
        }
        // Without a formatter this adds a percent sign in percent mode; MPAndroidChart's default
        // formatter gives the bare number, leaving the sign to its PercentFormatter.
        return String.format(Locale.US, usePercentValues ? "%.1f %%" : "%.1f", value);
    }
}
