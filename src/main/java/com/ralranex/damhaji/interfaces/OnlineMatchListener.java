/*
 * Declares callbacks to start an online match and show an invitation.
 */
package com.ralranex.damhaji.interfaces;

public interface OnlineMatchListener {
    public void startOnlineMatch();
    public void displayInvitationDialog(String displayName);
}
