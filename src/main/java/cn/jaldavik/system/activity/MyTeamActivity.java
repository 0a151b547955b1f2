/*
 * Shows a team page for the signed-in user. onCreate inflates the layout, binds the views, and
 * sends one team-info request through the inherited httpUtils, tagged with
 * TagCodes.getMyTeamInfo_TAG. The reply comes back through onSuccess or onError. onSuccess parses
 * the JSON with Gson and fills an inviter card (avatar, name, masked phone, WeChat id, level
 * badge, operator mark) plus the team counts and contribution totals. Clicks on the back arrow
 * close the screen; the team row and the details link both open MemberListActivity.
 */
package cn.jaldavik.system.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.MyTeamInfoBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;

import com.bumptech.glide.Glide;

/**
 * Every view reference is a field assigned once in initViews. Only onSuccess changes their content
 * or visibility, so before a successful reply each view shows whatever the my_team layout defines.
 */
public class MyTeamActivity extends BaseActivity {

    private ImageView iv1;

    private ImageView ivBack;
    private TextView tvTitle;


    private ImageView iv3;
    private TextView tv1;
    private View ivX;
    private ImageView ivHead;
    private LinearLayout lyName;
    private TextView tvName;
    private ImageView ivVip, ivYys;

    private TextView tvUid;
    private TextView tvPhone1;
    private ConstraintLayout cl2;
    private ImageView ivMyTeam1;
    private TextView tvMyTeam1;
    private ImageView icTeamArrow1;
    private View ivX1;
    private LinearLayout ly1;
    private LinearLayout lyAllPeople;
    private TextView tvAllPeople;
    private LinearLayout lyRecommend;
    private TextView tvRecommend;
    private LinearLayout lyEffective;
    private TextView tvEffective;
    private LinearLayout lyRegional;
    private TextView tvRegional;
    private LinearLayout lyCell;
    private TextView tvCell;
    private View ivX2;
    private ConstraintLayout cl3;
    private TextView allContribute;
    private TextView teamAllCon;
    private ImageView ivShu1;
    private TextView tvNumbers;
    private ImageView ivRz;
    private TextView tvRz;
    private ImageView ivWrz;
    private TextView tvWrz;

    private TextView checkDetails;
    private TextView tvTeamNumber;
    private View ivX3;
    private ConstraintLayout cl4;
    private ImageView iv2;
    private ImageView iv4;
    private ImageView iv_my_invited;
    private ConstraintLayout cl1;
    private ImageView iv_task_package;
    private ImageView iv_direct;
    private ImageView iv_cell1;
    private ImageView iv_reg;
    private TextView tv_task_package_num;
    private TextView tv_cell1_num;
    private TextView tv_reg_num;
    private TextView tv_direct_num;
    private ImageView iv_now;
    private TextView iv_next;
    private TextView tv_next;

