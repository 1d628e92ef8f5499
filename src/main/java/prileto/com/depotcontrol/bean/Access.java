/*
 * Carries a device's access request, with the device serial, access type, user identity,
 * credentials and a hex id, serialized by Gson under the snake_case keys in its annotations. Its
 * accessors only read and write fields.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class Access extends AppBean {

	@SerializedName("device_serial")
	private String deviceSerial;

	@SerializedName("access_type_id")
	private int accessTypeId;

	/**
	 * A boxed Integer, so it stays null when the JSON has no user_id, unlike accessTypeId, which
	 * defaults to 0.
	 */
	@SerializedName("user_id")
	private Integer user_id;

	@SerializedName("user_name")
	private String userName;

	@SerializedName("user_password")
	private String userPassword;

	/**
	 * The JSON key user_document_id maps to a field named documentId.
	 */
	@SerializedName("user_document_id")
	private String documentId;

	@SerializedName("hex_id")
	private String hexId;

	public String getDeviceSerial() {
        return deviceSerial;
    }
	public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
	public int getAccessTypeId() {
		return accessTypeId;
	}
	public void setAccessTypeId(int accessTypeId) {
		this.accessTypeId = accessTypeId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public String getDocumentId() {
		return documentId;
	}
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

	public String getHexId() {
		return hexId;
	}

	public void setHexId(String hexId) {
		this.hexId = hexId;
	}
}
