/*
 * Declares sign-in, matchmaking, invitation, leaderboard, score and sharing operations for online
 * play. GameManager registers its game layer through setRealTimeListener, calls
 * submitScoreGPGS(true) for online wins and submitScoreGPGS(false) for offline YOU_WIN results,
 * and calls leaveRoom(true) when an online result dialog leads out of the match.
 */
package com.ralranex.damhaji.interfaces;

public interface OnlineMenuListener {
    public void loadPlayerProfile();
    public boolean isSignedIn();
    public boolean isSignedIn(StartOnlineGameListener listener, boolean isOnlineRequest);
    public void startQuickMatch(StartOnlineGameListener listener);
    public void startInvitationMatch(StartOnlineGameListener listener);
    public void submitScoreGPGS(boolean isOnline);
    public void openSeeInvitation(StartOnlineGameListener listener);
    public void setOpponentReady(boolean ready);
    public void leaveRoom(boolean isShowProgress);
    public void setRealTimeListener(RealTimeGameListener listener);
    public void openFacebook();
    public void openTwitter();
    public void showLeaderboard();
    public String getPlayerDisplayName();
    public String getOpponentDisplayName();

    public void acceptInvitation();
    public void declineInvitation();
}
