/*
 * A VIN number with its dealer id and the local id of the traffic it belongs to. VinNumberAdapter
 * shows these as rows.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class VinNumber extends AppBean {

	/**
	 * Holds the same traffic_local_id value as Traffic.localStoredId, tying this VIN to its
	 * traffic.
	 */
	@SerializedName("traffic_local_id")
	private String trafficLocalId;

	@SerializedName("vin_number")
	private String vinNumber;

	/**
	 * The dealer id is kept as a string here.
	 */
	@SerializedName("dealer_id")
	private String dealerID;

	public String getVinNumber() {
		return vinNumber;
	}

	public void setVinNumber(String vinNumber) {
		this.vinNumber = vinNumber;
	}

	public String getDealerID() {
		return dealerID;
	}

	public void setDealerID(String dealerID) {
		this.dealerID = dealerID;
	}

	public String getTrafficLocalId() {
		return trafficLocalId;
	}

	public void setTrafficLocalId(String trafficLocalId) {
		this.trafficLocalId = trafficLocalId;
	}
}
