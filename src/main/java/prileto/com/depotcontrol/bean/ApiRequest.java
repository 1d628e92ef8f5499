package prileto.com.depotcontrol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Bean que contiene el bean App request para cuando se quiere enviar un request
 * campo llamado PriletoParameters que es el que contiene el objeto  a consultar, guardar, sincronizar, etc
 */
public class ApiRequest extends AppBean {

	/**
	 * Declared as the base type. Gson writes the fields of the actual subclass, but parsing this
	 * back yields a bare AppBean.
	 */
	@SerializedName("PriletoParameters")
	private AppBean priletoParameters;
	
	public AppBean getPriletoParameters() {
		return priletoParameters;
	}
	public void setPriletoParameters(AppBean priletoParameters) {
		this.priletoParameters = priletoParameters;
	}

}
