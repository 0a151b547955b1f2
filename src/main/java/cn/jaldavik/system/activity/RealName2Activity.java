/*
 * Drives the face-check step through httpUtils, whose replies come back to onSuccess keyed by a
 * TagCodes tag, so each request is handled in that switch. On start it asks for payment info,
 * which sets needPay and the button text. The button then either pays the fee, after which a
 * successful payment re-queries payment info, or requests a face token. The certifyId from that
 * reply starts ZIMFacade.verify, and its result is uploaded. A successful upload fetches the
 * review result, whose fields go as extras to RealNameOkActivity before this screen finishes.
 */
package cn.jaldavik.system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.GetPaymentInfoBean;
import cn.jaldavik.system.beans.UploadUserBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.databinding.RealNameAuth2Binding;
import cn.jaldavik.system.util.Toasty;
import cn.jaldavik.system.util.UpdateAppUtil;

import com.aliyun.aliyunface.api.ZIMFacade;
import com.google.gson.Gson;

/**
 * Real-name step 2: the face check. The server says first whether a fee is due; if so the button
 * pays, otherwise it fetches a certifyId, runs the face SDK, uploads its result and shows the
 * review result in RealNameOkActivity.
 */
public class RealName2Activity extends BaseActivity {
    private RealNameAuth2Binding binding;
    /**
     * Decides what the button does. It stays false until the payment info reply arrives, so an
     * early tap goes to the face token request.
     */
    private boolean needPay = false;
    private final Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RealNameAuth2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btPush.setOnClickListener(this);
        // The reply arrives later in onSuccess under getPaymentInformation_TAG.
        getPaymentInfo();
    }

    private void getPaymentInfo() {
        GetPaymentInfoBean.GetPaymentInfoRequest request = new GetPaymentInfoBean().new GetPaymentInfoRequest();
        request.access_token = HawkKeys.ACCESS_TOKEN;
        request.versionNumber = UpdateAppUtil.getAPPLocalVersion(this);
        request.paymentPurpose = "faceVaild";
        request.platForm = "android";
        httpUtils.get(request, ApiCodes.getPaymentInformation, TagCodes.getPaymentInformation_TAG);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_push) {
            if (needPay) {
                GetPaymentInfoBean.PayFaceRequest request = new GetPaymentInfoBean().new PayFaceRequest();
                request.access_token = HawkKeys.ACCESS_TOKEN;
                request.platForm = "android";
                request.rechargeWay = "alipay";
                httpUtils.post(request, ApiCodes.payFaceVaildFee, TagCodes.payFaceVaildFee_TAG);
            } else {
                UploadUserBean.UploadFaceRequest request = new UploadUserBean().new UploadFaceRequest();
                request.access_token = HawkKeys.ACCESS_TOKEN;
                // The face SDK's device meta info goes with the token request, and the reply's obj
                // is used as the certifyId for verify.
                request.deviceToken = ZIMFacade.getMetaInfos(this);
                httpUtils.post(request, ApiCodes.getFaceVaildVerifyToken, TagCodes.geteFaceToken_TAG);
            }
        }
    }

    /**
     * Sends the verify outcome for certifyId: the SDK's numeric code as a string, its reason, and
     * freshly read device meta info.
     */
    private void upload(String certifyId, ZIMFacade.ZIMResponse response) {
        UploadUserBean.UploadFaceRequest request = new UploadUserBean().new UploadFaceRequest();
        request.access_token = HawkKeys.ACCESS_TOKEN;
        request.certifyId = certifyId;
        request.code = String.valueOf(response.code);
        request.reason = response.reason;
        request.deviceToken = ZIMFacade.getMetaInfos(this);
        httpUtils.post(request, ApiCodes.uploadFaceVaild, TagCodes.uploadFaceVaild_TAG);
    }

    @Override
    public void onSuccess(String result, int code) {
        switch (code) {
            case TagCodes.getPaymentInformation_TAG:
                GetPaymentInfoBean.GetPaymentInfoResponse info = gson.fromJson(result, GetPaymentInfoBean.GetPaymentInfoResponse.class);
                if (!info.success) {
                    Toasty.show(info.msg);
                    return;
                }
                // obj is round-tripped through JSON so it can be read as the typed
                // GetPaymentInfoObj.
                GetPaymentInfoBean.GetPaymentInfoObj payment = gson.fromJson(gson.toJson(info.obj), GetPaymentInfoBean.GetPaymentInfoObj.class);
                // pay is compared null-safely, so a missing value counts as no fee.
                needPay = payment.pay != null && payment.pay;
                if (needPay) {
                    // With a fee, the amount fills the fee text. Otherwise payNumber fills the
                    // times text at the else branch.
                    binding.tv2.setText(getString(R.string.face_fee, payment.money));
                    binding.btPush.setText(R.string.face_pay);
                } else {
                    binding.tv2.setText(getString(R.string.face_times, payment.payNumber));
                    binding.btPush.setText(R.string.face_start);
                }
                break;
            case TagCodes.payFaceVaildFee_TAG:
                GetPaymentInfoBean.PayFaceResponse pay = gson.fromJson(result, GetPaymentInfoBean.PayFaceResponse.class);
                if (!pay.success) {
                    Toasty.show(pay.msg);
                    return;
                }
                GetPaymentInfoBean.PayFaceObj order = gson.fromJson(gson.toJson(pay.obj), GetPaymentInfoBean.PayFaceObj.class);
                // A true status calls getPaymentInfo again, so needPay and the button are
                // refreshed from the server rather than set here. Otherwise the order's message
                // replaces the text.
                if (order.status != null && order.status) {
                    getPaymentInfo();
                } else {
                    binding.tv2.setText(order.msg);
                    Toasty.show(order.msg);
                }
                break;
            case TagCodes.geteFaceToken_TAG:
                UploadUserBean.UploadUserResponse token = gson.fromJson(result, UploadUserBean.UploadUserResponse.class);
                if (!token.success) {
                    Toasty.show(token.msg);
                    return;
                }
                String certifyId = token.obj;
                // Every outcome the callback receives is passed to upload with the same certifyId,
                // not only a passed check.
                new ZIMFacade().verify(certifyId, response -> {
                    upload(certifyId, response);
                    return true;
                });
                break;
            case TagCodes.uploadFaceVaild_TAG:
                UploadUserBean.UploadUserResponse uploaded = gson.fromJson(result, UploadUserBean.UploadUserResponse.class);
                // The server's message is shown whether or not the upload succeeded.
                Toasty.show(uploaded.msg);
                if (uploaded.success) {
                    UploadUserBean.UploadUserRequest request = new UploadUserBean().new UploadUserRequest();
                    request.access_token = HawkKeys.ACCESS_TOKEN;
                    // The review request carries only the access token.
                    httpUtils.get(request, ApiCodes.getRealReviewResult, TagCodes.getRealReviewResult1_TAG);
                }
                break;
            case TagCodes.getRealReviewResult1_TAG:
                UploadUserBean.GetRealResponse review = gson.fromJson(result, UploadUserBean.GetRealResponse.class);
                // A success with no obj is treated like a failure and only shows the message.
                if (!review.success || review.obj == null) {
                    Toasty.show(review.msg);
                    return;
                }
                UploadUserBean.GetRealObj real = gson.fromJson(gson.toJson(review.obj), UploadUserBean.GetRealObj.class);
                Intent intent = new Intent(this, RealNameOkActivity.class);
                intent.putExtra("realName", real.realName);
                intent.putExtra("idCardNo", real.idCardNo);
                intent.putExtra("submitTime", real.submitTime);
                intent.putExtra("reviewTime", real.reviewTime);
                intent.putExtra("statusName", real.statusName);
                startActivity(intent);
                // Finishing means back from the result screen doesn't return to the face check.
                finish();
                break;
        }
    }

    @Override
    public void onError(int code) {
        // Every request failure shows the same toast, and needPay and the button keep their
        // previous state.
        Toasty.show(R.string.net_server_error);
    }
}
