/*
 * Gson bean for the type object nested in a User, mapped from user_type_id and user_type_name.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Type of a user.
 */
public class UserType extends AppBean {

	/**
	 * This is 0 when the answer lacks the key.
	 */
	@SerializedName("user_type_id")
	private int userTypeId;

	@SerializedName("user_type_name")
	private String userTypeName;

	public int getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(int userTypeId) {
		this.userTypeId = userTypeId;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}
}
