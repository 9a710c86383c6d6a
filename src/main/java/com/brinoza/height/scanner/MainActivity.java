/*
 * Runs a timed, simulated scan. Holding the thumb button starts a sweep animation and a sound, and
 * a repeating timer checks whether the sweep has finished while the finger is still down. If it
 * has, a random height of 5 or 6 feet plus a fractional inch count is shown; lifting the finger
 * early shows an error instead. The touch listener, the timer ticks posted to the main thread
 * through handler, and hasEnded share the fingerup and animation_end flags. Ads load on start,
 * every fifth press requests another interstitial, and the timer is cancelled in onDestroy.
 */
package com.brinoza.height.scanner;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity  implements Animation.AnimationListener{
    Button buttonThumb,buttonResult;
    Button buttonShare;
    ImageView image_line;
    Animation Anim_sequential;
    Animation animationBlink;
    boolean animation_end  = false;
    /**
     * One Timer serves every press. Each press schedules a fresh TimerTask on it, and stopTask
     * cancels only the current task.
     */
    Timer t = new Timer();
    TimerTask mTimerTask;
    /**
     * The handler is created on the main thread, so runnables posted from the Timer thread run on
     * the UI thread, where the views can be changed.
     */
    Handler handler = new Handler(); 
    MediaPlayer myPlayer;
    int nCounter = 0;
    int value;
    float inch;
    /**
     * This is set when the finger lifts. The next timer tick consumes it instead of checking
     * whether the scan has ended.
     */
    boolean fingerup= false;
	String packageName;
    
	private InterstitialAd interstitialAd;
	AdRequest adrequest;
	AdView adView;

	int countDialog=0;
	/**
	 * Counts thumb presses since the last interstitial triggered by ShowAdvert.
	 */
	int Count_Inters_adv=0; 

    	
    	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		packageName = getApplicationContext().getPackageName(); 
		
		interstitialAd = new InterstitialAd(this);
        String  INTERST = getResources().getString(R.string.interst_adv);
        interstitialAd.setAdUnitId(INTERST);
         
         
       //Create ad request.
        adrequest = new AdRequest.Builder().build();
        //Begin loading your interstitial.
                
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
 						interstitialAd.show();
                        
                    }
                });
                 
                interstitialAd.loadAd(adrequest);
                 
                adView = findViewById(R.id.adView);
     	       	AdRequest banner_adRequest = new AdRequest.Builder().build();
     	       	adView.loadAd(banner_adRequest);
    	        
    		    buttonThumb = findViewById(R.id.button_thumb);
    		    buttonResult = findViewById(R.id.button_result);
    			image_line = findViewById(R.id.imageView_line);
    			buttonShare = findViewById(R.id.button_share);
			
    			// Both animations report to this activity, but its listener callbacks are empty.
    			// Completion of the sweep is instead polled through hasEnded.
    			Anim_sequential=AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.sequential1);
    			Anim_sequential.setAnimationListener(this);
    			animationBlink=AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.blink);
    			animationBlink.setAnimationListener(this);
    			
    			buttonShare.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
						Intent sharingIntent = new Intent(
								Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						String shareBody = "https://play.google.com/store/apps/details?id="+packageName;
						
						sharingIntent
								.putExtra(
										Intent.EXTRA_SUBJECT,
										getString(R.string.app_name));
						sharingIntent.putExtra(Intent.EXTRA_TEXT,
								shareBody);
						startActivity(Intent.createChooser(
								sharingIntent, "Share via"));
					
					}
				});
    			
    			// Returning true consumes the DOWN event, so the matching UP is also delivered to
    			// this listener.
    			buttonThumb.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						 
						 if(event.getAction()==MotionEvent.ACTION_DOWN)
						 {
							 
							 // When the press starts, the line image sweeps, the result text is
							 // cleared, the timer begins polling, and the press counter moves
							 // toward the ad threshold.
							 Count_Inters_adv +=1;
							 image_line.setVisibility(v.VISIBLE);
							 buttonResult.setBackgroundResource(R.drawable.black_result);
							 buttonThumb.setBackgroundResource(R.drawable.butto_selecter);
							 image_line.startAnimation(Anim_sequential);
							 doTimerTask();
							 MusicAcitivity.playAudio(MainActivity.this, R.raw.scan_inprogress);
							 buttonResult.setText("");
							 ShowAdvert(Count_Inters_adv);
							 
						 
						 }
						 else if(event.getAction()==MotionEvent.ACTION_UP)
						 {
							 buttonThumb.setBackgroundResource(R.drawable.button);
							 fingerup = true;
							 stopTask();
							 
							 
							 // animation_end is true only if a timer tick already called hasEnded
							 // and found the sweep done, which means the result is showing. Both
							 // flags are reset for the next press.
							 if(animation_end==true)
							 {
								fingerup = false;
								 animation_end=false;
								 Anim_sequential.cancel();
								 image_line.clearAnimation();
								 image_line.setVisibility(v.INVISIBLE);
							 }
							 else
							 {
								 // Finger lifted before the scan finished
								 CheckMediaPlayer();
								
								 buttonResult.setBackgroundResource(R.drawable.result_erro);
								 buttonResult.setText(R.string.error);
								 MusicAcitivity.playAudio(MainActivity.this, R.raw.error_sound);
								 Anim_sequential.cancel();
								 image_line.clearAnimation();
								 image_line.setVisibility(v.INVISIBLE);
							 }
							  
						 }
						 return true;
					}
				});
    		    
				 
		}
		
		
		/**
		 * Acts only on the fifth press. For example, presses 1 to 4 pass 1 to 4 and nothing
		 * happens; press 5 resets the counter to 0 and requests an ad, which the listener shows
		 * once it loads.
		 */
		public void ShowAdvert(int Count_IntersAd)
		{
			if(Count_IntersAd==5)
			{
				Count_Inters_adv=0;
				interstitialAd.show();
				
				interstitialAd.loadAd(adrequest);

				interstitialAd.setAdListener(new AdListener() {
				    @Override
				    public void onAdLoaded() {
				         interstitialAd.show();      
				    }

					@Override
					public void onAdFailedToLoad(int errorCode) {
					}
				});

				interstitialAd.loadAd(adrequest);
				
			}
		}
    	
    
    	
    	/**
    	 * Stops the scanning sound only if it is still playing, before another sound starts.
    	 */
    	public void CheckMediaPlayer()
    	{
    		
        	if(MusicAcitivity.IsAudioPlaying()){
        		MusicAcitivity.stopAudio();
        	}
    	}
    	
    	/**
    	 * Each call resets nCounter and schedules a new task with a 500 ms first delay and a 1300
    	 * ms period. The checks therefore run 0.5 s after the press, then at 1.8 s, 3.1 s and so
    	 * on.
    	 */
    	public void doTimerTask()
 		{
 			nCounter=0;
 			mTimerTask = new TimerTask()
 			{
 				public void run()
 				{
 					handler.post(new Runnable()
 					{
 						public void run()
 						{
 							// nCounter goes from 0 to 1 and is reset at once, so the branch below
 							// runs on every tick.
 							nCounter++;
 							
 							
 							if(nCounter==1)
 							{
 								
 								nCounter = 0;
 								// If the finger went up since the last tick, this tick only clears
 								// the flag. Otherwise it checks whether the sweep has finished.
 								if(fingerup==false)
 								{
 									hasEnded();
 								}
 								else
 								{
 									fingerup = false;
 								}
 							}
 						}
 					});
 				}
 			};
 			t.schedule(mTimerTask, 500, 1300);
 		}
    	
    	@Override
    	protected void onDestroy() {
    		super.onDestroy();
    		// The Timer's thread would otherwise outlive the screen and hold it.
    		t.cancel();
    	}
    	
    	/**
    	 * Cancelling stops further runs of the current task, while the Timer stays usable for the
    	 * next press.
    	 */
    	public void stopTask()
 		{
 			if(mTimerTask!=null)
 			{
 				mTimerTask.cancel();
 			}
 		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
			
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
			
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
			
		}
		
		
	  /**
	   * The timer polls this method. On the first tick where the sweep reports it has ended, it
	   * stops polling, swaps the scan sound for the finish sound, hides the line and shows a
	   * result. It returns whether the sweep has ended.
	   */
	  public boolean hasEnded()
		{
			 animation_end = Anim_sequential.hasEnded();
			 
			 if(animation_end==true)
			 {
				 stopTask();
				CheckMediaPlayer();
				MusicAcitivity.playAudio(MainActivity.this, R.raw.finish_sound);
				Anim_sequential.cancel();
				image_line.clearAnimation();
				image_line.setVisibility(image_line.INVISIBLE);
				// nextInt(2) yields 0 or 1, so value is 5 or 6 feet.
				value =  new Random().nextInt(2) + 5 ;
				showRandomHeight(value);
			 }
			
			return animation_end;
		}
		
		
		public void showRandomHeight(int value)
		{
			
			// The inch range depends on the feet value. At 5 ft the inches run from 4 to under 9,
			// so a nextFloat of 0.5 gives 6.5.
			if(value<6)
			{
				Random rand1 = new Random();
				inch= rand1.nextFloat()*5+4;
				
				String yourheight = getResources().getString(R.string.yourheight);
				String ft = getResources().getString(R.string.ft);
				String in = getResources().getString(R.string.in);
				
				// "#.#" keeps at most one decimal and drops a trailing zero. An inch of 6.5 prints
				// as "6.5", giving the resource labels around "5 … 6.5 …", and 7.0 prints as "7".
				String result = yourheight+" "+value+" "+ft+" "+ (new DecimalFormat("#.#").format(inch))+" "+in;
				
				buttonResult.setText(result);
				buttonResult.startAnimation(animationBlink);
				buttonResult.setBackgroundResource(R.drawable.result_true);
			}
			else
			{
				Random rand1 = new Random();
				// At 6 ft the inches run from 2 to under 4, so a nextFloat of 0.25 gives 2.5. All
				// results therefore lie between 5 ft 4 in and just under 6 ft 4 in.
				inch= rand1.nextFloat()*2+2;
				
				String yourheight = getResources().getString(R.string.yourheight);
				String ft = getResources().getString(R.string.ft);
				String in = getResources().getString(R.string.in);
				
				String result = yourheight+" "+value+" "+ft+" "+ (new DecimalFormat("#.#").format(inch))+" "+in;
			
				buttonResult.setText(result);
				buttonResult.startAnimation(animationBlink);
				buttonResult.setBackgroundResource(R.drawable.result_true);
			
			}
			
		}
}
