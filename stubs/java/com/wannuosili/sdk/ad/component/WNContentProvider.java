// Stand-in for the reward-video SDK's content provider, not the real SDK: it only answers the
// "method_cache_reward_video_ad" call by putting the ad into RewardVideoAds' in-process cache.
package com.wannuosili.sdk.ad.component;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.rewardad.RewardVideoAdImpl;
import app.rewardad.RewardVideoAds;

public class WNContentProvider extends ContentProvider {
    public static Bundle callProvider(ContentResolver resolver, Uri uri, String method, String arg, Bundle extras) {
        return resolver.call(uri, method, arg, extras);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("method_cache_reward_video_ad".equals(method) && extras != null) {
            RewardVideoAds.cacheAd((RewardVideoAdImpl) extras.getSerializable("ad"));
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
