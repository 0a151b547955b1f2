/*
 * Tests the home tab (carousel, app entries, goods, shop button and pull-to-refresh) and the
 * information tab (notice types, search and opening a notice) of MainActivity, served by
 * HomeTestBase's local server. count returns -1 while no adapter is set, so waits can tell a list
 * that has not loaded from one that loaded empty. idle runs pending main-looper work so
 * RecyclerView children exist before they are read or clicked.
 */
package cn.jaldavik.system.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.jaldavik.system.HomeTestBase;
import cn.jaldavik.system.R;
import cn.jaldavik.system.activity.AnnDetailsActivity;
import cn.jaldavik.system.activity.LoginActivity;
import cn.jaldavik.system.activity.ShopWebActivity;
import cn.jaldavik.system.adapter.SysAnnAdapter;
import cn.jaldavik.system.beans.MoreApplyBean;
import com.google.gson.Gson;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.view.BannerLayout;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends HomeTestBase {

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsCarouselAppsAndGoodsAndOpensTheShop() throws Exception {
        logOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView goods = main.findViewById(R.id.rvGoods);
        // The BannerLayout's first child is its RecyclerView, whose adapter holds the carousel
        // items.
        RecyclerView banner = (RecyclerView) ((BannerLayout) main.findViewById(R.id.recycler)).getChildAt(0);
        ViewGroup apps = main.findViewById(R.id.ly_add);
        // All three lists load independently, so the test waits for three goods, three banner
        // items and one entry row.
        waitFor(() -> count(goods) == 3 && count(banner) == 3 && apps.getChildCount() == 1);
        assertEquals(4, ((ViewGroup) apps.getChildAt(0)).getChildCount());
        ((ViewGroup) apps.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        logIn();
        ((ViewGroup) apps.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(server.url() + "/apply/task", nextStarted(main).getStringExtra("url"));

        main.findViewById(R.id.ly_shop).performClick();
        Intent shop = nextStarted(main);
        assertEquals(ShopWebActivity.class.getName(), shop.getComponent().getClassName());
        // The shop button opens the shop index with an empty load_type, while a goods item passes
        // "details".
        assertEquals(HawkKeys.SHOP_URL + "/index", shop.getStringExtra("url"));
        assertEquals("", shop.getStringExtra("load_type"));

        // Goods rows only exist as children after pending layout work has run.
        idle();
        goods.getChildAt(1).performClick();
        Intent item = nextStarted(main);
        assertEquals(server.url() + "/goods/detail/id/2", item.getStringExtra("url"));
        assertEquals("details", item.getStringExtra("load_type"));
        assertEquals("蓝牙耳机", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_goods_title)).getText().toString());

        // Pull to refresh: the list is asked again and the spinner stops when the answers are in.
        SwipeRefreshLayout srl = main.findViewById(R.id.srl);
        // SwipeRefreshLayout exposes no getter for its listener, so reflection reads the private
        // mListener. setRefreshing(true) comes first so that the spinner stopping can be observed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        waitFor(() -> !srl.isRefreshing());
        // A refresh replaces the goods rather than appending, so the count stays 3.
        assertEquals(3, count(goods));
    }

    @Test
    public void informationListsNoticesByTypeAndSearchAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabChatLayout).performClick();
        idle();
        // The information tab's fragment is found by type among the attached fragments.
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InformationFrag).findFirst().get().getView();
        RecyclerView notices = tab.findViewById(R.id.rvInfo);
        HorizontalScrollView types = tab.findViewById(R.id.ly_add);
        waitFor(() -> count(notices) == 3 && types.getChildCount() == 1);

        ViewGroup labels = (ViewGroup) types.getChildAt(0);
        assertEquals("活动", ((TextView) labels.getChildAt(1)).getText().toString());
        // Tapping the type label filters the list to 1 notice, and tapping the same label again
        // brings back all 3.
        labels.getChildAt(1).performClick();
        waitFor(() -> count(notices) == 1);
        ((ViewGroup) types.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> count(notices) == 3);

        EditText search = tab.findViewById(R.id.et_search);
        search.setText("不存在的词");
        // bt_search and iv_search both run the same search; a term with no match empties the list
        // and shows ly_no_news.
        tab.findViewById(R.id.bt_search).performClick();
        waitFor(() -> count(notices) == 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ly_no_news).getVisibility());

        search.setText("维护");
        tab.findViewById(R.id.iv_search).performClick();
        waitFor(() -> count(notices) == 1);
        assertEquals(View.GONE, tab.findViewById(R.id.ly_no_news).getVisibility());
        idle();
        assertEquals("系统维护通知", ((TextView) notices.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2024-05-01 09:30", ((TextView) notices.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        notices.getChildAt(0).performClick();
        Intent details = nextStarted(main);
        assertEquals(AnnDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The clicked notice's id goes to the details screen as an int extra.
        assertEquals(1, details.getIntExtra("id", 0));

        // A time in another form is shown as it came.
        SysAnnAdapter other = new SysAnnAdapter(new ArrayList<>(List.of(new Gson().fromJson("{title:'通知',createTime:'2024-05-01'}", MoreApplyBean.MoreApplyList.class))), null, main);
        // The notices RecyclerView serves only as the parent for inflating the row.
        SysAnnAdapter.ItemViewHolder row = other.onCreateViewHolder(notices, 0);
        other.onBindViewHolder(row, 0);
        assertEquals("2024-05-01", row.tv_time.getText().toString());
    }
}
