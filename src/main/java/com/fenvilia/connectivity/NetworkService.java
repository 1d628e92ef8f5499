package com.fenvilia.connectivity;

import android.util.Log;

import com.fenvilia.services.CommonService;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

/**
 * A TCP link to the printer.
 */
public class NetworkService {
    private static final String tag = NetworkService.class.getSimpleName();

    /**
     * How long read() waits for data, so that a reader loop polling it can notice an interrupt.
     */
    private static final int READ_WAIT_MS = 100;

    private final BlockingQueue dataQueue;
    private Socket socket;

    /**
     * commonService is the service the link works for; received blocks go to dataQueue.
     */
    public NetworkService(CommonService commonService, BlockingQueue dataQueue) {
        this.dataQueue = dataQueue;
    }

    public void connect(String host, int port) throws IOException {
        socket = new Socket(host, port);
        socket.setSoTimeout(READ_WAIT_MS);
    }

    /**
     * A failed write is logged; the link stays as it is.
     */
    public void write(byte[] data) {
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            Log.e(tag, "write failed", e);
        }
    }

    /**
     * Returns the blocks received since the last call (empty when none came within READ_WAIT_MS);
     * each is also offered to the data queue. Throws IOException once the printer closed the link.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Object> read() throws IOException {
        ArrayList<Object> datas = new ArrayList<>();
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[1024];
        int n;
        try {
            n = in.read(buffer);
        } catch (SocketTimeoutException e) {
            return datas;
        }
        if (n < 0) {
            throw new IOException("Connection closed by the printer");
        }
        // Whatever else has arrived meanwhile joins the same call, one block per read.
        while (n > 0) {
            NetworkData data = new NetworkData(Arrays.copyOf(buffer, n));
            datas.add(data);
            dataQueue.offer(data);
            n = (in.available() > 0) ? in.read(buffer) : 0;
        }
        return datas;
    }

    public void stop() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(tag, "close failed", e);
        }
    }
}
