/*
 * Part of the back-end stand-in (see LocalServer): home and information tabs, more apps, notices, task data entry, shop and task pages.
 */
package localserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class HomeApi {
    /** The platforms a task's data can be entered for (the back office edits this list). */
    public static final List<String> PLATFORMS = Collections.synchronizedList(new ArrayList<>(List.of("抖音", "快手", "小红书")));
    /** Each account's data entries, newest first. */
    private static final Map<Users.User, List<Map<String, Object>>> ENTRIES = new ConcurrentHashMap<>();

    private static final String[][] TYPES = {{"AT_NOTICE", "公告"}, {"AT_ACTIVITY", "活动"}};
    private static final List<Map<String, Object>> NOTICES = new ArrayList<>();
    private static final String[][] GOODS = {{"1", "保温杯", "39.90"}, {"2", "蓝牙耳机", "129.00"}, {"3", "帆布包", "25.50"}};

    static {
        notice(1, "AT_NOTICE", "系统维护通知", "本周六凌晨系统维护两小时。", "2024-05-01 09:30:00");
        notice(2, "AT_NOTICE", "新版本上线", "新版本已上线，欢迎更新。", "2024-05-03 10:00:00");
        notice(3, "AT_ACTIVITY", "五月签到活动", "每日签到领积分。", "2024-05-05 08:00:00");
    }

    private static void notice(int id, String typeCode, String title, String content, String createTime) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", id);
        notice.put("type", "noticeMessage");
        notice.put("articleTypeCode", typeCode);
        notice.put("title", title);
        notice.put("content", content);
        notice.put("createTime", createTime);
        NOTICES.add(notice);
    }

    /** The back office's review of the account's latest entry: a final quantity approves it, none rejects it. */
    public static void review(Users.User user, Integer finalQuantity, String approvalResults) {
        Map<String, Object> latest = ENTRIES.get(user).get(0);
        latest.put("applicationStatusCode", finalQuantity != null ? 2 : 3);
        latest.put("applicationStatusName", finalQuantity != null ? "审核通过" : "审核未通过");
        latest.put("finalQuantity", finalQuantity == null ? null : String.valueOf(finalQuantity));
        latest.put("approvalResults", approvalResults);
    }

    private static Map<String, Object> page(List<?> all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int rows = Math.max(1, Integer.parseInt(p.getOrDefault("rows", "50")));
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("page", page);
        obj.put("rows", rows);
        obj.put("total", all.size());
        obj.put("totalPage", (all.size() + rows - 1) / rows);
        obj.put("resultList", all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows)));
        return obj;
    }

    private static List<Map<String, Object>> apps(String base) {
        List<Map<String, Object>> apps = new ArrayList<>();
        String[][] rows = {{"商城", "shop", "", base + "/index"}, {"任务大厅", "task", "", base + "/apply/task"},
                {"帮助", "help", "outside", base + "/apply/help"}, {"游戏", "game", "", ""}};
        for (int i = 0; i < rows.length; i++) {
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("id", i + 1);
            app.put("type", "appMessage");
            app.put("appName", rows[i][0]);
            app.put("uniqueCode", rows[i][1]);
            app.put("target", rows[i][2]);
            app.put("url", rows[i][3]);
            app.put("fileUrl", "/upload/app/" + (i + 1) + ".png");
            apps.add(app);
        }
        return apps;
    }

    private static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /**
     * A shop page path: the page's own path L, then the token in one of the forms the app builds
     * (L/source/android.html, L/token/T/source/android.html, L/source/android/token/T.html,
     * L/token/T.html). Returns {L, T or null}.
     */
    static String[] shopPath(String path) {
        String rest = path.substring(0, path.length() - ".html".length()).replaceFirst("/source/android$", "");
        String token = null;
        int at = rest.lastIndexOf("/token/");
        if (at >= 0) {
            token = rest.substring(at + "/token/".length());
            rest = rest.substring(0, at);
        }
        return new String[]{rest.replaceFirst("/source/android$", ""), token};
    }

    static void register(LocalServer server) {
        server.endpoint("/api/message/getMessageList", p -> {
            if ("appMessage".equals(p.get("type"))) {
                return LocalServer.ok("", page(apps(server.url()), p));
            }
            if (!"noticeMessage".equals(p.get("type"))) {
                return LocalServer.fail("消息类型不存在");
            }
            String code = p.get("articleTypeCode");
            String search = p.get("search");
            List<Map<String, Object>> found = NOTICES.stream()
                    .filter(n -> code == null || code.equals(n.get("articleTypeCode")))
                    .filter(n -> search == null || ((String) n.get("title")).contains(search) || ((String) n.get("content")).contains(search))
                    .collect(Collectors.toList());
            return LocalServer.ok("", page(found, p));
        });
        server.endpoint("/api/message/getArticleMessageType", p -> {
            List<Map<String, String>> types = new ArrayList<>();
            for (String[] type : TYPES) {
                types.add(Map.of("typeCode", type[0], "typeName", type[1]));
            }
            return LocalServer.ok("", types);
        });
        server.endpoint("/api/message/getDetail", p -> {
            for (Map<String, Object> notice : NOTICES) {
                if (String.valueOf(notice.get("id")).equals(p.get("id")) && notice.get("type").equals(p.get("type"))) {
                    return LocalServer.ok("", notice);
                }
            }
            return LocalServer.fail("公告不存在");
        });
        server.endpoint("/api/carousel/getCarouselList", p -> {
            List<Map<String, Object>> banners = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                banners.add(Map.of("id", i, "title", "banner " + i, "fileUrl", "/upload/banner/" + i + ".png", "url", ""));
            }
            return LocalServer.ok("", page(banners, p));
        });
        for (int i = 1; i <= 4; i++) {
            int n = i;
            server.endpoint("/upload/app/" + n + ".png", p -> png(0x1E88E5 + n * 0x101000));
            server.endpoint("/upload/banner/" + n + ".png", p -> png(0xFB8C00 + n * 0x000820));
            server.endpoint("/upload/goods/" + n + ".png", p -> png(0x43A047 + n * 0x080008));
        }
        server.endpoint("/api.php/goods/recommend", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] goods : GOODS) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", goods[0]);
                item.put("title", goods[1]);
                item.put("price", goods[2]);
                item.put("monetary_unit", "￥");
                item.put("simple_desc", goods[1]);
                item.put("sales_count", "100");
                item.put("goods_url", server.url() + "/goods/detail/id/" + goods[0]);
                item.put("images", "/upload/goods/" + goods[0] + ".png");
                list.add(item);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("msg", "");
            reply.put("date", Map.of("total", list.size(), "list", list));
            return reply;
        });

        server.endpoint("/api/taskDataEntry/taskDataEntryList", p -> {
            if (server.users.session(p.get("access_token")) == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            List<Map<String, String>> platforms = new ArrayList<>();
            for (String platform : PLATFORMS) {
                platforms.add(Map.of("platformSource", platform));
            }
            return LocalServer.ok("", page(platforms, p));
        });
        server.endpoint("/api/taskDataEntry/dataEntryInformation", p -> {
            Users.User user = server.users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            return LocalServer.ok("", page(ENTRIES.getOrDefault(user, List.of()), p));
        });
        server.endpoint("/api/taskDataEntry/applicationsNumber", p -> {
            Users.User user = server.users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            if (!PLATFORMS.contains(p.get("platformSource"))) {
                return LocalServer.fail("请选择平台来源");
            }
            double number;
            try {
                number = Double.parseDouble(p.get("contentNumber"));
            } catch (RuntimeException e) {
                number = -1;
            }
            if (!(number > 0)) {
                return LocalServer.fail("请输入正确的数量");
            }
            List<Map<String, Object>> entries = ENTRIES.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
            if (!entries.isEmpty() && !Integer.valueOf(3).equals(entries.get(0).get("applicationStatusCode"))) {
                return LocalServer.fail("已提交过数据，请勿重复提交");
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("applicationStatusCode", 1);
            entry.put("applicationStatusName", "审核中");
            entry.put("platformSource", p.get("platformSource"));
            entry.put("applicationsNumber", number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number));
            entries.add(0, entry);
            return LocalServer.ok("提交成功", null);
        });

        // The shop: its home (/index) and one page per goods (/goods/detail/id/N), for a guest or for the token's user.
        LocalServer.Endpoint shop = p -> {
            String[] at = shopPath(p.get("path"));
            Users.User user = server.users.session(at[1]);
            String id = at[0].replaceFirst("^/goods/detail/id/", "");
            String[] goods = null;
            for (String[] g : GOODS) {
                goods = g[0].equals(id) ? g : goods;
            }
            if (!at[0].equals("/index") && goods == null) {
                return html("商品不存在", "");
            }
            String base = server.url() + at[0];
            String share = "encodeURIComponent(JSON.stringify({url:'" + server.url() + at[0] + "/source/android.html',title:'"
                    + (goods == null ? "商城" : goods[1]) + "',pics:'" + server.url() + "/upload/goods/" + (goods == null ? "1" : goods[0]) + ".png',desc:'好物推荐'}))";
            String body = (goods == null ? "" : "<p>￥" + goods[2] + "</p><img src=\"/upload/goods/" + goods[0] + ".png\">")
                    + (user == null ? "<p>未登录</p><button onclick=\"android.goToLogin('" + base + "')\">登录</button>" : "<p>用户 " + user.phone + "</p>")
                    + "<button onclick=\"android.savePhoto('" + server.url() + "/upload/goods/" + (goods == null ? "1" : goods[0]) + ".png')\">保存图片</button>"
                    + "<button onclick=\"android.shareFriendAction(" + share + ")\">分享给QQ好友</button>"
                    + "<button onclick=\"android.shareQzoneAction(" + share + ")\">分享到QQ空间</button>"
                    + "<button onclick=\"android.back()\">返回</button>";
            return html(goods == null ? "商城" : goods[1], body);
        };
        server.pagesUnder("/index", shop);
        server.pagesUnder("/goods/", shop);
        // The task site of the token's user (TASK_URL/token/T/source/android.html).
        server.pagesUnder("/token/", p -> {
            Users.User user = server.users.session(shopPath(p.get("path"))[1]);
            if (user == null) {
                return html("任务中心", "<p>请先登录</p>");
            }
            List<Map<String, Object>> entries = ENTRIES.getOrDefault(user, List.of());
            return html("任务中心", "<p>用户 " + user.phone + "</p><p>可录入平台：" + String.join("、", PLATFORMS) + "</p><p>"
                    + (entries.isEmpty() ? "暂无录入" : "最近录入：" + entries.get(0).get("applicationStatusName")) + "</p>");
        });
        server.pagesUnder("/apply/", p -> html("应用", "<p>" + p.get("path").substring("/apply/".length()) + "</p>"));
        // The notice page AnnDetailsActivity shows (agreement.html?type=noticeMessage&title=true&id=N); other types are the agreement page's.
        server.pagesUnder("/hybrid/html/agreement.html", p -> {
            for (Map<String, Object> notice : NOTICES) {
                if ("noticeMessage".equals(p.get("type")) && String.valueOf(notice.get("id")).equals(p.get("id"))) {
                    return html((String) notice.get("title"), "<p>" + notice.get("createTime") + "</p><p>" + notice.get("content") + "</p>");
                }
            }
            return "noticeMessage".equals(p.get("type")) ? html("内容不存在", "") : null;
        });
    }
}
