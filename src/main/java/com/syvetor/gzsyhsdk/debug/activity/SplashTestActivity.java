/*
 * Shows a splash ad in a test screen using an AdLoader that callers place in the static holder
 * before calling start with a session id. onCreate echoes the session id in a label and shows the
 * ad into the layout's container. It then starts a load-and-fallback run on a copy of the loader.
 * onDestroy asks the holder to load from cache and then clears it.
 */
package com.syvetor.gzsyhsdk.debug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.gzsyhsdk.loader.AdLoader;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.vipgift.StringDecoder;

public class SplashTestActivity extends AppCompatActivity {

    /**
     * Read once in onCreate and cleared in onDestroy, so a new loader must be stored before each
     * start.
     */
    public static AdLoader mYGAdHolder;

    // 启动当前Activity
    public static void start(Context context, String sessionId) {
        Intent starter = new Intent(context, SplashTestActivity.class);
        starter.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_syh_sdk_activity_splash_test);

        TextView adNumberText = findViewById(R.id.test_ad_num);
        Intent intent = getIntent();
        String sessionId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The label shows a decoded prefix followed by the session id; if the extra is missing,
        // Java string concatenation puts the text "null" after the prefix.
        adNumberText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionId);

        // 初始化广告容器
        FrameLayout adContainer = findViewById(R.id.fl_ad_container);

        // 创建广告对象
        AdLoader.LoadParams params = new AdLoader.LoadParams();
        params.context = this;
        params.container = adContainer;
        params.sessionId = sessionId;

        // 展示广告
        if (null != mYGAdHolder) {
            mYGAdHolder.showAsync(this, params);

            mYGAdHolder.copy().loadAndFallback();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mYGAdHolder) {
            mYGAdHolder.loadFromCacheAsync();
            mYGAdHolder = null;
        }
    }
}
