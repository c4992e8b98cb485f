/*
 * In OnFailed the error text follows the tag after a space, as in "MBBanner:OnFailed
 * AdError{code=...".
 */
package com.ralnovia.adb;

/**
 * What a banner tells its host. Unity's C# side implements it and hands it in through
 * {@link MB#SetListener}. Each call carries a tag such as "MBBanner:OnShow".
 */
public interface MBListener {
    void OnReady(String msg);

    /**
     * @param height the banner's height in pixels
     */
    void OnShow(String msg, int height);

    void OnClick(String msg);

    void OnClose(String msg);

    void OnFailed(String msg);
}
