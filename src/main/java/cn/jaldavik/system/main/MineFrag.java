/*
 * Shows the signed-in user's name, phone, level, invitation code and head picture from HawkKeys,
 * refreshed each time the tab becomes visible, and routes taps on the account rows to their
 * screens. Login state is read fresh from the "token" shared preferences on every refresh and
 * every tap, so no login flag is cached here. The real-name row is the one asynchronous path: the
 * tap sends a review-status request through HttpUtils, and the reply in onSuccess picks either the
 * result screen or the first verification step.
 */
package cn.jaldavik.system.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;

import cn.jaldavik.system.R;
import cn.jaldavik.system.activity.AboutUsActivity;
import cn.jaldavik.system.activity.DataEntryActivity;
import cn.jaldavik.system.activity.LoginActivity;
import cn.jaldavik.system.activity.ModifyNameActivity;
import cn.jaldavik.system.activity.ModifyWechatActivity;
import cn.jaldavik.system.activity.MoreApplyActivity;
import cn.jaldavik.system.activity.MyTeamActivity;
import cn.jaldavik.system.activity.RealName1Activity;
import cn.jaldavik.system.activity.RealNameOkActivity;
import cn.jaldavik.system.activity.SecurityActivity;
import cn.jaldavik.system.activity.ShareFriendActivity;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseFragment;
import cn.jaldavik.system.beans.UploadUserBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.net.HttpUtils;
import cn.jaldavik.system.util.Toasty;

/**
 * The mine tab: the logged-in user's profile from HawkKeys and the entries to the screens of the
 * account. While logged out, an entry that needs the user opens LoginActivity.
 */
public class MineFrag extends BaseFragment implements View.OnClickListener {
    private View root;
    private HttpUtils httpUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.mine_frag, container, false);
        // HttpUtils reports back to this fragment's onSuccess and onError; the tag passed with
        // each request tells the replies apart.
        httpUtils = new HttpUtils(getActivity());
        httpUtils.setOnHttpCallListener(this);
        // ly_user is wired too, but onClick has no branch for it: logged out it opens
        // LoginActivity, logged in it opens nothing.
        for (int id : new int[]{R.id.ly_user, R.id.ly_team, R.id.ly_share, R.id.ly_security, R.id.ly_about,
                R.id.ly_name, R.id.ly_wechat, R.id.ly_data_entry, R.id.ly_more_apply, R.id.ly_real_name}) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up changes made in the account screens, such as a new name, a
        // login or a logout, when the user comes back.
        showProfile();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not run when a fragment is only shown or hidden within its activity, so
        // tab switches refresh here instead.
        if (!hidden) {
            showProfile();
        }
    }

    /**
     * Logged in means that token.xml exists in the app's shared_prefs folder and that its "token"
     * value is non-empty; a missing file or an empty token both count as logged out.
     * requireContext throws if the fragment is not attached.
     */
    private boolean loggedIn() {
        Context context = requireContext();
        File token = new File(context.getApplicationInfo().dataDir + "/shared_prefs/token.xml");
        return token.exists() && !"".equals(context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", ""));
    }

    private void showProfile() {
        TextView name = root.findViewById(R.id.tv_name);
        ImageView head = root.findViewById(R.id.iv_head);
        boolean in = loggedIn();
        // Logged out shows the login prompt; logged in shows realName, or phone when realName is
        // empty. realName must not be null here.
        name.setText(!in ? getString(R.string.mine_login) : !HawkKeys.realName.equals("") ? HawkKeys.realName : HawkKeys.phone);
        ((TextView) root.findViewById(R.id.tv_phone)).setText(in ? HawkKeys.phone : "");
        ((TextView) root.findViewById(R.id.tv_level)).setText(in ? HawkKeys.level : "");
        ((TextView) root.findViewById(R.id.tv_invitation_code)).setText(in ? getString(R.string.mine_code, HawkKeys.invitationCode) : "");
        // The default head is set in every other case, so a previous user's picture does not stay
        // after logout or after the URL is cleared.
        if (in && HawkKeys.head_url != null && !HawkKeys.head_url.equals("")) {
            // A URL starting with http, which covers https, is used as is; anything else is
            // treated as relative and prefixed with MODIFY_URL.
            Glide.with(this).load(HawkKeys.head_url.startsWith("http") ? HawkKeys.head_url : HawkKeys.MODIFY_URL + HawkKeys.head_url).into(head);
        } else {
            head.setImageResource(R.mipmap.ic_mine_head);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These two need no login here (MoreApplyActivity asks for it per app).
        if (id == R.id.ly_about || id == R.id.ly_more_apply) {
            startActivity(new Intent(getActivity(), id == R.id.ly_about ? AboutUsActivity.class : MoreApplyActivity.class));
            return;
        }
        if (!loggedIn()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        Class<?> screen = null;
        if (id == R.id.ly_team) {
            screen = MyTeamActivity.class;
        } else if (id == R.id.ly_share) {
            screen = ShareFriendActivity.class;
        } else if (id == R.id.ly_data_entry) {
            screen = DataEntryActivity.class;
        } else if (id == R.id.ly_security) {
            screen = SecurityActivity.class;
        } else if (id == R.id.ly_name) {
            screen = ModifyNameActivity.class;
        } else if (id == R.id.ly_wechat) {
            screen = ModifyWechatActivity.class;
        } else if (id == R.id.ly_real_name) {
            // No screen is chosen here: the screen depends on the review status, which onSuccess
            // receives under getRealReviewResult_TAG.
            UploadUserBean.UploadUserRequest request = new UploadUserBean().new UploadUserRequest();
            request.access_token = HawkKeys.ACCESS_TOKEN;
            httpUtils.get(request, ApiCodes.getRealReviewResult, TagCodes.getRealReviewResult_TAG);
        }
        if (screen != null) {
            startActivity(new Intent(getActivity(), screen));
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Replies for other tags are ignored, and a reply that arrives after the fragment is
        // detached is dropped, since there is no activity to start a screen from.
        if (tag != TagCodes.getRealReviewResult_TAG || getActivity() == null) {
            return;
        }
        Gson gson = new Gson();
        UploadUserBean.GetRealResponse response = gson.fromJson(result, UploadUserBean.GetRealResponse.class);
        if (!response.success) {
            // Toasty ignores a null msg, so a failure without a message shows nothing.
            Toasty.show(response.msg);
            return;
        }
        // obj is written back to JSON and parsed again as GetRealObj, turning whatever form Gson
        // first gave it into typed fields; a null obj stays null.
        UploadUserBean.GetRealObj real = response.obj == null ? null : gson.fromJson(gson.toJson(response.obj), UploadUserBean.GetRealObj.class);
        // Reviewed and passed (status 2): the result; otherwise verification starts at step 1.
        if (real != null && real.status != null && real.status == 2) {
            Intent intent = new Intent(getActivity(), RealNameOkActivity.class);
            intent.putExtra("realName", real.realName);
            intent.putExtra("idCardNo", real.idCardNo);
            intent.putExtra("submitTime", real.submitTime);
            intent.putExtra("reviewTime", real.reviewTime);
            intent.putExtra("statusName", real.statusName);
            startActivity(intent);
        } else {
            // A missing obj, a null status or any status other than 2 all land here.
            startActivity(new Intent(getActivity(), RealName1Activity.class));
        }
    }

    @Override
    public void onError(int tag) {
        // Every failed request, whatever its tag, gets the same server-error toast.
        Toasty.show(R.string.net_server_error);
    }
}
