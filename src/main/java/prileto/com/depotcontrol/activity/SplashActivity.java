package prileto.com.depotcontrol.activity;

import android.content.Intent;
import android.os.Bundle;

import prileto.com.depotcontrol.T4SSMainActivity;
import prileto.com.depotcontrol.controller.SplashActivityController;
import prileto.com.depotcontrol.services.SynchronizeService;

/**
 * The launcher: starts the synchronization service once per app start, then opens the main screen
 * for a stored user, else the login screen.
 */
public class SplashActivity extends T4SSMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, SynchronizeService.class));
        new SplashActivityController(this, null).goToTheApp();
    }
}
