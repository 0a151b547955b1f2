/*
 * Tests the team summary screen, the member list with its sortable columns and the two member row
 * adapters. The first and third tests run against the local server. The data is an invitation
 * chain built with newUser(code), in which a user registered with another's code becomes that
 * user's direct member. Screens fill from asynchronous answers, so checks poll with waitFor.
 * phones forces a full layout so that every row's holder can be read.
 */
package cn.jaldavik.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jaldavik.system.MineTestBase;
import cn.jaldavik.system.R;
import cn.jaldavik.system.adapter.MyMemberAdapter;
import cn.jaldavik.system.adapter.MyRecommendAdapter;
import cn.jaldavik.system.beans.MyRecommendBean;
import com.google.gson.Gson;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
public class TeamTest extends MineTestBase {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myTeamShowsTheInviterAndCountsFromRegistrations() throws Exception {
        // The chain is inviter, then me, then named and other directly under me, then below under
        // other. From me that gives 2 direct members and 3 in all.
        Users.User inviter = newUser(null);
        inviter.realName = "张三";
        inviter.level = "V3";
        Users.User me = newUser(inviter.invitationCode);
        Users.User named = newUser(me.invitationCode);
        Users.User other = newUser(me.invitationCode);
        Users.User below = newUser(other.invitationCode);
        // Only named is verified, so the counts read 1 verified and 2 unverified (other and
        // below).
        verify(server.users.signIn(named.phone, named.loginPassword), "李四", "1000");
        // Branch totals are 10 for named and 2 + 0.5 = 2.5 for other's branch. all_contribute
        // shows the larger branch as 10.00 and tv_numbers shows the rest as 2.50, both with a
        // trailing space.
        named.performance = 10;
        other.performance = 2;
        below.performance = 0.5;
        login(me);
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        waitFor(() -> text(team, R.id.tv_allPeople).equals("3"));
        assertEquals("2", text(team, R.id.tv_recommend));
        assertEquals("1", text(team, R.id.tv_effective));
        assertEquals("张三", text(team, R.id.tv_name));
        // The inviter's phone is masked as its first three digits, four stars, then everything
        // from index 7 on.
        assertEquals("手机号:" + inviter.phone.substring(0, 3) + "****" + inviter.phone.substring(7), text(team, R.id.tv_phone1));
        assertEquals("10.00 ", text(team, R.id.all_contribute));
        assertEquals("2.50 ", text(team, R.id.tv_numbers));
        assertEquals("已实名认证 1 人", text(team, R.id.tv_rz));
        assertEquals("未实名认证 2 人", text(team, R.id.tv_wrz));
        // The inviter block shows because me was registered with a code; the top-level inviter
        // below has none, so the block is hidden there.
        assertEquals(View.VISIBLE, team.findViewById(R.id.ly_name).getVisibility());
        team.findViewById(R.id.cl2).performClick();
        assertEquals(MemberListActivity.class.getName(), nextStarted(team).getComponent().getClassName());
        team.findViewById(R.id.check_details).performClick();
        assertEquals(MemberListActivity.class.getName(), nextStarted(team).getComponent().getClassName());

