package prileto.com.depotcontrol.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rscja.deviceapi.Barcode2D;
import com.rscja.deviceapi.exception.ConfigurationException;

import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.handler.MyHandler;
import prileto.com.depotcontrol.thread.BarcodeScannerThread;
import prileto.com.depotcontrol.util.MyUtil;

public class BarcodeScannerApi15Controller extends BarcodeScannerAbstractController {

    private static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Static, so every instance of this class shares one hardware handle and one open state. A new
     * instance sees the state left by an earlier one.
     */
    private static Barcode2D barcodeHardwareController;
    private static boolean isOpen;
    private Context context;
    private MyHandler myHandler;
    private BarcodeScannerThread barcodeScannerThread;

    /**
     * Constructor. Here the context and myhandler objects are initialized.
     *
     * @param context    Android Context associated with the scanner
     * @param myHandler is the handler where the messages will be send
     */
    public BarcodeScannerApi15Controller(Context context, MyHandler myHandler) {
        this.context = context;
        this.myHandler = myHandler;
    }

    @Override
    public void initScanner() throws ConfigurationException {
        // A ConfigurationException from getInstance propagates to the caller. startScanner()
        // treats a null handle as an uninitialized scanner.
        barcodeHardwareController = Barcode2D.getInstance();
    }

    /**
     * Start the default hardware scanner
     */
    @Override
    public void startScanner() {
        if (barcodeHardwareController != null) {
            // Skipping the open when the device is already open avoids reopening it. The open
            // itself runs off the main thread in InitBarcodeTask.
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
     * launch a scan in a new thread
     */
    @Override
    public void scan() {
        // Only one scan thread at a time. A call made while isScanning is true just shows a toast.
        // The flag is raised before the thread starts.
        if ( ! isScanning) {
            if (barcodeHardwareController != null) {
                isScanning = true;
                barcodeScannerThread = new BarcodeScannerThread(myHandler, context, barcodeHardwareController);
                barcodeScannerThread.start();
            } else {
                MyUtil.showAShortToast(context, "Scanner not initialized");
            }
        } else {
            MyUtil.showAShortToast(context, "The device is scanning");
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
            // Clearing isOpen lets the next startScanner() open the device again.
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
            try {
                // Any exception from open() counts as not open. onPostExecute still runs and hides
                // the progress dialog.
                isOpen = barcodeHardwareController.open();
                Log.i(TAG, "Scanner abierto con exito: " + isOpen);
            } catch (Exception e) {
                Log.i(TAG, "", e);
                isOpen = false;
            }

            return isOpen;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            MyUtil.hideMyProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyUtil.showMyProgressDialog(context, "Opening the Scanner");
        }
    }

}
