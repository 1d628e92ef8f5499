/*
 * Lets the user build the list of VIN numbers for a traffic record in step three of the depot
 * wizard. setViews seeds the list from the Traffic in the fragment arguments and creates the
 * controller and an adapter that share that same list instance. Scans, started by the scan key,
 * come back through onControllerResponseListener, which appends new VINs and refreshes the
 * adapter. A long press asks before the controller removes an entry, and the next button writes
 * the list back to the Traffic before the controller moves on. onResume, onPause, onBackPressed
 * and onKeyDown all use the controller built in setViews, so setViews must run first.
 */
package prileto.com.depotcontrol.fragment.wizard;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainFragment;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.adapter.VinNumberAdapter;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.bean.VinNumber;
import prileto.com.depotcontrol.controller.VinNumberRegistryViewController;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.listener.OnItemInHolderClick;
import prileto.com.depotcontrol.util.MyUtil;

public class VinNumberRegistryFragment extends T4SSMainFragment {

    private RecyclerView vinNumberRecyclerView;
    private Traffic trafficInProgress;
    private VinNumberAdapter vinNumberAdapter;
    private List<VinNumber> vinNumberList;
    private DepotInOutWizardBar depotInOutWizardBar;
    private VinNumberRegistryViewController vinNumberRegistryViewController;
    private Button nextButton;
    private LinearLayout emptyViewContainer;

    /**
     * Receives results from the controller, which was given this listener at construction, so scan
     * results land here rather than being returned from scan().
     */
    private OnControllerResponseListener onControllerResponseListener = new OnControllerResponseListener() {
        @Override
        public void onActivityDone(int activityID, AppBean object) {
            switch (activityID) {
                case VinNumberRegistryViewController.SCANNER_READ_COMPLETE:
                    final VinNumber vinNumber = (VinNumber)object;
                    // A result of -1 means the VIN is not yet listed; any other index means a
                    // duplicate, which is reported with a toast and never added.
                    final int position = vinNumberRegistryViewController.getThePositionInTheVinNumberList(vinNumberList,vinNumber);
                    if(position == -1){
                        vinNumberRecyclerView.setVisibility(View.VISIBLE);
                        emptyViewContainer.setVisibility(View.GONE);
                        // This adds to the same list object the adapter was built with, and, when
                        // seeded from the Traffic, to the Traffic's own list too.
                        vinNumberList.add(vinNumber);
                        vinNumberAdapter.refresh(vinNumberList);
                    }else{
                        MyUtil.showAShortToast(getActivity(), "The vin number " + vinNumber.getVinNumber() + " is already on the list");
                    }

                    break;
            }
        }
    };

    private OnItemInHolderClick onItemInHolderClick = new OnItemInHolderClick() {
        @Override
        public void onClick(AppBean appBean) {

        }

        @Override
        public void onLongClick(AppBean appBean) {
            // The cast assumes the adapter only hands VinNumber beans to this listener.
            final VinNumber vinNumber = (VinNumber)appBean;
            String title   = getString(R.string.delete_vin_number_title_dialog);
            String message = String.format(getString(R.string.delete_vin_number_title_message),vinNumber.getVinNumber());
            new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The controller updates both the adapter and the backing list, so the
                            // row and the data stay in step.
                            vinNumberRegistryViewController.removeVinNumberOfTheList(vinNumberAdapter,vinNumber,vinNumberList);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    };

    @Override
    public String getMyTag() {
        return VinNumberRegistryFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.app_name;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.vin_numbers_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        // Returns true whatever the controller does with the back press.
        vinNumberRegistryViewController.handleBackButton(trafficInProgress);
        return true;
    }

    @Override
    protected void setViews(View view) {
        // Defaults to an empty list, replaced below by the Traffic's list only when that list is
        // non-null and non-empty.
        vinNumberList = new ArrayList<>();
        vinNumberRecyclerView = (RecyclerView) view.findViewById(R.id.vinNumbersRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        vinNumberRecyclerView.setLayoutManager(linearLayoutManager);
        emptyViewContainer = (LinearLayout) view.findViewById(R.id.emptyViewContainer);
        // Without arguments trafficInProgress stays null and both views keep their layout
        // visibility.
        if(getArguments() != null) {
            trafficInProgress = (Traffic)getArguments().getSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS);
            // A null or empty saved list leaves the fresh ArrayList in place and shows the empty
            // view instead of the recycler.
            if(trafficInProgress.getVinNumberList() != null && !trafficInProgress.getVinNumberList().isEmpty()){
                vinNumberList = trafficInProgress.getVinNumberList();
                emptyViewContainer.setVisibility(View.GONE);
                vinNumberRecyclerView.setVisibility(View.VISIBLE);
            }else{
                emptyViewContainer.setVisibility(View.VISIBLE);
                vinNumberRecyclerView.setVisibility(View.GONE);
            }
        }
        // The cast requires the host activity to be a DepotControlActivity.
        depotInOutWizardBar = ((DepotControlActivity)getActivity()).getDepotControlWizardBar();
        depotInOutWizardBar.setStep(3);
        vinNumberRegistryViewController = new VinNumberRegistryViewController(getActivity(),onControllerResponseListener);
        vinNumberRegistryViewController.initBarcodeScanner();
        nextButton = (Button) view.findViewById(R.id.vim_number_next_button);
        // The adapter is created after the list is final, so it holds the instance that later adds
        // and removals mutate.
        vinNumberAdapter = new VinNumberAdapter(getActivity(),vinNumberList,onItemInHolderClick);
        vinNumberRecyclerView.setAdapter(vinNumberAdapter);
    }

    @Override
    protected void setViewsEvents() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vinNumberList != null && !vinNumberList.isEmpty()){
                    // The list is stored on the Traffic before handing over, so the next step
                    // receives the scanned VINs.
                    trafficInProgress.setVinNumberList(vinNumberList);
                    vinNumberRegistryViewController.handleNextButton(trafficInProgress);
                }else{
                    MyUtil.showAShortToast(getActivity(), "Please add at least one vin number to continue.");
                }
            }
        });
    }

    @Override
    public void clearAllViewComponents() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The scanner runs only while the fragment is resumed and is stopped again in onPause.
        vinNumberRegistryViewController.startScanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        vinNumberRegistryViewController.stopScanner();
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 means only the first down event of a held scan key triggers a scan.
        // The method returns true for every key code, not just the scan key.
        if (keyCode == T4SSGlobalValues.KEYCODE_SCAN && event.getRepeatCount() == 0) {
            vinNumberRegistryViewController.scan();
        }
        return true;
    }
}
