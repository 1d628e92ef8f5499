/*
 * Binds one VIN row: it shows the number prefixed with "#" and forwards a long press on the row
 * container to the OnItemInHolderClick passed in at construction.
 */
package prileto.com.depotcontrol.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.bean.VinNumber;
import prileto.com.depotcontrol.listener.OnItemInHolderClick;

public class VinNumberHolder extends RecyclerView.ViewHolder {

    private TextView vinNumberText;
    private LinearLayout vinNumberContainer;
    private OnItemInHolderClick onItemInHolderClick;

    public VinNumberHolder(View itemView,OnItemInHolderClick onItemInHolderClick) {
        super(itemView);
        setViews(itemView);
        this.onItemInHolderClick = onItemInHolderClick;
    }

    private void setViews(View itemView) {
        vinNumberText = (TextView) itemView.findViewById(R.id.vinNumber);
        vinNumberContainer = (LinearLayout)itemView.findViewById(R.id.vinNumberContainer);
    }

    public void setViewValues(final VinNumber vinNumber){
        vinNumberText.setText("#" + vinNumber.getVinNumber());
        // The listener is replaced on every bind, so a recycled holder reports the VinNumber it
        // currently shows.
        vinNumberContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemInHolderClick.onLongClick(vinNumber);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }
}
