/*
 * Declares callbacks that report a purchase outcome and set extra undos.
 */
package com.ralranex.damhaji.interfaces;

public interface InAppPurchaseListener {
    public void displayAfterPurchaseDialog(boolean success);
    public void setExtraUndo(int extra);
}
