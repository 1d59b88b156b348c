package ads.mediation;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Picks an ad network at random, weighted by a number on each adapter. All counters and thresholds
 * are static, so they are shared, and each new AdManager overwrites them.
 */
public class AdManager {
  // Modos: 0:Random
  private static int interstitialMode, stringMode, coinMode;
  private static int stringThreshold, actionCount, minCount, coinCounter, stringCounter, coinThreshold;
  private static long minIntervalMs; 
  private static long lastShownAt;
  private Random random;

  private UnityAdsAdapter bannerAd;
  private ChartboostAdapter interstitialAd;
  private AppTrackerAdapter videoAd;
  private LeadBoltAdapter rewardedAd;
  private SuperSonicAdapter nativeAd;

  private ArrayList<AdAdapter> ads;
  
  public AdManager(int imode, int minCount, long mininterm, int a_count, int smode, int string, int cmode, int coins) {
    random = new Random();
    interstitialMode = imode;
    AdManager.minCount = minCount;
    minIntervalMs = mininterm;
    stringMode = smode;
    stringThreshold = string;
    coinMode = cmode;
    coinThreshold = coins;
    
    // A negative a_count keeps the current shared count.
    if (a_count >= 0)
      actionCount = a_count;
    
    ads = new ArrayList<AdAdapter>();
  }
  
  public void addInterstitial(Activity act, int networkId, int slotId, String appId, String appSignature, boolean prepareOnCreate, boolean prepareOnClose, boolean doValidate) {
      interstitialAd = new ChartboostAdapter(act, networkId, slotId, this, appId, appSignature, prepareOnCreate, prepareOnClose, doValidate);
      ads.add(interstitialAd);
  }

  public void addBanner(Activity act, int type, int netid, String gameId, String s, String z) {
    bannerAd = new UnityAdsAdapter(act, type, netid, this, gameId, s, z);
    ads.add(bannerAd);
  }
  
  public void addRewardedAd(Activity act, int netid, int appid, String s, String l, String z, String r, String a, String wall, String a2) {
    rewardedAd = new LeadBoltAdapter(act, netid, appid, this, s, l, z, r, a, wall, a2);
    ads.add(rewardedAd);
  }  
  
  public void addNativeAd(Activity act, int type, int appid, String appkey, String appuserid) {
    nativeAd = new SuperSonicAdapter(act, type, appid, this, appkey, appuserid);    
    ads.add(nativeAd);
  }
  
  public void addVideoAd(Activity act, int netid, int slotid, String appid, boolean loadOnStart, boolean debug) {
      videoAd = new AppTrackerAdapter(act, netid, slotid, this, appid, loadOnStart, debug);
      ads.add(videoAd);
  }
  
  public boolean forceShow(Activity act) {
    // A huge count passes minCount and a zero timestamp passes the interval. Only adapter
    // availability then decides.
    actionCount = 999999999;
    lastShownAt = 0;
    return tryShowInterstitial(act);
  }
  
