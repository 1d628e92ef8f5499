/*
 * Gson bean for the depot record: identity and contact strings plus two nested lists, dealers and
 * order reasons, with each element parsed as its own bean.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Depot configured for the device, with its dealers and order reasons. localId is the local row id.
 */
public class Depot extends AppBean {

	/**
	 * Serialized like the other fields, so the local row id travels in the JSON as
	 * "depot_local_id" next to the server's depotId.
	 */
	@SerializedName("depot_local_id")
	private int localId;

	@SerializedName("depot_id")
	private int depotId;

	@SerializedName("depot_name")
	private String name;

	@SerializedName("depot_code")
	private String code;

	@SerializedName("depot_logo")
	private String logo;

	@SerializedName("depot_phone")
	private String phone;

	@SerializedName("depot_address")
	private String address;

	/**
	 * Gson leaves this null, not empty, when the answer has no "dealers" key; the same holds for
	 * reasons. The setters replace the whole list reference.
	 */
	@SerializedName("dealers")
	private List<Dealer> dealers;

	@SerializedName("reasons")
	private List<OrderReason> reasons;

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public int getDepotId() {
		return depotId;
	}

	public void setDepotId(int depotId) {
		this.depotId = depotId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<Dealer> getDealers() {
		return dealers;
	}

	public void setDealers(List<Dealer> dealers) {
		this.dealers = dealers;
	}

	public List<OrderReason> getReasons() {
		return reasons;
	}

	public void setReasons(List<OrderReason> reasons) {
		this.reasons = reasons;
	}
}
