package com.yd.em.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yd.common.h5.YdH5Activity;

/** Stand-in for the "em" module's H5 screen, not the real module: opens the click URL in the H5 page. */
public class EmH5Activity extends Activity {
    public static void launch(Context context, String title, String clickUrl, String deeplink, String bizBigType) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("deeplink", deeplink);
        extras.putString("biz_big_type", bizBigType);
        YdH5Activity.launch(context, clickUrl, 0, extras);
    }
}
