/*
 * Gives the depot control screen the connected user, read through a UserDAO obtained for the
 * controller's activity.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;

import prileto.com.depotcontrol.bean.User;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;

/**
 * Controller for the depot control activity
 */
public class DepotControlActivityController extends T4SSController {

    /**
     * Field initializers run after the superclass constructor returns, so getActivity() here sees
     * what that constructor set.
     */
    private UserDAO userDAO = UserDAO.getInstance(getActivity());

    public DepotControlActivityController(Context context, OnControllerResponseListener listener) {
        super(context, listener);
    }

    /**
     * @return the user currently connected
     */
    public User getUserConnected(){
        return userDAO.getTheUserConnected();
    }


}
