/*
 * Preloads wallpaper bitmaps in a lazily created singleton and opens the system live-wallpaper
 * chooser for this app's ReviewLiveWallpaperService. The first and second backgrounds come from
 * UserGroupTestManager URLs loaded asynchronously through Glide, or from bundled drawables when a
 * URL is empty, and are scaled to the screen width. The system bitmap is read synchronously from
 * WallpaperManager, with a private JPEG file as the fallback. Each getter starts a load when its
 * field is null, so a getter may return null while a network load is still running. Fields are not
 * synchronized, and Glide delivers CustomTarget callbacks on the main thread.
 */
package com.syvetor.wallpager;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.RomUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.step.config.WallpaperUrlConfig;
import com.syvetor.step.permission.WallPagerCheckPermissionCancelActivity;
import com.syvetor.step.utils.UserGroupTestManager;
import com.syvetor.vipgift.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 动态壁纸相关 Bitmap 的预加载管理器 + 动态壁纸设置工具类。
 *
 * <p>调用 {@link #preloadAll(Context)} 预加载第一张、第二张动态壁纸背景和系统壁纸。</p>
 *
 * <p>设置动态壁纸请直接调用
 * {@link #requestLiveWallpaper(Activity, int)}。</p>
 */
public class WallpaperLoader {

    // ========== 缓存文件名 ==========
    private final String cacheFileName = StringDecoder.decode(new byte[]{}, new byte[]{});

    // ========== 尺寸 ==========
    private int thumbnailWidth = ScreenUtils.getAppScreenWidth();
    /**
     * Both sizes are captured when the singleton is created. readCurrentWallpaper refreshes them,
     * and the zero-checking getters below re-read them when they are 0.
     */
    private int thumbnailHeight = ScreenUtils.getAppScreenHeight();

    // ========== 防重复加载标志 ==========
    private boolean livePending;
    /** 动态壁纸预览缩略图 */
    private Bitmap thumbnail;
    /** 第一张动态壁纸背景（预加载+固定宽度缩放） */
    private Bitmap firstBitmap;
    /**
     * Set true in onResourceReady and reset to false whenever a network load begins.
     */
    private boolean firstLoaded;
    /** 第二张动态壁纸背景（预加载+固定宽度缩放） */
    private Bitmap secondBitmap;
    private boolean secondLoaded;
    /**
     * firstLoading stops a second Glide request from starting while one is in flight. firstFailed
     * records a failed request, but it does not block a later retry.
     */
    private boolean firstLoading;
    private boolean firstFailed;
    private boolean secondLoading;
    private boolean secondFailed;
    /**
     * Holds either a screen-sized thumbnail of the current wallpaper or the bitmap decoded from
     * the cache file.
     */
    private Bitmap systemBitmap;
    /**
     * Blocks re-entry into loadSystemBitmap. The load itself is synchronous, so this only matters
     * for a nested call or a call from another thread.
     */
    private boolean systemLoading;

    /**
     * The holder class is initialized by the JVM on the first call, so the instance is created
     * once and only when it is first needed.
     */
    public static WallpaperLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 预加载所有 Bitmap：first、second、系统壁纸。
     *
     * @param context Application context
     */
    public void preloadAll(Context context) {
        // 预加载 first
        loadFirstBitmap(context);
        // 预加载 second
        loadSecondBitmap(context);
        // 预加载系统壁纸
        loadSystemBitmap(context);
    }

    // ========== 系统壁纸 ==========

    /**
     * 获取系统壁纸。
     *
     * @return 系统壁纸 Bitmap，可能为 null
     */
    public Bitmap getSystemBitmap() {
        // Reloads synchronously on every call while the field is still null, so a run where both
        // the wallpaper and the cache fail is retried on the next call.
        if (systemBitmap == null) {
            loadSystemBitmap(AppContextHolder.getContext());
        }
        return systemBitmap;
    }

    /**
     * 加载系统壁纸：优先读当前系统壁纸，读不到用缓存兜底。
     */
    private void loadSystemBitmap(Context context) {
        // The flag is cleared on both return paths below, so a finished load never leaves it set.
        if (systemLoading) return;
        systemLoading = true;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Returns null when the wallpaper is not a BitmapDrawable (for example, a live wallpaper)
        // or when an exception is caught inside readCurrentWallpaper.
        systemBitmap = readCurrentWallpaper(context);
        if (systemBitmap != null) {
            // 存入自家缓存，下次兜底用
            saveToCache(context, systemBitmap);
            systemLoading = false;
            return;
        }
        // 系统壁纸读不到，尝试自家缓存
        systemBitmap = readCache(context);
        systemLoading = false;
    }

    /**
     * 把缩略图以 JPEG 写入自家缓存文件，文件已存在时不覆盖。
     */
    private void saveToCache(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // getFileStreamPath resolves the name inside the app's private files directory.
        File file = context.getFileStreamPath(cacheFileName);
        // Keeps the existing file untouched, which is why the cache is written only once.
        if (file.exists()) {
            return;
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // Writes JPEG at quality 70. Exceptions are printed and swallowed, so callers never
            // see a write failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not compress threw, and close errors are
            // ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 读取当前系统壁纸 Drawable，转换后缩放为缩略图尺寸（thumbnailWidth × thumbnailHeight）。
     *
     * @return 缩放后的缩略图（thumbnailWidth × thumbnailHeight），出错时返回 null
     */
    private Bitmap readCurrentWallpaper(Context context) {
        // The WallpaperManager is looked up by a service name produced by StringDecoder and cast.
        // If the lookup yields null, this method returns null.
        WallpaperManager wm = (WallpaperManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (wm == null) return null;
        try {
            Drawable drawable = wm.getDrawable();
            // Only bitmap wallpapers are handled. Any other Drawable type falls through and
            // returns null.
            if (drawable instanceof BitmapDrawable) {
                Bitmap source = ((BitmapDrawable) drawable).getBitmap();
                // The sizes are refreshed right before use. extractThumbnail scales to cover the
                // target and then center-crops: a 2160×1920 wallpaper on a 1080×2340 screen is
                // scaled by 1.21875 to 2632×2340, then cropped to 1080×2340.
                thumbnailHeight = ScreenUtils.getAppScreenHeight();
                thumbnailWidth = ScreenUtils.getAppScreenWidth();
                return ThumbnailUtils.extractThumbnail(source, thumbnailWidth, thumbnailHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从自家缓存文件读取缩略图。
     *
     * @return 缩略图 Bitmap，文件不存在或读取失败时返回 null
     */
    private Bitmap readCache(Context context) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        File file = context.getFileStreamPath(cacheFileName);
        if (file.exists()) {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, so a corrupt
            // cache file also yields null.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    // ========== 默认动态壁纸 ==========

    /**
     * 依次尝试带版本的系统壁纸地址、系统壁纸地址，都没有时走 loadFallback。
     */
    private void loadUiWallpaper(Callback<Bitmap> callback) {
        // Tries the versioned system URL first, then the plain system URL, then loadFallback. Each
        // step is taken only when the previous URL is null or empty.
        WallpaperUrlConfig config = WallpaperUrlConfig.INSTANCE;
        String versionUrl = config.getUiSystemVersionWallpaperUrl();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String versionMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + versionUrl;
        // A null URL and an empty URL are treated the same way.
        if (versionUrl != null && !versionUrl.isEmpty()) {
            loadSystemVersionWallpaper(versionUrl, callback);
            return;
        }
        String systemUrl = config.getUiSystemWallpaperUrl();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String systemMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + systemUrl;
        if (systemUrl != null && !systemUrl.isEmpty()) {
            loadSystemWallpaper(systemUrl, callback);
            return;
        }
        loadFallback(callback);
    }

    /**
     * 按 URL 加载带版本的系统壁纸。
     * <p>地址为空或加载失败时改用系统壁纸地址，仍没有时走 loadFallback。</p>
     */
    private void loadSystemVersionWallpaper(String url, Callback<Bitmap> callback) {
        // Repeats the step-down for direct callers, so an empty URL still ends in either the
        // system URL or the fallback.
        if (url == null || url.isEmpty()) {
            String systemUrl = WallpaperUrlConfig.INSTANCE.getUiSystemWallpaperUrl();
            if (systemUrl != null && !systemUrl.isEmpty()) {
                loadSystemWallpaper(systemUrl, callback);
            } else {
                loadFallback(callback);
            }
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        final String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
        // Uses the application context, so the request is not tied to an Activity lifecycle. The
        // callback receives the bitmap at Glide's decoded size, without scaleToThumbnail.
        Glide.with(AppContextHolder.getContext())
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        callback.onResult(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        // On failure, the system URL is re-read from the config, and the chain
                        // continues exactly as it does for an empty URL.
                        String systemUrl = WallpaperUrlConfig.INSTANCE.getUiSystemWallpaperUrl();
                        if (systemUrl != null && !systemUrl.isEmpty()) {
                            loadSystemWallpaper(systemUrl, callback);
                        } else {
                            loadFallback(callback);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * 按 URL 加载系统壁纸。
     * <p>地址为空或加载失败时走 loadFallback。</p>
     */
    private void loadSystemWallpaper(String url, Callback<Bitmap> callback) {
        // An empty URL goes straight to the final fallback without a network request.
        if (url == null || url.isEmpty()) {
            loadFallback(callback);
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        final String finalUrl = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
        Glide.with(AppContextHolder.getContext())
                .asBitmap()
                .load(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        callback.onResult(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        // A failed load drops to loadFallback, so every path in this chain ends
                        // with exactly one callback.onResult.
                        loadFallback(callback);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * 最终兜底：加载兜底地址，失败时用默认壁纸 drawable。
     */
    private void loadFallback(Callback<Bitmap> callback) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The fallback URL comes from StringDecoder. This is the last network attempt in the
        // chain.
        Glide.with(AppContextHolder.getContext())
                .asBitmap()
                .load(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        callback.onResult(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        // If the fallback URL also fails, the bundled default drawable is decoded
                        // synchronously in the failure callback. The result is null only if
                        // decoding the resource fails.
                        callback.onResult(BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(),
                                getDefaultWallpaperRes()));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Used when the second-background URL is empty. It decodes the bundled drawable and scales it
     * to thumbnail width only if nothing is cached yet.
     */
    private void loadSecondDefault(Context context) {
        if (secondBitmap == null) {
            secondBitmap = BitmapFactory.decodeResource(context.getResources(), com.syvetor.step.R.drawable.gz_step_guilde_wallpager_2);
            secondBitmap = scaleToThumbnail(secondBitmap);
        }
    }

    // ========== 第二壁纸 ==========

    /**
     * 获取第二张动态壁纸 Bitmap（预加载 + 缓存）。
     * <p>通过 UserGroupTestManager 获取地址，
     * 为空时使用内置 drawable。</p>
     *
     * @return second Bitmap，可能为 null
     */
    public Bitmap getSecondBitmap() {
        // When a URL is configured, loading is asynchronous: the first call usually returns null,
        // and later calls return the scaled bitmap once Glide finishes.
        if (secondBitmap == null) {
            loadSecondBitmap(AppContextHolder.getContext());
        }
        return secondBitmap;
    }

    /**
     * 获取第一张动态壁纸 Bitmap（预加载 + 缓存）。
     *
     * @return first Bitmap，可能为 null
     */
    public Bitmap getFirstBitmap() {
        // Same lazy pattern as getSecondBitmap. The result can be null until the Glide request
        // completes.
        if (firstBitmap == null) {
            loadFirstBitmap(AppContextHolder.getContext());
        }
        return firstBitmap;
    }

    /**
     * 用内置 drawable 作为第一张动态壁纸 Bitmap 并缓存。
     *
     * @param context Application context
     */
    private void loadDefaultFirst(Context context) {
        // The null check keeps an already loaded network bitmap from being replaced by the bundled
        // one.
        if (firstBitmap == null) {
            firstBitmap = BitmapFactory.decodeResource(context.getResources(), com.syvetor.step.R.drawable.gz_step_guilde_wallpager_1);
            firstBitmap = scaleToThumbnail(firstBitmap);
        }
    }

    /**
     * 预加载第一张动态壁纸 Bitmap 并缓存。
     *
     * @param context Application context
     */
    private void loadFirstBitmap(Context context) {
        // Once any first bitmap is cached, no further loads happen, even if the configured URL
        // changes later.
        if (firstBitmap != null) return;
        // The URL is read on every attempt. An empty value selects the bundled drawable
        // synchronously, before the in-flight check.
        String defaultWallpaper = UserGroupTestManager.Companion.getInstance().getDefaultWallpaper();
        if (defaultWallpaper == null || defaultWallpaper.isEmpty()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            loadDefaultFirst(context);
            return;
        }
        // A request is already running. Its callback will fill firstBitmap, so no second request
        // is started.
        if (firstLoading) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return;
        }
        // The flags are reset before the request is issued, so the callbacks always see a fresh
        // loading state.
        firstLoading = true;
        firstLoaded = false;
        firstFailed = false;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Glide.with(AppContextHolder.getContext())
                .asBitmap()
                .load(defaultWallpaper)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        firstLoading = false;
                        firstLoaded = true;
                        // The result is scaled to thumbnail width with its aspect ratio kept
                        // before it is cached. getFirstBitmap returns this scaled copy, not
                        // Glide's resource.
                        firstBitmap = scaleToThumbnail(resource);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(firstBitmap == null).toString();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        // A failure leaves firstBitmap null and does not use the bundled drawable.
                        // The next getFirstBitmap call issues the network request again.
                        firstLoading = false;
                        firstFailed = true;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * 加载第二张动态壁纸 Bitmap 并缓存。
     *
     * @param context Application context
     */
    private void loadSecondBitmap(Context context) {
        // Mirrors loadFirstBitmap, using the second-background URL, the second bundled drawable
        // and the second set of flags.
        if (secondBitmap != null) return;
        String secondDefaultWallpaper = UserGroupTestManager.Companion.getInstance().getSecondDefaultWallpaper();
        if (secondDefaultWallpaper == null || secondDefaultWallpaper.isEmpty()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            loadSecondDefault(context);
            return;
        }
        if (secondLoading) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return;
        }
        secondLoading = true;
        secondLoaded = false;
        secondFailed = false;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Glide.with(AppContextHolder.getContext())
                .asBitmap()
                .load(secondDefaultWallpaper)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        secondLoading = false;
                        secondLoaded = true;
                        // Stores the scaled copy. It stays null on failure, so a later
                        // getSecondBitmap call retries the URL.
                        secondBitmap = scaleToThumbnail(resource);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(secondBitmap == null).toString();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        secondLoading = false;
                        secondFailed = true;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * 加载缩略图 Bitmap：从内置 drawable 读取并裁剪为 thumbnailWidth × thumbnailHeight。
     *
     * @param context Application context
     */
    private void loadThumbnail(Context context) {
        // Always decodes the bundled preview drawable and overwrites any previous thumbnail.
        // requestLiveWallpaper calls this on every chooser launch.
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), com.syvetor.step.R.drawable.reveiew_bg);
        // Reads the size fields directly rather than through the zero-checking getters, so a zero
        // dimension is passed through unchanged.
        thumbnail = ThumbnailUtils.extractThumbnail(source, thumbnailWidth, thumbnailHeight);
    }

    /**
     * Re-reads the screen height only when the stored value is 0, and caches the new value.
     */
    private int getThumbnailHeight() {
        if (thumbnailHeight == 0) {
            thumbnailHeight = ScreenUtils.getAppScreenHeight();
        }
        return thumbnailHeight;
    }

    // ========== 获取并校准尺寸 ==========

    private int getThumbnailWidth() {
        // Same lazy recovery as getThumbnailHeight, applied to the width.
        if (thumbnailWidth == 0) {
            thumbnailWidth = ScreenUtils.getAppScreenWidth();
        }
        return thumbnailWidth;
    }

    /**
     * source must not be null. For example, with thumbnailWidth 1080 and a 720×1600 source,
     * targetHeight is (int)(1080 × 2.222…) = 2400, so extractThumbnail returns 1080×2400, which
     * has the same aspect ratio, so almost nothing is cropped.
     */
    private Bitmap scaleToThumbnail(Bitmap source) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        // 按缩略图宽度缩放，高度保持原始比例不拉伸
        int targetWidth = thumbnailWidth;
        int targetHeight = (int) (targetWidth * ((float) srcHeight / srcWidth));
        return ThumbnailUtils.extractThumbnail(source, targetWidth, targetHeight);
    }

    /**
     * Bundled image that loadFallback decodes when the fallback URL fails.
     */
    private static int getDefaultWallpaperRes() {
        return com.syvetor.step.R.drawable.defalut_wallpaper_coloros;
    }

    /**
     * 按需加载缩略图。
     *
     * @return 缩略图 Bitmap（thumbnailWidth × thumbnailHeight），未加载时先从内置 drawable 生成
     */
    public Bitmap getThumbnail() {
        // Builds the thumbnail from the bundled drawable only if it is missing.
        // requestLiveWallpaper rebuilds it regardless.
        if (thumbnail == null) {
            loadThumbnail(AppContextHolder.getContext());
        }
        return thumbnail;
    }

    // ========== 设置动态壁纸 ==========

    /**
     * 判断当前是否为本应用的实时壁纸。
     * 通过 WallpaperManager.getWallpaperInfo() 判断包名是否匹配。
     *
     * @param context 任意 Context
     * @return true 当前生效的是本应用的实时壁纸
     */
    public boolean isLiveWallpaperSet(Context context) {
        // Same service-name lookup and cast as readCurrentWallpaper.
        WallpaperManager wm = (WallpaperManager) context.getSystemService(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (wm == null) return false;
        android.app.WallpaperInfo info = wm.getWallpaperInfo();
        // getWallpaperInfo is null when a static image wallpaper is active, which counts as not
        // set.
        if (info == null) return false;
        String myPkg = context.getPackageName();
        // Only the package is compared, so any live wallpaper service from this package counts,
        // not just ReviewLiveWallpaperService.
        return myPkg.equals(info.getPackageName());
    }

    /**
     * 清除待处理标记。
     */
    public void clearPendingFlag(Context context) {
        // The context argument is not read. This resets the flag that requestLiveWallpaper sets
        // before launching the chooser.
        if (livePending) {
            livePending = false;
        }
    }

    /**
     * 打开系统实时壁纸选择页，用户需点击"设置为壁纸"才会生效。
     * <p>需要 Activity 调起，可在 onActivityResult 中通过 isLiveWallpaperSet() 验证。
     *
     * @param activity    调用方 Activity
     * @param requestCode startActivityForResult 的 requestCode，用于回调中区分来源
     */
    public void requestLiveWallpaper(final Activity activity,final int requestCode) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});

        // 已是本应用动态壁纸 → 直接打开引导页
        if (isLiveWallpaperSet(activity)) {
            // This package's live wallpaper is already active, so the guide page is opened with
            // the same requestCode instead of the chooser.
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // 非本应用动态壁纸 → 尝试打开系统动态壁纸选择页
        loadThumbnail(activity);
        Intent intent;
        try {
            // Set before the intent is built. It stays true even if a later step fails, until
            // clearPendingFlag resets it.
            livePending = true;

            intent = new Intent();
            // Keeps the chooser task out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The extra's value is the ComponentName of ReviewLiveWallpaperService in this
            // package. The action and the extra key both come from StringDecoder.
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new android.content.ComponentName(activity.getPackageName(), ReviewLiveWallpaperService.class.getName()));

            // 满足条件且有多个选择页时，使用第二个壁纸选择页
            List<ResolveInfo> wpList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // When the RomUtils ROM check passes and more than one activity resolves, the second
            // entry in PackageManager's result list is pinned explicitly. With one match or on
            // other ROMs, the system resolves the implicit intent.
            if (RomUtils.isOppo()&&wpList.size() > 1) {
                ActivityInfo target = wpList.get(1).activityInfo;
                intent.setClassName(target.packageName, target.name);
            }
        } catch (Exception e) {
            // Any exception while building or querying the intent sends the user to the guide page
            // instead of the chooser.
            e.printStackTrace();
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            return;
        }
        try {
            // Launch failures, such as no matching activity, are caught below rather than
            // propagated to the caller.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // If starting the guide page throws, it is attempted once more. An exception from that
            // second attempt propagates to the caller.
            try {
                e.printStackTrace();
                // 启动失败，降级到引导页
                WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            } catch (Exception fallbackError) {
                fallbackError.printStackTrace();
                WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            }
        }
    }

    /**
     * Private constructor, so instances can only come from getInstance.
     */
    private WallpaperLoader() {
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance when this class is first
     * loaded.
     */
    private static class InstanceHolder {
        private static final WallpaperLoader instance = new WallpaperLoader();
    }
}
