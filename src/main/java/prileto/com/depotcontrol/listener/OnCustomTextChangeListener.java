/*
 * One callback that passes an AppBean together with a changed string value.
 */
package prileto.com.depotcontrol.listener;

import prileto.com.depotcontrol.bean.AppBean;

public interface OnCustomTextChangeListener {

    public void onTextChanged(AppBean appBean, String value);
}
