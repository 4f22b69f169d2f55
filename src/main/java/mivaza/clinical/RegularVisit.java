/*
 * Records a visit date for a chosen patient and shows that patient's existing visits. onCreate
 * fills the patient spinner through viewAll, cur2Json and addData; addData also maps each spinner
 * position to its patient ID in patMap. Choosing a patient calls showVisitdetail, which loads that
 * patient's visits and rebuilds the visit table and the visit-number spinner in viewPatientVisit.
 * The register button checks the selection and a yyyy-MM-dd date, converts the date with
 * julianDay, stores a PatientVisit and reloads the table.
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
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegularVisit extends AppBaseActivity {
    DatabaseHelper myDb;
    String[] patArray;
    Spinner patName;
    Spinner visitNumber;
    /**
     * Key is the spinner position and value is the patient ID string from the ID column. addData
     * fills it in step with patArray, so the same index refers to the same patient in both.
     */
    HashMap<Integer, String> patMap= new HashMap<Integer, String>();
    /**
     * Visit numbers of the patient currently shown, in cursor order, backing the visit-number
     * spinner. Rebuilt on every successful load.
     */
    Integer[] visitArray;
    EditText dateNextVisit;
    TableLayout header;
    TableLayout scrollablePart;
    private TextView recyclableTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myDb = new DatabaseHelper(this);
        setContentView(R.layout.regular_visit);

        header = (TableLayout) findViewById(R.id.headercolumn);
        scrollablePart = (TableLayout) findViewById(R.id.maintable);

        patName = (Spinner) findViewById(R.id.spPatient);
        visitNumber = (Spinner) findViewById(R.id.spVisitnum);
        dateNextVisit = (EditText) findViewById(R.id.evDOV);
        // showDatePicker switches on this "dob" tag to decide which field receives the picked
        // date.
        dateNextVisit.setTag("dob");
        viewAll();
        patName.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String pId;
                // The adapter holds only names, so the selected position is looked up in patMap to
                // get the patient ID.
                pId=patMap.get(patName.getSelectedItemPosition());
                showVisitdetail(Integer.parseInt(pId));
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.btnRegVisit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pid;
                String visitDate;
                String pId;
                pId=patMap.get(patName.getSelectedItemPosition());
                // Null when nothing is selected, since getSelectedItemPosition then returns -1 and
                // patMap has no such key.
                if (pId == null) {
                    showMessage("Error", "Choose a patient");
                    return;
                }
                pid = Integer.parseInt(pId);
                visitDate= dateNextVisit.getText().toString().trim();
                // The pattern checks only the shape of the text: "9999-99-99" passes and reaches
                // julianDay unchanged.
                if (!visitDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    showMessage("Error", "Choose the visit date");
                    return;
                }
                // The fixed offsets rely on the pattern above, which guarantees a four-digit year
                // at 0-4, a month at 5-7 and a day at 8-10.
                int year = Integer.parseInt(visitDate.substring(0,4));
                int month = Integer.parseInt(visitDate.substring(5,7));
                int day = Integer.parseInt(visitDate.substring(8,10));

                // ID 0, visit number 1 and colour 1 are fixed values. The visit starts and ends on
                // the same day, so both dates and both day numbers are equal.
                PatientVisit pvisit =new PatientVisit(0,
                        pid,
                        patName.getSelectedItem().toString(),
                        visitDate,
                        visitDate,
                        1,
                        1,
                        julianDay(year,month,day),
                        julianDay(year,month,day));
                boolean isInserted = myDb.insertCsVisit(pvisit);
                if (isInserted == true) {
                    // Reloads from the database, so the table and the visit-number spinner include
                    // the row just inserted.
                    showVisitdetail(pid);
                    Toast.makeText(getApplicationContext(),"Data Inserted",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"Data not Inserted",Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.btnCanRegVisit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish after startActivity means Back from ActivityDetail does not return here.
                Intent intent = new Intent(getApplicationContext(), ActivityDetail.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void viewAll() {
        Cursor res = myDb.getPatientData();
        if (res.getCount() == 0) {
            res.close();
            showMessage("Error", "Nothing found");
            return;
        }
        JSONArray patArr = cur2Json(res);
        addData(patArr);
    }

    public void showMessage(String title,String Message) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.show();
    }

    public JSONArray cur2Json(Cursor cursor) {
        JSONArray resultSet = new JSONArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        rowObject.put(cursor.getColumnName(i),
                                cursor.getString(i));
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
     * Fills patArray and patMap index by index. If reading ID throws, that index gets neither a
     * map entry nor a name. If only NAME throws, the ID is mapped and the name slot stays null.
     */
    public void addData( JSONArray response ) {
        patArray = new String[response.length()];
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject jsonObject = response.getJSONObject(i);
                patMap.put(i, jsonObject.getString("ID"));
                patArray[i] = (jsonObject.getString("NAME"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> patAdapter = new ArrayAdapter<>(RegularVisit.this,
                android.R.layout.simple_spinner_dropdown_item, patArray);
        // The dropdown list uses this app layout, while the closed spinner uses the platform item
        // layout given to the adapter.
        patAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        patName.setAdapter(patAdapter);
        patName.setPrompt("User Name:");
    }

    /**
     * Both tables are cleared first, so each call replaces the previous patient's visits instead
     * of adding to them. Expects VISITSTART and VISITNUMBER keys in every object.
     */
    public void viewPatientVisit(JSONArray response) {
        header.removeAllViews();
        scrollablePart.removeAllViews();

        TableRow.LayoutParams layoutParams =  new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        int []headerWidths = {20,20,20,20,20};
        int []rowWidths = {20,20,20,30,30};

        TableRow row = new TableRow(this);
        row.setLayoutParams(layoutParams);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.YELLOW);
        row.addView(makeTableRowWithText("Visit Number", headerWidths[0],90));
        row.addView(makeTableRowWithText("Visit Date", headerWidths[1],90));
        header.addView(row);

        try {
            visitArray = new Integer [response.length()];
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);

                String visitDate = jsonObject.getString("VISITSTART");
                // cur2Json stored the value as a string; org.json's getInt parses numeric strings
                // such as "1". A non-numeric value throws and stops the loop.
                int vn = jsonObject.getInt("VISITNUMBER");
                visitArray[i]=vn;

                row = new TableRow(this);
                row.setLayoutParams(layoutParams);
                row.setGravity(Gravity.CENTER);
                row.setBackgroundColor(Color.WHITE);
                row.addView(makeTableRowWithText(String.valueOf(vn), rowWidths[1],80));
                row.addView(makeTableRowWithText(visitDate, rowWidths[2],80));
                scrollablePart.addView(row);
            }

            // The spinner adapter is set only after every row has been read, so the spinner lists
            // the same visit numbers as the table.
            ArrayAdapter<Integer> visitNoAdapter = new ArrayAdapter<>(RegularVisit.this,
                    android.R.layout.simple_spinner_dropdown_item, visitArray);
            visitNoAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            visitNumber.setAdapter(visitNoAdapter);
            visitNumber.setPrompt("User Name:");

        } catch (Exception e) {

        }
    }

    /**
     * Creates a fresh TextView on every call, with the width as a percentage of the screen. For
     * example, 20% on a 720 px screen gives 20 * 720 / 100 = 144 px. The height is in pixels.
     */
    public TextView makeTableRowWithText(String string, int widthInPercentOfScreenWidth, int height) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(this);
        recyclableTextView.setText(string);
        recyclableTextView.setTextColor(Color.BLACK);
        recyclableTextView.setTextSize(15);
        recyclableTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        recyclableTextView.setPadding(5, 5, 5, 5);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(height);
        return recyclableTextView;
    }

    /**
     * Acts only for the "dob" tag that onCreate puts on dateNextVisit; any other tag does nothing.
     * The fragment receives dateNextVisit as the field to write into.
     */
    public void showDatePicker(View v) {
        String tag = v.getTag().toString();
        switch (tag) {
            case "dob":
                DialogFragment dobFragment = MyDatePickerFragment.newInstance(dateNextVisit);
                dobFragment.show(getSupportFragmentManager(), "date picker");
                break;
        }
    }

    /**
     * When the patient has no visits, the tables are emptied and the spinner adapter is removed,
     * so the previous patient's visits are not left on screen.
     */
    public void showVisitdetail(int patid) {
        Cursor res = myDb.getPatientVisit(patid);
        if (res.getCount() == 0) {
            res.close();
            header.removeAllViews();
            scrollablePart.removeAllViews();
            visitNumber.setAdapter(null);
            showMessage("Error", "Nothing found");
            return;
        }
        JSONArray visitArr = cur2Json(res);
        viewPatientVisit(visitArr);
    }

    /**
     * Converts a Gregorian date to a Julian Day Number using only integer arithmetic. Consecutive
     * days differ by exactly 1, so subtracting two results gives the days between them. Example
     * for 2000-01-01: A=1, y=6799, m=10, and 1 + 306 + 2481635 + 1699 - 67 + 16 - 32045 = 2451545.
     */
    public static int julianDay(int year, int month, int day)
    {
        // A is 1 for January and February and 0 otherwise, for example (14-1)/12 = 1 but (14-3)/12
        // = 0. This shifts the year so that it starts in March and the leap day falls at its end.
        int A = (14 - month)/12;
        int y = year + 4800 - A;
        int m = month + 12*A - 3;
        // (153*m + 2)/5 counts the days before month m in the March-based year, for example m=10
        // gives 1532/5 = 306. The y/4 - y/100 + y/400 terms add the Gregorian leap days.
        return day + (153*m + 2)/5 + 365*y + y/4 - y/100 + y/400 - 32045;
    }
}
