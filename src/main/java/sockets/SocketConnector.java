package sockets;

import java.io.IOException;
import java.net.Socket;

/** A TCP client with connect and read timeouts in milliseconds. */
public abstract class SocketConnector {
    public int connectTimeout;
    public int timeout;
    public Socket socket;

    public abstract void connect(String host, int port) throws IOException;

    public void disconnect() throws IOException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
