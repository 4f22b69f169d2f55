/*
 * Covers PatientRegistration and PatientSearch. Registering stores every field in column order and
 * saves the new patient in SharedPrefManager. The search table lists each patient and fills the id
 * field on tap. An empty database gives a "Nothing found" dialog, and Upload opens PatientConsent.
 */
package mivaza.clinical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PatientScreensTest extends AppTestBase {

    @Test
    public void registrationStoresThePatientAsEntered() {
        PatientRegistration screen = start(PatientRegistration.class);
        type(screen, R.id.evPatientname, "Asha Rao");
        type(screen, R.id.evPrimMob, "5550100444");
        type(screen, R.id.evAltMob, "5550100555");
        type(screen, R.id.evHospName, "City Hospital");
        type(screen, R.id.evAddress, "1 Main Road");
        type(screen, R.id.evZipcode, "560001");
        type(screen, R.id.evPhone1, "5550100666");
        type(screen, R.id.evPhone2, "5550100777");
        // The month is given 1-based; the stored date comes back as "1980-05-17".
        pickDate(screen, R.id.evDOB, 1980, 5, 17);
        pickDate(screen, R.id.evDateCathe, 2024, 1, 2);
        pickDate(screen, R.id.evTheIniDate, 2024, 11, 30);
        int[] spinners = {R.id.evAge, R.id.evGender, R.id.evLang, R.id.evDrName, R.id.evCityname,
                R.id.evOrganization, R.id.evClinLead, R.id.evInitCS, R.id.evASM, R.id.evCS, R.id.evAsmFollow};
        // Index 2 in each spinner; the expected row shows what that gives per list, e.g. "3" for
        // age, "Other", "Tamil", "Dr. C", "Chennai" and the "-3" codes.
        for (int id : spinners) {
            ((Spinner) screen.findViewById(id)).setSelection(2);
        }
        // Inserted first, so the registered patient becomes row 2, checked in column 0 and in
        // SharedPrefManager.
        addPatient("Someone Else", "5550100333");
        click(screen, R.id.bAddPatient);
        assertEquals("Data Inserted", ShadowToast.getTextOfLatestToast());

        Cursor row = db.getPatientData();
        // moveToLast picks the newest row, the one registration added after "Someone Else".
        assertTrue(row.moveToLast());
        // One string per column in order; where addPatient passes true, registration's row holds
        // "1".
        String[] expected = {"2", "Asha Rao", "3", "1980-05-17", "Other", "Tamil", "5550100444", "1",
                "5550100555", "2024-01-02", "2024-11-30", "Dr. C", "City Hospital", "1 Main Road",
                "Chennai", "560001", "5550100666", "5550100777", "Org-3", "CL-3", "CS-3", "ASM-3",
                "CS-3", "ASMF-3"};
        for (int i = 0; i < expected.length; i++) {
            // The column name is the assertion message, so a failure names the field.
            assertEquals(row.getColumnName(i), expected[i], row.getString(i));
        }
        // The patient SharedPrefManager saved carries the new row's id, 2.
        assertEquals(2, SharedPrefManager.getInstance(app).getPatient().getId());

        click(screen, R.id.bCanPatient);
        opened(screen, ActivityDetail.class);
    }

    @Test
    public void patientListShowsEveryPatientAndTheTappedOne() {
        addPatient("Asha Rao", "5550100444");
        addPatient("Ravi Kumar", "5550100888");
        PatientSearch screen = start(PatientSearch.class);
        TableLayout table = screen.findViewById(R.id.maintable);
        // One table row per patient, with no header row inside maintable.
        assertEquals(2, table.getChildCount());
        TableRow second = (TableRow) table.getChildAt(1);
        // Cells are id, name and status; this patient's status reads "Submitted".
        String[] cells = {"2", "Ravi Kumar", "Submitted"};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], ((TextView) second.getChildAt(i)).getText().toString());
        }
        // Tapping a row copies its id into evpatid.
        second.performClick();
        assertEquals("2", text(screen, R.id.evpatid));

        click(screen, R.id.btnBack);
        opened(screen, ActivityDetail.class);
    }

    @Test
    public void patientTableShowsTheIdUnderPatientId() {
        addPatient("Asha Rao", "5550100444");
        PatientSearch screen = start(PatientSearch.class);
        // Builds TableMainLayout directly from cur2Json's conversion of the cursor; the first cell
        // of tableC's first row must hold the id "1".
        TableMainLayout table = new TableMainLayout(screen, screen.cur2Json(db.getPatientData()));
        assertEquals("1", ((TextView) ((TableRow) table.tableC.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void emptyPatientListSaysNothingFound() {
        PatientSearch screen = start(PatientSearch.class);
        // The dialog appears while the screen starts, with no click needed.
        assertEquals("Nothing found", dialogMessage());
        assertEquals(0, ((TableLayout) screen.findViewById(R.id.maintable)).getChildCount());
    }

    @Test
    public void uploadOpensTheConsentOfTheRegisteredPatient() {
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        prefs.setPatient(addPatient("Asha Rao", "5550100444"));
        // The stored patient object has id 0 from addPatient, so the "Patient ID: 7" expected
        // later shows the label takes the id set by setPatientID.
        prefs.setPatientID(7);
        PatientSearch search = start(PatientSearch.class);
        click(search, R.id.btnUpload);
        // Consent starts from the intent Upload produced.
        PatientConsent consent = start(PatientConsent.class, opened(search, PatientConsent.class));
        assertEquals("Patient ID: 7", text(consent, R.id.tvPatientId));
        assertEquals("Patient Name: Asha Rao", text(consent, R.id.tvPatientName));
    }
}
