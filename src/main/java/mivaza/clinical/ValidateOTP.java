/*
 * Compares the typed code with the one SharedPrefManager holds from ForgotPassword. On a match it
 * changes the password in the database for the mobile stored with that code, then goes back to
 * login.
 */
package mivaza.clinical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes the code that ForgotPassword had texted and, when it matches, sets the new password
 * for the mobile the code was sent for.
 */
public class ValidateOTP extends AppCompatActivity {
    EditText editTextOtp, editTextNewPassword;
    DatabaseHelper myDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myDb = new DatabaseHelper(this);
        setContentView(R.layout.validate_otp);
        editTextOtp = (EditText) findViewById(R.id.editTextOtp);
        editTextNewPassword = (EditText) findViewById(R.id.editTextNewPassword);

        findViewById(R.id.buttonValidate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefManager prefs = SharedPrefManager.getInstance(getApplicationContext());
                // Trimmed before comparing, so spaces around the typed code still match; a
                // mismatch leaves the database untouched and the screen open for another try.
                if (!editTextOtp.getText().toString().trim().equals(prefs.getUserOTP())) {
                    Toast.makeText(getApplicationContext(), "Wrong OTP Please Try Again", Toast.LENGTH_LONG).show();
                    return;
                }
                // The new password is taken exactly as typed, without trimming.
                myDb.changePassword(prefs.getUserMobnum(), editTextNewPassword.getText().toString());
                Toast.makeText(getApplicationContext(), "Password changed", Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing drops this screen, so Back from the login screen does not reopen it.
                finish();
            }
        });
    }
}
