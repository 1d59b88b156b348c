/*
 * Chooses which registered ad network shows an interstitial, rewarded ad, video or offerwall.
 * Callers register adapters with the add methods, forward activity lifecycle calls, and call the
 * try or show methods. Every choice is a weighted random draw among adapters that report they are
 * ready. The mode, threshold and counter fields are static, so they are shared by all instances:
 * constructing a new manager overwrites the configuration for every instance. The adapter list
 * belongs to each instance.
 */
package ads.mediation;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Random;

public class AdManager {
  // Modos: 0:Random
  private static int interstitialMode, videoMode, coinMode;
  /**
   * Counters persist across instances. The constructor resets only actionCount, and only when
   * given a non-negative value; coinCounter and videoCounter carry over.
   */
  private static int videoThreshold, actionCount, minCount, coinCounter, videoCounter, coinThreshold;
  private static long minIntervalMs; 
  /**
   * Time in milliseconds of the last successful interstitial. With 0 the interval check passes as
   * soon as the current time is at least minIntervalMs.
   */
  private static long lastShownAt;
  private Random random;

  /**
   * Each field holds the adapter from the latest call to its add method. Calling the same add
   * method twice keeps both adapters in ads.
   */
  private UnityAdsAdapter unityAds;
  private ChartboostAdapter chartboost;
  private AppTrackerAdapter appTracker;
  private LeadBoltAdapter leadBolt;
  private SuperSonicAdapter superSonic;

  /**
   * Registration order. Each weighted pick walks this order, so the order decides which random
   * range belongs to which adapter.
   */
  private ArrayList<AdAdapter> ads;
  
  public AdManager(int interstitialMode, int minCount, long minIntervalMs, int actionCount, int videoMode, int videoThreshold, int coinMode, int coinThreshold) {
    random = new Random();
    AdManager.interstitialMode = interstitialMode;
    AdManager.minCount = minCount;
    AdManager.minIntervalMs = minIntervalMs;
    AdManager.videoMode = videoMode;
    AdManager.videoThreshold = videoThreshold;
    AdManager.coinMode = coinMode;
    AdManager.coinThreshold = coinThreshold;
    
    // A negative actionCount keeps the current shared count.
    if (actionCount >= 0)
      AdManager.actionCount = actionCount;
    
    ads = new ArrayList<AdAdapter>();
  }
  
  /**
   * Each adapter receives this manager as a constructor argument and is appended to ads.
   */
  public void addChartboost(Activity act, int networkWeight, int videoWeight, String appId, String appSignature, boolean cacheInterstitialOnStart, boolean cacheRewardedOnStart, boolean cacheMoreAppsOnStart) {
      chartboost = new ChartboostAdapter(act, networkWeight, videoWeight, this, appId, appSignature, cacheInterstitialOnStart, cacheRewardedOnStart, cacheMoreAppsOnStart);
      ads.add(chartboost);
  }

  public void addUnityAds(Activity act, int networkWeight, int videoWeight, String gameId, String s, String z) {
    unityAds = new UnityAdsAdapter(act, networkWeight, videoWeight, this, gameId, s, z);
    ads.add(unityAds);
  }
  
  public void addLeadBolt(Activity act, int networkWeight, int videoWeight, String offerWallUnitId, String interstitialUnitId, String alterUnitId, String audioUnitId, String bannerUnitId, String floatingUnitId, String extraUnitId) {
    leadBolt = new LeadBoltAdapter(act, networkWeight, videoWeight, this, offerWallUnitId, interstitialUnitId, alterUnitId, audioUnitId, bannerUnitId, floatingUnitId, extraUnitId);
    ads.add(leadBolt);
  }  
  
  public void addSuperSonic(Activity act, int networkWeight, int videoWeight, String appKey, String appUserId) {
    superSonic = new SuperSonicAdapter(act, networkWeight, videoWeight, this, appKey, appUserId);    
    ads.add(superSonic);
  }
  
  public void addAppTracker(Activity act, int networkWeight, int videoWeight, String appId, boolean loadInApp, boolean loadVideo) {
      appTracker = new AppTrackerAdapter(act, networkWeight, videoWeight, this, appId, loadInApp, loadVideo);
      ads.add(appTracker);
  }
  
  /**
   * Overrides both gates. The huge count passes minCount, and lastShownAt 0 passes the interval
   * check. If no network shows, actionCount stays high, so the next ordinary call also passes the
   * count gate.
   */
  public boolean forceShow(Activity act) {
    actionCount = 999999999;
    lastShownAt = 0;
    return tryShowInterstitial(act);
  }
  
  public boolean tryShowInterstitial(Activity act) {
    boolean result = false;
    // Counted before the interval check, so actions made while throttled still count toward
    // minCount. For example, with minCount 3, three calls inside the interval leave actionCount at
    // 3, and the first call after the interval attempts a show.
    actionCount++;
    
    if (System.currentTimeMillis() - lastShownAt < minIntervalMs)
      return result;
    
    // Only mode 0 can show anything. Any other mode still counts actions but always returns false.
    if (interstitialMode == 0) { // AZAR
      if (actionCount >= minCount) {
        result = showRandomInterstitial(act);
        // Resets happen only on success, so failed attempts keep the count and retry on the next
        // action.
        if (result) {
          actionCount = 0;
          lastShownAt = System.currentTimeMillis();          
        }
      }
    }
    
    return result;
  }
  
