package com.fenvilia.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.fenvilia.services.CommonService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import jpos.JposConst;
import jpos.events.StatusUpdateEvent;

public class WifiP2pService implements WifiP2pManager.ConnectionInfoListener, WifiP2pManager.PeerListListener {
    private static final String tag = WifiP2pService.class.getSimpleName();

    private final Context context;
    private final CommonService commonService;
    private final BlockingQueue dataQueue;
    final BlockingQueue eventQueue;
    final WifiP2pManager manager;
    final WifiP2pManager.Channel channel;
    volatile NetworkService network;

    private String deviceAddress;
    private int port;
    private String pin;
    WifiP2pDevice thisDevice;
    final List peers = new ArrayList();
    final AtomicBoolean connecting = new AtomicBoolean();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getAction();
            if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(str)) {
                if (intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1) != WifiP2pManager.WIFI_P2P_STATE_ENABLED) ;
            } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(str)) {
                // Peers are fetched only while no connect is in flight. connecting is set in
                // onPeersAvailable and cleared when the connect request fails or
                // onConnectionInfoAvailable ends, so repeated PEERS_CHANGED broadcasts during a
                // connect do not start a second connect.
                if ((manager != null) && (!connecting.get()))
                    manager.requestPeers(channel, WifiP2pService.this);
            } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(str)) {
                if (manager != null)
                    if (((NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO)).isConnected()) {
                        manager.requestConnectionInfo(channel, WifiP2pService.this);
                    } else {
                        // When the link drops, the cached peer list is emptied so the next
                        // onPeersAvailable starts from a fresh list.
                        peers.clear();
                    }
            } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(str)) {
                thisDevice = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            }
        }
    };
    private ExecutorService executor;

    public WifiP2pService(Context context, CommonService commonService, BlockingQueue dataQueue, BlockingQueue eventQueue) {
        // The channel is bound to the main looper, so the listener callbacks in this class arrive
        // on the main thread.
        this.manager = ((WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE));
        this.channel = this.manager.initialize(context, context.getMainLooper(), null);

        this.context = context;
        this.commonService = commonService;
        this.dataQueue = dataQueue;
        this.eventQueue = eventQueue;
    }

    /**
     * Codes outside 0 to 4 map to "Unknown"; this never returns null.
     */
    private String getDeviceStatus(int status) {
        String str;
        switch (status) {
            case WifiP2pDevice.CONNECTED:
                str = "Connected";
                break;
            case WifiP2pDevice.INVITED:
                str = "Invited";
                break;
            case WifiP2pDevice.FAILED:
                str = "Failed";
                break;
            case WifiP2pDevice.AVAILABLE:
                str = "Available";
                break;
            case WifiP2pDevice.UNAVAILABLE:
                str = "Unavailable";
                break;
            default:
                str = "Unknown";
        }
        return str;
    }

    /**
     * Returns null for any reason other than 0 to 2, so callers must handle null.
     */
    private String getFailureReasonString(int reason) {
        String str;
        switch (reason) {
            case WifiP2pManager.ERROR:
                str = "ERROR";
                break;
            case WifiP2pManager.P2P_UNSUPPORTED:
                str = "P2P_UNSUPPORTED";
                break;
            case WifiP2pManager.BUSY:
                str = "BUSY";
                break;
            default:
                str = null;
        }
        return str;
    }

    /**
     * Returns null for any state other than 1 or 2.
     */
    private String getStateString(int state) {
        String str;
        switch (state) {
            case WifiP2pManager.WIFI_P2P_STATE_DISABLED:
                str = "WIFI_P2P_STATE_DISABLED";
                break;
            case WifiP2pManager.WIFI_P2P_STATE_ENABLED:
                str = "WIFI_P2P_STATE_ENABLED";
                break;
            default:
                str = null;
        }
        return str;
    }

    /**
     * The receiver is unregistered first so that no further broadcast can request peers or start a
     * connect during teardown. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, which happens on a second call or before start.
     */
    final void disconnect() {
        try {
            this.context.unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException ignored) {
        }

        this.manager.removeGroup(this.channel, new WifiP2pManager.ActionListener() {
            // The network is stopped whether or not the group could be removed.
            public void onFailure(int reason) {
                stopNetwork();
            }

            public void onSuccess() {
                stopNetwork();
            }
        });

        if (this.executor != null) {
            // shutdownNow interrupts the reader task. The loop then waits until it has exited. If
            // this wait is interrupted, waiting stops, but the executor reference is still
            // dropped.
            this.executor.shutdownNow();
            try {
                while (!this.executor.awaitTermination(100L, TimeUnit.MILLISECONDS)) ;
            } catch (InterruptedException ie) {
            }
            this.executor = null;
        }
    }

    final void start(String address, int requestedPort, int timeout, String pin) {
        this.deviceAddress = address;
        // The requested port is ignored; the printer always listens on 9100. Nothing waits on the
        // reader, so the timeout is not used.
        this.port = 9100;
        this.pin = pin;

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        // Registering before discoverPeers ensures the PEERS_CHANGED broadcasts caused by this
        // discovery are received.
        this.context.registerReceiver(this.receiver, filter);

        this.manager.discoverPeers(this.channel, new WifiP2pManager.ActionListener() {
            public void onFailure(int i) {
                try {
                    eventQueue.put(new StatusUpdateEvent(commonService, JposConst.JPOS_SUE_POWER_OFF_OFFLINE));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            public void onSuccess() {
                try {
                    eventQueue.put(new StatusUpdateEvent(commonService, JposConst.JPOS_SUE_POWER_ONLINE));
                } catch (InterruptedException e) {
                }
            }
        });
    }

    /**
     * Data is dropped without notice when no connection exists, either before the group forms or
     * after a successful disconnect.
     */
    final void send(byte[] data) {
        if (this.network != null) {
            this.network.write(data);
        }
    }

    WifiP2pDevice getWifiP2pDevice() {
        return this.thisDevice;
    }

    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        // Only a formed group is handled. The socket goes to the group owner's address on the
        // fixed port. A link still open from an earlier connect is closed first.
        if (info.groupFormed) {
            if (this.executor != null) {
                this.executor.shutdownNow();
            }
            stopNetwork();
            try {
                final NetworkService link = new NetworkService(commonService, dataQueue);
                final String host = info.groupOwnerAddress.getHostAddress();
                Callable call = new Callable() {
                    public String call()
                            throws IOException {
                        StringBuilder sb = new StringBuilder();

                        // The socket is opened on the reader's thread, not the calling (main)
                        // one, and send() gets the link once it is open.
                        try {
                            link.connect(host, port);
                        } catch (IOException e) {
                            linkLost();
                            throw e;
                        }
                        network = link;
                        while (true) {
                            ArrayList<Object> datas;
                            try {
                                datas = link.read();
                            } catch (IOException e) {
                                // A link that breaks is reported; one closed by disconnect or by
                                // a new connect, which interrupt the reader first, is not.
                                if (!Thread.currentThread().isInterrupted()) {
                                    linkLost();
                                }
                                throw e;
                            }
                            if (datas != null && datas.size() > 0) {
                                for (Object o : datas) {
                                    sb.append(o);
                                }
                            }

                            // The loop ends through interruption or a broken link. The interrupt
                            // flag is checked directly, and sleep(0) provides a point where an
                            // interrupt is thrown. On that exception the flag is set again. The
                            // collected text is discarded.
                            try {
                                if (Thread.currentThread().isInterrupted())
                                    return sb.toString();
                                Thread.sleep(0L);
                            } catch (InterruptedException interrupted) {
                                Thread.currentThread().interrupt();
                                return sb.toString();
                            }
                        }
                    }
                };
                this.executor = Executors.newSingleThreadExecutor();
                // The calling thread does not wait for the reader, which runs until it is
                // interrupted or the link fails.
                this.executor.submit(call);
            } finally {
                // Runs on every outcome, so a later PEERS_CHANGED can trigger a new connect.
                this.connecting.set(false);
            }
        } else {
            this.connecting.set(false);
        }
    }

    /**
     * A link that could not be opened, or that broke, is closed and dropped, and status 2004 tells
     * the caller.
     */
    private void linkLost() {
        stopNetwork();
        this.eventQueue.offer(new StatusUpdateEvent(commonService, JposConst.JPOS_SUE_POWER_OFF_OFFLINE));
    }

    private void stopNetwork() {
        if (this.network != null) {
            this.network.stop();
            this.network = null;
        }
    }

    public void onPeersAvailable(WifiP2pDeviceList deviceList) {
        this.peers.clear();
        this.peers.addAll(deviceList.getDeviceList());
        // Any non-empty peer list starts a connect to the configured deviceAddress, whether or not
        // that address is in the list. An empty list does nothing.
        if (this.peers.size() != 0) {
            this.connecting.set(true);
            WifiP2pConfig wifiP2pConfig = new WifiP2pConfig();
            wifiP2pConfig.deviceAddress = this.deviceAddress;
            // A configured PIN is keyed in on this side; without one the push button is used.
            wifiP2pConfig.wps.setup = (this.pin == null || this.pin.isEmpty()) ? WpsInfo.PBC : WpsInfo.KEYPAD;
            wifiP2pConfig.wps.pin = this.pin;
            // Success here only means the request was accepted. The link itself is reported
            // through the CONNECTION_STATE_CHANGE broadcast.
            this.manager.connect(this.channel, wifiP2pConfig, new WifiP2pManager.ActionListener() {
                public void onFailure(int i) {
                    // A refused request ends the connect, so a later peer change may try again.
                    connecting.set(false);
                    try {
                        eventQueue.put(new StatusUpdateEvent(commonService, JposConst.JPOS_SUE_POWER_OFF_OFFLINE));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                public void onSuccess() {
                    try {
                        eventQueue.put(new StatusUpdateEvent(commonService, JposConst.JPOS_SUE_POWER_ONLINE));
                    } catch (InterruptedException e) {
                    }
                }
            });
        }
    }
}
