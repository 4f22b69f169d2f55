package mivaza.clinical;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the app's OTP endpoint to text a code and hands back its answer, the JSON that the callers
 * read. The address is the system property otp.url, URLs.URL_SENTOTP when unset.
 */
public class sendSMS {

    public String sendSms() {
        try {
            // The property is read on every call, so setting or clearing it between calls takes
            // effect.
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("otp.url", URLs.URL_SENTOTP)).openConnection();
            // Ten seconds each to connect and to read; a timeout is an IOException and yields the
            // error answer below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            StringBuilder body = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                String line;
                // readLine drops the line breaks, so a multi-line body comes back joined into one
                // line.
                while ((line = in.readLine()) != null) {
                    body.append(line);
                }
            }
            return body.toString();
        } catch (IOException e) {
            // answered in the endpoint's own form, so the callers take their failure branch
            Log.d("sendSMS", String.valueOf(e));
            // quote escapes the exception text so the answer stays valid JSON.
            return "{\"status\":\"error\",\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
    }
}
