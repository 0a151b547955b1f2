/*
 * Part of the back-end stand-in (see LocalServer): the accounts, their sessions and getInfo.
 */
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Users {
    /** The account the server starts with, from its own settings. */
    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "demo12345";

    public static class User {
        public int userId;
        public String phone;
        public String loginPassword;
        public String payPassword;
        public String invitationCode;
        /** The invitation code of the user who invited this one, or null. */
        public String referrer;
        public String realName = "";
        public String weChatNumber = "";
        public String level = "V1";
        public String levelCode = "level1";
        public String createTime;
        public Integer realNameAuthStatus = 0;
        /** This user's own performance (contribution), summed into the teams above it. */
        public double performance;
    }

    public final List<User> all = new ArrayList<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();

    Users() {
        add(DEMO_PHONE, DEMO_PASSWORD, "123456", null);
    }

    public synchronized User add(String phone, String loginPassword, String payPassword, String referrer) {
        User user = new User();
        user.userId = all.size() + 1;
        user.phone = phone;
        user.loginPassword = loginPassword;
        user.payPassword = payPassword;
        user.referrer = referrer;
        user.invitationCode = String.format("IN%04d", user.userId);
        user.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        all.add(user);
        return user;
    }

    public synchronized User byPhone(String phone) {
        for (User user : all) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User byInvitationCode(String code) {
        for (User user : all) {
            if (user.invitationCode.equals(code)) {
                return user;
            }
        }
        return null;
    }

    /** A new session token for the account, or null when the phone or password is wrong. */
    public String signIn(String phone, String password) {
        User user = byPhone(phone);
        if (user == null || !user.loginPassword.equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public User session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public void signOut(String token) {
        sessions.remove(token);
    }

    /** Ends every session of the account (after a password change). */
    public void signOutAll(User user) {
        sessions.values().removeIf(u -> u == user);
    }

    void register(LocalServer server) {
        server.endpoint("/api/user/getInfo", p -> {
            User user = session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userId", user.userId);
            info.put("phone", user.phone);
            info.put("loginName", user.phone);
            info.put("realName", user.realName);
            info.put("weChatNumber", user.weChatNumber);
            info.put("invitationCode", user.invitationCode);
            info.put("level", user.level);
            info.put("levelCode", user.levelCode);
            info.put("realNameAuthStatus", user.realNameAuthStatus);
            info.put("optStatus", 1);
            info.put("isOperator", false);
            info.put("regionCode", "86");
            info.put("webInviteRegUrl", server.url() + "/register.html?code=" + user.invitationCode);
            User inviter = user.referrer == null ? null : byInvitationCode(user.referrer);
            if (inviter != null) {
                info.put("inviteUserName", inviter.realName);
                info.put("inviteUserLoginName", inviter.phone);
            }
            return LocalServer.ok("", info);
        });
    }
}
