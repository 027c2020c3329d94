/*
 * An EditText that shows a trailing action drawable only while it holds text, and empties itself
 * when a touch is released over that drawable unless a listener objects. Every constructor runs
 * init, which loads the default drawable and registers a watcher that toggles the right compound
 * drawable after each edit. onTouchEvent hit-tests the release point horizontally, then always
 * hands the event to the base class. shake plays a short sideways oscillation.
 */
package com.belbedor.xinl.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.belbedor.xinl.R;
import com.tencent.qcloud.tuicore.util.LogUtil;

/**
 * <pre>
 *     desc   : 带右侧操作 Drawable 的 EditText，点击 Drawable 默认清空内容，并支持抖动(shake)效果
 * </pre>
 * <p>
 * 文字不为空时显示 Drawable，为空时隐藏.
 */
public class ActionEditText extends AppCompatEditText {
    private String own = " - ActionEditText - ";
    private Drawable actionDrawable;
    private CharSequence hint;
    private OnActionTListener onActionTListener;

    public ActionEditText(Context context) {
        super(context);
        init();
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        hint = getHint();
        // The constructors' super call applies any initial text before this watcher exists, so the
        // drawable first appears only after a later edit.
        actionDrawable = getContext().getResources().getDrawable(R.drawable.edit_close_def);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the drawable and empty text hides it.
                if (getText().toString().length() > 0) {
                    setActionDrawableVisible(true);
                } else {
                    setActionDrawableVisible(false);
                }
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.d(own + "onTouchEvent");
        if (actionDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            LogUtil.d(own + "ACTION_UP");
            // Only x is tested. With width 300, paddingRight 20 and drawable width 40, a release
            // at x from 240 to 280 counts as a hit. Bounds stay zero-width until
            // setCompoundDrawablesWithIntrinsicBounds has shown the drawable.
            if (actionDrawable != null && event.getX() <= (getWidth() - getPaddingRight())
                    && event.getX() >= (getWidth() - getPaddingRight() - actionDrawable
                    .getBounds().width())) {

                // No listener means clear; a listener returning true keeps the text.
                if (onActionTListener != null ? !onActionTListener
                        .onTouch() : true) {
                    LogUtil.d(own + "clear");
                    getText().clear();
                    clearFocus();
                }
            }
        }
        // The base class still receives every event, including after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 设置 触发 onTouch 的事件的 事件监听器
     */
    public void setOnActionTListener(OnActionTListener onActionTListener) {
        this.onActionTListener = onActionTListener;
    }

    /**
     * The new drawable is displayed only at the next visibility toggle.
     */
    public void setActionDrawable(Drawable actionDrawable) {
        this.actionDrawable = actionDrawable;
    }

    public void setActionDrawable(int resId) {
        this.actionDrawable = getContext().getResources().getDrawable(resId);
    }

    /**
     * 设置Drawable 的显示或者隐藏
     */
    public void setActionDrawableVisible(boolean show) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, show ? actionDrawable : null, null);
    }

    /**
     * 抖动 (默认 5 次)
     */
    public void shake() {
        shake(5);
    }

    public void shake(int maxShake) {
        startAnimation(shakeAnimation(maxShake));
    }

    /**
     * 创建位移动画
     *
     * @param counts 动画循环的数量
     */
    private Animation shakeAnimation(int counts) {
        // CycleInterpolator follows a sine, so the view swings between about -8 and +8 pixels.
        Animation translateAnimation = new TranslateAnimation(0, 8f, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        // shake() fits 5 cycles into 500 ms, which is 100 ms per cycle.
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    public interface OnActionTListener {
        /**
         * Drawable 点击时的处理，是否阻止继续处理
         *
         * @return true 不会清空， false 默认的点击后清空内容
         */
        boolean onTouch();
    }

    /**
     * 获得监听器
     *
     * @return OnActionTListener
     */
    public OnActionTListener getOnActionTListener() {
        return onActionTListener;
    }
}
