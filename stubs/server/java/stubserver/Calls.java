// Stand-in for the app's HTTP API server (not available): it answers the app's API as its callers use it.
// One request to index.php: dispatched on act/fun, answered from the catalogue and the stored state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.ApiServer.Account;
import stubserver.ApiServer.Application;
import stubserver.ApiServer.Comment;
import stubserver.ApiServer.Favourite;
import stubserver.ApiServer.Loan;
import stubserver.ApiServer.Message;
import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Upload;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.Catalog.str;

final class Calls {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Comparator<JsonObject> NEWEST = Comparator.<JsonObject, String>comparing(j -> str(j, "updatetime"))
            .thenComparing(j -> j.get("jid").getAsInt()).reversed();

    private final ApiServer s;
    private final Catalog d;
    private final Map<String, String> p;
    private final List<Upload> files;

    Calls(ApiServer s, Map<String, String> p, List<Upload> files) {
        this.s = s;
        this.d = s.data;
        this.p = p;
        this.files = files;
    }

    Reply call() {
        String act = p("act"), fun = p("fun");
        switch (act + "/" + fun) {
            case "user/verifycode": return verifyCode();
            case "user/reg": return register();
            case "user/login": return login();
            case "user/forgetpwd": return forgetPwd();
            case "user/modifypwd": return modifyPwd();
            case "user/basicinfo": return basicInfo();
            case "user/changebasic": return changeBasic();
            case "user/upavatar": return upAvatar();
            case "user/getavatar": return getAvatar();
            case "user/getcount": return getCount();
            case "user/applylist": return applyList();
            case "user/waitsorcelist": return waitCommentList();
            case "user/addcomment": return addComment();
            case "user/sorcelist": return commentList();
            case "job/getnewjob": return newJobs();
            case "job/search": return search();
            case "job/getcate": return ok("", array(d.cats, c -> pick(c, "pid", "pname")));
            case "job/getzhiwei": return ok("", array(d.posts, post -> {
                JsonObject o = new JsonObject();
                o.addProperty("jzhiwei", post);
                return o;
            }));
            case "job/getarea": return ok("", array(d.areas, a -> a));
            case "job/getad": return ok("", array(d.ads, a -> a));
            case "job/detail": return jobDetail();
            case "job/postapply": return postApply();
            case "job/getuserjob": return userJobs();
            case "job/getresume": return resume();
            case "job/searchuser": return searchUser();
            case "job/getapplycomment": return companyComments();
            case "favor/add": return addFavour();
            case "favor/my": return myFavourites();
            case "favor/del": return deleteFavour();
            case "company/companylist": return companyList();
            case "company/getjoblist": return companyJobs();
            case "company/detail": return companyPage();
            case "find/applyloan": return applyLoan();
            case "news/lists": return paged(d.news, n -> pick(n, "FlId", "Flititle", "Fupdate", "Fimages"), 20);
            case "news/offer": return offers();
            case "news/detail": return newsPage();
            case "msg/lists": return messageList();
            case "msg/detail": return messagePage();
            case "info/aboutus": case "info/protocol": return infoPage(fun);
            case "ver/": return version();
            case "verified/ver": return verified();
            default: return fail("未知接口：" + act + "/" + fun);
        }
    }

    // ---- accounts ----

    private Reply verifyCode() {
        String mobile = p("mobile");
        if (!mobile.matches("1\\d{10}")) return fail("手机号有误");
        boolean known = s.users.containsKey(mobile);
        if (p("op").equals("1") && known) return fail("该手机号已注册");
        if (p("op").equals("2") && !known) return fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        s.codes.put(mobile, code);
        System.out.println("verify code for " + mobile + ": " + code);
        return ok("验证码已发送", null);
    }

    private Reply register() {
        String mobile = p("mobile");
        if (s.users.containsKey(mobile)) return fail("该手机号已注册");
        if (!codeMatches(mobile)) return fail("验证码错误");
        if (p("pwd").isEmpty()) return fail("密码不能为空");
        Account a = s.newAccount(mobile, p("pwd"));
        message(a.uid, "注册成功", "欢迎加入兼职地带！完善个人资料后即可报名兼职。");
        return ok("注册成功", null);
    }

