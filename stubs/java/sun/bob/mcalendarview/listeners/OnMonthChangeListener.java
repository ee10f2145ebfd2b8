// Stand-in for mCalendarView's OnMonthChangeListener (sun.bob:mcalendarview).
package sun.bob.mcalendarview.listeners;

public abstract class OnMonthChangeListener {

    /** month is 1 (January) to 12. */
    public abstract void onMonthChange(int year, int month);
}
