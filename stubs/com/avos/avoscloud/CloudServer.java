// Part of the LeanCloud replacement in stubs/ (com.avos.avoscloud): the server itself, run in the
// app's own process. It keeps the classes' rows, the users' passwords and sign-in identities, the
// query cache and the stored files, applies saves and queries by the server's rules, and runs the
// cloud functions the app calls. Stored files are served over HTTP on this machine's loopback
// address, as the real server serves them. AVOSCloud.initialize starts it empty; whoever saves
// fills it.
package com.avos.avoscloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

final class CloudServer {

    static final String USER_CLASS = "_User";

    private static Context context;
    private static final Map<String, LinkedHashMap<String, Row>> TABLES = new HashMap<>();
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static final Map<String, List<Snapshot>> CACHE = new HashMap<>();
    private static long lastStamp;

    private CloudServer() {
    }

    /** A reference to a row, as the server stores an object put into another. */
    static final class Pointer {
        final String className;
        final String objectId;

        Pointer(String className, String objectId) {
            this.className = className;
            this.objectId = objectId;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Pointer && ((Pointer) o).className.equals(className)
                    && Objects.equals(((Pointer) o).objectId, objectId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(className, objectId);
        }

        @Override
        public String toString() {
            return "Pointer(" + className + "," + objectId + ")";
        }
    }

    private static final class Row {
        String objectId;
        Date createdAt;
        Date updatedAt;
        final Map<String, Object> fields = new HashMap<>();
    }

    /** A row as the server answers it; an included pointer is a Snapshot of its own. */
    static final class Snapshot {
        String className;
        String objectId;
        Date createdAt;
        Date updatedAt;
        Map<String, Object> fields;
    }

    static synchronized void reset(Context appContext) {
        context = appContext;
        TABLES.clear();
        PASSWORDS.clear();
        CACHE.clear();
    }

