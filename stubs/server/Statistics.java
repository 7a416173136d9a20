package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the restaurant's server, statistics area: the business figures of the finished orders
 * placed between start_date and end_date ("yyyy-MM-dd HH:mm:ss"): totals, per pay type, per dish.
 */
final class Statistics {
    private Statistics() { }

    static void register(StubServer s) {
        s.route("statistics/business", r -> {
            long from, to;
            try {
                from = StubServer.epoch(r.s("start_date"));
                to = StubServer.epoch(r.s("end_date"));
            } catch (RuntimeException e) {
                return StubServer.fail(422, "日期格式不正确");
            }
            double total = 0;
            int count = 0;
            Map<Integer, double[]> byPay = new LinkedHashMap<>();
            Map<String, double[]> byFood = new LinkedHashMap<>();
            for (JsonElement e : s.db.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                long at = o.get("created").getAsLong();
                if (StubServer.num(o, "state") != Orders.FINISHED || at < from || at > to) continue;
                JsonObject v = Orders.view(s, o, r.lang());
                double price = v.get("price").getAsDouble() + v.get("shipment").getAsDouble();
                total += price;
                count++;
                double[] pay = byPay.computeIfAbsent(StubServer.num(o, "consume_type"), k -> new double[2]);
                pay[0] += price;
                pay[1]++;
                for (JsonElement d : v.getAsJsonArray("order_detail")) {
                    JsonObject line = d.getAsJsonObject();
                    double[] food = byFood.computeIfAbsent(StubServer.str(line, "name"), k -> new double[2]);
                    food[0] += StubServer.dec(line, "price") * StubServer.num(line, "count");
                    food[1] += StubServer.num(line, "count");
                }
            }
            JsonArray pays = new JsonArray(), foods = new JsonArray();
            for (Map.Entry<Integer, double[]> e : byPay.entrySet()) {
                JsonObject type = StubServer.find(s.db.getAsJsonArray("pay_types"), e.getKey()), p = new JsonObject();
                p.addProperty("pay_type_name", StubServer.named(type, "name", r.lang()));
                p.addProperty("icon", s.url(StubServer.str(type, "icon")));
                p.addProperty("price", StubServer.moneyText(e.getValue()[0]));
                p.addProperty("order_count", (int) e.getValue()[1]);
                pays.add(p);
            }
            byFood.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue()[1], a.getValue()[1])).forEach(e -> {
                JsonObject f = new JsonObject();
                f.addProperty("name", e.getKey());
                f.addProperty("foods_count", (int) e.getValue()[1]);
                f.addProperty("price", StubServer.moneyText(e.getValue()[0]));
                foods.add(f);
            });
            JsonObject sum = new JsonObject(), data = new JsonObject();
            sum.addProperty("total_price", StubServer.moneyText(total));
            sum.addProperty("total_count", count);
            data.add("total", sum);
            data.add("by_pay_type", pays);
            data.add("food_sales", foods);
            return StubServer.ok(data);
        });
    }
}
