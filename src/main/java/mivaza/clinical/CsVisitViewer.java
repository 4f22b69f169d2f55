/*
 * Shows a calendar and, when a day is tapped, lists the patient visits stored for that date in a
 * two-part table. A tap builds a date string and passes it to showVisitdetail. That method queries
 * DatabaseHelper, cur2Json copies the cursor into a JSON array, and viewPatientVisit rebuilds the
 * header and body tables from that array. An empty result clears both tables instead. The header
 * and scrollablePart tables are shared by every path and wiped before each redraw, so only the
 * latest query is ever shown.
 */
package mivaza.clinical;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class CsVisitViewer extends AppBaseActivity {

    DatabaseHelper myDb;
    ExtendedCalendarView calView;
    /**
     * header holds only the heading row and scrollablePart holds the data rows; both are looked up
     * in onCreate before any listener can fire.
     */
    TableLayout header,scrollablePart;
    Integer[] visitArray;
    private TextView recyclableTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myDb = new DatabaseHelper(this);
        setContentView(R.layout.cs_visit_viewer);
        calView = (ExtendedCalendarView)findViewById(R.id.calendarView);

        header=(TableLayout)findViewById(R.id.headercolumn);
        scrollablePart=(TableLayout)findViewById(R.id.maintable);
        calView.refreshCalendar();

        calView.setOnDayClickListener(new ExtendedCalendarView.OnDayClickListener() {

            @Override
            public void onDayClicked(final AdapterView<?> adapterView, final View view, final int index, final long id, final Day day) {
                // Month (after adding one) and day are padded to at least two digits, so month 0
                // becomes "01" and day 7 becomes "07", giving a year-MM-dd string that must equal
                // the stored VISITSTART text for the equality query to match.
                DecimalFormat df=new DecimalFormat("00");
                df.setRoundingMode(RoundingMode.DOWN);
                showVisitdetail((day.getYear() + "-" + df.format(day.getMonth()+1) + "-" + df.format(day.getDay())));
            }
        });

    }

    public static int julianDay
            (
                    int year,
                    int month,
                    int day
            )
    /* returns the Julian day number of the given Gregorian calendar date */
    {
        // January and February get shift 1 and are counted as months 13 and 14 of the previous
        // year, so leap days fall at the end of the counted year. Example: 2000-01-01 gives shift
        // 1, years 6799, month term 1532/5 = 306, and a total of 2451545.
        int shift = (14 - month) / 12;
        int years = year + 4800 - shift;
        return day + ((month + 12 * shift - 3) * 153 + 2) / 5
                + 365 * years + years / 4 - years / 100 + years / 400
                - 32045;
    }

    public void viewPatientVisit(JSONArray jsonarray)
    {
        // Both tables are emptied first so that a new query replaces the earlier rows instead of
        // appending to them.
        header.removeAllViews();
        scrollablePart.removeAllViews();
        TableRow.LayoutParams rowParams=new
                TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
        // Widths are percentages of screen width. The header cells use 10/20/20/20 while the data
        // cells use 10/30/30/20, and the two tables are separate layouts, so their columns are not
        // aligned with each other.
        int[] headerWidths={10,20,20,20,20};
        int[] rowWidths={10,20,20,30,30};
        TableRow tr= new TableRow(this);
        tr.setLayoutParams(rowParams);
        tr.setGravity(Gravity.CENTER);
        tr.setBackgroundColor(Color.YELLOW);

        tr.addView(makeTableRowWithText("Id",headerWidths[0], 90));
        tr.addView(makeTableRowWithText("Patient Name",headerWidths[1], 90));
        tr.addView(makeTableRowWithText("Date",headerWidths[1], 90));
        tr.addView((makeTableRowWithText("Visit #",headerWidths[1], 90)));
        header.addView(tr);

        try
        {
            JSONObject json;
            visitArray = new Integer[jsonarray.length()];
            for(int i=0;i<jsonarray.length();i++){
                // The keys are the patientvisit column names that cur2Json copied. A column that
                // was null is absent from the object, so getString throws and the catch ends the
                // loop, keeping the rows already added.
                json=jsonarray.getJSONObject(i);
                String patientid=json.getString("PATIENTID");
                String patientname = json.getString("PATIENTNAME");
                String visitdate = json.getString("VISITSTART");
                String visitnumber = json.getString("VISITNUMBER");

                TableRow tr1= new TableRow(this);
                tr1.setLayoutParams(rowParams);
                tr1.setGravity(Gravity.CENTER);
                tr1.setBackgroundColor(Color.WHITE);

                tr1.addView(makeTableRowWithText(patientid,rowWidths[0], 80));
                tr1.addView(makeTableRowWithText(patientname,rowWidths[3], 80));
                tr1.addView(makeTableRowWithText(visitdate,rowWidths[3], 80));
                tr1.addView(makeTableRowWithText(visitnumber,rowWidths[1], 80));
                scrollablePart.addView(tr1);
            }
        }
        catch (Exception ex){}
    }

    public TextView makeTableRowWithText(String text,int widthInPercentOfScreenWidth, int height)
    {
        // Width in pixels is percent × screen width / 100 in integer arithmetic; for example, 20%
        // of a 1080-pixel screen gives 216.
        int screenWidth=getResources().getDisplayMetrics().widthPixels;
        // A new TextView is created on every call; the field keeps only the most recently built
        // one.
        recyclableTextView=new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(Color.BLACK);
        recyclableTextView.setTextSize(15);
        recyclableTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        recyclableTextView.setPadding(5, 5, 5, 5);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth*screenWidth/100);
        // height is passed straight through as pixels: 90 for heading cells and 80 for data cells.
        recyclableTextView.setHeight(height);
        return recyclableTextView;
    }

    public void showVisitdetail(int patientId){
        // An empty cursor is closed here and the tables are cleared; otherwise cur2Json closes it,
        // so the cursor is closed on both paths.
        Cursor res =myDb.getPatientVisit(patientId);
        if (res.getCount()==0) {
            res.close();
            header.removeAllViews();
            scrollablePart.removeAllViews();
            return;
        }
        JSONArray patientVisitArray = cur2Json(res);
        viewPatientVisit(patientVisitArray);

    }

    public void showVisitdetail(String visitDate){
        // Same flow as the patient-id overload, but it selects the visits whose VISITSTART equals
        // the tapped date string.
        Cursor res =myDb.getPatientVisit(visitDate);
        if (res.getCount()==0) {
            res.close();
            header.removeAllViews();
            scrollablePart.removeAllViews();
            return;
        }
        JSONArray patientVisitArray = cur2Json(res);
        viewPatientVisit(patientVisitArray);

    }

    public void showMessage(String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }

    public JSONArray cur2Json(Cursor cursor) {
        JSONArray resultSet = new JSONArray();
        // Every column is read with getString, so numbers arrive as text; columns with a null name
        // are skipped, and a failing put is logged while the rest of the row is kept.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                    } catch (Exception e) {
                        Log.d("Mytag", e.getMessage());
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }

        // Closing here means callers must not use the cursor afterwards.
        cursor.close();
        return resultSet;
    }



}
