/*
 * Logs a user in against the local database. A saved session skips straight to the home menu.
 * Otherwise the login button looks up the typed username and compares the password; on a match it
 * stores a User without a password in SharedPrefManager, opens the home menu and finishes. The
 * forgot link opens ForgotPassword.
 */
package mivaza.clinical;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The login screen. A user already logged in goes straight on to the home menu.
 */
public class MainActivity extends AppCompatActivity {
    EditText editTextUsername, editTextPassword;
    DatabaseHelper myDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a returning user never sees the login form; the return
        // keeps the rest of onCreate from running on an activity that is finishing.
        if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
            startActivity(new Intent(getApplicationContext(), ActivityDetail.class));
            // Finishing takes login off the back stack, so Back from the home menu leaves the app
            // instead of returning here.
            finish();
            return;
        }
        myDb = new DatabaseHelper(this);
        setContentView(R.layout.activity_main);
        editTextUsername = (EditText) findViewById(R.id.editTextUsername);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);

        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLogin();
            }
        });

        findViewById(R.id.textViewForgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgotPassword.class));
            }
        });
    }

    private void userLogin() {
        // Only the username is trimmed: " admin " finds admin, but a password typed as "admin "
        // does not match.
        String username = editTextUsername.getText().toString().trim();
        String password = editTextPassword.getText().toString();
        Cursor res = myDb.getUserlogin("USERNAME", username);
        // An unknown name (empty cursor) and a wrong password give the same message, and the
        // cursor is closed on this path as well as on success.
        if (!res.moveToFirst() || !password.equals(res.getString(res.getColumnIndexOrThrow("PASSWORD")))) {
            res.close();
            showMessage("Error", "Invalid username or password");
            return;
        }
        // the session keeps no password: nothing reads it back
        User user = new User(res.getInt(0), res.getString(1), null, res.getString(3), res.getString(4));
        res.close();
        SharedPrefManager.getInstance(getApplicationContext()).userLogin(user);
        startActivity(new Intent(getApplicationContext(), ActivityDetail.class));
        finish();
    }

    /**
     * Builds a cancelable dialog with no buttons; LoginTest reads its text through the dialog's
     * standard message view.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }
}
