/*
 * Common Serializable base type, so any bean can be put into an ApiRequest or passed around as an
 * AppBean.
 */
package prileto.com.depotcontrol.bean;

import java.io.Serializable;

public class AppBean implements Serializable {
}
