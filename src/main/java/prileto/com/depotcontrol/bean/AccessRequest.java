package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the access payload under the JSON key "Access".
 */
public class AccessRequest extends AppBean {

	@SerializedName("Access")
	private Access access;

	public Access getAccess() {
		return access;
	}

	public void setAccess(Access access) {
		this.access = access;
	}
}
