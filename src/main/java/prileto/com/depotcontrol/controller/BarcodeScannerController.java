package prileto.com.depotcontrol.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rscja.deviceapi.exception.ConfigurationException;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.bean.ScannerData;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.handler.MyHandler;
import prileto.com.depotcontrol.util.FailureAccessPlayerSingleton;
import prileto.com.depotcontrol.util.MyUtil;
import prileto.com.depotcontrol.util.SuccessfulAccessPlayerSingleton;

public class BarcodeScannerController extends BarcodeScannerAbstractController {

    private static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Static, so all instances share the handle and open state.
     */
    private static Barcode2DWithSoft barcodeHardwareController;
    private static boolean isOpen;
    private Context context;
    private MyHandler myHandler;

    /**
     * Constructor. Here the context and myhandler objects are initialized.
     *
     * @param context    Android Context associated with the scanner
     * @param myHandler is the handler where the messages will be send
     */
    public BarcodeScannerController(Context context, MyHandler myHandler) {
        this.context = context;
        this.myHandler = myHandler;
    }

    @Override
    public void initScanner() throws ConfigurationException {
        barcodeHardwareController = Barcode2DWithSoft.getInstance();
    }

    /**
     * Start the default hardware scanner
     */
    @Override
    public void startScanner() {

        if (barcodeHardwareController != null) {

            // The open is skipped when the device is already open. Otherwise the device is opened
            // in the background so the main thread is not blocked.
            if ( ! isOpen) {
                new InitBarcodeTask().execute();
            }

        } else {
            MyUtil.showAShortToast(context, "No pudo inicializarse el scanner");
            Log.e(TAG, "El controlador de hardware el barcode scanner se encuentra nulo");
        }

    }

    /**
     * Scan action method. Here the action to scan a barcode must be implemented. To this device,
     * the hardware controller scans and the result arrives through the scan callback
     */
    @Override
    public void scan() {
        // isOpen is not checked here. The result does not come back from this call: it arrives
        // later through mScanCallback.
        if (barcodeHardwareController != null) {
            Log.i(TAG, "Scaniando");
            barcodeHardwareController.scan();
        } else {
            MyUtil.showAShortToast(context, "Scanner no inicializado");
        }
    }

    /**
     * Method to stop the scanner. Stops the scan and closes the hardware controller
     */
    @Override
    public void stopScan() {
        if (barcodeHardwareController != null) {
            barcodeHardwareController.stopScan();
            barcodeHardwareController.close();
            isOpen = false;
            Log.i(TAG, "Scanner apagado con exito");
        }
    }

    /**
     * Inner class for the scanner opening. This process runs in background.
     */
    class InitBarcodeTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // open needs the context. The outcome is stored in the shared isOpen flag that
            // startScanner() and stopScan() use.
            isOpen = barcodeHardwareController.open(context);
            Log.i(TAG, "Scanner abierto con exito: " + isOpen);
            return isOpen;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            MyUtil.hideMyProgressDialog(context);
            // The callback is registered on the main thread after every open attempt, whether or
            // not the open succeeded. Scans made before this point have no callback attached.
            barcodeHardwareController.setScanCallback(mScanCallback);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyUtil.showMyProgressDialog(context, context.getString(R.string.opening_the_scanner));
        }
    }

    /**
     * Callback that manages the scanning process. The result is sent to the handler
     * as a scannerData bean object.
     */
    public Barcode2DWithSoft.ScanCallback mScanCallback = new Barcode2DWithSoft.ScanCallback() {

        @Override
        public void onScanComplete(int i, int length, byte[] data) {

            // A length of zero or less counts as an empty read. It plays the failure sound and is
            // sent with message what 1. A real read is sent with what 0.
            if (length > 0) {
                // Instantiate the ring tone singleton and play the notification sound
                SuccessfulAccessPlayerSingleton.getInstance(context).initRingTone();
                // create the new scannerData object and send it to the handler
                String barCode = new String(data, 0, length);
                ScannerData scannerData = new ScannerData(barCode);
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, scannerData));
            } else {
                // Instantiate the ring tone singleton and play the notification sound
                FailureAccessPlayerSingleton.getInstance(context).initRingTone();
                // create the new scannerData object and send it to the handler
                ScannerData scannerData = new ScannerData("No data to read");
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, scannerData));
            }

        }
    };

}
