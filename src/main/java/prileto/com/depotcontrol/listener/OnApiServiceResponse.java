/*
 * Callback contract with three outcomes: inProgress, onSuccess with an AppBean list, or onError
 * with a message.
 */
package prileto.com.depotcontrol.listener;

import java.util.List;

import prileto.com.depotcontrol.bean.AppBean;

public interface OnApiServiceResponse {

    public void inProgress();
    public void onSuccess(List<AppBean> listAppBean);
    public void onError(String errorMessage);
}
