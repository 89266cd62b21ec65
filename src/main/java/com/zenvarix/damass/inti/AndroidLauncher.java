/*
 * Hosts the libGDX game inside an Android activity and connects it to banner, interstitial and
 * rewarded-video ads, in-app billing for ad removal, and Google Play Games sign-in, leaderboards,
 * stats and real-time two-player rooms. The game calls into this activity through the listener
 * interfaces it implements. Room, billing and ad callbacks arrive asynchronously and update shared
 * fields such as mRoomId, mParticipants, mIsPremium and the match flags. Online play follows one
 * sequence: create or join a room, show the waiting room, exchange a one-byte 'S' start message,
 * then trade tagged byte messages whose first byte selects the handler in
 * onRealTimeMessageReceived. Purchase and waiting-room results come back through onActivityResult,
 * which passes them to the billing and games helpers.
 */
package com.zenvarix.damass.inti;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.game.inapphelper.IabHelper;
import com.game.inapphelper.IabResult;
import com.game.inapphelper.Inventory;
import com.game.inapphelper.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.google.example.games.basegameutils.GameHelper;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.Move;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.Utility;
import com.ralranex.damhaji.interfaces.AdsListener;
import com.ralranex.damhaji.interfaces.BroadcastListener;
import com.ralranex.damhaji.interfaces.InAppPurchaseListener;
import com.ralranex.damhaji.interfaces.OnlineMenuListener;
import com.ralranex.damhaji.interfaces.QuitOnlineGameListener;
import com.ralranex.damhaji.interfaces.RealTimeGameListener;
import com.ralranex.damhaji.interfaces.StartOnlineGameListener;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the platform side of every interface the shared game code calls, and as the listener
 * for Play Games room, message and invitation callbacks and for rewarded-video events.
 */
public class AndroidLauncher extends AndroidApplication implements AdsListener, OnlineMenuListener, GameHelper.GameHelperListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener, OnInvitationReceivedListener, BroadcastListener, RewardedVideoAdListener
{
	/**
	 * Created in onCreate with this activity passed for all three constructor arguments, so the
	 * game's ad, menu and broadcast calls land on the methods below.
	 */
	DamHajiGame game;
	private InterstitialAd interstitial;
	private AdView adView;
	private InterstitialBuilder interstitialBuilder;
	private RewardedVideoAd mAd;
	/**
	 * Tracks rewarded-video readiness from the ad callbacks. It is set only by
	 * onRewardedVideoAdLoaded and cleared by close, reward, leave-application and load-failure
	 * events.
	 */
	private boolean isLoaded;
	/**
	 * Replaced by every online entry point (isSignedIn, startQuickMatch, startInvitationMatch,
	 * openSeeInvitation). startGame only starts a match when it is set, and the profile loaders
	 * report name, image, rank and level to it.
	 */
	private StartOnlineGameListener startOnlineGameListener;
	public RealTimeGameListener rtgListener;
	public QuitOnlineGameListener quitOnlineGameListener;
	public InAppPurchaseListener inAppPurchaseListener;
	
	/**
	 * mRoomId is set in onConnectedToRoom and cleared by leaveRoom, so non-null means this device
	 * believes it is in a room; mIncomingInvitationId holds an invitation that has been shown but
	 * not yet answered.
	 */
	String mRoomId = null, mMyId = null, mIncomingInvitationId = null;
	/**
	 * isLeftOnlineMatch carries a leave made in onStop over to the next onStart; the other two
	 * record which action to resume once a sign-in started by isSignedIn succeeds.
	 */
	boolean isLeftOnlineMatch, isOnlineButtonClicked, isOpenLeaderboard;
	
    /**
     * Request codes that onActivityResult uses to route results from the player picker, the
     * invitation inbox, the waiting room and the purchase flow.
     */
    static final int RC_SELECT_PLAYERS = 10000;
    static final int RC_INVITATION_INBOX = 10001;
    static final int RC_WAITING_ROOM = 10002;
    static final int RC_PURCHASE_REQUEST = 10003;
     
    protected GameHelper mHelper;
    
    /**
     * Shared outgoing buffer. Each broadcast method puts a new array here, with a one-letter tag
     * in byte 0 and the payload after it.
     */
    byte[] mMsgBuf = null;
    
    /**
     * mStartTime is stamped when this device joins a room; startGame stores the elapsed time in
     * mTimeTaken, and the 'R' message sends it to the peer to decide who moves first.
     */
    long mStartTime, mTimeTaken;
    
    /**
     * Replaced from the Room on each status callback through updateRoom. The broadcast loops and
     * display-name lookups read it, and leaveRoom and resetGameFlags set it to null.
     */
    ArrayList<Participant> mParticipants = null;
    
    /**
     * Per-match flags. Each is cleared by leaveRoom and resetGameFlags before a new room is
     * created or joined.
     */
    boolean mWaitRoomDismissedFromCode = false, isWaitingRoomMinimized = false, isGameSceneStarted = false, isOpponentReady = false, isStatusJoined = false;
    
    ProgressDialog mProgressDialog = null;
    
    /**
     * isAlreadyShownOnce limits source-0 interstitials to one per activity instance; isTimeout
     * stays true until the peer answers a restart request with 'X' or 'Z'.
     */
    boolean isAlreadyShownOnce = false, isTimeout = true;
    
	//In-App Purchase
	public IabHelper iabHelper;
	/**
	 * True once inventory or a completed purchase shows the ad-removal item. It suppresses banners
	 * and interstitials and is saved through Settings.
	 */
	boolean mIsPremium = false;		
	
	static final String TAG = "Damas";
	
	boolean verifyDeveloperPayload(Purchase p)
	{
	    p.getDeveloperPayload();
	    return true;
	}
	
	/**
	 * Callable from the game thread. The visibility change is posted to the UI thread because
	 * Android views may only be changed there. A premium user always gets GONE, whatever isVisible
	 * says.
	 */
	@Override
	public void setAdViewVisibility(final boolean isVisible)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(adView != null)
				{
					if(isVisible && !mIsPremium)
					{
						adView.setVisibility(View.VISIBLE);
					}
					else
					{
						adView.setVisibility(View.GONE);
					}
				}
				
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppBrain.init(this);
		
		// Preloads the AppBrain startup interstitial here so that showMaybeInterstitial has
		// something ready to show.
		interstitialBuilder = InterstitialBuilder.create().setAdId(AdId.STARTUP).preload(this);
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		
		// initializeForView builds the libGDX rendering view, which is placed inside a
		// RelativeLayout below so the banner can overlay it.
		game = new DamHajiGame(this, this, this);
		View gameView = initializeForView(game, config);
		
		RelativeLayout layout = new RelativeLayout(this);
		
		// Removes the title bar and forces fullscreen before setContentView is called, as Android
		// requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		adView = new AdView(this);
		
