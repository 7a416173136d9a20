package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the restaurant's server, restaurant area: home data, the open/resting switch, the
 * restaurant's info (read, update, delete a picture), image uploads (dish picture, logo, restaurant
 * picture, licence), and the comments (paged, filtered by type) with replies and the "seen" mark.
 * Restaurant states: 0 closed by the platform, 1 open, 2 resting.
 */
final class Restaurant {
    private Restaurant() { }

    static void register(StubServer s) {
        JsonObject res = s.restaurant();
        JsonObject read = new JsonObject();
        read.addProperty("days_ago", StubServer.num(res, "comments_read_days_ago"));
        res.addProperty("comments_read", StubServer.when(read));
        for (JsonElement c : s.db.getAsJsonArray("comments")) {
            c.getAsJsonObject().addProperty("created", StubServer.when(c.getAsJsonObject()));
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("replies")) p.getAsJsonObject().addProperty("created", StubServer.when(p.getAsJsonObject()));
        }

        s.route("restaurant/home", r -> {
            int fresh = 0;
            for (JsonElement c : s.db.getAsJsonArray("comments")) {
                if (c.getAsJsonObject().get("created").getAsLong() > res.get("comments_read").getAsLong()) fresh++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("restaurant_name", StubServer.named(res, "name", r.lang()));
            data.add("state", res.get("state"));
            data.addProperty("restaurant_logo", s.url(StubServer.str(res, "logo")));
            data.addProperty("new_comment_count", fresh);
            return StubServer.ok(data);
        });
        s.route("restaurant/state", r -> {
            if (StubServer.num(res, "state") == 0) return StubServer.fail(403, "餐厅已被平台关闭，不能切换营业状态");
            res.addProperty("state", StubServer.num(res, "state") == 1 ? 2 : 1);
            JsonObject data = new JsonObject();
            data.add("state", res.get("state"));
            return StubServer.ok(data);
        });
        s.route("restaurant/info", r -> StubServer.ok(info(s, r.lang())));
        s.route("restaurant/info/update", r -> {
            for (String k : new String[]{"name_ug", "name_zh", "tel", "open_time", "close_time", "address_ug", "address_zh"}) {
                if (r.s(k).isEmpty()) return StubServer.fail(422, "请填写" + k);
            }
            JsonArray ids = new JsonArray();
            for (String id : r.s("type").split(",")) {
                if (id.trim().isEmpty()) continue;
                if (StubServer.find(s.db.getAsJsonArray("restaurant_categories"), Integer.parseInt(id.trim())) == null) return StubServer.fail(422, "分类不存在: " + id);
                ids.add(Integer.parseInt(id.trim()));
            }
            if (ids.size() == 0) return StubServer.fail(422, "请选择餐厅分类");
            for (String k : new String[]{"name_ug", "name_zh", "tel", "tel4", "open_time", "close_time", "address_ug", "address_zh", "description_ug", "description_zh"}) {
                res.addProperty(k, r.s(k));
            }
            res.add("category_ids", ids);
            return StubServer.ok(info(s, r.lang()));
        });
        s.route("restaurant/image/delete", r -> {
            JsonObject img = StubServer.find(res.getAsJsonArray("images"), r.i("image_id"));
            if (img == null) return StubServer.fail(404, "图片不存在");
            res.getAsJsonArray("images").remove(img);
            return StubServer.ok(null);
        });
        // multipart "image" (+ license_type_id for a licence); the path tail is the type: 1 dish, 2 logo, 3 picture, 4 licence
        s.route("upload/", r -> {
            byte[] image = r.files.get("image");
            int type = Integer.parseInt(r.tail.isEmpty() ? "0" : r.tail);
            if (image == null || image.length == 0) return StubServer.fail(422, "请选择图片");
            if (type < 1 || type > 4 || type == 4 && r.i("license_type_id") != 1 && r.i("license_type_id") != 2) return StubServer.fail(422, "上传类型不正确");
            String name = r.names.get("image"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
            String file = "upload_" + (s.files.size() + 1) + ext, path = "files/" + file;
            s.files.put(file, image);
            JsonObject data = new JsonObject();
            if (type == 2) res.addProperty("logo", path);
            if (type == 3) {
                JsonObject img = new JsonObject();
                img.addProperty("id", StubServer.nextId(res.getAsJsonArray("images")));
                img.addProperty("image", path);
                res.getAsJsonArray("images").add(img);
                data.add("id", img.get("id"));
            }
            if (type == 4) {
                JsonArray licenses = res.getAsJsonArray("licenses");
                for (int i = licenses.size() - 1; i >= 0; i--) {
                    if (StubServer.num(licenses.get(i).getAsJsonObject(), "license_type_id") == r.i("license_type_id")) licenses.remove(i);
                }
                JsonObject lic = new JsonObject();
                lic.addProperty("license_type_id", r.i("license_type_id"));
                lic.addProperty("image", path);
                licenses.add(lic);
            }
            data.addProperty("type", type);
            data.addProperty("path", s.url(path));
            return StubServer.ok(data);
        });

        s.route("comments/list", r -> comments(s, r.i("type") < 1 ? 1 : r.i("type"), Math.max(1, r.i("page")), r.lang()));
        s.route("comments/reply", r -> {
            JsonObject c = StubServer.find(s.db.getAsJsonArray("comments"), r.i("comment_id"));
            if (c == null) return StubServer.fail(404, "评论不存在");
            if (r.s("text").isEmpty()) return StubServer.fail(422, "请输入回复内容");
            int id = 0;
            for (JsonElement e : s.db.getAsJsonArray("comments")) id = Math.max(id, StubServer.nextId(e.getAsJsonObject().getAsJsonArray("replies")));
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            reply.addProperty("type", 2);
            reply.addProperty("text", r.s("text"));
            reply.addProperty("created", StubServer.now());
            c.getAsJsonArray("replies").add(reply);
            JsonObject data = reply(reply);
            data.add("comment_id", c.get("id"));
            data.addProperty("admin_id", String.valueOf(StubServer.num(r.admin, "id")));
            data.add("updated_at", data.get("created_at"));
            return StubServer.ok(data);
        });
        s.route("comments/reply/delete", r -> {
            for (JsonElement c : s.db.getAsJsonArray("comments")) {
                JsonArray replies = c.getAsJsonObject().getAsJsonArray("replies");
                JsonObject reply = StubServer.find(replies, r.i("reply_id"));
                if (reply != null) {
                    replies.remove(reply);
                    return StubServer.ok(null);
                }
            }
            return StubServer.fail(404, "回复不存在");
        });
        s.route("comments/read", r -> {
            res.addProperty("comments_read", StubServer.now());
            return StubServer.ok(null);
        });
    }

    /** RestaurantInfo.DataBean. */
    private static JsonObject info(StubServer s, int lang) {
        JsonObject res = s.restaurant(), v = new JsonObject();
        for (String k : new String[]{"name_ug", "name_zh", "description_ug", "description_zh", "address_ug", "address_zh", "tel", "tel4", "open_time", "close_time"}) {
            v.add(k, res.get(k));
        }
        v.addProperty("restaurant_logo", s.url(StubServer.str(res, "logo")));
        JsonArray chosen = new JsonArray(), all = new JsonArray(), images = new JsonArray(), licenses = new JsonArray();
        for (JsonElement e : s.db.getAsJsonArray("restaurant_categories")) {
            JsonObject c = e.getAsJsonObject(), bean = new JsonObject();
            bean.add("id", c.get("id"));
            bean.addProperty("name", StubServer.named(c, "name", lang));
            all.add(bean);
            if (res.getAsJsonArray("category_ids").contains(c.get("id"))) {
                JsonObject picked = new JsonObject();
                picked.add("category_id", c.get("id"));
                picked.addProperty("name", StubServer.named(c, "name", lang));
                chosen.add(picked);
            }
        }
        for (JsonElement e : res.getAsJsonArray("images")) {
            JsonObject img = new JsonObject();
            img.add("id", e.getAsJsonObject().get("id"));
            img.addProperty("image_url", s.url(StubServer.str(e.getAsJsonObject(), "image")));
            images.add(img);
        }
        for (JsonElement e : res.getAsJsonArray("licenses")) {
            JsonObject lic = new JsonObject();
            lic.add("license_type_id", e.getAsJsonObject().get("license_type_id"));
            lic.addProperty("image_url", s.url(StubServer.str(e.getAsJsonObject(), "image")));
            licenses.add(lic);
        }
        v.add("restaurant_category", chosen);
        v.add("category", all);
        v.add("restaurant_images", images);
        v.add("restaurant_license", licenses);
        return v;
    }

    /** CommentData: one page of the comments of a type, with the star summary and the type counts. */
    private static JsonObject comments(StubServer s, int type, int page, int lang) {
        JsonArray types = new JsonArray(), items = new JsonArray();
        JsonObject picked = null;
        for (JsonElement e : s.db.getAsJsonArray("comment_types")) {
            JsonObject t = e.getAsJsonObject(), v = new JsonObject();
            v.add("type", t.get("type"));
            v.addProperty("name", StubServer.named(t, "name", lang));
            v.addProperty("count", 0);
            v.addProperty("selected", StubServer.num(t, "type") == type ? 1 : 0);
            types.add(v);
            if (StubServer.num(t, "type") == type) picked = t;
        }
        if (picked == null) return StubServer.fail(422, "评论类型不正确");
        java.util.List<JsonObject> match = new java.util.ArrayList<>();
        double star = 0, food = 0, box = 0;
        JsonArray all = s.db.getAsJsonArray("comments");
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            star += StubServer.num(c, "star");
            food += StubServer.num(c, "food_star");
            box += StubServer.num(c, "box_star");
            for (int i = 0; i < types.size(); i++) {
                JsonObject t = s.db.getAsJsonArray("comment_types").get(i).getAsJsonObject();
                if (StubServer.num(c, "star") >= StubServer.num(t, "min_star") && StubServer.num(c, "star") <= StubServer.num(t, "max_star")) {
                    JsonObject v = types.get(i).getAsJsonObject();
                    v.addProperty("count", StubServer.num(v, "count") + 1);
                    if (t == picked) match.add(c);
                }
            }
        }
        match.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        int size = s.db.get("comment_page_size").getAsInt(), last = (match.size() + size - 1) / size;
        for (int i = (page - 1) * size; i < Math.min(match.size(), page * size); i++) {
            JsonObject c = match.get(i), v = new JsonObject();
            for (String k : new String[]{"id", "user_name", "star", "food_star", "box_star", "text", "food_name"}) v.add(k, c.get(k));
            v.addProperty("created_at", StubServer.dateTime(c.get("created").getAsLong()));
            JsonArray replies = new JsonArray();
            for (JsonElement p : c.getAsJsonArray("replies")) replies.add(reply(p.getAsJsonObject()));
            v.add("replies", replies);
            items.add(v);
        }
        JsonObject stars = new JsonObject(), data = new JsonObject();
        int n = Math.max(1, all.size());
        stars.addProperty("star_avg", StubServer.money(star / n));
        stars.addProperty("food_star_avg", StubServer.money(food / n));
        stars.addProperty("box_star_avg", StubServer.money(box / n));
        stars.addProperty("total_count", all.size());
        data.addProperty("current_page", page);
        data.addProperty("last_page", last);
        data.addProperty("per_page", size);
        data.addProperty("total", match.size());
        data.add("star", stars);
        data.add("type", types);
        data.add("items", items);
        return StubServer.ok(data);
    }

    private static JsonObject reply(JsonObject p) {
        JsonObject v = new JsonObject();
        v.add("id", p.get("id"));
        v.add("type", p.get("type"));
        v.add("text", p.get("text"));
        v.addProperty("created_at", StubServer.dateTime(p.get("created").getAsLong()));
        return v;
    }
}
