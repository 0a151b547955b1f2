package com.yd.ks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ad.error.AdError;
import app.ad.view.AdRegistry;
import app.ad.view.VideoContentAdView;

/**
 * Stand-in for the network adapter module KSVideoContentAdpter and its content SDK, not the real
 * SDK: registers the id VideoContentAd asks for ("快手_14") and hands the engine's listener a plain
 * content fragment showing the place id the task config named.
 */
public class KSVideoContentAdpter extends VideoContentAdView {
    public static void load(AdRegistry registry) {
        registry.register("快手_14", KSVideoContentAdpter.class);
    }

    @Override
    public void load() {
        if (videoContent == null || running) return;
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("place_id", adInfo.getValue());
        fragment.setArguments(args);
        onContentReady();
        videoContent.onFragmentReady(fragment);
    }

    @Override
    public void onError(AdError error) {
        if (videoContent != null) videoContent.onAdError(error);
    }

    /** The content feed's page: a text naming the place id. */
    public static class ContentFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(getArguments() == null ? "" : getArguments().getString("place_id"));
            return view;
        }
    }
}
