/*
 * Registers further handlers on the same ApiServer and Store, reaching the login either through a
 * staff session (UserRoutes.user, via accountOfUser) or through an account_key
 * (AccountRoutes.account). Binding and unbinding an e-mail take two calls, and each one checks the
 * login password. The first call, without a ticket, stores an email_tickets row with a random hex
 * ticket and a six-digit code, replacing any earlier row of the same account and purpose, and
 * writes the code to the server log. The second call sends the ticket and code, which useTicket
 * matches and deletes, so a ticket works only once. The login e-mail check uses the same table
 * with purpose "login", matched by ticket alone. Applications live in "applies", one per account,
 * filled by copyFields from the request's params.
 */
package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import stub.apiserver.ApiServer.ApiError;
import stub.apiserver.ApiServer.Request;

import static stub.apiserver.Store.num;
import static stub.apiserver.Store.str;

/**
 * The account screens beyond the login: the security center (e-mail binding and the e-mail check
 * at login, the forgotten security password), the company account application with its inviter
 * check, binding a staff seat by QR key, and the plan list with its coupon check (purchases stay
 * unpaid: see AccountRoutes' buy_software_package).
 */
final class AccountSecurityRoutes {

    /** Business codes the app's EmailAuthFlow knows: a ticket that is gone, a wrong code. */
    static final int ERR_TICKET_INVALID = 6143;
    static final int ERR_EMAIL_CODE_WRONG = 6144;
    /** Seconds before another e-mail code may be asked for. */
    static final int EMAIL_RESEND_SECONDS = 60;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountSecurityRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store();

        // The login's e-mail state; the staff key of the request names the login.
        server.route("account/two_factor_info", req -> {
            JsonObject account = accountOfUser(store, req);
            JsonObject data = new JsonObject();
            boolean bound = !str(account, "email").isEmpty();
            data.addProperty("bound", bound ? 1 : 0);
            data.addProperty("verify_on", bound ? num(account, "email_verify_on") : 0);
            data.addProperty("email", str(account, "email"));
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        // Without a ticket: checks the login password and mails a code for the address (a new
        // binding or a change). With ticket + code: binds the address the code was sent to.
        server.route("account/bind_email", req -> {
            JsonObject account = accountOfUser(store, req);
            checkPassword(account, req);
            if (req.param("ticket") == null) {
                String email = req.required("email").trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new ApiError(ApiServer.ERR_BAD_PARAM, "Invalid e-mail address");
                }
                return codeSent(server, store, account, "bind", email);
            }
            JsonObject ticket = useTicket(store, account, "bind", req);
            account.addProperty("email", str(ticket, "email"));
            server.log("account " + num(account, "id") + " bound e-mail " + str(ticket, "email"));
            return done(account);
        });

        server.route("account/unbind_email", req -> {
            JsonObject account = accountOfUser(store, req);
            checkPassword(account, req);
            if (str(account, "email").isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "No e-mail is bound");
            }
            if (req.param("ticket") == null) {
                return codeSent(server, store, account, "unbind", str(account, "email"));
            }
            useTicket(store, account, "unbind", req);
            account.addProperty("email", "");
            account.addProperty("email_verify_on", 0);
            return done(account);
        });

        // The e-mail check of a login: a ticket alone mails a new code; ticket + code ends the
        // login with the account key.
        server.route("account/login_email_code", req -> {
            String key = req.required("ticket");
            List<JsonObject> found = store.select("email_tickets",
                    t -> str(t, "ticket").equals(key) && "login".equals(str(t, "purpose")));
            if (found.isEmpty()) {
                throw new ApiError(ERR_TICKET_INVALID, "The verification has expired, please log in again");
            }
            JsonObject ticket = found.get(0);
            JsonObject account = store.byId("accounts", num(ticket, "account_id"));
            JsonObject data = new JsonObject();
            if (req.param("code") == null) {
                ticket.addProperty("code", newCode());
                server.log("E-mail code for " + str(ticket, "email") + ": " + str(ticket, "code"));
                data.addProperty("email", str(ticket, "email"));
                data.addProperty("left_second", EMAIL_RESEND_SECONDS);
            } else {
                if (!str(ticket, "code").equals(req.param("code").trim())) {
                    throw new ApiError(ERR_EMAIL_CODE_WRONG, "Wrong verification code");
                }
                store.table("email_tickets").remove(ticket);
                data.addProperty("account_key", store.newAccountSession(num(account, "id")));
            }
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        });

