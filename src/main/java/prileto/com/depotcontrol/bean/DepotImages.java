/*
 * Pairs a traffic id with an image path. Having no SerializedName annotations, Gson uses the field
 * names themselves as JSON keys.
 */
package prileto.com.depotcontrol.bean;

public class DepotImages extends AppBean {

	private String trafficId;
	private String imagePath;

	/**
	 * The no-argument constructor leaves both fields null.
	 */
	public DepotImages() {}

	public String getTrafficId() {
		return trafficId;
	}

	public void setTrafficId(String trafficId) {
		this.trafficId = trafficId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
