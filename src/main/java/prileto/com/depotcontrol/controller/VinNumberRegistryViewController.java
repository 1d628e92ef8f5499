/*
 * Drives the VIN entry step of the order wizard inside a DepotControlActivity. It moves forward to
 * the media step or back to the info step, passing the traffic in progress in a Bundle.
 * initBarcodeScanner must run before scanning: it chooses a scanner by SDK level and leaves the
 * scanner null if initialisation throws, in which case scan, startScanner and stopScanner do
 * nothing. Scan results arrive through the inner handler, which sends a VinNumber to the listener
 * on success, or plays a tone and shows a toast on failure. The helpers find a VIN in a list and
 * remove it from the list shown by an adapter.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.adapter.VinNumberAdapter;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.ScannerData;
import prileto.com.depotcontrol.bean.VinNumber;
import prileto.com.depotcontrol.fragment.wizard.OrderInfoFragment;
import prileto.com.depotcontrol.fragment.wizard.OrderMediaFragment;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.handler.MyHandler;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.FailureAccessPlayerSingleton;
import prileto.com.depotcontrol.util.MyUtil;

/**
 * Controls the VIN number registry view and its barcode scanner.
 *
 */
public class VinNumberRegistryViewController extends T4SSViewController<DepotControlActivity> {

    /**
     * Sent to the listener with a VinNumber built from the scanned text.
     */
    public static final int SCANNER_READ_COMPLETE = 1;

    /**
     * Each instance has its own scanner and handler, which initBarcodeScanner sets.
     */
    private BarcodeScannerAbstractController barcodeScannerController;

    private BarcodeScannerHandler barcodeScannerHandler;

    /**
     * Both paths reset the scanner's isScanning flag first and cast the result to ScannerData, so
     * the scanner must deliver ScannerData for success and for error alike.
     */
    class BarcodeScannerHandler extends MyHandler {

        @Override
        protected void onSuccessfulResponse(AppBean result) {
            barcodeScannerController.isScanning = false;
            ScannerData scannerData = (ScannerData) result;
            Log.i(TAG, "" + scannerData.getData());
            VinNumber vinNumber = new VinNumber();
            vinNumber.setVinNumber(scannerData.getData());
            onControllerResponseListener.onActivityDone(SCANNER_READ_COMPLETE, vinNumber);
        }

        @Override
        protected void onErrorResponse(AppBean result) {
            barcodeScannerController.isScanning = false;
            ScannerData scannerData = (ScannerData) result;
            // The error path reports only through sound and a toast; the listener is not called.
            FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
            MyUtil.showAShortToast(getActivity(), scannerData.getData());
        }
    }

    public VinNumberRegistryViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
    }

    @Override
    public void handleNextButton(AppBean traffic) {
        Bundle parameters = new Bundle();
        // The same key is used in both directions, so whichever fragment opens finds the traffic
        // under TRAFFIC_IN_PROGRESS.
        parameters.putSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS, traffic);
        getActivity().runMyFragment(new OrderMediaFragment(), parameters);
    }

    @Override
    public void handleBackButton(AppBean traffic) {
        Bundle parameters = new Bundle();
        parameters.putSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS, traffic);
        getActivity().runMyFragment(new OrderInfoFragment(), parameters);
    }

    public void initBarcodeScanner() {
        barcodeScannerHandler = new BarcodeScannerHandler();
        Log.i(TAG, "Android SDK Version: " + Build.VERSION.SDK_INT);
        // JELLY_BEAN is API level 16, so devices at level 15 or lower get the Api15
        // implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            barcodeScannerController = new BarcodeScannerController(getActivity(), barcodeScannerHandler);
        }
        else {
            barcodeScannerController = new BarcodeScannerApi15Controller(getActivity(), barcodeScannerHandler);
        }
        try {
            barcodeScannerController.initScanner();
            Log.i(TAG, "Scanner iniciado con exito");
        }
        catch (Exception e) {
            // Nulling the scanner turns the scan, start and stop methods into no-ops after a
            // failed initialisation.
            barcodeScannerController = null;
            Log.e(TAG, "", e);
            MyUtil.showAShortToast(getActivity(), R.string.scanner_initialization_failure);
        }
    }

    public void scan() {
        if (barcodeScannerController != null) {
            barcodeScannerController.scan();
        }
    }

    public void startScanner() {
        if (barcodeScannerController != null) {
            barcodeScannerController.startScanner();
        }
    }

    public void stopScanner() {
        if (barcodeScannerController != null) {
            barcodeScannerController.stopScan();
        }
    }

    public void removeVinNumberOfTheList(VinNumberAdapter vinNumberAdapter,
                                         VinNumber vinNumber,
                                         List<VinNumber> vinNumbers) {

        // The match is case-insensitive and takes the last occurrence; the adapter is then
        // refreshed with the same, now shorter, list.
        int position = getThePositionInTheVinNumberList(vinNumbers, vinNumber);
        // Remove the item
        vinNumbers.remove(position);
        // Set the list in the adapter
        vinNumberAdapter.refresh(vinNumbers);

    }

    /**
     * Compares VIN text ignoring case and returns the index of the last match, or -1 when none.
     */
    public int getThePositionInTheVinNumberList(List<VinNumber> vinNumbers, VinNumber vinNumber){
        // Example: for the list ["abc", "XYZ", "ABC"] and the search "Abc", both index 0 and index
        // 2 match, and 2 is returned.
        int iterations = 0;
        int position = -1;
        for (VinNumber vin : vinNumbers) {
            if (vin.getVinNumber().equalsIgnoreCase(vinNumber.getVinNumber())) {
                position = iterations;
            }
            iterations++;
        }
        return position;
    }
}
