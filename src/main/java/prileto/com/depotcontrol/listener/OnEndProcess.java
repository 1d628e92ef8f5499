/*
 * Two argument-free callbacks that report a process's success or its error.
 */
package prileto.com.depotcontrol.listener;

public interface OnEndProcess {

    public void onSuccess();
    public void onError();
}
