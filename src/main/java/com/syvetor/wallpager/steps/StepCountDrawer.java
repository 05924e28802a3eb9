/*
 * Draws one line of text, centered near the bottom of a canvas, built from today's step count
 * scaled by 0.05. The count comes from StepCounterService callbacks, one requested in the
 * constructor and another on every draw call. Each callback hands the copy off to
 * BackgroundRunner, and a background task writes todayStep. Drawing reads todayStep and gets
 * whatever value the last finished task stored, which may not yet reflect the request made in the
 * same draw call.
 */
package com.syvetor.wallpager.steps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.utils.thread.BackgroundRunner;
import com.syvetor.step.R;
import com.syvetor.step.step.StepCounterService;
import com.syvetor.step.step.StepServiceData;
import com.syvetor.basis.utils.DimenUtils;
import com.syvetor.step.utils.NumberUtils;
import com.syvetor.vipgift.StringDecoder;

public class StepCountDrawer {

    private final Paint textPaint;
    private final int screenHeight;
    private final int screenWidth;
    /**
     * Distance in pixels from the screen bottom to the text baseline.
     */
    private final int bottomMargin;
    private Context context;
    /**
     * Volatile because background tasks write it while the drawing thread reads it.
     */
    private volatile long todayStep;

    public StepCountDrawer(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getAppScreenWidth();
        bottomMargin = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_145);
        screenHeight = ScreenUtils.getAppScreenHeight();
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        textPaint.setTextSize(DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_14));
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);

        // The first request here lets a count arrive before the first draw, which would otherwise
        // show zero.
        StepCounterService.Companion.getInstance().requestStepData(stepServiceData -> this.dispatchStepUpdate(stepServiceData));
    }

    private void onStepChanged(StepServiceData stepServiceData) {
        this.todayStep = stepServiceData.getTodayStep();
    }

    private void onStepChangedAsync(StepServiceData stepServiceData) {
        BackgroundRunner.runTask(() -> onStepChanged(stepServiceData));
    }

    private void dispatchStepUpdate(StepServiceData stepServiceData) {
        BackgroundRunner.runTask(() -> applyStep(stepServiceData));
    }

    private void applyStep(StepServiceData stepServiceData) {
        this.todayStep = stepServiceData.getTodayStep();
    }

    public void draw(Canvas canvas) {

        StepCounterService.Companion.getInstance().requestStepData(stepServiceData -> this.onStepChangedAsync(stepServiceData));

        try {
            // For example, 2,000 steps gives multiply(2000, 0.05, 2) = 100, which
            // NumberUtils.format turns into the middle part of the text.
            String text = StringDecoder.decode(new byte[]{}, new byte[]{}) + NumberUtils.format(NumberUtils.multiply(todayStep, 0.05d, 2)) + StringDecoder.decode(new byte[]{}, new byte[]{});
            // The measured width centers the text: on a 1080-pixel-wide screen with text 200
            // pixels wide, x = (1080 - 200) / 2 = 440, and y is the baseline, not the top.
            float textWidth = textPaint.measureText(text);
            // Centered horizontally, drawn above the bottom margin.
            canvas.drawText(text, (screenWidth - textWidth) / 2, screenHeight - bottomMargin, textPaint);
        } catch (Exception e) {
            // A failure while building or drawing the text is caught here, so it does not leave
            // draw.
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