    /** Answers on the main thread, as the SDK does. */
    static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** No connected network: the call fails as the SDK's does, with code 100. */
    private static void checkNetwork() throws AVException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new AVException(AVException.CONNECTION_FAILED, "Connection failed");
        }
    }

    private static LinkedHashMap<String, Row> table(String className) {
        LinkedHashMap<String, Row> table = TABLES.get(className);
        if (table == null) {
            table = new LinkedHashMap<>();
            TABLES.put(className, table);
        }
        return table;
    }

    private static Row row(String className, String objectId) throws AVException {
        Row row = objectId == null ? null : table(className).get(objectId);
        if (row == null) {
            throw new AVException(AVException.OBJECT_NOT_FOUND, "Object not found: " + className + " " + objectId);
        }
        return row;
    }

    private static Row newRow(String className) {
        Row row = new Row();
        row.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        row.createdAt = stamp();
        row.updatedAt = row.createdAt;
        table(className).put(row.objectId, row);
        return row;
    }

    /** The server's clock: each stamp is later than the one before, so saves keep their order. */
    private static Date stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return new Date(lastStamp);
    }

    // ---- values ----

    /** A client value as the server keeps it: objects become pointers, saved first if new. */
    static Object toServer(Object value) throws AVException {
        if (value instanceof AVObject) {
            AVObject object = (AVObject) value;
            if (object.getObjectId() == null) {
                save(object);
            }
            return new Pointer(object.getClassName(), object.getObjectId());
        } else if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toServer(item));
            }
            return list;
        } else if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toServer(entry.getValue()));
            }
            return map;
        } else if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    private static Object copy(Object value) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        } else if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return map;
        } else if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /** Equality as the server sees it: numbers by value, objects by pointer. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return Objects.equals(a, b);
    }

    /** Orders numbers, dates and strings; anything missing comes first. */
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Number add(Number a, Number b) {
        boolean integral = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
        if (!integral) {
            return a.doubleValue() + b.doubleValue();
        }
        long sum = a.longValue() + b.longValue();
        if (a instanceof Long || b instanceof Long || sum != (int) sum) {
            return sum;
        }
        return (int) sum;
    }

    private static Object valueOf(Row row, String key) {
        switch (key) {
            case "objectId":
                return row.objectId;
            case "createdAt":
                return row.createdAt;
            case "updatedAt":
                return row.updatedAt;
            default:
                return row.fields.get(key);
        }
    }

    private static Snapshot snapshot(String className, Row row) {
        Snapshot snapshot = new Snapshot();
        snapshot.className = className;
        snapshot.objectId = row.objectId;
        snapshot.createdAt = row.createdAt;
        snapshot.updatedAt = row.updatedAt;
        snapshot.fields = (Map<String, Object>) copy(row.fields);
        return snapshot;
    }

    // ---- objects ----

    /** Applies the object's unsaved changes to its row (a new row for a new object). */
    static synchronized Snapshot save(AVObject object) throws AVException {
        checkNetwork();
        String className = object.getClassName();
        // Only a user's own saved row may be changed, judged against AVUser.current; the stub
        // checks no ACL on any other class or on reads, while the real server checks each object's
        // ACL.
        if (USER_CLASS.equals(className)) {
            AVUser current = AVUser.current;
            if (object.getObjectId() == null || current == null || !object.getObjectId().equals(current.getObjectId())) {
                throw new AVException(AVException.SESSION_MISSING, "User cannot be altered without sessionToken");
            }
        }
        List<Object[]> operations = new ArrayList<>();
        for (Object[] operation : object.operations) {
            operations.add(new Object[]{operation[0], operation[1], toServer(operation[2])});
        }
        Row row = object.getObjectId() == null ? newRow(className) : row(className, object.getObjectId());
        if (USER_CLASS.equals(className)) {
            for (Object[] operation : operations) {
                if ("username".equals(operation[0]) && (operation[2] == null || "".equals(operation[2]))) {
                    throw new AVException(AVException.USERNAME_MISSING, "Username is missing or empty");
                }
                if ("username".equals(operation[0]) && userByName(String.valueOf(operation[2])) != null
                        && userByName(String.valueOf(operation[2])) != row) {
                    throw new AVException(AVException.USERNAME_TAKEN, "Username has already been taken.");
                }
            }
        }
        for (Object[] operation : operations) {
            apply(row, (String) operation[0], (String) operation[1], operation[2]);
        }
        row.updatedAt = stamp();
        return snapshot(className, row);
    }

    private static void apply(Row row, String key, String kind, Object value) {
        Object old = row.fields.get(key);
        switch (kind) {
            case AVObject.SET:
                row.fields.put(key, value);
                break;
            case AVObject.INCREMENT:
                row.fields.put(key, add(old instanceof Number ? (Number) old : 0, (Number) value));
                break;
            case AVObject.ADD_UNIQUE: {
                List<Object> list = old instanceof List ? (List<Object>) old : new ArrayList<>();
                for (Object item : (List<?>) value) {
                    if (!contains(list, item)) {
                        list.add(item);
                    }
                }
                row.fields.put(key, list);
                break;
            }
            case AVObject.REMOVE: {
                List<Object> list = old instanceof List ? (List<Object>) old : new ArrayList<>();
                for (Object item : (List<?>) value) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (same(list.get(i), item)) {
                            list.remove(i);
                        }
                    }
                }
                row.fields.put(key, list);
                break;
            }
            // Only set, increment, addUnique and remove are applied, and any other kind throws
            // IllegalArgumentException here; the real server also accepts operations such as
            // delete and add.
            default:
                throw new IllegalArgumentException(kind);
        }
    }

    private static boolean contains(List<?> list, Object value) {
        for (Object item : list) {
            if (same(item, value)) {
                return true;
            }
        }
        return false;
    }

    static synchronized Snapshot fetch(String className, String objectId) throws AVException {
        checkNetwork();
        return snapshot(className, row(className, objectId));
    }

    // ---- queries ----

    static synchronized List<Snapshot> find(AVQuery<?> query) throws AVException {
        String key = query.describe();
        if (query.cachePolicy == AVQuery.CachePolicy.CACHE_ELSE_NETWORK && CACHE.containsKey(key)) {
            return CACHE.get(key);
        }
        checkNetwork();
        List<Row> rows = new ArrayList<>();
        for (Row row : table(query.className).values()) {
            if (matches(query, row)) {
                rows.add(row);
            }
        }
        if (query.orderKey != null) {
            final String orderKey = query.orderKey;
            final int sign = query.descending ? -1 : 1;
            rows.sort((a, b) -> sign * compare(valueOf(a, orderKey), valueOf(b, orderKey)));
        }
        List<Snapshot> result = new ArrayList<>();
        for (int i = query.skip; i < rows.size() && result.size() < Math.min(query.limit, 1000); i++) {
            Snapshot snapshot = snapshot(query.className, rows.get(i));
            // Only a top-level key holding a stored pointer is expanded, one level deep; a dotted
            // include path such as a.b, which the real SDK accepts, is looked up here as a plain
            // key and so is left unexpanded.
            for (String include : query.includes) {
                Object value = snapshot.fields.get(include);
                if (value instanceof Pointer && table(((Pointer) value).className).containsKey(((Pointer) value).objectId)) {
                    Pointer pointer = (Pointer) value;
                    snapshot.fields.put(include, snapshot(pointer.className, table(pointer.className).get(pointer.objectId)));
                }
            }
            result.add(snapshot);
        }
        CACHE.put(key, result);
        return result;
    }

    private static boolean matches(AVQuery<?> query, Row row) {
        for (Object[] condition : query.conditions) {
            Object value = valueOf(row, (String) condition[0]);
            Object wanted = condition[2];
            boolean equal = value instanceof List ? contains((List<?>) value, wanted) : value != null && same(value, wanted);
            switch ((String) condition[1]) {
                case AVQuery.EQUAL:
                    if (!equal) {
                        return false;
                    }
                    break;
                case AVQuery.NOT_EQUAL:
                    if (equal) {
                        return false;
                    }
                    break;
                case AVQuery.CONTAINED_IN:
                    if (value == null || !contains((List<?>) wanted, value)) {
                        return false;
                    }
                    break;
                case AVQuery.LESS_OR_EQUAL:
                    if (value == null || compare(value, wanted) > 0) {
                        return false;
                    }
                    break;
                // Only the four operators above are known; any other, such as a greater-than
                // condition the real server answers, throws IllegalArgumentException here instead
                // of filtering.
                default:
                    throw new IllegalArgumentException((String) condition[1]);
            }
        }
        if (query.ors.isEmpty()) {
            return true;
        }
        for (AVQuery<?> or : query.ors) {
            if (matches(or, row)) {
                return true;
            }
        }
        return false;
    }

    // ---- users ----

    private static Row userByName(String username) {
        for (Row row : table(USER_CLASS).values()) {
            if (username != null && username.equals(row.fields.get("username"))) {
                return row;
            }
        }
        return null;
    }

    static synchronized Snapshot signUp(AVUser user, String password) throws AVException {
        checkNetwork();
        String username = user.getUsername();
        if (username == null || username.isEmpty()) {
            throw new AVException(AVException.USERNAME_MISSING, "Username is missing or empty");
        }
        if (password == null || password.isEmpty()) {
            throw new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty");
        }
        if (user.getObjectId() != null || userByName(username) != null) {
            throw new AVException(AVException.USERNAME_TAKEN, "Username has already been taken.");
        }
        List<Object[]> operations = new ArrayList<>();
        for (Object[] operation : user.operations) {
            operations.add(new Object[]{operation[0], operation[1], toServer(operation[2])});
        }
        Row row = newRow(USER_CLASS);
        for (Object[] operation : operations) {
            apply(row, (String) operation[0], (String) operation[1], operation[2]);
        }
        PASSWORDS.put(row.objectId, password);
        return snapshot(USER_CLASS, row);
    }

    static synchronized Snapshot logIn(String username, String password) throws AVException {
        checkNetwork();
        Row row = userByName(username);
        if (row == null) {
            throw new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user");
        }
        if (!PASSWORDS.get(row.objectId).equals(password)) {
            throw new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
        }
        return snapshot(USER_CLASS, row);
    }

    /** Finds the user of that platform's id, or makes one with a new username. */
    static synchronized Snapshot logInWithAuthData(String platform, String uid, String token, String expiresAt)
            throws AVException {
        checkNetwork();
        for (Row row : table(USER_CLASS).values()) {
            Object authData = row.fields.get("authData");
            if (authData instanceof Map && ((Map<?, ?>) authData).get(platform) instanceof Map
                    && uid.equals(((Map<?, ?>) ((Map<?, ?>) authData).get(platform)).get("uid"))) {
                return snapshot(USER_CLASS, row);
            }
        }
        Row row = newRow(USER_CLASS);
        row.fields.put("username", UUID.randomUUID().toString().replace("-", "").substring(0, 25));
        Map<String, Object> identity = new HashMap<>();
        identity.put("uid", uid);
        identity.put("access_token", token);
        identity.put("expires_at", expiresAt);
        Map<String, Object> authData = new HashMap<>();
        authData.put(platform, identity);
        row.fields.put("authData", authData);
        return snapshot(USER_CLASS, row);
    }

    static synchronized void updatePassword(AVUser user, String oldPassword, String newPassword) throws AVException {
        checkNetwork();
        AVUser current = AVUser.current;
        if (user.getObjectId() == null || current == null || !user.getObjectId().equals(current.getObjectId())) {
            throw new AVException(AVException.SESSION_MISSING, "User cannot be altered without sessionToken");
        }
        if (!Objects.equals(PASSWORDS.get(user.getObjectId()), oldPassword)) {
            throw new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            throw new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty");
        }
        PASSWORDS.put(user.getObjectId(), newPassword);
    }

    // ---- cloud functions ----

    static synchronized Object call(String name, Map<String, Object> params) throws AVException {
        checkNetwork();
        switch (name) {
            case "updateReadCount":
                for (Object id : (List<?>) params.get("albums")) {
                    Row album = table("Album").get(String.valueOf(id));
                    if (album != null) {
                        apply(album, "readCount", AVObject.INCREMENT, 1);
                    }
                }
                return null;
            case "buyAlbum": {
                Row user = currentUserRow();
                Row album = row("Album", (String) params.get("album"));
                Object buyers = album.fields.get("buyers");
                if (buyers instanceof List && contains((List<?>) buyers, user.objectId)) {
                    return null;
                }
                pay(user, album.fields.get("price"));
                List<Object> buyer = new ArrayList<>();
                buyer.add(user.objectId);
                apply(album, "buyers", AVObject.ADD_UNIQUE, buyer);
                return null;
            }
            case "buyFlower": {
                Row user = currentUserRow();
                Row ware = row("Ware", (String) params.get("ware"));
                Row live = row("Live", (String) params.get("live"));
                pay(user, ware.fields.get("gold"));
                Map<String, Object> flowers = live.fields.get("flowers") instanceof Map
                        ? (Map<String, Object>) live.fields.get("flowers") : new HashMap<>();
                Object given = flowers.get(user.objectId);
                Object bought = ware.fields.get("flower");
                flowers.put(user.objectId, add(given instanceof Number ? (Number) given : 0,
                        bought instanceof Number ? (Number) bought : 0));
                live.fields.put("flowers", flowers);
                return null;
            }
            case "prePay": {
                Row user = currentUserRow();
                String wareId = (String) params.get("ware");
                Row ware = row("Ware", wareId);
                Row order = newRow("Order");
                for (String key : new String[]{"type", "subtype", "name", "money", "gold", "flower"}) {
                    if (ware.fields.containsKey(key)) {
                        order.fields.put(key, copy(ware.fields.get(key)));
                    }
                }
                order.fields.put("user", new Pointer(USER_CLASS, user.objectId));
                order.fields.put("ware", new Pointer("Ware", wareId));
                order.fields.put("status", "prepay");
                Map<String, Object> answer = new HashMap<>();
                Object waresid = ware.fields.get("waresid");
                Object money = ware.fields.get("money");
                answer.put("waresid", waresid instanceof Number ? ((Number) waresid).intValue() : 0);
                answer.put("waresname", ware.fields.get("name"));
                answer.put("price", money instanceof Number ? ((Number) money).intValue() : 0);
                answer.put("cporderid", order.objectId);
                answer.put("cpprivateinfo", wareId);
                answer.put("appuserid", user.objectId);
                answer.put("notifyurl", "");
                answer.put("privateKey", "");
                return answer;
            }
            default:
                // Only the three functions coded above exist here; any other name fails with
                // SCRIPT_ERROR, while the real server runs whatever functions have been deployed
                // to it.
                throw new AVException(AVException.SCRIPT_ERROR, "Cloud function not found: " + name);
        }
    }

    private static Row currentUserRow() throws AVException {
        AVUser current = AVUser.current;
        if (current == null) {
            throw new AVException(AVException.SESSION_MISSING, "请先登录");
        }
        return row(USER_CLASS, current.getObjectId());
    }

    /** Takes the price in gold from the user, or refuses when the user has too little. */
    private static void pay(Row user, Object price) throws AVException {
        Object gold = user.fields.get("gold");
        int balance = gold instanceof Number ? ((Number) gold).intValue() : 0;
        int cost = price instanceof Number ? ((Number) price).intValue() : 0;
        if (balance < cost) {
            throw new AVException(AVException.OTHER_CAUSE, "金币不足");
        }
        apply(user, "gold", AVObject.INCREMENT, -cost);
    }

    // ---- files ----

    /** Stores a copy of the file and answers the address it can be read at. */
    static synchronized String saveFile(String name, File file) throws AVException {
        checkNetwork();
        Row row = newRow("_File");
        File dir = new File(context.getFilesDir(), "avfiles");
        File stored = new File(dir, row.objectId + "-" + name);
        try {
            Files.createDirectories(dir.toPath());
            Files.copy(file.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            table("_File").remove(row.objectId);
            throw new AVException(AVException.OTHER_CAUSE, e.getMessage());
        }
        String url = fileServer() + "/" + stored.getName();
        row.fields.put("name", name);
        row.fields.put("url", url);
        return url;
    }

    private static String fileServerAddress;

    /** The address of the file server, started on first use: GET /name answers that stored file. */
    private static String fileServer() throws AVException {
        if (fileServerAddress == null) {
            try {
                final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                Thread thread = new Thread(() -> {
                    while (true) {
                        try (Socket client = socket.accept()) {
                            serveFile(client);
                        } catch (IOException e) {
                            // the next request is served all the same
                        }
                    }
                }, "CloudServer files");
                thread.setDaemon(true);
                thread.start();
                fileServerAddress = "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
            } catch (IOException e) {
                throw new AVException(AVException.OTHER_CAUSE, e.getMessage());
            }
        }
        return fileServerAddress;
    }

    private static void serveFile(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String[] request = String.valueOf(in.readLine()).split(" ");
        while (!String.valueOf(in.readLine()).isEmpty()) {
            // headers are not needed
        }
        File file;
        synchronized (CloudServer.class) {
            String name = request.length > 1 ? new File(request[1].split("\\?")[0]).getName() : "";
            file = new File(new File(context.getFilesDir(), "avfiles"), name);
        }
        OutputStream out = client.getOutputStream();
        if (!file.isFile()) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
        }
        out.flush();
    }
}
