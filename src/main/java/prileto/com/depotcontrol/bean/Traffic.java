/*
 * One depot traffic: its server and local ids, date, dealer, type, VIN numbers, order number and
 * reason, images and officer, serialized under snake_case keys. The VIN and image list getters
 * never return null, because they create an empty list on first use. Other getters return whatever
 * was set, or null.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Traffic extends AppBean {

	@SerializedName("traffic_id")
	private long trafficID;

	/**
	 * A string local id, sent as traffic_local_id; VinNumber uses the same key to point back to
	 * its traffic.
	 */
	@SerializedName("traffic_local_id")
	private String localStoredId;

	@SerializedName("traffic_date")
	private Date trafficDate;

	@SerializedName("dealer")
	private Dealer dealer;

	@SerializedName("traffic_type")
	private TrafficType trafficType;

	/**
	 * Null until set or first read through getVinNumberList.
	 */
	@SerializedName("vin_number_list")
	private List<VinNumber> vinNumberList;

	@SerializedName("order_number")
	private String orderNumber;

	@SerializedName("order_reason")
	private OrderReason orderReason;

	/**
	 * Null until set or first read through getDepotImagesList.
	 */
	@SerializedName("depot_image_list")
	private List<DepotImages> depotImagesList;

	@SerializedName("officer")
	private User officer;

	public Date getTrafficDate() {
		return trafficDate;
	}

	public void setTrafficDate(Date trafficDate) {
		this.trafficDate = trafficDate;
	}

	/**
	 * Creating and storing the list here lets callers add VIN numbers straight to the returned
	 * list and keep them. If setVinNumberList(null) is called, the next read creates a fresh empty
	 * list.
	 */
	public List<VinNumber> getVinNumberList() {
	    if( this.vinNumberList == null ){
	        vinNumberList = new ArrayList<>();
        }
		return vinNumberList;
	}

	public void setVinNumberList(List<VinNumber> vinNumberList) {
		this.vinNumberList = vinNumberList;
	}

	public Dealer getDealer() {
		return dealer;
	}

	public void setDealer(Dealer dealer) {
		this.dealer = dealer;
	}

	public TrafficType getTrafficType() {
		return trafficType;
	}

	public void setTrafficType(TrafficType trafficType) {
		this.trafficType = trafficType;
	}

	public long getTrafficID() {
		return trafficID;
	}

	public void setTrafficID(long trafficID) {
		this.trafficID = trafficID;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * Same lazy creation as getVinNumberList, so items added to the returned list stay on this
	 * traffic.
	 */
	public List<DepotImages> getDepotImagesList() {
		if( depotImagesList == null ){
			depotImagesList = new ArrayList<>();
		}
		return depotImagesList;
	}

	public void setDepotImagesList(List<DepotImages> depotImagesList) {
		this.depotImagesList = depotImagesList;
	}

	public OrderReason getOrderReason() {
		return orderReason;
	}

	public void setOrderReason(OrderReason orderReason) {
		this.orderReason = orderReason;
	}

	public User getOfficer() {
		return officer;
	}

	public void setOfficer(User officer) {
		this.officer = officer;
	}

	public String getLocalStoredId() {
		return localStoredId;
	}

	public void setLocalStoredId(String localStoredId) {
		this.localStoredId = localStoredId;
	}
}
