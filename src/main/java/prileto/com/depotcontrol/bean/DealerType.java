/*
 * Gson bean for the type object nested in each Dealer, mapped from dealer_type_id and
 * dealer_type_name.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Type of a dealer; DEALER_PROVISIONAL_TYPE_ID marks one made from a scanned licence.
 */
public class DealerType extends AppBean {

	/**
	 * An int, so an answer without the key leaves 0.
	 */
	@SerializedName("dealer_type_id")
	private int dealerTypeId;

	@SerializedName("dealer_type_name")
	private String dealerTypeName;

	public int getDealerTypeId() {
		return dealerTypeId;
	}

	public void setDealerTypeId(int dealerTypeId) {
		this.dealerTypeId = dealerTypeId;
	}

	public String getDealerTypeName() {
		return dealerTypeName;
	}

	public void setDealerTypeName(String dealerTypeName) {
		this.dealerTypeName = dealerTypeName;
	}
}
