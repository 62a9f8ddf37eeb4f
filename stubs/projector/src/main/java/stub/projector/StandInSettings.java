/*
 * Settings of the projector stand-in (see ProjectorStandIn): the device used by the tests and by
 * the README's start in place of a real projector. Every field has a default; tests set the
 * fields directly, main() takes them as --field=value (a String value "@path" reads that file).
 */
package stub.projector;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInSettings {
    /** Address all four listeners bind to. */
    public String bindAddress = InetAddress.getLoopbackAddress().getHostAddress();
    /** Ports: 0 takes any free port (see the stand-in's getters), -1 leaves the listener off. */
    public int ntControlPort = 1024;
    public int pjlinkPort = 4352;
    public int httpPort = 80;
    public int searchPort = 10000;

    /** NTCONTROL: challenge greeting and MD5(user:password:challenge) check, or "NTCONTROL 0". */
    public boolean ntAuth = true;
    public String ntUser = "admin";
    public String ntPassword = "password";
    /** PJLink: "PJLINK 1 salt" and MD5(salt + password) on the first command, or "PJLINK 0". */
    public boolean pjlinkAuth = true;
    /** PJLink: accept connections but never greet, as a hung projector. */
    public boolean pjlinkSilent = false;
    public String pjlinkPassword = "password";
    public String pjlinkClass = "2";
    /** GET /PJMI: "none", "basic" or "digest" (with ntUser/ntPassword), and the status to send. */
    public String httpAuth = "none";
    public int httpStatus = 200;
    /** Text of the model-parameter entry served in /PJMI; null builds one block for model. */
    public String pjmiText = null;

    /** Identity. maker is the PJLink INF1 answer. */
    public String maker = "STANDIN";
    public String model = "PJ-A100";
    public String projectorName = "STANDIN-1";
    public String serial = "SN0000001";
    public String intakeTemperature = "25/77";
    /** Initial QVX values, key to the text after "KEY=": versions, signal format, lens type and part
     *  number, zoom motor (00002 stepping), geometry, input voltage. SRNS0 defaults to serial. */
    public Map<String, String> values = map("SVRS0>1.00|SVRSE>1.00|NSGS1>1080/60p|LNSI6>+00002|LNEI1>+00002"
            + "|LNES6>LENS-01|LMTI2>+00002|GMMI0>+00000|VMOI2>+00100");

    /** Counts that must match the model parameters the app holds for this model. */
    public int lamps = 1;
    public int lampHours = 1200;
    public int lensMemories = 10;
    /** Custom test patterns 1..3: a name, or null when not registered. */
    public String[] customPatterns = {"PATTERN-1", null, null};

    /** Inputs: PJLink INPT parameter to the NTCONTROL QIN code, and the current one. */
    public Map<String, String> inputs = map("11>RG1|12>RG2|21>VID|31>HD1|32>HD2|33>DVI|51>NWP");
    public String input = "31";
    public boolean powerOn = false;
    public String errorStatus = "000000";

    /** Timing (ms): warm-up, cool-down, and how long the focus reports moving after a change. */
    public long warmupMs = 0;
    public long cooldownMs = 0;
    public long focusMoveMs = 0;

    /** Lens ranges (shift -shiftRange..shiftRange, focus and zoom 0..max) and step sizes. */
    public int shiftRange = 500;
    public int focusMax = 1000;
    public int zoomMax = 1000;
    public int fineStep1 = 1;
    public int fineStep2 = 10;
    public int coarseStep = 100;

    /** UDP search: packets to answer with (Z01, A01, 602, 603), type code, flags, label suffix. */
    public String searchReplies = "Z01,A01,603";
    public String searchTypeCode = "0500";
    public boolean searchPasswordSet = true;
    public boolean searchRelease2019 = true;
    public String searchLabel = "PJ000001";

    /** Forced replies, e.g. "QVX:LNSI9" to "ER401" or "ERR3", "POWR 1" to "ERR3" or "PJLINK ERRA". */
    public Map<String, String> ntReplies = new LinkedHashMap<>();
    public Map<String, String> pjlinkReplies = new LinkedHashMap<>();

    /** Reads --field=value arguments. Maps take "key>value|key>value", arrays "a,b,c". */
    public static StandInSettings parse(String[] args) throws IOException, ReflectiveOperationException {
        StandInSettings s = new StandInSettings();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            Field f = StandInSettings.class.getField(arg.substring(2, eq));
            String v = arg.substring(eq + 1);
            if (v.startsWith("@")) {
                v = Files.readString(Path.of(v.substring(1)), StandardCharsets.UTF_8);
            }
            Class<?> t = f.getType();
            if (t == int.class) {
                f.setInt(s, Integer.parseInt(v));
            } else if (t == long.class) {
                f.setLong(s, Long.parseLong(v));
            } else if (t == boolean.class) {
                f.setBoolean(s, Boolean.parseBoolean(v));
            } else if (t == String[].class) {
                String[] a = v.split(",", -1);
                for (int i = 0; i < a.length; i++) {
                    a[i] = a[i].isEmpty() ? null : a[i];
                }
                f.set(s, a);
            } else if (t == Map.class) {
                f.set(s, map(v));
            } else {
                f.set(s, v);
            }
        }
        return s;
    }

    /** "key>value|key>value" as an ordered map. */
    public static Map<String, String> map(String spec) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : spec.split("\\|")) {
            m.put(kv.substring(0, kv.indexOf('>')), kv.substring(kv.indexOf('>') + 1));
        }
        return m;
    }
}
