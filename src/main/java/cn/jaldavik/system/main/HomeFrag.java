/*
 * Fills the home tab by sending three GET requests through one HttpUtils that has this fragment as
 * its listener. Each reply reaches onSuccess, where its tag decides what it fills. The carousel
 * and the app list share one reply type and one parsing path. Recommended goods use another reply
 * type, whose success test is code 0 and whose payload sits in date. Each reply installs a new
 * adapter or rebuilds the views, so a refresh redraws instead of appending. Replies that arrive
 * after onDestroyView find binding null and are dropped.
 */
package cn.jaldavik.system.main;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavik.system.R;
import cn.jaldavik.system.activity.ApplyWebActivity;
import cn.jaldavik.system.activity.LoginActivity;
import cn.jaldavik.system.activity.ShopWebActivity;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.BaseFragment;
import cn.jaldavik.system.base.BaseHolder;
import cn.jaldavik.system.base.RecyclerAdapter;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.beans.GoodsRecommendBean;
import cn.jaldavik.system.beans.MoreApplyBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.databinding.HomeFragBinding;
import cn.jaldavik.system.net.HttpUtils;
import cn.jaldavik.system.util.Toasty;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

/**
 * The home tab: the carousel, the app entries, the recommended goods and the way into the shop.
 * Pulling down loads all three again.
 */
