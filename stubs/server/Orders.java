package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the restaurant's server, orders area: the lists per state with their counts and
 * server_time (also polled by the order services), receive, reject, mark as sending, reject a received
 * order, and the server-side print request. Order states: 3 new, 4 received, 5 sending, 7 finished,
 * 8 canceled.
 */
final class Orders {
    static final int NEW = 3, RECEIVED = 4, SENDING = 5, FINISHED = 7, CANCELED = 8;

    private Orders() { }

    static void register(StubServer s) {
        for (JsonElement e : s.db.getAsJsonArray("orders")) seed(s, e.getAsJsonObject());
        s.route("orders/new", r -> list(s, r.lang(), NEW));
        s.route("orders/service/", r -> list(s, "2".equals(r.tail) ? 2 : 1, NEW));
        s.route("orders/received", r -> list(s, r.lang(), RECEIVED, SENDING));
        s.route("orders/finished", r -> list(s, r.lang(), FINISHED));
        s.route("orders/canceled", r -> list(s, r.lang(), CANCELED));
        s.route("orders/receive", r -> {
            JsonObject o = StubServer.find(s.db.getAsJsonArray("orders"), r.i("order_id"));
            JsonObject err = check(s, o, "接单", NEW);
            if (err != null) return err;
            o.addProperty("state", RECEIVED);
            o.addProperty("received_at", StubServer.now());
            JsonObject data = view(s, o, r.lang());
            data.addProperty("order_id", StubServer.str(o, "order_no"));
            data.addProperty("description", StubServer.str(o, "order_note"));
            return StubServer.ok(data);
        });
        s.route("orders/reject", r -> cancel(s, r, NEW));
        s.route("orders/sending", r -> {
            JsonObject o = StubServer.find(s.db.getAsJsonArray("orders"), r.i("order_id"));
            JsonObject err = check(s, o, "配送", RECEIVED);
            if (err != null) return err;
            o.addProperty("state", SENDING);
            return StubServer.ok(view(s, o, r.lang()));
        });
        s.route("orders/reject-received", r -> cancel(s, r, RECEIVED, SENDING));
        s.route("orders/print", r -> {
            JsonObject o = StubServer.find(s.db.getAsJsonArray("orders"), r.i("order_id"));
            if (o == null) return StubServer.fail(404, "订单不存在");
            o.addProperty("print_count", StubServer.num(o, "print_count") + 1);
            System.out.println("print request: order " + StubServer.str(o, "order_no") + " (" + StubServer.num(o, "print_count") + ")");
            JsonObject data = new JsonObject();
            data.addProperty("order_id", o.get("id").getAsInt());
            data.addProperty("print_count", StubServer.num(o, "print_count"));
            return StubServer.ok(data);
        });
    }

    /** Fills a seeded order: its time, and its dishes' names, prices and pictures from the goods. */
    private static void seed(StubServer s, JsonObject o) {
        o.addProperty("created", StubServer.when(o));
        for (JsonElement e : o.getAsJsonArray("dishes")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject food = StubServer.find(s.db.getAsJsonArray("foods"), d.get("food_id").getAsInt());
            for (String k : new String[]{"name_ug", "name_zh", "price", "image"}) if (!d.has(k)) d.add(k, food.get(k));
        }
    }

    private static JsonObject check(StubServer s, JsonObject o, String action, int... allowed) {
        if (o == null) return StubServer.fail(404, "订单不存在");
        for (int a : allowed) if (StubServer.num(o, "state") == a) return null;
        return StubServer.fail(400, "订单" + stateText(s, o, 2) + "，不能" + action);
    }

    private static JsonObject cancel(StubServer s, StubServer.Req r, int... from) {
        JsonObject o = StubServer.find(s.db.getAsJsonArray("orders"), r.i("order_id"));
        JsonObject err = check(s, o, "拒单", from);
        if (err != null) return err;
        o.addProperty("state", CANCELED);
        o.addProperty("cancel_reason", r.s("reason").isEmpty() ? StubServer.named(s.db.getAsJsonObject("reject_reason"), "text", r.lang()) : r.s("reason"));
        return StubServer.ok(view(s, o, r.lang()));
    }

