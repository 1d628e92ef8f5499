/*
 * Drives LoginActivity through its three sign-in modes against the server from AppTestSupport:
 * user and password, PIN code, and fingerprint. Each test starts the activity, picks a mode by
 * clicking its button, fills the form and clicks login. It then waits on the main looper for
 * either a toast or the next started activity. Success is checked through what the DAOs stored
 * from the server's answer; failures are checked by toast text and by no activity being started.
 */
package prileto.com.depotcontrol.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.rscja.deviceapi.Fingerprint;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import prileto.com.depotcontrol.AppTestSupport;
import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.bean.FingerprintSequence;
import prileto.com.depotcontrol.database.dao.DealerDAO;
import prileto.com.depotcontrol.database.dao.DepotDAO;
import prileto.com.depotcontrol.database.dao.DeviceDAO;
import prileto.com.depotcontrol.database.dao.FingerprintSequenceDAO;
import prileto.com.depotcontrol.database.dao.ReasonDAO;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.global.APPEnvironment;
import prileto.com.depotcontrol.global.T4SSGlobalValues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /**
     * Starts the activity and picks a sign-in mode; idling the looper lets that mode's form appear
     * before the test types into it.
     */
    private LoginActivity openLogin(int loginButton) throws Exception {
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        login.findViewById(loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Idles after the click so that work posted on the main looper runs before the test checks
     * anything.
     */
    private void click(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username_input)).setText(user);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        click(login, R.id.button_login);
    }

    @Test
    public void userAndPasswordLoginStoresTheAccessDataAndOpensTheMainScreen() throws Exception {
        LoginActivity login = openLogin(R.id.loginUserPassButton);
        // A blank password must not open the main screen; the sleep and idle give any request time
        // to answer before the check.
        submit(login, "operator", " ");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // These are the credentials the server was seeded with, and success opens
        // DepotControlActivity.
        submit(login, "operator", "depot2024");
        assertEquals(DepotControlActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The answer's access data is stored: user 7 named Ana, depot 3, 3 dealers, 5 reasons, and
        // the device under the serial set in AppTestSupport.
        assertEquals("Ana", UserDAO.getInstance(app).getTheUserConnected().getFirstName());
        assertEquals(7, UserDAO.getInstance(app).getTheUserConnected().getUserId());
        assertEquals(3, DepotDAO.getInstance(app).getTheDepotConfigured().getDepotId());
        assertEquals(3, DealerDAO.getInstance(app).getCount());
        assertEquals(5, ReasonDAO.getInstance(app).getCount());
        assertEquals(DEVICE_SERIAL, DeviceDAO.getInstance(app).getTheDeviceConfigured().getSerial());

        // Without a setting the app calls its own server over TLS.
        System.clearProperty("depotcontrol.server.url");
        assertTrue(APPEnvironment.createURL(T4SSGlobalValues.VALIDATE_ACCESS_FROM_A_DEVICE).startsWith("https://"));
    }

    @Test
    public void refusalsAndAMissingServerAreToldToTheUser() throws Exception {
        LoginActivity login = openLogin(R.id.loginUserPassButton);
        submit(login, "operator", "wrong");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("wrong user name or password", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request fails, the user sees the no-network text, and
        // nothing is stored.
        server.stop();
        // Resetting the toasts makes idleUntil wait for the new toast rather than finding the last
        // one.
        ShadowToast.reset();
        submit(login, "operator", "depot2024");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.no_network_available), ShadowToast.getTextOfLatestToast());
        assertNull(UserDAO.getInstance(app).getTheUserConnected());

        // A server that accepts but sends no access data.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            byte[] answer = "{\"code\":0,\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        empty.start();
        System.setProperty("depotcontrol.server.url", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        ShadowToast.reset();
        submit(login, "operator", "depot2024");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // Stopped with no delay once the toast appears, since by then the answer has been read.
        empty.stop(0);
        assertEquals(T4SSGlobalValues.SERVER_ERROR, ShadowToast.getTextOfLatestToast());
        // The latest dialog must no longer be showing after the error, and no screen opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void pinCodeKeypadLogsIn() throws Exception {
        LoginActivity login = openLogin(R.id.loginPincodeButton);
        // Submitting with no PIN shows the all-data-required text.
        click(login, R.id.button_login);
        assertEquals(login.getString(R.string.all_data_are_required), ShadowToast.getTextOfLatestToast());

        // Keys are found by tag; Backspace removes the 9, leaving 123456.
        for (String key : new String[]{"1", "2", "3", "9", "Backspace", "4", "5", "6"}) {
            login.findViewById(R.id.pincodeKeysLayout).findViewWithTag("pincode" + key).performClick();
        }
        ((Button) login.findViewById(R.id.loginPincodeEmpty)).performClick();
        assertEquals("123456", ((EditText) login.findViewById(R.id.pincodeInput)).getText().toString());

        // The PIN logs in the same user 7 as the password login.
        click(login, R.id.button_login);
        assertEquals(DepotControlActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(7, UserDAO.getInstance(app).getTheUserConnected().getUserId());
    }

    @Test
    public void fingerprintLoginLogsInTheOwnerOfTheMatchedPage() throws Exception {
        // Enrols a finger: read an image, make a template in buffer B1, store it in page 40, then
        // save its uploaded hex with owner 12 in the app's database.
        Fingerprint reader = Fingerprint.getInstance();
        reader.init();
        Fingerprint.placeFinger("luis-right-thumb");
        reader.getImage();
        reader.genChar(Fingerprint.BufferEnum.B1);
        reader.storChar(Fingerprint.BufferEnum.B1, 40);
        FingerprintSequence sequence = new FingerprintSequence();
        sequence.setSequenceId(40);
        sequence.setOwnerId(12);
        sequence.setHexId(reader.upChar(Fingerprint.BufferEnum.B1));
        FingerprintSequenceDAO.getInstance(app).insertOne(sequence);

        // Starting the activity begins fingerprint reading without any click; a finger that
        // matches no page gives the no-match toast.
        Fingerprint.placeFinger("a-stranger");
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The fingerprint does not match any stored one.", ShadowToast.getTextOfLatestToast());

        // Placing the enrolled finger while the activity is still open lets the reader match page
        // 40 and log in its owner, 12, with no further click.
        Fingerprint.placeFinger("luis-right-thumb");
        assertEquals(DepotControlActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(12, UserDAO.getInstance(app).getTheUserConnected().getUserId());
    }
}
