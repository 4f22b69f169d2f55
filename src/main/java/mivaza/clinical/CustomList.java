/*
 * Adapter that fills each list row from five parallel string arrays, one for each text field in
 * the list_single layout. The item count comes from eventName, which is handed to the superclass.
 * getView reads the same position from all five arrays, so each must be at least as long as
 * eventName.
 */
package mivaza.clinical;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomList extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] eventName;
    private final String[] eventLoc;
    private final String[] eventDesc;
    private final String[] eventStart;
    private final String[] eventEnd;

    public CustomList(Activity context, String[] eventName, String[] eventLoc, String[] eventDesc, String[] eventStart, String[] eventEnd ) {
        super(context, R.layout.list_single, eventName);
        this.context = context;
        this.eventName = eventName;
        this.eventLoc = eventLoc;
        this.eventDesc = eventDesc;
        this.eventStart = eventStart;
        this.eventEnd = eventEnd;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call and the recycled view argument is ignored; with a
        // null root the row is not attached to any parent.
        View rowView = inflater.inflate(R.layout.list_single, null, true);
        ((TextView) rowView.findViewById(R.id.tvEventName)).setText(eventName[position]);
        ((TextView) rowView.findViewById(R.id.tvEventLoc)).setText(eventLoc[position]);
        ((TextView) rowView.findViewById(R.id.tvEventDesc)).setText(eventDesc[position]);
        ((TextView) rowView.findViewById(R.id.tvEventStart)).setText(eventStart[position]);
        ((TextView) rowView.findViewById(R.id.tvEventEnd)).setText(eventEnd[position]);
        return rowView;

    }
}
