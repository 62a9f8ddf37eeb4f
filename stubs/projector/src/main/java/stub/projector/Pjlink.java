/*
 * PJLink side of the projector stand-in (see ProjectorStandIn): greeting "PJLINK 1 <salt>" (or
 * "PJLINK 0"), md5(salt + password) in front of the first command only, then "%1BODY param" lines
 * answered "%1BODY=payload" (ERR1 unknown command, ERR2 bad parameter; other ERRn through the
 * settings' pjlinkReplies), and "PJLINK ERRA" for a wrong password.
 */
package stub.projector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

class Pjlink {
    private static final List<String> AV_MUTE = List.of("10", "11", "20", "21", "30", "31");

    private final ProjectorStandIn p;

    Pjlink(ProjectorStandIn standIn) { p = standIn; }

    void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        String hash = "";
        if (p.settings.pjlinkSilent) {
            while (in.read() >= 0) {
                // no greeting: the client gives up
            }
            return;
        }
        if (p.settings.pjlinkAuth) {
            String salt = p.randomToken();
            hash = ProjectorStandIn.md5Hex(salt + p.settings.pjlinkPassword);
            ProjectorStandIn.writeLine(out, "PJLINK 1 " + salt);
        } else {
            ProjectorStandIn.writeLine(out, "PJLINK 0");
        }
        String line;
        while ((line = ProjectorStandIn.readLine(in)) != null) {
            if (!line.startsWith(hash)) {
                ProjectorStandIn.writeLine(out, "PJLINK ERRA");
                return;
            }
            line = line.substring(hash.length());
            hash = "";
            p.log(line);
            if (line.length() < 6 || line.charAt(0) != '%') {
                ProjectorStandIn.writeLine(out, "PJLINK ERR1");
                continue;
            }
            String payload = answer(line.substring(2, 6), line.length() > 7 ? line.substring(7) : "");
            ProjectorStandIn.writeLine(out, payload.startsWith("PJLINK") ? payload
                    : line.substring(0, 6) + "=" + payload);
        }
    }

    private String answer(String command, String parameter) {
        String forced = p.settings.pjlinkReplies.get(command + " " + parameter);
        if (forced != null) {
            return forced;
        }
        synchronized (p) {
            boolean query = parameter.equals("?");
            switch (command) {
                case "POWR":
                    if (query) {
                        return String.valueOf(p.power());
                    }
                    if (!parameter.equals("0") && !parameter.equals("1")) {
                        return "ERR2";
                    }
                    p.switchPower(parameter.equals("1"));
                    return "OK";
                case "AVMT":
                    if (query) {
                        // both off is reported as 30 (the app does not take 10 or 20)
                        return p.videoMute && p.audioMute ? "31" : p.videoMute ? "11" : p.audioMute ? "21" : "30";
                    }
                    if (!AV_MUTE.contains(parameter)) {
                        return "ERR2";
                    }
                    boolean on = parameter.charAt(1) == '1';
                    p.videoMute = parameter.charAt(0) == '2' ? p.videoMute : on;
                    p.audioMute = parameter.charAt(0) == '1' ? p.audioMute : on;
                    return "OK";
                case "INPT":
                    if (query) {
                        return p.input;
                    }
                    if (!p.settings.inputs.containsKey(parameter)) {
                        return "ERR2";
                    }
                    p.input = parameter;
                    return "OK";
                case "ERST":
                    // The settings' errorStatus text goes out as it is, with no check, whereas
                    // PJLink defines the ERST answer as six digits, one each for fan, lamp,
                    // temperature, cover open, filter and other.
                    return p.errorStatus;
                case "LAMP":
                    StringBuilder lamps = new StringBuilder();
                    // Every lamp reports the same hour count from the settings, and its on flag
                    // follows the power state alone, whereas a PJLink projector reports each
                    // lamp's own hours and on or off state.
                    for (int i = 0; i < p.settings.lamps; i++) {
                        lamps.append(i > 0 ? " " : "").append(p.settings.lampHours)
                                .append(p.isPowerOn() ? " 1" : " 0");
                    }
                    return lamps.toString();
                case "INST":
                    return String.join(" ", p.settings.inputs.keySet());
                case "INF1":
                    return p.settings.maker;
                case "INF2":
                    return p.settings.model;
                case "NAME":
                    return p.settings.projectorName;
                case "CLSS":
                    return p.settings.pjlinkClass;
                default:
                    return "ERR1";
            }
        }
    }
}
