/*
 * Shows a grid of application entries fetched from the server and opens the chosen one. initViews
 * asks getMessageList for the first 50 appMessage entries. onSuccess builds horizontal rows of up
 * to four inflated items into ly_add, each with a name, an optional icon and its list index as the
 * view tag. A tap first requires a saved login token, otherwise LoginActivity opens. With a token,
 * the entry's target, url, uniqueCode and appName decide between an external view intent,
 * ShopWebActivity, ApplyWebActivity or a not-yet-available toast.
 */
package cn.jaldavik.system.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.MoreApplyBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class MoreApplyActivity extends BaseActivity {
    /**
     * add_ly, tv_name and iv_icon are reassigned for every inflated item, so after the grid is
     * built they refer to the last item only.
     */
    private LinearLayout add_ly,ly_add;
    private TextView tv_name;
    private ImageView iv_icon;

    public void initViews() {
        ly_add = findViewById(R.id.ly_add);

        MoreApplyBean moreApplyBean = new MoreApplyBean();
        MoreApplyBean.MoreApplyRequest request = moreApplyBean.new MoreApplyRequest();
        request.type = "appMessage";
        // Page and rows are sent as strings: page 1, at most 50 entries.
        request.page = "1";
        request.rows = "50";
        httpUtils.get(request, ApiCodes.getMessageList, TagCodes.getMessageListn_TAG);

    }
    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before the int cast. For example, 5
     * dp at density 2.75 gives 13.75 + 0.5 = 14.25, so 14 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.more_apply);
        initViews();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccess(String json, int code) {
        switch (code){
            case TagCodes.getMessageListn_TAG:
                MoreApplyBean.MoreApplyResponse mMoreApplyResponse = new Gson().fromJson(json, MoreApplyBean.MoreApplyResponse.class);
                if (mMoreApplyResponse.success) {
                    // obj is serialized back to JSON and parsed again to read it as a
                    // MoreApplyObj.
                    String s = new Gson().toJson(mMoreApplyResponse.obj);
                    MoreApplyBean.MoreApplyObj moreApplyObj = new Gson().fromJson(s, MoreApplyBean.MoreApplyObj.class);
                    final List<MoreApplyBean.MoreApplyList> moreApplyLists = moreApplyObj.resultList;
                    // Number of rows of four: 10 entries give ceil(10 / 4.0) = 3 rows, while an
                    // empty list gives 0 rows and nothing is added.
                    int count = (int) Math.ceil((double) moreApplyLists.size() / 4.0);
                    for (int i = 0; i < count; i++) {
                        //线性布局
                        LinearLayout linear = new LinearLayout(MoreApplyActivity.this);
                        linear.setOrientation(LinearLayout.HORIZONTAL);
                        int num = 4;
                        // The last row holds the remainder: with 10 entries, row 2 gets 10 - 8 = 2
                        // items and the other rows get 4.
                        if (moreApplyObj.resultList.size() - (i * 4) < 4) {
                            num = moreApplyObj.resultList.size() - (i * 4);
                        }
                        for (int j = 0; j < num; j++) {
                            // Position in the full list; row 1, column 2 is 2 + 4 = 6.
                            final int temp = j + (i * 4);
                            View itemlayout = LayoutInflater.from(MoreApplyActivity.this).inflate(R.layout.add_item, null);
                            // Weight 1 spreads spare row width evenly across the items, with 5 dp
                            // margins on the left, right and top.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            params.leftMargin = dip2px(MoreApplyActivity.this, 5);
                            params.rightMargin = dip2px(MoreApplyActivity.this, 5);
                            params.topMargin = dip2px(MoreApplyActivity.this, 5);
                            add_ly = itemlayout.findViewById(R.id.add_ly);
                            tv_name = itemlayout.findViewById(R.id.tv_name);
                            iv_icon = itemlayout.findViewById(R.id.iv_icon);
                            tv_name.setText(moreApplyLists.get(temp).appName);
                            // A null fileUrl leaves the layout's default image. URLs starting with
                            // http load as they are, and anything else is treated as a path under
                            // HawkKeys.MODIFY_URL.
                            if (moreApplyLists.get(temp).fileUrl != null){
                                if(moreApplyLists.get(temp).fileUrl.startsWith("http")){
                                    Glide.with(MoreApplyActivity.this).load(moreApplyLists.get(temp).fileUrl).into(iv_icon);
                                } else {
                                    Glide.with(MoreApplyActivity.this).load(HawkKeys.MODIFY_URL + moreApplyLists.get(temp).fileUrl).into(iv_icon);
                                }
                            }
                            // The click handler reads the list index back from this tag.
                            itemlayout.setTag(temp);
                            itemlayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int index = (int) v.getTag();
                                    // Login check: the token preferences file must exist on disk
                                    // and its token value must be non-empty. If either check
                                    // fails, LoginActivity opens.
                                    File file = new File(getApplicationInfo().dataDir + "/shared_prefs/token.xml");
                                    if (file.exists()){
                                        SharedPreferences spToken = getSharedPreferences("token",MODE_PRIVATE);
                                        String token = spToken.getString("token","");
                                        if (!token.equals("")){
                                            // An "outside" target hands the url to whatever app
                                            // can view it, through ACTION_VIEW.
                                            if ("outside".equals(moreApplyLists.get(index).target)) {
                                                Uri uri = Uri.parse(moreApplyLists.get(index).url);
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            }else {
                                                // For any other target, an empty url means the entry
                                                // is not open yet.
                                                if (moreApplyLists.get(index).url.equals("")){
                                                    Toasty.show("暂未开通");
                                                }else {
                                                    // uniqueCode "shop", or an appName of 商城 with any
                                                    // other code, opens ShopWebActivity with an empty
                                                    // load_type. Every other entry opens
                                                    // ApplyWebActivity with just the url.
                                                    if (!"shop".equals(moreApplyLists.get(index).uniqueCode)){
                                                        if (moreApplyLists.get(index).appName.equals("商城")){
                                                            Intent intent = new Intent(MoreApplyActivity.this, ShopWebActivity.class);
                                                            intent.putExtra("url",moreApplyLists.get(index).url);
                                                            intent.putExtra("load_type","");
                                                            startActivity(intent);
                                                        }else {
                                                            Intent intent = new Intent(MoreApplyActivity.this, ApplyWebActivity.class);
                                                            intent.putExtra("url",moreApplyLists.get(index).url);
                                                            startActivity(intent);
                                                        }
                                                    }else {
                                                        Intent intent = new Intent(MoreApplyActivity.this, ShopWebActivity.class);
                                                        intent.putExtra("url",moreApplyLists.get(index).url);
                                                        intent.putExtra("load_type","");
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        }else {
                                            startActivity(LoginActivity.class);
                                        }
                                    }else {
                                        startActivity(LoginActivity.class);
                                    }

                                }
                            });
                            linear.addView(itemlayout, params);
                        }
                        // Each finished row is appended under ly_add in list order.
                        ly_add.addView(linear);
                    }
                } else {
                    Toasty.show(mMoreApplyResponse.msg);
                }
                break;
            default:
        }
    }

    @Override
    public void onError(int code) {
        Toasty.show(R.string.net_server_error);
    }

}
