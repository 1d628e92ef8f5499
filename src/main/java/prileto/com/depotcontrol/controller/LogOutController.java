/*
 * Logs the user out by clearing every value UserDAO holds and then opening the login screen.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;

import prileto.com.depotcontrol.activity.LoginActivity;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.MyUtil;

public class LogOutController extends T4SSController {

    private UserDAO userDAO;

    public LogOutController(Context context, OnControllerResponseListener onControllerResponseListener) {

        super(context, onControllerResponseListener);
        userDAO = UserDAO.getInstance(getActivity());
    }

    public void logOut() {

        //Eliminamos los datos del usuario conectado
        userDAO.deleteAllValues();
        MyUtil.goToScreen(getActivity(), null, LoginActivity.class);

    }
}
