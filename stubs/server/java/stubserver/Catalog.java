// Stand-in for the app's HTTP API server (not available): it answers the app's API as its callers use it.
// The catalogue: everything of /apidata.json, with the compact job rows expanded into full Job objects.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class Catalog {
    static final String[] FLAGS = {"mian", "hui", "tui", "wang", "ren", "gao"};
    private static final String[] SEX = {"不限", "男", "女"};
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");

    final JsonObject root;
    final String img;
    final List<JsonObject> areas = new ArrayList<>(), cats = new ArrayList<>(), companies = new ArrayList<>(),
            jobs = new ArrayList<>(), ads = new ArrayList<>(), news = new ArrayList<>(), offers = new ArrayList<>();
    final List<String> posts = new ArrayList<>();

    Catalog() {
        try (InputStream in = Catalog.class.getResourceAsStream("/apidata.json")) {
            if (in == null) throw new IllegalStateException("/apidata.json not on the class path");
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        img = str(root, "img");
        for (JsonElement e : root.getAsJsonArray("cities")) {
            JsonArray a = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("area_id", a.get(0).getAsString());
            o.addProperty("title", a.get(1).getAsString());
            o.addProperty("first_char", a.get(2).getAsString());
            areas.add(o);
        }
        root.getAsJsonArray("cats").forEach(e -> cats.add(e.getAsJsonObject()));
        root.getAsJsonArray("posts").forEach(e -> posts.add(e.getAsString()));
        for (JsonElement e : root.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("company_thumb", img + "company" + str(c, "company_id") + ".png");
            companies.add(c);
        }
        for (JsonElement e : root.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("GImgUrl", img + str(a, "img"));
            a.addProperty("GFlag", "1");
            a.addProperty("ShTag", "0");
            a.addProperty("GShowFlag", "1");
            a.addProperty("Zhandian", "Android");
            ads.add(a);
        }
        for (JsonElement e : root.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("Fimages", img + str(n, "img"));
            news.add(n);
        }
        root.getAsJsonArray("offers").forEach(e -> offers.add(e.getAsJsonObject()));
        JsonArray rows = root.getAsJsonArray("jobs");
        for (int i = 0; i < rows.size(); i++) jobs.add(job(i + 1, rows.get(i).getAsJsonArray()));
    }

    /** Expands one row (see "jobCols" in the data file) into every field of the app's Job bean. */
    private JsonObject job(int jid, JsonArray r) {
        JsonObject cat = cats.get(r.get(1).getAsInt() - 1), comp = companies.get(r.get(3).getAsInt() - 1);
        LocalDate added = LocalDate.parse(str(root, "year") + "-" + r.get(12).getAsString());
        String city = r.get(4).getAsString(), district = r.get(5).getAsString(), flags = r.get(7).getAsString();
        JsonObject j = new JsonObject();
        j.addProperty("jid", jid);
        j.addProperty("jtitle", r.get(0).getAsString());
        j.addProperty("category_id", str(cat, "pid"));
        j.addProperty("category_title", str(cat, "pname"));
        j.addProperty("jclass", str(cat, "pname"));
        j.addProperty("jzhiwei", posts.get(r.get(2).getAsInt()));
        j.addProperty("company_id", str(comp, "company_id"));
        j.addProperty("uid", str(comp, "company_id"));
        j.addProperty("company_name", str(comp, "company_name"));
        j.addProperty("jauthor", str(comp, "company_name"));
        j.addProperty("user_uname", str(comp, "company_name"));
        j.addProperty("jdanweism", str(comp, "about"));
        j.addProperty("elogo", str(comp, "company_thumb"));
        j.addProperty("jtel", str(comp, "tel"));
        j.addProperty("jqq", str(comp, "qq"));
        j.addProperty("jmsaddress", str(comp, "address"));
        j.addProperty("city", city);
        j.addProperty("quyustr", district);
        j.addProperty("jaddress", city + "市" + district);
        j.addProperty("jsalary", r.get(6).getAsString());
        for (int f = 0; f < FLAGS.length; f++) j.addProperty(FLAGS[f], String.valueOf(flags.charAt(f)));
        j.addProperty("jsex", SEX[r.get(8).getAsInt()]);
        j.addProperty("sjnan", SEX[r.get(8).getAsInt()]);
        j.addProperty("jnum", r.get(9).getAsString());
        j.addProperty("jcouldnum", r.get(9).getAsString());
        j.addProperty("jalreadyNum", r.get(10).getAsString());
        j.addProperty("mtagstr", r.get(11).getAsString());
        j.addProperty("jaddtime", added + " 09:30:00");
        j.addProperty("updatetime", added + " 09:30:00");
        j.addProperty("topendtime", "");
        j.addProperty("jiviewtime", added.plusDays(2) + " 14:00");
        j.addProperty("mianstimestr", added.plusDays(2) + " 14:00");
        j.addProperty("jworktime", added.plusDays(3).format(MD) + "至" + added.plusDays(17).format(MD));
        j.addProperty("jiesuan", str(cat, "jiesuan"));
        j.addProperty("junit", str(cat, "junit"));
        j.addProperty("jhealth", str(cat, "health"));
        j.addProperty("jworkneir", str(cat, "work"));
        j.addProperty("jutixuqiu", str(cat, "need"));
        j.addProperty("jdetail", str(cat, "work") + str(cat, "need"));
        j.addProperty("jzleixing", "兼职");
        j.addProperty("jobsbumen", "人事部");
        j.addProperty("zhuan", "0");
        return j;
    }

    JsonObject job(String jid) {
        for (JsonObject j : jobs) if (str(j, "jid").equals(jid == null ? "" : jid.trim())) return j;
        return null;
    }

    JsonObject company(String id) {
        for (JsonObject c : companies) if (str(c, "company_id").equals(id)) return c;
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
