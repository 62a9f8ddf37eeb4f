/*
 * UDP search side of the projector stand-in (see ProjectorStandIn): answers Z00SEARCH with a Z01
 * packet, A00... with A01 and 600... with 602 or 603, sent to the requester's address and port, in
 * the fixed-offset layouts the app's ProjectorPacketUtils reads (ISO-8859-1 text fields).
 */
package stub.projector;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

class Search {
    private final ProjectorStandIn p;

    Search(ProjectorStandIn standIn) { p = standIn; }

    /** Answers requests received on socket from replySocket (bound to the stand-in's own address). */
    void serve(DatagramSocket socket, DatagramSocket replySocket) {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.ISO_8859_1);
                p.log(text);
                byte[] reply = reply(text);
                if (reply != null) {
                    replySocket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException ignored) {
                // closed by stop(), or one bad datagram
            }
        }
    }

    byte[] reply(String request) {
        StandInSettings s = p.settings;
        List<String> answers = Arrays.asList(s.searchReplies.split(","));
        char passwordFlag = s.searchPasswordSet ? '1' : '0';
        if (request.startsWith("Z00") && answers.contains("Z01")) {
            // 3..5 flags: 'A' = release 2019, bit 0 of byte 5 = password set; 6 model code '0'
            byte[] packet = packet(56, "Z01");
            put(packet, 3, (s.searchRelease2019 ? "A0" : "B0") + passwordFlag, 3, (byte) 0);
            put(packet, 6, "0", 1, (byte) 0);
            put(packet, 7, s.model, 16, (byte) 0);
            put(packet, 23, s.projectorName, 16, (byte) ' ');
            put(packet, 39, s.serial, 16, (byte) 0);
            return packet;
        }
        if (request.startsWith("A00") && answers.contains("A01")) {
            // name at 38, label suffix at 54; its payload would lie past the 106 bytes the app reads
            return named(packet(106, "A01"), 38);
        }
        if (request.startsWith("600") && (answers.contains("602") || answers.contains("603"))) {
            boolean is603 = answers.contains("603");
            byte[] packet = packet(130, is603 ? "603" : "602");
            put(packet, 26, "00", 2, (byte) 0);
            if (is603) {
                // name 42, suffix 58, payload 66 (password flag); 73 signage, 115 browser, 119 no password
                named(packet, 42)[66] = (byte) passwordFlag;
                packet[73] = '0';
                packet[115] = '0';
                packet[119] = (byte) (s.searchPasswordSet ? '0' : '1');
            } else {
                // types 0350/0360/0400 put the name at 34 (payload 58), the others at 38 (payload 62)
                int name = List.of("0350", "0360", "0400").contains(s.searchTypeCode) ? 34 : 38;
                named(packet, name)[name + 24] = (byte) passwordFlag;
            }
            return packet;
        }
        return null;
    }

    /** A packet with its command code, the model (12..21) and the type code (22..25). */
    private byte[] packet(int length, String command) {
        byte[] packet = new byte[length];
        put(packet, 0, command, 3, (byte) 0);
        if (!command.equals("Z01")) {
            put(packet, 12, p.settings.model, 10, (byte) ' ');
            put(packet, 22, p.settings.searchTypeCode, 4, (byte) '0');
        }
        return packet;
    }

    /** Projector name (16) at offset, label suffix (8) right after it. */
    private byte[] named(byte[] packet, int offset) {
        put(packet, offset, p.settings.projectorName, 16, (byte) ' ');
        put(packet, offset + 16, p.settings.searchLabel, 8, (byte) ' ');
        return packet;
    }

    private static void put(byte[] packet, int offset, String text, int width, byte pad) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < width; i++) {
            packet[offset + i] = i < bytes.length ? bytes[i] : pad;
        }
    }
}
