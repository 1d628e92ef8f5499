/*
 * Feeds a list of OrderReason beans to a spinner, showing each reason's name both in the closed
 * spinner and in its drop-down rows. The constructor keeps the caller's list and hands the base
 * adapter nothing, so getCount, getItem and getItemId are overridden to read that list directly.
 * getView and getDropDownView share one row builder that reuses a recycled view when one is given.
 */
package prileto.com.depotcontrol.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainActivity;
import prileto.com.depotcontrol.bean.OrderReason;
import prileto.com.depotcontrol.global.T4SSGlobalValues;

public class OrderReasonAdapter extends ArrayAdapter<OrderReason> {

    private Context context;
    private List<OrderReason> orderReasonList;

    /**
     * The resource id is passed on to the base class, but rows are always inflated from
     * order_reason_spinner_item.
     */
    public OrderReasonAdapter(@NonNull Context context, @LayoutRes int resource, List<OrderReason> orderReasons) {
        // No list goes to the base class, so its own storage stays empty and every lookup must go
        // through orderReasonList.
        super(context, resource);
        this.context = context;
        this.orderReasonList = orderReasons;
    }


    @Override
    public int getCount() {
        return orderReasonList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the reason's own id, not its position: a reason with id 7 at position 0 gives
        // 7.
        return orderReasonList.get(position).getReasonId();
    }

    @Override
    public OrderReason getItem(int position) {
        return orderReasonList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getConvertView(position, convertView, parent);
    }

    /**
     * Any exception here is only logged, and the view is returned as it stands.
     */
    private View getConvertView(int position, View convertView, ViewGroup parent) {

        try {

            if(convertView == null){
                // Inflation needs the context to be a T4SSMainActivity.
                convertView = ((T4SSMainActivity) this.context).getLayoutInflater().inflate(R.layout.order_reason_spinner_item, parent, false);
            }

            OrderReason orderReason = getItem(position);

            TextView orderReasonName = (TextView)convertView.findViewById(R.id.order_reason_name);
            orderReasonName.setText(orderReason.getReasonName());

        } catch (Exception ex) {
            Log.e(T4SSGlobalValues.TRACE_ID, "", ex);
        }

        return convertView;
    }
}
