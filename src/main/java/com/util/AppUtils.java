/*
 * Static helpers for the game: reading an asset into memory, default shared preferences, a network
 * check, opening a URL, sounds through SoundManager, and turning a time into points or a star
 * rating. The star rating picks one of two time tables by the screen's width in dp, so
 * WordDatabase's star totals depend on the device running the activity.
 */
package com.util;

import app.ui.SoundManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class AppUtils {
	
	/**
	 * Evaluated once, when the class is loaded.
	 */
	public final static File 		externalStorageDir 				= Environment.getExternalStorageDirectory();
	private static MediaPlayer 		mediaPlayer							= null;
	
	/**
	 * Copies the whole asset into memory in 2048-byte chunks until read returns -1; returns null
	 * if opening or reading fails.
	 */
	public static byte[] readAssetBytes(Context context, String assetName) {
		
		byte[] readBytes = null;
			
		try {		
			InputStream 				inputStream 					= context.getAssets().open(assetName);
			byte[] 						buffer 							= new byte[2048];
			int bytesRead 												= 0;
			ByteArrayOutputStream 		outputStream 					= new ByteArrayOutputStream();
					
			while((bytesRead = inputStream.read(buffer)) != -1)
				outputStream.write(buffer, 0, bytesRead);
			
			inputStream.close();					
			readBytes = outputStream.toByteArray();
			outputStream.close();				
		}
		catch(Exception ex) {ex.printStackTrace();}
		
		return readBytes;
	}
	

	public final static boolean saveBoolean(Context context, String key, boolean flag) {
		// commit writes synchronously and returns whether the write succeeded.
		return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key,flag).commit();

	}

	public final static boolean getBooleanPref(Context context, String key) {
		// A key that was never saved reads as true.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key,true);
	}
	
	public final static boolean saveLong(Context context, String key, long value) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key,value).commit();

	}
	
	
	public static boolean isNetworkAvailable(Context context) 
	{
	    NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

	    // No active network gives null, which counts as offline, like a network that is not
	    // connected or not available.
	    if (info == null || !info.isConnected() || !info.isAvailable()) 
	        return false;
	    

	     return true;
	}
	
	
	public static void openUrl(Context context, String url) {
		Intent intent 		= new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// startActivity throws ActivityNotFoundException when no installed app can view the URL.
		context.startActivity(intent);
	}
	

	public static void playSound(Context context, boolean playSound) {
		
		// The context is not used; only the flag decides whether the sound plays.
		if(playSound) 
			SoundManager.play(SoundManager.tapSound, 0, 100);
	}
	
	public static void playLevelUpSound(Context context, boolean playSound) {
		
		if(playSound) 
			SoundManager.play(SoundManager.levelUpSound, 0, 100);
	}

	public static int computePoints(int value) {
		// Integer division, so a lower value gives more points: 300 gives 333, 100000 gives 1,
		// anything above 100000 gives 0, and 0 throws ArithmeticException.
		return 100000/ value;
	}
	
	public static String normalizeCategoryName(String selectedCategory) {
		// every pack name currently maps to an empty string
		if (selectedCategory.equalsIgnoreCase("Search the Wor(l)d")
				|| selectedCategory.equalsIgnoreCase("Witty Words Pack")
				|| selectedCategory.equalsIgnoreCase("Favorite Things Pack")
				|| selectedCategory.equalsIgnoreCase("Hungry to Play Pack")
				|| selectedCategory.equalsIgnoreCase("Whole Lotta Words Pack")
				|| selectedCategory.equalsIgnoreCase("Pets and Plants Pack")
				|| selectedCategory.equalsIgnoreCase("Outta this World Pack")
				|| selectedCategory.equalsIgnoreCase("Movie Mashup Pack")
				|| selectedCategory.equalsIgnoreCase("Stars & Stripes Pack")
				|| selectedCategory.equalsIgnoreCase("Flora & Fauna & Food Pack")
				|| !selectedCategory.equalsIgnoreCase("European Vacation")) {
		}

		return "";
	}

	public static float getStarRating(Activity activity,int time) {
		
		float stars=0;
		
		// The same time can rate differently by device: 95 gives 5 stars on a wide screen but 4.5
		// on a narrow one.
		if(isWideScreen(activity))
			stars=getStarsWide(time);
		else
			stars=getStarsNarrow(time);
		return stars;
	}

	public static float getStarsNarrow(int time) {

		float stars = 0;

		// Bands are 20 wide from 90 up to 230, then 30 wide to 260 and 20 wide to 280. A time of 0
		// or less, or above 280, gives 0, and 125 falls in (110,130] for 4 stars.
		if (time > 0 && time <= 90) {
			stars = 5;
		} else if (time > 90 && time <= 110) {
			stars = 4.5f;
		} else if (time > 110 && time <= 130) {
			stars = 4;
		} else if (time > 130 && time <= 150) {
			stars = 3.5f;
		} else if (time > 150 && time <= 170) {
			stars = 3;
		} else if (time > 170 && time <= 190) {
			stars = 2.5f;
		} else if (time > 190 && time <= 210) {
			stars = 2;
		} else if (time > 210 && time <= 230) {
			stars = 1.5f;
		} else if (time > 230 && time <= 260) {
			stars = 1;
		} else if (time > 260 && time <= 280) {
			stars = 0.5f;
		} else
			stars = 0;

		return stars;
	}
	
	public static float getStarsWide(int time) {
		
		float stars=0;
		
		// Half-star steps with each bound 10 later than in getStarsNarrow up to 240, then 270 and
		// 300. So 115 gives 4.5 here but 4 on a narrow screen.
		if(time>0&&time<=100){
			stars=5;
		}
		else if(time>100&&time<=120){
			stars=4.5f;
		}
		else if(time>120&&time<=140){
			stars=4;
		}
		else if(time>140&&time<=160){
			stars=3.5f;
		}
		else if(time>160&&time<=180){
			stars=3;
		}
		else if(time>180&&time<=200){
			stars=2.5f;
		}
		else if(time>200&&time<=220){
			stars=2;
		}
		else if(time>220&&time<=240){
			stars=1.5f;
		}
		else if(time>240&&time<=270){
			stars=1;
		}
		else if(time>270&&time<=300){
			stars=0.5f;
		}
		else
			stars=0;
		
		return stars;
	}
	
	
	public static boolean isWideScreen(Activity activity){

	    final float density = activity.getResources().getDisplayMetrics().density;  
	    float  widthDp=0;
	    // Pixels divided by density give dp, truncated to a whole number. 1080 px at density 3.0
	    // is 360 dp (narrow), and 1440 px at 3.5 is 411.4, kept as 411 (wide).
	    widthDp = activity.getWindowManager().getDefaultDisplay().getWidth()/density;
	    widthDp=(int)widthDp;
	    
	    if(widthDp>=370)
	         return true;
	    else
	         return false;
	}
	
	
	
}
