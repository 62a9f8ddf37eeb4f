/*
 * Fetches a body from the fixed HTTP path on a host, answering either a Basic or a Digest
 * challenge, and sends batches of protocol messages through two socket-based handlers. fetchBody
 * makes one request with no credentials only to read the WWW-Authenticate header. It then makes a
 * second request with credentials built from that header and maps the status to a CommResult.
 * sendAll splits messages by type and runs the PjlinkMessage group before the NtControlMessage
 * group, each in its own login and logout cycle. Only the five-argument constructor creates the
 * two handlers, and logout closes them and sets them to null.
 */
package com.zennolor.controlpj.network;

import android.util.Base64;

import com.zennolor.controlpj.projectorcommunicator.commbase.CommHandler;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommResult;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlMessage;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlSession;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.PjlinkClient;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.PjlinkMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Random;

public class HttpDigestCommunicator {
    private final int initialCount = 0;
    private final int initialDelay = 0;
    /**
     * Also used by readLimited as the total time allowed for reading a body, not only as the
     * connect timeout.
     */
    private final int connectTimeoutMs = 10 * 1000;
    private final int readTimeoutMs = 10 * 1000;
    /**
     * Serves as both the read buffer size and the body limit: a body of exactly 100000 bytes is
     * accepted, while one of 100001 bytes makes readLimited return null.
     */
    private final int maxBodyBytes = 100000;
    /**
     * The %s takes fetchBody's parameter, so that argument supplies the host part of the URL.
     */
    private final String urlFormat = "http://%s/PJMI";
    private final String basicScheme = "Basic";
    private final String digestScheme = "Digest";
    private PjlinkClient pjLinkComm = null;
    private NtControlSession ntControlComm = null;

    public HttpDigestCommunicator() {
    }

    /**
     * Both handlers share host and user but get separate passwords; the port is applied only to
     * the NT handler, and both are set to zero retries.
     */
    public HttpDigestCommunicator(String host, String user, String ntPassword, String pjlinkPassword, int port) {
        this.pjLinkComm = new PjlinkClient();
        pjLinkComm.setHost(host);
        pjLinkComm.setUser(user);
        pjLinkComm.setPassword(pjlinkPassword);
        pjLinkComm.setRetryCount(0);
        this.ntControlComm = new NtControlSession();
        ntControlComm.setHost(host);
        ntControlComm.setUser(user);
        ntControlComm.setPassword(ntPassword);
        ntControlComm.setPort(port);
        ntControlComm.setRetryCount(0);
    }

