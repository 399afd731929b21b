// Stand-in for com.app.hubert.guide.core.GuideLayout (NewbieGuide, not served by any registry): the layer of one
// guide page: a dim background with its highlights cut out, the page's layout and the highlights' guides.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;

public class GuideLayout extends FrameLayout {

    public interface OnGuideLayoutDismissListener {
        void onGuideLayoutDismiss(GuideLayout guideLayout);
    }

    private final GuidePage guidePage;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGuideLayoutDismissListener dismissListener;
    private float downX;
    private float downY;

    GuideLayout(Context context, GuidePage guidePage, Controller controller) {
        super(context);
        this.guidePage = guidePage;
        this.controller = controller;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        setClickable(true);
    }

    void setOnGuideLayoutDismissListener(OnGuideLayoutDismissListener listener) {
        this.dismissListener = listener;
    }

    void dismiss() {
        if (dismissListener != null) {
            dismissListener.onGuideLayoutDismiss(this);
        }
    }

    /** Inflates the page's layout and the highlights' relative guides, then calls the page's listener. */
    void inflatePage() {
        // The relative guides are placed from this layer's size: take the parent's at once.
        if (getWidth() == 0 && getParent() instanceof View) {
            View parent = (View) getParent();
            measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.EXACTLY));
            layout(0, 0, parent.getWidth(), parent.getHeight());
        }
        View pageView = null;
        if (guidePage.getLayoutResId() != 0) {
            pageView = LayoutInflater.from(getContext()).inflate(guidePage.getLayoutResId(), this, false);
            addView(pageView);
            for (int id : guidePage.getClickToDismissIds()) {
                View view = pageView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> dismiss());
                }
            }
        }
        if (guidePage.isEverywhereCancelable()) {
            setOnClickListener(v -> dismiss());
        }
        for (HighLight highLight : guidePage.getHighLights()) {
            HighlightOptions options = highLight.getOptions();
            if (options != null && options.relativeGuide != null) {
                RectF rectF = highLight.getRectF(this);
                if (rectF != null) {
                    addView(options.relativeGuide.getGuideLayout(this, rectF, controller));
                }
            }
        }
        if (guidePage.getOnLayoutInflatedListener() != null) {
            guidePage.getOnLayoutInflatedListener().onLayoutInflated(pageView, controller);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(guidePage.getBackgroundColor());
        for (HighLight highLight : guidePage.getHighLights()) {
            RectF rectF = highLight.getRectF(this);
            if (rectF == null) {
                continue;
            }
            switch (highLight.getShape()) {
                case CIRCLE:
                    // The radius is half the rectangle's longer side, while the library's
                    // highlights supply their own radius through getRadius.
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(),
                            Math.max(rectF.width(), rectF.height()) / 2, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rectF, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rectF, highLight.getRound(), highLight.getRound(), clearPaint);
                    break;
                case RECTANGLE:
                default:
                    canvas.drawRect(rectF, clearPaint);
                    break;
            }
        }
    }

    /** A tap inside a highlight with a click listener goes to that listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                for (HighLight highLight : guidePage.getHighLights()) {
                    HighlightOptions options = highLight.getOptions();
                    if (options == null || options.onClickListener == null) {
                        continue;
                    }
                    RectF rectF = highLight.getRectF(this);
                    if (rectF != null && rectF.contains(downX, downY) && rectF.contains(event.getX(), event.getY())) {
                        options.onClickListener.onClick(this);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
