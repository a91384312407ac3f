package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, not part of the app: serves every GoHereAPI and PushApi call on
 * 127.0.0.1 with the paths GoHereAPI declares, on data kept in memory that starts from seed.json.
 * In-process: {@code Server s = Server.start(8080); ... s.stop();}. One command (from the project
 * root): {@code java [-Dbackend.minVersion=N] -cp <gson-2.8.9.jar> stubs/backend/src/backend/Server.java [port] [seed.json]}.
 * <p>
 * Every answer is {"data": ...}: lists as arrays, single values wrapped in an object whose first
 * member is the value. Errors are {"status":"error","code":c,"message":m}. Login sets the cookie
 * "session"; a request with an unknown session gets 401, as do user-only calls without one. An
 * app whose X-App-Version is below {@link #minVersion} gets 426; creating a user whose Facebook
 * identity has not consented gets 403 NO_CONSENT_ERROR. The app's web pages (its site, invite,
 * privacy, terms, booking) are short HTML stand-in pages.
 */
public class Server {
    static final int PAGE = 10;
    static final String SEED = "stubs/backend/seed.json";

    /** Apps with a lower X-App-Version are refused (426); "support" reports them unsupported. */
    public volatile int minVersion = Integer.getInteger("backend.minVersion", 0);

    /** While set, every call fails with 503, as a backend that is briefly down; its data and sessions stay. */
    public volatile boolean down;

    /** The app's web pages, which can't be had here: one short page each, by path. */
    private static final Map<String, String> PAGES = Map.of("", "The app's site", "invite", "The invite page",
            "privacy", "Privacy policy", "terms", "Terms and conditions", "booking", "Booking partner");

    private final HttpServer http;
    private static final Gson GSON = new Gson();
    private final List<JsonObject> categories = new ArrayList<>(), users = new ArrayList<>(), places = new ArrayList<>(),
            reviews = new ArrayList<>(), favourites = new ArrayList<>(), pushTokens = new ArrayList<>();
    private final Map<String, JsonObject> consents = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();

    public static Server start(int port) throws IOException {
        return start(port, Path.of(SEED));
    }

