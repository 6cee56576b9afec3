/*
 * Stand-in for a DNS server, which can't be had here: answers A, AAAA, MX, TXT, PTR (and any other
 * type it holds) from a zone file, over UDP on 127.0.0.1, with dnsjava's messages.
 * Run: java -cp <classpath> standin.DnsServer <port> stubs/standin/zone.txt
 */
package standin;

import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Master;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class DnsServer extends Thread {
    private final DatagramSocket socket;
    private final List<Record> records = new ArrayList<>();

    public DnsServer(int port, String zoneFile) throws IOException {
        try (Master master = new Master(zoneFile, Name.root)) {
            for (Record record = master.nextRecord(); record != null; record = master.nextRecord()) {
                records.add(record);
            }
        }
        socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        setDaemon(true);
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void close() {
        socket.close();
    }

    Message answer(Message query) {
        Message response = new Message(query.getHeader().getID());
        response.getHeader().setFlag(Flags.QR);
        response.getHeader().setFlag(Flags.AA);
        if (query.getHeader().getFlag(Flags.RD)) response.getHeader().setFlag(Flags.RD);
        Record question = query.getQuestion();
        response.addRecord(question, Section.QUESTION);
        boolean known = false;
        for (Record record : records) {
            if (!record.getName().equals(question.getName())) continue;
            known = true;
            if (question.getType() == Type.ANY || record.getType() == question.getType()) {
                response.addRecord(record, Section.ANSWER);
            }
        }
        if (!known) response.getHeader().setRcode(Rcode.NXDOMAIN);
        return response;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                Message query = new Message(java.util.Arrays.copyOf(packet.getData(), packet.getLength()));
                byte[] out = answer(query).toWire(512);
                socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        DnsServer server = new DnsServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/standin/zone.txt");
        System.out.println("DNS stand-in on 127.0.0.1:" + server.getPort() + " (class " + DClass.string(DClass.IN) + ")");
        server.run();
    }
}
