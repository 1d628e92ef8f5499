/*
 * Gson bean for the connected user as the server returns it, with a nested UserType and Business
 * that are each parsed by their own bean.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The connected user (officer) with its type and business.
 */
public class User extends AppBean {

	/**
	 * This is 0 when the key is absent.
	 */
	@SerializedName("user_id")
	private int userId;

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("last_name")
	private String lastName;

	/**
	 * Read from "user_document_id", not "document_id" as in Dealer.
	 */
	@SerializedName("user_document_id")
	private String documentId;

	/**
	 * The field is called picture but reads the "user_logo" key, so renaming the field does not
	 * change the JSON.
	 */
	@SerializedName("user_logo")
	private String picture;

	/**
	 * Null when the answer carries no "user_type"; the same holds for business.
	 */
	@SerializedName("user_type")
	private UserType userType;

	@SerializedName("business")
	private Business business;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public Business getBusiness() {
		return business;
	}

	public void setBusiness(Business business) {
		this.business = business;
	}
}
