/*
 * Declares the callbacks for ads, premium status, purchases, links and toasts; GameManager reaches
 * it through the game object and calls showInterstitial(1) after leaving a match when the player
 * is not premium.
 */
package com.ralranex.damhaji.interfaces;

public interface AdsListener {
    public boolean showMaybeInterstitial();
    public void setAdViewVisibility(boolean visible);
    public boolean isPremium();
    public boolean showVideoOverlay();
    public boolean isVideoAdsLoaded();
    public void makePurchase();
    public void openUri(String loc);
    public void showInterstitial(int source);
    public void showVideoAds();
    public void makeToast(String text, int duration);
    public void setInAppPurchaseListener(InAppPurchaseListener listener);
}