public class HomeFrag extends BaseFragment implements View.OnClickListener {
    private HomeFragBinding binding;
    private HttpUtils httpUtils;
    /**
     * One Gson instance parses every reply and also turns untyped payloads back into typed beans.
     */
    private final Gson gson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HomeFragBinding.inflate(inflater, container, false);
        // Created for each new view, with this fragment registered as the only callback target.
        httpUtils = new HttpUtils(getActivity());
        httpUtils.setOnHttpCallListener(this);
        // Recommended goods are shown two to a row.
        binding.rvGoods.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        binding.lyShop.setOnClickListener(this);
        // Pulling down sends all three requests again; onFinish stops the spinner.
        binding.srl.setOnRefreshListener(this::loadData);
        loadData();
        return binding.getRoot();
    }

    private void loadData() {
        // The carousel request is sent with no parameters.
        httpUtils.get(null, ApiCodes.getCarouselList, TagCodes.getCarouselList_TAG);
        MoreApplyBean.MoreApplyRequest request = new MoreApplyBean().new MoreApplyRequest();
        // Asks for the first page of at most 50 entries of type appMessage; entries beyond that
        // are never loaded.
        request.type = "appMessage";
        request.page = "1";
        request.rows = "50";
        httpUtils.get(request, ApiCodes.getMessageList, TagCodes.getMessageListn_TAG);
        httpUtils.get(null, ApiCodes.goodsRecommend, TagCodes.goodsRecommend_TAG);
    }

    /** An image path of the server: relative ones are under base. */
    static String imageUrl(String base, String path) {
        // Null paths and paths starting with http come back unchanged; any other path gets base in
        // front. For example, base B with path /img/a.png gives B/img/a.png.
        return path == null || path.startsWith("http") ? path : base + path;
    }

    private static boolean loggedIn(Context context) {
        // Counts as logged in only when the token preferences file exists on disk and its token
        // entry is not empty; both checks must pass.
        File file = new File(context.getApplicationInfo().dataDir + "/shared_prefs/token.xml");
        SharedPreferences spToken = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        return file.exists() && !spToken.getString("token", "").equals("");
    }

    @Override
    public void onClick(View v) {
        if (v == binding.lyShop) {
            Intent intent = new Intent(getActivity(), ShopWebActivity.class);
            // The shop home is opened with an empty load_type, while a goods tap below sends
            // "details".
            intent.putExtra("url", HawkKeys.SHOP_URL + "/index");
            intent.putExtra("load_type", "");
            startActivity(intent);
        }
    }

    /** Opens an app entry the way the more-apps screen does. */
    private void openApp(MoreApplyBean.MoreApplyList app) {
        // The checks run in this order: not logged in opens login; an outside target opens the
        // system viewer through ACTION_VIEW; an empty url shows a toast; the shop, matched by code
        // or name, opens the shop screen; anything else opens the app web screen.
        if (!loggedIn(getActivity())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else if ("outside".equals(app.target)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.url)));
        } else if (app.url.equals("")) {
            Toasty.show("暂未开通");
        } else if ("shop".equals(app.uniqueCode) || "商城".equals(app.appName)) {
            Intent intent = new Intent(getActivity(), ShopWebActivity.class);
            intent.putExtra("url", app.url);
            intent.putExtra("load_type", "");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ApplyWebActivity.class);
            intent.putExtra("url", app.url);
            startActivity(intent);
        }
    }

    private void showApps(List<MoreApplyBean.MoreApplyList> apps) {
        // Old rows are removed first, so a refresh does not duplicate the entries.
        binding.lyAdd.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < apps.size(); i++) {
            // Starts a new horizontal row every 4 entries: with 6 entries, indexes 0 to 3 fill the
            // first row and 4 to 5 the second.
            if (i % 4 == 0) {
                row = new LinearLayout(getActivity());
                binding.lyAdd.addView(row);
            }
            final MoreApplyBean.MoreApplyList app = apps.get(i);
            View item = getLayoutInflater().inflate(R.layout.add_item, row, false);
            ((TextView) item.findViewById(R.id.tv_name)).setText(app.appName);
            // An entry without an icon path keeps the layout's own icon.
            if (app.fileUrl != null) {
                Glide.with(this).load(imageUrl(HawkKeys.MODIFY_URL, app.fileUrl)).into((ImageView) item.findViewById(R.id.iv_icon));
            }
            item.setOnClickListener(v -> openApp(app));
            // Width 0 with weight 1 splits each row evenly among its items. A short last row
            // splits by its own count, so 2 items each take half of the row.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onSuccess(String json, int tag) {
        // Replies can arrive after onDestroyView has cleared binding; such replies change nothing.
        if (binding == null) {
            return;
        }
        switch (tag) {
            case TagCodes.getCarouselList_TAG:
            case TagCodes.getMessageListn_TAG:
                MoreApplyBean.MoreApplyResponse response = gson.fromJson(json, MoreApplyBean.MoreApplyResponse.class);
                // On failure the server's message is shown and no view changes.
                if (!response.success) {
                    Toasty.show(response.msg);
                    break;
                }
                // Gson reads the untyped obj as generic values, so it is written back to JSON and
                // read again as MoreApplyObj to get typed entries.
                MoreApplyBean.MoreApplyObj obj = gson.fromJson(gson.toJson(response.obj), MoreApplyBean.MoreApplyObj.class);
                if (tag == TagCodes.getCarouselList_TAG) {
                    // A new adapter on every reply replaces the previous carousel content.
                    BannerAdapter banner = new BannerAdapter(getActivity());
                    banner.setData(obj.resultList);
                    binding.recycler.setAdapter(banner);
                } else {
                    showApps(obj.resultList);
                }
                break;
            case TagCodes.goodsRecommend_TAG:
                GoodsRecommendBean.GoodsRecommendResponse goods = gson.fromJson(json, GoodsRecommendBean.GoodsRecommendResponse.class);
                // Success here means a code of exactly 0; a missing code counts as failure.
                if (goods.code == null || goods.code != 0) {
                    Toasty.show(goods.msg);
                    break;
                }
                // The payload is in the field named date and is converted the same way as obj
                // above.
                GoodsRecommendBean.DataObj data = gson.fromJson(gson.toJson(goods.date), GoodsRecommendBean.DataObj.class);
                GoodsAdapter adapter = new GoodsAdapter();
                adapter.setData(data.list);
                adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<GoodsRecommendBean.DataList>() {
                    @Override
                    public void onItemClick(int position, GoodsRecommendBean.DataList item) {
                        Intent intent = new Intent(getActivity(), ShopWebActivity.class);
                        intent.putExtra("url", item.goods_url);
                        intent.putExtra("load_type", "details");
                        startActivity(intent);
                    }

                    // The three-argument callback is part of the listener type and does nothing
                    // here.
                    @Override
                    public void onItemClick(int position, GoodsRecommendBean.DataList item, String mark) {
                    }
                });
                binding.rvGoods.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onError(int tag) {
        // Every failed request shows the same server-error toast, whatever its tag.
        Toasty.show(R.string.net_server_error);
    }

    @Override
    public void onFinish(int tag) {
        // This runs once for each request, so the refresh spinner stops as soon as the first of
        // the three finishes.
        if (binding != null) {
            binding.srl.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets replies that are still pending see that the view is gone.
        binding = null;
    }

    /** One carousel picture a page. */
    static class BannerAdapter extends RecyclerAdapter<BaseHolder, MoreApplyBean.MoreApplyList> {
        /**
         * The class is static and package-visible so that InformationFrag can reuse it for its own
         * carousel.
         */
        BannerAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // MATCH_PARENT in both directions makes each image as large as the RecyclerView.
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseHolder(image);
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, MoreApplyBean.MoreApplyList item, int position) {
            // Relative carousel paths are resolved against MODIFY_URL.
            Glide.with(holder.itemView).load(imageUrl(HawkKeys.MODIFY_URL, item.fileUrl)).into((ImageView) holder.itemView);
        }
    }

    /**
     * Not static, because the constructor needs the fragment's getActivity.
     */
    private class GoodsAdapter extends RecyclerAdapter<BaseHolder, GoodsRecommendBean.DataList> {
        GoodsAdapter() {
            super(getActivity());
        }

        @Override
        public BaseHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseHolder(createNewItemView(R.layout.home_goods_item, parent));
        }

        /**
         * The price text joins monetary_unit and price directly, with nothing in between.
         */
        @Override
        public void onBindViewHolder(BaseHolder holder, GoodsRecommendBean.DataList item, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_goods_title)).setText(item.title);
            ((TextView) holder.itemView.findViewById(R.id.tv_goods_price)).setText(item.monetary_unit + item.price);
            // Goods images are resolved against SHOP_URL, unlike app icons and carousel pictures,
            // which use MODIFY_URL.
            Glide.with(holder.itemView).load(imageUrl(HawkKeys.SHOP_URL, item.images)).into((ImageView) holder.itemView.findViewById(R.id.iv_goods));
        }
    }
}