    private Reply login() {
        Account a = s.users.get(p("mobile"));
        if (a == null) return fail("该手机号未注册");
        if (!a.pwd.equals(p("pwd"))) return fail("密码错误");
        return ok("登录成功", user(a));
    }

    private Reply forgetPwd() {
        String mobile = p("mobile");
        Account a = s.users.get(mobile);
        if (a == null) return fail("该手机号未注册");
        if (!codeMatches(mobile)) return fail("验证码错误");
        if (p("pwd").isEmpty()) return fail("密码不能为空");
        a.pwd = p("pwd");
        return ok("密码重置成功", null);
    }

    private Reply modifyPwd() {
        Account a = account(p("uid"));
        if (a == null) return fail("用户不存在");
        if (!a.pwd.equals(p("old"))) return fail("原密码错误");
        if (p("new").isEmpty()) return fail("新密码不能为空");
        a.pwd = p("new");
        return ok("密码修改成功", null);
    }

    private Reply basicInfo() {
        Account a = account(p.containsKey("id") ? p("id") : p("uid"));
        return a == null ? fail("用户不存在") : ok("", user(a));
    }

    private Reply changeBasic() {
        Account a = account(p.containsKey("id") ? p("id") : p("uid"));
        if (a == null) return fail("用户不存在");
        for (String k : new String[]{"PeName", "PeSex", "PePhone", "qzgzchengshi"}) if (p.containsKey(k)) a.profile.put(k, p(k));
        return ok("保存成功", null);
    }

