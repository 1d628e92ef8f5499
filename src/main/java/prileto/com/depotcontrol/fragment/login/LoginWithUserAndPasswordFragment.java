package prileto.com.depotcontrol.fragment.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainFragment;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.bean.Access;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.controller.LoginViewController;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.MyUtil;

public class LoginWithUserAndPasswordFragment extends T4SSMainFragment {

    private LoginViewController loginViewController;

    private EditText userNameText;
    private EditText passwordText;
    private Button loginButton;

    private Access access;

    /**
     * As on the pin code screen, only activity ID 1001 opens DepotControlActivity, and other IDs
     * are ignored.
     */
    private OnControllerResponseListener onControllerResponseListener = new OnControllerResponseListener() {
        @Override
        public void onActivityDone(int activityID, final AppBean response) {
            switch (activityID) {
                // login done
                case LoginViewController.SUCCESS_LOGIN:
                    MyUtil.goToScreen(LoginWithUserAndPasswordFragment.this.getActivity(), null, DepotControlActivity.class);
                    break;
            }
        }
    };

    @Override
    public String getMyTag() {
        return LoginWithUserAndPasswordFragment.class.getName();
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
        return R.layout.login_userpass_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View rootView) {
        loginViewController = new LoginViewController(getActivity(), onControllerResponseListener);
        userNameText = (EditText) rootView.findViewById(R.id.username_input);
        passwordText = (EditText) rootView.findViewById(R.id.password_input);
        loginButton = (Button) rootView.findViewById(R.id.button_login);
    }

    @Override
    protected void setViewsEvents() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field is blank the click does nothing. No toast is shown here, unlike
                // the pin code screen.
                if( isAValidData() ) {
                    // A fresh Access is built on every valid click and kept in the field,
                    // replacing the previous one.
                    access = new Access();
                    // Access type 1 marks a user name and password login.
                    access.setAccessTypeId( T4SSGlobalValues.USER_AND_PASSWORD_ACCESS_TYPE );
                    // The user name and password are sent exactly as typed; trimming happens only
                    // during validation.
                    access.setUserName( userNameText.getText().toString() );
                    access.setUserPassword( passwordText.getText().toString() );
                    access.setDeviceSerial( MyUtil.getDeviceImeiNumber( getActivity() ) );
                    loginViewController.login( access );
                }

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
        return false;
    }

    @Override
    public void clearAllViewComponents() {

    }

    /**
     * Define if the user name and password data is valid
     * @return true if the data is valid, otherwise return false
     */
    private Boolean isAValidData(){
        Boolean isValid = Boolean.TRUE;

        // Both fields are required. A value made only of spaces is treated as missing.
        if( ("".equals( this.userNameText.getText().toString().trim() ) ) ||
            ("".equals( this.passwordText.getText().toString().trim() ) ) ){
            isValid = Boolean.FALSE;
        }

        return isValid;
    }

}
