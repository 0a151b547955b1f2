/*
 * A screen for entering a count against a platform source, which is then submitted. On creation it
 * sends two GET requests, and their answers come back through onSuccess, keyed by tag. The
 * task-list answer fills starArray and rebuilds the spinner. The status answer either locks the
 * form or leaves it editable, and it shows the stored platform, number and review text. starArray
 * and pt are shared by the response handlers, initSpinner and the selection listener. Submitting
 * posts pt and the typed number, and a successful answer closes the screen.
 */
package cn.jaldavik.system.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.ApplicationsBean;
import cn.jaldavik.system.beans.DataEntryBean;
import cn.jaldavik.system.beans.TaskDataEntryBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;

public class DataEntryActivity extends BaseActivity {

    /**
     * 平台来源
     */
    private Spinner sp_pt;
    /**
     * Holds only a prompt entry until a list answer replaces it. pt stays null until initSpinner
     * first runs, so a submit made before then sends no platform.
     */
    private String[] starArray = {"请选择平台来源"};

    /**
     * 数据录入数量输入框
     */
    private EditText et_number;

    /**
     * 提交
     */
    private Button bt_data_ok;

    /**
     * 平台来源选项
     */
    private String pt;

    /**
     * For status code 2 it shows the final verified quantity. For other codes it shows the
     * approval result in red.
     */
    private TextView tv1;


    public void initViews() {
        tv1 = findViewById(R.id.tv1);
        sp_pt = findViewById(R.id.sp_pt);
        et_number = findViewById(R.id.et_number);
        bt_data_ok = findViewById(R.id.bt_data_ok);
        // The activity itself is the click listener, and onClick routes by view id.
        bt_data_ok.setOnClickListener(this);
    }

    /**
     * 平台来源列表
     */
    private void initSpinner() {
        // Builds a new adapter from the current starArray on each call, so callers must assign
        // starArray first. Both response handlers call it.
        ArrayAdapter starAdapter = new ArrayAdapter(this, R.layout.item_select, starArray);
        starAdapter.setDropDownViewResource(R.layout.item_dropdown);
        sp_pt.setPrompt("请选择平台来源");
        sp_pt.setAdapter(starAdapter);
        sp_pt.setSelection(0);
        // pt is set directly because selecting index 0 may not raise a selection event. A task
        // list with zero rows leaves starArray empty, and pt becomes null.
        pt = starArray.length == 0 ? null : starArray[0];
        sp_pt.setOnItemSelectedListener(new MySelectedListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_data_ok:
                // This rejects only empty text. Parse failures are caught below.
                if (et_number.getText().toString().equals("")) {
                    Toasty.show("请输入数量");
                    return;
                }
                ApplicationsBean messageBean = new ApplicationsBean();
                ApplicationsBean.ApplicationsRequest request = messageBean.new ApplicationsRequest();
                request.access_token = HawkKeys.ACCESS_TOKEN;
                request.platformSource = pt;
                // "12" is sent as 12.0; text that is not a number, such as a lone ".", gets the
                // same prompt as empty text.
                try {
                    request.contentNumber = Double.valueOf(et_number.getText().toString());
                } catch (NumberFormatException e) {
                    Toasty.show("请输入数量");
                    return;
                }
                // The answer is handled under applicationsNumber_TAG in onSuccess.
                httpUtils.post(request, ApiCodes.applicationsNumber, TagCodes.applicationsNumber_TAG);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_entry);
        // Views must be bound before the requests go out, because both answers write to the
        // spinner, field, button and label.
        initViews();
        TaskDataEntryBean taskDataEntryBean = new TaskDataEntryBean();
        TaskDataEntryBean.TaskDataEntryRequest request = taskDataEntryBean.new TaskDataEntryRequest();
        request.access_token = HawkKeys.ACCESS_TOKEN;
        request.page = 1;
        request.rows = 50;
        // Both list requests are sent together and may answer in either order; a form the status
        // answer has locked keeps its platform. Only the first page of 50 rows is requested.
        httpUtils.get(request, ApiCodes.taskDataEntryList, TagCodes.taskDataEntryList_TAG);
        DataEntryBean dataEntryBean = new DataEntryBean();
        DataEntryBean.DataEntryRequest dataEntryRequest = dataEntryBean.new DataEntryRequest();
        dataEntryRequest.access_token = HawkKeys.ACCESS_TOKEN;
        dataEntryRequest.page = 1;
        dataEntryRequest.rows = 50;
        httpUtils.get(dataEntryRequest, ApiCodes.dataEntryInformation, TagCodes.dataEntryInformation_TAG);
    }

