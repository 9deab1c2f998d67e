/*
 * Draws a rounded progress bar with a centred label. setProgress, setStop and finishLoad set the
 * three state fields and call invalidate, and onDraw repaints everything from those fields each
 * time. Each frame draws a track, then a fill clipped to the progress width in the loading or stop
 * colour, then the label twice so that its colour changes where the fill ends.
 */
package com.seldebex.box.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 下载进度条：圆角进度条，中间显示进度文字。
 * 下载中显示"下载中 x%"，暂停时灰色显示"继续"，完成后填满显示"下载完成"。
 */
public class FlikerProgressBar extends View {
    private static final int COLOR_LOADING = Color.parseColor("#12C0CC");
    private static final int COLOR_STOP = Color.parseColor("#BBBBBB");
    private static final int COLOR_BG = Color.parseColor("#EEEEEE");

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int progress;
    private boolean isStop;
    private boolean isFinish;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setColor(COLOR_BG);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected: 150 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        // Any progress update leaves the finished state, so the label shows the percentage or the
        // stop text again.
        isFinish = false;
        invalidate();
    }

    /**
     * true: 暂停样式；false: 下载中样式
     */
    public void setStop(boolean stop) {
        isStop = stop;
        invalidate();
    }

    /**
     * 下载完成：进度条填满
     */
    public void finishLoad() {
        isFinish = true;
        // Stop is cleared so that the full bar is drawn in the loading colour, because onDraw
        // picks the colour from isStop alone.
        isStop = false;
        progress = 100;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Using half the height as the corner radius makes both ends fully round; a bar 40px high
        // gets a 20px radius.
        float radius = height / 2;
        int color = isStop ? COLOR_STOP : COLOR_LOADING;

        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, bgPaint);

        // Example: a width of 300 and a progress of 40 give a fill 120px wide.
        float progressWidth = width * progress / 100f;
        progressPaint.setColor(color);
        canvas.save();
        // The fill is the full-width rounded rect clipped to the progress width, not a shorter
        // rect. So its left end follows the track's curve and its right edge is a straight cut.
        canvas.clipRect(0, 0, progressWidth, height);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
        canvas.restore();

        String text;
        if (isFinish) {
            text = "下载完成";
        } else if (isStop) {
            text = "继续";
        } else {
            text = "下载中 " + progress + "%";
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative, so subtracting the average of ascent
        // and descent moves the baseline below the middle by half the glyph height.
        float baseline = height / 2 - (fm.ascent + fm.descent) / 2;
        // The text is drawn in the bar's colour over the empty part and in white over the filled
        // part.
        textPaint.setColor(color);
        canvas.save();
        canvas.clipRect(progressWidth, 0, width, height);
        canvas.drawText(text, width / 2, baseline, textPaint);
        canvas.restore();
        textPaint.setColor(Color.WHITE);
        canvas.save();
        canvas.clipRect(0, 0, progressWidth, height);
        canvas.drawText(text, width / 2, baseline, textPaint);
        canvas.restore();
    }
}
