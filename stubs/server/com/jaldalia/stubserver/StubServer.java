/*
 * Stands in for the app's server for local runs and tests: a small HTTP server that answers every
 * /api/v1/... path the app posts to, the Qiniu form upload, and GET of uploaded and seed files.
 * State lives in memory, seeded from a JSON data file (stubs/server/seed.json).
 */
package com.jaldalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * The stand-in server. Start it with {@link #start(int, String)}; every reply to an API path is
 * the envelope {State, Message, Data}: State 1 ok, 0 wrong input (with a message), -1 an empty
 * page of a list.
 */
public class StubServer {
    private static final String API = "/api/v1/";
    private static final String[] FORM = {"BusinessName", "BusinessTime", "BusinessDes", "Tel", "Address",
            "Type", "BusinessLogo", "BusinessCover", "Notice", "Latitude", "Longitude"};
    private static final String[] ORDER_STATES = {"待确认", "已接单", "待送达", "配送中", "已完成", "退款被拒",
            "已取消", "申请退款", "已退款"};
    private static final String ACCESS_KEY = "stub-access-key";
    private static final String SECRET_KEY = "stub-secret-key";

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final JsonArray accounts, businesses, members, groups, orders, reserves, seats, media;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> issuedCodes = new HashMap<>();
    private final Map<String, Integer> inviteCodes = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private int nextId = 1000;

    /** Wrong input: answered with State 0 and this message. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private StubServer(int port, String dataFile) throws IOException {
        String today = "\\$\\{today([+-]\\d+)?}";
        Matcher m = Pattern.compile(today).matcher(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8));
        StringBuffer text = new StringBuffer();
        while (m.find()) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
            m.appendReplacement(text, new SimpleDateFormat("MM月dd日", Locale.SIMPLIFIED_CHINESE).format(day.getTime()));
        }
        m.appendTail(text);
        JsonObject seed = JsonParser.parseString(text.toString()).getAsJsonObject();
        accounts = seed.getAsJsonArray("Accounts");
        businesses = seed.getAsJsonArray("Businesses");
        members = seed.getAsJsonArray("Members");
        groups = seed.getAsJsonArray("Groups");
        orders = seed.getAsJsonArray("Orders");
        reserves = seed.getAsJsonArray("Reserves");
        seats = seed.getAsJsonArray("Seats");
        media = seed.getAsJsonArray("Media");
        for (JsonElement order : orders) {
            setOrderState(order.getAsJsonObject(), order.getAsJsonObject().get("State").getAsInt());
        }
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("Files").entrySet()) {
            files.put(file.getKey(), makeFile(file.getKey(), file.getValue().getAsString()));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /**
     * Starts a server on port (0 = any free port) with the state read from dataFile.
     */
    public static StubServer start(int port, String dataFile) throws IOException {
        StubServer server = new StubServer(port, dataFile);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The last SMS code issued for phone, or null if none was.
     */
    public synchronized String lastCode(String phone) {
        return issuedCodes.get(phone);
    }

    /**
     * Arguments: port (default 8808), data file (default stubs/server/seed.json).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8808;
        String dataFile = args.length > 1 ? args[1] : "stubs/server/seed.json";
        StubServer server = start(port, dataFile);
        System.out.println("Stand-in server listening on " + server.getBaseUrl() + " (data: " + dataFile + ")");
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith(API)) {
                    JsonObject reply = api(path.substring(API.length()), body);
                    send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8", (reply == null
                            ? envelope(0, "接口不存在", null) : reply).toString().getBytes(StandardCharsets.UTF_8));
                } else if ("POST".equals(ex.getRequestMethod())) {
                    upload(ex, body);
                } else {
                    String key = path.substring(1);
                    byte[] data = files.containsKey(key) || !key.endsWith("-s")
                            ? files.get(key) : files.get(key.substring(0, key.length() - 2));
                    if (data == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, contentType(key), data);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
    }

    private static String contentType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        return k.endsWith(".png") ? "image/png" : k.endsWith(".mp4") ? "video/mp4"
                : k.matches(".*\\.jpe?g(-s)?") ? "image/jpeg" : "application/octet-stream";
    }

    /**
     * A small one-colour PNG for an image key (value "#rrggbb"), or a few bytes of MP4 header for
     * a .mp4 key.
     */
    private static byte[] makeFile(String key, String colour) throws IOException {
        if (key.endsWith(".mp4")) {
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        }
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- Qiniu form upload

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        byte[] data = form.get("file");
        String error = null;
        int status = 200;
        if (!tokens.contains(token) || deadline(token) < System.currentTimeMillis() / 1000) {
            status = 401;
            error = "invalid token";
        } else if (data == null) {
            status = 400;
            error = "file is empty";
        } else if (form.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(data);
            if (!new String(form.get("crc32"), StandardCharsets.UTF_8).trim().equals(String.valueOf(crc.getValue()))) {
                status = 406;
                error = "crc32 not match";
            }
        }
        JsonObject reply = new JsonObject();
        if (error != null) {
            reply.addProperty("error", error);
        } else {
            // Qiniu's hash for a file of up to 4 MB is the base64url of a 0x16 byte followed by
            // the SHA-1. This stub leaves out that byte, so its hashes, and the keys taken from
            // them, differ from Qiniu's.
            String hash = base64(sha1(data));
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
            // Stores over any file already under this key. Qiniu, given a token whose scope names
            // only the bucket (as takeToken issues), refuses a different file under an existing
            // key with status 614.
            files.put(key, data);
            reply.addProperty("key", key);
            reply.addProperty("hash", hash);
        }
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(random.nextLong()));
        send(ex, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static long deadline(String token) {
        String[] parts = token.split(":");
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        return JsonParser.parseString(policy).getAsJsonObject().get("deadline").getAsLong();
    }

    /**
     * The parts of a multipart/form-data body by field name.
     */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(data, headersEnd + 4, next));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    // ---- API

    private JsonObject api(String name, byte[] body) {
        JsonObject in;
        try {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return envelope(0, "请求格式错误", null);
        }
        try {
            switch (name) {
                case "OsAccount/SendVerificationCode": return sendCode(in);
                case "OsAccount/Register": return register(in);
                case "OsAccount/Login4Pwd": return login4Pwd(in);
                case "OsAccount/Login4Phone": return login4Phone(in);
                case "OsAccount/Login4Auto": return login4Auto(in);
                case "OsAccount/AccountBind": return accountBind(in);
                case "OsAccount/Bind2Business": return bind2Business(in);
                case "OsBusiness/BusinessEdit": return businessEdit(in);
                case "OsBusiness/TakeBaseInfo": return envelope(1, "获取成功", business(num(in, "BusinessId")));
                case "OsBusiness/CreateInviteCode": return createInviteCode(in);
                case "OsBusiness/NoGroupUsersList": return noGroupUsers(in);
                case "OsBusiness/GroupExUsers": return groupExUsers(in);
                case "OsOrder/OrderList": return orderList(in);
                case "OsOrder/OrderProcess": return orderProcess(in);
                case "OsReserve/ReserveList": return reserveList(in);
                case "OsReserve/ReserveConfirm": return reserveConfirm(in);
                case "OsSeat/SeatList": return seatList(in);
                case "OsSeat/SeatProcess": return seatProcess(in);
                case "QiNiu/TakeToken": return takeToken();
                case "Business/TakeMedia": return takeMedia(in);
                default: return null;
            }
        } catch (Fail e) {
            return envelope(0, e.getMessage(), null);
        }
    }

    private static JsonObject envelope(int state, String message, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("State", state);
        out.addProperty("Message", message);
        out.add("Data", data);
        return out;
    }

    /** A required value, given as a JSON string or number. */
    private static String str(JsonObject in, String key) {
        JsonElement value = in.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            throw new Fail("缺少参数" + key);
        }
        return value.getAsString().trim();
    }

    private static String optStr(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? str(in, key) : null;
    }

    private static int num(JsonObject in, String key) {
        try {
            return Integer.parseInt(str(in, key));
        } catch (NumberFormatException e) {
            throw new Fail("参数" + key + "格式不正确");
        }
    }

    private static int id(JsonElement row, String key) {
        JsonElement value = row.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static List<JsonObject> where(JsonArray rows, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : rows) {
            if (test.test(row.getAsJsonObject())) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject byId(JsonArray rows, int id, String what) {
        List<JsonObject> found = where(rows, r -> id(r, "Id") == id);
        if (found.isEmpty()) {
            throw new Fail(what + "不存在");
        }
        return found.get(0);
    }

    private JsonObject account(int id) {
        return byId(accounts, id, "账号");
    }

    private JsonObject business(int id) {
        return byId(businesses, id, "商家");
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /**
     * One page of rows by PageIndex (1-based) and PageSize; all rows when PageIndex is absent.
     */
    private static JsonObject page(JsonObject in, List<JsonObject> rows) {
        int size = in.has("PageSize") ? Math.max(1, num(in, "PageSize")) : Math.max(1, rows.size());
        int from = in.has("PageIndex") ? (Math.max(1, num(in, "PageIndex")) - 1) * size : 0;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            data.add(rows.get(i));
        }
        return data.size() == 0 ? envelope(-1, "暂无数据", data) : envelope(1, "获取成功", data);
    }

    private static boolean sameDay(String label, JsonObject row) {
        return label == null || label.isEmpty() || "全部".equals(label) || text(row, "ReserveTime").startsWith(label);
    }

    // ---- accounts

    private JsonObject sendCode(JsonObject in) {
        String phone = str(in, "Phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        issuedCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return envelope(1, "验证码已发送", null);
    }

    /** Checks and uses up the last code issued for phone. */
    private void useCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) {
            throw new Fail("验证码错误");
        }
        codes.remove(phone);
    }

    private JsonObject register(JsonObject in) {
        String phone = str(in, "Phone");
        String code = str(in, "Code");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        String pwd = str(in, "LoginPwd").toLowerCase(Locale.ROOT);
        if (!where(accounts, a -> phone.equals(text(a, "Phone")) || phone.equals(text(a, "AccountName"))).isEmpty()) {
            throw new Fail("该手机号已注册");
        }
        if (!pwd.matches("[0-9a-f]{32}")) {
            throw new Fail("密码格式不正确");
        }
        useCode(phone, code);
        JsonObject account = new JsonObject();
        account.addProperty("Id", nextId++);
        account.addProperty("AccountName", phone);
        account.addProperty("Phone", phone);
        account.addProperty("RealName", "");
        account.addProperty("HeadPic", "");
        account.addProperty("LoginPwd", pwd);
        account.addProperty("Role", 0);
        account.addProperty("RegisterProgress", 0);
        accounts.add(account);
        return envelope(1, "注册成功", loginData(account));
    }

    private JsonObject login4Pwd(JsonObject in) {
        String name = str(in, "LoginAccount");
        String pwd = str(in, "LoginPwd");
        List<JsonObject> found = where(accounts, a -> name.equals(text(a, "AccountName")) || name.equals(text(a, "Phone")));
        if (found.isEmpty()) {
            throw new Fail("账号不存在");
        }
        if (!pwd.equalsIgnoreCase(text(found.get(0), "LoginPwd"))) {
            throw new Fail("密码错误");
        }
        return envelope(1, "登录成功", loginData(found.get(0)));
    }

    private JsonObject login4Phone(JsonObject in) {
        String phone = str(in, "Phone");
        String code = str(in, "Code");
        List<JsonObject> found = where(accounts, a -> phone.equals(text(a, "Phone")));
        if (!code.equals(codes.get(phone))) {
            throw new Fail("验证码错误");
        }
        if (found.isEmpty()) {
            throw new Fail("该手机号未注册");
        }
        useCode(phone, code);
        return envelope(1, "登录成功", loginData(found.get(0)));
    }

    private JsonObject login4Auto(JsonObject in) {
        String key = in.has("Autokey") ? str(in, "Autokey") : str(in, "AutoKey");
        List<JsonObject> found = where(accounts, a -> !key.isEmpty() && key.equals(text(a, "AutoKey")));
        if (found.isEmpty()) {
            throw new Fail("登录已失效，请重新登录");
        }
        return envelope(1, "登录成功", loginData(found.get(0)));
    }

    /**
     * The login reply: the account, its AutoKey (issued on first use) and its businesses (owned
     * first, then those it is bound to), the first of them as the current one.
     */
    private JsonObject loginData(JsonObject account) {
        if (text(account, "AutoKey").isEmpty()) {
            account.addProperty("AutoKey", UUID.randomUUID().toString().replace("-", ""));
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"Id", "AccountName", "Phone", "RealName", "HeadPic", "Role",
                "RegisterProgress", "AutoKey"}) {
            data.add(key, account.get(key));
        }
        JsonArray list = businessesOf(id(account, "Id"));
        data.addProperty("BusinessId", list.size() > 0 ? id(list.get(0), "BusinessId") : 0);
        data.addProperty("BusinessName", list.size() > 0 ? text(list.get(0).getAsJsonObject(), "BusinessName") : "");
        data.add("BusinessArry", list);
        return data;
    }

    private JsonArray businessesOf(int accountId) {
        List<JsonObject> own = where(businesses, b -> id(b, "OwnerId") == accountId);
        for (JsonObject member : where(members, m -> id(m, "AccountId") == accountId)) {
            own.add(business(id(member, "BusinessId")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : own) {
            JsonObject item = new JsonObject();
            item.add("BusinessId", b.get("Id"));
            item.add("BusinessName", b.get("BusinessName"));
            list.add(item);
        }
        return list;
    }

    private JsonObject bind2Business(JsonObject in) {
        int accountId = id(account(num(in, "AccountId")), "Id");
        Integer businessId = inviteCodes.get(str(in, "InviteCode").toUpperCase(Locale.ROOT));
        if (businessId == null) {
            throw new Fail("邀请码无效");
        }
        for (JsonElement b : businessesOf(accountId)) {
            if (id(b, "BusinessId") == businessId) {
                throw new Fail("已绑定该商家");
            }
        }
        JsonObject member = new JsonObject();
        member.addProperty("AccountId", accountId);
        member.addProperty("BusinessId", businessId);
        member.addProperty("GroupId", 0);
        members.add(member);
        return envelope(1, "绑定成功", businessesOf(accountId));
    }

    // ---- businesses

    /** Copies the form into business; checks every key is there first. */
    private static void storeForm(JsonObject in, JsonObject business) {
        for (String key : FORM) {
            str(in, key);
        }
        if (str(in, "BusinessName").isEmpty()) {
            throw new Fail("请输入商家名称");
        }
        try {
            for (String key : FORM) {
                if ("Type".equals(key)) {
                    business.addProperty(key, Integer.parseInt(str(in, key)));
                } else if (key.startsWith("L")) {
                    business.addProperty(key, Double.parseDouble(str(in, key)));
                } else {
                    business.addProperty(key, str(in, key));
                }
            }
        } catch (NumberFormatException e) {
            throw new Fail("类型或位置格式不正确");
        }
    }

    private JsonObject accountBind(JsonObject in) {
        JsonObject account = account(num(in, "AccountId"));
        if (id(account, "Role") != 0) {
            throw new Fail("该账号不是商家账号");
        }
        if (id(account, "RegisterProgress") > 0) {
            throw new Fail("该账号已绑定商家");
        }
        JsonObject business = new JsonObject();
        storeForm(in, business);
        business.addProperty("Id", nextId++);
        business.add("OwnerId", account.get("Id"));
        businesses.add(business);
        account.addProperty("RegisterProgress", id(account, "RegisterProgress") + 1);
        return envelope(1, "提交成功", null);
    }

    private JsonObject businessEdit(JsonObject in) {
        storeForm(in, business(num(in, "Id")));
        return envelope(1, "修改成功", null);
    }

    private JsonObject createInviteCode(JsonObject in) {
        int businessId = id(business(num(in, "BusinessId")), "Id");
        String code;
        do {
            code = Long.toString(100000000L + (random.nextLong() & Long.MAX_VALUE) % 900000000L, 36).toUpperCase(Locale.ROOT);
        } while (inviteCodes.containsKey(code));
        inviteCodes.put(code, businessId);
        JsonObject data = new JsonObject();
        data.addProperty("InviteCode", code);
        return envelope(1, "获取成功", data);
    }

    private JsonObject noGroupUsers(JsonObject in) {
        int businessId = id(business(num(in, "BusinessId")), "Id");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject m : where(members, m -> id(m, "BusinessId") == businessId && id(m, "GroupId") == 0)) {
            JsonObject account = account(id(m, "AccountId"));
            JsonObject user = new JsonObject();
            for (String key : new String[]{"Id", "RealName", "Phone", "HeadPic"}) {
                user.add(key, account.get(key));
            }
            users.add(user);
        }
        return page(in, users);
    }

    private JsonObject groupExUsers(JsonObject in) {
        JsonObject group = byId(groups, num(in, "GroupId"), "分组");
        List<JsonObject> moved = new ArrayList<>();
        for (String part : str(in, "Users").replaceAll("[\\[\\]\\s\"]", "").split(",")) {
            if (part.isEmpty()) {
                continue;
            }
            List<JsonObject> found = where(members, m -> String.valueOf(id(m, "AccountId")).equals(part)
                    && id(m, "GroupId") == 0);
            if (found.isEmpty()) {
                throw new Fail("员工" + part + "不在未分组名单中");
            }
            moved.addAll(found);
        }
        if (moved.isEmpty()) {
            throw new Fail("请选择员工");
        }
        for (JsonObject m : moved) {
            m.add("GroupId", group.get("Id"));
        }
        return envelope(1, "添加成功", null);
    }

    // ---- orders, reservations, seats, media

    private static void setOrderState(JsonObject order, int state) {
        order.addProperty("State", state);
        order.addProperty("StateDes", ORDER_STATES[state]);
    }

    private JsonObject orderList(JsonObject in) {
        int businessId = id(business(num(in, "BusinessId")), "Id");
        String states;
        switch (str(in, "State")) {
            case "0": states = "0123"; break;
            case "1": states = "7"; break;
            case "2": states = "4568"; break;
            default: throw new Fail("订单状态不正确");
        }
        return page(in, where(orders, o -> id(o, "BusinessId") == businessId
                && states.contains(String.valueOf(id(o, "State")))));
    }

    private JsonObject orderProcess(JsonObject in) {
        int businessId = num(in, "BusinessId");
        JsonObject order = byId(orders, num(in, "Id"), "订单");
        if (id(order, "BusinessId") != businessId) {
            throw new Fail("订单不存在");
        }
        int hander = num(in, "Hander");
        if (hander < 1 || hander > 3) {
            throw new Fail("操作类型不正确");
        }
        if (hander > 1) {
            account(num(in, "AccountId"));
        }
        if (id(order, "State") != (hander == 1 ? 2 : 7)) {
            throw new Fail("订单状态已变化，无法操作");
        }
        if (hander == 1) {
            setOrderState(order, 4);
            return envelope(1, "已确认送达", null);
        }
        if (hander == 2) {
            setOrderState(order, 8);
            return envelope(1, "已同意退款", null);
        }
        String reason = str(in, "RefuseQuery");
        if (reason.isEmpty()) {
            throw new Fail("请填写拒绝理由");
        }
        order.addProperty("RefuseQuery", reason);
        setOrderState(order, 5);
        return envelope(1, "已拒绝退款", null);
    }

    private JsonObject reserveList(JsonObject in) {
        int businessId = id(business(num(in, "BusinessId")), "Id");
        int state = num(in, "State");
        if (state != 2 && state != 3) {
            throw new Fail("预订状态不正确");
        }
        String day = optStr(in, "ReserveTime");
        return page(in, where(reserves, r -> id(r, "BusinessId") == businessId && id(r, "State") == state
                && sameDay(day, r)));
    }

    private JsonObject reserveConfirm(JsonObject in) {
        JsonObject reserve = byId(reserves, num(in, "Id"), "预订");
        if (id(reserve, "BusinessId") != num(in, "BusinessId")) {
            throw new Fail("预订不存在");
        }
        if (id(reserve, "State") != 2) {
            throw new Fail("该预订已确认");
        }
        reserve.addProperty("State", 3);
        return envelope(1, "确认成功", null);
    }

    private JsonObject seatList(JsonObject in) {
        int businessId = id(business(num(in, "BusinessId")), "Id");
        int hander = num(in, "Hander");
        if (hander != 0 && hander != 1) {
            throw new Fail("座位状态不正确");
        }
        String day = optStr(in, "SearchTime");
        return page(in, where(seats, s -> id(s, "BusinessId") == businessId
                && (id(s, "Status") == 1) == (hander == 1) && sameDay(day, s)));
    }

    private JsonObject seatProcess(JsonObject in) {
        JsonObject seat = byId(seats, num(in, "Id"), "座位");
        int status = num(in, "Hander");
        if (status != 0 && status != 1) {
            throw new Fail("操作类型不正确");
        }
        if (id(seat, "Status") != 0 && id(seat, "Status") != 1) {
            throw new Fail("该座位不可预订");
        }
        seat.addProperty("Status", status);
        return envelope(1, "操作成功", null);
    }

    private JsonObject takeMedia(JsonObject in) {
        int businessId = id(business(num(in, "BusinessId")), "Id");
        int type = num(in, "Type");
        if (type != 1 && type != 2) {
            throw new Fail("媒体类型不正确");
        }
        return page(in, where(media, m -> id(m, "BusinessId") == businessId && id(m, "Type") == type));
    }

    /**
     * An upload token as Qiniu's SDK reads it: access key, signature, base64url of the policy.
     */
    private JsonObject takeToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "bucket");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        String sign;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            sign = base64(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String token = ACCESS_KEY + ":" + sign + ":" + encoded;
        tokens.add(token);
        return envelope(1, "获取成功", new JsonPrimitive(token));
    }
}