    private Reply upAvatar() {
        Account a = account(p("uid"));
        if (a == null) return fail("用户不存在");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(p("content"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return fail("图片格式错误");
        a.avatar = bytes;
        a.avatarVersion++;
        return ok("头像上传成功", null);
    }

    private Reply getAvatar() {
        JsonObject o = new JsonObject();
        o.add("url", avatarUrl(account(p("uid"))));
        return ok("", o);
    }

    private Reply getCount() {
        String uid = p("uid");
        JsonObject o = new JsonObject();
        o.addProperty("applycount", String.valueOf(count(s.applications, a -> a.uid.equals(uid))));
        o.addProperty("waitcount", String.valueOf(count(s.applications, a -> a.uid.equals(uid) && waitsComment(a))));
        return ok("", o);
    }

    private Reply applyList() {
        boolean ended = p("type").equals("2");
        return paged(applications(a -> ended(d.job(String.valueOf(a.jid))) == ended), this::applyRow, 20);
    }

    private Reply waitCommentList() {
        return paged(applications(this::waitsComment), this::applyRow, Integer.MAX_VALUE);
    }

    private Reply addComment() {
        Account a = account(p("uid"));
        if (a == null) return fail("请先登录");
        JsonObject job = d.job(p("kzxxbh"));
        if (job == null) return fail("该兼职不存在");
        int jid = job.get("jid").getAsInt();
        if (count(s.applications, x -> x.uid.equals(a.uid) && x.jid == jid) == 0) return fail("未报名该兼职，不能评价");
        if (count(s.comments, c -> c.uid.equals(a.uid) && c.jid == jid) > 0) return fail("已经评价过了");
        if (p("kztext").isBlank()) return fail("请填写评论内容");
        s.comments.add(new Comment(s.nextId(), a.uid, jid, p("kzname"), p("kztext"), ApiServer.now(), p("kztag")));
        return ok("评价成功", null);
    }

    private Reply commentList() {
        List<Comment> mine = newestFirst(s.comments, c -> c.uid.equals(p("uid")));
        return paged(mine, c -> {
            JsonObject o = job(c.jid);
            o.addProperty("m_kzid", c.id);
            o.addProperty("m_kzname", c.name);
            o.addProperty("m_kzxxbh", String.valueOf(c.jid));
            o.addProperty("m_kztext", c.text);
            o.addProperty("m_kztime", c.time);
            o.addProperty("m_kztag", c.tag);
            o.addProperty("uid", c.uid);
            return o;
        }, 20);
    }

    // ---- jobs ----

    private Reply newJobs() {
        List<JsonObject> r = jobs(j -> sameCity(p("address"), str(j, "city")));
        r.sort(NEWEST);
        return paged(r, this::jobCopy, 20);
    }

    private Reply search() {
        String fl = p("fl"), kw = p("kw").trim(), sex = p("sex"), post = p("jzhiwei");
        List<JsonObject> r = jobs(j -> (fl.isEmpty() || fl.equals("0") || fl.equals(str(j, "category_id")))
                && (kw.isEmpty() || (str(j, "jtitle") + str(j, "jzhiwei") + str(j, "company_name") + str(j, "jworkneir")).contains(kw))
                && (!sex.equals("1") && !sex.equals("2") || str(j, "jsex").equals("不限") || str(j, "jsex").equals(sex.equals("1") ? "男" : "女"))
                && (post.isEmpty() || post.equals("0") || post.equals(str(j, "jzhiwei")))
                && hasFlags(j) && sameCity(p("address"), str(j, "city")));
        switch (p("order")) {
            case "jiviewtime": r.sort(Comparator.comparing((JsonObject j) -> str(j, "jiviewtime")).thenComparing(j -> j.get("jid").getAsInt())); break;
            case "updatetime": r.sort(NEWEST); break;
            default: r.sort(Comparator.comparing((JsonObject j) -> ended(j) ? 2 : full(j) ? 1 : 0).thenComparing(NEWEST));
        }
        return paged(r, this::jobCopy, 20);
    }

    private boolean hasFlags(JsonObject j) {
        for (String f : Catalog.FLAGS) if (p(f).equals("1") && !str(j, f).equals("1")) return false;
        return true;
    }

    private Reply jobDetail() {
        JsonObject job = d.job(p("jid"));
        if (job == null) return fail("该兼职不存在");
        String uid = p("uid");
        int jid = job.get("jid").getAsInt();
        JsonObject o = job.deepCopy();
        o.addProperty("hasApply", count(s.applications, a -> a.uid.equals(uid) && a.jid == jid) > 0 ? "1" : "0");
        o.addProperty("hasFavorite", count(s.favourites, f -> f.uid.equals(uid) && f.jid == jid) > 0 ? "1" : "0");
        return ok("", o);
    }

    private Reply postApply() {
        Account a = account(p("uid"));
        if (a == null) return fail("请先登录");
        JsonObject job = d.job(p("jid"));
        if (job == null) return fail("该兼职不存在");
        int jid = job.get("jid").getAsInt();
        if (count(s.applications, x -> x.uid.equals(a.uid) && x.jid == jid) > 0) return fail("已经报名");
        if (ended(job)) return fail("该兼职已结束");
        if (full(job)) return fail("该兼职已报满");
        s.applications.add(new Application(s.nextId(), a.uid, jid, ApiServer.now()));
        job.addProperty("jalreadyNum", String.valueOf(Integer.parseInt(str(job, "jalreadyNum")) + 1));
        message(a.uid, "报名成功：" + str(job, "jtitle"), "您已成功报名「" + str(job, "jtitle") + "」（" + str(job, "company_name")
                + "），面试时间 " + str(job, "jiviewtime") + "，地点 " + str(job, "jmsaddress") + "。");
        return ok("报名成功", null);
    }

    private Reply userJobs() {
        return paged(applications(a -> true), a -> {
            JsonObject o = job(a.jid);
            o.addProperty("scid", a.id);
            o.addProperty("sctime", a.time);
            return o;
        }, 20);
    }

    private Reply resume() {
        Account a = account(p("uid"));
        if (a == null) return fail("用户不存在");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"PeName", "PeSex", "PePhone", "nianling", "PeQQ", "PeSchool", "PeSdpt", "PeXL", "PeAddress", "PeAbout", "Pesg"})
            if (a.profile.containsKey(k)) o.addProperty(k, a.profile.get(k));
        o.addProperty("stid", a.uid);
        return ok("", o);
    }

