/*
 * Chooses the first screen after the splash. It opens the main depot screen when UserDAO reports a
 * connected user, and the login screen otherwise. The Next and Back handlers do nothing.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;

import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.activity.LoginActivity;
import prileto.com.depotcontrol.activity.SplashActivity;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.User;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.MyUtil;

public class SplashActivityController extends T4SSViewController<SplashActivity> {

    private UserDAO userDAO;

    public SplashActivityController(Context context, OnControllerResponseListener onControllerResponseListener) {

        super(context, onControllerResponseListener);
        userDAO = UserDAO.getInstance(getActivity());
    }

    @Override
    public void handleNextButton(AppBean object) {

    }

    @Override
    public void handleBackButton(AppBean object) {

    }

    public void goToTheApp() {

        User user = userDAO.getTheUserConnected();

        // The only test is non-null: any stored user, whatever its contents, leads to the main
        // screen.
        if (user != null) {
            MyUtil.goToScreen(getActivity(), null, DepotControlActivity.class);
        } else {
            MyUtil.goToScreen(getActivity(), null, LoginActivity.class);

        }

    }
}
