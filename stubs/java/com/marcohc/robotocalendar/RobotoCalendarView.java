// Stand-in for RobotoCalendarView (com.marcohc.robotocalendar): a month view with arrows, a selectable day and circle-marked days.
package com.marcohc.robotocalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Builds its header with text Buttons, a weekday row and a 6×7 day grid in code, where the library
 * inflates its own layout with image arrows.
 */
public class RobotoCalendarView extends LinearLayout {

    public interface RobotoCalendarListener {
        void onDayClick(Date date);

        void onDayLongClick(Date date);

        void onRightButtonClick();

        void onLeftButtonClick();
    }

    private static final int MARK_COLOR = Color.rgb(33, 150, 243);
    private static final int SELECTED_COLOR = Color.rgb(200, 200, 200);

    private final TextView title;
    private final TextView[] weekDayLabels = new TextView[7];
    private final TextView[] cells = new TextView[42];
    private final int[] cellDays = new int[42];
    private final Calendar shown = Calendar.getInstance();
    private final Set<String> marked = new HashSet<>();
    private final SimpleDateFormat dayKey = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private String selected;
    private RobotoCalendarListener listener;

    public RobotoCalendarView(Context context) {
        this(context, null);
    }

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        Button left = new Button(context);
        left.setText("<");
        left.setOnClickListener(v -> {
            changeMonth(-1);
            if (listener != null) {
                listener.onLeftButtonClick();
            }
        });
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        Button right = new Button(context);
        right.setText(">");
        right.setOnClickListener(v -> {
            changeMonth(1);
            if (listener != null) {
                listener.onRightButtonClick();
            }
        });
        header.addView(left);
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(right);
        addView(header);

        LinearLayout weekDays = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            weekDayLabels[i] = new TextView(context);
            weekDayLabels[i].setGravity(Gravity.CENTER);
            weekDays.addView(weekDayLabels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);
        setShortWeekDays(false);

        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final int index = row * 7 + col;
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.BLACK);
                cell.setOnClickListener(v -> {
                    if (cellDays[index] > 0) {
                        Date date = dateOf(cellDays[index]);
                        selected = dayKey.format(date);
                        refresh();
                        if (listener != null) {
                            listener.onDayClick(date);
                        }
                    }
                });
                cell.setOnLongClickListener(v -> {
                    if (cellDays[index] > 0 && listener != null) {
                        listener.onDayLongClick(dateOf(cellDays[index]));
                    }
                    return cellDays[index] > 0;
                });
                cells[index] = cell;
                week.addView(cell, new LayoutParams(0, rowHeight, 1));
            }
            addView(week);
        }
        setDate(new Date());
    }

    public void setRobotoCalendarListener(RobotoCalendarListener listener) {
        this.listener = listener;
    }

    /** Short: one letter a day; else the three-letter names. */
    public void setShortWeekDays(boolean shortWeekDays) {
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            String name = names[Calendar.SUNDAY + i];
            weekDayLabels[i].setText(shortWeekDays ? name.substring(0, 1) : name);
        }
    }

    public void showDateTitle(boolean show) {
        title.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /** Shows the month that holds date. */
    public void setDate(Date date) {
        shown.setTime(date);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    public void clearSelectedDay() {
        selected = null;
        refresh();
    }

    /** Marks the day of date with a circle. */
    public void markCircleImage1(Date date) {
        marked.add(dayKey.format(date));
        refresh();
    }

    private Date dateOf(int day) {
        Calendar c = (Calendar) shown.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    private void changeMonth(int delta) {
        shown.add(Calendar.MONTH, delta);
        refresh();
    }

    private void refresh() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shown.getTime()));
        int offset = shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            int day = i - offset + 1;
            cellDays[i] = day >= 1 && day <= days ? day : 0;
            TextView cell = cells[i];
            cell.setText(cellDays[i] > 0 ? String.valueOf(day) : "");
            String key = cellDays[i] > 0 ? dayKey.format(dateOf(day)) : null;
            cell.setBackground(key != null && key.equals(selected) ? circle(SELECTED_COLOR, 0) : null);
            cell.setCompoundDrawables(null, null, null, key != null && marked.contains(key) ? circle(MARK_COLOR, 8) : null);
        }
    }

    /** A filled circle; size 0 means as big as the view it backs. */
    private ShapeDrawable circle(int color, int sizeDp) {
        ShapeDrawable d = new ShapeDrawable(new OvalShape());
        d.getPaint().setColor(color);
        int size = (int) (sizeDp * getResources().getDisplayMetrics().density);
        d.setIntrinsicWidth(size);
        d.setIntrinsicHeight(size);
        d.setBounds(0, 0, size, size);
        return d;
    }
}
