/*
 * Owns the SQLite database clinic.db with three tables (login, patient and patientvisit) and
 * provides insert, lookup and update methods over them. At schema version 4, onCreate builds the
 * tables and seeds one login row, and onUpgrade drops all three tables and reruns onCreate.
 * Lookups return open cursors that the caller must close. Inserts turn the returned row id into a
 * boolean. A writable connection is opened when the helper is built and kept in db; most methods
 * fetch it again through getWritableDatabase.
 */
package mivaza.clinical;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "clinic.db";
    public static final String TABLE_NAME = "login";
    public static final String COL_1 = "userid";
    public static final String COL_2 = "username";
    public static final String COL_3 = "password";
    public static final String COL_4 = "usertype";
    /**
     * Canonical login column names that loginColumn accepts; only these can be placed into the
     * login lookup query.
     */
    private static final String[] LOGIN_COLUMNS = {"USERID", "USERNAME", "PASSWORD", "USERTYPE", "USERMOBILE"};
    /**
     * This initializer runs during construction, so creating the helper already opens or creates
     * the database and may run onCreate or onUpgrade.
     */
    SQLiteDatabase db = this.getWritableDatabase();

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME +" (USERID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "USERNAME TEXT, " +
                "PASSWORD TEXT," +
                "USERTYPE TEXT," +
                "USERMOBILE TEXT)");


        // Seeds a single account whose name, password and type are all admin, plus a mobile
        // number.
        db.execSQL("INSERT INTO login values(null,'admin','admin','admin','5550100123')");

        db.execSQL("CREATE TABLE patient" +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "NAME TEXT," +
                "AGE INTEGER, " +
                "DOB DATE," +
                "GENDER TEXT," +
                "LANG TEXT," +
                "PRIM_MOB TEXT," +
                "MOB_VERIFIED BOOLEAN," +
                "ALT_MOB TEXT," +
                "DATE_OF_CATCH DATE," +
                "THER_INI_DATE DATE, " +
                "DR_NAME TEXT, " +
                "HOSP_NAME TEXT," +
                "ADDRESS TEXT, " +
                "CITY TEXT, " +
                "ZIP_CODE TEXT," +
                "PHONE_1 TEXT, " +
                "PHONE_2 TEXT," +
                "ORG_NAME TEXT," +
                "CLINIT_LEAD TEXT," +
                "INIT_CS TEXT," +
                "ASM TEXT," +
                "CS TEXT," +
                "ASM_FOLLOW TEXT)");
        
        // START_DAY and END_DAY are integer columns, compared numerically by the range queries
        // below.
        db.execSQL("CREATE TABLE patientvisit" +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "PATIENTID INTEGER," +
                "PATIENTNAME TEXT," +
                "VISITSTART DATE," +
                "VISITEND DATE," +
                "VISITNUMBER INTEGER," +
                "VISITCOLOR INTEGER," +
                "START_DAY INTEGER," +
                "END_DAY INTEGER)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored logins, patients and visits before the tables are
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS patient");
        db.execSQL("DROP TABLE IF EXISTS patientvisit");
        onCreate(db);

    }

    public Cursor query(String[] selectionArgs) {
        // Matches visits that lie entirely inside the range: they start on or after the first
        // argument and end on or before the second. Text arguments are converted to numbers by the
        // INTEGER affinity of the columns. selectionArgs needs at least two elements.
        String selectQuery = "select * from patientvisit where START_DAY >= ? AND END_DAY <= ?";
        Cursor c = db.rawQuery(selectQuery, new String[] {selectionArgs[0], selectionArgs[1]});

       return c;
    }

    public boolean insertPatient(Patient patient){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NAME",patient.getName());
        contentValues.put("AGE",patient.getAge());
        contentValues.put("DOB",patient.getDOB());
        contentValues.put("GENDER",patient.getGender());
        contentValues.put("LANG",patient.getLang());
        contentValues.put("PRIM_MOB",patient.getPrimMob());
        contentValues.put("MOB_VERIFIED",patient.getMobVerified());
        contentValues.put("ALT_MOB",patient.getAltMob());
        contentValues.put("DATE_OF_CATCH",patient.getDateOfCath());
        contentValues.put("THER_INI_DATE",patient.getTherIniDate());
        contentValues.put("DR_NAME",patient.getDrName());
        contentValues.put("HOSP_NAME",patient.getHospName());
        contentValues.put("ADDRESS",patient.getAddress());
        contentValues.put("CITY",patient.getCity());
        contentValues.put("ZIP_CODE",patient.getZip());
        contentValues.put("PHONE_1",patient.getPhone1());
        contentValues.put("PHONE_2",patient.getPhone2());
        contentValues.put("ORG_NAME",patient.getOrgName());
        contentValues.put("CLINIT_LEAD",patient.getClinicLead());
        contentValues.put("INIT_CS",patient.getInitCS());
        contentValues.put("ASM",patient.getASM());
        contentValues.put("CS",patient.getCS());
        contentValues.put("ASM_FOLLOW",patient.getAsmFollow());

        // insert returns -1 on failure and otherwise the new row id.
        long result = db.insert("patient",null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    public boolean insertCsVisit(PatientVisit patientVisit){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("PATIENTID",patientVisit.getPatientid());
        contentValues.put("PATIENTNAME",patientVisit.getName());
        contentValues.put("VISITSTART ",patientVisit.getVisitStart());
        contentValues.put("VISITEND",patientVisit.getVisitEnd());
        contentValues.put("VISITNUMBER",patientVisit.getVisitnumber());
        contentValues.put("VISITCOLOR",patientVisit.getVisitColor());
        contentValues.put("START_DAY",patientVisit.getStart_day());
        contentValues.put("END_DAY",patientVisit.getEnd_day());

        long result = db.insert("patientvisit",null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    public Cursor getPatientID(){
        SQLiteDatabase db = this.getWritableDatabase();
        // last_insert_rowid() is the row id of the most recent insert on this connection,
        // whichever table it went into; FROM patient LIMIT 1 yields one row only when patient has
        // any rows, and none otherwise.
        Cursor c= db.rawQuery("SELECT last_insert_rowid() AS rowid FROM patient LIMIT 1",null);
        return c;
    }

    public Cursor getPatientData(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c= db.rawQuery("select * from patient",null);
        return c;
    }

    public Cursor getPatientVisit(int patientId){
        SQLiteDatabase db = this.getWritableDatabase();
        // patientId is an int, so the concatenated text can only be a number.
        Cursor c= db.rawQuery("select * from patientvisit where PATIENTID ="+patientId,null);
        return c;
    }

    public Cursor getPatientVisit(String visitDate){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c= db.rawQuery("select * from patientvisit where VISITSTART = ?",new String[] {visitDate});
        return c;
    }

    public Cursor getPatientVisit(String currentDay,String day_3monthspast){
        SQLiteDatabase db = this.getWritableDatabase();
        // The first parameter is day_3monthspast and the second is currentDay, so this matches
        // visits that start on or after the past day and end on or after the current day.
        Cursor c= db.rawQuery("select * from patientvisit where START_DAY >= ? AND ? <= END_DAY",new String[] {day_3monthspast, currentDay});
        return c;
    }

    public Cursor getUserlogin(String usertype, String username){
        SQLiteDatabase db = this.getWritableDatabase();
        // usertype is a column name and cannot be bound as a parameter
        String column = loginColumn(usertype);
        Cursor c= db.rawQuery("select * from login where "+column+" = ?",new String[] {username});
        return c;
    }

    /**
     * Trims the name and matches it case-insensitively to a canonical column, so " username "
     * yields "USERNAME"; null or unknown names throw SQLiteException.
     */
    private static String loginColumn(String name) {
        if (name != null) {
            for (String column : LOGIN_COLUMNS) {
                if (column.equalsIgnoreCase(name.trim())) {
                    return column;
                }
            }
        }
        throw new SQLiteException("no such column: " + name);
    }

    public boolean changePassword(String usermobile,String password ){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("USERMOBILE",usermobile);
        contentValues.put("PASSWORD",password);
        // Every login row with this mobile number gets the new password, and USERMOBILE is
        // rewritten with its own value; the result is true when at least one row changed.
        long result = db.update("login",contentValues,"USERMOBILE = ?",new String[] {usermobile});
        return result > 0;
    }
}
