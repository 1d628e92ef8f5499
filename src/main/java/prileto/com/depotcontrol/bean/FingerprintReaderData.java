/*
 * Holds the result of one fingerprint read. The fields cover the process id, hex id, page id,
 * image path, validation score and two status flags. None carry Gson annotations, so any JSON uses
 * the field names as keys. Unset fields read as 0, null or false.
 */
package prileto.com.depotcontrol.bean;

/**
 * Bean que almacena la informacion recibida de la lectura y creacion
 * del tempalte d euna huella.
 */
public class FingerprintReaderData extends AppBean {

    /**
     * An unset process id reads as 0.
     */
    private int processID;

    private String hexId;

    private int pageId;

    private String fingerprintImagePath;

    /**
     * Defaults to 0 until a score is set.
     */
    private int validationScore;

    /**
     * Kept apart from success, so a read can succeed while storing fails.
     */
    private boolean storedSuccessfully;

    /**
     * Defaults to false, so a bean never filled in reads as a failure.
     */
    private boolean success;



    public int getProcessID() {
        return processID;
    }

    public void setProcessID(int processID) {
        this.processID = processID;
    }

    public String getHexId() {
        return hexId;
    }

    public void setHexId(String hexId) {
        this.hexId = hexId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getFingerprintImagePath() {
        return fingerprintImagePath;
    }

    public void setFingerprintImagePath(String fingerprintImagePath) {
        this.fingerprintImagePath = fingerprintImagePath;
    }

    public int getValidationScore() {
        return validationScore;
    }

    public void setValidationScore(int validationScore) {
        this.validationScore = validationScore;
    }

    public boolean isStoredSuccessfully() {
        return storedSuccessfully;
    }

    public void setStoredSuccessfully(boolean storedSuccessfully) {
        this.storedSuccessfully = storedSuccessfully;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
