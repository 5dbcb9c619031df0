/*
 * Stand-in for the vendor server that qtrads calls: not the real server, a small working
 * replacement that answers the app's API from a data file (stubs/data.json by default) and the
 * request, on 127.0.0.1. Images are served from the uploads folder beside the data file, and the
 * contact records it receives are kept in `contacts`. Paths are matched on what follows "/apis/"
 * or "/uploads/", so any prefix such as "/portal" is served too.
 *
 * Run: java -cp <org.json on the class path> vendorserver.VendorServer [port [data file]]
 */
package vendorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorServer {

    private static final int PAGE = 10;

    private final HttpServer server;
    private final JSONArray categories;
    private final JSONArray vendors;
    private final File uploads;
    /** The "contacts" objects of every insertContactRecords call, in the order received. */
    public final List<JSONObject> contacts = Collections.synchronizedList(new ArrayList<JSONObject>());

    public VendorServer(String dataFile, int port) throws IOException, JSONException {
        File data = new File(dataFile);
        JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        categories = json.getJSONArray("categories");
        vendors = json.getJSONArray("vendors");
        uploads = new File(data.getAbsoluteFile().getParentFile(), "uploads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        VendorServer server = new VendorServer(args.length > 1 ? args[1] : "stubs/data.json",
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("vendor server stand-in at http://127.0.0.1:" + server.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            int uploadsAt = path.indexOf("/uploads/");
            int apisAt = path.indexOf("/apis/");
            if (uploadsAt >= 0) {
                File file = new File(uploads, path.substring(uploadsAt + "/uploads/".length()));
                if (file.isFile() && file.getParentFile().equals(uploads)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
            }
            String call = apisAt >= 0 ? path.substring(apisAt + "/apis/".length()) : "";
            JSONObject reply;
            if (call.startsWith("categoryNames/")) {
                reply = categoryNames(call.substring("categoryNames/".length()));
            } else {
                byte[] body = exchange.getRequestBody().readAllBytes();
                JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                switch (call) {
                    case "categoryListAgainstParams":
                        reply = categoryList(request.getJSONObject("Category"));
                        break;
                    case "vendorListAgainstCategory":
                        reply = vendorsOfCategory(request.getJSONObject("Category").optString("id"));
                        break;
                    case "vendorListAgainstId":
                        reply = vendor(request.getJSONObject("Vendor").optString("id"));
                        break;
                    case "insertContactRecords":
                        contacts.add(request.getJSONObject("contacts"));
                        reply = new JSONObject().put("Vendors", new JSONObject().put("Success", "Contact saved"));
                        break;
                    default:
                        send(exchange, 404, "text/plain", new byte[0]);
                        return;
                }
            }
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"result": {"<id>": "<name in lang>", ...}}: "eng" gives the English names, any other the Arabic. */
    private JSONObject categoryNames(String lang) throws JSONException {
        JSONObject result = new JSONObject();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            result.put(category.getString("id"), category.getString("eng".equals(lang) ? "name_eng" : "name_arb"));
        }
        return new JSONObject().put("result", result);
    }

    /**
     * The categories whose name, or the name of a vendor in them, holds the keyword in any case,
     * from the 1-based position "offset" (0 counts as 1), at most PAGE of them.
     */
    private JSONObject categoryList(JSONObject query) throws JSONException {
        String keyword = query.optString("keyword").toLowerCase(Locale.ROOT);
        int first = Math.max(query.optInt("offset"), 1);
        JSONObject page = new JSONObject();
        int matched = 0;
        for (int i = 0; i < categories.length() && page.length() < PAGE; i++) {
            JSONObject category = categories.getJSONObject(i);
            if (matches(category, keyword) || matchingVendor(category.getString("id"), keyword)) {
                matched++;
                if (matched >= first) {
                    page.put(String.valueOf(page.length()), pick(category, "id", "name_eng", "name_arb", "image"));
                }
            }
        }
        return new JSONObject().put("Vendors", page.put("Success", "Categories found"));
    }

    private boolean matchingVendor(String categoryId, String keyword) throws JSONException {
        for (JSONObject vendor : vendorsIn(categoryId)) {
            if (matches(vendor, keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(JSONObject item, String keyword) throws JSONException {
        return item.getString("name_eng").toLowerCase(Locale.ROOT).contains(keyword)
                || item.getString("name_arb").toLowerCase(Locale.ROOT).contains(keyword);
    }

    /** The category's vendors under "0", "1", ... and the category itself; no "Vendors" for an unknown id. */
    private JSONObject vendorsOfCategory(String id) throws JSONException {
        JSONObject category = find(categories, id);
        if (category == null) {
            return new JSONObject().put("Error", "No such category");
        }
        JSONObject list = new JSONObject();
        for (JSONObject vendor : vendorsIn(id)) {
            list.put(String.valueOf(list.length()),
                    pick(vendor, "id", "name_eng", "name_arb", "email", "phone_number", "image"));
        }
        return new JSONObject()
                .put("Vendors", list.put("Success", "Vendors found"))
                .put("Categories", new JSONArray().put(pick(category, "id", "name_eng", "name_arb", "image")));
    }

    /** The vendor and the categories it serves; no "Vendors" for an unknown id. */
    private JSONObject vendor(String id) throws JSONException {
        JSONObject vendor = find(vendors, id);
        if (vendor == null) {
            return new JSONObject().put("Error", "No such vendor");
        }
        JSONArray served = new JSONArray();
        JSONArray ids = vendor.getJSONArray("categories");
        for (int i = 0; i < ids.length(); i++) {
            served.put(pick(find(categories, ids.getString(i)), "name_eng", "name_arb", "image"));
        }
        return new JSONObject()
                .put("Vendors", pick(vendor, "id", "name_eng", "name_arb", "description_eng", "description_arb",
                        "email", "phone_number", "image"))
                .put("Categories", served);
    }

    private List<JSONObject> vendorsIn(String categoryId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < vendors.length(); i++) {
            JSONObject vendor = vendors.getJSONObject(i);
            JSONArray ids = vendor.getJSONArray("categories");
            for (int j = 0; j < ids.length(); j++) {
                if (ids.getString(j).equals(categoryId)) {
                    found.add(vendor);
                }
            }
        }
        return found;
    }

    private static JSONObject find(JSONArray items, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, from.get(key));
        }
        return picked;
    }
}
