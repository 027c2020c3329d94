package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for XPopup's BasePopupView: a full-screen shadow added on top of the activity's decor
 * view, holding a box with the popup's own layout (inflated on the first show, then onCreate).
 * A tap on the shadow or the back key dismisses it when the options allow; the back key never
 * reaches the activity while it shows. The activity's destroy dismisses it and calls onDestroy.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    /** Holds the impl layout; measured within getMaxWidth/getMaxHeight (0 = no cap). */
    protected final FrameLayout mBox;
    private boolean mCreated, mShow;
    private OnBackPressedCallback mBackCallback;

    public BasePopupView(Context context) {
        super(context);
        mBox = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(cap(widthSpec, getMaxWidth()), cap(heightSpec, getMaxHeight()));
            }
        };
        mBox.setClickable(true); // taps inside the popup never count as outside
        addView(mBox);
        setClickable(true);      // the shadow takes taps, so the screen below gets none
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
    }

    private static int cap(int spec, int max) {
        if (max <= 0) return spec;
        int mode = MeasureSpec.getMode(spec);
        if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(spec), max), mode);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    /** Where the box sits on the shadow. */
    protected abstract LayoutParams getBoxParams();

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public void onDestroy() {
    }

    public boolean isShow() {
        return mShow;
    }

    public BasePopupView show() {
        Activity act = findActivity(getContext());
        if (mShow || act == null || act.isFinishing()) return this;
        if (!mCreated) {
            mCreated = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), mBox, true);
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
            if (act instanceof LifecycleOwner) {
                ((LifecycleOwner) act).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        dismiss();
                        onDestroy();
                    }
                });
            }
        }
        setBackgroundColor(popupInfo.shadowBgColor);
        mBox.setLayoutParams(getBoxParams());
        ((ViewGroup) act.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mShow = true;
        if (act instanceof ComponentActivity) {
            mBackCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (popupInfo.dismissOnBackPressed) dismiss();
                }
            };
            ((ComponentActivity) act).getOnBackPressedDispatcher().addCallback(mBackCallback);
        }
        // No animation here, and the builder's callback gets only onCreated; XPopup's also reports
        // show and dismiss to it.
        onShow();
        return this;
    }

    public void dismiss() {
        if (!mShow) return;
        mShow = false;
        if (mBackCallback != null) {
            mBackCallback.remove();
            mBackCallback = null;
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    public void delayDismiss(long delay) {
        postDelayed(this::dismiss, delay);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
