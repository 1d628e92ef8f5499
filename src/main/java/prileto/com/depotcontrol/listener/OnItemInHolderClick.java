/*
 * Click and long-click callbacks, each receiving the AppBean of the item.
 */
package prileto.com.depotcontrol.listener;

import prileto.com.depotcontrol.bean.AppBean;

public interface OnItemInHolderClick {

    void onClick(AppBean appBean);
    void onLongClick(AppBean appBean);
}