  public boolean tryShowInterstitial(Activity act) {
    boolean result = false;
    // The action is counted even when the interval check below blocks showing.
    actionCount++;
    
    if (System.currentTimeMillis() - lastShownAt < minIntervalMs)
      return result;
    
    // Any mode other than 0 never shows an interstitial.
    if (interstitialMode == 0) { // AZAR
      if (actionCount >= minCount) {
        result = showRandomInterstitial(act);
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
    
    // validNet holds the indices of qualifying adapters in its first nets slots. sum is their
    // total weight.
    int[] validNet = new int[ads.size()];
    int sum  = 0;
    int nets = 0;
    
    for (int i = 0; i < ads.size(); i++) {
      if (ads.get(i).isVideoAvailable()) {
        validNet[nets] = i;
        sum  += ads.get(i).networkId;
        nets += 1;
      }
    }
    
    if (nets == 0)
      return result;
    
    // weighted random pick among the available networks, up to five attempts
    int trials = 5;
    
    while (trials > 0) {
      // Weighted pick by networkId. With weights 2 and 3 the sum is 5: n of 0–1 picks the first,
      // 2–4 the second. nextInt throws unless sum is positive.
      int n = random.nextInt(sum);
      int acum = 0;
      
      int i = 0;
      
      for (i = 0; i < nets; i++) {
        int netIdx = validNet[i];
        
        if (acum + ads.get(netIdx).networkId <= n) {
          acum += ads.get(netIdx).networkId;          
          continue;
        }

        if (ads.get(netIdx).requestVideo(act, true)) {
          result = true;
          break;
        }       
        
        // If the picked adapter declines, this attempt ends. A new random pick follows, up to five
        // in total, and may hit the same adapter again.
        break;
      }     
      
      if (result)
        return result;

      trials--;
    }
    
    return result;
  }  
  
  public boolean tryShowRewarded(Activity act) {
    boolean result = false;
    
    if (coinMode == 0) { // AZAR
      // The counter resets only on success. Once past the threshold, every call tries again.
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
      // Rewarded picks use isVideoReady and prepareVideo, still weighted by networkId.
      if (ads.get(i).isVideoReady()) {
        validNet[nets] = i;
        sum  += ads.get(i).networkId;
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
        
        if (acum + ads.get(netIdx).networkId <= n) {
          acum += ads.get(netIdx).networkId;          
          continue;
        }

        if (ads.get(netIdx).prepareVideo(act, true)) {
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

  public void setActive(boolean active) {
    for (int i = 0; i < ads.size(); i++) {
      ads.get(i).setTestMode(active);
    }
  }
  
  public boolean tryShowOnKey(String placementId) {
    boolean result = false;
    
    if (stringMode == 0) { // AZAR
      stringCounter += 1;
      if (stringCounter >= stringThreshold) {
        result = showRandomOnKey(placementId);
        if (result) {
          stringCounter = 0;
        }
      }
    }
    
    return result;
  }
  
  public boolean showRandomOnKey(String placementId) {
    boolean result = false;
    
    if (ads == null || ads.size() == 0)
      return result;
    
    int[] validNet = new int[ads.size()];
    int sum  = 0;
    int nets = 0;
    
    for (int i = 0; i < ads.size(); i++) {
      if (ads.get(i).isVideoLoaded()) {
        validNet[nets] = i;
        // This pick weighs adapters by slotId instead of networkId. The same positive-sum rule
        // applies.
        sum  += ads.get(i).slotId;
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
        
        if (acum + ads.get(netIdx).slotId <= n) {
          acum += ads.get(netIdx).slotId;          
          continue;
        }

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
  
  public boolean tryShowOnKeyDefault(String placementId) {
    return tryShowOnKey(placementId);
  }
  
  public float getTotalRevenue() {
    float result = 0.0f;
        
    if (ads == null || ads.size() == 0)
      return 0.0f;
    
    for (int i = 0; i < ads.size(); i++) {
      // Sum of every adapter's video credits; 0 when there are no adapters.
      result += ads.get(i).getVideoCredits();
    }
    
    return result;    
  }

  public boolean showRandomOnPlacement(Activity act, String placementId) {
    boolean result = false;
    
    if (ads == null || ads.size() == 0)
      return result;
    
    int[] validNet = new int[ads.size()];
    int sum  = 0;
    int nets = 0;
    
    for (int i = 0; i < ads.size(); i++) {
      // Every initialized adapter qualifies, weighted by networkId.
      if (ads.get(i).isInitialized()) {
        validNet[nets] = i;
        sum  += ads.get(i).networkId;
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
        
        if (acum + ads.get(netIdx).networkId <= n) {
          acum += ads.get(netIdx).networkId;          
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

  public float getTotalCost() {
    float result = 0.0f;
        
    if (ads == null || ads.size() == 0)
      return 0.0f;
    
    for (int i = 0; i < ads.size(); i++) {
      // Sum of every adapter's offerwall credits; 0 when there are no adapters.
      result += ads.get(i).getOfferwallCredits();
    }
    
    return result;    
  }

  public boolean refreshAll() { 
    boolean result = false;
    
    if (ads == null || ads.size() == 0)
      return false;
    
    for (int i = 0; i < ads.size(); i++) {
      ads.get(i).refreshOfferwallCredits();
    }

    // Returns true whenever there is at least one adapter, whatever each refresh did.
    return true;
  }
  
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
  
  public boolean handleBackPressed(Activity act) {
    boolean result = false;
    
    for (int i = 0; i < ads.size(); i++) {
      AdAdapter adp = ads.get(i);
      
      // Returns true at the first adapter available for this activity and stops looking.
      if (adp.isAvailableFor(act)) {
        result = true;
        break;
      }
    }
    
    return result;
  }

  public void onAdEvent(int code, float reward, String txId) {
    // Adapter events go to the listeners registered with AdManager2.
    AdManager2.notifyListeners(code, reward, txId);
  }
}
