package mivaza.clinical;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens behind the login: each gets the "Logout" item in its options menu.
 */
public class AppBaseActivity extends AppCompatActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base_menu, menu);
        // Returning true lets the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout is consumed here; every other item goes on to the default handling.
        if (item.getItemId() == R.id.logout) {
            SharedPrefManager.getInstance(getApplicationContext()).logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
