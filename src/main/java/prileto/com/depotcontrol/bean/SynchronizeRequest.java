/*
 * Wraps a Synchronize bean under the JSON key Synchronize, giving the request body that extra
 * level of nesting.
 */
package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class SynchronizeRequest extends AppBean {

	@SerializedName("Synchronize")
	private Synchronize synchronize;

	public Synchronize getSynchronize() {
		return synchronize;
	}

	public void setSynchronize(Synchronize synchronize) {
		this.synchronize = synchronize;
	}
}
