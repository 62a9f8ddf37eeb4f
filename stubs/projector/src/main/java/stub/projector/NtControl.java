/*
 * NTCONTROL side of the projector stand-in (see ProjectorStandIn). One connection: greeting
 * "NTCONTROL 1 <challenge>" (or "NTCONTROL 0"), then any number of requests
 * [md5(user:password:challenge)] + "00"|"20" + body, each answered with one line: the same header +
 * payload, or ERRA on a wrong hash.
 */
package stub.projector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;

import static stub.projector.ProjectorStandIn.FOCUS;
import static stub.projector.ProjectorStandIn.SHIFT_H;
import static stub.projector.ProjectorStandIn.SHIFT_V;
import static stub.projector.ProjectorStandIn.ZOOM;

class NtControl {
    /** Fixed-step bodies: axis and direction. */
    private static final Map<String, int[]> STEPS = Map.of(
            "LSU", new int[] {SHIFT_V, 1}, "LSD", new int[] {SHIFT_V, -1}, "LSR", new int[] {SHIFT_H, 1},
            "LSL", new int[] {SHIFT_H, -1}, "LZW", new int[] {ZOOM, 1}, "LZT", new int[] {ZOOM, -1},
            "LFN", new int[] {FOCUS, 1}, "LFF", new int[] {FOCUS, -1});
    /** Lens memory name keys NCGS<code> for memories 1..10. */
    private static final String MEMORY_CODES = "5679ABCDEF";

    private final ProjectorStandIn p;

    NtControl(ProjectorStandIn standIn) { p = standIn; }

