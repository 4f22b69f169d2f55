/*
 * Lets a user whose mobile number is already stored locally ask for a one-time code by SMS, then
 * moves on to the code-entry screen. The send button first queries the local database for a login
 * row with that number, and a background task starts only on a match. The task makes the SMS call
 * off the main thread. It parses the JSON reply on the UI thread, cuts four characters after the
 * "OTP : " marker, saves them with the typed number in SharedPrefManager and opens ValidateOTP.
 * The login link returns to MainActivity and closes this screen.
 */
package mivaza.clinical;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {
    /**
     * Set only in onPostExecute, and only when the reply text contains the "OTP : " marker.
     */
    String yourOTP;
    EditText mobnumber;
    DatabaseHelper myDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myDb = new DatabaseHelper(this);
        setContentView(R.layout.forgot_password);
        mobnumber = (EditText) findViewById(R.id.mobnumber);
        findViewById(R.id.buttonSendOTP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up rows whose USERMOBILE equals the typed text exactly, with no trimming.
                // The row count alone decides whether an SMS is sent, and both branches close the
                // cursor before leaving.
                Cursor emobres = myDb.getUserlogin("USERMOBILE",mobnumber.getText().toString());
                if (emobres.getCount() == 0) {
                    // show message
                    emobres.close();
                    showMessage("Error","Mobile not registed with us");
                    return;
                }
                else{
                    emobres.close();
                    sendOTP();
                }
            }
        });
        // Get back on Login Page
        findViewById(R.id.textViewLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                finish();
            }
        });

    }

    private void sendOTP(){
        // A local class, so it reads the activity's views and the yourOTP field directly. A new
        // instance is made on each call, because an AsyncTask can run only once.
        class SendOTP extends AsyncTask<Void,Void,String>{

            ProgressBar progressBar;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread before doInBackground, so the progress bar is
                // shown before the network call starts.
                progressBar = findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                String message;
                try {
                    // The reply must be JSON with "status" and "message", and "message" is itself
                    // a JSON string holding "content". Bad JSON or a missing key throws
                    // JSONException, which the catch below turns into a plain "OTP failed" toast.
                    JSONObject obj = new JSONObject(s);
                    if (obj.getString("status").equals("success")) {
                        message = obj.getString("message");
                        JSONObject jobj = new JSONObject(message);
                        String content = jobj.getString("content");
                        int index = content.indexOf("OTP : ");
                        // Example: content "Code OTP : 4821" has the marker at index 5, and adding
                        // 6 (the marker's length) gives 11, so substring(11, 15) yields "4821".
                        // The code relies on at least four characters following the marker.
                        if (index > -1 ) { index += 6; yourOTP = content.substring(index,index+4);  }
                        // The code and the number as typed are saved before the next screen starts
                        // and this one finishes.
                        SharedPrefManager.getInstance(getApplicationContext()).setUserOTP(yourOTP,mobnumber.getText().toString());
                        startActivity(new Intent(getApplicationContext(),ValidateOTP.class));
                        finish();


                    } else {
                        // The server's own message is appended straight after "OTP failed", with
                        // no separator.
                        Toast.makeText(getApplicationContext(),"OTP failed" + obj.getString("message"),Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"OTP failed",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs on a pool thread. The string the SMS call returns is passed unchanged to
                // onPostExecute.
                sendSMS smsapi =  new sendSMS();
                return smsapi.sendSms();
            }
        }

        SendOTP task = new SendOTP();
        // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of queuing on the default serial
        // executor, and every click that passes the lookup starts another one.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a cancellable dialog with no buttons, so the user closes it with the back key.
     */
    public void showMessage(String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }
}
