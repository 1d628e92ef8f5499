/*
 * Screen that shows the connected user and runs LoadAFingerprintFragment under a fingerprint
 * wizard bar built over its layout; getFingerprintWizardBar hands that bar out.
 */
package prileto.com.depotcontrol.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainActivity;
import prileto.com.depotcontrol.controller.FingerprintLoaderActivityController;
import prileto.com.depotcontrol.fragment.fingerprint.FingerprintWizardBar;
import prileto.com.depotcontrol.fragment.fingerprint.LoadAFingerprintFragment;

/**
 * Loads a fingerprint of the connected user into the reader.
 */
public class FingerprintLoaderActivity extends T4SSMainActivity {

    private FingerprintWizardBar fingerprintWizardBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_loader);
        fingerprintWizardBar = new FingerprintWizardBar((LinearLayout) findViewById(R.id.fingerprintWizardBar), getResources());

        showTheUserConnected(new FingerprintLoaderActivityController(this, null).getUserConnected());
        // The fragment is run on every create, even after recreation, so a fresh
        // LoadAFingerprintFragment replaces the one the system restored.
        runMyFragment(new LoadAFingerprintFragment(), null);
    }

    public FingerprintWizardBar getFingerprintWizardBar() {
        return fingerprintWizardBar;
    }
}
