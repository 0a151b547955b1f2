/*
 * Part of the back-end stand-in (see LocalServer): account: sign in and out, register, SMS codes, passwords.
 * The SMS gateway is a stand-in too: a code "sent" is kept in memory (lastSms) and printed instead of texted.
 */
package localserver;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {
    /** A code sent by SMS, and what it may be used for, under its validate token. */
    private static class Code {
        String phone, type, code;
    }

    /** The SMS stand-in's outbox: the last code sent to each phone. */
    private static final Map<String, String> smsSent = new ConcurrentHashMap<>();
    private static final Map<String, Code> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    /** The last code the SMS stand-in sent to this phone, or null. */
    public static String lastSms(String phone) {
        return smsSent.get(phone);
    }

    private static String send(String phone, String type) {
        Code code = new Code();
        code.phone = phone;
        code.type = type;
        code.code = String.format("%06d", random.nextInt(1000000));
        String token = UUID.randomUUID().toString().replace("-", "");
        codes.put(token, code);
        smsSent.put(phone, code.code);
        System.out.println("local server: SMS to " + phone + ": " + code.code + " (" + type + ")");
        return token;
    }

    /** Uses up the code under the validate token when it was sent to this phone for this purpose. */
    private static boolean check(Map<String, String> p, String phone, String type) {
        Code code = codes.get(String.valueOf(p.get("validateToken")));
        if (code == null || !code.phone.equals(phone) || !code.type.equals(type) || !code.code.equals(p.get("smsCode"))) {
            return false;
        }
        codes.remove(p.get("validateToken"));
        return true;
    }

    private static boolean captchaPassed(Map<String, String> p) {
        return !empty(p.get("randCode")) && !empty(p.get("randToken"));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static void register(LocalServer server) {
        Users users = server.users;
        server.endpoint("/api/login/signIn", p -> {
            String token = users.signIn(p.get("username"), p.get("password"));
            return token == null ? LocalServer.fail("账号或密码错误") : LocalServer.ok("登录成功", token);
        });
        server.endpoint("/api/login/signOut", p -> {
            if (users.session(p.get("access_token")) == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            users.signOut(p.get("access_token"));
            return LocalServer.ok("已退出登录", null);
        });
        server.endpoint("/api.php/user/Logout", p -> {
            Map<String, Object> reply = new java.util.LinkedHashMap<>();
            reply.put("code", 1);
            reply.put("msg", "ok");
            return reply;
        });
        server.endpoint("/api/validate/getCode", p -> {
            String phone = p.get("receiver");
            String type = String.valueOf(p.get("valiTypeCode"));
            if (!captchaPassed(p)) {
                return LocalServer.fail("请先完成安全验证");
            }
            if (empty(phone) || !phone.matches("\\d{11}")) {
                return LocalServer.fail("请输入正确的手机号码");
            }
            if (type.equals("register") && users.byPhone(phone) != null) {
                return LocalServer.fail("该手机号已注册");
            }
            if (type.equals("forget_password") && users.byPhone(phone) == null) {
                return LocalServer.fail("该手机号未注册");
            }
            if (!type.equals("register") && !type.equals("forget_password")) {
                return LocalServer.fail("验证类型错误");
            }
            return LocalServer.ok("验证码已发送", send(phone, type));
        });
        server.endpoint("/api/validate/sendCode", p -> {
            Users.User user = users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            if (!captchaPassed(p)) {
                return LocalServer.fail("请先完成安全验证");
            }
            return LocalServer.ok("验证码已发送", send(user.phone, String.valueOf(p.get("valiTypeCode"))));
        });
        server.endpoint("/api/user/registerUser", p -> {
            String phone = p.get("phone");
            if (!check(p, phone, "register")) {
                return LocalServer.fail("验证码错误或已失效");
            }
            if (users.byPhone(phone) != null) {
                return LocalServer.fail("该手机号已注册");
            }
            if (empty(p.get("referrer")) || users.byInvitationCode(p.get("referrer")) == null) {
                return LocalServer.fail("邀请码不存在");
            }
            if (empty(p.get("loginPassword")) || empty(p.get("payPassword"))) {
                return LocalServer.fail("密码不能为空");
            }
            users.add(phone, p.get("loginPassword"), p.get("payPassword"), p.get("referrer"));
            return LocalServer.ok("注册成功", null);
        });
        server.endpoint("/api/user/retrievePassword", p -> {
            Users.User user = users.byPhone(p.get("loginName"));
            if (user == null) {
                return LocalServer.fail("该手机号未注册");
            }
            if (!check(p, user.phone, "forget_password")) {
                return LocalServer.fail("验证码错误或已失效");
            }
            if (empty(p.get("password"))) {
                return LocalServer.fail("密码不能为空");
            }
            user.loginPassword = p.get("password");
            users.signOutAll(user);
            return LocalServer.ok("密码已重置，请重新登录", null);
        });
        server.endpoint("/api/user/changePassword", p -> {
            Users.User user = users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            if (!user.loginPassword.equals(p.get("oldpassword"))) {
                return LocalServer.fail("原密码错误");
            }
            if (empty(p.get("loginPassword"))) {
                return LocalServer.fail("密码不能为空");
            }
            user.loginPassword = p.get("loginPassword");
            return LocalServer.ok("密码修改成功，请重新登录", null);
        });
        server.endpoint("/api/user/changeTransactionPassword", p -> {
            Users.User user = users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            if (!check(p, user.phone, "change_password")) {
                return LocalServer.fail("验证码错误或已失效");
            }
            if (p.get("payPassword") == null || !p.get("payPassword").matches("\\d{6}")) {
                return LocalServer.fail("支付密码须为6位数字");
            }
            user.payPassword = p.get("payPassword");
            return LocalServer.ok("支付密码修改成功", null);
        });
        // Stand-in of the captcha page, not a real captcha: one tap passes and reports a made-up
        // ticket and randstr the way the real page reports its result.
        server.page("/hybrid/html/index.html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body style=\"background:#fff;text-align:center;padding-top:80px\">"
                + "<p>安全验证（本地替身）</p><button onclick=\"pass()\">点击完成验证</button> "
                + "<button onclick=\"android.back()\">取消</button><script>"
                + "function rnd(){return Math.random().toString(36).substring(2,12);}"
                + "function pass(){android.success(JSON.stringify({ticket:'t-'+rnd()+rnd(),randstr:'@'+rnd(),appid:'local',ret:0}));}"
                + "</script></body></html>");
        server.page("/hybrid/html/agreement.html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3 id=\"title\"></h3><p id=\"text\"></p><script>"
                + "var q=new URLSearchParams(location.search),type=q.get('type')||'';"
                + "if(q.get('title')=='true'){document.getElementById('title').textContent=type;}"
                + "document.getElementById('text').textContent='本页是本地服务器提供的《'+type+'》占位文本，正式文本由运营方提供。';"
                + "</script></body></html>");
    }
}
