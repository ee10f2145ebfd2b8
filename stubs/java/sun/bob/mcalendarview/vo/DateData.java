// Stand-in for mCalendarView's DateData (sun.bob:mcalendarview): a day (month 1-12) and the style it is marked with.
package sun.bob.mcalendarview.vo;

public class DateData {

    private final int year;
    private final int month;
    private final int day;
    private int markStyle;
    private int markColor;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setMarkStyle(int style, int color) {
        markStyle = style;
        markColor = color;
    }

    public int getMarkStyle() {
        return markStyle;
    }

    public int getMarkColor() {
        return markColor;
    }

    public boolean isSameDay(int year, int month, int day) {
        return this.year == year && this.month == month && this.day == day;
    }
}
