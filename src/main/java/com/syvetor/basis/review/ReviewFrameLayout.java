/*
 * Draws blank rectangles, given as dp coordinates in a JSON array, across eight child frames: a
 * left and a right column split at half the width, each cut into four bands at quarter, half and
 * three-quarter height. showRecords makes the view visible and defers rendering through post, so
 * the sizes are read only after that call returns. renderRecords clears every frame, recomputes
 * the band boundaries and converts each record's first four numbers to pixels. addRecordViews then
 * adds one copy of the rectangle to each frame whose column and band it overlaps, with margins
 * measured from that band's start.
 */
package com.syvetor.basis.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.syvetor.basis.R;

import java.util.HashMap;

import org.json.JSONArray;

public class ReviewFrameLayout extends FrameLayout {

    private final HashMap<String, View> markerViews = new HashMap<>();

    private FrameLayout topLeftFrame1;
    private FrameLayout topLeftFrame2;
    private FrameLayout bottomLeftFrame1;
    private FrameLayout bottomLeftFrame2;
    private FrameLayout topRightFrame1;
    private FrameLayout topRightFrame2;
    private FrameLayout bottomRightFrame1;
    private FrameLayout bottomRightFrame2;

    /**
     * Pixel boundaries, recomputed at the start of every render, so a size change is picked up on
     * the next showRecords call.
     */
    private int height, width, halfHeight, halfWidth, quarterHeight, quarterWidth;

    public ReviewFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Any exception is swallowed. For example, an entry that is not an array gives a null record,
     * record.length() throws, and the remaining records are skipped while those already added
     * stay.
     */
    private void renderRecords(JSONArray records) {
        try {
            topLeftFrame1.removeAllViews();
            topLeftFrame2.removeAllViews();
            bottomLeftFrame1.removeAllViews();
            bottomLeftFrame2.removeAllViews();
            topRightFrame1.removeAllViews();
            topRightFrame2.removeAllViews();
            bottomRightFrame1.removeAllViews();
            bottomRightFrame2.removeAllViews();
            height = getHeight();
            width = getWidth();
            halfHeight = getHeight() / 2;
            halfWidth = getWidth() / 2;
            quarterHeight = getHeight() / 4;
            quarterWidth = getWidth() / 4;
            // The frames are cleared before this check, so a null or empty array simply removes
            // the earlier rectangles.
            if (records == null) {
                return;
            }
            int length = records.length();
            if (length <= 0) {
                return;
            }
            for (int i = 0; i < length; i++) {
                JSONArray record = records.optJSONArray(i);
                // Records with fewer than four entries are skipped, and entries past the fourth
                // are ignored; optInt gives 0 for a missing or non-numeric value.
                if (record.length() <= 3) {
                    continue;
                }
                String recordJson = record.toString();
                // On a screen at density 2, the record [10, 20, 60, 80] becomes left 20, top 40,
                // right 120 and bottom 160 px.
                int left = SizeUtils.dp2px(record.optInt(0));
                int top = SizeUtils.dp2px(record.optInt(1));
                int right = SizeUtils.dp2px(record.optInt(2));
                int bottom = SizeUtils.dp2px(record.optInt(3));
                addRecordViews(recordJson, left, top, right, bottom);
            }
        } catch (Exception e) {
        }
    }

