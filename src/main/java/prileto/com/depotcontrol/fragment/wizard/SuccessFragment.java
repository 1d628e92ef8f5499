package prileto.com.depotcontrol.fragment.wizard;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainFragment;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.util.MyUtil;

/**
 * Shows the end of the wizard and returns to the start screen.
 */
public class SuccessFragment extends T4SSMainFragment {

  /**
   * Referencia del componente de la interfaz del wizard asociado con el caso para registrar el ingreso y la salida.
   */
  private DepotInOutWizardBar depotInOutWizardBar;


  /*
   * ****************************************************************
   * FRAGMENT DECLARATIONS
   * *****************************************************************
   */
  @Override
  public String getMyTag() {
    return SuccessFragment.class.getName();
  }

  @Override
  public Integer getToolbarTitle() {
    return R.string.app_name;
  }

  @Override
  protected Integer getFragmentLayout() {
    return R.layout.check_entry_exit_done_fragment;
  }

  @Override
  public Boolean onBackPressed() {
    // Back closes the activity instead of returning to an earlier step.
    getActivity().finish();
    return true;
  }

  @Override
  protected void setViews(View view) {
    depotInOutWizardBar = ((DepotControlActivity) getActivity()).getDepotControlWizardBar();
    // The wizard has ended, so its bar and the back button are hidden.
    depotInOutWizardBar.hideWizard();
    ((DepotControlActivity) getActivity()).hideBackButton();
  }

  @Override
  protected void setViewsEvents() {
    /**
     * Go back to the start screen after a short delay
     */
    Handler handler = new Handler();
    // After 1000 ms, one second, the start screen is opened.
    handler.postDelayed(new Runnable() {
      public void run() {
        // Not once Back has closed the screen in the meantime.
        if (getActivity() != null && !getActivity().isFinishing()) {
          MyUtil.goToScreen(getActivity(), null, DepotControlActivity.class);
        }
      }
    }, 1000);
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every key is reported as handled.
    return true;
  }

  @Override
  public void clearAllViewComponents() {

  }
}
