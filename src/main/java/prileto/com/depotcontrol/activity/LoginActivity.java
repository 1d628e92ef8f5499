/*
 * Login screen. A LoginViewController drives the fingerprint reader and the login, and reports
 * back through one listener whose IDs choose the reaction. The reader is initialized in onCreate,
 * reopened in onResume, and stopped and closed in onPause. Once initialization is reported while
 * the screen is resumed, a scan-and-validate run starts. A matched fingerprint becomes an Access
 * handed to login, and a successful login opens the main screen. Three buttons swap between the
 * fingerprint, PIN and user-password fragments.
 */
package prileto.com.depotcontrol.activity;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.view.View;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainActivity;
import prileto.com.depotcontrol.bean.Access;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.FingerprintReaderData;
import prileto.com.depotcontrol.bean.FingerprintSequence;
import prileto.com.depotcontrol.controller.FingerprintController;
import prileto.com.depotcontrol.controller.LoginViewController;
import prileto.com.depotcontrol.fragment.login.LoginWithFingerprintFragment;
import prileto.com.depotcontrol.fragment.login.LoginWithPinCodeFragment;
import prileto.com.depotcontrol.fragment.login.LoginWithUserAndPasswordFragment;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.MyUtil;

/**
 * Login by fingerprint, PIN code or user name and password. The fingerprint reader runs while the
 * screen is shown, whichever login is on it.
 */
public class LoginActivity extends T4SSMainActivity {

    private LoginViewController loginViewController;

    /**
     * Every controller callback arrives here; the switch has no default, so IDs not listed are
     * ignored.
     */
    private final OnControllerResponseListener onControllerResponseListener = new OnControllerResponseListener() {
        @Override
        public void onActivityDone(int activityDoneID, AppBean appBean) {
            switch (activityDoneID) {
                case FingerprintController.READER_INITIALIZATION:
                    // The reader may finish opening after the screen paused; it scans only while shown.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        loginViewController.runTheScanAndValidateProcess();
                    }
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE:
                    // The cast relies on this ID always coming with a FingerprintReaderData.
                    loginWithFingerprint((FingerprintReaderData) appBean);
                    break;
                // Errors only show a toast; none of these cases starts a new scan here.
                case FingerprintController.READER_SCAN_AND_VALIDATE_ERROR:
                    MyUtil.showAShortToast(LoginActivity.this, "The fingerprint could not be read, please try again.");
                    break;
                case FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS:
                    MyUtil.showAShortToast(LoginActivity.this, "The fingerprint does not match any stored one.");
                    break;
                case FingerprintController.READER_INITIALIZATION_ERROR:
                    MyUtil.showAShortToast(LoginActivity.this, "Problems Initializing the fingerprint reader, please restart the app.");
                    break;
                case FingerprintController.READER_SCAN_NO_FINGERPRINT:
                    MyUtil.showAShortToast(LoginActivity.this, "There is no finger on the reader.");
                    break;
                case LoginViewController.SUCCESS_LOGIN:
                    // Success opens the main screen with no extra data.
                    MyUtil.goToScreen(LoginActivity.this, null, DepotControlActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The controller is built before the reader is touched, because the reader controller is
        // reached only through it, and onResume and onPause use it too.
        loginViewController = new LoginViewController(this, onControllerResponseListener);
        // No scan starts here; it starts only when READER_INITIALIZATION comes back to the
        // listener.
        loginViewController.getReaderController().initializeFingerprintReader();

        findViewById(R.id.loginFingerprintButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runMyFragment(new LoginWithFingerprintFragment(), null);
            }
        });
        findViewById(R.id.loginPincodeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runMyFragment(new LoginWithPinCodeFragment(), null);
            }
        });
        findViewById(R.id.loginUserPassButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runMyFragment(new LoginWithUserAndPasswordFragment(), null);
            }
        });
        // Fingerprint login is the default, and it is run on every create, so a recreated screen
        // also returns to it.
        runMyFragment(new LoginWithFingerprintFragment(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the reader is reopened just after its first
        // initialization as well.
        loginViewController.getReaderController().reopenTheFingerprintReader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The running scan is stopped before the reader is closed; both happen on each pause, so
        // the reader is idle and closed whenever the screen is not in front.
        loginViewController.getReaderController().stopReader();
        loginViewController.getReaderController().closeTheFingerprintReader();
    }

    /**
     * Logs in as the owner of the sequence stored under the matched page.
     */
    private void loginWithFingerprint(FingerprintReaderData fingerprintReaderData) {
        // The page ID matched by the reader is looked up among the sequences stored in the system;
        // null means it has no stored owner, and login is not tried.
        FingerprintSequence sequence = loginViewController.getFingerprintSequenceDataInSystem(fingerprintReaderData.getPageId());
        if (sequence == null) {
            MyUtil.showAShortToast(this, "This fingerprint is not registered on this device.");
            return;
        }
        // No password is involved: the owner and hex ID of the stored sequence, plus this device's
        // serial, identify the user to login.
        Access access = new Access();
        access.setAccessTypeId(T4SSGlobalValues.FINGERPRINT_ACCESS_TYPE);
        access.setUser_id(sequence.getOwnerId());
        access.setHexId(sequence.getHexId());
        access.setDeviceSerial(MyUtil.getDeviceImeiNumber(this));
        loginViewController.login(access);
    }
}
