/*
 * Gives the app's screens a progress dialog, action-bar helpers for the Up arrow and the user's
 * name, and one fragment container. runMyFragment puts a T4SSMainFragment into that container and
 * takes its title, and getShownFragment reads the fragment back, so key presses and Back reach it
 * before the activity. The Up arrow goes through the same Back path.
 */
package prileto.com.depotcontrol;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import prileto.com.depotcontrol.bean.User;
import prileto.com.depotcontrol.global.T4SSGlobalValues;

/**
 * Base of the app's activities: a progress dialog, and a container whose fragment gets the key
 * presses and Back.
 */
public abstract class T4SSMainActivity extends AppCompatActivity {

    protected static final String TAG = T4SSGlobalValues.TRACE_ID;

    private ProgressDialog progressDialog;

    /**
     * The dialog is built on the first call and then reused, so later calls only change its
     * message and show it again; it cannot be cancelled by the user, only by
     * dismissProgressDialog.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever built or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void changeProgressDialogMessage(String message) {
        // Only updates a dialog that already exists; it does not show it.
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public void showBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void hideBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Names the connected user, when there is one, under the screen's title.
     */
    protected void showTheUserConnected(User user) {
        if (user != null) {
            getSupportActionBar().setSubtitle(user.getFirstName() + " " + user.getLastName());
        }
    }

    /**
     * Shows the fragment, with those arguments, in the fragment container.
     */
    public void runMyFragment(T4SSMainFragment fragment, Bundle parameters) {
        fragment.setArguments(parameters);
        // replace drops whatever fragment the container held, and commit runs the transaction
        // later on the main thread, so getShownFragment may still return the previous fragment
        // right after this call.
        getSupportFragmentManager().beginTransaction()
                .replace(T4SSGlobalValues.FRAGMENT_CONTAINER, fragment, fragment.getMyTag())
                .commit();
        setTitle(fragment.getToolbarTitle());
    }

    private T4SSMainFragment getShownFragment() {
        // Returns null while the container is empty.
        return (T4SSMainFragment) getSupportFragmentManager().findFragmentById(T4SSGlobalValues.FRAGMENT_CONTAINER);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        T4SSMainFragment fragment = getShownFragment();
        // Back is left out here so that it reaches the fragment once, through onBackPressed; for
        // any other key, a true from the fragment stops the key there.
        if (keyCode != KeyEvent.KEYCODE_BACK && fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The shown fragment handles Back first; when it answers false the activity closes.
     */
    @Override
    public void onBackPressed() {
        T4SSMainFragment fragment = getShownFragment();
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts exactly like Back, so the shown fragment can intercept it too.
        onBackPressed();
        return true;
    }
}