    /**
     * findViewById searches the current content view, so this must run after setContentView.
     * Called earlier, every field would be null and the listener calls below would throw.
     */
    public void initViews() {

        iv_my_invited = findViewById(R.id.iv_my_invited);

        tv_next = findViewById(R.id.tv_next);
        iv_now = findViewById(R.id.iv_now);
        iv_next = findViewById(R.id.iv_next);
        tv_direct_num = findViewById(R.id.tv_direct_num);
        tv_reg_num = findViewById(R.id.tv_reg_num);
        tv_cell1_num = findViewById(R.id.tv_cell1_num);
        tv_task_package_num = findViewById(R.id.tv_task_package_num);
        iv_direct = findViewById(R.id.iv_direct);
        iv_reg = findViewById(R.id.iv_reg);
        iv_cell1 = findViewById(R.id.iv_cell1);
        iv_task_package = findViewById(R.id.iv_task_package);
        cl1 = findViewById(R.id.cl1);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        iv3 = findViewById(R.id.iv3);
        tv1 = findViewById(R.id.tv1);
        ivX = findViewById(R.id.iv_x);
        ivHead = findViewById(R.id.iv_head);
        lyName = findViewById(R.id.ly_name);
        tvName = findViewById(R.id.tv_name);
        ivVip = findViewById(R.id.iv_vip);
        ivYys = findViewById(R.id.iv_yys);
        tvUid = findViewById(R.id.tv_uid);
        tvPhone1 = findViewById(R.id.tv_phone1);
        iv4 = findViewById(R.id.iv_4);
        cl2 = findViewById(R.id.cl2);
        ivMyTeam1 = findViewById(R.id.iv_my_team);
        tvMyTeam1 = findViewById(R.id.tv_my_team);
        icTeamArrow1 = findViewById(R.id.ic_team_arrow);
        ivX1 = findViewById(R.id.iv_x1);
        ly1 = findViewById(R.id.ly1);
        lyAllPeople = findViewById(R.id.ly_allPeople);
        tvAllPeople = findViewById(R.id.tv_allPeople);
        lyRecommend = findViewById(R.id.ly_recommend);
        tvRecommend = findViewById(R.id.tv_recommend);
        lyEffective = findViewById(R.id.ly_effective);
        tvEffective = findViewById(R.id.tv_effective);
        lyRegional = findViewById(R.id.ly_regional);
        tvRegional = findViewById(R.id.tv_regional);
        lyCell = findViewById(R.id.ly_cell);
        tvCell = findViewById(R.id.tv_cell);
        ivX2 = findViewById(R.id.iv_x2);
        cl3 = findViewById(R.id.cl3);
        allContribute = findViewById(R.id.all_contribute);
        teamAllCon = findViewById(R.id.team_all_con);
        ivShu1 = findViewById(R.id.iv_shu1);
        tvNumbers = findViewById(R.id.tv_numbers);
        tvTeamNumber = findViewById(R.id.tv_team_number);
        ivX3 = findViewById(R.id.iv_x3);
        cl4 = findViewById(R.id.cl4);
        ivRz = findViewById(R.id.iv_rz);
        tvRz = findViewById(R.id.tv_rz);
        ivWrz = findViewById(R.id.iv_wrz);
        tvWrz = findViewById(R.id.tv_wrz);
        checkDetails=findViewById(R.id.check_details);
        // Only these three views route clicks into onClick; the other views are never given this
        // listener, so tapping them does nothing here.
        ivBack.setOnClickListener(this);
        cl2.setOnClickListener(this);
        checkDetails.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The cases compare against layout ids, so a view whose id changes in the layout silently
        // stops responding.
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            // cl2 has no break and falls through, so the team row and the details link share one
            // action.
            case R.id.cl2://直推成员
            case R.id.check_details: //查看成员
                startActivity(MemberListActivity.class);
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, which looks the views up in this layout.
        setContentView(R.layout.my_team);
        initViews();
        // MyTeamInfoRequest is an inner class of MyTeamInfoBean, so it can only be created through
        // an enclosing bean instance, hence bean.new.
        MyTeamInfoBean bean = new MyTeamInfoBean();
        MyTeamInfoBean.MyTeamInfoRequest request = bean.new MyTeamInfoRequest();
        request.access_token = HawkKeys.ACCESS_TOKEN;
        // Every query value is sent as a string: type "0", page "1" and rows "50", so a single
        // page of up to fifty rows is asked for.
        request.type = "0";
        request.page = "1";
        request.rows = "50";
        // The tag passed here is returned as requestCode to onSuccess, which only handles a reply
        // carrying this exact tag.
        httpUtils.get(request, ApiCodes.getMyTeamInfo, TagCodes.getMyTeamInfo_TAG);

    }

