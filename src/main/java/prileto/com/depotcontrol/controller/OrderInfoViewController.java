/*
 * Backs the order info step of the traffic wizard. It supplies the reason list for the picker and
 * moves forward to VIN registry or back to the in/out choice, carrying the Traffic in a Bundle. It
 * also drives the barcode scanner that reads a driver's license. scan, startScanner and
 * stopScanner do nothing until initBarcodeScanner has succeeded. The scanner's result is parsed
 * into DriverInfoLicense, matched to a stored dealer by license number or else made into a
 * provisional dealer, and sent to the listener as SCANNER_READ_COMPLETE.
 */
package prileto.com.depotcontrol.controller;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.bean.Dealer;
import prileto.com.depotcontrol.bean.DealerType;
import prileto.com.depotcontrol.bean.DriverInfoLicense;
import prileto.com.depotcontrol.bean.OrderReason;
import prileto.com.depotcontrol.bean.ScannerData;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.database.dao.DealerDAO;
import prileto.com.depotcontrol.database.dao.ReasonDAO;
import prileto.com.depotcontrol.fragment.wizard.InOrOutFragment;
import prileto.com.depotcontrol.fragment.wizard.VinNumberRegistryFragment;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.handler.MyHandler;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;
import prileto.com.depotcontrol.util.FailureAccessPlayerSingleton;
import prileto.com.depotcontrol.util.MyUtil;
import prileto.com.depotcontrol.util.SuccessfulAccessPlayerSingleton;

public class OrderInfoViewController extends T4SSViewController<DepotControlActivity> {

    /**
     * Request codes sent to onActivityDone. Success carries the Dealer; a parse error carries
     * null.
     */
    public static final int SCANNER_READ_COMPLETE = 1;
    public static final int SCANNER_READ_ERROR = 2;
    /**
     * Each instance has its own handler and scanner, which initBarcodeScanner sets.
     */
    private BarcodeScannerHandler barcodeScannerHandler;
    /**
     * Stays null until initBarcodeScanner succeeds, and is set back to null when initialization
     * throws.
     */
    private BarcodeScannerAbstractController barcodeScannerController;
    private ReasonDAO reasonDAO;
    private DealerDAO dealerDAO;

    public OrderInfoViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        reasonDAO = ReasonDAO.getInstance(getActivity());
        dealerDAO = DealerDAO.getInstance(getActivity());
    }

    @Override
    public void handleNextButton(AppBean object) {

        // The Traffic is passed on unchanged; this step adds nothing to it here.
        Traffic traffic = (Traffic) object;
        Bundle parameters = new Bundle();
        parameters.putSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS, traffic);
        getActivity().runMyFragment(new VinNumberRegistryFragment(), parameters);
    }

    @Override
    public void handleBackButton(AppBean object) {

        Traffic traffic = (Traffic) object;
        Bundle parameters = new Bundle();
        parameters.putSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS, traffic);
        getActivity().runMyFragment(new InOrOutFragment(), parameters);
    }

    public List<OrderReason> getOrderReasonList() {
        List<OrderReason> orderReasonList = new ArrayList<>();
        // The placeholder has id 0 and always sits at index 0, so the stored reasons start at
        // index 1.
        OrderReason orderReason = new OrderReason(0, "Select a Reason");
        orderReasonList.add(orderReason);

        orderReasonList.addAll(reasonDAO.getAll("reason_name"));
        return orderReasonList;
    }

    /**
     * Inicializa el scanner de barras
     */
    public void initBarcodeScanner() {

        // Each call makes a new handler, so callbacks from a scanner built earlier use the handler
        // created with it.
        barcodeScannerHandler = new BarcodeScannerHandler();
        Log.i(TAG, "Android SDK Version: " + Build.VERSION.SDK_INT);

        // JELLY_BEAN is API level 16. Devices from 16 up get BarcodeScannerController; older ones
        // get BarcodeScannerApi15Controller. Both receive the same handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            barcodeScannerController = new BarcodeScannerController(getActivity(), barcodeScannerHandler);
        } else {
            barcodeScannerController = new BarcodeScannerApi15Controller(getActivity(), barcodeScannerHandler);
        }

        try {
            barcodeScannerController.initScanner();
            Log.i(TAG, "Scanner iniciado con exito");
        } catch (Exception e) {
            // Set to null so the scan, start and stop methods quietly skip; the user only sees the
            // failure toast.
            barcodeScannerController = null;
            Log.e(TAG, "", e);
            MyUtil.showAShortToast(getActivity(), R.string.scanner_initialization_failure);
        }
    }

    /**
     * Realiza el scan de la licencia del driver
     */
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

    /**
     * The license number becomes the dealer's documentId, and the type is the provisional one from
     * T4SSGlobalValues.
     */
    public Dealer getProvisionalDealer(String documentId, String name, String lastName) {
        Dealer dealer = new Dealer();
        dealer.setDocumentId(documentId);
        dealer.setFirstName(name);
        dealer.setLastName(lastName);
        DealerType dealerType = new DealerType();
        dealerType.setDealerTypeId(T4SSGlobalValues.DEALER_PROVISIONAL_TYPE_ID);
        dealerType.setDealerTypeName(T4SSGlobalValues.DEALER_PROVISIONAL_TYPE_NAME);
        dealer.setDealerType(dealerType);

        return dealer;
    }

    class BarcodeScannerHandler extends MyHandler {

        @Override
        protected void onSuccessfulResponse(AppBean result) {

            // The success tone plays before parsing, so it sounds even when the data later fails
            // to parse.
            SuccessfulAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
            // isScanning is cleared on both the success and the error path before anything else
            // can fail.
            barcodeScannerController.isScanning = Boolean.FALSE;
            ScannerData scannerData = (ScannerData) result;
            try {
                // Any exception thrown by parsing or by the dealer lookup is caught below and
                // reported as SCANNER_READ_ERROR.
                DriverInfoLicense driverInfoLicense = DriverInfoLicense.getDriverLicenceInfo(scannerData.getData(), getActivity());

                Dealer dealer = dealerDAO.getDealerByLicenseNumber(driverInfoLicense.getDriverLicenseNumber());
                if (dealer == null) {
                    dealer = getProvisionalDealer(
                            driverInfoLicense.getDriverLicenseNumber(),
                            driverInfoLicense.getFirstName(),
                            driverInfoLicense.getLastName()
                    );
                }
                onControllerResponseListener.onActivityDone(SCANNER_READ_COMPLETE, dealer);

            } catch (Exception e) {
                Log.e(TAG, "", e);
                Log.d(TAG, "ScannerData: " + scannerData.getData());
                onControllerResponseListener.onActivityDone(SCANNER_READ_ERROR, null);
            }
        }

        @Override
        protected void onErrorResponse(AppBean result) {
            barcodeScannerController.isScanning = Boolean.FALSE;
            ScannerData scannerData = (ScannerData) result;
            FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();
            // The scanner's error text itself is shown as the toast, after the failure tone; the
            // listener is not called.
            MyUtil.showAShortToast(getActivity(), scannerData.getData());
        }
    }

}
