package com.syvetor.yyw.shortcut;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.zalrovia.particle.ParticleManager;
import com.zalrovia.particle.animation.ParticleAnimation;
import com.zalrovia.particle.particle.configuration.Shape;
import com.syvetor.basis.appconfig.HotAliveLastPageInfo;
import com.syvetor.basis.appconfig.HotAliveLastPageManager;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.StatusInfo;
import com.syvetor.basis.statistics.StatisticsHelper;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.R;
import com.syvetor.yyw.dialog.YYWLoadingDialog;
import com.syvetor.yyw.manger.AdPageManager;
import com.syvetor.yyw.redpocket.RedPocketLoader;
import com.syvetor.yyw.track.UninstallTracker;
import com.syvetor.yyw.utils.CustomSplashPositionUtil;

import java.util.List;

@Route(path = "/gz_yyw/shortcut/UninstallActivity")
public class UninstallActivity extends BaseTransparentActivity {
    public static boolean launchAdPage = false;
    //卸载入口类型的参数名
    public static String UNINSTALL_ENTER_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    //快速点击退出的间隔时间
    private static final int QUIT_CLICK_DURATION = 1500;

    private ViewGroup sdkContainer;
    private ImageView closeIv;
    private ImageView appIconIv;
    private TextView appNameTv;

    private ViewGroup uninstallSuccessViewGroup;
    private TextView appDetailVersionTv;
    private TextView appDetailPackageSizeTv;
    private LottieAnimationView uninstallSuccessLottieView;
    private TextView okTv;

    private ParticleManager particleManager;

    private HotAliveLastPageInfo particleHotAliveLastPageInfo;
    private HotAliveLastPageInfo uninstallSuccessHotAliveLastPageInfo;
    //粒子动画是否结束
    private boolean isParticleAnimationEnd = false;
    //a端广告是否加载成功
    private boolean isChargeALoaded = false;
    private boolean isChargeALoadFailed = false;
    private boolean isChargeAShowed = false;
    private boolean isNoNeedChargeA = false;
    private boolean isChargeAClosed = false;
    private long mLastBackPressTime;
    private RedPocketLoader chargeAAdLoader;