    private Reply searchUser() {
        String uid = p("uid");
        List<Account> r = new ArrayList<>();
        for (Account a : s.users.values()) {
            if (a.uid.equals(uid)) continue;
            if (p.containsKey("uname") ? name(a).contains(p("uname").trim()) : sameCity(p("address"), a.profile.get("qzgzchengshi"))) r.add(a);
        }
        return paged(r, a -> {
            JsonObject o = new JsonObject();
            o.addProperty("uid", a.uid);
            o.addProperty("pxNcname", name(a));
            o.add("avatar", avatarUrl(a));
            o.addProperty("Pesex", a.profile.get("PeSex"));
            o.addProperty("PeSchool", a.profile.get("PeSchool"));
            o.addProperty("PeSdpt", a.profile.get("PeSdpt"));
            o.add("PePic", avatarUrl(a));
            o.addProperty("PeLogin", a.mobile);
            return o;
        }, Integer.MAX_VALUE);
    }

    private Reply companyComments() {
        String oid = p("oid");
        return paged(newestFirst(s.comments, c -> oid.equals(str(d.job(String.valueOf(c.jid)), "company_id"))), c -> {
            JsonObject o = new JsonObject();
            Account a = account(c.uid);
            o.addProperty("uname", a == null ? "" : name(a));
            o.addProperty("content", c.text);
            o.addProperty("ctime_str", c.time);
            return o;
        }, Integer.MAX_VALUE);
    }

    // ---- favourites ----

    private Reply addFavour() {
        Account a = account(p("uid"));
        if (a == null) return fail("请先登录");
        JsonObject job = d.job(p("jid"));
        if (job == null) return fail("该兼职不存在");
        int jid = job.get("jid").getAsInt();
        if (count(s.favourites, f -> f.uid.equals(a.uid) && f.jid == jid) > 0) return fail("已经收藏过了");
        s.favourites.add(new Favourite(s.nextId(), a.uid, jid, ApiServer.now()));
        return ok("收藏成功", null);
    }

    private Reply myFavourites() {
        return paged(newestFirst(s.favourites, f -> f.uid.equals(p("uid"))), f -> {
            JsonObject o = job(f.jid);
            o.addProperty("scid", f.scid);
            o.addProperty("sctime", f.time);
            return o;
        }, Integer.MAX_VALUE);
    }

    private Reply deleteFavour() {
        boolean removed = s.favourites.removeIf(f -> f.uid.equals(p("uid")) && f.scid.equals(p("scid")));
        return removed ? ok("已取消收藏", null) : fail("收藏不存在");
    }

    // ---- companies, loan ----

