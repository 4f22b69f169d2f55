/*
 * Lets the user pick a patient, see that patient's recorded visits, and add a visit on a date
 * entered in dateNextVisit. onCreate binds the views and calls viewAll, which reads patients
 * through cur2Json into addData; patMap maps each spinner position to the patient ID as text.
 * Choosing a patient calls showVisitdetail, which rebuilds the visit table and fills the
 * visit-number spinner from the same rows. The add button checks the date, inserts the visit and
 * redraws, and the cancel button returns to ActivityDetail.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsVisitPlanner extends AppBaseActivity {

    Spinner patName;
    EditText dateNextVisit;
    /**
     * Visit numbers of the table last drawn, also used as the visit-number spinner's items.
     */
    Integer visitArray[];
    Spinner visitNumber;
    String patArray[];

    DatabaseHelper myDb;
    TableLayout header;
    TableLayout scrollablePart;



    /**
     * Keyed by the patient's position in patArray and the spinner; the IDs are kept as strings and
     * parsed when used.
     */
    HashMap<Integer, String> patMap = new HashMap<Integer, String>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myDb = new DatabaseHelper(this);
        setContentView(R.layout.cs_visit_planner);
        header = (TableLayout)findViewById(R.id.headercolumn);
        scrollablePart = (TableLayout)findViewById(R.id.maintable);
        patName = (Spinner) findViewById(R.id.spPatient);
        visitNumber = (Spinner) findViewById(R.id.spVisitnum);
        dateNextVisit = (EditText) findViewById(R.id.evDOV);
        // showDatePicker switches on this tag to open the picker for this field.
        dateNextVisit.setTag("dob");

        viewAll();


        patName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> paramAdapterView,
                                       View paramView, int paramInt, long paramLong) {

                int patNo = patName.getSelectedItemPosition();
                String patIDstr = patMap.get(patNo);
                // parseInt reads the ID text stored by addData; the call redraws the table and
                // visit spinner for the chosen patient.
                showVisitdetail(Integer.parseInt(patIDstr));


            }

            public void onNothingSelected(AdapterView<?> paramAdapterView) {

            }
        });

        findViewById(R.id.btnAddVisitPlanner).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int patNo = patName.getSelectedItemPosition();
                String patIDstr = patMap.get(patNo);
                // No selection gives position -1, which has no entry.
                if (patIDstr == null) {
                    showMessage("Error", "Choose a patient");
                    return;
                }
                int patId = Integer.parseInt(patIDstr);
                // The text must be yyyy-MM-dd: year from chars 0-3, month from 5-6, day from 8-9;
                // anything else asks for the date instead.
                String presentDate = dateNextVisit.getText().toString().trim();
                // The pattern makes the fixed offsets below hold and leaves only digits for
                // parseInt; for example "2024-03-05" passes and "2024-3-5" is refused.
                if (!presentDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    showMessage("Error", "Choose the visit date");
                    return;
                }
                int cyear = Integer.parseInt(presentDate.substring(0, 4));
                int cmonth = Integer.parseInt(presentDate.substring(5, 7));
                int cday = Integer.parseInt(presentDate.substring(8, 10));

                // Builds the visit as CsSearch does, but with the chosen date passed twice and its
                // Julian day number passed twice.
                PatientVisit pvisit = new PatientVisit(0, patId, patName.getSelectedItem().toString(), presentDate,
                        presentDate, 1, 1,
                        julianDay(cyear, cmonth, cday), julianDay(cyear, cmonth, cday));
                boolean isInserted = myDb.insertCsVisit(pvisit);

                if (isInserted == true) {
                    // On success the table and visit spinner are reloaded so the new visit shows.
                    showVisitdetail(patId);
                    Toast.makeText(getApplicationContext(), "Data Inserted", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(), "Data not Inserted", Toast.LENGTH_LONG).show();


            }


        });

        findViewById(R.id.btnCanVisitPlanner).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivityDetail.class);
                startActivity(intent);
                // finish() removes this screen, so Back from ActivityDetail does not return here.
                finish();


            }


        });




    }


    /**
     * With no patients it closes the cursor and stops before addData, so the patient spinner gets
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
     * Turns each row into a JSONObject keyed by column name, with every value as text from
     * getString; a SQL NULL leaves its key absent. The cursor is closed at the end.
     */
    public JSONArray cur2Json(Cursor cursor) {

        JSONArray resultSet = new JSONArray();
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
        cursor.close();

        return resultSet;

    }


    /**
     * Reads only ID and NAME per row, keeping ID as text so no number is parsed until a patient is
     * used.
     */
    public void addData(JSONArray result) {

        patArray = new String[result.length()];
        for (int i = 0, count = result.length(); i < count; i++) {
            try {
                JSONObject objJson = result.getJSONObject(i);
                patMap.put(i, objJson.getString("ID"));
                patArray[i] = objJson.getString("NAME");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, patArray);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        patName.setAdapter(adapter);
        patName.setPrompt("User Name:");

    }

    /**
     * Rebuilds both tables, one yellow header row and one white row per visit, then fills the
     * visit-number spinner with the same numbers.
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
                String visitstart = objJson.getString("VISITSTART");
                // getInt parses the text stored by cur2Json; a non-numeric value throws, keeping
                // the rows already added.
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

            // Reached only when every row parsed; an exception above skips it, and the visit
            // spinner keeps its previous adapter.
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, visitArray);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            visitNumber.setAdapter(adapter);
            visitNumber.setPrompt("User Name:");


        } catch (Exception e) {
            // stop at the first malformed row
        }
    }

    private TextView recyclableTextView;

    /**
     * Builds a new bold black TextView on each call, with the width as a percentage of screen
     * pixels, for example 20 * 1080 / 100 = 216, and the height in pixels.
     */
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidth, int height) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView =
                new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(Color.BLACK);
        recyclableTextView.setTextSize(15);
        recyclableTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        recyclableTextView.setPadding(5, 5, 5, 5);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(height);
        return recyclableTextView;
    }


    /**
     * Chooses a picker by the clicked view's tag; only "dob", set on dateNextVisit in onCreate,
     * opens one, and that EditText is handed to it.
     */
    public void showDatePicker(View view) {

        String date_tag = view.getTag().toString();

        switch (date_tag) {
            case "dob":
                MyDatePickerFragment.newInstance(dateNextVisit).show(getSupportFragmentManager(), "date picker");

                break;
        }

    }



    /**
     * An empty result clears both tables and the visit-number spinner.
     */
    public void showVisitdetail(int pat_Id) {

        Cursor vis = myDb.getPatientVisit(pat_Id);
        if (vis.getCount() == 0) {
            vis.close();
            header.removeAllViews();
            scrollablePart.removeAllViews();
            visitNumber.setAdapter(null);
        } else {
            // Otherwise cur2Json closes the cursor and viewPatientVisit redraws the table and the
            // visit spinner.
            JSONArray visit = cur2Json(vis);
            viewPatientVisit(visit);
        }

    }





    public void showMessage(String title, String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.show();
    }

    /**
     * Converts a Gregorian date to its Julian Day Number with integer arithmetic, with January and
     * February counted at the end of the previous year. Example 2024-03-05: no shift applies, the
     * shifted year is 6824 and the shifted month 0, giving 5 + 0 + 2490760 + 1706 - 68 + 17 -
     * 32045 = 2460375.
     */
    public static int julianDay(int year, int month, int day) {
        return (day + (153 * (month + 12 * ((14 - month) / 12) - 3) + 2) / 5 + (365 * (year + 4800 - ((14 - month) / 12))) + (year + 4800 - ((14 - month) / 12)) / 4 - (year + 4800 - ((14 - month) / 12)) / 100 + (year + 4800 - ((14 - month) / 12)) / 400 - 32045);
    }







}
