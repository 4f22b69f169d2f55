/*
 * Stores the logged-in user, the current patient, a one-time code with its mobile number, and a
 * list parameter. Each group lives in its own private preference file, reached through one
 * process-wide instance. getInstance creates that instance with the first context it receives and
 * keeps that context in a static field used by every read and write. Writers use apply, so later
 * reads see the values at once while the disk write happens in the background. Readers fall back
 * to fixed defaults for keys never written.
 */
package mivaza.clinical;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class SharedPrefManager {
    /**
     * Each group has its own file, so clearing one, as logout does with the user file, leaves the
     * patient, one-time-code and list files intact.
     */
    private static final String SHARED_USER = "usersharedpref";
    private static final String SHARED_PATIENT = "patientsharedpref";
    private static final String SHARED_LIST_PARM = "sharedlistparm";
    private static final String SHARED_OTP_NAME = "sharedOTP";
    private static SharedPrefManager mInstance;
    private static final String key = "Key";

    /**
     * User keys live in SHARED_USER, except KEY_OTP and KEY_MOBNUM, which are stored in
     * SHARED_OTP_NAME.
     */
    private static final String KEY_ID = "keyid";
    private static final String KEY_NAME = "keyname";
    private static final String KEY_USERPASSWORD = "keypassword";
    private static final String KEY_USERMOB = "keyusermob";
    private static final String KEY_USERTYPE = "keyusertype";
    private static final String KEY_OTP = "keyotp";
    private static final String KEY_MOBNUM = "keymobnum";

    /**
     * Patient keys live in SHARED_PATIENT, one for each field that setPatient writes and
     * getPatient reads back.
     */
    private static final String KEY_P_ID = "keypid";
    private static final String KEY_P_NAME = "keypname";
    private static final String KEY_P_AGE = "keypage";
    private static final String KEY_P_DOB = "keypdob";
    private static final String KEY_P_GENDER = "keypgender";
    private static final String KEY_P_LANG = "keyplang";
    private static final String KEY_P_PRIMMOB = "keypprimemob";
    private static final String KEY_P_MOBVERI = "keypmobveri";
    private static final String KEY_P_ALTMOB = "keypaltmob";
    private static final String KEY_P_DATEOFCATH = "keypdateofcatch";
    private static final String KEY_P_THERINIDATE = "keyptherinidate";
    private static final String KEY_P_DRNAME = "keypdrname";
    private static final String KEY_P_HOSPNAME = "keyphospname";
    private static final String KEY_P_ADDRESS = "keypadress";
    private static final String KEY_P_CITY = "keypcity";
    private static final String KEY_P_ZIP = "keypzip";
    private static final String KEY_P_PHONE1 = "keypphone1";
    private static final String KEY_P_PHONE2 = "keypphone2";
    private static final String KEY_P_ORGNAME = "keyporganame";
    private static final String KEY_P_CLINICLEAD = "keypcliniclead";
    private static final String KEY_P_INITCS = "keypinitcs";
    private static final String KEY_P_ASM = "keypasam";
    private static final String KEY_P_CS = "keypcs";
    private static final String KEY_P_ASMFOLLOW = "keypasmfollow";
    private static final String KEY_LIST_PARM = "caselistparm";
    private static final String KEY_CASE_CHANGED = "casechanged";

    /**
     * Static and assigned only by the constructor. Every method resolves its preference file
     * through this context.
     */
    private static Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * synchronized stops two threads from both creating an instance. Any context passed after the
     * first call is ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    /**
     * All fields go into one editor and are applied together, so each call replaces the whole
     * stored patient.
     */
    public void setPatient(Patient patient) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PATIENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_P_ID, patient.getId());
        editor.putString(KEY_P_NAME, patient.getName());
        editor.putInt(KEY_P_AGE,patient.getAge());
        editor.putString(KEY_P_DOB, patient.getDOB());
        editor.putString(KEY_P_GENDER, patient.getGender());
        editor.putString(KEY_P_LANG,patient.getLang());
        editor.putString(KEY_P_PRIMMOB, patient.getPrimMob());
        editor.putBoolean(KEY_P_MOBVERI, patient.getMobVerified());
        editor.putString(KEY_P_ALTMOB, patient.getAltMob());
        editor.putString(KEY_P_DATEOFCATH, patient.getDateOfCath());
        editor.putString(KEY_P_THERINIDATE, patient.getTherIniDate());
        editor.putString(KEY_P_DRNAME, patient.getDrName());
        editor.putString(KEY_P_HOSPNAME, patient.getHospName());
        editor.putString(KEY_P_ADDRESS, patient.getAddress());
        editor.putString(KEY_P_CITY, patient.getCity());
        editor.putString(KEY_P_ZIP, patient.getZip());
        editor.putString(KEY_P_PHONE1, patient.getPhone1());
        editor.putString(KEY_P_PHONE2, patient.getPhone2());
        editor.putString(KEY_P_ORGNAME, patient.getOrgName());
        editor.putString(KEY_P_CLINICLEAD, patient.getClinicLead());
        editor.putString(KEY_P_INITCS, patient.getInitCS());
        editor.putString(KEY_P_ASM, patient.getASM());
        editor.putString(KEY_P_CS, patient.getCS());
        editor.putString(KEY_P_ASMFOLLOW, patient.getAsmFollow());
        editor.apply();
    }

    public Patient getPatient() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PATIENT, Context.MODE_PRIVATE);
        // The argument order must match the Patient constructor. Defaults when a key is missing
        // are -1 for ID and age, null for the strings, and true for mobile-verified. An empty file
        // therefore yields a patient with ID -1 and a verified mobile.
        return new Patient(
                sharedPreferences.getInt(KEY_P_ID, -1),
                sharedPreferences.getString(KEY_P_NAME, null),
                sharedPreferences.getInt(KEY_P_AGE, -1),
                sharedPreferences.getString(KEY_P_DOB, null),
                sharedPreferences.getString(KEY_P_GENDER, null),
                sharedPreferences.getString(KEY_P_LANG,null),
                sharedPreferences.getString(KEY_P_PRIMMOB, null),
                sharedPreferences.getBoolean(KEY_P_MOBVERI,true),
                sharedPreferences.getString(KEY_P_ALTMOB,null),
                sharedPreferences.getString(KEY_P_DATEOFCATH,null),
                sharedPreferences.getString(KEY_P_THERINIDATE, null),
                sharedPreferences.getString(KEY_P_DRNAME,null),
                sharedPreferences.getString(KEY_P_HOSPNAME, null),
                sharedPreferences.getString(KEY_P_ADDRESS, null),
                sharedPreferences.getString(KEY_P_CITY, null),
                sharedPreferences.getString(KEY_P_ZIP, null),
                sharedPreferences.getString(KEY_P_PHONE1, null),
                sharedPreferences.getString(KEY_P_PHONE2, null),
                sharedPreferences.getString(KEY_P_ORGNAME, null),
                sharedPreferences.getString(KEY_P_CLINICLEAD, null),
                sharedPreferences.getString(KEY_P_INITCS, null),
                sharedPreferences.getString(KEY_P_ASM, null),
                sharedPreferences.getString(KEY_P_CS, null),
                sharedPreferences.getString(KEY_P_ASMFOLLOW, null));
    }

    /**
     * Stores ID, name, password and type. Storing a non-null name is what makes isLoggedIn return
     * true.
     */
    public void userLogin(User user) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ID, user.getId());
        editor.putString(KEY_NAME, user.getName());
        editor.putString(KEY_USERPASSWORD, user.getPassword());
        editor.putString(KEY_USERTYPE, user.getType());
        editor.apply();
    }

    /**
     * Replaces only the password entry; the other user fields keep their values.
     */
    public void setPassword(String np) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USERPASSWORD, np);
        editor.apply();
    }

    /**
     * The code and the mobile number are written together but read back by two separate getters.
     */
    public void setUserOTP(String nOTP, String mobnum) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_OTP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_OTP, nOTP);
        editor.putString(KEY_MOBNUM, mobnum);
        editor.apply();
    }

    public String getUserOTP() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_OTP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_OTP, null);
    }

    public String getUserMobnum() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_OTP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_MOBNUM, null);
    }


    /**
     * Changes only the stored ID. The other patient fields keep what setPatient last wrote, so
     * getPatient then pairs the new ID with those earlier details.
     */
    public void setPatientID(int id) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PATIENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(KEY_P_ID, id);
        editor.apply();
    }

    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_USER, Context.MODE_PRIVATE);
        // Depends only on the name key. A null name passed to putString removes the key, so the
        // result is then false.
        return sharedPreferences.getString(KEY_NAME, null) != null;
    }

    public User getUser() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_USER, Context.MODE_PRIVATE);
        // Defaults are -1 for the ID and null for the strings. The mobile number is read from
        // KEY_USERMOB, which userLogin does not store.
        return new User(
                sharedPreferences.getInt(KEY_ID, -1),
                sharedPreferences.getString(KEY_NAME, null),
                sharedPreferences.getString(KEY_USERPASSWORD, null),
                sharedPreferences.getString(KEY_USERTYPE, null),
                sharedPreferences.getString(KEY_USERMOB, null));
    }

    /**
     * Clears only the user file, then restarts at MainActivity.
     */
    public void logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        Intent intent = new Intent(mCtx, MainActivity.class);
        // NEW_TASK is needed because the stored context may not be an activity. CLEAR_TASK, which
        // works only together with NEW_TASK, removes the existing activities, so Back cannot
        // return to a logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mCtx.startActivity(intent);
    }

    /**
     * Stores a single string under KEY_LIST_PARM in its own file and overwrites any earlier value.
     */
    public void setListParm(String nm) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_LIST_PARM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LIST_PARM, nm);
        editor.apply();
    }

}