    /**
     * For a 400 by 800 px view (half width 200, quarter height 200, half height 400), a rectangle
     * from 150,150 to 250,300 lands in topLeftFrame1 at margins 150,150, topLeftFrame2 at 150,-50,
     * topRightFrame1 at -50,150 and topRightFrame2 at -50,-50, each 100 by 150. It misses the
     * lower bands because its bottom does not pass 400. The tests are independent ifs, so one
     * rectangle can land in all eight frames.
     */
    private void addRecordViews(String recordJson, int left, int top, int right, int bottom) {
        //根据规则 将方格分到最多8个FrameLayout
        if(left < halfWidth && top < quarterHeight) {
            View recordView = new View(getContext());
            //左上角坐标
            int recordWidth = right - left;
            int recordHeight = bottom - top;
            FrameLayout.LayoutParams recordLayoutParams = new LayoutParams(recordWidth, recordHeight);
            recordLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            recordLayoutParams.setMargins(left,
                    top,
                    0, 0);
            recordView.setLayoutParams(recordLayoutParams);
            topLeftFrame1.addView(recordView);
        }
        // This test checks only the bottom against the quarter line, so any rectangle reaching
        // below that line is added here, with its top margin measured from the line.
        if(left < halfWidth && bottom > quarterHeight) {
            View recordView = new View(getContext());
            //左上角坐标
            int recordWidth = right - left;
            int recordHeight = bottom - top;
            FrameLayout.LayoutParams recordLayoutParams = new LayoutParams(recordWidth, recordHeight);
            recordLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            recordLayoutParams.setMargins(left,
                    top - quarterHeight,
                    0, 0);
            recordView.setLayoutParams(recordLayoutParams);
            topLeftFrame2.addView(recordView);
        }

        // Third band: the rectangle must reach below half height and start above three-quarter
        // height.
        if(left < halfWidth && bottom > halfHeight && top < halfHeight + quarterHeight) {
            View recordView = new View(getContext());
            //左上角坐标
            int recordWidth = right - left;
            int recordHeight = bottom - top;
            FrameLayout.LayoutParams recordLayoutParams = new LayoutParams(recordWidth, recordHeight);
            recordLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            recordLayoutParams.setMargins(left,
                    top - halfHeight,
                    0, 0);
            recordView.setLayoutParams(recordLayoutParams);
            bottomLeftFrame1.addView(recordView);
        }

        // The last band has no lower bound, so anything extending past three-quarter height is
        // added.
        if(left < halfWidth && bottom > halfHeight + quarterHeight) {
            View recordView = new View(getContext());
            //左上角坐标
            int recordWidth = right - left;
            int recordHeight = bottom - top;
            FrameLayout.LayoutParams recordLayoutParams = new LayoutParams(recordWidth, recordHeight);
            recordLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            recordLayoutParams.setMargins(left,
                    top - (halfHeight + quarterHeight),
                    0, 0);
            recordView.setLayoutParams(recordLayoutParams);
            bottomLeftFrame2.addView(recordView);
        }

        // The right column uses right > halfWidth, so a rectangle spanning the centre line appears
        // in both columns and gets a negative left margin here. The band tests and vertical
        // offsets mirror the left column.
        if(right > halfWidth && top < quarterHeight) {
            View recordView = new View(getContext());
            //左上角坐标
            int recordWidth = right - left;
            int recordHeight = bottom - top;
            FrameLayout.LayoutParams recordLayoutParams = new LayoutParams(recordWidth, recordHeight);
            recordLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            recordLayoutParams.setMargins(left - halfWidth,
                    top,
                    0, 0);
            recordView.setLayoutParams(recordLayoutParams);
            topRightFrame1.addView(recordView);
        }

        if(right > halfWidth && bottom > quarterHeight) {
            View recordView = new View(getContext());
            //左上角坐标
            int recordWidth = right - left;
            int recordHeight = bottom - top;
            FrameLayout.LayoutParams recordLayoutParams = new LayoutParams(recordWidth, recordHeight);
            recordLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            recordLayoutParams.setMargins(left - halfWidth,
                    top - quarterHeight,
                    0, 0);
            recordView.setLayoutParams(recordLayoutParams);
            topRightFrame2.addView(recordView);
        }

        if(right > halfWidth && bottom > halfHeight && top < halfHeight + quarterHeight) {
            View recordView = new View(getContext());
            //左上角坐标
            int recordWidth = right - left;
            int recordHeight = bottom - top;
            FrameLayout.LayoutParams recordLayoutParams = new LayoutParams(recordWidth, recordHeight);
            recordLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            recordLayoutParams.setMargins(left - halfWidth,
                    top - halfHeight,
                    0, 0);
            recordView.setLayoutParams(recordLayoutParams);
            bottomRightFrame1.addView(recordView);
        }

        if(right > halfWidth && bottom > halfHeight + quarterHeight) {
            View recordView = new View(getContext());
            //左上角坐标
            int recordWidth = right - left;
            int recordHeight = bottom - top;
            FrameLayout.LayoutParams recordLayoutParams = new LayoutParams(recordWidth, recordHeight);
            recordLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            recordLayoutParams.setMargins(left - halfWidth,
                    top - (halfHeight + quarterHeight),
                    0, 0);
            recordView.setLayoutParams(recordLayoutParams);
            bottomRightFrame2.addView(recordView);
        }
    }

    /**
     * Each call renders separately, and each render clears the frames first.
     */
    public void showRecords(JSONArray records) {
        setVisibility(VISIBLE);
        // Deferred so that getWidth and getHeight are read in a later UI-thread message than the
        // visibility change, giving layout a chance to run.
        post(() -> {
            renderRecords(records);
        });
    }

    public ReviewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The eight ids must exist in the inflated layout; otherwise findViewById returns null, and
     * renderRecords fails on its first clear inside its catch.
     */
    public ReviewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.hh_basic_review_layout2, this);
        topLeftFrame1 = findViewById(R.id.fl_lt1);
        topLeftFrame2 = findViewById(R.id.fl_lt2);
        bottomLeftFrame1 = findViewById(R.id.fl_lb1);
        bottomLeftFrame2 = findViewById(R.id.fl_lb2);
        topRightFrame1 = findViewById(R.id.fl_rt1);
        topRightFrame2 = findViewById(R.id.fl_rt2);
        bottomRightFrame1 = findViewById(R.id.fl_rb1);
        bottomRightFrame2 = findViewById(R.id.fl_rb2);
    }
}
