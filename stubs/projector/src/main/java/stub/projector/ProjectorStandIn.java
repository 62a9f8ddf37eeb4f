/*
 * Projector stand-in: a plain stand-in for the projector device, used by the tests and by the
 * README's start in place of a real projector. It is not a rebuild of any device; it only answers
 * the app's protocols (NTCONTROL, PJLink, HTTP GET /PJMI, UDP search) from its own state.
 *
 * In a test: ProjectorStandIn s = new ProjectorStandIn(settings); s.start(); ... s.stop(); the
 * getters show what the app changed. Standalone: java stub.projector.ProjectorStandIn --field=value
 * (fields of StandInSettings).
 */
package stub.projector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectorStandIn {
    public static final int POWER_OFF = 0, POWER_ON = 1, POWER_COOLING = 2, POWER_WARMUP = 3;
    /** Lens axes, in the order of the memory values: horizontal shift, vertical shift, focus, zoom. */
    public static final int SHIFT_H = 0, SHIFT_V = 1, FOCUS = 2, ZOOM = 3;

    final StandInSettings settings;
    private final SecureRandom random = new SecureRandom();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket ntControlServer, pjlinkServer, httpServer;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final List<Thread> listeners = new CopyOnWriteArrayList<>();
    private DatagramSocket searchSocket, broadcastSocket;

    // State, guarded by this.
    private int power;
    private long powerChangedAt;
    boolean videoMute;
    boolean audioMute;
    String input;
    boolean osd = true;
    String testPattern = "00";
    final int[] lens = new int[4];
    final int[] lensMin;
    final int[] lensMax;
    final int[] lensHome;
    long focusMovingUntil;
    final boolean[] memoryRegistered;
    final String[] memoryNames;
    final int[][] memoryValues;
    final String[] customPatterns;
    String errorStatus;
    int identifyCount;
    final Map<String, String> values = new LinkedHashMap<>();

    public ProjectorStandIn(StandInSettings settings) {
        this.settings = settings;
        power = settings.powerOn ? POWER_ON : POWER_OFF;
        input = settings.input;
        errorStatus = settings.errorStatus;
        lensMin = new int[] {-settings.shiftRange, -settings.shiftRange, 0, 0};
        lensMax = new int[] {settings.shiftRange, settings.shiftRange, settings.focusMax, settings.zoomMax};
        lensHome = new int[] {0, 0, settings.focusMax / 2, settings.zoomMax / 2};
        System.arraycopy(lensHome, 0, lens, 0, 4);
        memoryRegistered = new boolean[settings.lensMemories];
        memoryNames = new String[settings.lensMemories];
        memoryValues = new int[settings.lensMemories][4];
        customPatterns = settings.customPatterns.clone();
        values.put("SRNS0", settings.serial);
        values.putAll(settings.values);
    }

    public void start() throws IOException {
        try {
            listenAll();
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    private void listenAll() throws IOException {
        InetAddress address = InetAddress.getByName(settings.bindAddress);
        NtControl ntControl = new NtControl(this);
        Pjlink pjlink = new Pjlink(this);
        Pjmi pjmi = new Pjmi(this);
        ntControlServer = listen(address, settings.ntControlPort, "ntcontrol", ntControl::serve);
        pjlinkServer = listen(address, settings.pjlinkPort, "pjlink", pjlink::serve);
        httpServer = listen(address, settings.httpPort, "http", pjmi::serve);
        if (settings.searchPort >= 0) {
            searchSocket = new DatagramSocket(null);
            searchSocket.setReuseAddress(true);
            searchSocket.bind(new InetSocketAddress(address, settings.searchPort));
            listeners.add(daemon("search", () -> new Search(this).serve(searchSocket, searchSocket)));
            // the search request is a broadcast: it reaches a socket bound to the broadcast
            // address of the network (shared by every stand-in on it); answers go from its own one
            InterfaceAddress network = interfaceAddress(address);
            if (network != null && network.getBroadcast() != null && !network.getBroadcast().isAnyLocalAddress()) {
                broadcastSocket = new DatagramSocket(null);
                broadcastSocket.setReuseAddress(true);
                broadcastSocket.bind(new InetSocketAddress(network.getBroadcast(), searchSocket.getLocalPort()));
                listeners.add(daemon("search-broadcast", () -> new Search(this).serve(broadcastSocket, searchSocket)));
            }
        }
    }

    public void stop() {
        for (AutoCloseable closeable : new AutoCloseable[] {ntControlServer, pjlinkServer, httpServer, searchSocket,
                broadcastSocket}) {
            closeQuietly(closeable);
        }
        for (Socket socket : connections) {
            closeQuietly(socket);
        }
        // a closed socket is released only once the thread blocked on it has woken up
        for (Thread listener : listeners) {
            try {
                listener.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ProjectorStandIn standIn = new ProjectorStandIn(StandInSettings.parse(args));
        standIn.start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.printf("projector stand-in on %s: NTCONTROL %d, PJLink %d, HTTP %d, search %d%n",
                standIn.settings.bindAddress, standIn.getNtControlPort(), standIn.getPjlinkPort(),
                standIn.getHttpPort(), standIn.getSearchPort());
        Thread.currentThread().join();
    }

    private static InterfaceAddress interfaceAddress(InetAddress address) throws IOException {
        NetworkInterface nif = NetworkInterface.getByInetAddress(address);
        for (InterfaceAddress a : nif == null ? List.<InterfaceAddress>of() : nif.getInterfaceAddresses()) {
            if (a.getAddress().equals(address)) {
                return a;
            }
        }
        return null;
    }

    interface Handler {
        void serve(Socket socket) throws IOException;
    }

    private ServerSocket listen(InetAddress address, int port, String name, Handler handler) throws IOException {
        if (port < 0) {
            return null;
        }
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, port));
        listeners.add(daemon(name, () -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    connections.add(socket);
                    daemon(name + "-connection", () -> {
                        try (socket) {
                            socket.setSoTimeout(120_000);
                            handler.serve(socket);
                        } catch (IOException ignored) {
                            // the client went away
                        } finally {
                            connections.remove(socket);
                        }
                    });
                } catch (IOException ignored) {
                    // closed by stop()
                }
            }
        }));
        return server;
    }

    private Thread daemon(String name, Runnable body) {
        Thread thread = new Thread(body, "stand-in-" + name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void closeQuietly(AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
            // already closed
        }
    }

    // ---- helpers shared by the protocol classes

    /** Reads one line ended by CR (or LF); null at end of stream. Empty lines are skipped. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\r' || b == '\n') {
                if (line.size() > 0) {
                    return line.toString(StandardCharsets.UTF_8);
                }
                continue;
            }
            line.write(b);
        }
        return null;
    }

    /** Writes one line ended by CR only, as the app's reader expects. */
    static void writeLine(OutputStream out, String line) throws IOException {
        out.write((line + "\r").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String randomToken() { return String.format("%08x", random.nextInt()); }

    void log(String line) { log.add(line); }

    /** Signed lens value as the app writes and reads it: -00012 or +00012. */
    static String signed(int value) {
        return value < 0 ? String.format("%06d", value) : String.format("+%05d", value);
    }

    /** Sets a lens axis, clamped to its range; a focus change makes the focus report moving. */
    void setLens(int axis, int value) {
        lens[axis] = Math.max(lensMin[axis], Math.min(lensMax[axis], value));
        if (axis == FOCUS) {
            focusMovingUntil = System.currentTimeMillis() + settings.focusMoveMs;
        }
    }

    /** Power state, passing warm-up and cool-down once their time is over. */
    synchronized int power() {
        long since = System.currentTimeMillis() - powerChangedAt;
        if (power == POWER_WARMUP && since >= settings.warmupMs) {
            power = POWER_ON;
        } else if (power == POWER_COOLING && since >= settings.cooldownMs) {
            power = POWER_OFF;
        }
        return power;
    }

    synchronized void switchPower(boolean on) {
        int now = power();
        if (on && (now == POWER_OFF || now == POWER_COOLING)) {
            power = POWER_WARMUP;
            powerChangedAt = System.currentTimeMillis();
        } else if (!on && (now == POWER_ON || now == POWER_WARMUP)) {
            power = POWER_COOLING;
            powerChangedAt = System.currentTimeMillis();
        }
        power();
    }

    // ---- state for tests

    public int getPowerState() { return power(); }
    public boolean isPowerOn() { return power() == POWER_ON; }
    public synchronized void setPowerOn(boolean on) { power = on ? POWER_ON : POWER_OFF; }
    public synchronized boolean isVideoMuted() { return videoMute; }
    public synchronized boolean isAudioMuted() { return audioMute; }
    /** The PJLink input parameter last selected. */
    public synchronized String getInput() { return input; }
    public synchronized boolean isOsdOn() { return osd; }
    /** The last OTS code, e.g. "01" white, "00" none, "A1" custom 1. */
    public synchronized String getTestPattern() { return testPattern; }
    public synchronized int getLens(int axis) { return lens[axis]; }
    public synchronized void setLensPosition(int axis, int value) { setLens(axis, value); }
    public synchronized boolean isMemoryRegistered(int memory) { return memoryRegistered[memory - 1]; }
    public synchronized String getMemoryName(int memory) { return memoryNames[memory - 1]; }
    /** Values of lens memory 1..n, in axis order. */
    public synchronized int[] getMemoryValues(int memory) { return memoryValues[memory - 1].clone(); }
    public synchronized void setMemory(int memory, String name, int shiftH, int shiftV, int focus, int zoom) {
        memoryRegistered[memory - 1] = true;
        memoryNames[memory - 1] = name;
        memoryValues[memory - 1] = new int[] {shiftH, shiftV, focus, zoom};
    }
    public synchronized String getErrorStatus() { return errorStatus; }
    /** Six digits for ERST: fan, lamp, temperature, cover, filter, other (0 ok, 1 warning, 2 error). */
    public synchronized void setErrorStatus(String errorStatus) { this.errorStatus = errorStatus; }
    /** Times the projector was asked to show itself (STS, NDSS1, LECI1). */
    public synchronized int getIdentifyCount() { return identifyCount; }
    /** A generic NTCONTROL value (QVX:key answers "key=" + value, VXX:key=value sets it). */
    public synchronized String getValue(String key) { return values.get(key); }
    public synchronized void setValue(String key, String value) { values.put(key, value); }
    /** Every request received: NTCONTROL header + body, PJLink line, "GET /PJMI", search request. */
    public List<String> getCommandLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }
    public void clearCommandLog() { log.clear(); }
    /** Bound ports (the real one when 0 was configured; -1 when off). */
    public int getNtControlPort() { return port(ntControlServer, settings.ntControlPort); }
    public int getPjlinkPort() { return port(pjlinkServer, settings.pjlinkPort); }
    public int getHttpPort() { return port(httpServer, settings.httpPort); }
    public int getSearchPort() { return searchSocket == null ? settings.searchPort : searchSocket.getLocalPort(); }
    private static int port(ServerSocket server, int configured) {
        return server == null ? configured : server.getLocalPort();
    }
}
