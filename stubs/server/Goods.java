package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the restaurant's server, goods area: the food categories (all, and searched by
 * keyword), the dishes of a category, one dish, add, edit and the on/off switch. Dish states:
 * 0 closed, 1 open, 2 sold out, 3 under review.
 */
final class Goods {
    private Goods() { }

    static void register(StubServer s) {
        s.route("goods/categories", r -> StubServer.ok(categories(s, "", r.lang())));
        s.route("goods/categories/search", r -> StubServer.ok(categories(s, r.s("keyword").toLowerCase(), r.lang())));
        s.route("goods/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.db.getAsJsonArray("foods")) {
                if (StubServer.num(e.getAsJsonObject(), "category_id") == r.i("foods_category_id")) out.add(view(s, e.getAsJsonObject(), r.lang()));
            }
            return StubServer.ok(out);
        });
        s.route("goods/info", r -> {
            JsonObject f = StubServer.find(s.db.getAsJsonArray("foods"), r.i("id"));
            if (f == null) return StubServer.fail(404, "菜品不存在");
            JsonObject data = new JsonObject();
            data.add("data", view(s, f, r.lang()));
            return StubServer.ok(data);
        });
        s.route("goods/add", r -> save(s, r, new JsonObject()));
        s.route("goods/edit", r -> {
            JsonObject f = StubServer.find(s.db.getAsJsonArray("foods"), r.i("id"));
            return f == null ? StubServer.fail(404, "菜品不存在") : save(s, r, f);
        });
        s.route("goods/switch", r -> {
            JsonObject f = StubServer.find(s.db.getAsJsonArray("foods"), r.i("id"));
            if (f == null) return StubServer.fail(404, "菜品不存在");
            if (StubServer.num(f, "state") == 3) return StubServer.fail(422, "菜品审核中，不能上下架");
            f.addProperty("state", StubServer.num(f, "state") == 1 ? 2 : 1);
            JsonObject data = new JsonObject();
            data.add("id", f.get("id"));
            data.add("state", f.get("state"));
            return StubServer.ok(data);
        });
    }

    private static JsonArray categories(StubServer s, String keyword, int lang) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.db.getAsJsonArray("food_categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!keyword.isEmpty() && !(StubServer.str(c, "name_ug") + "\n" + StubServer.str(c, "name_zh")).toLowerCase().contains(keyword)) continue;
            JsonObject v = c.deepCopy();
            v.addProperty("name", StubServer.named(c, "name", lang));
            out.add(v);
        }
        return out;
    }

    /** A dish as FoodData and FoodInfo read it; all_foods_id is its category. */
    static JsonObject view(StubServer s, JsonObject f, int lang) {
        JsonObject v = f.deepCopy();
        JsonObject c = StubServer.find(s.db.getAsJsonArray("food_categories"), StubServer.num(f, "category_id"));
        v.addProperty("all_foods_id", StubServer.num(f, "category_id"));
        v.addProperty("category", c == null ? "" : StubServer.named(c, "name", lang));
        v.addProperty("category_name", c == null ? "" : StubServer.named(c, "name", lang));
        v.addProperty("name", StubServer.named(f, "name", lang));
        v.addProperty("description", StubServer.named(f, "description", lang));
        v.addProperty("image", s.url(StubServer.str(f, "image")));
        v.addProperty("is_distribution", 0);
        return v;
    }

    /** "H:mm" as minutes of the day, -1 when it is no time. */
    private static int minutes(String time) {
        String[] hm = time.split(":");
        try {
            return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject save(StubServer s, StubServer.Req r, JsonObject f) {
        if (r.s("name_ug").isEmpty() && r.s("name_zh").isEmpty()) return StubServer.fail(422, "请输入菜品名称");
        if (StubServer.find(s.db.getAsJsonArray("food_categories"), r.i("all_foods_id")) == null) return StubServer.fail(422, "请选择分类");
        double price;
        try {
            price = Double.parseDouble(r.s("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) return StubServer.fail(422, "价格不正确");
        if (!r.s("begin_time").isEmpty() && minutes(r.s("end_time")) <= minutes(r.s("begin_time"))) return StubServer.fail(422, "结束时间必须晚于开始时间");
        for (String k : new String[]{"name_ug", "name_zh", "begin_time", "end_time", "description_ug", "description_zh"}) f.addProperty(k, r.s(k));
        f.addProperty("price", StubServer.money(price));
        for (String k : new String[]{"cost_price", "discount_price"}) {
            try {
                f.addProperty(k, StubServer.money(Double.parseDouble(r.s(k))));
            } catch (NumberFormatException e) {
                f.addProperty(k, 0);
            }
        }
        f.addProperty("ready_time", Math.max(0, r.i("ready_time")));
        f.addProperty("category_id", r.i("all_foods_id"));
        f.addProperty("image", r.s("image").startsWith(s.baseUrl()) ? r.s("image").substring(s.baseUrl().length()) : r.s("image"));
        if (!f.has("id")) {
            JsonArray foods = s.db.getAsJsonArray("foods");
            f.addProperty("id", StubServer.nextId(foods));
            f.addProperty("state", 1);
            foods.add(f);
        }
        return StubServer.ok(view(s, f, r.lang()));
    }
}
