/*
 * Handles the summary step of the traffic wizard. Next sets the connected user as officer on the
 * Traffic, saves it through TrafficDAO and opens the success step. Back returns to the order media
 * step. Both pass the Traffic under TRAFFIC_IN_PROGRESS in a Bundle.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;
import android.os.Bundle;

import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.bean.User;
import prileto.com.depotcontrol.database.dao.TrafficDAO;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.fragment.wizard.OrderMediaFragment;
import prileto.com.depotcontrol.fragment.wizard.SuccessFragment;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.MyUtil;

public class SummaryViewController extends T4SSViewController<DepotControlActivity> {

    private TrafficDAO trafficDAO;
    private UserDAO userDAO;

    public SummaryViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        // Unlike the other controllers here, the DAOs are obtained from the context passed in
        // rather than from getActivity().
        trafficDAO = TrafficDAO.getInstance(context);
        userDAO = UserDAO.getInstance(context);
    }

    @Override
    public void handleNextButton(AppBean object) {
        Traffic traffic = (Traffic) object;
        Bundle parameters = new Bundle();
        parameters.putSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS, traffic);

        // Both outcomes open SuccessFragment; a failed insert only adds a toast before it.
        boolean successfulSaved = saveTheOrder(traffic);
        if (successfulSaved)
            getActivity().runMyFragment(new SuccessFragment(), parameters);
        else {
            MyUtil.showAShortToast(getActivity(), "There was some errors saving the order, contact the Acme team");
            getActivity().runMyFragment(new SuccessFragment(), parameters);
        }
    }

    @Override
    public void handleBackButton(AppBean object) {
        Traffic traffic = (Traffic) object;
        Bundle parameters = new Bundle();
        parameters.putSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS, traffic);
        getActivity().runMyFragment(new OrderMediaFragment(), parameters);
    }

    /**
     * The officer is whatever getTheUserConnected returns, which may be null, and is set on the
     * Traffic before the insert.
     */
    private boolean saveTheOrder(Traffic traffic) {
        User userConnected = userDAO.getTheUserConnected();
        traffic.setOfficer(userConnected);

        return trafficDAO.insertOrderAsATraffic(traffic);
    }
}