  private boolean showRandomInterstitial(Activity act) {
    boolean result = false;
    
    if (ads == null || ads.size() == 0)
      return result;
    
    // The first nets entries hold indexes into ads of the adapters that qualify. The rest of the
    // array is unused.
    int[] validNet = new int[ads.size()];
    int sum  = 0;
    int nets = 0;
    
    for (int i = 0; i < ads.size(); i++) {
      if (ads.get(i).hasInterstitial()) {
        validNet[nets] = i;
        sum  += ads.get(i).networkWeight;
        nets += 1;
      }
    }
    
    if (nets == 0)
      return result;
    
    // weighted random pick among the available networks, up to five attempts
    int trials = 5;
    
    // Each attempt draws a fresh n and tries exactly one adapter. The same adapter can be drawn
    // again, so a lone ready network that keeps failing is tried five times.
    while (trials > 0) {
      // Weighted pick by networkWeight. With weights 2 and 3 the sum is 5: n of 0–1 picks the
      // first, 2–4 the second. nextInt throws unless sum is positive.
      int n = random.nextInt(sum);
      int acum = 0;
      
      int i = 0;
      
      for (i = 0; i < nets; i++) {
        int netIdx = validNet[i];
        
        // An adapter with weight 0 is never chosen, because acum stays at or below n and the skip
        // test always holds.
        if (acum + ads.get(netIdx).networkWeight <= n) {
          acum += ads.get(netIdx).networkWeight;          
          continue;
        }

        if (ads.get(netIdx).showInterstitial(act, true)) {
          result = true;
          break;
        }       
        
        // A failed show ends this attempt rather than falling through to the next adapter.
        break;
      }     
      
      if (result)
        return result;

      trials--;
    }
    
    return result;
  }  
  
  /**
   * Each call in mode 0 advances coinCounter. With coinThreshold 3, calls one and two return
   * false, and the third attempts a show. The counter resets only when a network shows, otherwise
   * every later call attempts again.
   */
  public boolean tryShowRewarded(Activity act) {
    boolean result = false;
    
    if (coinMode == 0) { // AZAR
      coinCounter += 1;
      if (coinCounter >= coinThreshold) {
        result = showRandomRewarded(act);
        if (result) {
          coinCounter = 0;
        }
      }
    }
    
    return result;
  }
  
  private boolean showRandomRewarded(Activity act) {
    boolean result = false;
    
    if (ads == null || ads.size() == 0)
      return result;
    
    int[] validNet = new int[ads.size()];
    int sum  = 0;
    int nets = 0;
    
    for (int i = 0; i < ads.size(); i++) {
      // Rewarded picks use hasRewarded and showRewarded, still weighted by networkWeight.
      if (ads.get(i).hasRewarded()) {
        validNet[nets] = i;
        sum  += ads.get(i).networkWeight;
        nets += 1;
      }
    }
    
    if (nets == 0)
      return result;
    
    // weighted random pick among the ready networks, up to five attempts
    int trials = 5;
    
    while (trials > 0) {
      int n = random.nextInt(sum);
      int acum = 0;
      
      int i = 0;
      
      for (i = 0; i < nets; i++) {
        int netIdx = validNet[i];
        
        if (acum + ads.get(netIdx).networkWeight <= n) {
          acum += ads.get(netIdx).networkWeight;          
          continue;
        }

        if (ads.get(netIdx).showRewarded(act, true)) {
          result = true;
          break;
        }        
        
        break;
      }
      
      if (result)
        return result;
      
      trials--;
    }
    
    return result;
  }

  /**
   * Forwards the setting to every registered adapter in registration order.
   */
  public void setBannerEnabled(boolean enabled) {
    for (int i = 0; i < ads.size(); i++) {
      ads.get(i).setBannerEnabled(enabled);
    }
  }
  
  /**
   * Same gate as tryShowRewarded but uses videoCounter and videoThreshold. placementId is passed
   * unchanged to the chosen adapter.
   */
  public boolean tryShowVideo(String placementId) {
    boolean result = false;
    
    if (videoMode == 0) { // AZAR
      videoCounter += 1;
      if (videoCounter >= videoThreshold) {
        result = showRandomVideo(placementId);
        if (result) {
          videoCounter = 0;
        }
      }
    }
    
    return result;
  }
  
