/*
 * Drives the app's screens through the helpers inherited from AppTestSupport (start, logIn,
 * nextStarted, idleUntil) under Robolectric. It covers three paths: the launcher routing by
 * whether a user is stored, loading a fingerprint for the logged-in user, and logging out. Each
 * test checks which activity a screen started next, and checks stored state through the DAO
 * singletons.
 */
package prileto.com.depotcontrol.activity;

import android.content.Intent;

import com.rscja.deviceapi.Fingerprint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prileto.com.depotcontrol.AppTestSupport;
import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.bean.FingerprintSequence;
import prileto.com.depotcontrol.database.dao.FingerprintSequenceDAO;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.services.SynchronizeService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest extends AppTestSupport {

    /**
     * Reduces the next intent the activity started to its target class name, so that it can be
     * compared with a screen class.
     */
    private String nextScreen(android.app.Activity activity) throws Exception {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void theLauncherStartsTheSynchronizationAndOpensLoginWithoutAStoredUserAndTheMainScreenWithOne() throws Exception {
        SplashActivity splash = start(new Intent(app, SplashActivity.class));
        assertEquals(SynchronizeService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
        DepotControlActivity main = start(logIn("operator", "depot2024"));
        // The main screen must not start the synchronization service again after login. A second
        // launch of the splash screen then skips login, because a user is now stored.
        assertNull(shadowOf(main).getNextStartedService());
        assertEquals(DepotControlActivity.class.getName(), nextScreen(start(new Intent(app, SplashActivity.class))));
    }

    @Test
    public void aLoadedFingerprintIsStoredForTheConnectedUser() throws Exception {
        DepotControlActivity main = start(logIn("supervisor", "super2024"));
        // The action bar subtitle shows the connected user's name.
        assertEquals("Luis Moreno", main.getSupportActionBar().getSubtitle());
        shadowOf(main).clickMenuItem(R.id.menuLoadFingerprint);
        FingerprintLoaderActivity loader = start(nextStarted(main));

        Fingerprint.placeFinger("luis-left-index");
        FingerprintSequenceDAO sequences = FingerprintSequenceDAO.getInstance(app);
        // Enrolment finishes off the main thread, so the test waits until a sequence row exists
        // for user id 12, the id it expects this login to have.
        idleUntil(() -> sequences.getSequenceIDAssignedToTheUser(12) != null);
        FingerprintSequence stored = sequences.getSequenceIDAssignedToTheUser(12);
        assertEquals(1, stored.getSequenceId());

        // Scanning the still-placed finger through the reader singleton must find page 1, the
        // stored sequence id, and must upload the same template text that was saved as the hex id.
        Fingerprint reader = Fingerprint.getInstance();
        reader.getImage();
        reader.genChar(Fingerprint.BufferEnum.B2);
        assertEquals(1, reader.search(Fingerprint.BufferEnum.B2, 0, 100)[0]);
        assertEquals(stored.getHexId(), reader.upChar(Fingerprint.BufferEnum.B2));

        // Leaving the loader returns to the main screen.
        loader.onBackPressed();
        assertEquals(DepotControlActivity.class.getName(), nextScreen(loader));
    }

    @Test
    public void logOutDeletesTheUserAndOpensLogin() throws Exception {
        DepotControlActivity main = start(logIn("operator", "depot2024"));
        shadowOf(main).clickMenuItem(R.id.menuLogOut);
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        // The stored user is gone, so a later launch would route to login.
        assertNull(UserDAO.getInstance(app).getTheUserConnected());
    }
}
