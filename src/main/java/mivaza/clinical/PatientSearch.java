/*
 * Lists the stored patients in a table and copies a tapped row's patient ID into the patient ID
 * field. It can also move on to PatientConsent or back to ActivityDetail. onCreate binds the views
 * and calls viewAll. viewAll reads the patient cursor, turns it into a JSON array with cur2Json
 * and passes it to addData, which builds the header row and one row per patient.
 * makeTableRowWithText sizes every cell as a percentage of the screen width. Both navigation
 * buttons call finish after starting the next screen, so this activity is removed from the back
 * stack.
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
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatientSearch extends AppBaseActivity implements View.OnClickListener {
    DatabaseHelper myDb;
    Button btnUpload;
    TextView patientID;
    TextView patientName;
    TableLayout tlHeader;
    TableLayout tl;
    private TextView recyclableTextView;
    TableRow tr;
    TableRow row1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_search);
        myDb = new DatabaseHelper(this);
        // patientID must be bound here, because the row click listeners created in addData write
        // the tapped ID into it.
        patientID = (TextView) findViewById(R.id.evpatid);

        tl = (TableLayout) findViewById(R.id.maintable);
        btnUpload = (Button) findViewById(R.id.btnUpload);
        // addData appends its header row to headercolumn without clearing that table first, so
        // calling viewAll a second time would add a second header.
        viewAll();

        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish after startActivity means Back from PatientConsent does not return to
                // this list.
                Intent intent = new Intent(getApplicationContext(), PatientConsent.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ActivityDetail.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * On an empty result the cursor is closed here, because cur2Json, which otherwise closes it,
     * is never called.
     */
    public void viewAll() {
        Cursor res = myDb.getPatientData();
        if (res.getCount() == 0) {
            res.close();
            showMessage("Error", "Nothing found");
            return;
        }
        JSONArray patientArr = cur2Json(res);
        addData(patientArr);
    }

    public void showMessage(String title,String Message) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.show();
    }

    /**
     * Walks the cursor from its first row until it is past the last one. Each row becomes a
     * JSONObject keyed by column name, with every value read as a string through getString. The
     * cursor is closed before returning, so callers must not use it afterwards. A NULL column
     * value reaches put as null, and org.json then leaves that key out, so reading the key later
     * throws.
     */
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
                        Log.d("Mytag",e.getMessage());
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
     * Expects each object to carry ID and NAME keys, as cur2Json produces from the patient query.
     * The header goes into the separate headercolumn table and the data rows go into maintable.
     * Cell widths come from rowWidths: on a 1080 px wide screen the ID and name cells get 20% (216
     * px) and the status cell gets 30% (324 px).
     */
    public void addData( JSONArray response ){
        TableRow.LayoutParams layoutParams =  new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        int []headerWidths = {20,20,20,20,20};
        int []rowWidths = {20,20,20,30,30};

        TableLayout headerLayout = (TableLayout) findViewById(R.id.headercolumn);
        TableRow row = new TableRow(this);
        row.setLayoutParams(layoutParams);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.YELLOW);
        row.addView(makeTableRowWithText("Patient ID", headerWidths[0],90));
        row.addView(makeTableRowWithText("Patient Name", headerWidths[1],90));
        row.addView(makeTableRowWithText("Action", headerWidths[2], 90));
        headerLayout.addView(row);

        tl = (TableLayout) findViewById(R.id.maintable);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                String patID = jsonObject.getString("ID");
                String patName = jsonObject.getString("NAME");

                row1 = new TableRow(this);
                row1.setClickable(true);
                row1.setOnClickListener(this);
                row1.setLayoutParams(layoutParams);
                row1.setGravity(Gravity.CENTER);
                row1.setBackgroundColor(Color.WHITE);

                // The ID cell must stay the first child of the row, because the click listener
                // below reads child 0 to get the ID.
                row1.addView(makeTableRowWithText(patID, rowWidths[1],80));
                row1.addView(makeTableRowWithText(patName, rowWidths[2],80));
                row1.addView(makeTableRowWithText("Submitted", rowWidths[3],80));

                // Reads the text of the row's first cell instead of capturing patID, so the same
                // listener code works for every row.
                row1.setOnClickListener(new TableRow.OnClickListener() {
                    public void onClick(View v) {
                        TableRow tr = (TableRow) v;
                        TextView idView = (TextView) tr.getChildAt(0);
                        String id = idView.getText().toString();
                        patientID.setText(id);

                    }
                });
                 tl.addView(row1);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a new TextView on each call, and the field only ever holds the most recent one. The
     * width uses integer division of percentage times screen pixels by 100, for example 30 * 1080
     * / 100 = 324 px. The height is passed straight through in pixels.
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

    @Override
    public void onClick(View v) {
        // The toast text is "Hello" followed by the numeric view ID of the clicked view.
        Toast.makeText(this,"Hello" + v.getId(),Toast.LENGTH_SHORT).show();
    }

}
