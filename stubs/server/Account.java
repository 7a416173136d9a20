package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the restaurant's server, account area: login, splash advert, version check (and the
 * APK it offers), SMS codes (made here and printed to the output), password change and reset, phone
 * rebind, bank list and card, staff with a bind QR code, unwithdrawn bills, withdrawal and history.
 */
final class Account {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Account() { }

    static void register(StubServer s) {
        JsonObject version = s.db.getAsJsonObject("version");
        s.files.put(version.get("file").getAsString(), apk(version));
        for (String list : new String[]{"bills", "cashouts"}) {
            for (JsonElement e : s.db.getAsJsonArray(list)) e.getAsJsonObject().addProperty("created", StubServer.when(e.getAsJsonObject()));
        }
        for (JsonElement c : s.db.getAsJsonArray("cashouts")) {
            for (JsonElement b : c.getAsJsonObject().getAsJsonArray("bills")) b.getAsJsonObject().addProperty("created", StubServer.when(b.getAsJsonObject()));
        }
        if (!s.db.has("bind_codes")) s.db.add("bind_codes", new JsonObject());

        s.openRoute("account/login", r -> {
            String mobile = r.p.containsKey("mobile") ? r.s("mobile") : r.s("username");
            if (mobile.isEmpty() || r.s("password").isEmpty()) return StubServer.fail(422, "请输入手机号和密码");
            JsonObject a = byMobile(s, mobile);
            if (a == null || !StubServer.str(a, "password").equals(r.s("password"))) return StubServer.fail(422, "手机号或密码错误");
            return StubServer.ok(login(s, a, r.lang()));
        });
        s.openRoute("app/splash", r -> {
            JsonObject ad = s.db.getAsJsonObject("splash"), data = new JsonObject();
            data.add("id", ad.get("id"));
            data.add("link_type", ad.get("link_type"));
            data.addProperty("link_url", s.baseUrl() + "pages/advert/" + StubServer.num(ad, "id"));
            data.addProperty("image", s.url(StubServer.str(ad, "image")));
            data.add("show_time", ad.get("show_time"));
            return StubServer.ok(data);
        });
        s.openRoute("pages/advert/", r -> {
            JsonObject ad = s.db.getAsJsonObject("splash");
            String html = "<html><head><meta charset=\"utf-8\"><title>" + StubServer.str(ad, "title") + "</title></head><body><h1>"
                    + StubServer.str(ad, "title") + "</h1><img src=\"" + s.url(StubServer.str(ad, "image")) + "\"></body></html>";
            return new StubServer.Raw("text/html; charset=utf-8", String.valueOf(StubServer.num(ad, "id")).equals(r.tail) ? html.getBytes(StandardCharsets.UTF_8) : null);
        });
        s.openRoute("app/version", r -> {
            JsonObject v = version.deepCopy(), data = new JsonObject();
            v.addProperty("url", s.baseUrl() + "files/" + v.remove("file").getAsString());
            v.addProperty("icon", s.url(StubServer.str(v, "icon")));
            data.add("version", v);
            data.add("adver", s.db.get("notice"));
            return StubServer.ok(data);
        });

        // forgotten password: code to a known mobile, the code gives tokens, the token sets the password
        s.openRoute("account/password/code", r -> byMobile(s, r.s("mobile")) == null
                ? StubServer.fail(422, "该手机号未注册") : sendCode(s, r.s("mobile"), "reset"));
        s.openRoute("account/password/verify", r -> {
            JsonObject a = byMobile(s, r.s("mobile"));
            if (a == null) return StubServer.fail(422, "该手机号未注册");
            String err = useCode(s, r.s("mobile"), r.s("check_code"), "reset");
            return err != null ? StubServer.fail(422, err) : StubServer.ok(login(s, a, r.lang()));
        });
        s.route("account/password/reset", r -> {
            if (!StubServer.str(r.admin, "mobile").equals(r.s("mobile"))) return StubServer.fail(422, "手机号不匹配");
            return setPassword(r, "password", r.s("password"), r.s("password_confirmation"));
        });
        s.route("account/password/change", r -> {
            if (!StubServer.str(r.admin, "password").equals(r.s("old_password"))) return StubServer.fail(422, "原密码错误");
            return setPassword(r, "password", r.s("password"), r.s("password_confirmation"));
        });
        s.route("account/mobile/code", r -> {
            if (!r.s("mobile").matches("1\\d{10}")) return StubServer.fail(422, "手机号格式不正确");
            JsonObject other = byMobile(s, r.s("mobile"));
            return other != null ? StubServer.fail(422, "该手机号已被使用") : sendCode(s, r.s("mobile"), "rebind");
        });
        s.route("account/mobile/rebind", r -> {
            String err = useCode(s, r.s("mobile"), r.s("check_code"), "rebind");
            if (err != null) return StubServer.fail(422, err);
            r.admin.addProperty("mobile", r.s("mobile"));
            JsonObject data = new JsonObject();
            data.addProperty("mobile", r.s("mobile"));
            return StubServer.ok(data);
        });

        s.route("bank/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.db.getAsJsonArray("banks")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("logo", s.url(StubServer.str(b, "logo")));
                out.add(b);
            }
            return StubServer.ok(out);
        });
        s.route("bank/card", r -> StubServer.ok(card(s)));
        s.route("bank/card/add", r -> saveCard(s, r, false));
        s.route("bank/card/edit", r -> saveCard(s, r, true));

        s.route("staff/list", r -> StubServer.ok(s.db.getAsJsonArray("staff").deepCopy()));
        s.route("staff/bind-code", r -> {
            if (!StubServer.str(r.admin, "password").equals(r.s("password"))) return StubServer.fail(422, "密码错误");
            if (staff(s, r.i("role_id")) == null) return StubServer.fail(422, "角色不存在");
            String code = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            s.db.getAsJsonObject("bind_codes").addProperty(code, r.i("role_id"));
            return StubServer.ok(new com.google.gson.JsonPrimitive(s.baseUrl() + "qr/" + code + ".png"));
        });
        s.openRoute("qr/", r -> {
            String code = r.tail.replace(".png", "");
            return new StubServer.Raw("image/png", s.db.getAsJsonObject("bind_codes").has(code)
                    ? qr(s.baseUrl() + "staff/bind?code=" + code) : null);
        });
        // what the staff member's phone calls after scanning the code
        s.openRoute("staff/bind", r -> {
            JsonElement role = s.db.getAsJsonObject("bind_codes").remove(r.s("code"));
            if (role == null) return StubServer.fail(422, "二维码已失效");
            staff(s, role.getAsInt()).addProperty("mobile", r.s("mobile"));
            return StubServer.ok(null);
        });

        s.route("cashout/bills", r -> {
            JsonArray list = new JsonArray();
            long total = 0;
            for (JsonElement e : s.db.getAsJsonArray("bills")) {
                JsonObject b = e.getAsJsonObject(), v = new JsonObject();
                int left = leftDays(s, b);
                v.add("id", b.get("id"));
                v.add("res_income", b.get("res_income"));
                v.addProperty("trans_date", StubServer.dateTime(b.get("created").getAsLong()).substring(0, 10));
                v.addProperty("left_day", left);
                v.addProperty("can_cashout", left == 0 ? 1 : 0);
                total += b.get("res_income").getAsLong();
                list.add(v);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("total_amount", total);
            return StubServer.ok(data);
        });
        s.route("cashout/withdraw", r -> {
            if (!StubServer.str(r.admin, "pay_password").equals(r.s("presentation_password"))) return StubServer.fail(422, "提现密码错误");
            if (card(s).size() == 0) return StubServer.fail(422, "请先绑定银行卡");
            JsonArray bills = s.db.getAsJsonArray("bills"), taken = new JsonArray();
            long sum = 0;
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                Matcher m = Pattern.compile("bill\\[\\d+\\]\\[id\\]").matcher(e.getKey());
                if (!m.matches()) continue;
                JsonObject b = StubServer.find(bills, Integer.parseInt(e.getValue()));
                if (b == null || leftDays(s, b) > 0) return StubServer.fail(422, "账单" + e.getValue() + "不可提现");
                taken.add(b);
                sum += b.get("res_income").getAsLong();
            }
            if (taken.size() == 0) return StubServer.fail(422, "请选择要提现的账单");
            if (!String.valueOf(sum).equals(r.s("withdrawal_amount"))) return StubServer.fail(422, "提现金额不符");
            for (JsonElement b : taken) bills.remove(b);
            JsonObject cash = new JsonObject();
            cash.addProperty("id", StubServer.nextId(s.db.getAsJsonArray("cashouts")));
            cash.addProperty("created", StubServer.now());
            cash.add("bills", taken);
            s.db.getAsJsonArray("cashouts").add(cash);
            return StubServer.ok(history(s, cash, r.admin));
        });
        s.route("cashout/history", r -> {
            JsonArray out = new JsonArray();
            JsonArray all = s.db.getAsJsonArray("cashouts");
            for (int i = all.size() - 1; i >= 0; i--) out.add(history(s, all.get(i).getAsJsonObject(), r.admin));
            return StubServer.ok(out);
        });
    }

    static JsonObject byMobile(StubServer s, String mobile) {
        for (JsonElement e : s.db.getAsJsonArray("admins")) {
            if (!mobile.isEmpty() && StubServer.str(e.getAsJsonObject(), "mobile").equals(mobile)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The UserLoginJson data: the tokens and the admin with the restaurant's state and name. */
    private static JsonObject login(StubServer s, JsonObject a, int lang) {
        JsonObject tokens = new JsonObject(), admin = new JsonObject(), data = new JsonObject(), res = s.restaurant();
        tokens.addProperty("token_type", "Bearer");
        tokens.add("access_token", a.get("token"));
        for (String k : new String[]{"id", "name", "mobile", "type"}) admin.add(k, a.get(k));
        admin.add("restaurant_id", res.get("id"));
        admin.add("restaurant_state", res.get("state"));
        admin.addProperty("restaurant_name", StubServer.named(res, "name", lang));
        admin.add("dealer_mobile", res.get("dealer_mobile"));
        admin.add("business_type", res.get("business_type"));
        data.add("tokens", tokens);
        data.add("admin", admin);
        return data;
    }

    private static JsonObject setPassword(StubServer.Req r, String field, String password, String again) {
        if (password.length() < 6) return StubServer.fail(422, "密码至少6位");
        if (!password.equals(again)) return StubServer.fail(422, "两次输入的密码不一致");
        r.admin.addProperty(field, password);
        return StubServer.ok(null);
    }

    private static JsonObject sendCode(StubServer s, String mobile, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(mobile, code + " " + (StubServer.now() + s.db.get("sms_ttl_seconds").getAsLong()) + " " + purpose);
        System.out.println("SMS to " + mobile + ": " + code);
        return StubServer.ok(null);
    }

    /** Null when the code is right (it is then used up), else the message. */
    private static String useCode(StubServer s, String mobile, String code, String purpose) {
        String saved = s.smsCodes.get(mobile);
        if (saved == null || !saved.endsWith(" " + purpose)) return "请先获取验证码";
        String[] part = saved.split(" ");
        if (Long.parseLong(part[1]) < StubServer.now()) {
            s.smsCodes.remove(mobile);
            return "验证码已过期";
        }
        if (!part[0].equals(code)) return "验证码错误";
        s.smsCodes.remove(mobile);
        return null;
    }

    private static JsonObject card(StubServer s) {
        JsonElement c = s.db.get("bank_card");
        if (c == null || c.isJsonNull()) return new JsonObject();
        JsonObject card = c.getAsJsonObject().deepCopy(), bank = StubServer.find(s.db.getAsJsonArray("banks"), StubServer.num(card, "bank_id"));
        card.addProperty("bank_name", StubServer.str(bank, "name"));
        card.addProperty("bank_logo", s.url(StubServer.str(bank, "logo")));
        return card;
    }

    private static JsonObject saveCard(StubServer s, StubServer.Req r, boolean edit) {
        boolean has = card(s).size() > 0;
        if (has != edit) return StubServer.fail(422, edit ? "尚未绑定银行卡" : "已绑定银行卡");
        if (StubServer.find(s.db.getAsJsonArray("banks"), r.i("bank_id")) == null) return StubServer.fail(422, "请选择银行");
        if (!r.s("card_number").replace(" ", "").matches("\\d{12,19}")) return StubServer.fail(422, "银行卡号不正确");
        if (r.s("account_name").isEmpty()) return StubServer.fail(422, "请输入开户人姓名");
        JsonObject c = new JsonObject();
        c.addProperty("bank_id", r.i("bank_id"));
        c.addProperty("card_number", r.s("card_number").replace(" ", ""));
        c.addProperty("account_name", r.s("account_name"));
        s.db.add("bank_card", c);
        return StubServer.ok(card(s));
    }

    private static JsonObject staff(StubServer s, int role) {
        for (JsonElement e : s.db.getAsJsonArray("staff")) {
            if (StubServer.num(e.getAsJsonObject(), "stuff_type") == role) return e.getAsJsonObject();
        }
        return null;
    }

    private static int leftDays(StubServer s, JsonObject bill) {
        long age = (StubServer.now() - bill.get("created").getAsLong()) / 86400;
        return (int) Math.max(0, s.db.get("settle_days").getAsLong() - age);
    }

    private static JsonObject history(StubServer s, JsonObject cash, JsonObject admin) {
        JsonObject v = new JsonObject();
        JsonArray details = new JsonArray();
        long sum = 0;
        for (JsonElement e : cash.getAsJsonArray("bills")) {
            JsonObject b = e.getAsJsonObject(), d = new JsonObject();
            d.addProperty("trans_date", StubServer.dateTime(b.get("created").getAsLong()).substring(0, 10));
            d.add("res_income", b.get("res_income"));
            sum += b.get("res_income").getAsLong();
            details.add(d);
        }
        v.add("id", cash.get("id"));
        v.addProperty("cashout_time", StubServer.dateTime(cash.get("created").getAsLong()));
        v.addProperty("cashout_amount", sum);
        v.add("mobile", admin.get("mobile"));
        v.add("cashout_details", details);
        return v;
    }

    private static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        return StubServer.png(img);
    }

    /** The offered update: a zip (as an APK is) naming its version. */
    private static byte[] apk(JsonObject v) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((StubServer.str(v, "package_name") + " " + StubServer.str(v, "version") + " (" + StubServer.num(v, "version_code") + ")\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
