/*
 * HTTP side of the projector stand-in (see ProjectorStandIn): GET /PJMI answers the
 * model-parameter file as the app reads it, a ZIP holding SmartPJControl_ParameterInfo8.txt,
 * encrypted with DES/CBC/PKCS5Padding under the key and IV the app's CryptoUtils holds (all zero
 * in this tree). Optional Basic or Digest authentication with the NTCONTROL user and password.
 */
package stub.projector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Pjmi {
    static final String ENTRY_NAME = "SmartPJControl_ParameterInfo8.txt";
    private static final String REALM = "projector";

    private final ProjectorStandIn p;
    private final String nonce;

    Pjmi(ProjectorStandIn standIn) {
        p = standIn;
        nonce = standIn.randomToken() + standIn.randomToken();
    }

    void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String request = headerLine(in);
        Map<String, String> headers = new HashMap<>();
        for (String line = headerLine(in); line != null && !line.isEmpty(); line = headerLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, Math.max(colon, 0)).trim().toLowerCase(),
                    line.substring(colon + 1).trim());
        }
        if (request == null) {
            return;
        }
        String[] parts = request.split(" ");
        p.log(parts[0] + " " + (parts.length > 1 ? parts[1] : ""));
        OutputStream out = socket.getOutputStream();
        if (parts.length < 2 || !parts[0].equals("GET") || !parts[1].equals("/PJMI")) {
            respond(out, 404, null, null);
        } else if (p.settings.httpStatus != 200) {
            respond(out, p.settings.httpStatus, null, null);
        } else if (!authorized(headers.get("authorization"))) {
            String challenge = p.settings.httpAuth.equals("basic") ? "Basic realm=\"" + REALM + "\""
                    : "Digest realm=\"" + REALM + "\", nonce=\"" + nonce + "\", qop=\"auth\", algorithm=MD5";
            respond(out, 401, challenge, null);
        } else {
            try {
                respond(out, 200, null, body(p.settings.pjmiText != null ? p.settings.pjmiText : modelBlock()));
            } catch (GeneralSecurityException e) {
                respond(out, 500, null, null);
            }
        }
    }

    private boolean authorized(String authorization) {
        String user = p.settings.ntUser;
        String password = p.settings.ntPassword;
        switch (p.settings.httpAuth) {
            case "basic":
                // Only the exact form "Basic " plus the Base64 of user:password passes here,
                // because the scheme is compared case-sensitively, whereas HTTP treats
                // authentication scheme names as case-insensitive.
                return ("Basic " + Base64.getEncoder().encodeToString((user + ":" + password)
                        .getBytes(StandardCharsets.UTF_8))).equals(authorization);
            case "digest":
                if (authorization == null || !authorization.startsWith("Digest ")) {
                    return false;
                }
                // RFC 2617 with qop=auth; HA2 is taken over the uri the client names
                Map<String, String> f = new HashMap<>();
                for (String item : authorization.substring(7).split(",")) {
                    int eq = item.indexOf('=');
                    if (eq > 0) {
                        f.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim().replace("\"", ""));
                    }
                }
                String ha1 = ProjectorStandIn.md5Hex(user + ":" + REALM + ":" + password);
                String ha2 = ProjectorStandIn.md5Hex("GET:" + f.get("uri"));
                // The nonce is made once for each Pjmi and never goes stale, and nc is not
                // tracked, so a repeated Authorization header keeps passing; a digest server may
                // instead mark a nonce stale and reject it.
                return user.equals(f.get("username")) && nonce.equals(f.get("nonce"))
                        && ProjectorStandIn.md5Hex(ha1 + ":" + nonce + ":" + f.get("nc") + ":" + f.get("cnonce")
                        + ":" + f.get("qop") + ":" + ha2).equals(f.get("response"));
            default:
                return true;
        }
    }

    /** One model block for this stand-in's model: its counts, basic controls and its inputs. */
    private String modelBlock() {
        StringBuilder text = new StringBuilder("PJ_TYPE:" + p.settings.model + "\nREMOTEAPP_INFO_VER=1\n"
                + "REMOTEAPP_STATUS_LIGHTSOURCE_NUM=" + p.settings.lamps + "\nREMOTEAPP_LENS_MEMORY="
                + p.settings.lensMemories + "\n");
        for (String key : "STATUS_POWER STATUS_SHUTTER STATUS_ERROR REMOTE_POWER_ON REMOTE_POWER_OFF REMOTE_SHUTTER_ON"
                .concat(" REMOTE_SHUTTER_OFF REMOTE_INPUTSELECT_WINDOW REMOTE_PJLINK").split(" ")) {
            text.append("REMOTEAPP_").append(key).append("=1\n");
        }
        int number = 1;
        for (String parameter : p.settings.inputs.keySet()) {
            text.append("CH_PARAM_VIRTUAL_INPUT").append(number++).append('=').append(parameter).append('\n');
        }
        return text.toString();
    }

    /** The /PJMI body: the text as a stored ZIP entry, DES/CBC/PKCS5 with the all-zero key and IV. */
    static byte[] body(String text) throws IOException, GeneralSecurityException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zipOut = new ZipOutputStream(zip)) {
            // stored, so the local header carries the sizes the app's reader needs
            ZipEntry entry = new ZipEntry(ENTRY_NAME);
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            entry.setCompressedSize(data.length);
            entry.setCrc(crc.getValue());
            zipOut.putNextEntry(entry);
            zipOut.write(data);
            zipOut.closeEntry();
        }
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[8], "DES"), new IvParameterSpec(new byte[8]));
        return cipher.doFinal(zip.toByteArray());
    }

    private static String headerLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b < 0 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void respond(OutputStream out, int status, String authenticate, byte[] body) throws IOException {
        byte[] content = body == null ? new byte[0] : body;
        // Any status other than 200, 401, 403 or 404 gets the reason phrase "Error" (a 500, for
        // example), whereas HTTP's standard phrase for 500 is "Internal Server Error".
        String reason = status == 200 ? "OK" : status == 401 ? "Unauthorized" : status == 403 ? "Forbidden"
                : status == 404 ? "Not Found" : "Error";
        // Each answer carries "Connection: close", and serve reads a single request per socket, so
        // each GET needs a new connection, whereas HTTP/1.1 keeps connections open by default.
        String head = "HTTP/1.1 " + status + " " + reason + "\r\n"
                + (authenticate == null ? "" : "WWW-Authenticate: " + authenticate + "\r\n")
                + "Content-Type: application/octet-stream\r\nContent-Length: " + content.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(content);
        out.flush();
    }
}
