/*
 * Covers the visit screens. CsVisitPlanner and RegularVisit run the same scenario through
 * plansAVisit. Each add button with no patients asks for one, and a date picked after the screen
 * is recreated still fills the field. CsSearch shows a patient's details and adds a visit dated
 * today, the CsVisitViewer calendar lists the tapped day's visits, and CustomList binds the event
 * at its position.
 */
package mivaza.clinical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VisitScreensTest extends AppTestBase {

    private void visit(int patientId, String name, String date) {
        // The day of month from a "yyyy-MM-dd" date, e.g. 6 from "2025-02-06", used for both of
        // the last two fields.
        int day = Integer.parseInt(date.substring(8, 10));
        // The same date goes in both date fields, and 1 in both of the next two fields.
        db.insertCsVisit(new PatientVisit(0, patientId, name, date, date, 1, 1, day, day));
    }

    private static String[] rowTexts(Activity screen, int row) {
        // Every cell is read as a TextView, so a row holding another kind of view would throw.
        TableRow tableRow = (TableRow) ((TableLayout) screen.findViewById(R.id.maintable)).getChildAt(row);
        String[] texts = new String[tableRow.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) tableRow.getChildAt(i)).getText().toString();
        }
        return texts;
    }

    private static int rows(Activity screen) {
        return ((TableLayout) screen.findViewById(R.id.maintable)).getChildCount();
    }

    /**
     * Choosing the second patient shows its visit; Add asks for a date, and a picked date and Add
     * store one more. A patient without visits then empties the table and the visit numbers.
     */
    private void plansAVisit(Class<? extends Activity> planner, int addButton) {
        addPatient("Asha Rao", "5550100444");
        addPatient("Ravi Kumar", "5550100888");
        addPatient("Mira Das", "5550100777");
        visit(1, "Asha Rao", "2025-01-05");
        visit(2, "Ravi Kumar", "2025-02-06");
        Activity screen = start(planner);
        Spinner patients = screen.findViewById(R.id.spPatient);
        // Index 1 is Ravi Kumar, the second patient added, whose only visit is on 2025-02-06.
        patients.setSelection(1);
        // idle lets the selection listener run and refill the table.
        idle();
        assertEquals(1, rows(screen));
        // Column 1 of a row holds the visit date.
        assertEquals("2025-02-06", rowTexts(screen, 0)[1]);
        click(screen, addButton);
        // Add with no date asks for one and stores nothing, so there is still one row.
        assertEquals("Choose the visit date", dialogMessage());
        assertEquals(1, rows(screen));

        // Tapping the date field opens the picker; the field then shows the picked date as
        // yyyy-MM-dd.
        pickDate(screen, R.id.evDOV, 2025, 3, 9);
        assertEquals("2025-03-09", text(screen, R.id.evDOV));
        click(screen, addButton);
        assertEquals("Data Inserted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(screen));
        assertEquals("2025-03-09", rowTexts(screen, 1)[1]);
        // The visit-number spinner gets one entry per visit of this patient, 2 after the add.
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spVisitnum)).getAdapter().getCount());

        // Mira Das has no visits, so the table empties and the spinner's adapter becomes null
        // rather than an empty list.
        patients.setSelection(2);
        idle();
        assertEquals(0, rows(screen));
        assertNull(((Spinner) screen.findViewById(R.id.spVisitnum)).getAdapter());
    }

    @Test
    public void visitPlannerAddsAVisitForTheChosenPatient() {
        plansAVisit(CsVisitPlanner.class, R.id.btnAddVisitPlanner);
    }

    @Test
    public void regularVisitAddsAVisitForTheChosenPatient() {
        plansAVisit(RegularVisit.class, R.id.btnRegVisit);
    }

    @Test
    public void addingWithoutPatientsAsksForOne() {
        // Screens and their add buttons are paired by index; a fresh database has no patients.
        Class<?>[] screens = {CsVisitPlanner.class, RegularVisit.class, CsSearch.class};
        int[] buttons = {R.id.btnAddVisitPlanner, R.id.btnRegVisit, R.id.btnAddCsVisit};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = start(screens[i].asSubclass(Activity.class));
            click(screen, buttons[i]);
            assertEquals("Choose a patient", dialogMessage());
        }
        // None of the three presses stored a visit for patient 1.
        assertEquals(0, db.getPatientVisit(1).getCount());
    }

    @Test
    public void datePickedAfterTheScreenTurnsFillsTheField() {
        ActivityController<CsVisitPlanner> planner = Robolectric.buildActivity(CsVisitPlanner.class).setup();
        // Opens the date picker, which the next lookup finds as a dialog fragment tagged "date
        // picker".
        click(planner.get(), R.id.evDOV);
        // recreate destroys and rebuilds the activity as a configuration change does; the restored
        // picker must still fill the new activity's field.
        planner.recreate();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) planner.get()
                .getSupportFragmentManager().findFragmentByTag("date picker")).getDialog();
        // updateDate takes a 0-based month, so 2 is March and the field reads "2025-03-09".
        picker.updateDate(2025, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2025-03-09", text(planner.get(), R.id.evDOV));
    }

    @Test
    public void visitLookupBetweenDaysStartsAtThePastDay() {
        // One visit whose last two fields hold 50 and 120.
        db.insertCsVisit(new PatientVisit(0, 1, "Asha Rao", "2025-01-05", "2025-03-20", 1, 1, 50, 120));
        // The lookup with "100" and "10" must match that single row.
        assertEquals(1, db.getPatientVisit("100", "10").getCount());
    }

    @Test
    public void patientSearchShowsTheChosenPatient() {
        addPatient("Asha Rao", "5550100444");
        addPatient("Ravi Kumar", "5550100888");
        visit(2, "Ravi Kumar", "2025-02-06");
        CsSearch screen = start(CsSearch.class);
        ((Spinner) screen.findViewById(R.id.spPatient)).setSelection(1);
        // Lets the selection listener fill the fields and the visit table for Ravi Kumar.
        idle();
        int[] fields = {R.id.evAge, R.id.evDOB, R.id.evGender, R.id.evPrimMob, R.id.evDateCathe,
                R.id.evTheIniDate, R.id.evDrName, R.id.evHospName, R.id.evAddress, R.id.evCityname};
        // addPatient's fixed values; only the mobile differs between patients, and 5550100888 is
        // Ravi's.
        String[] expected = {"40", "1984-02-03", "Female", "5550100888", "2024-01-10", "2024-02-20",
                "Dr. B", "City Hospital", "1 Main Road", "Pune"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(expected[i], text(screen, fields[i]));
        }
        assertEquals(1, rows(screen));
        assertEquals("2025-02-06", rowTexts(screen, 0)[1]);

        // Add on this screen needs no date: the new visit gets today's date, checked as yyyy-MM-dd
        // in Locale.US.
        click(screen, R.id.btnAddCsVisit);
        assertEquals("Data Inserted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(screen));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), rowTexts(screen, 1)[1]);

        click(screen, R.id.btnCanCsVisit);
        opened(screen, ActivityDetail.class);
    }

    @Test
    public void calendarListsTheVisitsOfTheTappedDay() {
        Calendar now = Calendar.getInstance();
        // Current year and month as "yyyy-MM-", e.g. "2025-03-", so the visits fall in the month
        // the calendar opens on.
        String month = String.format("%d-%02d-", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        visit(1, "Asha Rao", month + "10");
        visit(2, "Ravi Kumar", month + "12");
        visit(1, "Asha Rao", month + "12");
        CsVisitViewer screen = start(CsVisitViewer.class);
        ExtendedCalendarView calendar = screen.findViewById(R.id.calendarView);
        now.set(Calendar.DAY_OF_MONTH, 1);
        // Grid offset of the 1st: 0 for a Sunday up to 6 for a Saturday, the test taking Sunday as
        // the first column.
        int first = now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        // Day d sits at position first + d - 1, so first + 11 is day 12, which has two visits.
        calendar.performItemClick(null, first + 11, 0);
        assertEquals(2, rows(screen));
        // Cells are patient id, name, date and the 1 given to the visit.
        assertEquals("[2, Ravi Kumar, " + month + "12, 1]", java.util.Arrays.toString(rowTexts(screen, 0)));
        // Rows follow insertion order: Ravi's day-12 visit was stored before Asha's.
        assertEquals("Asha Rao", rowTexts(screen, 1)[1]);

        // Day 13 has no visits, so the table empties.
        calendar.performItemClick(null, first + 12, 0);
        assertEquals(0, rows(screen));
    }

    @Test
    public void eventListRowShowsTheEventAtItsPosition() {
        // A plain Activity serves only as the context for inflating rows.
        Activity screen = start(Activity.class);
        ListView list = new ListView(screen);
        // Five parallel arrays read at the same index for one row.
        CustomList adapter = new CustomList(screen, new String[]{"Camp", "Review"},
                new String[]{"Hall A", "Ward 3"}, new String[]{"Screening", "Follow-up"},
                new String[]{"2024-03-01", "2024-03-05"}, new String[]{"2024-03-02", "2024-03-06"});
        list.setAdapter(adapter);
        // A null convertView makes the adapter inflate a new row for position 1.
        View row = adapter.getView(1, null, list);
        int[] ids = {R.id.tvEventName, R.id.tvEventLoc, R.id.tvEventDesc, R.id.tvEventStart, R.id.tvEventEnd};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        assertEquals("[Review, Ward 3, Follow-up, 2024-03-05, 2024-03-06]", java.util.Arrays.toString(texts));
    }
}
