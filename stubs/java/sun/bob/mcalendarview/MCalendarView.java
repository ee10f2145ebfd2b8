// Stand-in for mCalendarView's MCalendarView (sun.bob:mcalendarview): a month grid that draws the marked days in their style and colour.
package sun.bob.mcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Observer;

import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthChangeListener;
import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

/**
 * The month changes only through the two header buttons. The library's calendar is a ViewPager
 * instead, so its months change by swiping.
 */
public class MCalendarView extends LinearLayout {

    /** Mark styles; any other value fills the day's background. */
    private static final int STYLE_BACKGROUND = 1;
    private static final int STYLE_DOT = 2;
    private static final int STYLE_LEFT_BAR = 3;
    private static final int STYLE_RIGHT_BAR = 4;
    private static final int STYLE_TEXT = 5;

    private final TextView title;
    private final DayCell[] cells = new DayCell[42];
    private final Calendar shown = Calendar.getInstance();
    private final Observer observer = (o, arg) -> refresh();
    private int markStyle = STYLE_BACKGROUND;
    private int markColor = Color.rgb(33, 150, 243);
    private OnMonthChangeListener monthChangeListener;
    private OnDateClickListener dateClickListener;

    public MCalendarView(Context context) {
        this(context, null);
    }

    public MCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> changeMonth(-1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> changeMonth(1));
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(next);
        addView(header);

        LinearLayout weekDays = new LinearLayout(context);
        for (String name : new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            weekDays.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);

        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final DayCell cell = new DayCell(context);
                cell.setOnClickListener(v -> {
                    if (cell.day > 0 && dateClickListener != null) {
                        dateClickListener.onDateClick(cell, new DateData(year(), month(), cell.day));
                    }
                });
                cells[row * 7 + col] = cell;
                week.addView(cell, new LayoutParams(0, rowHeight, 1));
            }
            addView(week);
        }
        refresh();
    }

    public MCalendarView hasTitle(boolean hasTitle) {
        title.setVisibility(hasTitle ? VISIBLE : INVISIBLE);
        return this;
    }

    public MCalendarView setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
        return this;
    }

    public MCalendarView setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
        return this;
    }

    /** The style and colour that the next markDate calls use. */
    public MCalendarView setMarkedStyle(int style, int color) {
        markStyle = style;
        markColor = color;
        return this;
    }

    public MCalendarView markDate(int year, int month, int day) {
        DateData date = new DateData(year, month, day);
        date.setMarkStyle(markStyle, markColor);
        MarkedDates.getInstance().add(date);
        return this;
    }

    public MarkedDates getMarkedDates() {
        return MarkedDates.getInstance();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MarkedDates.getInstance().addObserver(observer);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        MarkedDates.getInstance().deleteObserver(observer);
        super.onDetachedFromWindow();
    }

    private int year() {
        return shown.get(Calendar.YEAR);
    }

    private int month() {
        return shown.get(Calendar.MONTH) + 1;
    }

    private void changeMonth(int delta) {
        shown.add(Calendar.MONTH, delta);
        refresh();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year(), month());
        }
    }

    private void refresh() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shown.getTime()));
        int offset = shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            int day = i - offset + 1;
            DayCell cell = cells[i];
            cell.day = day >= 1 && day <= days ? day : 0;
            cell.setText(cell.day > 0 ? String.valueOf(day) : "");
            cell.setMark(cell.day > 0 ? MarkedDates.getInstance().check(year(), month(), day) : null);
        }
    }

    /** One day of the grid; draws its mark under the number. */
    private static class DayCell extends TextView {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int day;
        DateData mark;

        DayCell(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        void setMark(DateData mark) {
            this.mark = mark;
            int textColor = Color.BLACK;
            if (mark != null && mark.getMarkStyle() == STYLE_TEXT) {
                textColor = mark.getMarkColor();
            } else if (mark != null && isFilled(mark.getMarkStyle())) {
                int c = mark.getMarkColor();
                boolean dark = Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 < 140000;
                textColor = dark ? Color.WHITE : Color.BLACK;
            }
            setTextColor(textColor);
            invalidate();
        }

        private static boolean isFilled(int style) {
            return style != STYLE_DOT && style != STYLE_LEFT_BAR && style != STYLE_RIGHT_BAR && style != STYLE_TEXT;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mark != null) {
                paint.setColor(mark.getMarkColor());
                float w = getWidth();
                float h = getHeight();
                float bar = w / 10f;
                int style = mark.getMarkStyle();
                if (style == STYLE_DOT) {
                    canvas.drawCircle(w / 2f, h - bar, bar / 2f, paint);
                } else if (style == STYLE_LEFT_BAR) {
                    canvas.drawRect(0, 0, bar, h, paint);
                } else if (style == STYLE_RIGHT_BAR) {
                    canvas.drawRect(w - bar, 0, w, h, paint);
                } else if (isFilled(style)) {
                    canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - 2, paint);
                }
            }
            super.onDraw(canvas);
        }
    }
}
