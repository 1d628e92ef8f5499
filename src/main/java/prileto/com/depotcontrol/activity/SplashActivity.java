package prileto.com.depotcontrol.activity;

import android.os.Bundle;

import prileto.com.depotcontrol.T4SSMainActivity;
import prileto.com.depotcontrol.controller.SplashActivityController;

/**
 * The launcher: opens the main screen for a stored user, else the login screen.
 */
public class SplashActivity extends T4SSMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SplashActivityController(this, null).goToTheApp();
    }
}
