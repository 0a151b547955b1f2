/*
 * Shows the user's recommended members as a list with five sortable column headers: registration
 * time, phone, level, real-name status and time. onCreate builds the views and asks for the
 * default order. Each header tap sets type to that column's number from 0 to 4 and flips sort
 * between 2 and 1. It then highlights that header, greys out the others and clears their flags, so
 * a tap on a new column always starts with sort 2. Each successful response builds a fresh
 * adapter. Pull-to-refresh sends the current type and sort again after a one-second delay.
 */
package cn.jaldavik.system.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jaldavik.system.R;
import cn.jaldavik.system.adapter.MyMemberAdapter;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.MyRecommendBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout can call onRefresh. Header and back taps
 * arrive through the onClick that the base class supplies.
 */
public class MemberListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout srl;

    private LinearLayout ly_no_news;
    private LinearLayout ly_reg, ly_cell, ly_level, ly_real, ly_time;
    private TextView tv_reg, tv_cell, tv_level, tv_real, tv_time;
    private ImageView iv_reg, iv_cell, iv_level, iv_real, iv_time;

    private RecyclerView rvMember;
    private GridLayoutManager myGzManager;
    private MyMemberAdapter myMemberAdapter;
    private TextView tv_title;
    private ImageView back_bt;

    /**
     * These are per-column toggle flags. A value of 1 means the column's last request used sort 2,
     * so the next tap sends sort 1. reg starts at 1 to match the default request. Trace: the first
     * tap on phone finds cell 0, so it sends type 1 with sort 2 and sets cell to 1; a second tap
     * sends sort 1 and sets cell back to 0.
     */
    private Integer reg = 1, cell = 0, real = 0, time = 0, level = 0;
    /**
     * The column code sent as the request type: 0 for registration time, 1 for phone, 2 for level,
     * 3 for real-name status and 4 for time.
     */
    private Integer type = 0;
    /**
     * Only 2 and 1 are ever assigned. It starts at 2 to match the default request in send().
     */
    private Integer sort = 2;

    public MemberListActivity() {

    }

    // 以默认排序(type 0, sort 2)请求推荐列表
    private void send() {
        // The values here are fixed instead of read from the fields. Because type starts at 0 and
        // sort at 2, this request is the same as sendCurrentSort() at creation.
        MyRecommendBean.MyRecommendRequest myRecommendRequest = new MyRecommendBean().new MyRecommendRequest();
        myRecommendRequest.access_token = HawkKeys.ACCESS_TOKEN;
        myRecommendRequest.type = 0;
        myRecommendRequest.sort = 2;
        // Only page 1 with up to 50 rows is ever requested. This class loads no further pages.
        myRecommendRequest.page = 1;
        myRecommendRequest.rows = 50;
        httpUtils.get(myRecommendRequest, ApiCodes.getMyRecommendList, TagCodes.getMyRecommendList_TAG);
    }

    /**
     * Builds the request from the current type and sort fields. The header taps and onRefresh both
     * rely on it, so those fields must be set before it is called.
     */
    private void sendCurrentSort() {
        MyRecommendBean.MyRecommendRequest myRecommendRequest = new MyRecommendBean().new MyRecommendRequest();
        myRecommendRequest.access_token = HawkKeys.ACCESS_TOKEN;
        myRecommendRequest.type = type;
        myRecommendRequest.sort = sort;
        myRecommendRequest.page = 1;
        myRecommendRequest.rows = 50;
        httpUtils.get(myRecommendRequest, ApiCodes.getMyRecommendList, TagCodes.getMyRecommendList_TAG);
    }

    @Override
    public void initViews() {
        srl = findViewById(R.id.srl);
        // Registers this activity so that a pull gesture calls onRefresh.
        srl.setOnRefreshListener(this);
        // 设置颜色变化
        srl.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);

        ly_no_news = findViewById(R.id.ly_no_news);

        ly_reg = findViewById(R.id.ly_reg);
        ly_cell = findViewById(R.id.ly_cell);
        ly_level = findViewById(R.id.ly_level);
        ly_real = findViewById(R.id.ly_real);
        ly_time = findViewById(R.id.ly_time);

        ly_reg.setOnClickListener(this);
        ly_cell.setOnClickListener(this);
        ly_level.setOnClickListener(this);
        ly_real.setOnClickListener(this);
        ly_time.setOnClickListener(this);

        tv_reg = findViewById(R.id.tv_reg);
        tv_cell = findViewById(R.id.tv_cell);
        tv_level = findViewById(R.id.tv_level);
        tv_real = findViewById(R.id.tv_real);
        tv_time = findViewById(R.id.tv_time);

        iv_reg = findViewById(R.id.iv_reg);
        iv_cell = findViewById(R.id.iv_cell);
        iv_level = findViewById(R.id.iv_level);
        iv_real = findViewById(R.id.iv_real);
        iv_time = findViewById(R.id.iv_time);

        rvMember = findViewById(R.id.rvMember);

        tv_title = findViewById(R.id.tv_title);
        back_bt = findViewById(R.id.back_bt);
        back_bt.setOnClickListener(this);

        // The starting highlight matches reg = 1 and the type 0, sort 2 request that onCreate
        // sends.
        tv_reg.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        iv_reg.setImageResource(R.mipmap.ic_member_order1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_bt:
                finish();
                break;
            case R.id.ly_reg://注册时间
                // Because reg starts at 1, the first tap on this header goes to the else branch
                // and asks for sort 1 with the order2 icon. The next tap returns to sort 2.
                if (reg == 0) {
                    reg = 1;//设置选中
                    type = 0;
                    sort = 2;
                    tv_reg.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    iv_reg.setImageResource(R.mipmap.ic_member_order1);
                } else {
                    reg = 0;
                    type = 0;
                    sort = 1;
                    tv_reg.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    iv_reg.setImageResource(R.mipmap.ic_member_order2);
                }
                // sendCurrentSort reads type and sort, which are already set above, so resetting the other
                // columns afterwards does not change the request.
                sendCurrentSort();
                //其它的设为黑色
                tv_real.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_real.setImageResource(R.mipmap.ic_member_order);
                tv_cell.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_cell.setImageResource(R.mipmap.ic_member_order);
                tv_level.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_level.setImageResource(R.mipmap.ic_member_order);
                tv_time.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_time.setImageResource(R.mipmap.ic_member_order);

                // Clearing the other flags means a later tap on any of those columns starts again
                // at sort 2.
                cell = 0;
                real = 0;
                level = 0;
                time = 0;
                break;
            case R.id.ly_cell://手机
                // This branch is the same toggle for the phone column, sent as type 1.
                if (cell == 0) {
                    cell = 1;//设置选中
                    type = 1;
                    sort = 2;
                    tv_cell.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    iv_cell.setImageResource(R.mipmap.ic_member_order1);
                } else {
                    cell = 0;
                    type = 1;
                    sort = 1;
                    tv_cell.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    iv_cell.setImageResource(R.mipmap.ic_member_order2);
                }

                sendCurrentSort();
                //其它的设为黑色
                tv_real.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_real.setImageResource(R.mipmap.ic_member_order);
                tv_reg.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_reg.setImageResource(R.mipmap.ic_member_order);
                tv_level.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_level.setImageResource(R.mipmap.ic_member_order);
                tv_time.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_time.setImageResource(R.mipmap.ic_member_order);

                reg = 0;
                real = 0;
                level = 0;
                time = 0;
                break;
            case R.id.ly_level:
                // This branch is the same toggle for the level column, sent as type 2.
                if (level == 0) {
                    level = 1;//设置选中
                    type = 2;
                    sort = 2;
                    tv_level.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    iv_level.setImageResource(R.mipmap.ic_member_order1);
                } else {
                    level = 0;
                    type = 2;
                    sort = 1;
                    tv_level.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    iv_level.setImageResource(R.mipmap.ic_member_order2);
                }

                sendCurrentSort();
                //其它的设为黑色
                tv_real.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_real.setImageResource(R.mipmap.ic_member_order);
                tv_reg.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_reg.setImageResource(R.mipmap.ic_member_order);
                tv_time.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_time.setImageResource(R.mipmap.ic_member_order);
                tv_cell.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_cell.setImageResource(R.mipmap.ic_member_order);

                reg = 0;
                real = 0;
                time = 0;
                cell = 0;
                break;
            case R.id.ly_real:
                // This branch is the same toggle for the real-name column, sent as type 3.
                if (real == 0) {
                    real = 1;//设置选中
                    type = 3;
                    sort = 2;
                    tv_real.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    iv_real.setImageResource(R.mipmap.ic_member_order1);
                } else {
                    real = 0;
                    type = 3;
                    sort = 1;
                    tv_real.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    iv_real.setImageResource(R.mipmap.ic_member_order2);
                }

                sendCurrentSort();
                //其它的设为黑色
                tv_level.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_level.setImageResource(R.mipmap.ic_member_order);
                tv_reg.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_reg.setImageResource(R.mipmap.ic_member_order);
                tv_time.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_time.setImageResource(R.mipmap.ic_member_order);
                tv_cell.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_cell.setImageResource(R.mipmap.ic_member_order);

                reg = 0;
                level = 0;
                time = 0;
                cell = 0;
                break;
            case R.id.ly_time:
                // This branch is the same toggle for the time column, sent as type 4.
                if (time == 0) {
                    time = 1;//设置选中
                    type = 4;
                    sort = 2;
                    tv_time.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    iv_time.setImageResource(R.mipmap.ic_member_order1);
                } else {
                    time = 0;
                    type = 4;
                    sort = 1;
                    tv_time.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    iv_time.setImageResource(R.mipmap.ic_member_order2);
                }

                sendCurrentSort();
                //其它的设为黑色
                tv_level.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_level.setImageResource(R.mipmap.ic_member_order);
                tv_reg.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_reg.setImageResource(R.mipmap.ic_member_order);
                tv_real.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_real.setImageResource(R.mipmap.ic_member_order);
                tv_cell.setTextColor(ContextCompat.getColor(this, R.color.black));
                iv_cell.setImageResource(R.mipmap.ic_member_order);

                reg = 0;
                level = 0;
                real = 0;
                cell = 0;
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_list);
        // initViews must run before send(), because the response handler uses rvMember and
        // ly_no_news.
        initViews();
        send();
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        switch (requestCode) {
            case TagCodes.getMyRecommendList_TAG:
                // Parses the list envelope, then sends obj through JSON again so it can be read as
                // MyRecommendList.
                MyRecommendBean.MyRecommendResponse myRecommendResponse = new Gson().fromJson(response, MyRecommendBean.MyRecommendResponse.class);
                if (myRecommendResponse.success) {
                    String myRe_json = new Gson().toJson(myRecommendResponse.obj);
                    MyRecommendBean.MyRecommendList myRecommendList = new Gson().fromJson(myRe_json, MyRecommendBean.MyRecommendList.class);
                    // When the list is empty, the empty view is shown and the method returns
                    // before any adapter is replaced. An adapter from an earlier response stays
                    // attached.
                    if (myRecommendList.resultList.size() == 0) {
                        ly_no_news.setVisibility(View.VISIBLE);
                        return;
                    }
                    ly_no_news.setVisibility(View.GONE);
                    // Each non-empty response creates a single-column GridLayoutManager and a new
                    // adapter, which is also given the layout manager. The list is fully rebuilt
                    // rather than updated.
                    myGzManager = new GridLayoutManager(MemberListActivity.this, 1);
                    myMemberAdapter = new MyMemberAdapter(myRecommendList.resultList, myGzManager, this);
                    rvMember.setAdapter(myMemberAdapter);
                    rvMember.setLayoutManager(myGzManager);
                } else {
                    // When the server reports failure, the empty view is shown along with the
                    // server message.
                    ly_no_news.setVisibility(View.VISIBLE);
                    Toasty.show(myRecommendResponse.msg);
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode) {
        // Every failed list request, from a header tap, a refresh or onCreate, shows the same
        // generic network error.
        Toasty.show(R.string.net_server_error);
    }

    @Override
    public void onRefresh() {
        // new Handler() binds to the calling thread's Looper. onRefresh runs on the UI thread, so
        // the Runnable also runs there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCurrentSort();
                // The spinner stops as soon as the request is sent, not when the response arrives.
                srl.setRefreshing(false);
            }
        }, 1000);
    }
}
