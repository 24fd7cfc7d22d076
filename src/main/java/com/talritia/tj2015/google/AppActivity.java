/*
 * Runs the game's main activity. On creation it stores itself in the static `main`, keeps the
 * screen on, starts BootService and, on some launches, subscribes to push channels. The static
 * helpers below all read `main`, so an activity must have been created before any of them is
 * called. A launch counter in SharedPreferences decides whether the push subscription step runs.
 */
package com.talritia.tj2015.google;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;
import com.talritia.FullActivity;
import com.talritia.game_services_base.services.BootService;

import java.util.HashMap;
import java.util.Map;

public class AppActivity extends FullActivity {
    /**
     * Set in onCreate and read by the static helpers, so calling them before that throws a
     * NullPointerException.
     */
    static AppActivity main;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		main = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent in = new Intent(this, BootService.class);
		startService(in);
		
		// Push channels are re-subscribed when the countdown reaches zero, then it restarts at 5
		final SharedPreferences prefs = getSharedPreferences("SAVEPARSE", MODE_PRIVATE);
		// A missing key reads as 0, so the first launch subscribes. The counter then goes 5, 4, 3,
		// 2, 1, 0, so the subscription repeats on every sixth launch.
		if(prefs.getInt("Parse", 0) == 0)
		{
			ParsePush.subscribeInBackground("global", new SaveCallback() {
				@Override
				public void done(ParseException e) {
				}
				
			});

			// With a lang resource of "en", the second channel is "global_en".
			String lang = getResources().getString(R.string.lang);
			ParsePush.subscribeInBackground("global_"+lang, new SaveCallback() {
				@Override
				public void done(ParseException e) {
				}
				
			});
			prefs.edit().putInt("Parse", 5).commit();
		}else
		{
			prefs.edit().putInt("Parse", prefs.getInt("Parse", 0)-1).commit();
		}
		
	}
	
	public native void InappCallback (boolean back);
	public static void checkRate() {
        checkRate(null, null, null, null, null);
    }
    public static void showInterstitial() {
    	// A missing REMOVEAD flag defaults to false, so the ad is shown.
    	if(!(main.getSharedPreferences("AD", MODE_PRIVATE).getBoolean("REMOVEAD", false)))
    	{
    		FullActivity.showInterstitial();
    	}
    }
    public static void sendFlurry(String name,String world,String score,String star)
    {
    	Map<String, String> flurryparams = new HashMap<String, String>();
    	// A value of "-1" means the metric is absent, and score and star must be non-null. For
    	// example, score "120" and star "-1" give only Score and World entries.
    	if(!score.equals("-1"))
        {
        	flurryparams.put("Score", score);
        }
    	if(!star.equals("-1"))
        {
        	flurryparams.put("Star", star);
        }
    	flurryparams.put("World", world);
    	sendFlurry(name, flurryparams.toString());
    }
    public static void gotoNewGame() {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("market://details?id=com.talritia.masters.google"));
    		main.startActivity(intent);
    }
    public static void inapp() {
    	// Opens this app's own store listing, taken from the running package name.
    	openUrl("market://details?id=" + main.getPackageName());
    }
    public static void showMoreApps()
    {
    	openUrl("market://search?q=pub:Talritia");
    }
    public static void invite()
    {
    	gotoInvite("https://play.google.com/store/apps/details?id=" + main.getPackageName());
    }
}