    @Override
    public void onError(int requestCode) {
        // Every request tag gets the same server-error toast, and the form is left unchanged.
        Toasty.show(R.string.net_server_error);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {
            case TagCodes.taskDataEntryList_TAG:
                //任务列表
                TaskDataEntryBean.TaskDataEntryResponse response = new Gson().fromJson(result, TaskDataEntryBean.TaskDataEntryResponse.class);
                if (response.success) {
                    // If a status answer has already locked the spinner, the list is skipped, so
                    // the single stored platform is not overwritten.
                    if (!sp_pt.isEnabled()) break;
                    // obj is serialized back to JSON and parsed again to get typed rows.
                    String json = new Gson().toJson(response.obj);
                    TaskDataEntryBean.TaskDataEntryList taskDataEntryList = new Gson().fromJson(json, TaskDataEntryBean.TaskDataEntryList.class);
                    starArray = new String[taskDataEntryList.resultList.size()];
                    for (int i = 0; i < taskDataEntryList.resultList.size(); i++) {
                        // String.valueOf turns a null platformSource into the text "null" rather
                        // than failing.
                        starArray[i] = String.valueOf(taskDataEntryList.resultList.get(i).platformSource);
                    }
                    initSpinner();
                } else {
                    Toasty.show(response.msg);
                }
                break;
            case TagCodes.dataEntryInformation_TAG:
                //任务状态
                DataEntryBean.DataEntryResponse statusResponse = new Gson().fromJson(result, DataEntryBean.DataEntryResponse.class);
                if (statusResponse.success) {
                    String json = new Gson().toJson(statusResponse.obj);
                    DataEntryBean.DataEntryObj dataEntryObj = new Gson().fromJson(json, DataEntryBean.DataEntryObj.class);
                    // Only the first row decides the form state. An empty list or a null status
                    // code leaves the form as it was.
                    if (dataEntryObj.resultList.size() != 0) {
                        if (null != dataEntryObj.resultList.get(0).applicationStatusCode) {
                            // Code 1 locks the spinner, field and button. The button shows the
                            // status name on the ic_data_entry_no background.
                            if (dataEntryObj.resultList.get(0).applicationStatusCode == 1) {
                                sp_pt.setEnabled(false);
                                bt_data_ok.setText(dataEntryObj.resultList.get(0).applicationStatusName);
                                bt_data_ok.setBackgroundResource(R.mipmap.ic_data_entry_no);
                                et_number.setEnabled(false);
                                bt_data_ok.setEnabled(false);
                                // A null or empty stored platform keeps whatever list the spinner
                                // already holds.
                                if (dataEntryObj.resultList.get(0).platformSource != null && !dataEntryObj.resultList.get(0).platformSource.equals("")) {
                                    starArray = new String[1];
                                    starArray[0] = dataEntryObj.resultList.get(0).platformSource;
                                    initSpinner();
                                }
                                if (dataEntryObj.resultList.get(0).applicationsNumber != null && !dataEntryObj.resultList.get(0).applicationsNumber.equals(""))
                                    et_number.setText(String.valueOf(dataEntryObj.resultList.get(0).applicationsNumber));
                            } else if (dataEntryObj.resultList.get(0).applicationStatusCode == 2) {
                                sp_pt.setEnabled(false);
                                bt_data_ok.setText(dataEntryObj.resultList.get(0).applicationStatusName);
                                bt_data_ok.setBackgroundResource(R.mipmap.ic_data_entry_bk1);
                                et_number.setEnabled(false);
                                bt_data_ok.setEnabled(false);
                                if (dataEntryObj.resultList.get(0).applicationsNumber != null && !dataEntryObj.resultList.get(0).applicationsNumber.equals(""))
                                    et_number.setText(String.valueOf(dataEntryObj.resultList.get(0).applicationsNumber));
                                if (dataEntryObj.resultList.get(0).platformSource != null && !dataEntryObj.resultList.get(0).platformSource.equals("")) {
                                    starArray = new String[1];
                                    starArray[0] = dataEntryObj.resultList.get(0).platformSource;
                                    initSpinner();
                                }
                                if (dataEntryObj.resultList.get(0).approvalResults != null) {
                                    tv1.setText("最终核实数量" + dataEntryObj.resultList.get(0).finalQuantity);
                                    tv1.setTextColor(ContextCompat.getColor(this, R.color.embellishment_color));
                                }
                            } else {
                                sp_pt.setEnabled(true);
                                if (dataEntryObj.resultList.get(0).applicationsNumber != null && !dataEntryObj.resultList.get(0).applicationsNumber.equals(""))
                                    et_number.setText(String.valueOf(dataEntryObj.resultList.get(0).applicationsNumber));
                                bt_data_ok.setText("提交");
                                bt_data_ok.setBackgroundResource(R.mipmap.ic_data_entry_bcg);
                                if (dataEntryObj.resultList.get(0).approvalResults != null) {
                                    tv1.setText(dataEntryObj.resultList.get(0).approvalResults);
                                    tv1.setTextColor(ContextCompat.getColor(this, R.color.sh_red));
                                }
                            }
                        }
                    }
                } else {
                    Toasty.show(statusResponse.msg);
                }
                break;
            case TagCodes.applicationsNumber_TAG:
                ApplicationsBean.ApplicationsResponse applyResponse = new Gson().fromJson(result, ApplicationsBean.ApplicationsResponse.class);
                if (applyResponse.success) {
                    Toasty.show(applyResponse.msg);
                    // Only a successful submit closes the screen. A failure shows the server
                    // message and keeps the form.
                    finish();
                } else {
                    Toasty.show(applyResponse.msg);
                }
                break;
        }
    }

    /**
     * position indexes starArray, which always matches the adapter, because initSpinner is called
     * after every reassignment of the array.
     */
    public class MySelectedListener implements Spinner.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            pt = starArray[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }
}
