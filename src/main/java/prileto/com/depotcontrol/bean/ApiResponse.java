/*
 * Generic envelope that Gson fills from a server answer; MyUtil's response handler reads code and
 * then passes on either data or message.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server answer: code 0 (SUCCESSFUL_API_RESPONSE_CODE) with the data list, another code with a message.
 */
public class ApiResponse<T> extends AppBean {

	/**
	 * Boxed, so a missing "code" key stays null and fails the success check, where an int would
	 * default to 0, the success code.
	 */
	@SerializedName("code")
	private Integer code;

	@SerializedName("message")
	private String message;

	@SerializedName("data")
	private List<T> data;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
