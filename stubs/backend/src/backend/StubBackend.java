package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the restaurant's ordering backend, which can't be had: a small working server for
 * the calls of Api/ApiInterface (form-encoded POSTs under admin/ and ordering/, answered with JSON).
 * The restaurant is read from restaurant.json (system property backend.data); sessions, customers,
 * email codes and orders live in memory. Port: system property backend.port, default 8642.
 */
public class StubBackend {

    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Long> tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Set<String> verified = new HashSet<>();
    private static final JsonArray customers = new JsonArray(), orders = new JsonArray();
    private static JsonObject data;
    private static HttpServer server;

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub ordering backend on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM; all its threads are daemons, so it never keeps the JVM alive. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data",
                    "stubs/backend/restaurant.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too.
            server = pool.submit(() -> {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                        Integer.getInteger("backend.port", 8642)), 0);
                s.setExecutor(pool);
                s.createContext("/", StubBackend::exchange);
                s.start();
                return s;
            }).get();
        } catch (Exception e) {
            throw new IllegalStateException("The stub backend could not start", e);
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String reply;
        try (InputStream in = ex.getRequestBody()) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            reply = answer(ex.getRequestURI().getPath().substring(1), form).toString();
        } catch (RuntimeException e) {
            reply = fail("Bad request: " + e.getMessage()).toString();
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized JsonElement answer(String call, Map<String, String> f) {
        if (!s(data, "api_key").equals(f.get("api_key")) || !s(data, "secret_key").equals(f.get("secret_key"))) {
            return fail("Invalid api_key or secret_key");
        }
        long now = System.currentTimeMillis();
        if (call.equals("admin/authenticateSession")) {
            long life = f.getOrDefault("expiry_time", "").matches("\\d{1,9}") ? Long.parseLong(f.get("expiry_time")) : 0;
            if (life <= 0) {
                return fail("expiry_time must be a positive number of seconds");
            }
            String token = hex(24);
            tokens.put(token, now + life * 1000);
            JsonObject r = ok("success");
            r.addProperty("access_token", token);
            return r;
        }
        // The two email calls are the only ones that send no access_token.
        Long expiry = tokens.get(f.getOrDefault("access_token", ""));
        if (!call.contains("Email") && (expiry == null || expiry < now)) {
            return fail("Invalid or expired access_token");
        }
        String customerId = f.getOrDefault("customer_id", "");
        JsonObject customer = find(customers, "sync_id", customerId);
        JsonObject branch = find(data.getAsJsonArray("branches"), "sync_id", f.get("branch_id"));
        if (call.matches("ordering/(getBranchSettings|getBranchMenu|getTaxes|verifyCoupon|placeOnlineOrder)") && branch == null) {
            return fail("Unknown branch");
        }
        if (call.matches("ordering/(updateUserProfile|addUserAddress|updateUserAddress|setUserPushToken|userLogout)")) {
            if (customerId.isEmpty()) {
                return fail("customer_id is required");
            }
            if (customer == null) {
                return ok("no_user_found");
            }
        }
        if (call.matches("ordering/(getAppOrderingSettings|getBranchMenu)") && !customerId.isEmpty() && customer == null) {
            return ok("no_user_found");
        }
        switch (call) {
            case "admin/getRestaurantBranches": {
                JsonArray list = new JsonArray();
                for (JsonElement b : data.getAsJsonArray("branches")) {
                    list.add(pick(b.getAsJsonObject(), "sync_id", "location_name", "latitude", "longitude", "branch_information"));
                }
                return list;
            }
            case "ordering/getAppOrderingSettings": {
                JsonObject r = merge(ok("success"), data.getAsJsonObject("ordering_settings"));
                for (JsonElement t : r.getAsJsonArray("timings")) {
                    strung(t.getAsJsonObject().getAsJsonObject("timings"), "dine_in_settings", "takeway_settings", "delivery_settings", "reservation_settings");
                    strung(t.getAsJsonObject(), "holidays", "timings");
                }
                return r;
            }
            case "ordering/getBranchSettings": {
                JsonObject r = pick(branch, "currency", "location_name", "branch_information", "receipt_settings");
                r.addProperty("status", "1");
                r.addProperty("branch_id", s(branch, "sync_id"));
                return r;
            }
            case "ordering/getBranchMenu": {
                JsonObject r = merge(ok("success"), pick(data.getAsJsonObject("menu"), "sizes", "flavours", "timings", "addons"));
                r.add("menus", menus(branch));
                return r;
            }
            case "ordering/getTaxes": {
                JsonArray taxes = new JsonArray();
                for (JsonElement t : data.getAsJsonArray("taxes")) {
                    if (t.getAsJsonObject().getAsJsonArray("branches").contains(new JsonPrimitive(s(branch, "sync_id")))) {
                        taxes.add(strung(pick(t.getAsJsonObject(), "tax_name", "sync_id", "info"), "info"));
                    }
                }
                return taxes;
            }
            case "ordering/verifyCoupon":
                for (JsonElement e : data.getAsJsonArray("coupons")) {
                    JsonObject c = e.getAsJsonObject();
                    if (s(c, "code").equalsIgnoreCase(f.getOrDefault("couponCode", "").trim())
                            && c.getAsJsonArray("branches").contains(new JsonPrimitive(s(branch, "sync_id")))) {
                        JsonObject r = merge(ok("success"), pick(c, "sync_id", "coupon_name"));
                        r.addProperty("used_by_user", "0");
                        r.addProperty("error", "");
                        r.add("info", merge(merge(new JsonObject(), data.getAsJsonObject("coupon_defaults")), c.getAsJsonObject("info")));
                        return r;
                    }
                }
                return fail("Invalid coupon code");
            case "ordering/loginUser":
                return login(f);
            case "ordering/updateUserProfile": {
                String gender = f.getOrDefault("gender", ""), dob = f.getOrDefault("date_of_birth", ""), phone = f.getOrDefault("phone", "");
                JsonObject errors = new JsonObject();
                errors.addProperty("gender", gender.matches("Male|Female|Other") ? "" : "Please select your gender");
                boolean dobOk;
                try {
                    dobOk = dob.isEmpty() || !LocalDate.parse(dob).isAfter(LocalDate.now());
                } catch (RuntimeException e) {
                    dobOk = false;
                }
                errors.addProperty("date_of_birth", dobOk ? "" : "Please enter a valid date of birth");
                errors.addProperty("phone", phone.matches("\\+?\\d[\\d -]{6,18}") ? "" : "Please enter a valid phone number");
                if (!(s(errors, "gender") + s(errors, "date_of_birth") + s(errors, "phone")).isEmpty()) {
                    JsonObject r = fail("Please correct your profile");
                    r.add("errors", errors);
                    return r;
                }
                customer.addProperty("gender", gender);
                customer.addProperty("dob", dob);
                customer.addProperty("contact_number", phone);
                if (!f.getOrDefault("customer_name", "").trim().isEmpty()) {
                    customer.addProperty("customer_name", f.get("customer_name").trim());
                }
                return ok("Profile updated successfully");
            }
            case "ordering/addUserAddress": {
                JsonObject address = JsonParser.parseString(f.getOrDefault("address", "")).getAsJsonObject();
                if (!(s(address, "latitude") + "," + s(address, "longitude")).matches("-?[\\d.]+,-?[\\d.]+")) {
                    return fail("The address needs a latitude and a longitude");
                }
                customer.getAsJsonArray("addresses").add(address);
                return ok("Address added successfully");
            }
            case "ordering/updateUserAddress":
                customer.add("addresses", JsonParser.parseString(f.getOrDefault("addresses", "")).getAsJsonArray());
                return ok("Addresses updated successfully");
            case "ordering/setUserPushToken":
                customer.addProperty("push_token", f.getOrDefault("push_token", ""));
                return ok("Push token updated");
            case "ordering/userLogout":
                customer.addProperty("logged_in", false);
                customer.addProperty("push_token", "");
                return ok("Logged out successfully");
            case "ordering/customerEmailVerificationProcess": {
                String email = f.getOrDefault("email_address", "").trim().toLowerCase();
                JsonObject errors = new JsonObject();
                if (f.getOrDefault("user_name", "").trim().isEmpty()) {
                    errors.addProperty("user_name", "The user name is required");
                }
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    errors.addProperty("email_address", "Please enter a valid email address");
                }
                JsonObject r = errors.size() > 0 ? fail("Please correct the form") : ok("success");
                if (errors.size() > 0) {
                    r.add("errors", errors);
                } else if (verified.contains(email)) {
                    r.addProperty("message", "This email is already verified");
                } else {
                    String code = String.format("%06d", RANDOM.nextInt(1000000));
                    codes.put(email, code);
                    r.addProperty("message", "A verification code has been sent to " + email);
                    r.addProperty("code", code);
                }
                return r;
            }
            case "ordering/changeCustomerEmailVerifiedStatus": {
                String email = f.getOrDefault("email_address", "").trim().toLowerCase();
                if (codes.remove(email) == null) {
                    return fail("No verification is pending for this email");
                }
                if ("1".equals(f.get("verify"))) {
                    verified.add(email);
                }
                return ok("Email verification status updated");
            }
            case "ordering/placeOnlineOrder":
                return placeOrder(branch, JsonParser.parseString(f.getOrDefault("order_cart", "")).getAsJsonObject(), now);
            case "ordering/getUserOrders": {
                long prep = data.get("order_preparation_minutes").getAsLong() * 60000;
                JsonArray active = new JsonArray(), past = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject o = orders.get(i).getAsJsonObject();
                    if (s(o, "email").equalsIgnoreCase(f.getOrDefault("user_email", ""))) {
                        long ready = o.get("start_ms").getAsLong() + prep;
                        JsonObject r = pick(o, "order_id", "branch", "order_type", "total_sale", "order_start_time", "products", "product_info");
                        r.addProperty("online_order_ready_time", UTC.format(Instant.ofEpochMilli(ready)));
                        r.addProperty("order_complete_time", now >= ready ? UTC.format(Instant.ofEpochMilli(ready)) : "");
                        r.addProperty("online_order_status", now >= ready ? "Completed" : "Preparing");
                        r.addProperty("online_order_rejected_time", "");
                        r.addProperty("online_order_rejection_reason", "");
                        (now >= ready ? past : active).add(r);
                    }
                }
                JsonObject r = ok("success");
                r.add("active_orders", active);
                r.add("past_orders", past);
                return r;
            }
            default:
                return fail("Unknown call " + call);
        }
    }

    /** Finds the customer by email or by login type and profile id, or signs a new one up. */
    private static JsonObject login(Map<String, String> f) {
        JsonObject profile = JsonParser.parseString(f.getOrDefault("Profile", "")).getAsJsonObject();
        String type = f.getOrDefault("loginType", ""), email = s(profile, "email").trim(), profileId = s(profile, "profile_id");
        if (email.isEmpty() && profileId.isEmpty()) {
            return fail("The profile needs an email or a profile_id");
        }
        JsonObject c = null;
        for (JsonElement e : customers) {
            JsonObject o = e.getAsJsonObject();
            if (!email.isEmpty() && email.equalsIgnoreCase(s(o, "email"))
                    || !profileId.isEmpty() && profileId.equals(s(o, "profile_id")) && type.equals(s(o, "login_type"))) {
                c = o;
            }
        }
        if (c == null) {
            c = new JsonObject();
            c.addProperty("customer_id", String.valueOf(1001 + customers.size()));
            c.addProperty("sync_id", "cus-" + hex(6));
            c.addProperty("customer_name", s(profile, "name").isEmpty() ? email : s(profile, "name"));
            c.addProperty("login_type", type);
            c.addProperty("profile_id", profileId);
            c.addProperty("picture_url", s(profile, "picture_url"));
            c.addProperty("email", email);
            c.addProperty("gender", "");
            c.addProperty("dob", "");
            c.addProperty("contact_number", "");
            // Loyalty programs are handed out in turn, from the list in the data file; an e-mail
            // that starts with a program's id and a dot ("r1.ann@...") gets that program.
            JsonArray programs = data.getAsJsonArray("customer_programs");
            JsonElement program = programs.get(customers.size() % programs.size());
            for (JsonElement p : programs) {
                for (Map.Entry<String, JsonElement> e : p.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonObject() && email.toLowerCase().startsWith(s(e.getValue().getAsJsonObject(), "sync_id").toLowerCase() + ".")) {
                        program = p;
                    }
                }
            }
            c.add("program", program);
            c.add("addresses", new JsonArray());
            customers.add(c);
        } else if (s(c, "email").isEmpty()) {
            c.addProperty("email", email);
        }
        c.addProperty("push_token", f.getOrDefault("push_token", ""));
        c.addProperty("logged_in", true);
        JsonObject info = merge(pick(c, "gender", "dob", "email", "contact_number"), c.getAsJsonObject("program"));
        info.addProperty("loyality_program", "Yes");
        if (info.has("discount_programs")) {
            strung(info.getAsJsonObject("discount_programs"), "info");
        }
        if (info.has("reward_programs")) {
            strung(info.getAsJsonObject("reward_programs"), "locations");
        }
        JsonObject r = merge(ok("success"), pick(c, "customer_id", "customer_name", "sync_id"));
        r.addProperty("info", info.toString());
        r.addProperty("addresses", c.get("addresses").toString());
        return r;
    }

    private static JsonObject placeOrder(JsonObject branch, JsonObject cart, long now) {
        JsonObject who = cart.has("customer") ? cart.getAsJsonObject("customer") : new JsonObject();
        JsonObject buyer = find(customers, "sync_id", s(who, "sync_id"));
        if (!s(who, "sync_id").isEmpty() && buyer == null) {
            return ok("no_user_found");
        }
        JsonArray items = cart.has("products") ? cart.getAsJsonArray("products") : new JsonArray();
        if (items.size() == 0) {
            return fail("The cart is empty");
        }
        Set<String> onMenu = new HashSet<>();
        for (Map.Entry<String, JsonElement> menu : menus(branch).entrySet()) {
            for (JsonElement p : menu.getValue().getAsJsonObject().getAsJsonArray("products")) {
                onMenu.add(s(p.getAsJsonObject(), "sync_id"));
            }
        }
        JsonArray names = new JsonArray(), lines = new JsonArray();
        double total = 0;
        for (JsonElement e : items) {
            JsonObject p = e.getAsJsonObject();
            if (!onMenu.contains(s(p, "product_id"))) {
                return fail(s(p, "product_name") + " is not on the menu of " + s(branch, "location_name"));
            }
            String name = (s(p, "product_name") + " " + s(p, "label")).trim();
            names.add(name + " x" + s(p, "quantity"));
            JsonArray addons = new JsonArray();
            for (JsonElement g : p.has("addons") ? p.getAsJsonArray("addons") : new JsonArray()) {
                JsonArray chosen = new JsonArray();
                for (JsonElement choice : g.getAsJsonObject().getAsJsonArray("choices")) {
                    chosen.add(s(choice.getAsJsonObject(), "name"));
                }
                if (chosen.size() > 0) {
                    JsonObject addon = new JsonObject();
                    addon.addProperty("addon-name", s(g.getAsJsonObject(), "addon_name"));
                    addon.add("addon-array", chosen);
                    addons.add(addon);
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("product-id", s(p, "product_id"));
            line.addProperty("product-name", name);
            line.addProperty("product-price", s(p, "totalPrice"));
            line.addProperty("product-quantity", s(p, "quantity"));
            line.addProperty("product-addons-available", addons.size() > 0 ? "YES" : "NO");
            line.add("product-addons", addons);
            line.addProperty("price-unit", "Rs.");
            line.addProperty("product-note", s(p, "product_note"));
            line.addProperty("kitchen", s(p, "kitchen"));
            for (String key : new String[]{"isDeal", "deal-name", "deal-quantity", "deal-price", "deal_sync_id"}) {
                line.addProperty(key, "");
            }
            lines.add(line);
            total += s(p, "totalPrice").isEmpty() ? 0 : Double.parseDouble(s(p, "totalPrice"));
        }
        String paid = cart.has("payments") ? s(cart.getAsJsonObject("payments"), "cash_amount") : "";
        long start;
        try {
            start = LocalDateTime.parse(s(cart, "order_start_time"), UTC).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            start = now;
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(5001 + orders.size()));
        order.addProperty("branch", s(branch, "location_name"));
        order.addProperty("order_type", s(cart, "order_type"));
        order.addProperty("email", buyer != null ? s(buyer, "email") : s(who.has("info") ? who.getAsJsonObject("info") : who, "email"));
        order.addProperty("total_sale", String.format("%.2f", paid.isEmpty() ? total : Double.parseDouble(paid)));
        order.addProperty("order_start_time", UTC.format(Instant.ofEpochMilli(start)));
        order.addProperty("start_ms", start);
        order.addProperty("products", names.toString());
        order.add("product_info", lines);
        orders.add(order);
        JsonObject r = ok("success");
        r.addProperty("success", "Your order has been placed");
        r.addProperty("order_id", s(order, "order_id"));
        return r;
    }

    private static JsonObject menus(JsonObject branch) {
        JsonObject all = data.getAsJsonObject("menu").getAsJsonObject("menus"), mine = new JsonObject();
        for (JsonElement id : branch.getAsJsonArray("menus")) {
            mine.add(id.getAsString(), all.get(id.getAsString()).deepCopy());
        }
        return mine;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                o.add(key, from.get(key).deepCopy());
            }
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue().deepCopy());
        }
        return into;
    }

    /** Sends these nested values as JSON text inside a string, the form the app re-parses them from. */
    private static JsonObject strung(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key)) {
                o.addProperty(key, o.get(key).toString());
            }
        }
        return o;
    }

    private static JsonObject ok(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("text", text);
        return o;
    }

    private static JsonObject fail(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("text", error);
        o.addProperty("error", error);
        return o;
    }

    private static String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            b.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return b.toString();
    }
}
