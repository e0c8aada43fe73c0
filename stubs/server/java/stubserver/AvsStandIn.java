/*
 * Stands in for the AVS sign-in / entitlement service (the config's avsInfo.aVSBaseUrlProd, host
 * avs.example), for tests only. Login and LoginFB check the user list server/avs.example/users.json:
 * a known user gets resultCode OK and the avs_user_info cookie; an unknown user or a wrong password
 * gets KO ACN_3036, a blocked account KO ACN_3035, a Facebook user without an e-mail KO ACN_3178
 * and an unknown Facebook token KO ACN_3164. Products and purchases come from
 * server/avs.example/purchases.json: GetProductByContent lists the products (those granting the
 * contentId, when one is asked for); GetPurchaseHistory lists the records of the user signed in
 * (by Login/LoginFB, until Logout). CheckContentRights answers OK only when that user has an
 * Active or Completed purchase of a product granting the content, GetCDN OK only when that purchase
 * also has views left, else KO FRUITION_EXCEED. Any other content and anyone else: unpaid.
 * Logout answers OK. Replies are compact JSON, as AVSCallsHandler searches them as text.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AvsStandIn implements StubServer.Handler {

    public static final String HOST = "avs.example";

    private static class User {
        String email;
        String password;
        String firstName;
        String lastName;
        String fbToken;
        boolean blocked;
    }

    private static class Users {
        User[] users;
    }

    private final User[] mUsers;
    private final JsonObject mPurchases;
    /** The e-mail of the user signed in, or null. */
    private volatile String mSignedIn;

    public AvsStandIn() {
        mUsers = new Gson().fromJson(new InputStreamReader(AvsStandIn.class.getClassLoader()
                .getResourceAsStream("server/" + HOST + "/users.json"), StandardCharsets.UTF_8), Users.class).users;
        mPurchases = new Gson().fromJson(new InputStreamReader(AvsStandIn.class.getClassLoader()
                .getResourceAsStream("server/" + HOST + "/purchases.json"), StandardCharsets.UTF_8), JsonObject.class);
    }

    @Override
    public String answer(String method, URI uri, String body) {
        Map<String, String> params = query(uri.getRawQuery());
        String action = params.get("action");
        if ("Login".equals(action)) {
            User user = null;
            for (User u : mUsers) {
                if (u.email != null && u.email.equalsIgnoreCase(params.get("username"))) {
                    user = u;
                }
            }
            if (user == null || user.password == null || !user.password.equals(params.get("password"))) {
                return ko("ACN_3036", "Wrong username or password");
            }
            return user.blocked ? ko("ACN_3035", "Account blocked") : signedIn(user);
        } else if ("LoginFB".equals(action)) {
            for (User u : mUsers) {
                if (u.fbToken != null && u.fbToken.equals(params.get("fbToken"))) {
                    return u.email == null || u.email.length() == 0
                            ? ko("ACN_3178", "Email not shared") : signedIn(u);
                }
            }
            return ko("ACN_3164", "Unable to create account");
        } else if ("Logout".equals(action)) {
            mSignedIn = null;
            return "{\"resultCode\":\"OK\",\"errorDescription\":\"\",\"message\":\"Logged out\"}";
        } else if ("GetProductByContent".equals(action)) {
            JsonArray products = new JsonArray();
            for (JsonElement product : mPurchases.getAsJsonArray("products")) {
                String contentId = params.get("contentId");
                if (contentId == null || grants(product.getAsJsonObject(), contentId)) {
                    products.add(product);
                }
            }
            return ok("productDetail", products);
        } else if ("GetPurchaseHistory".equals(action)) {
            JsonArray records = new JsonArray();
            for (JsonElement record : mPurchases.getAsJsonArray("purchases")) {
                if (record.getAsJsonObject().get("userId").getAsString().equalsIgnoreCase(mSignedIn)) {
                    records.add(record);
                }
            }
            return ok("userPurchasesTransactions", records);
        } else if ("CheckContentRights".equals(action)) {
            return rightsTo(params.get("contentId")) != null ? "{\"resultCode\":\"OK\",\"errorDescription\":\"\",\"message\":\"\"}"
                    : ko("", "No rights for this content");
        } else if ("GetCDN".equals(action)) {
            JsonObject record = rightsTo(params.get("id"));
            String maxViews = record == null ? "" : record.get("maxViews").getAsString();
            if (record != null && (maxViews.isEmpty() || record.get("viewsNumber").getAsInt() < Integer.parseInt(maxViews))) {
                return "{\"resultCode\":\"OK\",\"errorDescription\":\"\",\"message\":\"\",\"resultObj\":{\"src\":\"http://video.example/cdn/"
                        + params.get("id") + "\",\"width\":\"1280\",\"height\":\"720\"}}";
            }
            return ko("", "FRUITION_EXCEED");
        }
        return null;
    }

    /** The signed-in user's Active or Completed purchase of a product granting the content, or null. */
    private JsonObject rightsTo(String contentId) {
        for (JsonElement element : mPurchases.getAsJsonArray("purchases")) {
            JsonObject record = element.getAsJsonObject();
            String status = record.get("statusDescription").getAsString();
            if (!record.get("userId").getAsString().equalsIgnoreCase(mSignedIn)
                    || !("Active".equals(status) || "Completed".equals(status))) {
                continue;
            }
            for (JsonElement product : mPurchases.getAsJsonArray("products")) {
                if (product.getAsJsonObject().get("itemId").equals(record.get("itemId"))
                        && grants(product.getAsJsonObject(), contentId)) {
                    return record;
                }
            }
        }
        return null;
    }

    private static boolean grants(JsonObject product, String contentId) {
        for (JsonElement content : product.getAsJsonArray("contents")) {
            if (content.getAsString().equals(contentId)) {
                return true;
            }
        }
        return false;
    }

    private static String ok(String listName, JsonArray list) {
        JsonObject resultObj = new JsonObject();
        resultObj.add(listName, list);
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", "OK");
        reply.addProperty("errorDescription", "");
        reply.add("resultObj", resultObj);
        return reply.toString();
    }

    private String signedIn(User user) {
        mSignedIn = user.email;
        StubServer.header("Set-Cookie", "avs_user_info=\"" + user.firstName + "|" + user.lastName + "|"
                + user.email + "\"; Path=/");
        return "{\"resultCode\":\"OK\",\"errorDescription\":\"\",\"message\":\"Login successful\"}";
    }

    private static String ko(String errorCode, String message) {
        return "{\"resultCode\":\"KO\",\"errorDescription\":\"" + errorCode + "\",\"message\":\"" + message + "\"}";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        return params;
    }
}
