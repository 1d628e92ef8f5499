/*
 * Plain Gson bean for the business object nested in a User; @SerializedName binds each field to
 * its snake_case JSON key, so the Java names can differ from the keys.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Business that a user belongs to.
 */
public class Business extends AppBean {

	/**
	 * An answer without this key leaves 0, as it does for businessTypeId; missing strings stay
	 * null.
	 */
	@SerializedName("business_id")
	private int businessId;

	/**
	 * Read from "business_name": renaming the field does not change the JSON.
	 */
	@SerializedName("business_name")
	private String name;

	@SerializedName("business_code")
	private String code;

	@SerializedName("business_logo")
	private String logo;

	@SerializedName("business_type_id")
	private int businessTypeId;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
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

	public int getBusinessTypeId() {
		return businessTypeId;
	}

	public void setBusinessTypeId(int businessTypeId) {
		this.businessTypeId = businessTypeId;
	}
}