    /** The reply model.NewOrderData / entity.NewOrderData read: server_time, order_count, order_list. */
    static JsonObject list(StubServer s, int lang, int... states) {
        List<JsonObject> picked = new ArrayList<>();
        int[] count = new int[10];
        int voice = 0;
        for (JsonElement e : s.db.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            int st = StubServer.num(o, "state");
            count[st]++;
            for (int want : states) if (st == want) picked.add(o);
            if (st == NEW && StubServer.num(o, "send_notify") == 1) voice++;
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(o -> o.get("created").getAsLong());
        picked.sort(states[0] == NEW ? byTime : byTime.reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : picked) out.add(view(s, o, lang));
        JsonObject counts = new JsonObject();
        counts.addProperty("newOrderCount", count[NEW]);
        counts.addProperty("receivedOrderCount", count[RECEIVED] + count[SENDING]);
        counts.addProperty("finishedOrderCount", count[FINISHED]);
        counts.addProperty("canceledOrderCount", count[CANCELED]);
        JsonObject data = new JsonObject();
        data.addProperty("voice_order_count", voice);
        data.addProperty("server_time", StubServer.now());
        data.add("order_count", counts);
        data.add("order_list", out);
        return StubServer.ok(data);
    }

    /** An order as the app's OrderData reads it; price = dishes - marketing reductions (the app adds the shipment). */
    static JsonObject view(StubServer s, JsonObject o, int lang) {
        long created = o.get("created").getAsLong();
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "serial_number", "order_no", "name", "mobile", "real_mobile", "street_name",
                "building_name", "order_address", "order_note", "send_notify", "order_type", "delivery_type", "consume_type"}) {
            v.add(k, o.get(k));
        }
        v.addProperty("city_name", StubServer.named(s.restaurant(), "city", lang));
        v.addProperty("area_name", StubServer.named(s.restaurant(), "area", lang));
        double total = 0;
        JsonArray detail = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("dishes")) {
            JsonObject d = e.getAsJsonObject(), line = new JsonObject();
            line.add("food_id", d.get("food_id"));
            line.addProperty("name", StubServer.named(d, "name", lang));
            line.addProperty("image", s.url(StubServer.str(d, "image")));
            line.addProperty("price", StubServer.dec(d, "price"));
            line.addProperty("count", StubServer.num(d, "count"));
            total += StubServer.dec(d, "price") * StubServer.num(d, "count");
            detail.add(line);
        }
        JsonArray marketing = o.has("marketing_list") ? o.getAsJsonArray("marketing_list") : new JsonArray();
        for (JsonElement m : marketing) total -= StubServer.dec(m.getAsJsonObject(), "marketing_reduction_fee");
        v.add("order_detail", detail);
        v.add("marketing_list", marketing);
        v.addProperty("is_marketing", marketing.size() > 0 ? 1 : 0);
        v.addProperty("shipment", StubServer.dec(o, "shipment"));
        v.addProperty("price", StubServer.money(total));
        long booking = created + StubServer.num(o, "booking_minutes") * 60L;
        v.addProperty("timezone", 8);
        v.addProperty("booking_time", StubServer.dateTime(booking).substring(11, 16));
        v.addProperty("booking_date_time", StubServer.dateTime(booking));
        v.addProperty("created_at", StubServer.dateTime(created));
        long timeout = created + s.db.get("accept_minutes").getAsLong() * 60;
        v.addProperty("order_timeout_timestamp", timeout);
        v.addProperty("order_time_left", Math.max(0, timeout - StubServer.now()));
        v.addProperty("now", StubServer.now());
        v.addProperty("order_state", StubServer.num(o, "state"));
        v.addProperty("order_state_des", stateText(s, o, lang));
        int times = 0;
        for (JsonElement e : s.db.getAsJsonArray("orders")) {
            if (StubServer.str(e.getAsJsonObject(), "mobile").equals(StubServer.str(o, "mobile"))) times++;
        }
        v.addProperty("order_time", times);
        return v;
    }

    static String stateText(StubServer s, JsonObject o, int lang) {
        if (StubServer.num(o, "state") == CANCELED && o.has("cancel_reason")) return StubServer.str(o, "cancel_reason");
        return StubServer.named(s.db.getAsJsonObject("order_states").getAsJsonObject(String.valueOf(StubServer.num(o, "state"))), "text", lang);
    }
}
