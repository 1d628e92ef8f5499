/*
 * Wraps one string read by a scanner. The no-argument constructor leaves it null.
 */
package prileto.com.depotcontrol.bean;

public class ScannerData extends AppBean {

    private String data;

    public ScannerData(String data) {
        this.data = data;
    }

    public ScannerData() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
