/*
 * Stand-in for the fitness band itself (a device, not rebuilt). The SDK stand-in writes to it where
 * a Bluetooth link would be. It reads its identity, first settings and records from a plain text
 * file (stubs/band.txt, or the file the system property "band.file" names), decodes each frame
 * the app builds and answers from its state in the layouts L4M parses. What a command writes is
 * kept and returned by the matching read. Frames it does not know get no answer.
 */
package com.tjd.tjdmain.devices.band;

import com.tjd.comm.utils.Hex;
import com.tjd.tjdmain.devices.btv1.BtPP_CH;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StandInBand {

    /** Where the band sends what it says unasked (the shutter, ECG samples). */
    public interface Link {
        void Notify(byte[] data);
    }

    public static class Track {
        public long start;
        public String name;
        public int steps, energy10, day;
        public List<double[]> points = new ArrayList<>(); // seconds, lon, lat, speed, height, angle

        public long End() {
            return start + (points.isEmpty() ? 0 : (long) points.get(points.size() - 1)[0]);
        }

        public int DistM() {
            double d = 0;
            for (int i = 1; i < points.size(); i++) d += Metres(points.get(i - 1), points.get(i));
            return (int) Math.round(d);
        }
    }

    static StandInBand me;

    public static StandInBand Me() {
        if (me == null) me = new StandInBand(System.getProperty("band.file", "stubs/band.txt"));
        return me;
    }

    /** A fresh band from its file, as after a reset. */
    public static void Reset() {
        me = null;
    }

    public final Map<String, String> id = new HashMap<>();
    public final Map<Integer, byte[]> settings = new HashMap<>();
    public final Map<Integer, byte[]> alarms = new TreeMap<>();
    public final List<String[]> records = new ArrayList<>();
    public final List<Track> tracks = new ArrayList<>();
    public final List<Integer> ecg = new ArrayList<>();
    /** Notifications shown, as "flag:subtype:text". */
    public final List<String> messages = new ArrayList<>();
    public final ByteArrayOutputStream dial = new ByteArrayOutputStream();
    final ByteArrayOutputStream image = new ByteArrayOutputStream();
    int imageSize;
    public final Map<String, String> weather = new LinkedHashMap<>();
    public int dialBlocks, stepCount, photosTaken;
    public boolean ringing, cameraOn, ecgOn;
    /** Out of range, the band hears nothing. */
    public boolean inRange = true;
    public String planTitle = "";
    public String targetSteps = "";
    public Link link;

    private final ByteArrayOutputStream content = new ByteArrayOutputStream();

    StandInBand(String path) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.contains("=")) {
                    String k = line.substring(0, line.indexOf('=')), v = line.substring(line.indexOf('=') + 1);
                    if (k.startsWith("set.")) settings.put(Integer.parseInt(k.substring(4), 16), Hex.HexStr2Bytes(v));
                    else id.put(k, v);
                    continue;
                }
                String[] f = line.split("\\s+");
                if (f[0].equals("ecg")) {
                    for (int i = 1; i < f.length; i++) ecg.add(Integer.parseInt(f[i]));
                } else if (f[0].equals("track")) {
                    Track t = new Track();
                    t.day = Integer.parseInt(f[1]);
                    t.start = At(t.day, f[2]) / 1000;
                    t.name = f[3];
                    t.steps = Integer.parseInt(f[4]);
                    t.energy10 = Integer.parseInt(f[5]);
                    tracks.add(t);
                } else if (f[0].equals("pt")) {
                    double[] p = new double[6];
                    for (int i = 0; i < 6; i++) p[i] = Double.parseDouble(f[i + 1]);
                    tracks.get(tracks.size() - 1).points.add(p);
                } else {
                    records.add(f);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("band file " + path, e);
        }
    }

    public String Id(String key) {
        return id.containsKey(key) ? id.get(key) : "";
    }

    /** Payload sizes of the fixed-size settings, for a band that has never had one written. */
    static final int[] SIZES = {0x07, 2, 0x08, 2, 0x0A, 1, 0x0B, 1, 0x0C, 3, 0x0D, 4, 0x1A, 1, 0x25, 4, 0x26, 1, 0x2D, 5, 0x2E, 6, 0x30, 1, 0x36, 4};

    /** A setting's stored payload, or zeros of its size when the band has none. */
    byte[] Setting(int cc) {
        if (settings.containsKey(cc)) return settings.get(cc);
        for (int i = 0; i < SIZES.length; i += 2) if (SIZES[i] == cc) return new byte[SIZES[i + 1]];
        return new byte[0];
    }

    /** The records of one kind, in file order. */
    public List<String[]> Records(String kind) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : records) if (r[0].equals(kind)) out.add(r);
        return out;
    }

    /** Milliseconds of "HH:mm[:ss]" on the day counted back from today. */
    public static long At(int day, String time) {
        String[] t = time.split(":");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -day);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(t[1]));
        c.set(Calendar.SECOND, t.length > 2 ? Integer.parseInt(t[2]) : 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static double Metres(double[] a, double[] b) {
        double r = 6371000, la1 = Math.toRadians(a[2]), la2 = Math.toRadians(b[2]);
        double dl = la2 - la1, dn = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dl / 2) * Math.sin(dl / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dn / 2) * Math.sin(dn / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /**
     * Takes a firmware image ("TJDF", major, minor, code): the band then runs that version.
     * False for anything else, which leaves the band as it was.
     */
    public boolean Flash(byte[] img) {
        if (img == null || img.length < 6 || !new String(img, 0, 4, StandardCharsets.US_ASCII).equals("TJDF")) return false;
        id.put("swver", "V" + img[4] + "." + img[5]);
        return true;
    }

    /** The band's button: in remote-camera mode it asks the phone for a photo. */
    public void PressShutter() {
        if (cameraOn && link != null) link.Notify(Frame(0x13, 0x02));
    }

    /** The next ECG sample frame while measuring, or null. */
    public byte[] NextEcg(int n) {
        if (!ecgOn || ecg.isEmpty()) return null;
        int v = ecg.get(n % ecg.size());
        return Frame(0x16, 0x02, v >> 8, v);
    }

    /** Everything the band answers to what was written to it. */
    public List<byte[]> Write(byte[] data) {
        List<byte[]> out = new ArrayList<>();
        if (!inRange) return out;
        if (data.length > 0 && data[0] == '$') {
            Text(new String(data, StandardCharsets.UTF_8), out);
            return out;
        }
        if (data.length == 20 && (data[0] & 0xFF) == 0xAB && (data[1] == 0x29 || data[1] == 0x2C || data[1] == 0x2F)) {
            if (data[1] == 0x2F) image.write(data, 4, Math.min(16, imageSize - U(data, 2, 2) * 16));
            if (data[1] == 0x29) {
                dial.write(data, 4, 16);
                if (++dialBlocks == (settings.containsKey(0x28) ? U(settings.get(0x28), 0, 2) : 0))
                    out.add(Frame(0x28, 0x02));
            }
            return out;
        }
        if (data.length < 4 || (data[0] & 0xFF) != 0xAB || (data[1] & 0xFF) != data.length
                || BtPP_CH.Crc8(data, data.length - 1) != data[data.length - 1]) return out;
        int cc = data[2] & 0xFF;
        byte[] p = new byte[data.length - 4];
        System.arraycopy(data, 3, p, 0, p.length);
        int sub = p.length > 0 ? p[0] & 0xFF : -1;
        switch (cc) {
            case 0x07: case 0x08: case 0x0A: case 0x0B: case 0x0C: case 0x0D:
            case 0x1A: case 0x23: case 0x25: case 0x26: case 0x2D: case 0x2E: case 0x30: case 0x31: case 0x36:
                if (sub == 1) {
                    byte[] v = Tail(p, 1), old = Setting(cc);
                    // a units field sent as FF keeps what the band has
                    for (int i = 0; cc == 0x0C && i < v.length && i < old.length; i++) if (v[i] == (byte) 0xFF) v[i] = old[i];
                    settings.put(cc, v);
                    // the sleep-time acknowledgement carries the times it keeps
                    out.add(cc == 0x36 ? Frame(cc, 0x01, v) : Frame(cc, 0x01));
                } else if (sub == 0) {
                    out.add(Frame(cc, 0x00, Setting(cc)));
                }
                break;
            case 0x09:
                if (sub == 1 && p.length >= 8) {
                    alarms.put(p[1] & 0xFF, Tail(p, 1));
                    out.add(Frame(0x09, 0x01));
                } else if (sub == 0) {
                    if (alarms.isEmpty()) out.add(Frame(0x09, 0x00, 0xF7, 0, 0, 0, 0, 0, 0));
                    for (byte[] a : alarms.values()) out.add(Frame(0x09, 0x00, a));
                }
                break;
            case 0x05: case 0x06:
                if (sub == 0) Health(cc == 5 ? "heart" : "bp", -1, out);
                if (sub == 1) {
                    out.add(Frame(cc, 0x01));
                    String[] v = Id(cc == 5 ? "live.heart" : "live.bp").split("/");
                    out.add(cc == 5 ? Frame(5, 2, Integer.parseInt(v[0])) : Frame(6, 2, Integer.parseInt(v[0]), Integer.parseInt(v[1])));
                }
                break;
            case 0x0E:
                out.add(Frame(0x0E, Integer.parseInt(Id("battery"))));
                break;
            case 0x11:
                List<String[]> ox = Records("spo2");
                for (int i = 0; i < ox.size(); i++) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(At(Integer.parseInt(ox.get(i)[1]), ox.get(i)[2]));
                    out.add(Frame(0x11, 0x04, ox.size(), i + 1, c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1,
                            c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                            c.get(Calendar.SECOND), Integer.parseInt(ox.get(i)[3])));
                }
                break;
            case 0x12:
                ringing = true;
                out.add(Frame(0x12, 0x01));
                break;
            case 0x22:
                ringing = false;
                out.add(Frame(0x22));
                break;
            case 0x13:
                if (sub == 1 || sub == 0) {
                    cameraOn = sub == 1;
                    out.add(Frame(0x13, sub));
                } else if (sub == 3) {
                    photosTaken++;
                }
                break;
            case 0x14:
                content.reset();
                break;
            case 0x15:
                Content(p, out);
                break;
            case 0x16:
                ecgOn = sub == 1;
                break;
            case 0x20:
                stepCount = U(p, 0, 4);
                out.add(Frame(0x20, 0x00));
                break;
            case 0x21:
                settings.put(0x21, p);
                out.add(Frame(0x21, 0x01));
                break;
            case 0x24:
                if (p[2] == 1) content.reset();
                content.write(p, 3, p.length - 3);
                if (p[1] == p[2]) planTitle = new String(content.toByteArray(), StandardCharsets.UTF_8);
                break;
            case 0x2F:
                if (sub == 1) {
                    image.reset();
                    imageSize = U(p, 1, 4);
                    out.add(Frame(0x2F, 0x01));
                } else if (sub == 2) {
                    out.add(Frame(0x2F, 0x02, image.size() == imageSize && Flash(image.toByteArray()) ? 1 : 0));
                }
                break;
            case 0x28:
                settings.put(0x28, p);
                dial.reset();
                dialBlocks = 0;
                out.add(Frame(0x28, U(p, 0, 2) > 0 ? 0x01 : 0x00));
                break;
            case 0x2A:
                weather.put("type", "" + p[0]);
                weather.put("current", "" + p[1]);
                weather.put("max", "" + p[2]);
                weather.put("min", "" + p[3]);
                out.add(Frame(0x2A, 0x01));
                break;
            case 0x32:
                java.util.Set<Integer> days = new java.util.HashSet<>();
                for (Track t : tracks) days.add(t.day);
                out.add(Frame(0x32, days.size(), tracks.size()));
                break;
            case 0x33:
                if (sub >= 0 && sub < tracks.size()) {
                    Track t = tracks.get(sub);
                    int min = (int) ((t.End() - t.start) / 60), d = t.DistM();
                    out.add(Frame(0x33, t.day, tracks.size(), min, d >> 8, d, 0, t.start >> 24, t.start >> 16, t.start >> 8, t.start,
                            t.End() >> 24, t.End() >> 16, t.End() >> 8, t.End(), t.points.size() >> 8, t.points.size()));
                    out.add(Frame(0x33, t.day, tracks.size(), min, d >> 8, d, 0, t.steps >> 8, t.steps, d >> 8, d,
                            t.energy10 / 10 >> 8, t.energy10 / 10, (t.End() - t.start) >> 8, t.End() - t.start));
                }
                break;
            case 0x34:
                int n = U(p, 0, 2);
                if (n < tracks.size()) {
                    Track t = tracks.get(n);
                    int d = t.DistM();
                    out.add(Frame(0x34, t.day >> 8, t.day, d >> 16, d >> 8, d, 0, t.points.size() >> 8, t.points.size(),
                            t.start >> 24, t.start >> 16, t.start >> 8, t.start, t.End() >> 24, t.End() >> 16, t.End() >> 8, t.End()));
                    out.add(Frame(0x34, t.day >> 8, t.day, d >> 16, d >> 8, d, 0, t.steps >> 8, t.steps, d >> 8, d,
                            t.energy10 / 10 >> 8, t.energy10 / 10));
                }
                break;
            case 0x35:
                int tc = Integer.parseInt(Id("temperature"));
                out.add(Frame(0x35, 0x02, tc >> 8, tc));
                break;
            case 0x37:
                if (sub == 1) {
                    weather.put("max", "" + p[2]);
                    weather.put("min", "" + p[3]);
                    weather.put("current", "" + p[5]);
                } else if (sub == 0 && p.length > 3) {
                    content.write(p, 3, p.length - 3);
                    if (p[1] == p[2]) {
                        weather.put("city", new String(content.toByteArray(), StandardCharsets.UTF_8));
                        content.reset();
                        out.add(Text("X0,WEATHER,OK"));
                    }
                }
                break;
            case 0x39:
                byte[] ic = Id("iccid").getBytes(StandardCharsets.US_ASCII);
                byte[] f = new byte[16];
                System.arraycopy(ic, 0, f, 0, Math.min(16, ic.length));
                out.add(Frame(0x39, f));
                break;
            default:
                break;
        }
        return out;
    }

    /** A notification's content frames: flag [subtype] total index chunk. */
    void Content(byte[] p, List<byte[]> out) {
        int flag = p[0] & 0xFF;
        int pre = (Hex.GetByte8BitG((byte) flag)[4] == 1) ? 2 : 1;
        int total = p[pre] & 0xFF, index = p[pre + 1] & 0xFF;
        if (index == 1) content.reset();
        content.write(p, pre + 2, p.length - pre - 2);
        if (index == total) {
            String sub = pre == 2 ? Hex.GetOneValueHexStr(p[1]) : "";
            messages.add(Hex.GetOneValueHexStr((byte) flag) + ":" + sub + ":"
                    + new String(content.toByteArray(), StandardCharsets.UTF_8));
            content.reset();
            out.add(Frame(0x15, 0x01));
        }
    }

    void Text(String s, List<byte[]> out) {
        String cmd = s.substring(s.lastIndexOf(' ') + 1).replace("#", "");
        if (cmd.equals("X0,INFO")) {
            out.add(Text("X0,INFO," + Id("name") + "," + Id("type") + "," + Id("ver") + "," + Id("typecode") + ","
                    + Id("vendor") + "," + Id("hwver") + "," + Id("swver") + "," + Id("reserve") + "," + Id("funcs").replace(',', '|')));
        } else if (cmd.startsWith("X0,GET,")) {
            String[] a = cmd.split(",");
            int day = a.length > 3 && !a[3].isEmpty() ? Integer.parseInt(a[3], 16) : -1;
            if (a[2].equals("TODAY") || a[2].equals("PEDO")) Health("steps", day, out);
            if (a[2].equals("SLEEP")) Health("sleep", day, out);
            if (a[2].equals("HEART")) Health("heart", day, out);
            out.add(Text(a[0] + "," + a[1] + "," + a[2]));
        } else if (cmd.startsWith("X0,PS,")) {
            targetSteps = cmd.substring(6);
            out.add(Text("X0,PS,RET"));
        } else if (cmd.equals("X1,GPS1")) {
            for (int i = 0; i < tracks.size(); i++) {
                Track t = tracks.get(i);
                out.add(Text("X1,GPS1," + tracks.size() + "," + (i + 1) + "," + t.start + "," + t.name + "," + t.start + ","
                        + t.End() + "," + t.points.size() + "p," + t.DistM() + "," + t.energy10));
            }
        } else if (cmd.startsWith("X1,GPS2,")) {
            for (Track t : tracks) {
                if (!cmd.equals("X1,GPS2," + t.start)) continue;
                for (int i = 0; i < t.points.size(); i++) {
                    double[] q = t.points.get(i);
                    out.add(Text("X1,GPS2," + t.start + "," + t.points.size() + "," + (i + 1) + "," + (t.start + (long) q[0]) + ","
                            + Math.round(q[1] * 1e6) + "," + Math.round(q[2] * 1e6) + "," + Math.round(q[3] * 10) + ","
                            + Math.round(q[4] * 10) + "," + Math.round(q[5] * 10)));
                }
            }
        }
    }

    /** The day's records of a kind as frames (day -1: every day); sleep also takes the morning after. */
    void Health(String kind, int day, List<byte[]> out) {
        for (String[] r : Records(kind)) {
            int d = Integer.parseInt(r[1]);
            if (day >= 0 && d != day && !(kind.equals("sleep") && d == day - 1)) continue;
            if (kind.equals("steps")) {
                int st = Integer.parseInt(r[3]), m = Integer.parseInt(r[4]), k = Integer.parseInt(r[5]);
                out.add(Frame(0x03, 0x02, d, Integer.parseInt(r[2]), st >> 8, st, m >> 8, m, k >> 8, k));
                continue;
            }
            String[] t = r[2].split(":");
            int h = Integer.parseInt(t[0]), mi = Integer.parseInt(t[1]);
            if (kind.equals("sleep")) out.add(Frame(0x04, 0x02, d, h, mi, Integer.parseInt(r[3]), Integer.parseInt(r[4]) >> 8, Integer.parseInt(r[4])));
            if (kind.equals("heart")) out.add(Frame(0x05, 0x00, d, h, mi, Integer.parseInt(r[3])));
            if (kind.equals("bp")) out.add(Frame(0x06, 0x00, d, h, mi, Integer.parseInt(r[3]), Integer.parseInt(r[4])));
        }
    }

    static byte[] Text(String body) {
        return ("$LHBT TJD_Dev TJD_APP 0 " + (body.length() + 1) + " " + body + "#").getBytes(StandardCharsets.UTF_8);
    }

    /** AB LL cc values CRC, each value's low byte. */
    public static byte[] Frame(int cc, long... v) {
        byte[] f = new byte[v.length + 4];
        f[0] = (byte) 0xAB;
        f[1] = (byte) f.length;
        f[2] = (byte) cc;
        for (int i = 0; i < v.length; i++) f[3 + i] = (byte) v[i];
        f[f.length - 1] = BtPP_CH.Crc8(f, f.length - 1);
        return f;
    }

    static byte[] Frame(int cc, int sub, byte[] data) {
        byte[] p = new byte[data.length + 1];
        p[0] = (byte) sub;
        System.arraycopy(data, 0, p, 1, data.length);
        return Frame(cc, p);
    }

    static byte[] Frame(int cc, byte[] data) {
        long[] v = new long[data.length];
        for (int i = 0; i < v.length; i++) v[i] = data[i] & 0xFF;
        return Frame(cc, v);
    }

    static byte[] Tail(byte[] p, int from) {
        byte[] t = new byte[Math.max(0, p.length - from)];
        System.arraycopy(p, from, t, 0, t.length);
        return t;
    }

    static int U(byte[] p, int off, int n) {
        int v = 0;
        for (int i = 0; i < n && off + i < p.length; i++) v = (v << 8) | (p[off + i] & 0xFF);
        return v;
    }
}
