/*
 * Builds the home menu by pairing each button id with the activity class at the same index, then
 * giving every button a listener that starts that class from the application context.
 */
package mivaza.clinical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home menu: one button for each screen.
 */
public class ActivityDetail extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The two arrays are matched by position, so they must keep the same length and order; a
        // button with no class at its index would make screens[i] throw.
        int[] buttons = {R.id.btnRegistration, R.id.btnPatientSearch, R.id.btnVisitPlanner,
                R.id.btnVisitViewer, R.id.btnRegularVisit, R.id.btnCsSearch, R.id.btnProfilePic};
        Class<?>[] screens = {PatientRegistration.class, PatientSearch.class, CsVisitPlanner.class,
                CsVisitViewer.class, RegularVisit.class, CsSearch.class, UpdProfilePic.class};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each anonymous listener captures its own class rather
            // than the loop index.
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), screen));
                }
            });
        }
    }
}
