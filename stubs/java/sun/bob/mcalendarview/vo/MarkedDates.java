// Stand-in for mCalendarView's MarkedDates (sun.bob:mcalendarview): the shared list of marked days; observers hear of each change.
package sun.bob.mcalendarview.vo;

import java.util.ArrayList;
import java.util.Observable;

public class MarkedDates extends Observable {

    private static final MarkedDates INSTANCE = new MarkedDates();

    private final ArrayList<DateData> dates = new ArrayList<>();

    private MarkedDates() {
    }

    public static MarkedDates getInstance() {
        return INSTANCE;
    }

    /** The live list: changes made to it are seen by the calendar on its next redraw. */
    public ArrayList<DateData> getAll() {
        return dates;
    }

    public void add(DateData date) {
        dates.add(date);
        setChanged();
        notifyObservers();
    }

    /** The latest mark of that day, or null. */
    public DateData check(int year, int month, int day) {
        for (int i = dates.size() - 1; i >= 0; i--) {
            if (dates.get(i).isSameDay(year, month, day)) {
                return dates.get(i);
            }
        }
        return null;
    }
}
