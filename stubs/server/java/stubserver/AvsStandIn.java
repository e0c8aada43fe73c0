/*
 * Stands in for the AVS sign-in / entitlement service (the config's avsInfo.aVSBaseUrlProd, host
 * avs.example), for tests only. Login and LoginFB check the user list server/avs.example/users.json:
 * a known user gets resultCode OK and the avs_user_info cookie; an unknown user or a wrong password
 * gets KO ACN_3036, a blocked account KO ACN_3035, a Facebook user without an e-mail KO ACN_3178
 * and an unknown Facebook token KO ACN_3164. Nothing is paid for: GetProductByContent and
 * GetPurchaseHistory answer OK with empty lists, CheckContentRights and GetCDN answer KO.
 * Logout answers OK. Replies are compact JSON, as AVSCallsHandler searches them as text.
 */
package stubserver;

import com.google.gson.Gson;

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

    public AvsStandIn() {
        mUsers = new Gson().fromJson(new InputStreamReader(AvsStandIn.class.getClassLoader()
                .getResourceAsStream("server/" + HOST + "/users.json"), StandardCharsets.UTF_8), Users.class).users;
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
            return "{\"resultCode\":\"OK\",\"errorDescription\":\"\",\"message\":\"Logged out\"}";
        } else if ("GetProductByContent".equals(action)) {
            return "{\"resultCode\":\"OK\",\"errorDescription\":\"\",\"resultObj\":{\"productDetail\":[]}}";
        } else if ("GetPurchaseHistory".equals(action)) {
            return "{\"resultCode\":\"OK\",\"errorDescription\":\"\",\"resultObj\":{\"userPurchasesTransactions\":[]}}";
        } else if ("CheckContentRights".equals(action)) {
            return ko("", "No rights for this content");
        } else if ("GetCDN".equals(action)) {
            return ko("", "FRUITION_EXCEED");
        }
        return null;
    }

    private static String signedIn(User user) {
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
