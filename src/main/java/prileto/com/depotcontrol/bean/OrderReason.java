/*
 * A reason attached to an order, read from and written to JSON under reason_id, reason_name,
 * other_reason_comment and reason_local_id. OrderReasonAdapter shows reasonName in a spinner and
 * uses reasonId as the row id.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class OrderReason extends AppBean {

    @SerializedName("reason_id")
    private int reasonId;

    @SerializedName("reason_name")
    private String reasonName;

    @SerializedName("other_reason_comment")
    private String otherReasonComment;

    /**
     * Kept apart from reasonId. The two-argument constructor leaves it at 0.
     */
    @SerializedName("reason_local_id")
    private int localId;

    /**
     * The comment stays null and localId stays 0.
     */
    public OrderReason(int reasonId, String reasonName){
        this.reasonId = reasonId;
        this.reasonName = reasonName;
    }

    /**
     * Gson uses this no-argument constructor when it builds the bean from JSON.
     */
    public OrderReason() {
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getOtherReasonComment() {
        return otherReasonComment;
    }

    public void setOtherReasonComment(String otherReasonComment) {
        this.otherReasonComment = otherReasonComment;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }
}