    public static Server start(int port, Path seed) throws IOException {
        return new Server(port, seed);
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Path.of(args.length > 1 ? args[1] : SEED));
        System.out.println("Backend on http://127.0.0.1:" + server.port() + "/");
    }

    Server(int port, Path seed) throws IOException {
        JsonObject s = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        load(s, "categories", categories);
        load(s, "users", users);
        load(s, "places", places);
        load(s, "reviews", reviews);
        load(s, "favourites", favourites);
        for (JsonElement c : s.getAsJsonArray("consents")) consents.put(str(c.getAsJsonObject(), "facebook_id"), c.getAsJsonObject());
        users.forEach(this::avatar);
        for (JsonObject p : places) media.put("place-" + str(p, "image") + ".jpg", jpeg(str(p, "image")));
        for (JsonObject r : reviews) for (JsonElement i : r.getAsJsonArray("images")) {
            String path = str(i.getAsJsonObject(), "image");
            media.put(path.substring(6), jpeg(path));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The push registrations stored so far (token, app, topic, user), as copies. */
    public synchronized List<JsonObject> pushTokens() {
        return pushTokens.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** The reviews stored so far (uuid, user, place uuid, rating, description, categories, images), as copies. */
    public synchronized List<JsonObject> reviews() {
        return reviews.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** The favourites stored so far (uuid, user, place uuid), as copies. */
    public synchronized List<JsonObject> favourites() {
        return favourites.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    private static void load(JsonObject seed, String key, List<JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) into.add(e.getAsJsonObject());
    }

    /** One request as the handlers see it. */
    private class Call {
        final HttpExchange ex;
        final String method, path, base, sid, me;
        final Map<String, List<String>> query = new HashMap<>();
        final int version;
        JsonObject body;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String cookie = null;
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
                for (String c : header.split(";\\s*")) if (c.startsWith("session=")) cookie = c.substring(8);
            sid = cookie;
            me = cookie == null ? null : sessions.get(cookie);
            String v = ex.getRequestHeaders().getFirst("X-App-Version");
            version = v == null ? Integer.MAX_VALUE : Integer.parseInt(v.trim());
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null ? null : v.get(0);
        }

        int offset() {
            return q("offset") == null ? 0 : Integer.parseInt(q("offset"));
        }

        double num(String name) {
            return Double.parseDouble(q(name));
        }

        /** The logged-in user; 401 without one. */
        JsonObject user() {
            if (me == null) throw new Fail(401, "Login required");
            return find(users, "uuid", me);
        }

        String token() {
            String token = str(body, "access_token");
            if (token == null || token.isEmpty()) throw new Fail(400, "access_token missing");
            return token;
        }

        void cookie(String value) {
            ex.getResponseHeaders().add("Set-Cookie", value);
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            synchronized (this) {
                out = route(new Call(ex));
            }
        } catch (Fail f) {
            code = f.code;
            out = error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            code = e instanceof NumberFormatException || e instanceof IllegalStateException ? 400 : 500;
            out = error(code, String.valueOf(e));
        }
        byte[] bytes;
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            bytes = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.getResponseHeaders().set("Cache-Control", "no-store");
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(Call c) {
        String p = c.path;
        if (down) throw new Fail(503, "Service unavailable");
        if (c.method.equals("GET") && p.startsWith("media/")) {
            byte[] file = media.get(p.substring(6));
            if (file == null) throw new Fail(404, "No such file");
            return file;
        }
        if (c.method.equals("GET") && PAGES.containsKey(p)) return "<!DOCTYPE html><html><head><title>" + PAGES.get(p)
                + "</title></head><body><h1>" + PAGES.get(p) + "</h1><p>A stand-in page: the real one can't be had here.</p></body></html>";
        if (!p.equals("support") && c.version < minVersion) throw new Fail(426, "Please update the app to continue.");
        boolean open = p.equals("support") || p.equals("login") || p.equals("logout") || p.startsWith("consent") || p.equals("photos") || p.startsWith("push/");
        if (c.sid != null && c.me == null && !open) throw new Fail(401, "Session expired");
        switch (c.method + " " + p) {
            case "GET support":
                return wrap("status", obj("supported", c.version >= minVersion));
            case "POST consent/check":
                return wrap("consent", consents.get(c.token()));
            case "POST consent": {
                JsonObject consent = consents.computeIfAbsent(c.token(), fb -> obj("facebook_id", fb));
                consent.addProperty("scope", "privacy_policy");
                consent.addProperty("created_date", now());
                consent.remove("revoked_date");
                return wrap("consent", consent);
            }
            case "POST login":
                return login(c);
            case "POST logout":
                if (c.sid != null) {
                    sessions.remove(c.sid);
                    c.cookie("session=; Path=/; Max-Age=0");
                }
                return data(new JsonObject());
            case "GET categories":
                return data(array(categories.stream()));
            case "GET search/places": {
                String query = c.q("query").toLowerCase();
                return tokenPage(c, places.stream().filter(pl -> Stream.of("name", "display_name", "vicinity", "city")
                        .anyMatch(k -> str(pl, k) != null && str(pl, k).toLowerCase().contains(query))));
            }
            case "GET search/nearby":
                return tokenPage(c, places.stream());
            case "GET search/autocomplete": {
                String query = c.q("query").toLowerCase();
                return data(array(suggestions().stream().filter(s -> str(s, "description").toLowerCase().contains(query))
                        .map(s -> obj("google_place_id", str(s, "google_place_id"), "description", str(s, "description")))));
            }
            case "GET search/geocode": {
                String address = c.q("address").toLowerCase();
                return data(array(suggestions().stream().filter(s -> str(s, "description").toLowerCase().contains(address))
                        .sorted(Comparator.comparing(s -> !str(s, "description").equalsIgnoreCase(address)))
                        .map(s -> obj("geometry", obj("location", obj("lat", s.get("lat"), "lng", s.get("lng")))))));
            }
            case "GET nearby": {
                List<String> wanted = c.query.getOrDefault("categories", List.of());
                return nearest(c, 1000 * Double.parseDouble(c.q("radius")), pl -> wanted.isEmpty() || reviewsOf(pl).stream()
                        .anyMatch(r -> strings(r.getAsJsonArray("categories")).anyMatch(wanted::contains)));
            }
            case "GET places":
                return nearest(c, 20000, pl -> !reviewsOf(pl).isEmpty());
            case "POST places": {
                JsonObject place = find(places, "google_place_id", str(c.body, "google_place_id"));
                if (place == null) place = importSuggestion(str(c.body, "google_place_id"));
                if (str(place, "uuid") == null) place.addProperty("uuid", UUID.randomUUID().toString());
                return wrap("place", place(place, c, true));
            }
            case "GET photos": {
                String file = "place-" + c.q("reference") + ".jpg";
                if (!media.containsKey(file)) throw new Fail(404, "Unknown photo");
                return wrap("url", c.base + "media/" + file);
            }
            case "GET reviews": {
                JsonObject user = c.me == null ? null : c.user();
                return data(page(reviews.stream().filter(r -> user == null || str(r, "user").equals(c.me)
                        || strings(user.getAsJsonArray("friends")).anyMatch(f -> f.equals(str(r, "user"))))
                        .sorted(NEWEST).map(r -> review(r, c, true)), c.offset()));
            }
            case "POST reviews":
                return submit(c);
            case "PUT reviews":
                return update(c);
            case "DELETE reviews": {
                JsonObject review = ownReview(c, str(c.body, "uuid"));
                JsonObject shown = review(review, c, true);
                reviews.remove(review);
                for (JsonElement i : review.getAsJsonArray("images")) media.remove(str(i.getAsJsonObject(), "image").substring(6));
                return wrap("review", shown);
            }
            case "POST favourites": {
                c.user();
                JsonObject place = find(places, "uuid", str(c.body, "google_place"));
                if (place == null) throw new Fail(404, "Unknown place");
                JsonObject fav = favourite(c.me, str(place, "uuid"));
                if (fav == null) {
                    fav = obj("uuid", UUID.randomUUID().toString(), "user", c.me, "place", str(place, "uuid"), "creation_date", now());
                    favourites.add(fav);
                }
                return wrap("favourite", shown(fav));
            }
            case "DELETE favourites": {
                c.user();
                JsonObject fav = find(favourites, "uuid", str(c.body, "uuid"));
                if (fav == null || !str(fav, "user").equals(c.me)) throw new Fail(404, "Unknown favourite");
                favourites.remove(fav);
                return wrap("favourite", shown(fav));
            }
            case "POST push/register": {
                JsonObject token = c.body.deepCopy();
                token.addProperty("user", c.me);
                pushTokens.removeIf(t -> str(t, "token").equals(str(token, "token")));
                pushTokens.add(token);
                return new JsonObject();
            }
            default:
        }
        String[] s = p.split("/");
        if (c.method.equals("GET") && s.length == 2 && s[0].equals("places")) {
            JsonObject place = find(places, "uuid", s[1]);
            return data(array(Stream.ofNullable(place).map(pl -> place(pl, c, true))));
        }
        if (c.method.equals("GET") && s.length == 2 && s[0].equals("reviews")) {
            return data(array(Stream.ofNullable(find(reviews, "uuid", s[1])).map(r -> review(r, c, true))));
        }
        if (c.method.equals("GET") && s.length == 3 && s[0].equals("users")) {
            JsonObject user = find(users, "uuid", s[1]);
            if (user == null) throw new Fail(404, "Unknown user");
            switch (s[2]) {
                case "friends":
                    c.user();
                    return data(page(strings(user.getAsJsonArray("friends")).map(f -> find(users, "uuid", f))
                            .sorted(Comparator.comparing(f -> str(f, "name"))).map(f -> user(f, c)), c.offset()));
                case "reviews": {
                    List<JsonObject> written = reviews.stream().filter(r -> str(r, "user").equals(s[1])).sorted(NEWEST).collect(Collectors.toList());
                    JsonObject d = obj("reviews", page(written.stream().map(r -> review(r, c, true)), c.offset()));
                    d.addProperty("total", written.size());
                    return data(d);
                }
                case "favourites":
                    c.user();
                    return data(page(favourites.stream().filter(f -> str(f, "user").equals(s[1])).sorted(NEWEST)
                            .map(f -> place(find(places, "uuid", str(f, "place")), c, true)), c.offset()));
                default:
            }
        }
        throw new Fail(404, "Not found: " + c.method + " /" + p);
    }

    /** Creates (after consent) or returns the user of the Facebook token, and starts a session. */
    private JsonElement login(Call c) {
        String token = c.token();
        JsonObject user = find(users, "facebook_id", token);
        if (user == null) {
            if (!consents.containsKey(token)) throw new Fail(403, "NO_CONSENT_ERROR");
            user = obj("uuid", UUID.randomUUID().toString(), "name", "Facebook user " + (users.size() + 1), "facebook_id", token,
                    "creation_date", now(), "number_of_facebook_friends", 0, "friends", new JsonArray());
            users.add(user);
            avatar(user);
        }
        if (c.sid != null) sessions.remove(c.sid);
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, str(user, "uuid"));
        c.cookie("session=" + sid + "; Path=/; HttpOnly");
        return wrap("user", user(user, c));
    }

    private JsonElement submit(Call c) {
        c.user();
        String uuid = str(c.body, "google_place_uuid");
        JsonObject place = uuid != null ? find(places, "uuid", uuid) : find(places, "google_place_id", str(c.body, "google_place_id"));
        if (place == null) throw new Fail(404, "Unknown place");
        if (str(place, "uuid") == null) place.addProperty("uuid", UUID.randomUUID().toString());
        JsonObject review = obj("uuid", UUID.randomUUID().toString(), "user", c.me, "place", str(place, "uuid"),
                "creation_date", now(), "images", new JsonArray());
        fill(review, c.body);
        reviews.add(review);
        return wrap("review", review(review, c, true));
    }

    private JsonElement update(Call c) {
        JsonObject review = ownReview(c, str(c.body, "uuid"));
        JsonObject place = find(places, "uuid", str(c.body, "google_place"));
        if (place != null) review.addProperty("place", str(place, "uuid"));
        List<String> kept = new ArrayList<>();
        for (JsonElement i : c.body.getAsJsonArray("images")) if (str(i.getAsJsonObject(), "uuid") != null) kept.add(str(i.getAsJsonObject(), "uuid"));
        JsonArray images = new JsonArray();
        for (JsonElement i : review.getAsJsonArray("images")) {
            if (kept.contains(str(i.getAsJsonObject(), "uuid"))) images.add(i);
            else media.remove(str(i.getAsJsonObject(), "image").substring(6));
        }
        review.add("images", images);
        fill(review, c.body);
        return wrap("review", review(review, c, true));
    }

    /** Copies rating, description, shared, categories and new (base64) images from a request. */
    private void fill(JsonObject review, JsonObject body) {
        review.addProperty("rating", body.has("rating") ? body.get("rating").getAsInt() : 0);
        review.addProperty("description", str(body, "description") == null ? "" : str(body, "description"));
        review.addProperty("shared", body.has("shared") && body.get("shared").getAsBoolean());
        review.addProperty("last_modified_date", now());
        JsonArray categoryIds = new JsonArray();
        if (body.has("categories")) for (JsonElement k : body.getAsJsonArray("categories")) {
            String id = str(k.getAsJsonObject(), "uuid");
            if (find(categories, "uuid", id) != null && !categoryIds.contains(k.getAsJsonObject().get("uuid"))) categoryIds.add(id);
        }
        review.add("categories", categoryIds);
        if (body.has("images")) for (JsonElement i : body.getAsJsonArray("images")) {
            String base64 = str(i.getAsJsonObject(), "base64");
            if (base64 == null) continue;
            String id = UUID.randomUUID().toString();
            media.put(id + ".jpg", Base64.getMimeDecoder().decode(base64));
            review.getAsJsonArray("images").add(obj("uuid", id, "image", "media/" + id + ".jpg", "creation_date", now()));
        }
    }

    private JsonObject ownReview(Call c, String uuid) {
        c.user();
        JsonObject review = find(reviews, "uuid", uuid);
        if (review == null || !str(review, "user").equals(c.me)) throw new Fail(404, "Unknown review");
        return review;
    }

    private JsonObject user(JsonObject u, Call c) {
        JsonObject o = u.deepCopy();
        o.remove("friends");
        o.addProperty("image", c.base + str(u, "image"));
        o.addProperty("number_of_go_here_friends", u.getAsJsonArray("friends").size());
        o.addProperty("added_consent", consents.containsKey(str(u, "facebook_id")) ? 1 : 0);
        return o;
    }

    /** A place as the caller sees it: its average rating, the caller's favourite and its reviews. */
    private JsonObject place(JsonObject p, Call c, boolean withReviews) {
        JsonObject o = p.deepCopy();
        List<JsonObject> own = reviewsOf(p);
        o.addProperty("average_rating", (int) Math.round(own.stream().mapToInt(r -> r.get("rating").getAsInt()).average().orElse(0)));
        JsonObject fav = c.me == null ? null : favourite(c.me, str(p, "uuid"));
        if (fav != null) o.add("favourite", shown(fav));
        if (withReviews) o.add("reviews", array(own.stream().map(r -> review(r, c, false))));
        return o;
    }

    private JsonObject review(JsonObject r, Call c, boolean withPlace) {
        JsonObject o = r.deepCopy();
        o.remove("place");
        o.add("user", user(find(users, "uuid", str(r, "user")), c));
        if (withPlace) o.add("google_place", place(find(places, "uuid", str(r, "place")), c, false));
        o.add("categories", array(strings(r.getAsJsonArray("categories")).map(id -> find(categories, "uuid", id))));
        JsonArray images = new JsonArray();
        for (JsonElement i : r.getAsJsonArray("images")) {
            JsonObject image = i.getAsJsonObject().deepCopy();
            image.addProperty("image", c.base + str(image, "image"));
            image.addProperty("thumbnail", str(image, "image"));
            images.add(image);
        }
        o.add("images", images);
        return o;
    }

    private static JsonObject shown(JsonObject favourite) {
        JsonObject o = favourite.deepCopy();
        o.remove("user");
        o.remove("place");
        return o;
    }

    private List<JsonObject> reviewsOf(JsonObject place) {
        String uuid = str(place, "uuid");
        return reviews.stream().filter(r -> uuid != null && str(r, "place").equals(uuid)).sorted(NEWEST).collect(Collectors.toList());
    }

    private JsonObject favourite(String user, String place) {
        return favourites.stream().filter(f -> str(f, "user").equals(user) && str(f, "place").equals(place)).findFirst().orElse(null);
    }

    /** The GoHere places (those with a uuid) within the radius (m) that pass the filter, nearest first, by offset. */
    private JsonElement nearest(Call c, double radius, Predicate<JsonObject> filter) {
        double lat = c.num("lat"), lng = c.num("lng");
        return data(page(places.stream().filter(pl -> str(pl, "uuid") != null && distance(pl, lat, lng) <= radius && filter.test(pl))
                .sorted(Comparator.comparingDouble(pl -> distance(pl, lat, lng))).map(pl -> place(pl, c, true)), c.offset()));
    }

    /** Pages of places by next_page_token ("p<offset>"); nearest first when lat/lng are given. */
    private JsonElement tokenPage(Call c, Stream<JsonObject> found) {
        if (c.q("lat") != null && c.q("lng") != null) {
            double lat = c.num("lat"), lng = c.num("lng");
            found = found.sorted(Comparator.comparingDouble(pl -> distance(pl, lat, lng)));
        }
        List<JsonObject> all = found.collect(Collectors.toList());
        String token = c.q("next_page_token");
        int from = token == null ? 0 : token.matches("p\\d+") ? Integer.parseInt(token.substring(1)) : all.size();
        JsonObject d = obj("places", page(all.stream().map(pl -> place(pl, c, true)), from));
        if (from + PAGE < all.size()) d.addProperty("next_page_token", "p" + (from + PAGE));
        return data(d);
    }

    /** The cities of the places (at their centre) and the places themselves, as search suggestions. */
    private List<JsonObject> suggestions() {
        Map<String, List<JsonObject>> byCity = places.stream().collect(Collectors.groupingBy(
                pl -> str(pl, "city") + ", " + str(pl, "country"), LinkedHashMap::new, Collectors.toList()));
        List<JsonObject> out = new ArrayList<>();
        byCity.forEach((city, in) -> out.add(obj("google_place_id", "city-" + city.toLowerCase().replaceAll("\\W+", "-"), "description", city,
                "lat", in.stream().mapToDouble(pl -> pl.get("latitude").getAsDouble()).average().orElse(0),
                "lng", in.stream().mapToDouble(pl -> pl.get("longitude").getAsDouble()).average().orElse(0))));
        for (JsonObject pl : places) out.add(obj("google_place_id", str(pl, "google_place_id"), "description", str(pl, "name") + ", " + str(pl, "vicinity"),
                "lat", pl.get("latitude"), "lng", pl.get("longitude")));
        return out;
    }

    /** A suggested city that is not a place yet becomes one, as Google's catalogue would give it (G13). */
    private JsonObject importSuggestion(String googlePlaceId) {
        JsonObject s = find(suggestions(), "google_place_id", googlePlaceId);
        if (s == null) throw new Fail(404, "Unknown place");
        String[] cityCountry = str(s, "description").split(", ", 2);
        JsonObject place = obj("google_place_id", googlePlaceId, "name", cityCountry[0], "display_name", str(s, "description"),
                "vicinity", str(s, "description"), "city", cityCountry[0], "country", cityCountry.length > 1 ? cityCountry[1] : "",
                "latitude", s.get("lat"), "longitude", s.get("lng"));
        places.add(place);
        return place;
    }

    private static double distance(JsonObject place, double lat, double lng) {
        double lat2 = place.get("latitude").getAsDouble(), dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(place.get("longitude").getAsDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private void avatar(JsonObject user) {
        user.addProperty("image", "media/user-" + str(user, "uuid") + ".jpg");
        media.put("user-" + str(user, "uuid") + ".jpg", jpeg(str(user, "uuid")));
    }

    /** A small JPEG in a colour of its own. */
    private static byte[] jpeg(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> str(o, "creation_date")).reversed();

    private static JsonArray page(Stream<JsonObject> items, int offset) {
        return array(items.skip(offset).limit(PAGE));
    }

    private static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static Stream<String> strings(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsString);
    }

    private static JsonObject data(JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("data", value);
        return o;
    }

    private static JsonObject wrap(String key, Object value) {
        return data(obj(key, value));
    }

    private static JsonObject error(int code, String message) {
        return obj("status", "error", "code", code, "message", message);
    }

    /** An object of key, value pairs; values may be JSON, strings, numbers, booleans or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        return value == null ? null : list.stream().filter(o -> value.equals(str(o, key))).findFirst().orElse(null);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