    void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        String hash = "";
        if (p.settings.ntAuth) {
            String challenge = p.randomToken();
            hash = ProjectorStandIn.md5Hex(p.settings.ntUser + ":" + p.settings.ntPassword + ":"
                    + challenge);
            ProjectorStandIn.writeLine(out, "NTCONTROL 1 " + challenge);
        } else {
            ProjectorStandIn.writeLine(out, "NTCONTROL 0");
        }
        String line;
        while ((line = ProjectorStandIn.readLine(in)) != null) {
            if (!line.startsWith(hash)) {
                ProjectorStandIn.writeLine(out, "ERRA");
                return;
            }
            String request = line.substring(hash.length());
            p.log(request);
            String header = request.substring(0, Math.min(2, request.length()));
            String payload;
            try {
                payload = answer(request.substring(header.length()));
            } catch (RuntimeException e) {
                payload = "ERR2";
            }
            // ERRA and ERR1..5 go without the header, as the app checks them on the whole line
            ProjectorStandIn.writeLine(out, payload.startsWith("ERR") ? payload : header + payload);
        }
    }

    /** The payload for one body. */
    String answer(String body) {
        String forced = p.settings.ntReplies.get(body);
        if (forced != null) {
            return forced;
        }
        synchronized (p) {
            if (body.startsWith("QVX:")) {
                return query(body.substring(4));
            }
            if (body.startsWith("VXX:")) {
                int eq = body.indexOf('=') < 0 ? body.length() : body.indexOf('=');
                String reply = set(body.substring(4, eq), body.substring(Math.min(eq + 1, body.length())));
                return reply != null ? reply : body;
            }
            int[] step = STEPS.get(body);
            if (step != null) {
                p.setLens(step[0], p.lens[step[0]] + step[1] * p.settings.fineStep1);
            } else if (body.equals("QPW")) {
                return p.isPowerOn() ? "001" : "000";
            } else if (body.equals("QOS")) {
                return p.osd ? "1" : "0";
            } else if (body.equals("QIN")) {
                return p.settings.inputs.getOrDefault(p.input, "HD1");
            } else if (body.equals("QSN")) {
                return p.settings.projectorName;
            } else if (body.startsWith("QTM")) {
                return p.settings.intakeTemperature;
            } else if (body.equals("PON") || body.equals("POF")) {
                p.switchPower(body.equals("PON"));
            } else if (body.startsWith("OOS:")) {
                p.osd = body.endsWith("1");
            } else if (body.startsWith("OTS:")) {
                p.testPattern = body.substring(4);
            } else if (body.equals("STS")) {
                p.identifyCount++;
            }
            // other controls (menu keys, remote-control codes, number keys) are taken and echoed
            return body;
        }
    }

    /** QVX:key: "key=" + value, from the lens state or the value map. */
    private String query(String key) {
        int axis = "789A".indexOf(key.length() == 5 && key.startsWith("LNSI") ? key.charAt(4) : '-');
        if (axis >= 0) {
            return key + "=" + ProjectorStandIn.signed(p.lens[axis]);
        }
        if (key.equals("LNAI1")) {
            return key + (System.currentTimeMillis() < p.focusMovingUntil ? "=+00001" : "=+00000");
        }
        if (key.equals("LMSS1")) {
            StringBuilder bits = new StringBuilder(key + "=");
            for (boolean registered : p.memoryRegistered) {
                bits.append(registered ? '1' : '0');
            }
            return bits.toString();
        }
        if (key.startsWith("LMDS1=")) {
            // LMDS1=NN (NN is the 1-based memory): NN:h:v:focus:zoom, "---" for an empty memory
            int memory = Integer.parseInt(key.substring(6)) - 1;
            boolean registered = memory >= 0 && memory < p.memoryRegistered.length && p.memoryRegistered[memory];
            StringBuilder reply = new StringBuilder(key);
            for (int i = 0; i < 4; i++) {
                reply.append(':').append(registered ? ProjectorStandIn.signed(p.memoryValues[memory][i]) : "---");
            }
            return reply.toString();
        }
        if (key.startsWith("NCGS")) {
            int memory = MEMORY_CODES.indexOf(key.substring(4));
            String name = memory >= 0 && memory < p.memoryNames.length ? p.memoryNames[memory] : null;
            return key + "=" + (name == null ? "" : name);
        }
        if (key.startsWith("TPES1=0") || key.startsWith("TPNS1=0")) {
            // custom pattern i: TPES1=0i:0000r (r 1 = registered), TPNS1=0i:name
            int index = key.charAt(7) - '1';
            String name = index >= 0 && index < p.customPatterns.length ? p.customPatterns[index] : null;
            if (key.startsWith("TPES1")) {
                return key + (name != null ? ":00001" : ":00000");
            }
            return key + ":" + (name == null ? "" : name);
        }
        return key + "=" + p.values.getOrDefault(key, "+00000");
    }

    /** VXX:key=value; returns a payload other than the echo, or null for the echo. */
    private String set(String key, String value) {
        int axis = "2345".indexOf(key.length() == 5 && key.startsWith("LNSI") ? key.charAt(4) : '-');
        int absolute = "789A".indexOf(key.length() == 5 && key.startsWith("LNSI") ? key.charAt(4) : '-');
        if (axis >= 0) {
            // LNSI2..5 step h shift, v shift, focus, zoom (the order of LNSI7..A): +00000/+00001
            // fine 1 +/-, +00100/+00101 fine 2, +00200/+00201 coarse
            int mode = number(value);
            int[] sizes = {p.settings.fineStep1, p.settings.fineStep2, p.settings.coarseStep};
            p.setLens(axis, p.lens[axis] + (mode % 2 == 1 ? -1 : 1) * sizes[Math.min(2, mode / 100)]);
        } else if (absolute >= 0) {
            p.setLens(absolute, number(value));
        } else if (key.equals("LNSI0") || key.equals("LNSI1")) {
            // home position (LNSI1) and calibration (LNSI0: +00001 all axes, +00012 focus only)
            // bring the lens to its home values
            for (int i = 0; i < 4; i++) {
                if (key.equals("LNSI1") || number(value) != 12 || i == FOCUS) {
                    p.setLens(i, p.lensHome[i]);
                }
            }
        } else if (key.equals("LFEI1")) {
            p.setLens(FOCUS, number(value) == 1 ? p.lensMax[FOCUS] : p.lensMin[FOCUS]);
        } else if (key.equals("LCSI1") || key.equals("LCZI1") || key.equals("LCFI1")) {
            // +ddsss: direction dd, amount sss
            int direction = Integer.parseInt(value.substring(1, 3));
            int amount = Integer.parseInt(value.substring(3));
            int target = key.equals("LCZI1") ? ZOOM
                    : key.equals("LCFI1") ? FOCUS : direction % 2 == 1 ? SHIFT_V : SHIFT_H;
            int sign = key.equals("LCSI1") ? (direction <= 2 ? 1 : -1) : (direction == 1 ? 1 : -1);
            p.setLens(target, p.lens[target] + sign * amount);
        } else if (key.startsWith("LNMI")) {
            return memory(key.charAt(4), number(value));
        } else if (key.startsWith("NCGS") && MEMORY_CODES.indexOf(key.substring(4)) >= 0) {
            int memory = MEMORY_CODES.indexOf(key.substring(4));
            if (memory < p.memoryNames.length) {
                p.memoryNames[memory] = value;
            }
        } else {
            if (key.equals("LECI1") || key.equals("NDSS1")) {
                p.identifyCount++;
            }
            p.values.put(key, value);
        }
        return null;
    }

    /** LNMI1 load, LNMI2 save, LNMI3 delete of memory index (0-based). */
    private String memory(char operation, int index) {
        if (index < 0 || index >= p.memoryRegistered.length) {
            return "ER401";
        }
        if (operation == '1') {
            if (!p.memoryRegistered[index]) {
                return "ER401";
            }
            for (int i = 0; i < 4; i++) {
                p.setLens(i, p.memoryValues[index][i]);
            }
        } else if (operation == '2') {
            p.memoryRegistered[index] = true;
            p.memoryValues[index] = p.lens.clone();
            if (p.memoryNames[index] == null) {
                p.memoryNames[index] = "MEMORY" + (index + 1);
            }
        } else if (operation == '3') {
            p.memoryRegistered[index] = false;
            p.memoryNames[index] = null;
        }
        return null;
    }

    /** "+00012" or "-00012" as an int. */
    private static int number(String value) {
        return Integer.parseInt(value.startsWith("+") ? value.substring(1) : value);
    }
}
