/*
 * Drives MainActivity and the home menu. A correct login opens the menu, finishes login, keeps the
 * user without a password and skips login on the next start. Bad credentials leave the screen open
 * with an error dialog. Each home button opens its screen, and logout clears the session.
 */
package mivaza.clinical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    /**
     * Starts a new login screen on every call, so each credential pair is tried on a fresh form.
     */
    private MainActivity login(String name, String password) {
        MainActivity screen = start(MainActivity.class);
        type(screen, R.id.editTextUsername, name);
        type(screen, R.id.editTextPassword, password);
        click(screen, R.id.buttonLogin);
        return screen;
    }

    @Test
    public void adminReachesTheHomeMenuAndStaysLoggedIn() {
        // Relies on an "admin"/"admin" user existing in a fresh database.
        MainActivity screen = login("admin", "admin");
        opened(screen, ActivityDetail.class);
        assertTrue(screen.isFinishing());
        assertEquals("admin", SharedPrefManager.getInstance(app).getUser().getName());
        assertNull(SharedPrefManager.getInstance(app).getUser().getPassword());

        // With the session saved, a second start opens the home menu and finishes before showing
        // the form.
        MainActivity again = start(MainActivity.class);
        opened(again, ActivityDetail.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordOrUnknownNameStaysOnLogin() {
        // A wrong password for a real name and an unknown name must give the same message.
        for (String[] tried : new String[][] {{"admin", "nimda"}, {"nobody", "admin"}}) {
            MainActivity screen = login(tried[0], tried[1]);
            // A null intent means login started no screen.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
            assertEquals("Invalid username or password", dialogMessage());
            assertFalse(SharedPrefManager.getInstance(app).isLoggedIn());
        }
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // The same pairing as in ActivityDetail, kept separately, so a button added to the menu
        // must be added here too.
        int[] buttons = {R.id.btnRegistration, R.id.btnPatientSearch, R.id.btnVisitPlanner,
                R.id.btnVisitViewer, R.id.btnRegularVisit, R.id.btnCsSearch, R.id.btnProfilePic};
        Class<?>[] screens = {PatientRegistration.class, PatientSearch.class, CsVisitPlanner.class,
                CsVisitViewer.class, RegularVisit.class, CsSearch.class, UpdProfilePic.class};
        ActivityDetail home = start(ActivityDetail.class);
        for (int i = 0; i < buttons.length; i++) {
            // opened consumes each intent, so each pass sees only the screen its own button
            // started.
            click(home, buttons[i]);
            Intent intent = opened(home, screens[i]);
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<Activity>) screens[i], intent);
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void logoutReturnsToLoginAndTheNextStartAsksAgain() {
        login("admin", "admin");
        // Started directly, because Robolectric does not launch the activity the login screen's
        // intent names.
        ActivityDetail home = start(ActivityDetail.class);
        // clickMenuItem returns true because the base activity handles the logout id.
        assertTrue(shadowOf(home).clickMenuItem(R.id.logout));

        // Read from the application's shadow rather than the home activity's; the test expects
        // MainActivity there.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharedPrefManager.getInstance(app).isLoggedIn());
        MainActivity again = start(MainActivity.class);
        assertFalse(again.isFinishing());
        // The login button's label shows that the form, not a redirect to the menu, came up.
        assertEquals("Login", text(again, R.id.buttonLogin));
    }
}
