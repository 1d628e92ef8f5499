/*
 * One callback reporting a finished activity by numeric ID, with an AppBean.
 */
package prileto.com.depotcontrol.listener;

import prileto.com.depotcontrol.bean.AppBean;

public interface OnControllerResponseListener {
    public abstract void onActivityDone(int activityDoneID, AppBean appBean);
}
