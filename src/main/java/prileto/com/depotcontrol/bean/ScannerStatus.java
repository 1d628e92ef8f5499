/*
 * Two flags, whether the scanner is open and whether it is scanning, both false on creation.
 */
package prileto.com.depotcontrol.bean;

public class ScannerStatus extends AppBean {

    private boolean isOpen;

    private boolean isScanning;


    public boolean isScanning() {
        return isScanning;
    }

    /**
     * Setter names drop the "is" prefix of the fields they write.
     */
    public void setScanning(boolean scanning) {
        isScanning = scanning;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
