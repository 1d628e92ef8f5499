/*
 * Background loop that polls the 2D barcode reader until it gets a non-blank result or runs out of
 * retries, then posts the outcome to the handler as a SUCCESSFULLY or ERROR message carrying a
 * ScannerData. Any exception, including a null result from scan failing at trim, also ends in an
 * ERROR message.
 */
package prileto.com.depotcontrol.thread;

import android.content.Context;
import android.util.Log;

import com.rscja.deviceapi.Barcode2D;

import prileto.com.depotcontrol.bean.ScannerData;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.handler.MyHandler;

public class BarcodeScannerThread extends Thread{

    private MyHandler threadHandler;
    private Context context;
    private Barcode2D barcode2D;
    /**
     * Static, so one flag is shared by every instance; the constructor resets it, and setting it
     * true from elsewhere ends the loop after the current scan.
     */
    public static boolean stopThread = false;
    
    public BarcodeScannerThread(MyHandler threadHandler, Context context, Barcode2D barcode2D){
        this.threadHandler = threadHandler;
        this.context = context;
        this.barcode2D = barcode2D;
        stopThread = false;
    }

    public void run() {
        try {
            int counter = 0;
            // Blank scans raise counter until it equals retries, so the reader is polled retries +
            // 1 times; with retries = 3, the fourth blank scan sends ERROR.
            int retries = T4SSGlobalValues.SCAN_INTENTS;

            do {
                String itemScanned = barcode2D.scan();

                if (!"".equals(itemScanned.trim())) {
                    stopThread = true;
                    ScannerData scannerData = new ScannerData(itemScanned);
                    // what 0: data read
                    threadHandler.sendMessage(threadHandler.obtainMessage(MyHandler.SUCCESSFULLY, scannerData));
                } else if(counter == retries){
                    ScannerData scannerData = new ScannerData("No data read");
                    // what 1: error
                    threadHandler.sendMessage(threadHandler.obtainMessage(MyHandler.ERROR, scannerData));
                    stopThread = true;
                }else{
                    counter++;
                }
                
            } while (!stopThread);
        } catch (Exception e) {
            ScannerData scannerData = new ScannerData("Error, Reading the barcode");
            threadHandler.sendMessage(threadHandler.obtainMessage(MyHandler.ERROR, scannerData));
            Log.e(T4SSGlobalValues.TRACE_ID, "Error reading the barcode", e);
        }
        Log.i(T4SSGlobalValues.TRACE_ID, "Scanner thread is about to die");
    }
}
