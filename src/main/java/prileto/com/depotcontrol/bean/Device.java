/*
 * Gson bean for the device as the server knows it: its id, name, serial and version.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Device registered for the depot.
 */
public class Device extends AppBean {

	/**
	 * An int, so this is 0 when the answer has no "device_id".
	 */
	@SerializedName("device_id")
	private int deviceId;

	@SerializedName("device_name")
	private String name;

	@SerializedName("device_serial")
	private String serial;

	/**
	 * Unlike deviceId, the version id is a String, so Gson takes whatever the JSON holds under
	 * "device_version_id" as text, including a number.
	 */
	@SerializedName("device_version_id")
	private String versionId;

	@SerializedName("device_version_name")
	private String versionName;

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
