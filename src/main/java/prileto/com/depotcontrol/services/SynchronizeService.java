/*
 * Background service that, once started, calls the controller's synchronizeData every minute and
 * only logs the result the controller reports back through the listener. synchronize returns early
 * when a timer already exists, so repeated start requests never stack schedules, and onDestroy
 * cancels the one that is running.
 */
package prileto.com.depotcontrol.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.controller.SynchronizeController;
import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.listener.OnControllerResponseListener;

public class SynchronizeService extends Service {
    private static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Logs the controller's result; FAILED and NOT_NEEDED share one message, and any other ID is
     * ignored.
     */
    private OnControllerResponseListener onControllerResponseListener = new OnControllerResponseListener() {
        @Override
        public void onActivityDone(int activityDoneID, AppBean appBean) {
            switch (activityDoneID){
                case SynchronizeController.SYNCHRONIZATION_ENDED:{
                    Log.i(T4SSGlobalValues.TRACE_ID, "Synchronization made successfully");
                    break;
                }
                case SynchronizeController.SYNCHRONIZATION_FAILED:
                case SynchronizeController.SYNCHRONIZATION_NOT_NEEDED:{
                    Log.i(T4SSGlobalValues.TRACE_ID, "Synchronization not made becouse problems");
                    break;
                }
            }
        }
    };

    /**
     * Must stay below the listener field: field initializers run in textual order, so moving it
     * above would pass a null listener to the controller.
     */
    private SynchronizeController synchronizeController = new SynchronizeController(this,onControllerResponseListener );

    /**
     * One timer serves every start of the service; it is cancelled when the service is destroyed.
     */
    private Timer timer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null here means no client can bind; the service runs only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Synchronize service is called");
        synchronize();
        // START_STICKY asks the system to recreate the service after it is killed; the new
        // instance has no timer, so its onStartCommand starts the schedule again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }



    private void synchronize(){
        if (timer != null) {
            return;
        }

        // The period is 1000 × 60 × 1 = 60000 ms, and the delay of 0 runs the first
        // synchronization at once.
        final long millisecond = 1000;
        final long minute = millisecond * 60;
        final long minutes_btw_sync = 1 * minute;

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "Running Synchronize service method");
                // Runs on the Timer's background thread, not the app's main thread.
                synchronizeController.synchronizeData();
            }
        }, 0, minutes_btw_sync);
    }
}
