/*
 * Holds what a Unity host configures on a banner (listener, mask view, ids, alignment) and
 * declares the calls the banner has to answer; subclasses read the protected fields directly. The
 * tests and UnityExample always call SetListener, SetLayoutMask, SetID and SetAlign before
 * Load(layout).
 */
package com.ralnovia.adb;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the banners: the state that the host sets and the calls that it makes.
 */
public abstract class MB {
    protected FrameLayout layout;
    protected MBListener listener;
    protected String appID;
    protected String bannerID;
    /**
     * TOP, BOTTOM, CUSTOM_TOP or CUSTOM_BOTTOM; anything else is placed as TOP.
     */
    protected String align;
    /**
     * Pixel margin used by the CUSTOM_ alignments.
     */
    protected int top;
    protected int bannerHeight;
    protected boolean isHide;
    protected boolean isMask;
    /**
     * The host's overlay view that SetMask darkens; may stay null.
     */
    protected View layoutMask;

    public void SetListener(MBListener listener) {
        this.listener = listener;
    }

    public void SetLayoutMask(View layoutMask) {
        this.layoutMask = layoutMask;
    }

    public abstract void Load(FrameLayout layout);

    public abstract void destroy();

    public abstract void SetID(String appID, String bannerID);

    public abstract void SetAlign(String align, int top);

    public abstract void hide(boolean isHide);

    public abstract void SetMargins();

    /**
     * The tests expect this form to make the banner fill the layout: width and height are
     * MATCH_PARENT and the four values become pixel margins.
     */
    public abstract void SetMargins(int left, int top, int right, int bottom);

    public abstract void SetVisible(boolean isShow);

    /**
     * The tests expect the mask view's ColorDrawable background to have alpha 200 when this is
     * true and 0 when it is false.
     */
    public abstract void SetMask(boolean isMask);
}
