/*
 * Turns the IN or OUT choice of the traffic wizard into a new Traffic carrying that type and the
 * current time. It then opens the order info step with the Traffic in a Bundle. The Next and Back
 * handlers do nothing here.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;
import android.os.Bundle;

import java.util.Date;

import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.bean.TrafficType;
import prileto.com.depotcontrol.fragment.wizard.OrderInfoFragment;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.MyUtil;

public class InOrOutViewController extends T4SSViewController {

    public InOrOutViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
    }

    @Override
    public void handleNextButton(AppBean object) {

    }

    @Override
    public void handleBackButton(AppBean object) {

    }

    /**
     * The traffic date is the moment the option is chosen, not when the order is later saved.
     */
    private Traffic initATrafficObject(TrafficType trafficType) {
        Traffic traffic = new Traffic();
        traffic.setTrafficType(trafficType);
        traffic.setTrafficDate(new Date());
        return traffic;
    }

    /**
     * optionSelected must equal T4SSGlobalValues.IN or OUT. Any other value shows a toast and
     * returns before any Traffic is built or any fragment is opened.
     */
    public void handleTrafficSelected(int optionSelected) {

        TrafficType trafficType = new TrafficType();
        switch (optionSelected) {
            case T4SSGlobalValues.IN:
                trafficType.setTrafficTypeId(T4SSGlobalValues.IN);
                trafficType.setTrafficTypeName("IN");
                break;

            case T4SSGlobalValues.OUT:
                trafficType.setTrafficTypeId(T4SSGlobalValues.OUT);
                trafficType.setTrafficTypeName("OUT");
                break;
            default:
                MyUtil.showAShortToast(context, "No valid traffic type  selected");
                return;
        }

        Bundle params = new Bundle();
        Traffic traffic = initATrafficObject(trafficType);
        // The Traffic is stored under TRAFFIC_IN_PROGRESS, the same key the later wizard
        // controllers in this document use when they pass it forward or back.
        params.putSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS, traffic);
        getActivity().runMyFragment(new OrderInfoFragment(), params);

    }
}
