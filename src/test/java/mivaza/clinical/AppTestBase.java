/*
 * Gives each Robolectric test a reset SharedPrefManager singleton and a DatabaseHelper on the
 * current application. The static helpers start activities, type into and click views, drain the
 * main looper, wait for background work, and read dialogs and started intents. click, waitFor and
 * pickDate idle the main looper after acting, so work that listeners posted has run before the
 * test asserts.
 */
package mivaza.clinical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the screen tests share: a fresh app for each test and a user's taps and typing. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application app;
    DatabaseHelper db;

    @Before
    public void freshApp() throws Exception {
        // the singleton would keep the previous test's application
        Field instance = SharedPrefManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // db and every later getInstance call are built on this test's application.
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(app);
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup drives the activity through create, start, post-create, resume and visible, so
        // views and listeners exist before the test types.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Takes an intent, such as one returned by opened, so the extras the caller set reach the
        // screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, including dialog shows and toasts posted by
        // listeners.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        // performClick runs the listener synchronously; idle then runs anything it posted, such as
        // a dialog or a fragment commit.
        screen.findViewById(id).performClick();
        idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the background work that ends on the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about 10 seconds, idling each time so results posted
        // back to the main thread run; on timeout it returns silently and the caller's next
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The screen the activity opened, which must be of the given class. */
    static Intent opened(Activity screen, Class<?> expected) {
        // getNextStartedActivity also removes the intent from the shadow's queue, so each started
        // activity is seen only once.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        // Compares class names taken from the intent's component, so an intent without a component
        // throws here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Reads the standard message view of an AlertDialog; a dialog without one throws.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a date field and picks the date in the picker it opens. */
    static void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so the 1-based month is lowered: pickDate(..., 2024, 11,
        // 30) sets 10, November.
        picker.updateDate(year, month - 1, day);
        // Pressing the positive button is what fires the screen's date-set listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    Patient addPatient(String name, String mobile) {
        // Fixed values except name and mobile; the Patient object keeps the id 0 given here, while
        // the tests expect stored rows numbered 1, 2, ... in insertion order.
        Patient patient = new Patient(0, name, 40, "1984-02-03", "Female", "Hindi", mobile, true,
                "5550100999", "2024-01-10", "2024-02-20", "Dr. B", "City Hospital", "1 Main Road",
                "Pune", "411001", "5550100111", "5550100222", "Org-2", "CL-3", "CS-4", "ASM-5",
                "CS-6", "ASMF-7");
        db.insertPatient(patient);
        return patient;
    }
}
