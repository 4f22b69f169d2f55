/*
 * Stand-in for the outside calendar widget's Day, which no registry serves: one date of the
 * month that ExtendedCalendarView shows. Written from CsVisitViewer's calls only.
 */
package mivaza.clinical;

public class Day {
    private final int year;
    private final int month;
    private final int day;

    /** month is zero-based, as in java.util.Calendar */
    public Day(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDay() { return day; }
}
