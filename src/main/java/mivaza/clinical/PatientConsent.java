/*
 * Shows, in two labels, the id and name of the patient that SharedPrefManager currently holds.
 */
package mivaza.clinical;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the patient last registered, as SharedPrefManager holds it.
 */
public class PatientConsent extends AppBaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_consent);
        // A patient must already be stored; the label's id is whatever getId returns for the
        // stored patient.
        Patient patient = SharedPrefManager.getInstance(getApplicationContext()).getPatient();
        ((TextView) findViewById(R.id.tvPatientId)).setText("Patient ID: " + patient.getId());
        ((TextView) findViewById(R.id.tvPatientName)).setText("Patient Name: " + patient.getName());

    }

}
