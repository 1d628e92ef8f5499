/*
 * Binds a list of VinNumber beans to a RecyclerView, one VinNumberHolder per row, and gives every
 * holder the same click listener. refresh swaps in a new list and redraws all rows.
 */
package prileto.com.depotcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.bean.VinNumber;
import prileto.com.depotcontrol.holder.VinNumberHolder;
import prileto.com.depotcontrol.listener.OnItemInHolderClick;

public class VinNumberAdapter extends RecyclerView.Adapter<VinNumberHolder> {

    private Context context;
    private OnItemInHolderClick onItemInHolderClick;
    private List<VinNumber> vinNumberList;

    public VinNumberAdapter(Context context, List<VinNumber> vinNumberList, OnItemInHolderClick onItemInHolderClick) {
        this.context = context;
        this.vinNumberList = vinNumberList;
        this.onItemInHolderClick = onItemInHolderClick;
    }

    @Override
    public VinNumberHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Every row uses the same layout whatever the viewType.
        View sView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vin_number_even, parent, false);
        // Each holder gets the listener supplied at construction, so clicks from any row reach one
        // handler.
        return new VinNumberHolder(sView, onItemInHolderClick);

    }


    @Override
    public void onBindViewHolder(final VinNumberHolder vinNumberHolder, int position) {

        VinNumber vinNumber = vinNumberList.get(position);
        vinNumberHolder.setViewValues(vinNumber);

    }

    @Override
    public int getItemCount() {
        return vinNumberList.size();
    }


    /**
     * The new list replaces the old reference rather than being copied into it, and
     * notifyDataSetChanged rebinds every visible row.
     */
    public void refresh(List<VinNumber> vinNumbers){
        vinNumberList = vinNumbers;
        notifyDataSetChanged();
    }

}
