/*
 * Main screen after login. It builds the in/out wizard bar over its layout, shows the connected
 * user under the title and starts the wizard at InOrOutFragment. getDepotControlWizardBar hands
 * the bar out, and the menu leads to fingerprint loading or logout.
 */
package prileto.com.depotcontrol.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainActivity;
import prileto.com.depotcontrol.controller.DepotControlActivityController;
import prileto.com.depotcontrol.controller.LogOutController;
import prileto.com.depotcontrol.fragment.wizard.DepotInOutWizardBar;
import prileto.com.depotcontrol.fragment.wizard.InOrOutFragment;
import prileto.com.depotcontrol.util.MyUtil;

/**
 * Main screen: the in/out traffic wizard and the connected user.
 */
public class DepotControlActivity extends T4SSMainActivity {

    private DepotInOutWizardBar depotInOutWizardBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depot_control);
        // The bar wraps the layout's LinearLayout and is built before the first fragment is run.
        depotInOutWizardBar = new DepotInOutWizardBar((LinearLayout) findViewById(R.id.depotInOutWizardBar), getResources());

        // The controller gets a null listener and is used only to read the connected user; a null
        // user leaves the subtitle unset.
        showTheUserConnected(new DepotControlActivityController(this, null).getUserConnected());
        // A recreated screen keeps the wizard step that the system restores.
        if (savedInstanceState == null) {
            runMyFragment(new InOrOutFragment(), null);
        }
    }

    public DepotInOutWizardBar getDepotControlWizardBar() {
        return depotInOutWizardBar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.depot_control_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true so the menu stops there; any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menuLoadFingerprint:
                // Fingerprint loading opens its own screen, with no extra data.
                MyUtil.goToScreen(this, null, FingerprintLoaderActivity.class);
                return true;
            case R.id.menuLogOut:
                new LogOutController(this, null).logOut();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