    @Override
    public void onError(int requestCode) {
        // Every failed request shows the same generic server-error toast whatever its requestCode,
        // and the views keep their current content.
        Toasty.show(R.string.net_server_error);
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        switch (requestCode) {
            case TagCodes.getMyTeamInfo_TAG:
                MyTeamInfoBean.MyTeamInfoResponse response = new Gson().fromJson(json, MyTeamInfoBean.MyTeamInfoResponse.class);
                // A reply with success false skips all view updates and only shows the server's
                // msg text.
                if(response.success){
                    //请求成功
                    String s = new Gson().toJson(response.obj);
                    // obj is serialized back to JSON and parsed again, which turns whatever type
                    // Gson gave it into a typed MyTeamInfoObj.
                    MyTeamInfoBean.MyTeamInfoObj sdData = new Gson().fromJson(s, MyTeamInfoBean.MyTeamInfoObj.class);
                    if(sdData.inviteImgUrl != null && !sdData.inviteImgUrl.equals("")){
                        // Absolute URLs load as they are. Any other value is treated as a path and
                        // appended to HawkKeys.MODIFY_URL, so "/a.png" loads MODIFY_URL +
                        // "/a.png". A null or empty URL leaves the avatar unchanged.
                        if(sdData.inviteImgUrl.startsWith("http")){
                            Glide.with(MyTeamActivity.this)
                                    .load(sdData.inviteImgUrl)
                                    .into(ivHead);
                        }else{
                            Glide.with(MyTeamActivity.this)
                                    .load(HawkKeys.MODIFY_URL + sdData.inviteImgUrl)
                                    .into(ivHead);
                        }
                    }

                    // An empty or missing name leaves the layout's own text in place instead of
                    // clearing it.
                    if(sdData.inviteUserName != null && !sdData.inviteUserName.equals("")){
                        tvName.setText(sdData.inviteUserName);
                    }

                    // The inviter's phone alone decides whether the whole inviter card is shown.
                    // These six views are always shown or hidden together, even when the name or
                    // avatar is present.
                    if(sdData.invitePhone != null && !sdData.invitePhone.equals("")){
                        lyName.setVisibility(View.VISIBLE);
                        ivHead.setVisibility(View.VISIBLE);
                        ivX.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.VISIBLE);
                        tv1.setVisibility(View.VISIBLE);
                        iv_my_invited.setVisibility(View.VISIBLE);

                        // mask the digits at positions 3..6
                        String maskedPhone = sdData.invitePhone.substring(0, 3) + "****" + sdData.invitePhone.substring(7);
                        // For an eleven-digit number 13812345678 the label reads 手机号:138****5678.
                        // substring(7) needs at least seven characters, so a shorter phone throws
                        // before this line runs.
                        tvPhone1.setText("手机号:"+maskedPhone);
                    }else{
                        lyName.setVisibility(View.GONE);
                        ivHead.setVisibility(View.GONE);
                        ivX.setVisibility(View.GONE);
                        iv3.setVisibility(View.GONE);
                        tv1.setVisibility(View.GONE);
                        iv_my_invited.setVisibility(View.GONE);
                    }

                    // The WeChat label is always rewritten: it shows the id when present,
                    // otherwise a fixed "not added" placeholder.
                    if (sdData.inviteWechatNumber != null && !sdData.inviteWechatNumber.equals("")) {
                        tvUid.setText("微信号:"+sdData.inviteWechatNumber);
                    }else{
                        tvUid.setText("微信号:未添加");
                    }

                    // Each of the three counts below is only written when non-empty; otherwise the
                    // view keeps its previous text, which on first load is the layout default.
                    if (sdData.teamNum != null && !sdData.teamNum.equals("")) {
                        String str =String.valueOf(sdData.teamNum);
                        tvAllPeople.setText(str);
                    }
                    if (sdData.sharedNum != null && !sdData.sharedNum.equals("")) {
                        String str =String.valueOf(sdData.sharedNum);
                        tvRecommend.setText(str);
                    }
                    if (sdData.effectDirectNum != null && !sdData.effectDirectNum.equals("")) {
                        String str =String.valueOf(sdData.effectDirectNum);
                        tvEffective.setText(str);
                    }
                    // Contribution values are passed through LibUtils.conversion before display
                    // rather than shown raw.
                    if (sdData.regionalTeamContributionValue != null && !sdData.regionalTeamContributionValue.equals("")) {
                        allContribute.setText(LibUtils.conversion(sdData.regionalTeamContributionValue));
                    }

                    if (sdData.communityTeamContributionValue != null && !sdData.communityTeamContributionValue.equals("")) {
                        tvNumbers.setText(LibUtils.conversion(sdData.communityTeamContributionValue));
                    }

                    // The two certification counts are only null-checked, not empty-checked.
                    // Html.fromHtml colors the number #FF4600 inside the sentence, so 12 shows as
                    // "已实名认证 12 人" with 12 in orange.
                    if (sdData.realNamedNumber != null) {
                        tvRz.setText(Html.fromHtml("已实名认证 <font color='#FF4600'>"+sdData.realNamedNumber+"</font> 人"));
                    }
                    if (sdData.unnamedNumber != null) {
                        tvWrz.setText(Html.fromHtml("未实名认证 <font color='#FF4600'>"+sdData.unnamedNumber+"</font> 人"));
                    }

                    // A null flag counts as false, so the operator mark is hidden unless the
                    // server explicitly sends true.
                    if(sdData.inviteOperatorUser != null && sdData.inviteOperatorUser){
                        ivYys.setVisibility(View.VISIBLE);

                    }else{
                        ivYys.setVisibility(View.GONE);
                    }
                    // Only the exact strings V1 to V5 pick a badge, with V1 using ic_vip. Any
                    // other name, such as lower-case v2, leaves the badge image as it was.
                    if(sdData.inviteLevelName != null && !sdData.inviteLevelName.equals("")){
                        if(sdData.inviteLevelName.equals("V1")){
                            ivVip.setImageResource(R.mipmap.ic_vip);
                        }else if(sdData.inviteLevelName.equals("V2")){
                            ivVip.setImageResource(R.mipmap.v2);
                        }else if(sdData.inviteLevelName.equals("V3")){
                            ivVip.setImageResource(R.mipmap.v3);
                        }else if(sdData.inviteLevelName.equals("V4")){
                            ivVip.setImageResource(R.mipmap.v4);
                        }else if(sdData.inviteLevelName.equals("V5")){
                            ivVip.setImageResource(R.mipmap.v5);
                        }
                    }

                }else{
                    // Toasty receives the server's msg text unchanged.
                    Toasty.show(response.msg);
                }
                break;
        }
    }
}
