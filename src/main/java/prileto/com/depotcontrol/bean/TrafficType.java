/*
 * Gson bean for a traffic's direction, mapped from traffic_type_id and traffic_type_name.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Direction of a traffic: 1 IN, 2 OUT.
 */
public class TrafficType extends AppBean {

	/**
	 * A missing key leaves 0, which matches neither direction.
	 */
	@SerializedName("traffic_type_id")
	private int trafficTypeId;

	@SerializedName("traffic_type_name")
	private String trafficTypeName;

	public int getTrafficTypeId() {
		return trafficTypeId;
	}

	public void setTrafficTypeId(int trafficTypeId) {
		this.trafficTypeId = trafficTypeId;
	}

	public String getTrafficTypeName() {
		return trafficTypeName;
	}

	public void setTrafficTypeName(String trafficTypeName) {
		this.trafficTypeName = trafficTypeName;
	}
}
