/*
 * Shows a patient picker filled from the database and, for the chosen patient, that patient's
 * details and a table of recorded visits. onCreate binds the views, then viewAll reads all
 * patients through cur2Json into addData, which fills maps keyed by spinner position. Choosing a
 * patient reads those maps by position and calls showVisitdetail, which loads that patient's
 * visits and rebuilds two tables through viewPatientVisit and makeTableRowWithText. The add button
 * inserts a visit dated today and redraws the table, and the cancel button returns to
 * ActivityDetail.
 */
package mivaza.clinical;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsSearch  extends  AppBaseActivity {


    Spinner patName;
    TextView patAge;
    TextView patDOB;
    TextView patGender;
    TextView patMobile;
    TextView patDOC;
    TextView patTID;
    TextView patDoctor;
    TextView patHosp;
    TextView patAddr;
    TextView patCity;
    /**
     * Visit numbers of the rows last drawn, refilled by viewPatientVisit on each redraw.
     */
    Integer visitArray[];


    /**
     * header receives the yellow title row and scrollablePart the visit rows; both are emptied
     * before every redraw.
     */
    TableLayout header;
    TableLayout scrollablePart;
    String patArray[];
    /**
     * Every map is keyed by the patient's index in patArray, which is also the spinner position,
     * so one index reads all details of the same database row. addData writes them all in one
     * pass.
     */
    HashMap<Integer, Integer> patIdMap = new HashMap<Integer, Integer>();
    HashMap<Integer, Integer> patAgeMap = new HashMap<Integer, Integer>();
    HashMap<Integer, String> patDobMap = new HashMap<Integer, String>();
    HashMap<Integer, String> patGenderMap = new HashMap<Integer, String>();
    HashMap<Integer, String> patMobMap = new HashMap<Integer, String>();
    HashMap<Integer, String> patDocMap = new HashMap<Integer, String>();
    HashMap<Integer, String> patTidMap = new HashMap<Integer, String>();
    HashMap<Integer, String> patDoctorMap = new HashMap<Integer, String>();
    HashMap<Integer, String> patHospMap = new HashMap<Integer, String>();
    HashMap<Integer, String> patAddrMap = new HashMap<Integer, String>();
    HashMap<Integer, String> patCityMap = new HashMap<Integer, String>();



    DatabaseHelper myDb;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before viewAll below queries it.
        myDb = new DatabaseHelper(this);
        setContentView(R.layout.cs_search);
        header = (TableLayout)findViewById(R.id.headercolumn);
        scrollablePart = (TableLayout)findViewById(R.id.maintable);
        patName = (Spinner) findViewById(R.id.spPatient);
        patAge = (TextView) findViewById(R.id.evAge);
        patDOB = (TextView) findViewById(R.id.evDOB);
        patGender = (TextView) findViewById(R.id.evGender);
        patMobile = (TextView) findViewById(R.id.evPrimMob);
        patDOC = (TextView) findViewById(R.id.evDateCathe);
        patTID = (TextView) findViewById(R.id.evTheIniDate);
        patDoctor = (TextView) findViewById(R.id.evDrName);
        patHosp = (TextView) findViewById(R.id.evHospName);
        patAddr = (TextView) findViewById(R.id.evAddress);
        patCity = (TextView) findViewById(R.id.evCityname);

        // Runs only after every view above is bound, because addData sets the spinner adapter.
        viewAll();


        patName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> paramAdapterView,
                                       View paramView, int paramInt, long paramLong) {

                // addData already turned ID and AGE into Integer, so patId unboxes directly and
                // age is turned back into text for display.
                int patNo = patName.getSelectedItemPosition();
                int patId = patIdMap.get(patNo);
                patAge.setText(patAgeMap.get(patNo).toString());
                patDOB.setText(patDobMap.get(patNo));
                patMobile.setText(patMobMap.get(patNo));
                patGender.setText(patGenderMap.get(patNo));
                patDOC.setText(patDocMap.get(patNo));
                patTID.setText(patTidMap.get(patNo));
                patDoctor.setText(patDoctorMap.get(patNo));
                patHosp.setText(patHospMap.get(patNo));
                patAddr.setText(patAddrMap.get(patNo));
                patCity.setText(patCityMap.get(patNo));
                // Redraws the visit table for this patient, so switching patients replaces the
                // previous patient's rows.
                showVisitdetail(patId);
            }

            public void onNothingSelected(AdapterView<?> paramAdapterView) {

            }
        });


        findViewById(R.id.btnAddCsVisit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int patNo = patName.getSelectedItemPosition();
                // With an empty list the selected position is -1, which has no entry, so this
                // returns before any date is built.
                if (patIdMap.get(patNo) == null) {
                    showMessage("Error", "Choose a patient");
                    return;
                }
                int patId = patIdMap.get(patNo);
                // The visit is for today, as yyyy-MM-dd: year from chars 0-3, month from 5-6, day
                // from 8-9.
                String presentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                // Locale.US keeps the digits ASCII and the pattern pads month and day to two
                // places, so these fixed offsets always parse.
                int cyear = Integer.parseInt(presentDate.substring(0, 4));
                int cmonth = Integer.parseInt(presentDate.substring(5, 7));
                int cday = Integer.parseInt(presentDate.substring(8, 10));

                // The label comes from the spinner; the same date string is passed twice and the
                // same Julian day number twice.
                PatientVisit pvisit = new PatientVisit(0, patId, patName.getSelectedItem().toString(), presentDate,
                        presentDate, 1, 1,
                        julianDay(cyear, cmonth, cday), julianDay(cyear, cmonth, cday));
                boolean isInserted = myDb.insertCsVisit(pvisit);

                if (isInserted == true) {
                    // On success the table is reloaded from the database so the new visit shows.
                    showVisitdetail(patId);
                    Toast.makeText(getApplicationContext(), "Data Inserted", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(), "Data not Inserted", Toast.LENGTH_LONG).show();


            }


        });

        findViewById(R.id.btnCanCsVisit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivityDetail.class);
                startActivity(intent);
                // finish() removes this screen, so Back from ActivityDetail does not return here.
                finish();


            }


        });





    }




    /**
     * With no patients it closes the cursor itself and stops before addData, so the spinner gets
     * no adapter; otherwise cur2Json closes the cursor.
     */
    public void viewAll() {

        Cursor res = myDb.getPatientData();
        if (res.getCount() == 0) {
            // show message
            res.close();
            showMessage("Error", "Nothing found");
            return;
        }
        JSONArray rs = cur2Json(res);
        addData(rs);



    }


    /**
     * The dialog has no buttons and is cancelable, so the user dismisses it by cancelling.
     */
    public void showMessage(String title, String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.show();
    }


    /**
     * Turns each row into a JSONObject keyed by column name, with every value read through
     * getString, so numbers arrive as text. The cursor is closed at the end and must not be used
     * afterwards.
     */
    public JSONArray cur2Json(Cursor cursor) {

        JSONArray resultSet = new JSONArray();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                // A SQL NULL gives a null string, and putting a null value leaves the key absent,
                // so a later getString on that key throws.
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
        cursor.close();

        return resultSet;

    }


    /**
     * Fills the maps and patArray at the same index for each row. Numeric fields arrive as strings
     * from cur2Json and getInt parses them, for example "42" becomes 42.
     */
    public void addData(JSONArray result) {

        patArray = new String[result.length()];
        for (int i = 0, count = result.length(); i < count; i++) {
            try {
                JSONObject objJson = result.getJSONObject(i);
                patIdMap.put(i, objJson.getInt("ID"));
                patAgeMap.put(i, objJson.getInt("AGE"));
                patDobMap.put(i, objJson.getString("DOB"));
                patGenderMap.put(i, objJson.getString("GENDER"));
                patMobMap.put(i, objJson.getString("PRIM_MOB"));
                patDocMap.put(i, objJson.getString("DATE_OF_CATCH"));
                patTidMap.put(i, objJson.getString("THER_INI_DATE"));
                patDoctorMap.put(i, objJson.getString("DR_NAME"));
                patHospMap.put(i, objJson.getString("HOSP_NAME"));
                patAddrMap.put(i, objJson.getString("ADDRESS"));
                patCityMap.put(i, objJson.getString("CITY"));
                patArray[i] = objJson.getString("NAME");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The spinner lists patArray in row order, so position i matches map key i.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, patArray);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        patName.setAdapter(adapter);
        patName.setPrompt("User Name:");

    }


    /**
     * Rebuilds both tables: one yellow header row, then one white row per visit holding its number
     * and start date.
     */
    public void viewPatientVisit(JSONArray result) {
        header.removeAllViews();
        scrollablePart.removeAllViews();
        TableRow.LayoutParams llp = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        // This local TableRow hides the header field; this.header below is the TableLayout that
        // receives it.
        TableRow header = new TableRow(this);
        header.setLayoutParams(llp);
        // Only the first two header widths and the second and third row widths are read, all 20
        // percent; on a 1080-pixel-wide screen each cell is 216 pixels.
        int headerWidths[] = {20, 20, 20, 20, 20};
        int rowWidths[] = {20, 20, 20, 30, 30};
        header.setGravity(Gravity.CENTER);
        header.setBackgroundColor(Color.YELLOW);

        //table header
        header.addView(makeTableRowWithText(
                "Visit Number", headerWidths[0], 90));
        header.addView(makeTableRowWithText(
                "Visit Date", headerWidths[1], 90));
        this.header.addView(header);
        try {
            visitArray = new Integer[result.length()];
            for (int i = 0, count = result.length(); i < count; i++) {
                JSONObject objJson = result.getJSONObject(i);
                // The first column shows the visit number under the heading "Visit Number".
                String visitstart = objJson.getString("VISITSTART");
                // getInt parses the text stored by cur2Json; a non-numeric value throws and ends
                // the loop, keeping the rows already added.
                visitArray[i] = objJson.getInt("VISITNUMBER");
                TableRow currentRow = new TableRow(this);
                currentRow.setLayoutParams(llp);
                currentRow.setGravity(Gravity.CENTER);
                currentRow.setBackgroundColor(Color.WHITE);
                //table row content
                currentRow.addView(makeTableRowWithText(String.valueOf(visitArray[i]), rowWidths[1], 80));
                currentRow.addView(makeTableRowWithText(visitstart, rowWidths[2], 80));
                scrollablePart.addView(currentRow);
            }
        } catch (Exception e) {
            // stop at the first malformed row
        }
    }

    /**
     * Overwritten on each call, so it only refers to the most recently built cell.
     */
    private TextView recyclableTextView;

    /**
     * Builds a new bold black TextView on each call. The width is a percentage of the screen width
     * in pixels, for example 20 * 1440 / 100 = 288, with integer division dropping any fraction;
     * the height is taken in pixels.
     */
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidth, int height) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
       recyclableTextView =
                new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(Color.BLACK);
        // Size 15 is in scaled pixels, the default unit of setTextSize.
        recyclableTextView.setTextSize(15);
        recyclableTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        recyclableTextView.setPadding(5, 5, 5, 5);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(height);
        return  recyclableTextView;
    }


    /**
     * With no visits it closes the cursor and clears both tables, so no rows from the previously
     * chosen patient remain; otherwise cur2Json closes the cursor.
     */
    public void showVisitdetail(int pat_Id) {

        Cursor vis = myDb.getPatientVisit(pat_Id);
        if (vis.getCount() == 0) {
            vis.close();
            header.removeAllViews();
            scrollablePart.removeAllViews();
        } else {
            JSONArray visit = cur2Json(vis);
            viewPatientVisit(visit);
        }

    }


    /**
     * Converts a Gregorian date to its Julian Day Number using only integer arithmetic. (14 -
     * month) / 12 is 1 only for January and February, which moves them to the end of the previous
     * year so the leap day falls last. Example 2000-01-01: the shifted year is 6799 and the
     * shifted month 10, giving 1 + 306 + 2481635 + 1699 - 67 + 16 - 32045 = 2451545.
     */
    public static int julianDay(int year, int month, int day) {
        return (day + (153 * (month + 12 * ((14 - month) / 12) - 3) + 2) / 5 + (365 * (year + 4800 - ((14 - month) / 12))) + (year + 4800 - ((14 - month) / 12)) / 4 - (year + 4800 - ((14 - month) / 12)) / 100 + (year + 4800 - ((14 - month) / 12)) / 400 - 32045);
    }






















}