        login(inviter);
        MyTeamActivity top = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        // Seen from the top, all four users in the chain count.
        waitFor(() -> text(top, R.id.tv_allPeople).equals("4"));
        assertEquals(View.GONE, top.findViewById(R.id.ly_name).getVisibility());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnMembersValuesAndAnyTime() {
        MemberListActivity screen = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        List<MyRecommendBean.MyRecommendObj> items = new ArrayList<>();
        // Gson's lenient parsing accepts the single quotes and unquoted keys in these literals.
        for (String json : new String[]{"{phone:'13900000001',userName:'李四',createTime:'2024-05-01',imgUrl:'/upload/a.png',"
                + "levelTypeCode:'level2',teamPerformance:1,hadRealNameAuthentication:1}", "{createTime:'昨天'}"}) {
            items.add(new Gson().fromJson(json, MyRecommendBean.MyRecommendObj.class));
        }
        MyMemberAdapter members = new MyMemberAdapter(items, null, screen);
        MyMemberAdapter.ItemViewHolder row = members.onCreateViewHolder(new FrameLayout(screen), 0);
        members.onBindViewHolder(row, 0);
        members.onBindViewHolder(row, 1);
        // The member adapter prefixes the time with a label and shows a non-date time unchanged;
        // phone, name and activity text must all be empty.
        assertEquals("注册时间:昨天|||", row.tvTime.getText() + "|" + row.tvPhone.getText() + "|" + row.tvName.getText() + "|" + row.tvActivity.getText());
        assertEquals(View.GONE, row.ivVip.getVisibility());
        assertNull(row.ivRealState.getDrawable());
        // With no image URL the avatar falls back to ic_mine_head.
        assertEquals(R.mipmap.ic_mine_head, shadowOf(row.ivHead.getDrawable()).getCreatedFromResId());

        MyRecommendAdapter recommend = new MyRecommendAdapter(items, null, screen);
        MyRecommendAdapter.ItemViewHolder line = recommend.onCreateViewHolder(new FrameLayout(screen), 0);
        recommend.onBindViewHolder(line, 0);
        recommend.onBindViewHolder(line, 1);
        // The recommend adapter shows the time without a prefix.
        assertEquals("昨天||", line.tv_time.getText() + "|" + line.tv_phone.getText() + "|" + line.tv_hyd.getText());
        assertNull(line.iv_state.getDrawable());
    }

    private static String[] phones(MemberListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rvMember);
        // Measuring and laying out at a fixed 720×4000 makes the RecyclerView bind every row;
        // findViewHolderForAdapterPosition returns null for rows that were not laid out, so all
        // rows must fit in that height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        String[] phones = new String[rv.getAdapter().getItemCount()];
        for (int i = 0; i < phones.length; i++) {
            phones[i] = ((MyMemberAdapter.ItemViewHolder) rv.findViewHolderForAdapterPosition(i)).tvPhone.getText().toString();
        }
        return phones;
    }

    /** Each answer sets a new adapter: waiting for it keeps an earlier answer from passing. */
    private static void sortBy(MemberListActivity list, int column, String firstPhone) {
        RecyclerView rv = list.findViewById(R.id.rvMember);
        RecyclerView.Adapter<?> before = rv.getAdapter();
        list.findViewById(column).performClick();
        waitFor(() -> rv.getAdapter() != before && phones(list)[0].equals(firstPhone));
    }

    @Test
    public void memberListSortsRefreshesAndShowsTheEmptyView() throws Exception {
        Users.User me = newUser(null);
        Users.User a = newUser(me.invitationCode);
        Users.User b = newUser(me.invitationCode);
        Users.User c = newUser(me.invitationCode);
        // c gets a member of its own with performance 5, while a and b have none.
        newUser(c.invitationCode).performance = 5;
        b.levelCode = "level2";
        verify(server.users.signIn(a.phone, a.loginPassword), "李四", "1000");
        login(me);
        MemberListActivity list = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.rvMember)).getAdapter() != null);
        // The default order puts c, the last registered, first.
        assertEquals(c.phone, phones(list)[0]);
        sortBy(list, R.id.ly_reg, a.phone); // second tap of the first column: ascending
        // b's level2 puts it first on the level column, and a second tap reverses the order so a
        // leads.
        sortBy(list, R.id.ly_level, b.phone);
        sortBy(list, R.id.ly_level, a.phone);
        // a is the only verified member.
        sortBy(list, R.id.ly_real, a.phone);
        sortBy(list, R.id.ly_time, c.phone);
        sortBy(list, R.id.ly_time, a.phone);
        assertEquals(3, phones(list).length);

        // d registers after the list has loaded, so only the refresh can bring it in.
        Users.User d = newUser(me.invitationCode);
        list.onRefresh();
        // Advancing the main looper one second lets any delayed refresh work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> phones(list).length == 4);
        assertEquals(View.GONE, list.findViewById(R.id.ly_no_news).getVisibility());

        // d has no members, so the empty view shows and no adapter is ever set.
        login(d);
        MemberListActivity empty = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.ly_no_news).getVisibility() == View.VISIBLE);
        assertTrue(((RecyclerView) empty.findViewById(R.id.rvMember)).getAdapter() == null);
    }
}
