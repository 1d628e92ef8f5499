/*
 * Gives the fingerprint loader screen the user who is currently connected, as reported by the
 * shared UserDAO instance that the constructor obtains for the controller's activity.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;

import prileto.com.depotcontrol.bean.User;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;

public class FingerprintLoaderActivityController extends T4SSController {

    private UserDAO userDAO;

    public FingerprintLoaderActivityController(Context context, OnControllerResponseListener onControllerResponseListener) {

        super(context, onControllerResponseListener);
        userDAO = UserDAO.getInstance(getActivity());
    }

    public User getUserConnected() {

        // No filtering happens here; SplashActivityController in this document reads a null from
        // the same DAO call as "nobody logged in".
        return userDAO.getTheUserConnected();
    }
}