    //粒子动画结束回调
    private Runnable particleAnimationEndCallback = null;
    //loading弹框
    private YYWLoadingDialog YYWLoadingDialog = null;
    //调试使用
    private String INNER_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    //是否显示动画
    private boolean isShowParticleAnimator = false;
    private Handler uiHandle = new Handler(Looper.getMainLooper());
    private boolean isGoToFinish = false;
    private String uninstallEnterType = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    @SuppressLint("")
    protected void initView() {
        sdkContainer = findViewById(R.id.sdk_container);
        appIconIv = findViewById(R.id.app_icon_iv);
        appNameTv = findViewById(R.id.app_name_tv);

        closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(view -> {
            //关闭
            UninstallTracker.trackClick(StringDecoder.decode(new byte[]{}, new byte[]{}));
            onClose();
        });

        uninstallSuccessViewGroup = findViewById(R.id.uninstall_success_view_group);
        appDetailVersionTv = findViewById(R.id.app_detail_version_tv);
        appDetailPackageSizeTv = findViewById(R.id.app_detail_package_size_tv);
        uninstallSuccessLottieView = findViewById(R.id.uninstall_success_lottie_view);
        okTv = findViewById(R.id.ok_tv);
        okTv.setOnClickListener(view -> {
            //确定
            UninstallTracker.trackClick(StringDecoder.decode(new byte[]{}, new byte[]{}));
            onClose();
        });

        appDetailVersionTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}) + com.blankj.utilcode.util.AppUtils.getAppVersionName());
        appDetailPackageSizeTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        //卸载页展示埋点
        UninstallTracker.trackPageShow();
        //获取卸载类型
        Intent intent = getIntent();
        if (intent != null) {
            String type = getIntent().getStringExtra(UNINSTALL_ENTER_TYPE);
            if (type != null && !type.isEmpty()) {
                uninstallEnterType = type;
            }
        }

        //解析广告位参数
        String splashPosition = CustomSplashPositionUtil.Companion.getInstance().getSplashPosition();
        if (!TextUtils.isEmpty(splashPosition)) {
            //加载A
            loadA(splashPosition);
            //加载A的1d广告
            String splashDesc = CustomSplashPositionUtil.Companion.getInstance().getSplashDesc();
            if (!TextUtils.isEmpty(splashDesc)) {
                loadA1D(splashDesc);
            }
        } else {
            //无需等待A 广告位请求
            isNoNeedChargeA = true;
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_recharge_uninstall;
    }

    private void initAnimator() {
        ViewParent parent = appIconIv.getParent();
        if (parent instanceof ViewGroup) {
            particleManager = new ParticleManager(this, (ViewGroup) parent);
            particleManager.setEmitter(appIconIv, 50)
                    .setDuration(600)
                    .setColourSource(appIconIv)
                    .setShape(Shape.CIRCLE)  // 发射粒子Shape
                    .setSizeRange(2, 6)  // 粒子大小范围
                    .setAnimation(getParticleAnimation(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            isParticleAnimationEnd = false;

                            //显示粒子动画时，隐藏图标、名称
                            appIconIv.setVisibility(View.INVISIBLE);
                            appNameTv.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            isParticleAnimationEnd = true;

                            //粒子动画结束后隐藏动画容器
                            if (particleManager != null) {
                                particleManager.hide();
                            }

                            //a端广告位已加载成功，执行粒子动画结束回调
                            if (isChargeALoaded) {
                                if (particleAnimationEndCallback != null) {
                                    particleAnimationEndCallback.run();
                                }
                            } else if (isChargeALoadFailed || isNoNeedChargeA) {
                                //a端广告位请求失败或无需请求
                                showUninstallSuccessView();
                            } else {
                                //a端广告位未返回结果，显示进度条弹框
                                showALoadingDialog();
                            }
                        }
                    }));
        }
    }

    private void loadA(String position) {
        //a端广告
        AdRequest adRequest = new AdRequest();
        adRequest.setSourceName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sdkContainer.setVisibility(View.VISIBLE);
        adRequest.setContainer(sdkContainer);
        adRequest.setPositionId(position);
        adRequest.setContext(this);
        chargeAAdLoader = new RedPocketLoader(adRequest);
        chargeAAdLoader.setAdListener(new AdListenerAdapter() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isChargeALoaded = true;

                //关闭loading弹框
                dismissALoadingDialog();

                if (isParticleAnimationEnd) {
                    //直接显示A
                    showA();
                } else {
                    //等粒子动画结束后展示广告
                    particleAnimationEndCallback = () -> {
                        showChargeAdAfterAnimation();
                    };
                }
            }

            private void showChargeAdAfterAnimation() {
                showA();
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                isChargeAShowed = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                //广告位关闭
                onMyAdClose();
            }

            @Override
            public void onAdFailed(StatusInfo errorInfo) {
                super.onAdFailed(errorInfo);
                //a端广告失败->展示卸载成功样式
                UninstallTracker.trackAdEnd();
                showUninstallSuccessView();
            }

            @Override
            public void onAdLoadFailed(String errorMsg) {
                super.onAdLoadFailed(errorMsg);
                //a端广告请求失败->弹框取消
                UninstallTracker.trackAdEnd();

                dismissALoadingDialog();
                isChargeALoadFailed = true;

                if (isParticleAnimationEnd) {
                    showUninstallSuccessView();
                } else {
                    particleAnimationEndCallback = () -> {
                        showSuccessViewAfterAnimation();
                    };
                }
            }

            private void showSuccessViewAfterAnimation() {
                showUninstallSuccessView();
            }
        });
        isChargeALoaded = false;
        isChargeALoadFailed = false;

        int adCount = ComponentManager.Companion.getInstance().getAdProvider().getAdLoadCount();
        chargeAAdLoader.load(adCount);
    }

    private void loadA1D(String position) {
        AdRequest adRequest = new AdRequest();
        adRequest.setSourceName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        adRequest.setContainer(sdkContainer);
        adRequest.setPositionId(position);
        adRequest.setContext(this);
        RedPocketLoader.preload(adRequest, 0);
    }

    private void showA() {
        launchAdPage = true;
        AdPageManager.getInstance().setOnCloseListener(() -> {
            launchAdPage = false;
            onMyAdClose();
        });
        ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true).withTransition(0, 0).navigation();
    }

    private void dismissALoadingDialog() {
        if (YYWLoadingDialog != null && YYWLoadingDialog.isShowing()) {
            if (!isInvalidContext()) {
                YYWLoadingDialog.dismiss();
            }
        }
    }

    private void showALoadingDialog() {
        if (YYWLoadingDialog == null) {
            YYWLoadingDialog = new YYWLoadingDialog(this);
        }
        if (!isInvalidContext()) {
            YYWLoadingDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isChargeAClosed && isChargeAShowed) {
            //A端广告已经展示且未关闭
            if (mLastBackPressTime == 0 || System.currentTimeMillis() - mLastBackPressTime > QUIT_CLICK_DURATION) {
                mLastBackPressTime = System.currentTimeMillis();
                return;
            }
            onMyAdClose();
            isChargeAClosed = true;
            return;
        }
        super.onBackPressed();
    }

    private void onMyAdClose() {
        isChargeAClosed = true;

        //a广告位被关闭
        UninstallTracker.trackAdEnd();

        sdkContainer.removeAllViews();
        sdkContainer.setVisibility(View.GONE);

        //展示卸载成功UI
        showUninstallSuccessView();
    }

    private void showUninstallSuccessView() {
        //移除粒子页信息
        if (particleHotAliveLastPageInfo != null) {
            HotAliveLastPageManager.getInstance().removePage(particleHotAliveLastPageInfo);
        }
        //展示卸载页
        if (uninstallSuccessHotAliveLastPageInfo == null) {
            HotAliveLastPageInfo.Builder uninstallSuccessHotAliveLastPageInfoBuilder = new HotAliveLastPageInfo.Builder();
            uninstallSuccessHotAliveLastPageInfoBuilder.pageKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            uninstallSuccessHotAliveLastPageInfo = HotAliveLastPageInfo.build(uninstallSuccessHotAliveLastPageInfoBuilder);
            uninstallSuccessHotAliveLastPageInfo.pageDesc = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        HotAliveLastPageManager.getInstance().removePageByKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
        HotAliveLastPageManager.getInstance().addPage(uninstallSuccessHotAliveLastPageInfo);
        uninstallSuccessViewGroup.setVisibility(View.VISIBLE);

        uiHandle.postDelayed(() -> {
            uninstallSuccessLottieView.playAnimation();
        }, 500);
    }

    private void cancelAnimator() {
        if (particleManager != null) {
            particleManager.cancel();
            particleManager.hide();
        }
    }

    private void onClose() {
        boolean isAppInForeground = false;
        List<Activity> allForegroundActivities = ActivityUtils.getActivityList();
        for (Activity activity : allForegroundActivities) {
            if (ComponentManager.Companion.getInstance().getAdProvider().isForegroundActivity(activity)) {
                isAppInForeground = true;
                break;
            }
        }
        isGoToFinish = true;
        if (isAppInForeground) {
            onBackHome();
            finish();
        } else {
            finish();
        }
    }

    public void onBackHome() {
        Intent backHome = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        backHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backHome.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        startActivity(backHome);
    }

    private final Runnable startParticleAnimatorRunnable = () -> {
        if (appIconIv == null || !ViewCompat.isLaidOut(appIconIv)) {
            return;
        }
        initAnimator();
        startAnimator();
    };

    private void startAnimator() {
        if (particleManager != null) {
            isShowParticleAnimator = true;
            particleManager.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isShowParticleAnimator) {
            if (particleHotAliveLastPageInfo == null) {
                HotAliveLastPageInfo.Builder particleHotAliveLastPageInfoBuilder = new HotAliveLastPageInfo.Builder();
                particleHotAliveLastPageInfoBuilder.pageKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                particleHotAliveLastPageInfo = HotAliveLastPageInfo.build(particleHotAliveLastPageInfoBuilder);
                particleHotAliveLastPageInfo.pageDesc = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            HotAliveLastPageManager.getInstance().addPage(particleHotAliveLastPageInfo);
            UninstallTracker.trackParticleShow(uninstallEnterType);

            uiHandle.postDelayed(() -> {
                if (appIconIv == null || !ViewCompat.isLaidOut(appIconIv)) {
                    uiHandle.postDelayed(startParticleAnimatorRunnable, 500);
                } else {
                    startParticleAnimatorRunnable.run();
                }
            }, 500);
        }
    }

    private ParticleAnimation getParticleAnimation(Animator.AnimatorListener animatorListener) {
        return new ParticleAnimation(() -> {
            return new com.zalrovia.particle.offset.ParticlePath();
        }, () -> {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1)
                    .setDuration(1000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            if (animatorListener != null) {
                valueAnimator.addListener(animatorListener);
            }
            return valueAnimator;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandle.removeCallbacksAndMessages(null);

        if (uninstallSuccessHotAliveLastPageInfo != null) {
            HotAliveLastPageManager.getInstance().removePage(uninstallSuccessHotAliveLastPageInfo);
        }
        if (particleHotAliveLastPageInfo != null) {
            HotAliveLastPageManager.getInstance().removePage(particleHotAliveLastPageInfo);
        }
    }

    @Override
    protected void onStop() {
        if (isGoToFinish) {
            StatisticsHelper.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        super.onStop();
    }

    private boolean isInvalidContext() {
        return isDestroyed() || isFinishing();
    }
}
