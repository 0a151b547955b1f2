/*
 * Shows the details of a reviewed real-name record taken from the launching intent: status as the
 * title, then name, ID number, submit time and review time. The screen fills its views once in
 * onCreate, and the back icon only finishes it.
 */
package cn.jaldavik.system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.util.Toasty;

public class RealNameOkActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title,tv_name,id_number,tv_push_time,tv_ok_time;

    private String realName,idCardNo,submitTime,reviewTime,statusName;

    public void initViews() {
        tv_title=findViewById(R.id.tv_title);
        tv_name=findViewById(R.id.tv_name);
        id_number=findViewById(R.id.id_number);
        tv_push_time=findViewById(R.id.tv_push_time);
        tv_ok_time=findViewById(R.id.tv_ok_time);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_ok);
        // Views must be bound before the extras are applied, since every setText below uses them.
        initViews();
        Intent intent=getIntent();
        realName=intent.getStringExtra("realName");
        idCardNo=intent.getStringExtra("idCardNo");
        submitTime=intent.getStringExtra("submitTime");
        reviewTime=intent.getStringExtra("reviewTime");
        statusName=intent.getStringExtra("statusName");

        // Each extra is applied only when present, so a missing one leaves that view's layout text
        // in place.
        if (statusName!=null){
            tv_title.setText(statusName);
        }
        if (realName!=null){
            tv_name.setText(realName);
        }
        if (idCardNo!=null){
            id_number.setText(idCardNo);
        }
        if (submitTime!=null){
            tv_push_time.setText(submitTime);
        }
        if (reviewTime!=null){
            tv_ok_time.setText(reviewTime);
        }
    }

    /**
     * This class sends no requests itself, so nothing is handled here.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onError(int code) {
        Toasty.show(R.string.net_server_error);
    }
}
