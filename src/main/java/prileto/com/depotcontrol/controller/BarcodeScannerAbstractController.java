package prileto.com.depotcontrol.controller;

import com.rscja.deviceapi.exception.ConfigurationException;

public abstract class BarcodeScannerAbstractController {

    /**
     * Shared scanning flag. Subclasses decide whether to consult it, as the Api15 controller's
     * scan() does before starting a thread.
     */
    public Boolean isScanning = false;

    /**
     * Scan action method. Here the action to scan a barcode must be implemented
     */
    public abstract void scan();

    /**
     * Method to stop the scanner.
     */
    public abstract void stopScan();

    /**
     * Scanner initialization method
     */
    public abstract void initScanner() throws ConfigurationException;

    /**
     * Method that starts the scanner.
     */
    public abstract void startScanner();

}
