/*
 * Holds the user, depot and device that Gson reads from an access reply under the keys user, depot
 * and device. Any of them is null when its key is absent.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class AccessResponse extends AppBean {

	@SerializedName("user")
	private User user;
	
	@SerializedName("depot")
	private Depot depot;

	@SerializedName("device")
	private Device device;
	
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Depot getDepot() {
		return depot;
	}

	public void setDepot(Depot depot) {
		this.depot = depot;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}
}
