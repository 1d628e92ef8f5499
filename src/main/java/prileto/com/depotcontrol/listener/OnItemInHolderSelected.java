/*
 * Adds a selection-state callback to the click and long-click callbacks it inherits.
 */
package prileto.com.depotcontrol.listener;

import prileto.com.depotcontrol.bean.AppBean;

public interface OnItemInHolderSelected extends OnItemInHolderClick {

    void onSelected(AppBean appBean, boolean selected);
}
