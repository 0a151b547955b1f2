/*
 * Runs the information tab by sending three GET requests (carousel, article types and notices)
 * through one HttpUtils that has this fragment as its listener; onSuccess tells the replies apart
 * by tag. The chosen type is held in articleTypeCode and the search text in etSearch. loadNotices
 * reads both each time it builds a request, so type taps, the search controls and pull-to-refresh
 * all rebuild the notice list from the current state. Replies that arrive after onDestroyView are
 * dropped.
 */
package cn.jaldavik.system.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.jaldavik.system.R;
import cn.jaldavik.system.activity.AnnDetailsActivity;
import cn.jaldavik.system.adapter.SysAnnAdapter;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.BaseFragment;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.beans.MoreApplyBean;
import cn.jaldavik.system.databinding.InforFragBinding;
import cn.jaldavik.system.net.HttpUtils;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;

import java.util.List;

/**
 * The information tab: the carousel, the article types and the notices of the chosen type that
 * match the search text. A tapped type filters the notices, tapped again it shows all of them.
 */
public class InformationFrag extends BaseFragment {
    private InforFragBinding binding;
    private HttpUtils httpUtils;
    private final Gson gson = new Gson();
    /**
     * The chosen type. It is null until a type is tapped, and null sends no type filter.
     */
    private String articleTypeCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = InforFragBinding.inflate(inflater, container, false);
        httpUtils = new HttpUtils(getActivity());
        httpUtils.setOnHttpCallListener(this);
        // A one-column grid; this layout manager is also handed to SysAnnAdapter.
        binding.rvInfo.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        binding.srl.setOnRefreshListener(this::loadData);
        // The search button, the search icon and the keyboard's search action all run the same
        // query.
        binding.btSearch.setOnClickListener(v -> loadNotices());
        binding.ivSearch.setOnClickListener(v -> loadNotices());
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadNotices();
                return true;
            }
            // Other editor actions are left to the default handling.
            return false;
        });
        loadData();
        return binding.getRoot();
    }

    private void loadData() {
        httpUtils.get(null, ApiCodes.getCarouselList, TagCodes.getCarouselList1_TAG);
        httpUtils.get(null, ApiCodes.getArticleMessageType, TagCodes.getArticleMessageType_TAG);
        // A refresh keeps the current type and search text.
        loadNotices();
    }

    private void loadNotices() {
        MoreApplyBean.MoreApplyRequest request = new MoreApplyBean().new MoreApplyRequest();
        request.type = "noticeMessage";
        request.articleTypeCode = articleTypeCode;
        String search = binding.etSearch.getText().toString().trim();
        // Blank or whitespace-only text sets search to null rather than an empty string.
        request.search = search.equals("") ? null : search;
        request.page = "1";
        // Only the first 50 matching notices are requested.
        request.rows = "50";
        httpUtils.get(request, ApiCodes.getMessageList, TagCodes.getMessageListn1_TAG);
    }

    private void showTypes(List<MoreApplyBean.MessageList> types) {
        // All type labels go into one horizontal row, which is built again on every tap.
        LinearLayout row = new LinearLayout(getActivity());
        for (MoreApplyBean.MessageList type : types) {
            TextView label = new TextView(getActivity());
            label.setText(type.typeName);
            label.setPadding(24, 16, 24, 16);
            // The chosen type's label is drawn in main_color and every other label in text_black.
            label.setTextColor(ContextCompat.getColor(getActivity(), type.typeCode.equals(articleTypeCode) ? R.color.main_color : R.color.text_black));
            label.setOnClickListener(v -> {
                // Tapping the chosen type clears the filter, and tapping another type selects it:
                // with A chosen, tapping A gives null and tapping B gives B.
                articleTypeCode = type.typeCode.equals(articleTypeCode) ? null : type.typeCode;
                // The labels are redrawn first so their colors follow the new choice, and then the
                // notices reload.
                showTypes(types);
                loadNotices();
            });
            row.addView(label);
        }
        // The old row is removed before the new one is added, so only one row of labels is ever
        // present.
        binding.lyAdd.removeAllViews();
        binding.lyAdd.addView(row);
    }

    @Override
    public void onSuccess(String json, int tag) {
        if (binding == null) {
            return;
        }
        switch (tag) {
            case TagCodes.getArticleMessageType_TAG:
                MoreApplyBean.MessageResponse types = gson.fromJson(json, MoreApplyBean.MessageResponse.class);
                // Here obj is already the list of types, unlike the list replies below, whose obj
                // needs converting.
                if (types.success) {
                    showTypes(types.obj);
                } else {
                    Toasty.show(types.msg);
                }
                break;
            case TagCodes.getCarouselList1_TAG:
            case TagCodes.getMessageListn1_TAG:
                MoreApplyBean.MoreApplyResponse response = gson.fromJson(json, MoreApplyBean.MoreApplyResponse.class);
                if (!response.success) {
                    Toasty.show(response.msg);
                    break;
                }
                // Converted the same way as in HomeFrag: obj is written back to JSON and read as
                // MoreApplyObj.
                List<MoreApplyBean.MoreApplyList> list = gson.fromJson(gson.toJson(response.obj), MoreApplyBean.MoreApplyObj.class).resultList;
                if (tag == TagCodes.getCarouselList1_TAG) {
                    // Reuses the home tab's carousel adapter.
                    HomeFrag.BannerAdapter banner = new HomeFrag.BannerAdapter(getActivity());
                    banner.setData(list);
                    binding.infRecycler.setAdapter(banner);
                    break;
                }
                // An empty result shows lyNoNews in place of the list.
                binding.lyNoNews.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                binding.rvInfo.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                // A new adapter is built for each reply, so a search replaces the list instead of
                // adding to it.
                SysAnnAdapter adapter = new SysAnnAdapter(list, (GridLayoutManager) binding.rvInfo.getLayoutManager(), getActivity());
                adapter.setOnRecycleViewListener((v, id) -> {
                    Intent intent = new Intent(getActivity(), AnnDetailsActivity.class);
                    // The id from the listener is cast to int and passed to the details screen
                    // under the key "id".
                    intent.putExtra("id", (int) id);
                    startActivity(intent);
                });
                binding.rvInfo.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onError(int tag) {
        // The same toast is shown for every tag.
        Toasty.show(R.string.net_server_error);
    }

    @Override
    public void onFinish(int tag) {
        // The first request to finish stops the refresh spinner.
        if (binding != null) {
            binding.srl.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
