/*
 * Gson bean for a dealer, listed inside a Depot, carrying its names, a document id and a nested
 * DealerType.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Dealer (driver) of a traffic. dealerLocalId is the local row id, dealerId the server's id.
 */
public class Dealer extends AppBean {

	/**
	 * Also bound to a JSON key, so the local id is written out and read back alongside the
	 * server's dealerId; a missing key leaves 0.
	 */
	@SerializedName("dealer_local_id")
	private int dealerLocalId;

	@SerializedName("dealer_id")
	private int dealerId;

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("last_name")
	private String lastName;

	/**
	 * Kept as text, so the id reads exactly as the JSON gives it.
	 */
	@SerializedName("document_id")
	private String documentId;

	/**
	 * A nested object, null when the answer has no "dealer_type".
	 */
	@SerializedName("dealer_type")
	private DealerType dealerType;

	public int getDealerLocalId() {
		return dealerLocalId;
	}

	public void setDealerLocalId(int dealerLocalId) {
		this.dealerLocalId = dealerLocalId;
	}

	public int getDealerId() {
		return dealerId;
	}

	public void setDealerId(int dealerId) {
		this.dealerId = dealerId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public DealerType getDealerType() {
		return dealerType;
	}

	public void setDealerType(DealerType dealerType) {
		this.dealerType = dealerType;
	}
}
