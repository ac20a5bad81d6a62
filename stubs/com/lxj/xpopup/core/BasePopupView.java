// Stand-in for XPopup (com.lxj:xpopup), not served: a popup drawn over the activity's content.
// show() inflates getImplLayoutId() once, runs onCreate() once (which runs Q(),
// then R()), and adds the popup over android.R.id.content; dismiss() removes it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    protected PopupInfo popupInfo = new PopupInfo();
    private Context hostContext;
    private final FrameLayout contentContainer;
    private View popupImplView;
    private boolean created;

    public BasePopupView(Context context) {
        super(context != null ? context : currentApplication());
        contentContainer = new FrameLayout(getContext());
        contentContainer.setClickable(true);
        addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
        setFocusableInTouchMode(true);
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setPopupInfo(PopupInfo info, Context host) {
        popupInfo = info;
        hostContext = host;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Inflates the layout of getImplLayoutId() into the popup, once. */
    protected void Y() {
        if (popupImplView == null && getImplLayoutId() != 0) {
            popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false);
            contentContainer.addView(popupImplView);
        }
    }

    public View getPopupImplView() {
        Y();
        return popupImplView;
    }

    protected void onCreate() {
        Q();
    }

    protected void Q() {
        R();
    }

    protected void R() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return getParent() != null;
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        Activity activity = findActivity(hostContext != null ? hostContext : getContext());
        if (activity == null) {
            throw new IllegalStateException("A popup needs an activity to show over");
        }
        Y();
        if (!created) {
            created = true;
            onCreate();
        }
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#7F000000") : Color.TRANSPARENT);
        LayoutParams lp = (LayoutParams) contentContainer.getLayoutParams();
        if (popupInfo.popupWidth > 0) {
            lp.width = popupInfo.popupWidth;
        }
        placeContent(lp);
        contentContainer.setLayoutParams(lp);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            onDismiss();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onDismiss(this);
            }
        }
    }

    /** Where the content sits in the full-size popup; subclasses choose. */
    protected void placeContent(LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
    }

    protected FrameLayout getContentContainer() {
        return contentContainer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (popupInfo.maxWidth > 0) {
            LayoutParams lp = (LayoutParams) contentContainer.getLayoutParams();
            int max = popupInfo.maxWidth;
            if (lp.width > max) {
                lp.width = max;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
