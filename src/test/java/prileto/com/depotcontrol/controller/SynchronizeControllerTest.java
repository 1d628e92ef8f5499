/*
 * Checks the upload of stored traffic and its photos to the test server inherited from
 * AppTestSupport, both through SynchronizeService and through SynchronizeController directly.
 * Before each test a user logs in and one traffic is saved with one real JPEG photo. Tests then
 * inspect what the server wrote under its data folder, the DAO counts left behind, and whether the
 * photo file still exists. The controller reports its result id through the callback built by
 * controller(), which writes into outcome; tests poll it while it is zero.
 */
package prileto.com.depotcontrol.controller;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import prileto.com.depotcontrol.AppTestSupport;
import prileto.com.depotcontrol.bean.Dealer;
import prileto.com.depotcontrol.bean.DepotImages;
import prileto.com.depotcontrol.bean.OrderReason;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.bean.TrafficType;
import prileto.com.depotcontrol.bean.VinNumber;
import prileto.com.depotcontrol.database.dao.DealerDAO;
import prileto.com.depotcontrol.database.dao.DepotImageDAO;
import prileto.com.depotcontrol.database.dao.TrafficDAO;
import prileto.com.depotcontrol.database.dao.UserDAO;
import prileto.com.depotcontrol.services.SynchronizeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics make Bitmap.compress write real JPEG data for the photo files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SynchronizeControllerTest extends AppTestSupport {

    /**
     * Photo linked to the stored traffic; tests check whether synchronization deleted it.
     */
    private File photo;
    /**
     * One-element array so the lambda can write the last result id; zero means no result yet.
     */
    private int[] outcome;

    @Before
    public void storeATraffic() throws Exception {
        // The traffic's officer is taken from the connected user, so login must come first.
        logIn("operator", "depot2024");
        photo = folder.newFile("IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Traffic traffic = new Traffic();
        // Fixed time down to the second; both the uploaded JSON and the image file name are
        // expected to carry it.
        traffic.setTrafficDate(new GregorianCalendar(2026, Calendar.DECEMBER, 17, 15, 30, 5).getTime());
        traffic.setOrderNumber("A7");
        TrafficType in = new TrafficType();
        in.setTrafficTypeId(1);
        traffic.setTrafficType(in);
        traffic.setOrderReason(new OrderReason(3, "Delivery"));
        Dealer dealer = new Dealer();
        dealer.setDocumentId("D9990001");
        traffic.setDealer(dealer);
        traffic.setOfficer(UserDAO.getInstance(app).getTheUserConnected());
        VinNumber vin = new VinNumber();
        vin.setVinNumber("1HGCM82633A004352");
        traffic.setVinNumberList(Arrays.asList(vin));
        DepotImages image = new DepotImages();
        image.setImagePath(photo.getPath());
        traffic.getDepotImagesList().add(image);
        // Every test starts from this one stored traffic, with its dealer, VIN and photo.
        assertTrue(TrafficDAO.getInstance(app).insertOrderAsATraffic(traffic));
        outcome = new int[1];
    }

    private SynchronizeController controller() {
        // Keeps only the result id; the bean is ignored.
        return new SynchronizeController(app, (id, bean) -> outcome[0] = id);
    }

    /**
     * Counts live threads with java.util.Timer's default names, to tell whether the service
     * started and stopped its timer.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void theServiceSendsPendingTrafficAndImagesThenClearsThem() throws Exception {
        long timers = timerThreads();
        ServiceController<SynchronizeService> service = Robolectric.buildService(SynchronizeService.class).create();
        // Two start commands must add only one timer thread, so a repeated start does not schedule
        // a second timer.
        service.startCommand(0, 1).startCommand(0, 2);
        assertEquals(timers + 1, timerThreads());
        // Waits until the upload has removed every stored traffic.
        idleUntil(() -> TrafficDAO.getInstance(app).getCount() == 0);
        service.destroy();
        // Destroying the service must end its timer thread.
        idleUntil(() -> timerThreads() == timers);

        File[] sent = new File(server.getDataDir(), "traffic").listFiles();
        // Exactly one traffic upload reached the server.
        assertEquals(1, sent.length);
        String json = new String(Files.readAllBytes(sent[0].toPath()), "UTF-8");
        assertTrue(json.contains("\"order_number\":\"A7\""));
        assertTrue(json.contains("\"traffic_date\":\"2026-12-17T15:30:05"));
        assertTrue(json.contains("1HGCM82633A004352"));
        // Sorting puts the text file before the JPEG so that both can be checked by index. The
        // image name includes the order number and the traffic time down to seconds.
        String[] images = new File(server.getDataDir(), "images").list();
        Arrays.sort(images);
        assertEquals("depot_control_images.txt", images[0]);
        assertEquals("depot_image_1_A7_20261217153005_0.jpg", images[1]);
        // After the upload, the image rows are removed and the local photo is deleted.
        assertEquals(0, DepotImageDAO.getInstance(app).getCount());
        assertFalse(photo.exists());
    }

    @Test
    public void trafficStoredWhileSynchronizingWaitsForTheNextSynchronization() throws Exception {
        // Reuses the stored traffic, renamed B2 and stripped of photos, to be inserted while the
        // synchronization runs.
        Traffic later = TrafficDAO.getInstance(app).getAll(null).get(0);
        later.setOrderNumber("B2");
        later.setDepotImagesList(new ArrayList<>());
        controller().synchronizeData();
        // Inserted after synchronizeData started, so the run that clears sent data must leave it
        // in place.
        assertTrue(TrafficDAO.getInstance(app).insertOrderAsATraffic(later));
        idleUntil(() -> outcome[0] != 0);
        assertEquals(SynchronizeController.SYNCHRONIZATION_ENDED, outcome[0]);
        // Only B2 remains, and the sent photo is gone.
        assertEquals("B2", TrafficDAO.getInstance(app).getAll(null).get(0).getOrderNumber());
        assertEquals(1, TrafficDAO.getInstance(app).getCount());
        assertFalse(photo.exists());
    }

    @Test
    public void aFailedCallKeepsTheDataAndNothingPendingIsNotSent() throws Exception {
        // A photo that can no longer be read fails the synchronization.
        DepotImages lost = new DepotImages();
        // This path is never written, so reading the photo fails.
        lost.setImagePath(new File(folder.getRoot(), "IMG_2.jpg").getPath());
        // Attaches a second image row to the stored traffic through its local id.
        DepotImageDAO.getInstance(app).createTheRelationWithTheOrder(Arrays.asList(lost),
                TrafficDAO.getInstance(app).getAll(null).get(0).getLocalStoredId());
        controller().synchronizeData();
        idleUntil(() -> outcome[0] != 0);
        assertEquals(SynchronizeController.SYNCHRONIZATION_FAILED, outcome[0]);
        // The failed run keeps both image rows and the readable photo.
        assertEquals(2, DepotImageDAO.getInstance(app).getCount());
        assertTrue(photo.exists());

        outcome[0] = 0;
        // With the server stopped, the call itself fails, and the traffic and photo stay.
        server.stop();
        controller().synchronizeData();
        idleUntil(() -> outcome[0] != 0);
        assertEquals(SynchronizeController.SYNCHRONIZATION_FAILED, outcome[0]);
        assertEquals(1, TrafficDAO.getInstance(app).getCount());
        assertTrue(photo.exists());

        TrafficDAO.getInstance(app).deleteAllValues();
        controller().synchronizeData();
        // No wait precedes this check, so the controller must report NOT_NEEDED before
        // synchronizeData returns when nothing is stored.
        assertEquals(SynchronizeController.SYNCHRONIZATION_NOT_NEEDED, outcome[0]);
    }

    @Test
    public void dealersAreReplacedOnLoginOnlyWithoutPendingTraffic() throws Exception {
        // The fixture leaves four dealers, and a new login keeps them while a traffic is pending.
        assertEquals(4, DealerDAO.getInstance(app).getCount());
        logIn("operator", "depot2024");
        assertEquals(4, DealerDAO.getInstance(app).getCount());
        TrafficDAO.getInstance(app).deleteAllValues();
        logIn("operator", "depot2024");
        // Once no traffic is pending, the login replaces the dealers with the server's three.
        assertEquals(3, DealerDAO.getInstance(app).getCount());
    }
}
