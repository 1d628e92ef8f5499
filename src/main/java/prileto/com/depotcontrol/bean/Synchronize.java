/*
 * The body of a sync: depot, device and connected-user ids plus a list of traffics, serialized
 * under depot_id, device_id, user_id and traffics. SynchronizeRequest wraps it under the key
 * Synchronize.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Synchronize extends AppBean{

	@SerializedName("depot_id")
	private long depotId;

	@SerializedName("device_id")
	private long deviceId;

	/**
	 * Field name differs from its JSON key user_id.
	 */
	@SerializedName("user_id")
	private long userIdConnected;

	/**
	 * Stays null until set; unlike Traffic, no getter here creates an empty list.
	 */
	@SerializedName("traffics")
	private List<Traffic> traffics;

	public List<Traffic> getTraffics() {
		return traffics;
	}

	public void setTraffics(List<Traffic> traffics) {
		this.traffics = traffics;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public long getUserIdConnected() {
		return userIdConnected;
	}

	public void setUserIdConnected(long userIdConnected) {
		this.userIdConnected = userIdConnected;
	}

	public long getDepotId() {
		return depotId;
	}

	public void setDepotId(long depotId) {
		this.depotId = depotId;
	}
}
