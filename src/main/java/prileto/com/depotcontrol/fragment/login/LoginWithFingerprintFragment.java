package prileto.com.depotcontrol.fragment.login;

import android.view.KeyEvent;
import android.view.View;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainFragment;

/**
 * Fingerprint login screen. It shares the login toolbar title and back-press answer with the pin
 * code and user/password screens, but it looks up no views and attaches no handlers.
 */
public class LoginWithFingerprintFragment extends T4SSMainFragment {
    @Override
    public String getMyTag() {
        return LoginWithFingerprintFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.login_button;
    }

    /**
     * Obtain the layout view ID to be used for load the covering fragment.
     *
     * @return the layout view ID
     */
    @Override
    protected Integer getFragmentLayout() {
        return R.layout.login_fingerprint_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View rootView) {

    }

    @Override
    protected void setViewsEvents() {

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
        // Returns false, like the other login screens, so key events are passed on as not handled.
        return false;
    }

    @Override
    public void clearAllViewComponents() {

    }
}
