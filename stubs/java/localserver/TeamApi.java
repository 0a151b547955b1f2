/*
 * Part of the back-end stand-in (see LocalServer): team and invitations. The team is
 * computed from the server's own registrations: a user's direct members are the users whose
 * referrer is its invitation code, its team is all users below it.
 */
package localserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TeamApi {

    static List<Users.User> direct(Users users, Users.User user) {
        List<Users.User> members = new ArrayList<>();
        synchronized (users) {
            for (Users.User u : users.all) {
                if (user.invitationCode.equals(u.referrer)) {
                    members.add(u);
                }
            }
        }
        return members;
    }

    static List<Users.User> team(Users users, Users.User user) {
        List<Users.User> team = new ArrayList<>();
        for (Users.User member : direct(users, user)) {
            team.add(member);
            team.addAll(team(users, member));
        }
        return team;
    }

    /** The performance of the member's branch: its own and its team's. */
    static double branch(Users users, Users.User member) {
        double sum = member.performance;
        for (Users.User u : team(users, member)) {
            sum += u.performance;
        }
        return sum;
    }

    /** The largest branch below the user (daQu) and the sum of the others (xiaoQu). */
    static double[] regions(Users users, Users.User user) {
        double max = 0, all = 0;
        for (Users.User member : direct(users, user)) {
            double b = branch(users, member);
            max = Math.max(max, b);
            all += b;
        }
        return new double[]{max, all - max};
    }

    static boolean named(Users.User u) {
        return u.realNameAuthStatus != null && u.realNameAuthStatus == 1;
    }

    static void register(LocalServer server) {
        Users users = server.users;
        server.endpoint("/api/user/getMyTeamInfo", p -> {
            Users.User user = users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            Users.User inviter = user.referrer == null ? null : users.byInvitationCode(user.referrer);
            if (inviter != null) {
                info.put("inviteUserName", inviter.realName);
                info.put("invitePhone", inviter.phone);
                info.put("inviteLoginName", inviter.phone);
                info.put("inviteWechatNumber", inviter.weChatNumber);
                info.put("inviteLevelName", inviter.level);
                info.put("inviteLevelCode", inviter.levelCode);
                info.put("inviteOperatorUser", false);
            }
            List<Users.User> direct = direct(users, user);
            List<Users.User> team = team(users, user);
            int named = (int) team.stream().filter(TeamApi::named).count();
            double[] regions = regions(users, user);
            info.put("teamNum", team.size());
            info.put("sharedNum", direct.size());
            info.put("effectDirectNum", (int) direct.stream().filter(TeamApi::named).count());
            info.put("realNamedNumber", named);
            info.put("unnamedNumber", team.size() - named);
            info.put("regionalTeamContributionValue", regions[0]);
            info.put("communityTeamContributionValue", regions[1]);
            info.put("totalTeamContribution", regions[0] + regions[1]);
            return LocalServer.ok("", info);
        });
        server.endpoint("/api/user/getMyRecommendList", p -> {
            Users.User user = users.session(p.get("access_token"));
            if (user == null) {
                return LocalServer.fail("登录已失效，请重新登录");
            }
            int type = Integer.parseInt(p.getOrDefault("type", "0"));
            if (type < 0 || type > 4) {
                return LocalServer.fail("排序类型不正确");
            }
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            int rows = Integer.parseInt(p.getOrDefault("rows", "50"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Users.User u : direct(users, user)) {
                double[] regions = regions(users, u);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", u.userId);
                m.put("createTime", u.createTime);
                m.put("phone", u.phone);
                m.put("userName", u.realName);
                m.put("wechatNumber", u.weChatNumber);
                m.put("invitationCode", u.invitationCode);
                m.put("daQuPerformance", regions[0]);
                m.put("xiaoQuPerformance", regions[1]);
                m.put("teamPerformance", regions[0] + regions[1]);
                m.put("myselfPerformance", String.valueOf(u.performance));
                m.put("effectiveInviteCount", (int) direct(users, u).stream().filter(TeamApi::named).count());
                m.put("referrerNumber", direct(users, u).size());
                m.put("agentUser", false);
                m.put("levelTypeCode", u.levelCode);
                m.put("levelTypeName", u.level);
                m.put("hadRealNameAuthentication", named(u) ? 1 : 0);
                list.add(m);
            }
            // type: 0 宇宙值 (largest branch), 1 银河值 (the other branches), 2 level, 3 real-name,
            // 4 registration time; sort 2 descending, 1 ascending; ties by registration order.
            String key = new String[]{"daQuPerformance", "xiaoQuPerformance", "levelTypeCode", "hadRealNameAuthentication", "userId"}[type];
            @SuppressWarnings("unchecked")
            Comparator<Map<String, Object>> order = (a, b) -> ((Comparable<Object>) a.get(key)).compareTo(b.get(key));
            if ("2".equals(p.get("sort"))) {
                order = order.reversed();
            }
            list.sort(order.thenComparing(m -> (Integer) m.get("userId")));
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("page", page);
            obj.put("rows", rows);
            obj.put("total", list.size());
            obj.put("totalPage", (list.size() + rows - 1) / rows);
            obj.put("resultList", list.subList(Math.min((page - 1) * rows, list.size()), Math.min(page * rows, list.size())));
            return LocalServer.ok("", obj);
        });
    }
}