    // Reads the whole stream; returns null if it exceeds the size limit or takes too long.
    private byte[] readLimited(InputStream stream) throws IOException {
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            final byte[] buffer = new byte[maxBodyBytes];
            final long startTime = System.currentTimeMillis();
            while (true) {
                // A return of -1 at the end of the stream ends the loop; the bytes read so far are
                // the body.
                final int len = stream.read(buffer);
                if (0 < len) {
                    output.write(buffer, 0, len);
                } else {
                    break;
                }

                // Checked after each write, so an oversized body is noticed as soon as the
                // accumulated total passes the limit.
                if (maxBodyBytes < output.size()) {
                    return null;
                }

                // The time check runs only between reads; a single blocking read is bounded by the
                // connection's read timeout instead.
                if (connectTimeoutMs <= (System.currentTimeMillis() - startTime)) {
                    return null;
                }
            }
            return output.toByteArray();
        }
    }

    /**
     * Yields 32 lowercase hex digits. Signum 1 keeps the value positive, and %032x restores
     * leading zeros, so a digest starting with byte 0x0f gives "0f...". The input is encoded with
     * the platform default charset.
     */
    private String md5(String string) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest(string.getBytes());
        BigInteger bi = new BigInteger(1, digest);
        return new String(String.format("%032x", bi));
    }

    // Mode 0 drops the key and both quotes of a key="value" pair; mode 1 drops only the key.
    private String extractValue(String value, int mode) {
        // Example: mode 0 on realm="abc" deletes through '=' to leave "abc" and then removes the
        // two quotes, giving abc; mode 1 on qop=auth gives auth; any other mode returns an empty
        // string.
        StringBuilder extracted = new StringBuilder();
        if (mode == 0) {
            extracted.append(value);
            extracted.delete(0, extracted.indexOf("=") + 1);
            extracted.deleteCharAt(extracted.indexOf("\""));
            extracted.deleteCharAt(extracted.indexOf("\""));
        } else if (mode == 1) {
            extracted.append(value);
            extracted.delete(0, extracted.indexOf("=") + 1);
        }
        return extracted.toString();
    }

    public void logout() {
        pjLinkComm.closeSocket();
        pjLinkComm = null;
        ntControlComm.closeSocket();
        ntControlComm = null;
    }

    /**
     * The returned body is non-null only when the second request gets status 200 and the body fits
     * within the size and time limits; user and password come from the arguments, not from the
     * constructor.
     */
    public AbstractMap.SimpleEntry<CommResult, byte[]> fetchBody(String parameter, String user, String password) {

        HttpURLConnection connection = null;

        CommResult result = CommResult.SUCCESS;
        byte[] response = null;

        try {
            URL url = new URL(String.format(urlFormat, parameter));
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            connection.connect();
            // A missing header becomes the string "null", which matches neither scheme, so the
            // second request is sent without credentials.
            String header = String.valueOf(connection.getHeaderField("WWW-Authenticate"));
            connection.disconnect();

            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);

            if (header.startsWith(basicScheme)) {
                String encodeBase64String = Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);
                connection.setRequestProperty("Authorization", basicScheme + " " + encodeBase64String);
            } else if (header.startsWith(digestScheme)) {
                String auth = header;
                // Each comma-separated piece is matched by substring and kept as raw key="value"
                // text; a later matching piece overwrites an earlier one.
                String[] splitContent = auth.split(",");
                String realm = null;
                String algorithm = null;
                String nonce = null;
                String qopString = null;

                for (int i = 0; i < splitContent.length; i++) {
                    if (splitContent[i].contains("realm")) {
                        // Taking the text after the first space turns both "Digest realm="x"" and
                        // " realm="x"" into realm="x".
                        realm = splitContent[i].substring(splitContent[i].indexOf(32) + 1);
                    }
                    if (splitContent[i].contains("algorithm")) {
                        // Quotes are removed, so algorithm and qop go into the Authorization
                        // header unquoted.
                        algorithm = splitContent[i].replaceAll("\"", "");
                    }
                    if (splitContent[i].contains("nonce")) {
                        nonce = splitContent[i];
                    }
                    if (splitContent[i].contains("qop")) {
                        qopString = splitContent[i].replaceAll("\"", "");
                    }
                }
                String random = String.valueOf(new Random().nextInt());
                // The client nonce is the MD5 hex of a random int, so it changes on each call.
                String cnonce = md5(random);

                String pathUrl = url.toString();
                String method = "GET";
                String part1 = user + ":" + extractValue(realm, 0) + ":" + password;
                String part2 = method + ":" + pathUrl;
                String ha1 = md5(part1);
                String ha2 = md5(part2);
                // response = MD5(HA1:nonce:nc:cnonce:qop:HA2). nc is fixed at 00000001 because
                // each call fetches a fresh challenge and uses its nonce once.
                String part3 = ha1 + ":" + extractValue(nonce, 0) + ":" + "00000001" + ":" + cnonce + ":" + extractValue(qopString, 1) + ":" + ha2;
                String digestResponse = md5(part3);
                String part5 = "username=" + "\"" + user + "\",";
                // realm and nonce are inserted as raw pieces and keep their original quotes.
                part5 = part5 + realm + ',' + nonce + ',';
                part5 = part5 + "uri=" + '"' + pathUrl + '"' + ',';
                part5 = part5 + algorithm + ',' + qopString + ',';
                part5 = part5 + "nc=" + "00000001" + ',';
                part5 = part5 + "cnonce=" + '"' + cnonce + '"' + ',';
                part5 = part5 + "response=" + '"' + digestResponse + '"';
                connection.setRequestProperty("Authorization", digestScheme + ' ' + part5);
            }

            connection.connect();
            // 401 and 403 map to PASSWORD_ERROR and any other non-200 status to NETWORK_ERROR. A
            // 200 whose body readLimited rejects still yields SUCCESS, but with a null body.
            int statusCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK != statusCode) {
                if (HttpURLConnection.HTTP_UNAUTHORIZED == statusCode ||
                        HttpURLConnection.HTTP_FORBIDDEN == statusCode ) {
                    result = CommResult.PASSWORD_ERROR;
                } else {
                    result = CommResult.NETWORK_ERROR;
                }
            } else {
                try (InputStream inputStream = connection.getInputStream()) {
                    response = readLimited(inputStream);
                }
            }
        }
        catch (Exception e) {
            // Any exception ends here, including a malformed URL, I/O failure, or a Digest
            // challenge without realm or nonce, where extractValue finds no quote and throws.
            result = CommResult.NETWORK_ERROR;
        }
        finally {
            if (connection != null) {
                // Runs on every path, so the second connection is released even after an
                // exception.
                connection.disconnect();
            }
        }

        return new AbstractMap.SimpleEntry<CommResult, byte[]>(result, response);
    }

    /**
     * Messages of neither type are ignored, and an empty list returns SUCCESS. If the PJLink group
     * fails, the NT Control group is never sent.
     */
    public CommResult sendAll(ArrayList<CommState> response) {
        CommResult result = CommResult.SUCCESS;

        ArrayList<CommState> zdata = new ArrayList<CommState>();
        ArrayList<CommState> mdata = new ArrayList<CommState>();

        // Each group keeps the original relative order of its messages.
        for (CommState cs : response) {
            if (cs instanceof PjlinkMessage) {
                zdata.add(cs);
            }
            if (cs instanceof NtControlMessage) {
                mdata.add(cs);
            }
        }
        result = runGroup(pjLinkComm, zdata);
        if (CommResult.SUCCESS != result) {
            return result;
        }
        result = runGroup(ntControlComm, mdata);
        return result;
    }

    /**
     * An empty group returns SUCCESS without logging in. Otherwise the result is the login
     * failure, the first failing command that needs no password, or SUCCESS.
     */
    private CommResult runGroup(CommHandler handler, ArrayList<CommState> response) {
        CommResult result = CommResult.SUCCESS;

        if (response.isEmpty()) {
            return result;
        }

        result = handler.login();
        if (CommResult.SUCCESS == result) {
            for (CommState cs : response) {
                // Example: if the second of three commands fails and requires a password, the
                // third is still sent; if the third then fails without requiring one, its failure
                // is returned.
                result = handler.sendCommand(cs);
                if (CommResult.SUCCESS != result) {
                    // A failure of such a command is ignored and the rest are still sent.
                    if (cs.isPasswordRequired()) {
                        result = CommResult.SUCCESS;
                        continue;
                    }
                    break;
                }
            }
        }

        // Runs whether login succeeded or not, so every attempted login is followed by a logout.
        handler.logout();
        return result;
    }
}
