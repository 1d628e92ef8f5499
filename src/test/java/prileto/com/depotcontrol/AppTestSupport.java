package prileto.com.depotcontrol;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.rscja.deviceapi.Fingerprint;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import depotserver.DepotControlServer;
import prileto.com.depotcontrol.activity.LoginActivity;
import prileto.com.depotcontrol.controller.OrderInfoViewController;
import prileto.com.depotcontrol.controller.VinNumberRegistryViewController;
import prileto.com.depotcontrol.database.dao.BusinessDAO;
import prileto.com.depotcontrol.database.dao.DealerDAO;
import prileto.com.depotcontrol.database.dao.DepotDAO;
import prileto.com.depotcontrol.database.dao.DepotImageDAO;
import prileto.com.depotcontrol.database.dao.DeviceDAO;
import prileto.com.depotcontrol.database.dao.FingerprintSequenceDAO;
import prileto.com.depotcontrol.database.dao.ReasonDAO;
import prileto.com.depotcontrol.database.dao.TrafficDAO;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.database.dao.VinNumbersDAO;
import prileto.com.depotcontrol.util.SharedPreferenceUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on loopback for each test, points the app at it, gives the device the
 * seeded serial, and clears the app's singletons, which would keep the last test's database.
 */
public abstract class AppTestSupport {

    public static final String DEVICE_SERIAL = "351234567890123";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    protected DepotControlServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        for (Class<?> type : new Class<?>[]{UserDAO.class, BusinessDAO.class, DealerDAO.class, DepotDAO.class,
                DeviceDAO.class, ReasonDAO.class, TrafficDAO.class, VinNumbersDAO.class, DepotImageDAO.class,
                FingerprintSequenceDAO.class, SharedPreferenceUtil.class, OrderInfoViewController.class,
                VinNumberRegistryViewController.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_SERIAL);
        server = DepotControlServer.start(0, folder.newFolder("server"));
        System.setProperty("depotcontrol.server.url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        while (!controllers.isEmpty()) {
            close(controllers.get(0).get());
        }
        server.stop();
        System.clearProperty("depotcontrol.server.url");
        Fingerprint.placeFinger(null);
        Barcode2DWithSoft.handIn(null);
        Barcode2DWithSoft.getInstance().setScanCallback(null);
    }

    /**
     * Runs the main looper until the condition holds; server answers and reader tasks come on it.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Waits for the activity to start another one and returns that one's intent.
     */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Logs the seed's operator in on the login screen and returns the intent of the screen it opens.
     */
    protected Intent logIn(String user, String password) throws Exception {
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.loginUserPassButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.username_input)).setText(user);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        Intent next = nextStarted(login);
        close(login);
        return next;
    }

    /**
     * Takes a finished activity through onPause to onDestroy, as the system does; its reader and
     * scanner tasks stop there.
     */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                controllers.remove(controller);
                return;
            }
        }
    }

    /**
     * Recreates the activity, as the system does on a configuration change, and returns the new one.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new IllegalArgumentException("not started here");
    }

    /**
     * Starts the activity that the intent names; it is paused and destroyed after the test, which
     * stops its reader and scanner tasks.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }
}
