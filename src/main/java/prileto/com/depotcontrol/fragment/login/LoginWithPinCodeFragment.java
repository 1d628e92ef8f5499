/*
 * Collects a numeric PIN from an on-screen key grid and submits it as a document-ID login.
 * setViews creates the controller and gathers every Button in the grid. setViewsEvents must run
 * after it, because it loops over that list and wires each key to append to or trim a shared
 * StringBuilder, which is copied into the EditText after every press. The login button checks the
 * EditText, wraps its text and the device IMEI in an Access, and passes it to LoginViewController;
 * the controller's callback opens DepotControlActivity when it reports SUCCESS_LOGIN.
 */
package prileto.com.depotcontrol.fragment.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainFragment;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.bean.Access;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.controller.LoginViewController;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.MyUtil;

public class LoginWithPinCodeFragment extends T4SSMainFragment {

    private LoginViewController loginViewController;

    private GridLayout pincodeGridLayout;
    private EditText pincodeEditText;
    private List<Button> pincodeButtons;
    /**
     * Holds the digits typed so far and is the source for the EditText, which is overwritten from
     * it on each key press.
     */
    private StringBuilder pincodeBuilder;
    private Button loginButton;

    private OnControllerResponseListener onControllerResponseListener = new OnControllerResponseListener() {
        @Override
        public void onActivityDone(int activityID, final AppBean response) {
            // Only SUCCESS_LOGIN is handled; any other activity ID from the controller falls
            // through the switch and leaves this screen as it is.
            switch (activityID) {
                // login done
                case LoginViewController.SUCCESS_LOGIN:
                    MyUtil.goToScreen(LoginWithPinCodeFragment.this.getActivity(), null, DepotControlActivity.class);
                    break;
            }
        }
    };

    @Override
    public String getMyTag() {
        return LoginWithPinCodeFragment.class.getName();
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
        return R.layout.login_pincode_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View rootView) {
        loginViewController = new LoginViewController(getActivity(), onControllerResponseListener);
        pincodeGridLayout = (GridLayout) rootView.findViewById(R.id.pincodeKeysLayout);
        pincodeEditText = (EditText) rootView.findViewById(R.id.pincodeInput);
        pincodeButtons = new ArrayList<Button>();
        // Takes every button MyUtil finds in the grid, including the backspace key and the blank
        // placeholder key that setViewsEvents skips.
        pincodeButtons.addAll(MyUtil.getAllButtons(pincodeGridLayout));
        pincodeBuilder = new StringBuilder();
        loginButton = (Button) rootView.findViewById(R.id.button_login);
    }

    @Override
    protected void setViewsEvents() {
        for (final Button pincode : pincodeButtons) {
            // The placeholder key with this ID gets no listener, so tapping it changes nothing.
            if (pincode.getId() != R.id.loginPincodeEmpty) {
                pincode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is read on each click: for a tag such as "pincode7", removing
                        // the prefix leaves "7", and "pincodeBackspace" leaves "Backspace". A key
                        // with no tag throws a NullPointerException here.
                        final String keyValue = pincode.getTag().toString().replace("pincode", "");
                        // Manage backspace button
                        if (keyValue.equals("Backspace")) {
                            // This guard makes backspace on an empty PIN do nothing instead of
                            // raising an index error.
                            if (pincodeBuilder.length() > 0) {
                                pincodeBuilder.deleteCharAt(pincodeBuilder.length() - 1);
                            }
                        } else {
                            pincodeBuilder.append(keyValue);
                        }
                        // Rewrites the whole field from the builder, so text typed directly into
                        // the EditText is replaced on the next key press.
                        pincodeEditText.setText(pincodeBuilder);
                    }
                });
            }
        }

        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and submission read the EditText rather than the builder, so the
                // value sent is whatever the field shows when the button is clicked.
                if( isAValidData() ) {
                    Access access = new Access();
                    access.setAccessTypeId( T4SSGlobalValues.DOCUMENT_ID_ACCESS_TYPE );
                    // The text is sent as typed, without trimming; trimming is used only for the
                    // emptiness check.
                    access.setDocumentId( pincodeEditText.getText().toString() );
                    access.setDeviceSerial( MyUtil.getDeviceImeiNumber( getActivity() ) );
                    loginViewController.login( access );
                } else {
                    MyUtil.showAShortToast( getActivity(), R.string.all_data_are_required );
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
     * Define if the pin code data is valid
     * @return true if the data is valid, otherwise return false
     */
    private Boolean isAValidData(){
        Boolean isValid = Boolean.TRUE;

        // Blank input such as "   " trims to "" and is rejected; any non-blank text passes, with
        // no check on length or on being digits.
        if( ("".equals( this.pincodeEditText.getText().toString().trim() ) ) ){
            isValid = Boolean.FALSE;
        }

        return isValid;
    }
}