  /**
   * Public, so calling it directly skips the videoCounter threshold.
   */
  public boolean showRandomVideo(String placementId) {
    boolean result = false;
    
    if (ads == null || ads.size() == 0)
      return result;
    
    int[] validNet = new int[ads.size()];
    int sum  = 0;
    int nets = 0;
    
    for (int i = 0; i < ads.size(); i++) {
      if (ads.get(i).isVideoLoaded()) {
        validNet[nets] = i;
        // This pick weighs adapters by videoWeight instead of networkWeight. The same positive-sum
        // rule applies.
        sum  += ads.get(i).videoWeight;
        nets += 1;
      }
    }
    
    if (nets == 0)
      return result;
    
    // weighted random pick among the loaded networks, up to five attempts
    int trials = 5;
    
    while (trials > 0) {
      int n = random.nextInt(sum);
      int acum = 0;
      
      int i = 0;
      
      for (i = 0; i < nets; i++) {
        int netIdx = validNet[i];
        
        if (acum + ads.get(netIdx).videoWeight <= n) {
          acum += ads.get(netIdx).videoWeight;          
          continue;
        }

        // Only the chosen adapter receives placementId.
        if (ads.get(netIdx).showVideo(true, placementId)) {
          result = true;
          break;
        }        
        
        break;
      }
      
      if (result)
        return result;
      
      trials--;
    }
    
    return result;
  }  
  
  /**
   * Shares videoCounter with tryShowVideo, so calls through either method count toward the same
   * threshold.
   */
  public boolean tryShowVideoDefault(String placementId) {
    return tryShowVideo(placementId);
  }
  
  /**
   * Sums the credits every adapter reports. Returns 0 when no adapters are registered.
   */
  public float getVideoCredits() {
    float result = 0.0f;
        
    if (ads == null || ads.size() == 0)
      return 0.0f;
    
    for (int i = 0; i < ads.size(); i++) {
      result += ads.get(i).getVideoCredits();
    }
    
    return result;    
  }

  /**
   * No counter or throttle applies; every call attempts a show.
   */
  public boolean showRandomOfferwall(Activity act, String placementId) {
    boolean result = false;
    
    if (ads == null || ads.size() == 0)
      return result;
    
    int[] validNet = new int[ads.size()];
    int sum  = 0;
    int nets = 0;
    
    for (int i = 0; i < ads.size(); i++) {
      // Every initialized adapter qualifies, weighted by networkWeight.
      if (ads.get(i).isInitialized()) {
        validNet[nets] = i;
        sum  += ads.get(i).networkWeight;
        nets += 1;
      }
    }
    
    if (nets == 0)
      return result;
    
    // weighted random pick among the initialized networks, up to five attempts
    int trials = 5;
    
    while (trials > 0) {
      int n = random.nextInt(sum);
      int acum = 0;
      
      int i = 0;
      
      for (i = 0; i < nets; i++) {
        int netIdx = validNet[i];
        
        if (acum + ads.get(netIdx).networkWeight <= n) {
          acum += ads.get(netIdx).networkWeight;          
          continue;
        }

        if (ads.get(netIdx).showOfferwall(act, true, placementId)) {
          result = true;
          break;
        }        
        
        break;
      }
      
      if (result)
        return result;
      
      trials--;
    }
    
    return result;
  }

  public float getOfferwallCredits() {
    float result = 0.0f;
        
    if (ads == null || ads.size() == 0)
      return 0.0f;
    
    for (int i = 0; i < ads.size(); i++) {
      result += ads.get(i).getOfferwallCredits();
    }
    
    return result;    
  }

  /**
   * Returns true whenever at least one adapter is registered. Adapter outcomes are not checked.
   */
  public boolean refreshOfferwallCredits() { 
    boolean result = false;
    
    if (ads == null || ads.size() == 0)
      return false;
    
    for (int i = 0; i < ads.size(); i++) {
      ads.get(i).refreshOfferwallCredits();
    }

    return true;
  }
  
  /**
   * The lifecycle methods forward to adapters in registration order. Adapters added after a
   * lifecycle call do not receive it.
   */
  public void onCreate(Activity act) {
    for (int i = 0; i < ads.size(); i++) {
      ads.get(i).onCreate(act);
    }
  }
  
  public void onResume(Activity act) {
    for (int i = 0; i < ads.size(); i++) {
      ads.get(i).onResume(act);
    }
  }
  
  public void onPause(Activity act) {
    for (int i = 0; i < ads.size(); i++) {
      ads.get(i).onPause(act);
    }
  }
  
  public void onDestroy(Activity act) {
    for (int i = 0; i < ads.size(); i++) {
      ads.get(i).onDestroy(act);
    }
  }
  
  public void onStart(Activity act) {
    for (int i = 0; i < ads.size(); i++) {
      ads.get(i).onStart(act);
    }
  }
  
  public void onStop(Activity act) {
    for (int i = 0; i < ads.size(); i++) {
      ads.get(i).onStop(act);
    }
  } 
  
  /**
   * Adapters after the one that took the back press are not asked.
   */
  public boolean handleBackPressed(Activity act) {
    boolean result = false;
    
    for (int i = 0; i < ads.size(); i++) {
      AdAdapter adp = ads.get(i);
      
      // Returns true at the first adapter that took the back press and stops looking.
      if (adp.onBackPressed(act)) {
        result = true;
        break;
      }
    }
    
    return result;
  }

  /**
   * Adapters report results through this method. It hands them unchanged to AdManager2's static
   * listener list.
   */
  public void onAdEvent(int code, float reward, String txId) {
    AdManager2.notifyListeners(code, reward, txId);
  }
}
