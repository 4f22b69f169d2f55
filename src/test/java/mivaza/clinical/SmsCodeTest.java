/*
 * Runs the OTP flows against a local SmsGateway whose address goes into the otp.url property,
 * which sendSMS reads in place of URLs.URL_SENTOTP. Covers a password reset with the texted code,
 * refusing an unregistered mobile, rejecting a wrong code, the failure toast when the gateway is
 * down, and the registration screen's mobile check.
 */
package mivaza.clinical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Codes texted through the SMS gateway stand-in: forgotten password and mobile check. */
public class SmsCodeTest extends AppTestBase {
    SmsGateway gateway;

    @Before
    public void startGateway() throws Exception {
        // A new gateway per test, so lastCode starts null and holds only this test's code.
        gateway = new SmsGateway(0);
        // Set before any screen starts, so every request in the test reaches this gateway.
        System.setProperty("otp.url", gateway.url());
    }

    @After
    public void stopGateway() {
        // Cleared afterwards, so later tests that start no gateway do not send to a stopped one.
        System.clearProperty("otp.url");
        gateway.stop();
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        ForgotPassword forgot = start(ForgotPassword.class);
        type(forgot, R.id.mobnumber, "5550100123");
        click(forgot, R.id.buttonSendOTP);
        // Sending runs off the main thread; ForgotPassword finishes once it has opened
        // ValidateOTP, so waiting on isFinishing covers the whole round trip.
        waitFor(forgot::isFinishing);
        Intent next = opened(forgot, ValidateOTP.class);

        ValidateOTP validate = start(ValidateOTP.class, next);
        // The code the gateway received is the one a user would read from the text.
        type(validate, R.id.editTextOtp, gateway.lastCode);
        type(validate, R.id.editTextNewPassword, "s3cret");
        click(validate, R.id.buttonValidate);
        opened(validate, MainActivity.class);

        // Logging in as admin with the new password shows that changePassword updated the user
        // registered with 5550100123.
        MainActivity login = start(MainActivity.class);
        type(login, R.id.editTextUsername, "admin");
        type(login, R.id.editTextPassword, "s3cret");
        click(login, R.id.buttonLogin);
        opened(login, ActivityDetail.class);
    }

    @Test
    public void unregisteredMobileIsRefused() {
        ForgotPassword forgot = start(ForgotPassword.class);
        type(forgot, R.id.mobnumber, "5550199999");
        click(forgot, R.id.buttonSendOTP);
        // The refusal shows right after the click, with no wait, and the gateway never receives a
        // code.
        assertEquals("Mobile not registed with us", dialogMessage());
        assertNull(gateway.lastCode);
    }

    @Test
    public void wrongCodeLeavesThePasswordAlone() {
        // Stores a code and mobile directly, as ForgotPassword would, without sending anything.
        SharedPrefManager.getInstance(app).setUserOTP("1234", "5550100123");
        ValidateOTP validate = start(ValidateOTP.class);
        type(validate, R.id.editTextOtp, "4321");
        type(validate, R.id.editTextNewPassword, "s3cret");
        click(validate, R.id.buttonValidate);
        assertEquals("Wrong OTP Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(validate).getNextStartedActivity());
        // Finds a user whose PASSWORD is still "admin", so the wrong code changed nothing.
        assertTrue(db.getUserlogin("PASSWORD", "admin").moveToFirst());
    }

    @Test
    public void unreachableGatewayShowsTheFailure() throws Exception {
        // Stopped before use, so the connection fails and sendSMS returns its error JSON.
        gateway.stop();
        ForgotPassword forgot = start(ForgotPassword.class);
        type(forgot, R.id.mobnumber, "5550100123");
        click(forgot, R.id.buttonSendOTP);
        // Waits on the toast, since the failure comes back from background work.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("OTP failed"));
        // The screen stays open for another try.
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void verifyTakesOnlyTheTextedCode() throws Exception {
        PatientRegistration screen = start(PatientRegistration.class);
        Button verify = screen.findViewById(R.id.btnVerify);
        // Verify sends a code too; its dialog appears only after the response arrives.
        click(screen, R.id.btnVerify);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextOtp)).setText(gateway.lastCode.equals("0000") ? "1111" : "0000");
        // The code typed just above is "1111" when the texted code is "0000" and "0000" otherwise,
        // so it always differs from the texted code.
        dialog.findViewById(R.id.buttonConfirm).performClick();
        idle();
        assertEquals("Wrong OTP Please Try Again", ShadowToast.getTextOfLatestToast());
        // A wrong code leads to a new dialog that is showing, while Verify stays enabled.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        assertTrue(verify.isEnabled());

        ((EditText) again.findViewById(R.id.editTextOtp)).setText(gateway.lastCode);
        again.findViewById(R.id.buttonConfirm).performClick();
        idle();
        // The right code turns the button into a disabled "Verified".
        assertEquals("Verified", verify.getText().toString());
        assertFalse(verify.isEnabled());
    }
}
