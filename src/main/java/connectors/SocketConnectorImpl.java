package connectors;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import sockets.SocketConnector;

public class SocketConnectorImpl extends SocketConnector {
    @Override
    public void connect(String host, int port) throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), connectTimeout);
        s.setSoTimeout(timeout);
        socket = s;
    }
}
