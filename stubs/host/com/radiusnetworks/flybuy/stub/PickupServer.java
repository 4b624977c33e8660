// Stand-in for the two servers the app talks to, run on localhost by tests and the app's start:
// the pick-up server behind com.radiusnetworks.flybuy.api.network.ApiService (/m/v1/...:
// app, customer, orders, events, sites, notify; every request needs the expected App-Token header,
// the customer is known by "Authorization: Bearer <api token>"), and the app's own back end behind
// app.checkout.RedemptionApi (GET /mobile/redemption-code/{orderId} with "Authorization: Bearer
// <token>"), which hands out the redemption code of an order the web shop placed. State is in memory.
package com.radiusnetworks.flybuy.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PickupServer {
    public static final class Customer {
        public int id;
        public String name, email, phone, carType, carColor, licensePlate, apiToken;
        transient String password;
    }

    public static final class Site {
        public int id;
        public String name, phone, fullAddress, latitude, longitude, partnerIdentifier;
        public String operationalStatus = "live";
    }

    public static final class Order {
        public int id;
        public String state = "created", customerState, redemptionCode, partnerIdentifier, pickupType;
        public String spotIdentifier, customerId, customerName, customerPhone, customerCarType;
        public String customerCarColor, customerLicensePlate;
        public Site site;
    }

    public static final class Campaign {
        public int id;
        public String name, title, body;
        public List<Integer> siteIds = new ArrayList<>();
    }

    /** A request body the server acted on: type is "order_event" or "campaign_event". */
    public static final class Event {
        public final String type;
        public final JsonObject data;

        Event(String type, JsonObject data) {
            this.type = type;
            this.data = data;
        }
    }

    /** A received request: method, path and headers, as the server saw it. */
    public static final class Received {
        public final String method, path;
        public final Headers headers;

        Received(String method, String path, Headers headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }
    }

    private static final class ShopOrder {
        final String token, redemptionCode;

        ShopOrder(String token, String redemptionCode) {
            this.token = token;
            this.redemptionCode = redemptionCode;
        }
    }

    private static final Gson GSON = new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final String appToken;
    private final List<Customer> customers = new ArrayList<>();
    private final List<Site> sites = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Campaign> campaigns = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final List<Received> received = new ArrayList<>();
    private final Map<String, ShopOrder> shopOrders = new HashMap<>();
    private final Map<String, String> appInstances = new HashMap<>();
    private final Map<String, Customer> resetTokens = new HashMap<>();
    private int nextId = 1;
    private HttpServer server;

    /** SDK settings GET /m/v1/app returns. */
    public int minimumEtaCacheInterval = 120;
    public double cacheFilterEtaSecondsMultiplier = 0.5;
    /** When set, every pick-up request is refused with 426 and this URL in App-Upgrade-URL. */
    public volatile String upgradeUrl;

    public PickupServer(String appToken) {
        this.appToken = appToken;
    }

    /** Starts on localhost; port 0 takes any free port. */
    public PickupServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** Base URL of both servers, "http://localhost:PORT/". */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Site addSite(String name, double latitude, double longitude, String partnerIdentifier) {
        Site site = new Site();
        site.id = nextId++;
        site.name = name;
        site.latitude = String.valueOf(latitude);
        site.longitude = String.valueOf(longitude);
        site.partnerIdentifier = partnerIdentifier;
        sites.add(site);
        return site;
    }

    public synchronized Campaign addCampaign(String name, String title, String body, Site... campaignSites) {
        Campaign campaign = new Campaign();
        campaign.id = nextId++;
        campaign.name = name;
        campaign.title = title;
        campaign.body = body;
        for (Site site : campaignSites) {
            campaign.siteIds.add(site.id);
        }
        campaigns.add(campaign);
        return campaign;
    }

    /**
     * The web shop places an order: the pick-up server gets an unclaimed order with these customer
     * details, and the back end hands its redemption code to callers with the shop's token.
     */
    public synchronized Order placeOrder(String orderId, String token, String redemptionCode, String customerName,
                                         String customerPhone, String carType, String carColor,
                                         String licensePlate, Site site) {
        Order order = new Order();
        order.id = nextId++;
        order.redemptionCode = redemptionCode;
        order.partnerIdentifier = orderId;
        order.customerName = customerName;
        order.customerPhone = customerPhone;
        order.customerCarType = carType;
        order.customerCarColor = carColor;
        order.customerLicensePlate = licensePlate;
        order.site = site;
        orders.add(order);
        shopOrders.put(orderId, new ShopOrder(token, redemptionCode));
        return order;
    }

    public synchronized Order order(String redemptionCode) {
        for (Order order : orders) {
            if (order.redemptionCode.equals(redemptionCode)) {
                return order;
            }
        }
        return null;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Customer> customers() {
        return new ArrayList<>(customers);
    }

    public synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /** Token the server made for a password reset of this email (it would go out by mail). */
    public synchronized String resetToken(String email) {
        for (Map.Entry<String, Customer> entry : resetTokens.entrySet()) {
            if (email.equals(entry.getValue().email)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            received.add(new Received(method, path, ex.getRequestHeaders()));
            Matcher m = Pattern.compile("/mobile/redemption-code/([^/]+)").matcher(path);
            if (method.equals("GET") && m.matches()) {
                redemptionCode(ex, URLDecoder.decode(m.group(1), "UTF-8"));
            } else if (!path.startsWith("/m/v1/")) {
                send(ex, 404, "text/plain", "No route " + path);
            } else if (!appToken.equals(ex.getRequestHeaders().getFirst("App-Token"))) {
                error(ex, 401, "app_token", "is invalid");
            } else if (upgradeUrl != null) {
                ex.getResponseHeaders().add("App-Upgrade-URL", upgradeUrl);
                error(ex, 426, "app", "must be upgraded");
            } else {
                if (ex.getRequestHeaders().getFirst("Authorization") == null
                    && ex.getRequestHeaders().getFirst("Guest-Token") == null) {
                    ex.getResponseHeaders().add("Guest-Token", UUID.randomUUID().toString());
                }
                pickup(ex, method, path.substring("/m/v1/".length()));
            }
        } catch (RuntimeException e) {
            error(ex, 500, "server", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void redemptionCode(HttpExchange ex, String orderId) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        ShopOrder shopOrder = shopOrders.get(orderId);
        if (auth == null || !auth.startsWith("Bearer ")) {
            send(ex, 401, "text/plain", "Unauthorized");
        } else if (shopOrder == null) {
            send(ex, 404, "text/plain", "No order " + orderId);
        } else if (!shopOrder.token.equals(auth.substring("Bearer ".length()))) {
            send(ex, 403, "text/plain", "Forbidden");
        } else {
            send(ex, 200, "text/plain", shopOrder.redemptionCode);
        }
    }

    private void pickup(HttpExchange ex, String method, String route) throws IOException {
        Map<String, String> query = query(ex);
        JsonObject body = method.equals("GET") ? new JsonObject()
            : JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject data = body.has("data") ? body.getAsJsonObject("data") : body;
        Customer customer = customer(ex.getRequestHeaders().getFirst("Authorization"));
        Matcher orderRoute = Pattern.compile("orders/([^/]+)(/edit)?").matcher(route);
        String key = method + " " + (orderRoute.matches() ? "orders/{code}" + (orderRoute.group(2) == null ? "" : "/edit") : route);
        Order order = orderRoute.matches() ? order(URLDecoder.decode(orderRoute.group(1), "UTF-8")) : null;
        switch (key) {
            case "GET app": {
                Map<String, Object> eta = new LinkedHashMap<>();
                eta.put("minimum_eta_cache_interval", minimumEtaCacheInterval);
                eta.put("cache_filter_eta_seconds_multiplier", cacheFilterEtaSecondsMultiplier);
                Map<String, Object> app = new LinkedHashMap<>();
                app.put("id", 1);
                app.put("name", "Pick-up app");
                app.put("sdk_config", Collections.singletonMap("eta_config", eta));
                json(ex, 200, app);
                return;
            }
            case "PATCH app/instance": {
                String instance = ex.getRequestHeaders().getFirst("App-Instance-ID");
                if (instance == null) {
                    error(ex, 422, "app_instance", "is missing");
                    return;
                }
                appInstances.put(instance, str(data, "push_token"));
                send(ex, 204, null, null);
                return;
            }
            case "POST customer": {
                if (!data.has("terms_of_service") || !data.get("terms_of_service").getAsBoolean()) {
                    error(ex, 422, "terms_of_service", "must be accepted");
                    return;
                }
                Customer created = new Customer();
                created.id = nextId++;
                created.apiToken = UUID.randomUUID().toString();
                customers.add(created);
                details(created, data);
                json(ex, 201, created);
                return;
            }
            case "POST customer/sign_in":
                for (Customer c : customers) {
                    if (str(data, "email").equals(c.email) && str(data, "password").equals(c.password)) {
                        json(ex, 200, c);
                        return;
                    }
                }
                error(ex, 401, "email", "or password is invalid");
                return;
            case "POST customer/password":
                for (Customer c : customers) {
                    if (str(data, "email").equals(c.email)) {
                        resetTokens.put(UUID.randomUUID().toString(), c);
                    }
                }
                send(ex, 204, null, null);
                return;
            case "PATCH customer/password": {
                Customer reset = resetTokens.remove(str(data, "reset_password_token"));
                if (reset == null) {
                    error(ex, 422, "reset_password_token", "is invalid");
                    return;
                }
                reset.password = str(data, "password");
                json(ex, 200, reset);
                return;
            }
            case "GET orders/{code}/edit":
                if (order == null) {
                    error(ex, 404, "order", "not found");
                } else {
                    json(ex, 200, order);
                }
                return;
            case "GET sites":
            case "GET notify/sites":
                json(ex, 200, sites(query, key.equals("GET notify/sites")));
                return;
            case "GET notify/campaigns":
                json(ex, 200, campaigns);
                return;
            case "POST notify/campaign_events":
                for (Campaign campaign : campaigns) {
                    if (campaign.id == data.get("campaign_id").getAsInt()) {
                        events.add(new Event("campaign_event", data));
                        send(ex, 204, null, null);
                        return;
                    }
                }
                error(ex, 404, "campaign", "not found");
                return;
            default:
                break;
        }
        // The routes below act for the customer the token names.
        if (customer == null) {
            error(ex, 401, "customer", "is not signed in");
            return;
        }
        switch (key) {
            case "GET customer":
                json(ex, 200, customer);
                return;
            case "PATCH customer":
                details(customer, data);
                json(ex, 200, customer);
                return;
            case "PATCH customer/sign_up":
                for (Customer c : customers) {
                    if (c != customer && str(data, "email").equals(c.email)) {
                        error(ex, 422, "email", "has already been taken");
                        return;
                    }
                }
                customer.email = str(data, "email");
                customer.password = str(data, "password");
                json(ex, 200, customer);
                return;
            case "GET orders": {
                List<Order> own = new ArrayList<>();
                for (Order o : orders) {
                    if (String.valueOf(customer.id).equals(o.customerId)) {
                        own.add(o);
                    }
                }
                json(ex, 200, own);
                return;
            }
            case "POST orders": {
                Site site = null;
                for (Site s : sites) {
                    if (s.id == data.get("site_id").getAsInt()) {
                        site = s;
                    }
                }
                if (site == null) {
                    error(ex, 422, "site_id", "is invalid");
                    return;
                }
                Order created = new Order();
                created.id = nextId++;
                created.redemptionCode = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
                created.site = site;
                created.customerId = String.valueOf(customer.id);
                created.partnerIdentifier = str(data, "partner_identifier");
                orderDetails(created, data);
                orders.add(created);
                json(ex, 201, created);
                return;
            }
            case "PATCH orders/{code}":
                if (order == null) {
                    error(ex, 404, "order", "not found");
                } else if (order.customerId != null && !order.customerId.equals(String.valueOf(customer.id))) {
                    error(ex, 422, "order", "has already been claimed");
                } else {
                    order.customerId = String.valueOf(customer.id);
                    order.state = "claimed";
                    orderDetails(order, data);
                    json(ex, 200, order);
                }
                return;
            case "PUT orders/{code}":
                if (order == null || !String.valueOf(customer.id).equals(order.customerId)) {
                    error(ex, 404, "order", "not found");
                    return;
                }
                order.customerState = or(str(data, "customer_state"), order.customerState);
                order.pickupType = or(str(data, "pickup_type"), order.pickupType);
                order.spotIdentifier = or(str(data, "spot_identifier"), order.spotIdentifier);
                json(ex, 200, order);
                return;
            case "POST events":
                for (Order o : orders) {
                    if (o.id == data.get("order_id").getAsInt() && String.valueOf(customer.id).equals(o.customerId)) {
                        o.customerState = or(str(data, "customer_state"), o.customerState);
                        events.add(new Event("order_event", data));
                        send(ex, 204, null, null);
                        return;
                    }
                }
                error(ex, 404, "order", "not found");
                return;
            default:
                send(ex, 404, "text/plain", "No route " + key);
        }
    }

    /** Sites matching the query: q (name, or partner identifier with match_partner_identifier),
     * operational_status, latitude/longitude/radius (metres), then page (from 1) and per. */
    private List<Site> sites(Map<String, String> query, boolean campaignSitesOnly) {
        List<Site> found = new ArrayList<>();
        for (Site site : sites) {
            String q = query.get("q");
            boolean byPartner = "true".equals(query.get("match_partner_identifier"));
            if (q != null && !(byPartner ? q.equals(site.partnerIdentifier)
                : site.name.toLowerCase().contains(q.toLowerCase()))) {
                continue;
            }
            String status = query.get("operational_status");
            if (status != null && !status.equals(site.operationalStatus)) {
                continue;
            }
            if (query.containsKey("latitude") && distance(Double.parseDouble(query.get("latitude")),
                Double.parseDouble(query.get("longitude")), Double.parseDouble(site.latitude),
                Double.parseDouble(site.longitude)) > Double.parseDouble(query.get("radius"))) {
                continue;
            }
            boolean inCampaign = false;
            for (Campaign campaign : campaigns) {
                inCampaign |= campaign.siteIds.contains(site.id);
            }
            if (!campaignSitesOnly || inCampaign) {
                found.add(site);
            }
        }
        int per = query.containsKey("per") ? Integer.parseInt(query.get("per")) : 25;
        int from = (query.containsKey("page") ? Integer.parseInt(query.get("page")) - 1 : 0) * per;
        return found.subList(Math.min(from, found.size()), Math.min(from + per, found.size()));
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Customer customer(String authorization) {
        for (Customer c : customers) {
            if (("Bearer " + c.apiToken).equals(authorization)) {
                return c;
            }
        }
        return null;
    }

    private static void details(Customer customer, JsonObject data) {
        customer.name = or(str(data, "name"), customer.name);
        customer.phone = or(str(data, "phone"), customer.phone);
        customer.carType = or(str(data, "car_type"), customer.carType);
        customer.carColor = or(str(data, "car_color"), customer.carColor);
        customer.licensePlate = or(str(data, "license_plate"), customer.licensePlate);
    }

    private static void orderDetails(Order order, JsonObject data) {
        order.customerName = or(str(data, "customer_name"), order.customerName);
        order.customerPhone = or(str(data, "customer_phone"), order.customerPhone);
        order.customerCarType = or(str(data, "customer_car_type"), order.customerCarType);
        order.customerCarColor = or(str(data, "customer_car_color"), order.customerCarColor);
        order.customerLicensePlate = or(str(data, "customer_license_plate"), order.customerLicensePlate);
        order.pickupType = or(str(data, "pickup_type"), order.pickupType);
    }

    private static String str(JsonObject data, String name) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String or(String value, String fallback) {
        return value != null ? value : fallback;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void json(HttpExchange ex, int status, Object data) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(Collections.singletonMap("data", data)));
    }

    private static void error(HttpExchange ex, int status, String field, String message) throws IOException {
        Map<String, List<String>> errors = Collections.singletonMap(field, Collections.singletonList(message));
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(Collections.singletonMap("errors", errors)));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
