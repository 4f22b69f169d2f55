/*
 * A registration form for a new patient. onCreate binds the text fields and dropdowns, fills each
 * dropdown from a fixed list (ages 1 to 100 come from a loop) and wires the add, cancel and verify
 * buttons. Add builds a Patient from the current form, saves it in SharedPrefManager, inserts it
 * through DatabaseHelper and then stores the returned row id on the patient and in preferences.
 * Verify fetches an SMS code in the background and shows a dialog that reopens until the typed
 * code matches, then locks the button and the mobile field. Tags on the date fields let
 * showDatePicker aim the picker at the right field.
 */
package mivaza.clinical;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientRegistration extends AppBaseActivity {
    Spinner age,language,gender,drname,cityname,orgname,clinlead,initcs,patasm,patcs,asmfollow;
    EditText dateOfBirth, dateOfCathe, dateOfTherInit,patName,patPrimmob,patAltmob,patHospname,patAddress,patZip,patPhone1,patPhone2;
    Button addButton, cancelButton,btnVerify,buttonConfirm;
    EditText editTextConfirmOtp;
    /**
     * The four-character code cut from the SMS reply, which confirmOtp compares against the typed
     * input.
     */
    String yourOTP;
    /**
     * Starts null and becomes true only after a matching code is entered in confirmOtp. Nothing
     * resets it.
     */
    Boolean otpSuccess;

    /**
     * sharedPatient stores the selected item's text from these lists, so these exact strings are
     * what end up in the Patient record.
     */
    String [] genderArray=new String[]{"Male", "Female", "Other"};
    String [] langArray = new String[] {"Malayalam", "Hindi", "Tamil","Telugu","Kannada","English","Bengali","Oriya"};
    String [] drnameArray = new String[] {"Dr. A", "Dr. B", "Dr. C","Dr. D","Dr. E","Dr. F","Dr. G","Dr. H","Dr. I","Dr. J"};
    String [] citynameArray = new String[] {"Bangalore","Hyderabad","Chennai","Delhi","Kolkata","Cochin","Pune"};
    String [] organameArray = new String[]{"Org-1", "Org-2", "Org-3", "Org-4", "Org-5", "Org-6"};
    String [] clinleadArray = new String[]{"CL-1", "CL-2", "CL-3", "CL-4", "CL-5", "CL-6","CL-7", "CL-8", "CL-9", "CL-10"};
    String [] asmArray = new String[]{"ASM-1", "ASM-2", "ASM-3", "ASM-4", "ASM-5", "ASM-6","ASM-7", "ASM-8", "ASM-9", "ASM-10"};
    /**
     * Shared by the initcs and patcs dropdowns, so both offer the same ten choices.
     */
    String [] csArray = new String[]{"CS-1", "CS-2", "CS-3", "CS-4", "CS-5", "CS-6","CS-7", "CS-8", "CS-9", "CS-10"};
    String [] asmfollowArray = new String[]{"ASMF-1", "ASMF-2", "ASMF-3", "ASMF-4", "ASMF-5", "ASMF-6","ASMF-7", "ASMF-8", "ASMF-9", "ASMF-10"};

    HashMap<Integer, String> distMap = new HashMap<Integer, String>();
    HashMap<Integer, String> cityMap = new HashMap<Integer, String>();
    HashMap<Integer, String> stateMap = new HashMap<Integer, String>();
    HashMap<Integer, String> subcatMap = new HashMap<Integer, String>();
    HashMap<Integer, String> courtMap = new HashMap<Integer, String>();
    HashMap<Integer, String> profMap = new HashMap<Integer, String>();
    DatabaseHelper myDb;
    /**
     * Rebuilt by each sharedPatient call. The add handler relies on it being set just before the
     * insert.
     */
    Patient newPatient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myDb = new DatabaseHelper(this);
        setContentView(R.layout.patient_registration);
        dateOfBirth = (EditText) findViewById(R.id.evDOB);
        dateOfCathe= (EditText) findViewById(R.id.evDateCathe);
        dateOfTherInit = (EditText) findViewById(R.id.evTheIniDate);
        patName = (EditText) findViewById(R.id.evPatientname);
        patPrimmob =(EditText) findViewById(R.id.evPrimMob);
        patAltmob =(EditText) findViewById(R.id.evAltMob);
        patHospname= (EditText) findViewById(R.id.evHospName);
        patAddress = (EditText) findViewById(R.id.evAddress);
        patZip = (EditText) findViewById(R.id.evZipcode);
        patPhone1 = (EditText) findViewById(R.id.evPhone1);
        patPhone2 = (EditText) findViewById(R.id.evPhone2);
        age = (Spinner) findViewById(R.id.evAge);
        gender = (Spinner) findViewById(R.id.evGender);
        language = (Spinner) findViewById(R.id.evLang);
        drname = (Spinner) findViewById(R.id.evDrName);
        cityname = (Spinner) findViewById(R.id.evCityname);
        orgname = (Spinner) findViewById(R.id.evOrganization);
        clinlead = (Spinner) findViewById(R.id.evClinLead);
        initcs = (Spinner) findViewById(R.id.evInitCS);
        patasm = (Spinner) findViewById(R.id.evASM);
        patcs = (Spinner) findViewById(R.id.evCS);
        asmfollow = (Spinner) findViewById(R.id.evAsmFollow);

        addButton = (Button) findViewById(R.id.bAddPatient);
        cancelButton = (Button) findViewById(R.id.bCanPatient);

        btnVerify = (Button) findViewById(R.id.btnVerify);


        // These three tags are the keys showDatePicker switches on to decide which field receives
        // the picked date.
        dateOfBirth.setTag("dob");
        dateOfCathe.setTag("doc");
        dateOfTherInit.setTag("dot");
        List<String> spinnerArray =  new ArrayList<String>();
        // The items are "1" through "100" as text, and sharedPatient parses the selection back
        // with Integer.parseInt. Any non-numeric item added here would throw NumberFormatException
        // on add.
        for (int i = 1; i <=100; i++ ) { spinnerArray.add(Integer.toString(i)); }
        // Unlike the other dropdowns, the closed view here uses simple_spinner_item. Every
        // dropdown shares the same custom drop-down row layout.
        ArrayAdapter<String> agearr = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, spinnerArray);
        agearr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        age.setAdapter(agearr);
        age.setPrompt("Enter Age");

        ArrayAdapter<String> genderarr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, genderArray);
        genderarr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        gender.setAdapter(genderarr);
        gender.setPrompt("Enter Gender");

        ArrayAdapter<String> langarr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, langArray);
        langarr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        language.setAdapter(langarr);
        language.setPrompt("Enter Language");

        ArrayAdapter<String> drarr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, drnameArray);
        drarr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        drname.setAdapter(drarr);
        drname.setPrompt("Enter Doctor Name");

        ArrayAdapter<String> cityarr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, citynameArray);
        cityarr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        cityname.setAdapter(cityarr);
        cityname.setPrompt("Enter City");

        ArrayAdapter<String> orgarr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, organameArray);
        orgarr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        orgname.setAdapter(orgarr);
        orgname.setPrompt("Enter Organization");

        ArrayAdapter<String> clinlarr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, clinleadArray);
        clinlarr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        clinlead.setAdapter(clinlarr);
        clinlead.setPrompt("Enter Clinical Lead");

        ArrayAdapter<String> cslarr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, csArray);
        cslarr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        initcs.setAdapter(cslarr);
        initcs.setPrompt("Enter Clinical Lead");

        ArrayAdapter<String> asmarr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, asmArray);
        asmarr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        patasm.setAdapter(asmarr);
        patasm.setPrompt("Enter ASM");

        ArrayAdapter<String> patcsarr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, csArray);
        patcsarr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        patcs.setAdapter(patcsarr);
        patcs.setPrompt("Enter CS");

        ArrayAdapter<String> asmfollowarr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, asmfollowArray);
        asmfollowarr.setDropDownViewResource(R.layout.spinner_dropdown_item);
        asmfollow.setAdapter(asmfollowarr);
        asmfollow.setPrompt("Enter Follow Up ASM");


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sharedPatient must run first so newPatient reflects the form as it is now. It
                // also writes the patient to preferences before the insert, so preferences hold
                // the patient even when the insert fails.
                sharedPatient();
                Boolean isInserted = myDb.insertPatient(newPatient);

                if (isInserted == true) {
                    // Column 0 of the first row is taken as the new patient's id. If the cursor is
                    // null or empty, the id stays 0, nothing is saved to preferences, and the
                    // "Data Inserted" toast still appears.
                    Cursor res = myDb.getPatientID();
                    if (res != null) {
                        if  (res.moveToFirst()) {
                            newPatient.setId(res.getLong(0));
                            // The same id goes into preferences, cast to int like setId, so it
                            // stays in step with the Patient object.
                            SharedPrefManager.getInstance(PatientRegistration.this).setPatientID((int)res.getLong(0));
                        }
                        res.close();
                    }

                    Toast.makeText(getApplicationContext(), "Data Inserted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Data not Inserted", Toast.LENGTH_LONG).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityDetail.class));
                finish();
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is checked before sending, and this class passes no mobile number to the
                // SMS call.
                sendOTP();
            }
        });
    }

    private void sendOTP(){
        // A new instance is made on each click, because an AsyncTask can run only once. As a local
        // class it reads the activity's views and the yourOTP field directly.
        class SendOTP extends AsyncTask<Void,Void,String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background call, so the progress bar is visible
                // while the request runs.
                progressBar = findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                String message;
                try {
                    // The reply must be JSON whose "message" is itself a JSON string containing
                    // "content". Bad JSON or a missing key ends in the catch below with a "User
                    // failed" toast.
                    JSONObject obj = new JSONObject(s);
                    if (obj.getString("status").equals("success")) {
                        message = obj.getString("message");
                        JSONObject jobj = new JSONObject(message);
                        String content = jobj.getString("content");
                        int index = content.indexOf("OTP : ");
                        // The same cut as for any "OTP : " reply: for content "Code OTP : 4821",
                        // the index 5 plus 6 gives 11, and substring(11, 15) yields "4821". At
                        // least four characters must follow the marker.
                        if (index > -1) {
                            index += 6;
                            yourOTP = content.substring(index, index + 4);
                        }
                        // The code is saved together with the mobile number already held in
                        // preferences, not the number typed into this form.
                        SharedPrefManager.getInstance(getApplicationContext()).setUserOTP(yourOTP, SharedPrefManager.getInstance(getApplicationContext()).getUserMobnum());
                        // The confirm dialog opens only when the reply's status is "success".
                        confirmOtp();

                    } else {
                        // Unlike the catch path, this branch has no exception to log. Both paths
                        // show the same short toast.
                        Toast.makeText(getApplicationContext(), "User failed", Toast.LENGTH_SHORT).show();
                        return;
                     }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "User failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                sendSMS smsapi =  new sendSMS();
                return smsapi.sendSms() ;
            }
        }
        SendOTP task = new SendOTP();
        // The thread pool lets repeated clicks run in parallel, and each finished task overwrites
        // yourOTP and opens its own confirm dialog.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Each call inflates a fresh dialog view, so buttonConfirm and editTextConfirmOtp always point
     * at the most recently shown dialog.
     */
    private void confirmOtp(){
        View v = LayoutInflater.from(this).inflate(R.layout.otp_confirm, null);
        buttonConfirm = (AppCompatButton) v.findViewById(R.id.buttonConfirm);
        editTextConfirmOtp = (EditText) v.findViewById(R.id.editTextOtp);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(v);
        // create and show the alert dialog
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the check, and a wrong code opens a new one through a
                // recursive call. The user stays in this loop until a code matches or a dialog is
                // cancelled, since AlertDialog is cancellable by default.
                alertDialog.dismiss();
                // Surrounding spaces are trimmed before an exact comparison. If no code was
                // parsed, yourOTP is null, String.equals(null) returns false, and no input can
                // match.
                if (editTextConfirmOtp.getText().toString().trim().equals(yourOTP)) {
                    otpSuccess = true;
                    // On a match the button turns green, reads "Verified" and is disabled. The
                    // mobile field stops taking focus, so the verified number can no longer be
                    // edited.
                    btnVerify.setBackgroundColor(Color.GREEN);
                    btnVerify.setText("Verified");
                    btnVerify.setEnabled(false);
                    patPrimmob.setFocusable(false);
                } else {
                    Toast.makeText(getApplicationContext(), "Wrong OTP Please Try Again", Toast.LENGTH_LONG).show();
                    confirmOtp();
                }

            }
        });

    }

    /**
     * Looks the views up again by the same ids as onCreate and builds the Patient with id 0 and
     * mob_verified passed as true. Dropdown values are trimmed, while text fields are stored
     * exactly as typed.
     */
    public void sharedPatient() {
        dateOfBirth = (EditText) findViewById(R.id.evDOB);
        dateOfCathe = (EditText) findViewById(R.id.evDateCathe);
        dateOfTherInit = (EditText) findViewById(R.id.evTheIniDate);
        patName = (EditText) findViewById(R.id.evPatientname);
        patPrimmob = (EditText) findViewById(R.id.evPrimMob);
        patAltmob = (EditText) findViewById(R.id.evAltMob);
        patHospname = (EditText) findViewById(R.id.evHospName);
        patAddress = (EditText) findViewById(R.id.evAddress);
        patZip = (EditText) findViewById(R.id.evZipcode);
        patPhone1 = (EditText) findViewById(R.id.evPhone1);
        patPhone2 = (EditText) findViewById(R.id.evPhone2);
        age = (Spinner) findViewById(R.id.evAge);
        gender = (Spinner) findViewById(R.id.evGender);
        language = (Spinner) findViewById(R.id.evLang);
        drname = (Spinner) findViewById(R.id.evDrName);
        cityname = (Spinner) findViewById(R.id.evCityname);
        orgname = (Spinner) findViewById(R.id.evOrganization);
        clinlead = (Spinner) findViewById(R.id.evClinLead);
        initcs = (Spinner) findViewById(R.id.evInitCS);
        patasm = (Spinner) findViewById(R.id.evASM);
        patcs = (Spinner) findViewById(R.id.evCS);
        asmfollow = (Spinner) findViewById(R.id.evAsmFollow);

        // create patient object
        newPatient = new Patient(
                0,
                patName.getText().toString(),
                Integer.parseInt(age.getSelectedItem().toString()),
                dateOfBirth.getText().toString(),
                gender.getSelectedItem().toString().trim(),
                language.getSelectedItem().toString().trim(),
                patPrimmob.getText().toString(),
                true,
                patAltmob.getText().toString(),
                dateOfCathe.getText().toString(),
                dateOfTherInit.getText().toString(),
                drname.getSelectedItem().toString().trim(),
                patHospname.getText().toString(),
                patAddress.getText().toString(),
                cityname.getSelectedItem().toString().trim(),
                patZip.getText().toString(),
                patPhone1.getText().toString(),
                patPhone2.getText().toString(),
                orgname.getSelectedItem().toString().trim(),
                clinlead.getSelectedItem().toString().trim(),
                initcs.getSelectedItem().toString().trim(),
                patasm.getSelectedItem().toString().trim(),
                patcs.getSelectedItem().toString().trim(),
                asmfollow.getSelectedItem().toString().trim()
        );
        // Runs on every add click, so preferences always hold the last form that was submitted.
        SharedPrefManager.getInstance(getApplicationContext()).setPatient(newPatient);
    }
    /**
     * The clicked view's tag picks the target field. A tag other than the three set in onCreate
     * shows no dialog. Each case shows a new fragment under the same "date picker" tag.
     */
    public void showDatePicker(View v){
        String field = v.getTag().toString();
        MyDatePickerFragment f;
        switch (field){
            case "dob":
                // Example: a view tagged "doc" routes the picked date into dateOfCathe.
                f = MyDatePickerFragment.newInstance(dateOfBirth);
                f.show(getSupportFragmentManager(),"date picker");
                break;
            case "doc":
                f = MyDatePickerFragment.newInstance(dateOfCathe);
                f.show(getSupportFragmentManager(),"date picker");
                break;
            case "dot":
                f = MyDatePickerFragment.newInstance(dateOfTherInit);
                f.show(getSupportFragmentManager(),"date picker");
                break;
        }
    }
}
