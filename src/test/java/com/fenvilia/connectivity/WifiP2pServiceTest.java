/*
 * Robolectric tests of WifiP2pService, which is started with a peer address, a timeout and a WPS
 * PIN and reports status events to eventQueue. It connects to a matching peer with keypad WPS,
 * opens a TCP link to the group owner and puts the bytes it receives into dataQueue. A custom
 * shadow adds discoverPeers and records each connect's config, and a loopback ServerSocket on port
 * 9100 plays the printer. The tests call the P2P callbacks directly or send a broadcast, then idle
 * the main looper so posted work runs before they check.
 */
package com.fenvilia.connectivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import com.fenvilia.services.CommonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.events.StatusUpdateEvent;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiP2pServiceTest.DiscoveringP2pManager.class)
public class WifiP2pServiceTest {

    /**
     * Robolectric's Wi-Fi P2P manager lacks discoverPeers; here a discovery starts as connect does.
     * It also keeps the last connect's configuration.
     */
    @Implements(WifiP2pManager.class)
    public static class DiscoveringP2pManager extends ShadowWifiP2pManager {
        /**
         * Static, so it holds the config of the latest connect from any test; each assertion on it
         * follows a connect in the same test.
         */
        static WifiP2pConfig lastConfig;

        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            // The success is posted rather than called, so it runs only when a test idles the main
            // looper.
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }

        @Implementation
        protected void connect(WifiP2pManager.Channel channel, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
            lastConfig = config;
            // The parent's connect honours setNextActionFailure, which the first test uses to make
            // a connect fail.
            super.connect(channel, config, listener);
        }
    }

    /**
     * JUnit builds a new instance for each test, so every test gets its own queues and service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Object> dataQueue = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object> eventQueue = new LinkedBlockingQueue<>();
    private final CommonService commonService = new CommonService();
    private final WifiP2pService service = new WifiP2pService(app, commonService, dataQueue, eventQueue);

    /**
     * Runs posted main-thread work, then waits up to one second for an event; on a timeout the
     * event is null and the test fails with a NullPointerException.
     */
    private int nextStatus() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        StatusUpdateEvent event = (StatusUpdateEvent) eventQueue.poll(1, TimeUnit.SECONDS);
        assertEquals(commonService, event.getSource());
        return event.getStatus();
    }

    @Test
    public void asksFoundPeersToConnectAndReportsTheOutcome() throws Exception {
        // The address matches the peer offered below; 300 is the timeout and the last argument is
        // the PIN.
        service.start("02:00:00:00:00:01", 0, 300, "12345678");
        assertEquals(2001, nextStatus());
        WifiP2pDevice printer = new WifiP2pDevice();
        printer.deviceAddress = "02:00:00:00:00:01";
        // The single peer's address matches the one passed to start, so the service asks to
        // connect to it.
        WifiP2pDeviceList peers = new WifiP2pDeviceList(new ArrayList<>(Collections.singletonList(printer)));
        service.onPeersAvailable(peers);
        assertEquals(2001, nextStatus());
        // The recorded config shows that the connect used keypad WPS with the PIN from start.
        assertEquals(WpsInfo.KEYPAD, DiscoveringP2pManager.lastConfig.wps.setup);
        assertEquals("12345678", DiscoveringP2pManager.lastConfig.wps.pin);
        // A connect that ends without a group, or that is refused, lets a later peer change retry.
        service.onConnectionInfoAvailable(new WifiP2pInfo());
        assertFalse(service.connecting.get());
        // The next P2P action fails as busy, so the retry's connect is refused, 2004 is reported
        // and connecting is cleared.
        shadowOf(service.manager).setNextActionFailure(WifiP2pManager.BUSY);
        service.onPeersAvailable(peers);
        assertEquals(2004, nextStatus());
        assertFalse(service.connecting.get());
        service.disconnect();
    }

    @Test
    public void connectsToTheGroupOwnerSendsReadsAndDisconnects() throws Exception {
        // Stands in for the printer on loopback port 9100; the five-second accept timeout makes
        // the test fail instead of hang.
        try (ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getLoopbackAddress())) {
            printer.setSoTimeout(5000);
            service.start("02:00:00:00:00:01", 0, 300, "12345678");

            // The group forms with this machine as its owner.
            WifiP2pInfo info = new WifiP2pInfo();
            info.groupFormed = true;
            info.groupOwnerAddress = InetAddress.getLoopbackAddress();
            shadowOf(service.manager).setConnectionInfo(service.channel, info);
            NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // A connection-changed broadcast that carries a connected network info leads the
            // service to ask for connection info, which the shadow answers with the formed group
            // set above.
            app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra("networkInfo", connected));
            // Delivers the broadcast and the info callback, after which the service opens its
            // socket to the owner.
            shadowOf(Looper.getMainLooper()).idle();

            try (Socket link = printer.accept()) {
                link.getOutputStream().write(new byte[] {0x10, 0x04});
                // Bytes that the printer writes reach dataQueue as NetworkData through the
                // service's own reader.
                NetworkData status = (NetworkData) dataQueue.poll(5, TimeUnit.SECONDS);
                assertArrayEquals(new byte[] {0x10, 0x04}, status.getData());

                service.send("PRINT".getBytes());
                byte[] received = new byte[5];
                link.setSoTimeout(5000);
                new DataInputStream(link.getInputStream()).readFully(received);
                assertEquals("PRINT", new String(received));

                service.disconnect();
                shadowOf(Looper.getMainLooper()).idle();
                assertNull(service.network);
                // A value of -1 means end of stream: disconnect closed the service's side of the
                // socket.
                assertEquals(-1, link.getInputStream().read());
            }
        }
    }

    @Test
    public void linksWithoutWaitingAndReportsALinkThatBreaksOrCannotBeMade() throws Exception {
        service.start("02:00:00:00:00:01", 0, 0, "12345678");
        assertEquals(2001, nextStatus());
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.groupOwnerAddress = InetAddress.getLoopbackAddress();
        try (ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getLoopbackAddress())) {
            printer.setSoTimeout(5000);
            // With no timeout set, the callback still returns while the reader runs.
            Thread callback = new Thread(() -> service.onConnectionInfoAvailable(info));
            callback.start();
            callback.join(5000);
            assertFalse(callback.isAlive());
            // Accepts the link and closes it at once, so the service's reader hits the end,
            // reports 2004 and clears network.
            printer.accept().close();
            assertEquals(2004, nextStatus());
            assertNull(service.network);
        }
        // No printer listens any more.
        service.onConnectionInfoAvailable(info);
        // Nothing listens now, so the link is refused and gives the same status.
        assertEquals(2004, nextStatus());
        assertNull(service.network);
        service.disconnect();
    }
}
