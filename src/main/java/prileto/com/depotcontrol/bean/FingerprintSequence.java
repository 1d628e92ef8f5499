/*
 * Describes one stored fingerprint entry: its sequence and owner ids, hex id, image path, and a
 * flag for whether it was merged during a sync. It holds plain fields with matching accessors.
 */
package prileto.com.depotcontrol.bean;

public class FingerprintSequence extends AppBean {

    private int sequenceId;

    private int ownerId;

    private String hexId;

    private String imagePath;

    /**
     * Starts false, so a new entry counts as not yet merged.
     */
    private boolean mergedInSync;


    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getHexId() {
        return hexId;
    }

    public void setHexId(String hexId) {
        this.hexId = hexId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isMergedInSync() {
        return mergedInSync;
    }

    public void setMergedInSync(boolean mergedInSync) {
        this.mergedInSync = mergedInSync;
    }
}
