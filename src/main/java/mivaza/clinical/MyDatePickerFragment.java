/*
 * Shows a date dialog that opens at today's date and writes the picked date into a given text
 * field as year-month-day, with month and day padded to two digits. newInstance keeps a direct
 * reference to the field and also stores its view id in the fragment arguments, so the listener
 * can find the field again after the reference is lost.
 */
package mivaza.clinical;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.DecimalFormat;
import java.util.Calendar;

public class MyDatePickerFragment extends DialogFragment {

    DatePickerDialog mDatePickerDialog;
    TextView mTextView;

    /**
     * DatePicker reports months from zero, so one is added. A picked month of 1 and day of 7
     * become "02" and "07", and the text is joined with dashes after the four-digit year.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
        public void onDateSet(DatePicker view, int year, int month, int day){
            DecimalFormat df = new DecimalFormat("00");
            String formattedMonth = df.format(month + 1);
            String formattedDay = df.format(day);
            if (mTextView == null) {
                // recreated with its activity: find the field again by the id newInstance kept
                mTextView = getActivity().findViewById(getArguments().getInt("textViewId"));
            }
            mTextView.setText(String.valueOf(year) + "-" + formattedMonth + "-" + formattedDay);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // The dialog starts on the device's current date in its default time zone.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
    }
    /**
     * The field needs a real view id, because only the id in the arguments survives a recreation
     * of the fragment. The direct reference is held in a plain field, which a recreated fragment
     * does not have.
     */
    public static MyDatePickerFragment newInstance(TextView textView){
        MyDatePickerFragment f = new MyDatePickerFragment();
        f.mTextView = textView;
        Bundle args = new Bundle();
        args.putInt("textViewId", textView.getId());
        f.setArguments(args);
        return f;
    }
}
