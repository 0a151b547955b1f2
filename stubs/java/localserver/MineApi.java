/*
 * Part of the back-end stand-in (see LocalServer): the Mine tab: profile changes, client info, real-name verification.
 */
package localserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MineApi {
    /** The newest app version the server offers, and where to get it (null: this server's /app.apk). */
    public static String versionNum = "1.0.0";
    public static String versionlink = null;
    /** Face checks each user may run before a fee is due, and the fee. */
    static final int FREE_FACE_CHECKS = 1;
    static final String FACE_FEE = "1.00";

    /** One user's real-name verification. status: 1 submitted, 2 passed, 3 failed. */
    static class Real {
        String realName, idCardNo, submitTime, reviewTime, statusName, certifyId, faceVaildStatusName;
        int status;
        int checksLeft = FREE_FACE_CHECKS;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void register(LocalServer server) {
        Map<Users.User, Real> reals = new ConcurrentHashMap<>();
        server.endpoint("/api/user/changeUser", p -> {
            Users.User user = server.users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            String name = p.get("realName");
            if (name == null || name.trim().isEmpty()) {
                return LocalServer.fail("姓名不能为空");
            }
            if (user.realNameAuthStatus == 1) {
                return LocalServer.fail("已实名认证，不能修改姓名");
            }
            user.realName = name.trim();
            return LocalServer.ok("修改成功", null);
        });
        server.endpoint("/api/user/changeWeChatNumber", p -> {
            Users.User user = server.users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            String number = p.get("weChatNumber");
            if (number == null || !number.matches("[a-zA-Z0-9-]{5,19}")) {
                return LocalServer.fail("微信号格式不正确");
            }
            user.weChatNumber = number;
            return LocalServer.ok("修改成功", null);
        });
        server.endpoint("/api/client/getClientInfo", p -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("versionNum", versionNum);
            info.put("versionlink", versionlink != null ? versionlink : server.url() + "/app.apk");
            return LocalServer.ok("", info);
        });
        server.endpoint("/api/user/uploadUserRealInfo", p -> {
            Users.User user = server.users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            String name = p.get("realName"), id = p.get("idCardNo");
            if (name == null || name.isEmpty() || id == null || !id.toUpperCase().matches("\\d{15}|\\d{17}[0-9X]")) {
                return LocalServer.fail("姓名或身份证号码不正确");
            }
            Real real = reals.computeIfAbsent(user, u -> new Real());
            if (real.status == 2) {
                return LocalServer.fail("已实名认证");
            }
            real.realName = name;
            real.idCardNo = id.toUpperCase();
            real.submitTime = now();
            real.status = 1;
            real.statusName = "待人脸识别";
            return LocalServer.ok("提交成功", null);
        });
        server.endpoint("/api/user/getPaymentInformation", p -> {
            Users.User user = server.users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            Real real = reals.get(user);
            int left = real == null ? FREE_FACE_CHECKS : real.checksLeft;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("pay", left <= 0);
            info.put("money", FACE_FEE);
            info.put("payNumber", Math.max(left, 0));
            return LocalServer.ok("", info);
        });
        server.endpoint("/api/user/payFaceVaildFee", p -> {
            Users.User user = server.users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            // No payment channel stands behind this server: every order stays unpaid.
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("status", false);
            order.put("msg", "支付未完成");
            order.put("orderNo", UUID.randomUUID().toString().replace("-", ""));
            return LocalServer.ok("", order);
        });
        server.endpoint("/api/user/getFaceVaildVerifyToken", p -> {
            Users.User user = server.users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            Real real = reals.get(user);
            if (real == null || real.status == 0) {
                return LocalServer.fail("请先提交实名信息");
            }
            if (real.status == 2) {
                return LocalServer.fail("已实名认证");
            }
            if (real.checksLeft <= 0) {
                return LocalServer.fail("请先支付人脸识别费用");
            }
            real.certifyId = UUID.randomUUID().toString().replace("-", "");
            return LocalServer.ok("", real.certifyId);
        });
        server.endpoint("/api/user/uploadFaceVaild", p -> {
            Users.User user = server.users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            Real real = reals.get(user);
            if (real == null || real.certifyId == null || !real.certifyId.equals(p.get("certifyId"))) {
                return LocalServer.fail("认证信息不存在");
            }
            real.certifyId = null;
            real.checksLeft--;
            real.reviewTime = now();
            if ("1000".equals(p.get("code"))) {
                real.status = 2;
                real.statusName = "认证成功";
                user.realName = real.realName;
                user.realNameAuthStatus = 1;
            } else {
                real.status = 3;
                real.statusName = "认证失败";
                real.faceVaildStatusName = p.get("reason");
            }
            return LocalServer.ok("人脸识别结果已提交", null);
        });
        server.endpoint("/api/user/getRealReviewResult", p -> {
            Users.User user = server.users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            Real real = reals.get(user);
            if (real == null) {
                return LocalServer.ok("", null);
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("realName", real.realName);
            obj.put("idCardNo", real.idCardNo);
            obj.put("submitTime", real.submitTime);
            obj.put("reviewTime", real.reviewTime);
            obj.put("status", real.status);
            obj.put("statusName", real.statusName);
            obj.put("faceVaildStatusName", real.faceVaildStatusName);
            obj.put("remainTimes", String.valueOf(Math.max(real.checksLeft, 0)));
            return LocalServer.ok("", obj);
        });
    }
}
