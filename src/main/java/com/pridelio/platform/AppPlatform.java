/*
 * Bridges a Cocos2d-x game to Android services: a Google Play game-services manager for
 * leaderboards and real-time matches, Chartboost and AdMob ads, Umeng analytics, and share, email,
 * URL and package-check intents. The instance methods act on one lazily created singleton whose
 * activity, game-services manager and Chartboost handle are set only in init, so the activity's
 * lifecycle callbacks must reach it after init. The static methods get their context from
 * AppActivity or Cocos2dxActivity instead. Ad views and the interstitial are static fields, built
 * on the UI thread and reused by later calls.
 */
package com.pridelio.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pridelio.GPGameServices.GameServicesMgr;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("SdCardPath") public class AppPlatform {
    /**
     * Null until init runs; every instance method that touches the activity relies on init having
     * stored it.
     */
    Activity m_myActivity = null;
    GameServicesMgr m_gameServices = null;
    Chartboost m_chartboost;
    
    /**
     * Created on the first showAdMobFullAd call and kept, so later calls reuse the same object and
     * its first ad unit id.
     */
    static InterstitialAd _interstitial;
    private static boolean _needAddAdmobView = false;
    private static boolean isGDTInterstitialLoaded = false;
    /**
     * Declared for the native side; in this class only nativeConfig is called, at the start of
     * init.
     */
    public static native void nativeOnRealTimeMessageReceived(String buffer);
    public static native void nativeConfig();
    public static native void nativeMatchEnded();
    public static native void nativeDidFindMatch(String buffer);
    public static native void nativeLookupPlayersOver(String buffer);
    
    private static AppPlatform m_appPlatform = null;
    /**
     * Returns one shared instance, created on the first call; later calls return that same object.
     */
    public static AppPlatform getAppPlatform()
    {
        if (m_appPlatform == null)
            m_appPlatform = new AppPlatform();
        
        return m_appPlatform;
    }
    
    /**
     * ChartBoostID and ChartBoosSignature must already be set through setChartBoost, because
     * onCreate reads them here; a later setChartBoost does not reach this session.
     */
    public void init(Activity activity)
    {
        nativeConfig();
        m_myActivity = activity;
        
        m_gameServices = new GameServicesMgr(activity);
        
        m_chartboost = Chartboost.sharedChartboost();
        m_chartboost.onCreate(m_myActivity, ChartBoostID, ChartBoosSignature, null);
        m_chartboost.startSession();
        
    }
    
    
    /**
     * Forwards to MobclickAgent so Umeng can time the session against the stored activity.
     */
    public void onResume() {
        MobclickAgent.onResume(m_myActivity);
    }
    public void onPause() {
        MobclickAgent.onPause(m_myActivity);
    }

    /**
     * A Chartboost session is started both in init and on every onStart, so each return to the
     * foreground opens a new one.
     */
    public void onStart() {
        if (m_gameServices != null)
            m_gameServices.onStart();
        
        m_chartboost.onStart(m_myActivity);
        m_chartboost.startSession();
    }

	public void onStop() {
        if (m_gameServices != null)
            m_gameServices.onStop();
        
        m_chartboost.onStop(m_myActivity);
	}
    
    public void onDestroy() {
        m_chartboost.onDestroy(m_myActivity);
    }

	/**
	 * Passes activity results on to the game-services manager, which only sees them through this
	 * call.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (m_gameServices != null)
            m_gameServices.onActivityResult(requestCode, responseCode, intent);
    }
    
    public void onBackPressed(){
        m_chartboost.onBackPressed();
    }
    
    public void showLeaderboard()
    {
        if (m_gameServices != null)
            m_gameServices.showLeaderboard();
    }
    
    public void reportScore(String leaderboard, long score)
    {
        if (m_gameServices != null)
            m_gameServices.reportScore(leaderboard, score);
    }
    
    /**
     * Asks the game-services manager for a match with fixed arguments; the result arrives later,
     * not as a return value.
     */
    public void startQuickGame() {
        if (m_gameServices != null)
            m_gameServices.findMatch(1, 1, 101);
    }
    
    /**
     * Reliable messages are handed to addSendMessage, and unreliable ones go straight to
     * sendMessage with false; with no manager the message is dropped.
     */
    public void sendMessage(String msg, boolean reliable) {
        if (m_gameServices != null)
        {
            if (reliable)
                m_gameServices.addSendMessage(msg);
            else
                m_gameServices.sendMessage(msg, false);
        }
    }
    
    /**
     * Both getters return an empty string before init rather than null, so callers never see null
     * from here.
     */
    public String getMyGSID() {
        return m_gameServices == null ? "" : m_gameServices.getMyGSID();
    }
    
    public String getMyGSName() {
        return m_gameServices == null ? "" : m_gameServices.getMyGSName();
    }
    
    public void lookupPlayers() {
        if (m_gameServices != null)
            m_gameServices.lookupPlayers();
    }
    
    /**
     * Reports true when there is no game-services manager, so without init any matched check
     * passes.
     */
    public boolean isMatched() {
        return m_gameServices == null || m_gameServices.isMatched();
    }
    
    /**
     * leaveRoom is posted to the UI thread, so the room has not always been left by the time this
     * returns.
     */
    public void  matchEnd(){
        if (m_gameServices != null)
            m_myActivity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
                    m_gameServices.leaveRoom();
    			}
    		});
    }
    
    /**
     * Runs on a new background thread, so it returns before the file copy and the share chooser
     * take place.
     */
    public  static void  shareMsg(final String activityTitle, final String msgTitle, final String msgText, final String imgName) {
        new Thread(new Runnable(){
                   public void run() {
                   // Starts from the first entry in the app's files directory and replaces it with
                   // the file named imgName; if no name matches, that first file is shared
                   // instead.
                   File imgFile = AppActivity.getContext().getFilesDir().listFiles()[0];
                   for (int i = 0; i < AppActivity.getContext().getFilesDir().listFiles().length; i++) {
                   File appfile = AppActivity.getContext().getFilesDir().listFiles()[i];
                   if (appfile.getName().equals(imgName)) {
                   imgFile = appfile;
                   break;
                   }
                   }
                   InputStream is = null;
                   try {
                   is = new FileInputStream(imgFile);
                   } catch (FileNotFoundException e) {
                   e.printStackTrace();
                   return;
                   }
                   // The image is copied to the root of external storage so the share intent can
                   // point at it with a file Uri.
                   String SDCard = Environment.getExternalStorageDirectory().getPath();
                   File root = new File(SDCard);
                   if(!root.exists()){
                   root.mkdirs();
                   }
                   SDCard = SDCard + "/" + imgName;
                   System.out.println("==========图片地址~==========" + SDCard);
                   FileOutputStream os = null;
                   try {
                   os = new FileOutputStream(SDCard);
                   } catch (FileNotFoundException e) {
                   e.printStackTrace();
                   try { is.close(); } catch (IOException x) { x.printStackTrace(); }
                   return;
                   }
                   // Copies in 2048-byte chunks; for a 5000-byte image the loop writes 2048, 2048
                   // and 904 bytes and then stops when read returns -1.
                   byte[] data = new byte[2048];
                   int len = 0;
                   try {
                   while ((len = is.read(data)) > 0)
                   os.write(data, 0, len);
                   } catch (IOException e) {
                   e.printStackTrace();
                   }
                   // Both streams are closed even after a copy error, and the share goes ahead
                   // with whatever bytes were written.
                   try {
                   is.close();
                   } catch (IOException e) {
                   e.printStackTrace();
                   }
                   try {
                   os.close();
                   } catch (IOException e) {
                   e.printStackTrace();
                   }
                   
                   // The chooser gets the copied file as EXTRA_STREAM plus the title and text;
                   // msgText is also put under the extra key "Kdescription".
                   Intent intent = new Intent(Intent.ACTION_SEND);
                   intent.setType("image/*");
                   intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SDCard)));
                   intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
                   intent.putExtra(Intent.EXTRA_TEXT, msgText);
                   intent.putExtra("Kdescription",msgText);
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   AppActivity.getContext().startActivity(Intent.createChooser(intent,activityTitle));
                   System.out.println("==========我要分享了哦~==========");
                   }
                   
                   }).start();
    }
    
    /**
     * The layout is a child of the content FrameLayout, so it takes FrameLayout.LayoutParams, and
     * its gravity is set after addContentView, so setLayoutParams applies the params again to make
     * it take effect. Any type other than BANNER_TYPE_TOP puts the layout at the bottom.
     */
    public static RelativeLayout createRelativeLayout(final int bannerType, Activity activity)
    {
        // 创建一个新的RelativeLayout
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        // 创建一个FrameLayout.LayoutParams
        FrameLayout.LayoutParams relativeLayoutParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                           RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置RelativeLayout在Activity中显示
        activity.addContentView(relativeLayout, relativeLayoutParams);
        
        // 按类型设置RelativeLayout在屏幕顶部或底部显示
        if (bannerType == BANNER_TYPE_TOP) {
            relativeLayoutParams.gravity = Gravity.TOP;
        } else {
            relativeLayoutParams.gravity = Gravity.BOTTOM;
        }
        relativeLayout.setLayoutParams(relativeLayoutParams);
        return relativeLayout;
    }
    
    /**
     * Each call builds a fresh request on the UI thread, and the listener shows the ad as soon as
     * it loads, so one call leads to at most one display.
     */
    static void showAdMobFullAd(final String admobid)
    {
        Activity ac=(Activity)Cocos2dxActivity.getContext();
        ac.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                         if (_interstitial == null) {
                         _interstitial = new InterstitialAd(Cocos2dxActivity.getContext());
                         _interstitial.setAdUnitId(admobid);
                         }
                         AdRequest adRequest = new AdRequest.Builder().build();
                         _interstitial.loadAd(adRequest);
                         // The listener is set again on every call, replacing the previous one;
                         // load failures are ignored.
                         _interstitial.setAdListener(new AdListener() {
                                                     @Override
                                                     public void onAdLoaded() {
                                                     if (_interstitial.isLoaded()) {
                                                     _interstitial.show();
                                                     }
                                                     }
                                                     @Override
                                                     public void onAdFailedToLoad(int errorCode) {
                                                     }
                                                     });
                         }
                         });
    }
    
    
    
    /**
     * Hides the banner with GONE but keeps it, so the next showAdMobBannerView makes it visible
     * again and loads a new ad; before any banner exists this does nothing.
     */
    static void hiddenAdmobBannerView(){
        Activity ac=(Activity)Cocos2dxActivity.getContext();
        ac.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                         if (adMobBannerView != null) {
                         adMobBannerView.setVisibility(View.GONE);
                         }
                         }
                         });
    }
    
    /**
     * Built once; bannerType and admobid take effect only on the call that creates it.
     */
    private static AdView adMobBannerView;
    static void showAdMobBannerView(final String admobid, final int bannerType){
        final Activity ac=(Activity)Cocos2dxActivity.getContext();
        ac.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                         // The container and the banner are added only on the first call; the
                         // alignment rule places the banner at the top for BANNER_TYPE_TOP and at
                         // the bottom for any other value.
                         if(adMobBannerView == null)
                         {
                         adMobBannerView = new AdView(ac);
                         adMobBannerView.setAdUnitId(admobid);
                         adMobBannerView.setAdSize(AdSize.BANNER);
                         RelativeLayout relativeLayout = new RelativeLayout(ac);
                         RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                         // 设置RelativeLayout在Activity中显示
                         ac.addContentView(relativeLayout, relativeLayoutParams);
                         
                         // 按类型设置RelativeLayout在屏幕顶部或底部显示
                         if (bannerType == BANNER_TYPE_TOP) {
                         relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                         } else {
                         relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                         }
                         
                         relativeLayout.addView(adMobBannerView, relativeLayoutParams);
                         }
                         // Every call, first or later, shows the banner and requests a new ad.
                         adMobBannerView.setVisibility(View.VISIBLE);
                         AdRequest adRequest = new AdRequest.Builder().build();
                         adMobBannerView.loadAd(adRequest);
                         }
                         });
    }
    
    /**
     * Nothing is shown if no interstitial is cached yet; either way another one is cached, so a
     * later call can show it.
     */
    static void showWithChartBoostAD(){
        if(Chartboost.sharedChartboost().hasCachedInterstitial())
        {
            Chartboost.sharedChartboost().showInterstitial();
            Chartboost.sharedChartboost().cacheInterstitial();
        }else{
            Chartboost.sharedChartboost().cacheInterstitial();
        }
    }
    
    static void openUrl(String url){
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        AppActivity.getContext().startActivity(it);
    }
    
    /**
     * Read by init when it creates the Chartboost session, so they must be set first.
     */
    static public String ChartBoostID = "";
    static public String ChartBoosSignature = "";
    static void setChartBoost(String cId,String cSignature){
        ChartBoostID = cId;
        ChartBoosSignature = cSignature;
    }
    
    static void emailUs(final String title,final String text){
        // setAction replaces ACTION_SENDTO with ACTION_SEND, and the message goes to a fixed
        // recipient through a chooser.
        Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setAction(Intent.ACTION_SEND);
        data.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
        data.putExtra(Intent.EXTRA_SUBJECT, title);
        data.putExtra(Intent.EXTRA_TEXT, text);
        Cocos2dxActivity.getContext().startActivity(Intent.createChooser(data, "Sending email..."));
    }
    
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the catch
     * leaves packageInfo null, which yields false.
     */
    static boolean isInstallApp(String packageName){
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppActivity.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            System.out.println("app " + packageName + " not installed");
            return false;
        } else {
            System.out.println("app " + packageName + " installed");
            return true;
        }
    }
    
    /**
     * Records the string as a Umeng event id against the app context.
     */
    static void umengAnalysis(String toAnalysis){
        MobclickAgent.onEvent(AppActivity.getContext(), toAnalysis);
    }
    
    /**
     * Only BANNER_TYPE_TOP is tested; any other value, this one included, places a banner at the
     * bottom.
     */
    public static final int BANNER_TYPE_TOP= 0;
    public static final int BANNER_TYPE_BOTTOM = 1;
}
