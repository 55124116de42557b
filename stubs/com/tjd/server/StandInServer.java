/*
 * Stand-in for the app's server (it cannot be had here), on 127.0.0.1 at the port of the setting
 * "app.server" (see com.melroRen.tjdmain.Constants). It serves every call the app makes: SMS
 * codes, login and registration with a code (a plain sign-in service: a code must match the one
 * it issued for that phone), the user's profile and picture, the band data uploaded per user,
 * band and kind, firmware info and files from stubs/firmware (or the folder the property
 * "firmware.dir" names), and the help pages of stubs/helps ("helps.dir"; English for a language it lacks). It keeps what it is sent for as long as it runs.
 * Alone: java -cp target/classes com.tjd.server.StandInServer
 */
package com.tjd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    static class User {
        String id, phone, key, password = "";
        final Map<String, String> profile = new LinkedHashMap<>();
        /** Band address to the id the server gave it. */
        final Map<String, String> devices = new HashMap<>();
        byte[] picture;
    }

    static StandInServer me;

    /** Starts the server once; later calls return the running one. */
    public static synchronized StandInServer Start() throws IOException {
        if (me == null) me = new StandInServer();
        return me;
    }

    public static void main(String[] args) throws IOException {
        Start();
        System.out.println("stand-in server on " + Address());
    }

    static String Address() {
        return System.getProperty("app.server", "http://127.0.0.1:8765");
    }

    final HttpServer mHttp;
    final SecureRandom mRandom = new SecureRandom();
    final Map<String, String> mCodes = new ConcurrentHashMap<>();
    final Map<String, User> mUsers = new ConcurrentHashMap<>();
    /** Uploaded rows: "user|band|kind" to row texts ("{...}") by their day or track id. */
    final Map<String, Map<String, List<String>>> mData = new ConcurrentHashMap<>();
    final File mFirmware = new File(System.getProperty("firmware.dir", "stubs/firmware"));
    final File mHelps = new File(System.getProperty("helps.dir", "stubs/helps"));

    StandInServer() throws IOException {
        URI uri = URI.create(Address());
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        mHttp.createContext("/", this::Handle);
        mHttp.start();
    }

    /** The last code the server sent by SMS to the phone, as the phone's owner reads it. */
    public static String SmsTo(String phone) {
        return me.mCodes.get(phone.replace(" ", ""));
    }

    void Handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/firmware/") || path.startsWith("/helps/")) {
                File dir = path.startsWith("/helps/") ? mHelps : mFirmware;
                File f = new File(dir, path.substring(path.indexOf('/', 1) + 1));
                // a help page in a language the folder lacks is the English one
                if (dir == mHelps && !f.exists() && f.getName().matches("Help_[a-z]+\\.html")) f = new File(dir, "Help_en.html");
                if (!f.isFile() || !f.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    Send(ex, 404, "text/plain", new byte[0]);
                } else {
                    Send(ex, 200, path.endsWith(".html") ? "text/html" : "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            if (path.startsWith("/user/picture/")) {
                User u = mUsers.get(path.substring(14));
                Send(ex, u == null || u.picture == null ? 404 : 200, "image/jpeg", u == null || u.picture == null ? new byte[0] : u.picture);
                return;
            }
            Map<String, String> f = Form(ex.getRequestBody());
            Send(ex, 200, "application/json", Answer(path, f).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            Send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String Answer(String path, Map<String, String> f) {
        String phone = f.containsKey("PhNum") ? f.get("PhNum").replace(" ", "") : "";
        User byPhone = null;
        for (User u : mUsers.values()) if (u.phone.equals(phone)) byPhone = u;
        switch (path) {
            case "/user/loginCode":
            case "/user/registerCode":
                if (!phone.matches("1\\d{10}")) return Err("invalid phone number");
                if (path.equals("/user/registerCode") && byPhone != null) return Err("phone already registered");
                // No SMS goes out here: the code is only kept in mCodes, replacing any earlier one
                // for the phone, and SmsTo reads it from there as the phone's owner would read the
                // message.
                mCodes.put(phone, String.format("%04d", mRandom.nextInt(10000)));
                return Json("st", "ok", "inf", "vfcode", "expires", "60");
            case "/user/loginPhone":
            case "/user/registerPhone":
            case "/user/resetPassword":
                String code = mCodes.get(phone);
                if (code == null || !Md5(phone + code).equalsIgnoreCase(f.get("VFCode"))) return Err("wrong verification code");
                boolean reg = path.equals("/user/registerPhone");
                if (reg && byPhone != null) return Err("phone already registered");
                if (!reg && byPhone == null) return Err("phone not registered");
                mCodes.remove(phone);
                User u = reg ? NewUser(phone) : byPhone;
                if (path.equals("/user/resetPassword")) {
                    u.password = f.get("PWCode");
                    return Json("st", "ok", "inf", "password");
                }
                return Json("st", "ok", "inf", "login", "UserId", u.id, "key", u.key, "UserName", Str(u.profile.get("UserName")));
            case "/user/register":
                if (!phone.matches("1\\d{10}") || byPhone != null) return Err("cannot register");
                NewUser(phone).password = f.get("PWCode");
                return Json("st", "ok", "inf", "register");
            case "/user/login":
                if (byPhone == null || byPhone.password.isEmpty() || !byPhone.password.equalsIgnoreCase(f.get("PWCode"))) {
                    return Err("wrong phone or password");
                }
                return Json("st", "ok", "inf", "login", "UserId", byPhone.id, "key", byPhone.key);
            case "/ota/info":
                return Ota(Str(f.get("type")), Str(f.get("ver")));
            default:
                break;
        }
        User u = mUsers.get(Str(f.get("UserID")));
        if (u == null) {
            for (User x : mUsers.values()) if (x.key.equals(f.get("key"))) u = x;
        }
        if (u == null || !u.key.equals(f.get("key"))) return Err("not logged in");
        switch (path) {
            case "/dev/info":
                String mac = Str(f.get("mac"));
                if (!u.devices.containsKey(mac)) u.devices.put(mac, u.id + "-" + (u.devices.size() + 1));
                return Json("st", "ok", "DevId", u.devices.get(mac));
            case "/user/smsVer":
                String to = Str(f.get("PhNum_new")).replace(" ", "");
                if (!to.matches("1\\d{10}")) return Err("invalid phone number");
                // As with the login and registration codes, no SMS is sent: the code is stored for
                // the new number and also returned in the answer's "vfcode" field.
                mCodes.put(to, String.format("%04d", mRandom.nextInt(10000)));
                return Json("st", "ok", "inf", "vfcode", "vfcode", mCodes.get(to));
            case "/user/info":
                List<String> kv = new ArrayList<>(List.of("st", "ok", "UserId", u.id, "Phone", u.phone));
                for (Map.Entry<String, String> e : u.profile.entrySet()) {
                    kv.add(e.getKey());
                    kv.add(e.getValue());
                }
                kv.add("Picture");
                kv.add(u.picture == null ? "" : "user/picture/" + u.id);
                return Json(kv.toArray(new String[0]));
            case "/user/infoPost":
            case "/user/rename":
                for (Map.Entry<String, String> e : f.entrySet()) {
                    if (!e.getKey().equals("UserID") && !e.getKey().equals("key")) u.profile.put(e.getKey(), e.getValue());
                }
                return Json("st", "ok", "UserName", Str(u.profile.get("UserName")));
            case "/user/picture":
                u.picture = java.util.Base64.getDecoder().decode(Str(f.get("image")));
                return Json("st", "ok", "Picture", "user/picture/" + u.id);
            case "/data/upload":
                Map<String, List<String>> store = mData.computeIfAbsent(u.id + "|" + f.get("DevId") + "|" + f.get("kind"), k -> new ConcurrentHashMap<>());
                int n = 0;
                for (String row : Rows(Str(f.get("data")))) {
                    store.computeIfAbsent(Field(row, f.get("by")), k -> new ArrayList<>()).add(row);
                    n++;
                }
                return Json("st", "ok", "count", "" + n);
            case "/data/download":
                Map<String, List<String>> s = mData.get(u.id + "|" + f.get("DevId") + "|" + f.get("kind"));
                List<String> rows = s == null ? null : s.get(f.get("at"));
                return "{\"st\":\"ok\",\"data\":[" + (rows == null ? "" : String.join(",", rows)) + "]}";
            default:
                return Err("unknown call " + path);
        }
    }

    User NewUser(String phone) {
        User u = new User();
        u.id = "" + (10000 + mUsers.size() + 1);
        u.phone = phone;
        u.key = Long.toHexString(mRandom.nextLong());
        mUsers.put(u.id, u);
        return u;
    }

    /**
     * Firmware from the folder's index.txt, lines "type version folder note.txt file.bin": a newer
     * version for the band's type gives flag "OtaNotNull" and the files' paths.
     */
    String Ota(String type, String ver) {
        try {
            for (String line : Files.readAllLines(new File(mFirmware, "index.txt").toPath())) {
                String[] p = line.trim().split("\\s+");
                if (p.length < 5 || line.startsWith("#") || !p[0].equals(type)) continue;
                if (Compare(p[1], ver) > 0) {
                    return Json("st", "ok", "flag", "OtaNotNull", "version", p[1], "build", p[2],
                            "txt", "firmware/" + p[3], "bin", "firmware/" + p[4]);
                }
            }
        } catch (IOException e) {
            return Err("no firmware");
        }
        return Json("st", "ok", "flag", "Latest", "version", ver);
    }

    /** Compares dotted versions ("V2.3" with "V2.10"). */
    static int Compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** The objects of a JSON array text, as texts. */
    static List<String> Rows(String array) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = -1;
        boolean str = false;
        for (int i = 0; i < array.length(); i++) {
            char c = array.charAt(i);
            if (str) {
                if (c == '\\') i++;
                else if (c == '"') str = false;
            } else if (c == '"') {
                str = true;
            } else if (c == '{' && depth++ == 0) {
                start = i;
            } else if (c == '}' && --depth == 0) {
                out.add(array.substring(start, i + 1));
            }
        }
        return out;
    }

    /** The text of a field of a row, up to its first 10 characters for a time ("yyyy-MM-dd"). */
    static String Field(String row, String name) {
        int i = row.indexOf("\"" + name + "\"");
        if (i < 0) return "";
        int a = row.indexOf('"', row.indexOf(':', i) + 1), b = row.indexOf('"', a + 1);
        String v = row.substring(a + 1, b);
        return v.length() > 10 && v.charAt(4) == '-' ? v.substring(0, 10) : v;
    }

    static Map<String, String> Form(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        Map<String, String> f = new HashMap<>();
        for (String kv : b.toString("UTF-8").split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            f.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return f;
    }

    static String Json(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append('"').append(Esc(kv[i])).append("\":\"").append(Esc(kv[i + 1])).append('"');
        }
        return sb.append('}').toString();
    }

    static String Err(String inf) {
        return Json("st", "err", "inf", inf);
    }

    static String Esc(String s) {
        return Str(s).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }

    static String Str(String s) {
        return s == null ? "" : s;
    }

    static String Md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void Send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            if (body.length > 0) o.write(body);
        }
    }
}