		if(adView != null)
		{
			// The banner starts hidden and only appears when the game calls
			// setAdViewVisibility(true) for a non-premium user.
			adView.setVisibility(View.GONE);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
			
			final AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("43A4B5615225397C65ED741279DEEE19").addTestDevice("6546F61C580157E3B7EEA407D54476DA").addTestDevice("193A21B81EBB75632656A6452CEFF0FC").addTestDevice("2FEB7ED21A79A814E87D9217925DD314").build();
			adView.loadAd(adRequest);
			
			// The game view is added first, so the banner, added later with bottom and centre
			// rules, is drawn on top of it.
			layout.addView(gameView);
	        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        adView.setLayoutParams(adParams);
	        
	        layout.addView(adView);
			
	        setContentView(layout); 
		}
			
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
		
		final AdRequest interstitialAdRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("43A4B5615225397C65ED741279DEEE19").addTestDevice("6546F61C580157E3B7EEA407D54476DA").addTestDevice("193A21B81EBB75632656A6452CEFF0FC").addTestDevice("2FEB7ED21A79A814E87D9217925DD314").build();
		// The interstitial is loaded once here; the listener below reloads it with the same
		// request each time it is closed, so the next show call finds a loaded ad.
		interstitial.loadAd(interstitialAdRequest);
		
		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				interstitial.loadAd(interstitialAdRequest);
			}
			
		});
		
		// compute your public key and store it in base64EncodedPublicKey
		String base64EncodedPublicKey = StringXORer.decode(getResources().getString(R.string.public_key), getResources().getString(R.string.secret_key));
        
		// The billing public key is built from two string resources by StringXORer.decode before
		// the helper is created with it.
		Log.d(TAG, "Creating IAB helper.");
		iabHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		iabHelper.enableDebugLogging(false);

		Log.d(TAG, "Starting setup.");
		// Setup is asynchronous. Only when it succeeds is the inventory queried, and that query's
		// listener is what sets mIsPremium at startup.
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			@Override
			public void onIabSetupFinished(IabResult result)
			{
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess())
				{
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (iabHelper == null)
					return;

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				// The result arrives in mGotInventoryListener, which decides whether the user owns
				// the ad-removal item.
				iabHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
		
		// The GameHelper is created only once; setup(this) registers this activity as its
		// listener, so sign-in outcomes arrive in onSignInSucceeded and onSignInFailed.
		if (mHelper == null)
		{
			mHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
			mHelper.enableDebugLog(true);
        }
		
        mHelper.setup(this);
        
        // The rewarded video reports to this activity's RewardedVideoAdListener methods, and
        // loading starts at once so a video can be ready before the game asks.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        // Reached after the startup query. It leaves mIsPremium unchanged if the helper was
        // disposed or the query failed.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure())
            {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            // Do we have the premium upgrade?
            Purchase premiumPurchase = inventory.getPurchase(getResources().getString(R.string.remove_ads));
            // Premium only when the ad-removal SKU appears in the inventory and passes
            // verifyDeveloperPayload. Settings keeps the result so the game side can read it.
            mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            Settings.savePurchase(mIsPremium);
            Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
	
	// Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        // Reached from iabHelper.handleActivityResult after makePurchase's flow returns through
        // onActivityResult.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            if (result.isFailure())
            {
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase))
            {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // Only the ad-removal SKU is handled: the listener's dialog is shown, premium is
            // saved, and the banner is hidden at once.
            if (purchase.getSku().equals(getResources().getString(R.string.remove_ads)))
            {
                // bought the premium upgrade!
                Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                if(inAppPurchaseListener != null)
                {
                	inAppPurchaseListener.displayAfterPurchaseDialog(true);
                }
                mIsPremium = true;
                Settings.savePurchase(mIsPremium);
                setAdViewVisibility(false);
                
            }
            
        }
    };
	
	private void loadRewardedVideoAd()
	{
		// Skips the request while a video is already loaded, so repeated calls do not replace a
		// ready ad.
		if(!mAd.isLoaded())
		{
			mAd.loadAd(getResources().getString(R.string.admob_videoAds_id), new AdRequest.Builder()
					.addTestDevice("43A4B5615225397C65ED741279DEEE19").build());
		}
	}
	
	@Override
    public void onStart()
    {
		// Runs when the activity comes back after onStop left a room. The player is told, and the
		// game is told to leave its online state, because the room no longer exists.
		if(isLeftOnlineMatch)
		{
			isLeftOnlineMatch = false;
			makeToast("you have left the online match!", Toast.LENGTH_LONG);
			if(rtgListener != null)
			{
				rtgListener.leaveOnlineMatch();
			}
		}
		
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		// Leaving in onStop keeps the peer from waiting on a backgrounded player. No progress
		// dialog is shown because the activity is going out of view.
		if(mRoomId != null)
		{
			leaveRoom(false);
			isLeftOnlineMatch = true;
		}
		
        super.onStop();
    }
	
	@Override
	protected void onDestroy()
	{
		// Releases the banner and rewarded-video resources before the activity is destroyed.
		if(adView != null)
		{
			adView.destroy();
		}
		if(mAd != null)
		{
			mAd.destroy(this);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		// The ads resume after super.onResume here, while onPause pauses them before
		// super.onPause, so the ads are only active while the activity is.
		super.onResume();
		if (adView != null)
		{
			adView.resume();
		}
		if (mAd != null)
		{
			mAd.resume(this);
		}
	}

	@Override
	protected void onPause()
	{
		if (adView != null)
		{
			adView.pause();
		}
		if(mAd != null)
		{
			mAd.pause(this);
		}
		super.onPause();
	}

	@Override
	public void showInterstitial(final int source)
	{
		// Premium users get nothing. Otherwise the show is posted to the UI thread, and a
		// not-yet-loaded interstitial is skipped silently rather than queued.
		if (!mIsPremium)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					switch (source)
					{
					// Source 0 shows only while isAlreadyShownOnce is false, at most once per
					// activity instance. Any other source shows whenever an ad is loaded, and also
					// marks the flag, which stops later source-0 requests.
					case 0:
					{
						if (!isAlreadyShownOnce)
						{
							if (interstitial != null)
							{
								if (interstitial.isLoaded())
								{
									interstitial.show();
									isAlreadyShownOnce = true;
								}
							}
						}
					}
						break;
					case 1:
					{
						if (interstitial != null)
						{
							if (interstitial.isLoaded())
							{
								interstitial.show();
								isAlreadyShownOnce = true;
							}
						}
					}
						break;
					default:
						if (interstitial != null)
						{
							if (interstitial.isLoaded())
							{
								interstitial.show();
								isAlreadyShownOnce = true;
							}
						}
						break;
					}

				}
			});
		}

	}

	@Override
	public boolean showMaybeInterstitial()
	{
		
		// Lets AppBrain decide whether to show the preloaded interstitial; premium users always
		// get false.
		return !mIsPremium ? interstitialBuilder.maybeShow(this) : false;
	}
	
	@Override
	public void showVideoAds()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// A video that is not loaded is ignored, and the game can check isVideoAdsLoaded
				// first.
				if(mAd.isLoaded())
				{
					mAd.show();
				}
			}
		});
	}
	
	@Override
	public boolean isVideoAdsLoaded()
	{
		return isLoaded;
	}
	
	@Override
    public void makePurchase()
    {
        String payload = "mytokenpayload";

        // The purchase flow returns through onActivityResult with RC_PURCHASE_REQUEST, where
        // iabHelper.handleActivityResult passes it to mPurchaseFinishedListener.
        iabHelper.launchPurchaseFlow(this, getResources().getString(R.string.remove_ads), RC_PURCHASE_REQUEST,
                mPurchaseFinishedListener, payload);
    }
	
	@Override
	public void setInAppPurchaseListener(InAppPurchaseListener inAppPurchaseListener)
	{
		this.inAppPurchaseListener = inAppPurchaseListener;
	}
	
	@Override
	public boolean isPremium()
	{
		return mIsPremium;
	}
	
	private void loginGPGS()
	{
		try
		{
	        // beginUserInitiatedSignIn is posted to the UI thread because it may open the sign-in
	        // UI. The outcome arrives later in onSignInSucceeded.
	        runOnUiThread(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	    			mHelper.beginUserInitiatedSignIn();
	            }
	        });
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void startQuickGame()
	{
		// auto-match criteria to invite one random automatch opponent.
        Bundle am = RoomConfig.createAutoMatchCriteria(1, 1, 0);

        // build the room config:
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setAutoMatchCriteria(am);
        
        // create room:
        showProgressDialog("Creating room... Please wait");
        // Creation is asynchronous: onRoomCreated opens the waiting room or shows an error, and
        // onConnectedToRoom fills mRoomId and mParticipants.
        Games.RealTimeMultiplayer.create(mHelper.getApiClient(), rtmConfigBuilder.build());
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		// The games and billing helpers receive every result first, so sign-in and purchase flows
		// finish before the request-specific handling below.
		super.onActivityResult(requestCode, responseCode, intent);
		
		if (mHelper != null)
		{
	        mHelper.onActivityResult(requestCode, responseCode, intent);
	    }
		
        if (iabHelper != null)
        {
            iabHelper.handleActivityResult(requestCode, responseCode, intent);
        }

        switch (requestCode)
        {
        case  RC_SELECT_PLAYERS:
            handleSelectPlayersResult(responseCode, intent);
            break;
        case RC_INVITATION_INBOX:
            handleInvitationInboxResult(responseCode, intent);
            break;
        case RC_WAITING_ROOM:
        	// Skipped when dismissWaitingRoom closed the room after an 'S' message, because
        	// startGame has already run on that path.
        	if(!mWaitRoomDismissedFromCode)
        	{
	            if (responseCode == Activity.RESULT_OK)
	            {
	            	// Pressing start sends 'S' first, so the peer closes its own waiting room, and
	            	// then starts the match locally.
	            	broadcastStart();
	                startGame();
	            }
	            else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM)
	            {
	                leaveRoom(true);
	            }
	            else if (responseCode == Activity.RESULT_CANCELED)
	            {
	            	// The player backed out of the waiting room without leaving. The room stays
	            	// open, and the peer callbacks below report joins and declines with toasts.
	            	isWaitingRoomMinimized = true;

	            }
        	}
            break;
        }
	}
	
	@Override
	public void leaveRoom(boolean isShowProgress)
	{
		// With no room or participants, the Play Games leave below is skipped and onLeftRoom will
		// not come, so the game is told to leave here directly.
		if(mRoomId == null || mParticipants == null)
		{
			if(rtgListener != null)
			{
				rtgListener.leaveOnlineMatch();
			}
		}
		// reset values
		mParticipants = null;
		// Clears the match flags so the next room starts with no scene, readiness or join state.
		isGameSceneStarted = false;
		isOpponentReady = false;
		isStatusJoined = false;
		isWaitingRoomMinimized = false;
		
		if(mRoomId != null)
		{
			// mRoomId is cleared right after the request; onLeftRoom later dismisses the optional
			// progress dialog and notifies the game.
			Games.RealTimeMultiplayer.leave(mHelper.getApiClient(), this, mRoomId);
			mRoomId = null;
			if(isShowProgress)
			{
				showProgressDialog("Leaving room... Please wait");
			}
		}
	}

	@Override
	public void onSignInFailed()
	{
		
	}

	@Override
	public void onSignInSucceeded()
	{
		// Each successful sign-in refreshes name, avatar, rank and level, then resumes whichever
		// action isSignedIn recorded.
		loadPlayerProfile();
		
		if(isOnlineButtonClicked)
		{
			isOnlineButtonClicked = false;
			startOnlineGameListener.showOnlineWindow();
		}
		
		if(isOpenLeaderboard)
		{
			isOpenLeaderboard = false;
			// Uses the same request code 100 as showLeaderboard; onActivityResult has no case for
			// it, so closing the leaderboard does nothing further.
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 100);
		}
		
		// register listener so we are notified if we receive an invitation to play
        // while we are in the game
        Games.Invitations.registerInvitationListener(mHelper.getApiClient(), this);
        
        // An invitation id is present when sign-in came from accepting an invitation outside the
        // game. The match type is switched to online before joining.
        if (mHelper.getInvitationId() != null)
		{
        	Settings.gameType = Settings.GameType.ONLINE;
        	acceptInviteToRoom(mHelper.getInvitationId());
		}
	}
	
	// Handle the result of the "Select players UI". We react by creating a room with those players.
    private void handleSelectPlayersResult(int response, Intent data)
    {
        // A cancelled player picker creates no room.
        if (response != Activity.RESULT_OK)
        {
            return;
        }

        // The picker returns chosen player ids and auto-match bounds as extras. Auto-match
        // criteria are only set when either bound is positive, for example 0 and 1 for one random
        // opponent.
        ArrayList<String> invitees = data.getStringArrayListExtra("players");

        // get auto-match criteria
        Bundle autoMatchCriteria = null;

        int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
        int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);

        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0)
        {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers,
                    maxAutoMatchPlayers, 0);
        }

        // create the room
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        if (autoMatchCriteria != null)
        {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        
        showProgressDialog("Creating room... Please wait");
        
        // Flags are reset before the asynchronous create, so callbacks from the new room never see
        // the previous match's state.
        resetGameFlags();
        Games.RealTimeMultiplayer.create(mHelper.getApiClient(), rtmConfigBuilder.build());
        // The screen is kept on while the invitation match waits and runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    // Handle the result of the invitation inbox UI, where the player can pick an invitation
    // to accept. We react by accepting the selected invitation, if any.
    private void handleInvitationInboxResult(int response, Intent data)
    {
        if (response != Activity.RESULT_OK)
        {
            return;
        }

        // The selected Invitation is read from the extras under "invitation", and joining uses its
        // id.
        Invitation inv = data.getExtras().getParcelable("invitation");
        acceptInviteToRoom(inv.getInvitationId());
    }
    
    // Accept the given invitation.
    private void acceptInviteToRoom(String invId)
    {
        // accept invitation
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        // Incoming messages and room status go to this activity, just as for rooms created here.
        roomConfigBuilder.setInvitationIdToAccept(invId).
        setMessageReceivedListener(this).
        setRoomStatusUpdateListener(this);
        
        showProgressDialog("Joining room... Please wait");
        
        resetGameFlags();
        // Join is asynchronous and ends in onJoinedRoom; the pending invitation id is cleared so
        // acceptInvitation cannot join it a second time.
        Games.RealTimeMultiplayer.join(mHelper.getApiClient(), roomConfigBuilder.build());
        mIncomingInvitationId = null;
    }
    
    private void resetGameFlags()
    {
    	mParticipants = null;
    	isGameSceneStarted = false;
        isOpponentReady = false;
        isStatusJoined = false;
        isWaitingRoomMinimized = false;
    }

	@Override
	public void onConnectedToRoom(Room room)
	{
		// mMyId is looked up from the current player id; the broadcast loops use it to skip this
		// device when sending.
		mRoomId = room.getRoomId();
		mParticipants = room.getParticipants();
        mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mHelper.getApiClient()));
        
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId)
	{
		// Hides the "Leaving room" dialog from leaveRoom and tells the game the match has ended.
		dismissDialog();
		if(rtgListener != null)
		{
			rtgListener.leaveOnlineMatch();
		}
	}

	@Override
	public void onDisconnectedFromRoom(Room room)
	{
		dismissDialog();

	}
	
	void showGameError()
    {
        showAlert("Error", "An error occurred while starting the game. Please try again.");
        dismissDialog();
        leaveRoom(true);
    }

	@Override
	public void onRoomCreated(int statusCode, Room room)
	{
		// A failed create shows an alert, dismisses the progress dialog and leaves the room.
		if (statusCode != GamesStatusCodes.STATUS_OK)
        {
            showGameError();
        }
        else
        {
        	showWaitingRoom(room);
        }
	}

	@Override
	public void onRoomConnected(int statusCode, Room room)
	{
		if (statusCode != GamesStatusCodes.STATUS_OK)
        {
            showGameError();
        }
        else
        {
        	// Only the participant list is refreshed; the match itself starts from the
        	// waiting-room result or an 'S' message.
        	updateRoom(room);
        }
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room)
	{
		if (statusCode != GamesStatusCodes.STATUS_OK)
        {
            showGameError();
        }
        else
        {
        	// Starts the clock that startGame turns into mTimeTaken, and marks this device as a
        	// joiner so the 'R' time comparison is skipped on this side.
        	mStartTime = System.currentTimeMillis();
        	isStatusJoined = true;
        	
        	// On the joining side, the room creator moves first; a joiner whose id matches the
        	// creator id gets playerFirst.
        	if(room.getCreatorId().equals(mMyId))
        	{
        		Settings.playerFirst = true;
        	}
        	else
        	{
        		Settings.playerFirst = false;
        	}
            showWaitingRoom(room);   
        }
	}

	@Override
	public void onPeerDeclined(Room room, List<String> participantIds)
	{
		updateRoom(room);
		
		// Only reported while the waiting room is minimized; otherwise the waiting-room UI shows
		// the decline itself. Only the first declined id is compared.
		if(isWaitingRoomMinimized)
		{
			for (Participant p : mParticipants)
			{
	            if (!p.getParticipantId().equals(mMyId))
	            {
	            	if(p.getParticipantId().equals(participantIds.get(0)))
	            	{
	            		dismissDialog();
	            		
	            		makeToast(p.getDisplayName() + " has declined the invitation !", Toast.LENGTH_LONG);
	            		
	            		// The room is left without a progress dialog after the decline toast.
	            		leaveRoom(false);
	            	}
	            }
			}
		}
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> participantIds)
	{
		updateRoom(room);
	}

	@Override
	public void onPeerJoined(Room room, List<String> participantIds)
	{
		updateRoom(room);
    	
    	if(isWaitingRoomMinimized)
    	{
    		
	    	for (Participant p : mParticipants)
	        {
	            if (!p.getParticipantId().equals(mMyId))
	            {
	            	if(p.getParticipantId().equals(participantIds.get(0)))
	            	{
		            	dismissDialog();
		            	
		            	makeToast(p.getDisplayName() + " has accepted your invitation !", Toast.LENGTH_LONG);
		            	
		            	// After the toast, a progress dialog is shown until the start handshake
		            	// dismisses it.
		            	showProgressDialog("Starting the online match... Please wait");
	            	}
	            }
	        }
    	}
	}

	@Override
	public void onPeerLeft(Room room, List<String> peersLeft)
	{
	    updateRoom(room);
	    
	    // Guards the get(0) below; only the first departed peer is announced.
	    if(peersLeft.size() > 0)
	    {
	    	for (Participant p : mParticipants)
	        {
	            if (!p.getParticipantId().equals(mMyId))
	            {
	            	if(p.getParticipantId().equals(peersLeft.get(0)))
	            	{
		            	dismissDialog();
		            	
		            	makeToast(p.getDisplayName() + " has left the match !", Toast.LENGTH_LONG);
		            	
		            	if(rtgListener != null)
						{
		            		// The game decides how to end the match when the opponent leaves.
		            		rtgListener.onOpponentLeft();
						}
		            	
	            	}
	            }
	        }
	    }
	}

	@Override
	public void onRoomAutoMatching(Room room)
	{
		updateRoom(room);
	}

	@Override
	public void onRoomConnecting(Room room)
	{
		updateRoom(room);
	}
	
	@Override
	public void onPeersConnected(Room room, List<String> participantIds)
	{
		updateRoom(room);
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> peersDisconnected)
	{
		updateRoom(room);
		
		// Same pattern as onPeerLeft, but the game gets onOpponentDisconnect so it can tell a
		// dropped connection from a deliberate leave.
		if(peersDisconnected.size() > 0)
	    {
	    	for (Participant p : mParticipants)
	        {
	            if (!p.getParticipantId().equals(mMyId))
	            {
	            	if(p.getParticipantId().equals(peersDisconnected.get(0)))
	            	{
		            	dismissDialog();
		            	
		            	if(rtgListener != null)
						{
		            		rtgListener.onOpponentDisconnect();
						}
		            	
	            	}
	            }
	        }
	    }
	}

	@Override
	public void onP2PConnected(String participantId)
	{
		
	}

	@Override
	public void onP2PDisconnected(String participantId)
	{
		
	}
	
	void updateRoom(Room room)
    {
        // mParticipants always takes the newest list, so statuses checked before sending reflect
        // the latest callback.
        mParticipants = room.getParticipants();
    }
	
	void showWaitingRoom(Room room)
    {
		mWaitRoomDismissedFromCode = false;
        // The waiting room counts the match as ready once two participants, this player and one
        // opponent, are connected.
        final int MIN_PLAYERS = 2;
        
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mHelper.getApiClient(), room, MIN_PLAYERS);
        
        startActivityForResult(i, RC_WAITING_ROOM);
        // The "Creating/Joining room" progress dialog is dismissed once the waiting room UI takes
        // over.
        dismissDialog();
    }
	
	void dismissWaitingRoom()
	{
		// Sets the flag before finishing the waiting room, so its RESULT_CANCELED in
		// onActivityResult is ignored and not treated as a minimize.
		mWaitRoomDismissedFromCode = true;
		finishActivity(RC_WAITING_ROOM);
	}
	
	// Show an alert message.
    protected void showAlert(String title, String message)
    {
        // The dialog comes from GameHelper; like other direct UI calls it expects the UI thread.
        Dialog d = mHelper.makeSimpleDialog(title, message);
        d.show();
    }
    
    @Override
    public void makeToast(final String msg, final int length)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(getApplicationContext(), msg, length).show();
            }
        });
    }
	
	private void broadcastStart()
	{
		// A one-byte 'S' message. The receiver closes its waiting room and calls startGame, which
		// keeps both sides starting together.
		mMsgBuf = new byte[1];
	    mMsgBuf[0] = (byte) 'S';
	    
	    for (Participant p : mParticipants)
        {
            if (!p.getParticipantId().equals(mMyId))
            {
            	// Only peers whose status is JOINED receive it; invited or departed participants
            	// are skipped.
            	if(p.getStatus() == Participant.STATUS_JOINED)
            	{
	                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
	                mRoomId, p.getParticipantId());
            	}
            }
        }
	}
    
    void showProgressDialog(final String message)
    {
    	runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// A single dialog is reused while it exists, so repeated calls only replace the
				// message; a null message shows as an empty string.
				if(mProgressDialog == null)
				{
	    			mProgressDialog = new ProgressDialog(AndroidLauncher.this);
	    		}
	    		mProgressDialog.setMessage(message == null ? "" : message);
	    		mProgressDialog.setIndeterminate(true);
	    		mProgressDialog.show();
				
			}
		});
    }
    
    void dismissDialog()
    {
    	runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(mProgressDialog != null)
	    		{
	    			mProgressDialog.dismiss();
	    		}
	    		
	    		// Clearing the reference makes the next showProgressDialog build a new dialog and
	    		// not reuse a dismissed one.
	    		mProgressDialog = null;
				
			}
		});
    	
    }

	@Override
	public boolean isSignedIn(StartOnlineGameListener startOnlineGameListener, boolean isOnlineRequest)
	{
		// The listener is stored first so that onSignInSucceeded can use it after an asynchronous
		// sign-in.
		this.startOnlineGameListener = startOnlineGameListener;
		
		if(mHelper != null)
		{
			if(!mHelper.isSignedIn())
			{
				// Sign-in is started, and the pending action is recorded: true resumes the online
				// window, false opens the leaderboards.
				loginGPGS();
				isOnlineButtonClicked = isOnlineRequest;
				isOpenLeaderboard = !isOnlineRequest;
			}
			// Sign-in finishes asynchronously, so on this path the value is normally still false,
			// and the action resumes in onSignInSucceeded.
			return mHelper.isSignedIn();
		}
		else
		{
			return false;
		}
		
	}
	
	@Override
	public boolean isSignedIn()
	{
		if(mHelper != null)
		{
			return mHelper.isSignedIn();
		}
		else
		{
			return false;
		}
		
	}

	@Override
	public void startQuickMatch(StartOnlineGameListener startOnlineGameListener)
	{
		this.startOnlineGameListener = startOnlineGameListener;
		startQuickGame();
	}

	@Override
	public void startInvitationMatch(
			StartOnlineGameListener startOnlineGameListener)
	{
		this.startOnlineGameListener = startOnlineGameListener;
		
		// The player picker is limited to exactly one opponent; its result is handled by
		// handleSelectPlayersResult.
		Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mHelper.getApiClient(), 1, 1);
        startActivityForResult(intent, RC_SELECT_PLAYERS);
	}

	@Override
	public void openSeeInvitation(
			StartOnlineGameListener startOnlineGameListener)
	{
		this.startOnlineGameListener = startOnlineGameListener;
		Intent intent = Games.Invitations.getInvitationInboxIntent(mHelper.getApiClient());
        // The selected invitation comes back as RC_INVITATION_INBOX and is joined by
        // handleInvitationInboxResult.
        startActivityForResult(intent, RC_INVITATION_INBOX);
	}
	
	@Override
	public void showLeaderboard()
	{
		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 100);
	}

	@Override
	public void onInvitationReceived(Invitation invitation)
	{
		// The id is kept until the player answers the game's dialog through acceptInvitation or
		// declineInvitation.
		mIncomingInvitationId = invitation.getInvitationId();
		game.displayInvitationDialog(invitation.getInviter().getDisplayName());
	}

	@Override
	public void onInvitationRemoved(String invitationId)
	{
		
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage rtm)
	{
		byte[] buf = rtm.getMessageData();
	    rtm.getSenderParticipantId();
	    
	    // Byte 0 is the message tag written by the broadcast methods in this class; each branch
	    // undoes the encoding of its sender.
	    if(buf[0] == 'M')
	    {
	    	// Each move takes four bytes after the tag, so a 9-byte buffer holds (9-1)/4 = 2
	    	// moves: bytes 1-4 for the first, 5-8 for the second.
	    	int count = ((buf.length-1)/4);
	    	
	    	ArrayList<Move> moves = new ArrayList<Move>();
	    	
	    	for(int i = 0; i < count; i++)
	    	{
	    		moves.add(new Move(buf[(i*4)+1], buf[(i*4)+2], buf[(i*4)+3], buf[(i*4)+4]));
	    	}
	    	
	    	if(rtgListener != null)
			{
	    		rtgListener.opponentMove(moves);
			}
	    }
	    else if(buf[0] == 'S')
        {
        	// The peer pressed start in its waiting room; this side closes its own waiting room
        	// from code and starts the same match.
        	dismissWaitingRoom();
            startGame();
        }
	    else if(buf[0] == 'R')
	    {
	    	// Only a room creator, which never reaches onJoinedRoom, decides order here: if its
	    	// own elapsed time is larger than the peer's, it moves first.
	    	if(!isStatusJoined)
	    	{
    			byte[] bytes = new byte[buf.length-1];
    			for(int i = 0; i < bytes.length; i++)
    			{
    				bytes[i] = buf[i+1];
    			}
    			long time = Utility.bytesToLong(bytes);
    			
    			if(mTimeTaken > time)
    			{
    				Settings.playerFirst = true;
    			}
    			else
    			{
    				Settings.playerFirst = false;
    			}
	    	}
	    	
	    	dismissDialog();
	    	
	    	if(rtgListener != null)
			{
	    		// The 'R' message ends the synchronizing dialog shown in startGame, so the game
	    		// can continue its setup.
	    		rtgListener.onUpdateReady();
			}
	    }
	    else if(buf[0] == 'P')
	    {
	    	// The peer is ready for a rematch; broadcastRematch reads this flag to decide whether
	    	// to show a wait dialog.
	    	isOpponentReady = true;
	    	
	    	dismissDialog();
	    	
	    	if(rtgListener != null)
			{
				rtgListener.setTimerOn(true);
			}
	    }
	    else if(buf[0] == 'Q')
	    {
	    	rtgListener.showRequestDialog();
	    }
	    else if(buf[0] == 'X')
	    {
	    	makeToast("Request accepted!", Toast.LENGTH_SHORT);
	    	
	    	if(rtgListener != null)
			{
				rtgListener.updatePieceSpriteAfterResetOnline();
			}
	    	
	    	dismissDialog();
	    	// A reply arrived, so the five-second timer from broadcastRestart closes its dialog
	    	// without the timeout toast.
	    	isTimeout = false;
	    }
	    else if(buf[0] == 'Z')
	    {
	    	makeToast("Request declined!", Toast.LENGTH_SHORT);
	    	
	    	dismissDialog();
	    	isTimeout = false;
	    }
	    else if(buf[0] == 'K')
	    {
	    	byte[] bytes = new byte[buf.length-1];
			for(int i = 0; i < bytes.length; i++)
			{
				bytes[i] = buf[i+1];
			}
			
			if(rtgListener != null)
			{
				// The payload comes from Utility.intToBytes on the sender, so bytesToInt restores
				// the rank.
				rtgListener.setOpponentRank(Utility.bytesToInt(bytes));
			}
	    }
	    else if(buf[0] == 'L')
	    {
	    	byte[] bytes = new byte[buf.length-1];
			for(int i = 0; i < bytes.length; i++)
			{
				bytes[i] = buf[i+1];
			}
			
			if(rtgListener != null)
			{
				// Level and chat text are decoded with the default charset, the same charset the
				// sender encoded with.
				rtgListener.setOpponentLevel(new String(bytes, Charset.defaultCharset()));
			}
	    }
	    else if(buf[0] == 'C')
	    {
	    	byte[] bytes = new byte[buf.length-1];
			for(int i = 0; i < bytes.length; i++)
			{
				bytes[i] = buf[i+1];
			}
			
			if(rtgListener != null)
			{
				// The peer's display name is added before the text, and false tells the game the
				// line is not this player's own.
				rtgListener.addChat(getOpponentDisplayName() + ": " + new String(bytes, Charset.defaultCharset()), false);
			}
	    }
	}
	
	@Override
	public void broadcastMove(ArrayList<Move> moves)
    {
		// One tag byte plus four per move; for two moves the buffer is 9 bytes. Each coordinate is
		// narrowed to a byte, so values outside -128..127 would not survive.
		mMsgBuf = new byte[(moves.size()*4)+1];
	    
	    mMsgBuf[0] = (byte) 'M';
	    
	    for(int i = 0; i < moves.size(); i++)
	    {
	    	Move m = moves.get(i);
	    	
	    	mMsgBuf[(i*4)+1] = (byte)m.fromRow;
	    	mMsgBuf[(i*4)+2] = (byte)m.fromCol;
	    	mMsgBuf[(i*4)+3] = (byte)m.toRow;
	    	mMsgBuf[(i*4)+4] = (byte)m.toCol;
	    }
	    
	    for (Participant p : mParticipants)
        {
            if (!p.getParticipantId().equals(mMyId))
            {
            	if(p.getStatus() == Participant.STATUS_JOINED)
            	{
	                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
	                mRoomId, p.getParticipantId());
            	}
            }
        }
    }
	
	@Override
	public void broadcastReady()
	{
		// Sends this device's join-to-start time so a creator peer can decide move order in its
		// 'R' handler.
		byte[] myTime = Utility.longToBytes(mTimeTaken);
	    mMsgBuf = new byte[myTime.length+1];
	    
	    mMsgBuf[0] = (byte) 'R';
	    
	    for(int i = 0; i < myTime.length; i++)
	    {
	    	mMsgBuf[i+1] = myTime[i];
	    }
	    
	    for (Participant p : mParticipants)
        {
            if (!p.getParticipantId().equals(mMyId))
            {
            	if(p.getStatus() == Participant.STATUS_JOINED)
            	{
	                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
	                mRoomId, p.getParticipantId());
            	}
            }
        }
	}
	
	@Override
	public void broadcastPlayerRank(int rank)
	{
		// Encoded with Utility.intToBytes so that the receiver's bytesToInt reads the same rank.
		byte[] playerRank = Utility.intToBytes(rank);
	    mMsgBuf = new byte[playerRank.length+1];
	    
	    mMsgBuf[0] = (byte) 'K';
	    
	    for(int i = 0; i < playerRank.length; i++)
	    {
	    	mMsgBuf[i+1] = playerRank[i];
	    }
	    
	    for (Participant p : mParticipants)
        {
            if (!p.getParticipantId().equals(mMyId))
            {
            	if(p.getStatus() == Participant.STATUS_JOINED)
            	{
	                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
	                mRoomId, p.getParticipantId());
            	}
            }
        }
	}
	
	@Override
	public void broadcastPlayerLevel(String level)
	{
		// Encoded with the default charset, which the receiver also uses to decode the level text.
		byte[] playerLevel = level.getBytes(Charset.defaultCharset());
	    mMsgBuf = new byte[playerLevel.length+1];
	    
	    mMsgBuf[0] = (byte) 'L';
	    
	    for(int i = 0; i < playerLevel.length; i++)
	    {
	    	mMsgBuf[i+1] = playerLevel[i];
	    }
	    
	    for (Participant p : mParticipants)
        {
            if (!p.getParticipantId().equals(mMyId))
            {
            	if(p.getStatus() == Participant.STATUS_JOINED)
            	{
	                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
	                mRoomId, p.getParticipantId());
            	}
            }
        }
	}
	
	@Override
	public void broadcastRestart()
	{
		// Set before the request goes out; an 'X' or 'Z' reply clears it, and the timer below uses
		// it to decide whether to report a timeout.
		isTimeout = true;
		
		showProgressDialog("Requesting for a restart... Please wait");
		
		// libGDX Timer delays are in seconds, so the dialog closes five seconds later, with a
		// timeout toast if no reply cleared isTimeout.
		Timer.schedule(new Timer.Task()
		{
			@Override
			public void run()
			{
				dismissDialog();
				
				if(isTimeout)
					makeToast("Request timeout!", Toast.LENGTH_SHORT);
			}
		}, 5);
		
		mMsgBuf = new byte[1];
		
	    mMsgBuf[0] = (byte) 'Q';
	    
	    // Unlike most broadcasts, this one checks for a null participant list, so it can run after
	    // the room is gone without throwing.
	    if(mParticipants != null)
	    {
		    for (Participant p : mParticipants)
	        {
	            if (!p.getParticipantId().equals(mMyId))
	            {
	            	if(p.getStatus() == Participant.STATUS_JOINED)
	            	{
		                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
		                mRoomId, p.getParticipantId());
	            	}
	            }
	        }
	    }
	}
	
	@Override
	public void broadcastAccept()
	{
		mMsgBuf = new byte[1];
		
	    mMsgBuf[0] = (byte) 'X';
	    
	    for (Participant p : mParticipants)
        {
            if (!p.getParticipantId().equals(mMyId))
            {
            	if(p.getStatus() == Participant.STATUS_JOINED)
            	{
	                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
	                mRoomId, p.getParticipantId());
            	}
            }
        }
	}

	@Override
	public void broadcastReject()
	{
		mMsgBuf = new byte[1];
		
	    mMsgBuf[0] = (byte) 'Z';
	    
	    for (Participant p : mParticipants)
        {
            if (!p.getParticipantId().equals(mMyId))
            {
            	if(p.getStatus() == Participant.STATUS_JOINED)
            	{
	                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
	                mRoomId, p.getParticipantId());
            	}
            }
        }
	}

	@Override
	public boolean broadcastRematch()
	{
		boolean sent = false;
		
		// A rematch needs both players present: the request is refused with a toast unless
		// isFullyConnected finds two participants, none of them left.
		if(!isFullyConnected())
		{
			makeToast("Not enough player...", Toast.LENGTH_LONG);
		}
		else
		{
			// If the peer's 'P' has not arrived yet, a dialog waits for it; the 'P' handler
			// dismisses it.
			if(!isOpponentReady)
			{
				showProgressDialog("Synchronizing... Please wait");
			}
			
			mMsgBuf = new byte[1];
			
		    mMsgBuf[0] = (byte) 'P';
		    
		    for (Participant p : mParticipants)
	        {
	            if (!p.getParticipantId().equals(mMyId))
	            {
	            	if(p.getStatus() == Participant.STATUS_JOINED)
	            	{
		                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
		                mRoomId, p.getParticipantId());
	            	}
	            }
	        }
		    
		    sent = true;
		}
	    
	    return sent;
	}
	
	@Override
	public boolean broadcastChat(String chatStr)
	{
		byte[] chat = chatStr.getBytes(Charset.defaultCharset());
	    mMsgBuf = new byte[chat.length+1];
	    
	    mMsgBuf[0] = (byte) 'C';
	    
	    for(int i = 0; i < chat.length; i++)
	    {
	    	mMsgBuf[i+1] = chat[i];
	    }
	    
	    if(mParticipants != null)
	    {
		    for (Participant p : mParticipants)
	        {
	            if (!p.getParticipantId().equals(mMyId))
	            {
	            	if(p.getStatus() == Participant.STATUS_JOINED)
	            	{
		                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(), null, mMsgBuf,
		                mRoomId, p.getParticipantId());
	            	}
	            }
	        }
	    }
	    
		return false;
	}
	
	private void startGame()
	{
		// Guarded so that a waiting-room OK and an 'S' message arriving together start the match
		// only once.
		if(!isGameSceneStarted)
		{
			isGameSceneStarted = true;
			
			// For a device that joined through onJoinedRoom this is the time from joining to
			// starting, which is sent in the 'R' message.
			mTimeTaken = System.currentTimeMillis() - mStartTime;
			
			// A room creator waits for the peer's 'R' to decide move order, so it shows a dialog
			// that the 'R' handler dismisses.
			if(!isStatusJoined)
			{
				showProgressDialog("Synchronizing... Please wait");
			}
			
			if(startOnlineGameListener != null)
			{
				// After the game scene starts, this device's timing, rank and level are sent, and
				// the opponent's avatar loading begins.
				game.startOnlineMatch();
				
				broadcastReady();
				broadcastPlayerRank(game.Rank);
				broadcastPlayerLevel(game.PlayerLevel);
				loadOpponentProfile();
			}
		}
	}
	
	@Override
	public void loadPlayerProfile()
	{
		// Fills the online listener with name, avatar, leaderboard rank and session-based level,
		// each arriving by its own asynchronous callback.
		Player me = Games.Players.getCurrentPlayer(mHelper.getApiClient());
		
		if(startOnlineGameListener != null)
		{
			startOnlineGameListener.setDisplayName(me.getDisplayName());
		}
		
		Uri imgUri = me.getIconImageUri();
		ImageManager imageManager = ImageManager.create(this);
		imageManager.loadImage(new ImageManager.OnImageLoadedListener()
		{
			@Override
			public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable)
			{
				if(drawable != null)
				{
					final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					// GL calls must run on the libGDX render thread, so the upload is posted
					// there. An empty RGBA texture is created, bound, filled from the bitmap, and
					// then the bitmap is recycled.
					Gdx.app.postRunnable(new Runnable()
					{
						@Override
						public void run()
						{
							Texture tex = new Texture(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
							GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex.getTextureObjectHandle());
							GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
							GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
							bitmap.recycle();
							TextureRegion profileImg = new TextureRegion(tex);
							
							startOnlineGameListener.setImage(profileImg);
						}
					});
				}
			}
			
		}, imgUri);
		
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore
        (mHelper.getApiClient(), getResources().getString(R.string.leaderboard_online_leaderboard), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
         .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
	            {

	                @Override
	                public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult)
	                {
	                    // The rank is reported only when the load succeeded and the player has a
	                    // score on the online leaderboard.
	                    if (isScoreResultValid(scoreResult)) 
	                    {
	                        int rank = (int) scoreResult.getScore().getRank();
	                        startOnlineGameListener.setRank(rank);
	                    }
	                }
	            });
		
		checkPlayerStats();
	}
	
	public void loadOpponentProfile()
	{
		Participant player = null;
		
	    // If more than one joined peer exists, the last one in the list wins; in a two-player room
	    // this is the single opponent.
	    for (Participant p : mParticipants)
        {
            if (!p.getParticipantId().equals(mMyId))
            {
            	if(p.getStatus() == Participant.STATUS_JOINED)
            	{
            		player = p;
            	}
            }
        }
	    
	    if(player != null)
	    {
			
			Uri imgUri = player.getIconImageUri();
			ImageManager imageManager = ImageManager.create(this);
			imageManager.loadImage(new ImageManager.OnImageLoadedListener()
			{
				@Override
				public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable)
				{
					if(drawable != null)
					{
						final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						Gdx.app.postRunnable(new Runnable()
						{
							@Override
							public void run()
							{
								Texture tex = new Texture(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
								GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex.getTextureObjectHandle());
								GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
								GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
								bitmap.recycle();
								TextureRegion profileImg = new TextureRegion(tex);
								
								// The avatar goes to the real-time listener, not the online-menu
								// listener, because it is shown inside the match.
								rtgListener.setOpponentImage(profileImg);
							}
						});
					}
				}
				
			}, imgUri);
	    }
	}
	
	@Override
	public void openFacebook()
	{
	    try
	    {
	      // getPackageInfo throws when the app is not installed, so the catch opens the page in a
	      // browser instead.
	      getPackageManager().getPackageInfo("com.facebook.katana", 0);
	      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
	      startActivity(i);
	    }
	    catch (Exception e)
	    {
	      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleGamePage"));
	      startActivity(i);
	    }
	}
	@Override
	public void openTwitter()
	{
	    try
	    {
	        // If no app handles the app-scheme URI, startActivity throws and the catch falls back
	        // to the web address.
	        Intent tIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleGamePage"));
	        startActivity(tIntent);
	    }
	    catch (Exception e)
	    {
	    	Intent tIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/ExampleGamePage"));
            startActivity(tIntent);
	    }
	}
	
	@Override
	public void setRealTimeListener(RealTimeGameListener realTimeGameListener)
	{
		this.rtgListener = realTimeGameListener;
	}
	
	private boolean isScoreResultValid(final Leaderboards.LoadPlayerScoreResult scoreResult)
	{
	    // A score counts as usable only when the result exists, its status is STATUS_OK and a
	    // score entry is present.
	    return scoreResult != null && scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK && scoreResult.getScore() != null;
	}
	
	private void checkPlayerStats()
	{
		PendingResult<Stats.LoadPlayerStatsResult> result = Games.Stats.loadPlayerStats(mHelper.getApiClient(), false);
		
		result.setResultCallback(new ResultCallback<Stats.LoadPlayerStatsResult>()
        {
          @Override
          public void onResult(Stats.LoadPlayerStatsResult result)
          {
            Status status = result.getStatus();
            if (status.isSuccess())
            {
              PlayerStats stats = result.getPlayerStats();
              if (stats != null)
              {
            	  // The level comes from the total number of sessions: up to 1000 is Rookie, 1001
            	  // to 5000 is Veteran, above 5000 is Legend; 1200 sessions gives Veteran.
            	  if(stats.getNumberOfSessions() <= 1000)
            	  {
            		  startOnlineGameListener.setLevel("Rookie");
            	  }
            	  else if(stats.getNumberOfSessions() > 1000 && stats.getNumberOfSessions() <= 5000)
            	  {
            		  startOnlineGameListener.setLevel("Veteran");
            	  }
            	  else if(stats.getNumberOfSessions() > 5000)
            	  {
            		  startOnlineGameListener.setLevel("Legend");
            	  }
              }
            }
          }
        });
	}

	@Override
	public String getPlayerDisplayName()
	{
		// Outside a room there is no participant list, so fixed placeholder names are returned.
		if(mParticipants != null)
		{
			for (Participant p : mParticipants)
	        {
	            if (p.getParticipantId().equals(mMyId))
	            {
	            	return p.getDisplayName();
	            }
	        }
		}
		
		return "Player 1";
	}

	@Override
	public String getOpponentDisplayName()
	{
		if(mParticipants != null)
		{
			for (Participant p : mParticipants)
	        {
	            if (!p.getParticipantId().equals(mMyId))
	            {
	            	return p.getDisplayName();
	            }
	        }
		}
		
		return "Player 2";
	}
	
	public String getOpponentId()
	{
	    for (Participant p : mParticipants)
        {
            if (!p.getParticipantId().equals(mMyId))
            {
            	return p.getParticipantId();
            }
        }
		
		return "Player 2";
	}
	
	public boolean isFullyConnected()
	{
		if(mParticipants != null)
		{
			// Complete means exactly two participants and none with status LEFT; invited, joined
			// or declined peers still count toward the two.
			if(mParticipants.size() == 2)
			{
				// any participant that has left means the room is no longer complete
				for(Participant p : mParticipants)
				{
					if(p.getStatus() == Participant.STATUS_LEFT)
					{
						return false;
					}
				}
				
				return true;
			}
		}
	
		return false;
	}

	@Override
	public void submitScoreGPGS(boolean isOnline)
	{
		// Submits only when signed in; the toast reports the update before the asynchronous submit
		// finishes.
		if(mHelper != null && mHelper.isSignedIn())
		{
			if(isOnline)
			{
				updateLeaderboards(mHelper.getApiClient(), getString(R.string.leaderboard_online_leaderboard), true);
				makeToast("Online score updated (+1)", Toast.LENGTH_SHORT);
			}
			else
			{
				updateLeaderboards(mHelper.getApiClient(), getString(R.string.leaderboard_offline_leaderboard), false);
				makeToast("Offline score updated!", Toast.LENGTH_SHORT);
			}
		}
	}
	
	@Override
	public void setOpponentReady(boolean isOpponentReady)
	{
		this.isOpponentReady = isOpponentReady;
	}
	
	@Override
	public void acceptInvitation()
	{
		// Does nothing unless an invitation is pending; otherwise the game switches to online mode
		// and joins that invitation's room.
		if (mIncomingInvitationId != null)
		{
			Settings.gameType = Settings.GameType.ONLINE;
			acceptInviteToRoom(mIncomingInvitationId);
		}
	}
	
	@Override
	public void declineInvitation()
	{
		mIncomingInvitationId = null;
	}
	
	/**
	 * Reads the player's current all-time public score and submits a new total, so each call
	 * builds on the stored value.
	 */
	private static void updateLeaderboards(final GoogleApiClient googleApiClient, final String leaderboardId, final boolean isOnline)
	{
	    Games.Leaderboards.loadCurrentPlayerLeaderboardScore
	            (googleApiClient
	            , leaderboardId,
	            LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC
	            ).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
	            {
	    
	                @Override
	                public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult)
	                {
	                    if (loadPlayerScoreResult != null) 
	                    {
	                        if (loadPlayerScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) 
	                        {
	                            long score = 0;
	                            // A player with no entry yet starts from 0.
	                            if (loadPlayerScoreResult.getScore() != null)
	                            {
	                                score =  loadPlayerScoreResult.getScore().getRawScore();
	                            }
	                            
	                            if(isOnline)
	                            {
	                            	// An online win adds exactly one: a stored score of 41 is
	                            	// submitted as 42.
	                            	Games.Leaderboards.submitScore(googleApiClient, leaderboardId, (score+1));
	                            }
	                            else
	                            {
	                            	// Offline play adds Utility.getScore() to the stored total.
	                            	Games.Leaderboards.submitScore(googleApiClient, leaderboardId, Utility.getScore()+score);
	                            }
	                            
	                        }
	                    }
	                }
	            });
	}
	
	void complain(String message)
	{
		Log.e(TAG, "**** Damas Error: " + message);
	}

	@Override
	public boolean showVideoOverlay() {
		// Returns false when the device cannot capture video; otherwise opens the capture overlay
		// under request code 777, which onActivityResult does not handle.
		if(!Games.Videos.isCaptureSupported(mHelper.getApiClient()))
		{
			return false;
		}
		else
		{
			Intent intent = Games.Videos.getCaptureOverlayIntent(mHelper.getApiClient());
			startActivityForResult(intent, 777);
			return true;
		}
	}

	@Override
	public void openUri(String uri)
	{
		// Any URI string is opened with ACTION_VIEW in whichever app handles it.
		Uri myUri = Uri.parse(uri);
		Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
		startActivity(intent);
		
	}

	@Override
	public void onRewardedVideoAdLoaded()
	{
		isLoaded = true;
	}

	@Override
	public void onRewardedVideoAdOpened()
	{
		
	}

	@Override
	public void onRewardedVideoStarted()
	{
		
	}

	@Override
	public void onRewardedVideoAdClosed()
	{
		// A closed video cannot be shown again, so the flag is cleared and the next one is
		// requested at once.
		isLoaded = false;
		loadRewardedVideoAd();
	}

	@Override
	public void onRewarded(RewardItem item)
	{
		// The reward amount from the ad item goes to the listener as extra undos; with no listener
		// the reward is not passed on.
		isLoaded = false;
		if(inAppPurchaseListener != null)
		{
			makeToast("You have earned 3 extra undo!", Toast.LENGTH_SHORT);
			inAppPurchaseListener.setExtraUndo(item.getAmount());
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication()
	{
		isLoaded = false;
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode)
	{
		isLoaded = false;
	}
	
}