        // A new security (delete) password for the company, texted to the login's phone.
        server.route("user/find_password", req -> {
            Store.UserSession s = UserRoutes.user(store, req);
            JsonObject company = store.byId("companies", s.companyId);
            JsonObject account = store.byId("accounts", s.accountId);
            String password = newCode();
            company.addProperty("security_password", password);
            server.log("SMS to +" + str(account, "area_code") + "-" + str(account, "phone")
                    + ": your new security password is " + password);
            JsonObject out = new JsonObject();
            out.addProperty("password", password);
            return out;
        });

        // ---- the company account application ----

        server.route("account/apply", req -> {
            JsonObject account = AccountRoutes.account(store, req);
            JsonObject apply = applyOf(store, account);
            if (apply == null) {
                apply = new JsonObject();
                apply.addProperty("account_id", num(account, "id"));
                store.insert("applies", apply);
            }
            copyFields(req, apply);
            apply.addProperty("status", "1".equals(req.param("type")) ? "submitted" : "draft");
            server.log("account " + num(account, "id") + " applied for company " + str(apply, "name"));
            return null;
        });

        server.route("account/update_apply", req -> {
            JsonObject account = AccountRoutes.account(store, req);
            JsonObject apply = applyOf(store, account);
            if (apply == null) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "No application to change");
            }
            copyFields(req, apply);
            return null;
        });

        server.route("account/delete_apply", req -> {
            JsonObject account = AccountRoutes.account(store, req);
            JsonObject apply = applyOf(store, account);
            if (apply == null || (req.param("id") != null && !req.param("id").equals(String.valueOf(num(apply, "id"))))) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "No such application");
            }
            store.table("applies").remove(apply);
            return null;
        });

        // The inviter of an application: none is fine (check_code 0); a known login's phone asks
        // for its SMS confirmation (check_code 1); an unknown one is refused.
        server.route("user/check_inviter", req -> {
            String inviter = req.param("inviter") == null ? "" : req.param("inviter").replace("\"", "").trim();
            JsonObject out = new JsonObject();
            if (inviter.isEmpty()) {
                out.addProperty("check_code", 0);
                return out;
            }
            JsonObject account = store.accountByPhone(inviter);
            if (account == null) {
                throw new ApiError(ApiServer.ERR_NOT_FOUND, "The inviter " + inviter + " has no account");
            }
            out.addProperty("check_code", 1);
            out.addProperty("inviter", "+" + str(account, "area_code") + "-" + str(account, "phone"));
            // A route's fields are laid over err/msg, so the answer carries this message.
            out.addProperty("msg", "Inviter " + str(account, "nickname") + " found: confirm with the code sent to the inviter's phone");
            return out;
        });

        // Binds this login to a staff seat whose QR key an administrator handed out, then opens a
        // staff session on it, as user/login does.
        server.route("account/bind", req -> {
            JsonObject account = AccountRoutes.account(store, req);
            String key = req.required("password");
            List<JsonObject> codes = store.select("bind_codes", c -> str(c, "key").equals(key));
            if (codes.isEmpty()) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Invalid or expired QR code");
            }
            JsonObject staff = store.byId("staff", num(codes.get(0), "staff_id"));
            if (staff == null || (num(staff, "account_id") != 0 && num(staff, "account_id") != num(account, "id"))) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "This seat is already bound");
            }
            staff.addProperty("account_id", num(account, "id"));
            store.table("bind_codes").remove(codes.get(0));
            Store.UserSession session = store.newUserSession(num(account, "id"), num(staff, "company_id"), num(staff, "id"));
            JsonObject out = new JsonObject();
            out.addProperty("key", session.key);
            out.addProperty("mask_token", session.maskToken);
            return out;
        });

        // ---- plans ----

        // The packages on sale (seeded "software_packages" and their "software_package_groups").
        server.route("account/get_software_package_list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : store.table("software_packages")) {
                list.add(p.deepCopy());
            }
            JsonArray groups = new JsonArray();
            for (JsonObject g : store.table("software_package_groups")) {
                groups.add(g.deepCopy());
            }
            JsonObject info = new JsonObject();
            info.add("list", list);
            info.add("group", groups);
            info.addProperty("remark", list.size() + " packages; every purchase is paid before it takes effect");
            JsonObject out = new JsonObject();
            out.add("info", info);
            return out;
        });

        // A coupon for a purchase: a stored, unused code whose minimum the price reaches.
        server.route("account/check_coupon", req -> {
            AccountRoutes.account(store, req);
            String code = req.required("coupon_code").trim();
            List<JsonObject> found = store.select("coupons", c -> str(c, "code").equalsIgnoreCase(code));
            if (found.isEmpty() || num(found.get(0), "used") != 0) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "Invalid coupon code");
            }
            JsonObject coupon = found.get(0);
            double price = parseDouble(req.param("total_price"));
            double min = coupon.has("min_price") ? coupon.get("min_price").getAsDouble() : 0;
            if (price < min) {
                throw new ApiError(ApiServer.ERR_BAD_PARAM, "This coupon needs a price of at least " + min);
            }
            JsonObject info = new JsonObject();
            info.addProperty("coupon_code", str(coupon, "code"));
            info.addProperty("discount", Math.min(coupon.get("discount").getAsDouble(), price));
            JsonObject out = new JsonObject();
            out.add("info", info);
            return out;
        });
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    /** The login of the request's staff key (the security center runs inside a shop session). */
    private static JsonObject accountOfUser(Store store, Request req) throws ApiError {
        Store.UserSession s = UserRoutes.user(store, req);
        JsonObject account = store.byId("accounts", s.accountId);
        if (account == null) {
            throw new ApiError(ApiServer.ERR_INVALID_ACCOUNT, "Your login has expired, please log in again");
        }
        return account;
    }

    private static void checkPassword(JsonObject account, Request req) throws ApiError {
        String password = req.param("password");
        if (str(account, "password").isEmpty()) {
            throw new ApiError(ApiServer.ERR_WRONG_PASSWORD, "Please set a login password first");
        }
        if (password == null || !str(account, "password").equals(password)) {
            throw new ApiError(ApiServer.ERR_WRONG_PASSWORD, "Wrong login password");
        }
    }

    /** Mails a code for the address (written to the log) and answers the ticket that names it. */
    private static JsonObject codeSent(ApiServer server, Store store, JsonObject account, String purpose, String email) {
        long accountId = num(account, "id");
        store.table("email_tickets").removeIf(t -> num(t, "account_id") == accountId && purpose.equals(str(t, "purpose")));
        JsonObject ticket = new JsonObject();
        ticket.addProperty("account_id", accountId);
        ticket.addProperty("purpose", purpose);
        ticket.addProperty("email", email);
        ticket.addProperty("ticket", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
        ticket.addProperty("code", newCode());
        store.insert("email_tickets", ticket);
        server.log("E-mail code for " + email + ": " + str(ticket, "code"));
        JsonObject data = new JsonObject();
        data.addProperty("ticket", str(ticket, "ticket"));
        data.addProperty("email", email);
        data.addProperty("left_second", EMAIL_RESEND_SECONDS);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static JsonObject useTicket(Store store, JsonObject account, String purpose, Request req) throws ApiError {
        String key = req.required("ticket");
        List<JsonObject> found = store.select("email_tickets", t -> str(t, "ticket").equals(key)
                && num(t, "account_id") == num(account, "id") && purpose.equals(str(t, "purpose")));
        if (found.isEmpty()) {
            throw new ApiError(ERR_TICKET_INVALID, "The verification code has expired, please get a new one");
        }
        String code = req.param("code");
        if (code == null || !str(found.get(0), "code").equals(code.trim())) {
            throw new ApiError(ERR_EMAIL_CODE_WRONG, "Wrong verification code");
        }
        store.table("email_tickets").remove(found.get(0));
        return found.get(0);
    }

    private static JsonObject done(JsonObject account) {
        JsonObject data = new JsonObject();
        data.addProperty("email", str(account, "email"));
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    static JsonObject applyOf(Store store, JsonObject account) {
        List<JsonObject> found = store.select("applies", a -> num(a, "account_id") == num(account, "id"));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The application's fields as sent (the form's JSON keys), less the request's own ones. */
    private static void copyFields(Request req, JsonObject apply) {
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            switch (e.getKey()) {
                case "account_key": case "key": case "api_time": case "api_version": case "app_version":
                case "lang": case "app_pid": case "id": case "account_id": case "check_for": case "code":
                    break;
                default:
                    // An array (e.g. industry ["1","3"]) is kept as one, so a re-opened application
                    // sends it back once encoded.
                    if (e.getValue().trim().startsWith("[")) {
                        try {
                            apply.add(e.getKey(), com.google.gson.JsonParser.parseString(e.getValue()));
                            break;
                        } catch (com.google.gson.JsonParseException notJson) {
                            // kept as text below
                        }
                    }
                    apply.addProperty(e.getKey(), e.getValue());
            }
        }
    }
}