    private Reply companyList() {
        String name = p("name").trim();
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : d.companies) if (str(c, "company_name").contains(name)) r.add(c);
        if (r.isEmpty()) return fail("没有找到相关企业");
        return paged(r, c -> pick(c, "company_id", "company_name", "address", "pfsum", "company_thumb"), 10);
    }

    private Reply companyJobs() {
        List<JsonObject> r = jobs(j -> str(j, "company_id").equals(p("comid")));
        r.sort(NEWEST);
        return paged(r, j -> {
            JsonObject o = j.deepCopy();
            o.addProperty("sctime", str(j, "updatetime").substring(0, 10));
            return o;
        }, 20);
    }

    private Reply companyPage() {
        JsonObject c = d.company(p("id"));
        if (c == null) return Reply.html("企业不存在", "<p>没有找到该企业。</p>");
        StringBuilder b = new StringBuilder("<p>地址：" + esc(c, "address") + "</p><p>评分：" + esc(c, "pfsum") + " 分</p><p>电话："
                + esc(c, "tel") + "</p><p>" + esc(c, "about") + "</p><h2>在招兼职</h2><ul>");
        for (JsonObject j : jobs(j -> str(j, "company_id").equals(p("id"))))
            b.append("<li>").append(esc(j, "jtitle")).append("（").append(esc(j, "jsalary")).append("）</li>");
        return Reply.html(str(c, "company_name"), b.append("</ul>").toString());
    }

    private Reply applyLoan() {
        Account a = account(p("uid"));
        if (a == null) return fail("请先登录");
        Map<String, String> fields = new LinkedHashMap<>(p);
        fields.keySet().removeAll(List.of("act", "fun", "sign"));
        s.loans.add(new Loan(s.nextId(), a.uid, fields, ApiServer.now()));
        message(a.uid, "借款申请已提交", "您的助学借款申请（" + p("name") + "，" + p("university") + "）已提交，我们会在3个工作日内审核。");
        return ok("提交成功，请等待审核", null);
    }

    // ---- news, notices, messages, pages, version, uploads ----

    private Reply offers() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : d.offers) if (sameCity(p("city"), str(o, "city"))) r.add(o);
        if (!p("number").isEmpty() && r.size() > Integer.parseInt(p("number"))) r = r.subList(0, Integer.parseInt(p("number")));
        return paged(r, o -> pick(o, "FlId", "Flititle", "Fupdate"), Integer.MAX_VALUE);
    }

    private Reply newsPage() {
        List<JsonObject> all = new ArrayList<>(d.news);
        all.addAll(d.offers);
        for (JsonObject n : all)
            if (str(n, "FlId").equals(p("id"))) return Reply.html(str(n, "Flititle"), "<p>" + esc(n, "Fupdate") + "</p><p>" + esc(n, "body") + "</p>");
        return Reply.html("内容不存在", "<p>没有找到该消息。</p>");
    }

    private Reply messageList() {
        return paged(newestFirst(s.messages, m -> m.uid.equals(p("uid"))), m -> {
            JsonObject o = new JsonObject();
            o.addProperty("eid", m.id);
            o.addProperty("Stime", m.time);
            o.addProperty("Stitle", m.title);
            return o;
        }, 20);
    }

    private Reply messagePage() {
        for (Message m : s.messages)
            if (m.id.equals(p("id"))) return Reply.html(m.title, "<p>" + ApiServer.esc(m.time) + "</p><p>" + ApiServer.esc(m.body) + "</p>");
        return Reply.html("内容不存在", "<p>没有找到该消息。</p>");
    }

    private Reply infoPage(String which) {
        JsonObject page = d.root.getAsJsonObject("pages").getAsJsonObject(which);
        return Reply.html(str(page, "title"), "<p>" + esc(page, "body") + "</p>");
    }

    private Reply version() {
        JsonObject v = d.root.getAsJsonObject("version");
        if (compareVersions(str(v, "name"), p("version")) <= 0) return fail("当前已是最新版本");
        JsonObject o = envelope("1", "发现新版本 " + str(v, "name") + "：" + str(v, "note"));
        o.addProperty("url", str(v, "url"));
        return json(o);
    }

    private Reply verified() {
        Account a = account(p("uid"));
        if (a == null) return fail("用户不存在");
        if (files.isEmpty()) return fail("没有收到照片");
        for (Upload f : files) s.uploads.add(new Upload(s.nextId(), a.uid, f.field, f.fileName, f.contentType, f.bytes, ApiServer.now()));
        return ok("上传成功，请等待审核", user(a));
    }

    // ---- helpers ----

    private String p(String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private Account account(String uid) {
        for (Account a : s.users.values()) if (a.uid.equals(uid)) return a;
        return null;
    }

    private boolean codeMatches(String mobile) {
        return s.codes.containsKey(mobile) && s.codes.get(mobile).equals(p("verifycode").trim());
    }

    private void message(String uid, String title, String body) {
        s.messages.add(new Message(s.nextId(), uid, title, body, ApiServer.now()));
    }

    private static String name(Account a) {
        String n = a.profile.get("PeName");
        return n == null || n.isEmpty() ? a.mobile : n;
    }

    private JsonObject user(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("stid", a.uid);
        o.addProperty("id", a.uid);
        a.profile.forEach(o::addProperty);
        return o;
    }

    private JsonElement avatarUrl(Account a) {
        if (a == null || a.avatar == null) return JsonNull.INSTANCE;
        return new JsonPrimitive("http://img.parttime.example/avatar/" + a.uid + ".jpg?v=" + a.avatarVersion);
    }

    private static boolean sameCity(String asked, String city) {
        String a = asked == null ? "" : asked.replace("市", "").trim();
        return a.isEmpty() || a.equals(city == null ? "" : city.replace("市", "").trim());
    }

    private static boolean ended(JsonObject job) {
        return job != null && str(job, "mtagstr").equals("0");
    }

    private static boolean full(JsonObject job) {
        return str(job, "mtagstr").equals("1") && Integer.parseInt(str(job, "jcouldnum")) <= Integer.parseInt(str(job, "jalreadyNum"));
    }

    private boolean waitsComment(Application a) {
        return ended(d.job(String.valueOf(a.jid))) && count(s.comments, c -> c.uid.equals(a.uid) && c.jid == a.jid) == 0;
    }

    /** The uid's applications matching the test, newest first. */
    private List<Application> applications(Predicate<Application> test) {
        return newestFirst(s.applications, a -> a.uid.equals(p("uid")) && test.test(a));
    }

    private JsonObject applyRow(Application a) {
        JsonObject o = job(a.jid);
        o.addProperty("jnumber", str(o, "jnum"));
        o.addProperty("m_sid", a.uid);
        o.addProperty("m_zid", String.valueOf(a.jid));
        o.addProperty("m_flag", "-1");
        o.addProperty("m_yuedutag", "0");
        o.addProperty("m_datetime", a.time);
        o.addProperty("m_inttat", "0");
        o.addProperty("m_stags", "0");
        return o;
    }

    private List<JsonObject> jobs(Predicate<JsonObject> test) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject j : d.jobs) if (test.test(j)) r.add(j);
        return r;
    }

    private JsonObject job(int jid) {
        return d.job(String.valueOf(jid)).deepCopy();
    }

    private JsonObject jobCopy(JsonObject j) {
        return j.deepCopy();
    }

    private static <T> List<T> newestFirst(List<T> list, Predicate<T> test) {
        List<T> r = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) if (test.test(list.get(i))) r.add(list.get(i));
        return r;
    }

    private static <T> int count(List<T> list, Predicate<T> test) {
        int n = 0;
        for (T t : list) if (test.test(t)) n++;
        return n;
    }

    private interface Row<T> {
        JsonObject of(T t);
    }

    private static <T> JsonArray array(List<T> list, Row<T> row) {
        JsonArray a = new JsonArray();
        for (T t : list) a.add(row.of(t));
        return a;
    }

    /** One page (pindex / getpage / pageIndex: 0 or 1 is the first) of psize rows; rows and total count them all. */
    private <T> Reply paged(List<T> all, Row<T> row, int defaultSize) {
        String pg = !p("pindex").isEmpty() ? p("pindex") : !p("getpage").isEmpty() ? p("getpage") : p("pageIndex");
        String ps = !p("psize").isEmpty() ? p("psize") : p("pageSize");
        int page = Math.max(1, pg.isEmpty() ? 1 : Integer.parseInt(pg.trim())), size = ps.isEmpty() ? defaultSize : Integer.parseInt(ps.trim());
        long from = Math.min((long) (page - 1) * size, all.size());
        JsonObject o = envelope("1", "成功");
        o.add("data", array(all.subList((int) from, (int) Math.min(from + size, all.size())), row));
        o.addProperty("rows", String.valueOf(all.size()));
        o.addProperty("total", String.valueOf(all.size()));
        return json(o);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k));
        return o;
    }

    private static String esc(JsonObject o, String key) {
        return ApiServer.esc(str(o, key));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? number(x[i]) : 0, v = i < y.length ? number(y[i]) : 0;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static JsonObject envelope(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static Reply ok(String msg, JsonElement data) {
        JsonObject o = envelope("1", msg.isEmpty() ? "成功" : msg);
        if (data != null) o.add("data", data);
        return json(o);
    }

    private static Reply fail(String msg) {
        return json(envelope("0", msg));
    }

    static Reply json(JsonObject o) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
