package prileto.com.depotcontrol.fragment.wizard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainFragment;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.controller.InOrOutViewController;
import prileto.com.depotcontrol.global.T4SSGlobalValues;

public class InOrOutFragment extends T4SSMainFragment {

    private DepotInOutWizardBar depotInOutWizardBar;
    private InOrOutViewController inOrOutViewController;

    private Button inButton;
    private Button outButton;

    @Override
    public String getMyTag() {
        return InOrOutFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.app_name;
    }

    /**
     * Obtain the layout view ID to be used for load the covering fragment.
     *
     * @return the layout view ID
     */
    @Override
    protected Integer getFragmentLayout() {
        return R.layout.in_or_out_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View rootView) {

        // The controller is given no response listener, so this screen receives no result
        // callback.
        this.inOrOutViewController = new InOrOutViewController(getActivity(), null);

        this.inButton = (Button) rootView.findViewById(R.id.inButton);
        this.outButton = (Button) rootView.findViewById(R.id.outButton);

        // The host activity must be DepotControlActivity, or this cast throws a
        // ClassCastException. Setting step 1 also makes the wizard bar visible, and the activity's
        // back button is then hidden for this first step.
        this.depotInOutWizardBar = ((DepotControlActivity) getActivity()).getDepotControlWizardBar();
        this.depotInOutWizardBar.setStep(1);
        ( (DepotControlActivity)getActivity() ).hideBackButton();
    }

    @Override
    protected void setViewsEvents() {

        // traffic type 1: in
        this.inButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inOrOutViewController.handleTrafficSelected( T4SSGlobalValues.IN );
            }
        });

        // traffic type 2: out
        this.outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inOrOutViewController.handleTrafficSelected( T4SSGlobalValues.OUT );
            }
        });

    }

    /**
     * This method is invoked by this activity when a key pressed event
     * occurs.
     *
     * @param event a description of the event with information about
     *              all key events
     * @return if true, then the event will be consumed and not allowed
     * to continue to other views in the system, otherwise consider it
     * not handled and continue
     */
    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so every key event is consumed on this screen, unlike the login screens,
        // which return false.
        return true;
    }

    @Override
    public void clearAllViewComponents() {

    }
}
