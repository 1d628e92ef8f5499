/*
 * Turns Handler messages into typed callbacks: a what of SUCCESSFULLY goes to onSuccessfulResponse
 * and ERROR goes to onErrorResponse, each getting msg.obj cast to AppBean.
 */
package prileto.com.depotcontrol.handler;

import android.os.Handler;
import android.os.Message;

import prileto.com.depotcontrol.bean.AppBean;

public abstract class MyHandler extends Handler {

    public static final int SUCCESSFULLY = 0;
    public static final int ERROR = 1;

    /**
     * @see Handler#handleMessage(Message)
     */
    public void handleMessage(Message msg) {

        // Other what values are ignored, and a non-AppBean obj throws ClassCastException.
        switch (msg.what) {
            case SUCCESSFULLY:
                onSuccessfulResponse((AppBean)msg.obj);
                break;

            case ERROR:
                onErrorResponse((AppBean)msg.obj);
                break;
        }
    }

    protected abstract void onErrorResponse(AppBean appBean);
    protected abstract void onSuccessfulResponse(AppBean appBean);
}
