/*
 * Stand-in for the outside calendar widget ExtendedCalendarView, which no registry serves:
 * the current month as a grid of day cells, a week a row from Sunday, that reports a tapped
 * day. Written from CsVisitViewer's calls and its layout only.
 */
package mivaza.clinical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExtendedCalendarView extends GridView {

    public interface OnDayClickListener {
        void onDayClicked(AdapterView<?> adapterView, View view, int position, long id, Day day);
    }

    private final List<Day> days = new ArrayList<>();
    private OnDayClickListener dayClickListener;

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Day day = days.get(position);
                if (day != null && dayClickListener != null) {
                    dayClickListener.onDayClicked(parent, view, position, id, day);
                }
            }
        });
    }

    /** Fills the grid with this month: blank cells before the 1st, then one cell a day. */
    public void refreshCalendar() {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        days.clear();
        List<String> cells = new ArrayList<>();
        for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            days.add(null);
            cells.add("");
        }
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            days.add(new Day(month.get(Calendar.YEAR), month.get(Calendar.MONTH), d));
            cells.add(String.valueOf(d));
        }
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight(0);
                cell.setPadding(0, 4, 0, 4);
                return cell;
            }
        });
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        dayClickListener = listener;
    }
}
