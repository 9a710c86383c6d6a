/*
 * Lets the user pick one of two gender images before moving on to the scanning screen, while a
 * banner and an interstitial ad load in the background. The two image click listeners keep the
 * male and female flags mutually exclusive and swap in the matching drawables. The next button
 * reads those flags: it refuses to continue when neither is set, and otherwise clears them and
 * launches MainActivity. A back press opens a dialog, shown once per instance, whose choices open
 * the store or close the screen.
 */
package com.brinoza.height.scanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FirstActivity extends Activity {
     
	Button button_next;
	ImageView imagemale;
	ImageView imagefemale;
	/**
	 * Selection state shared by the three click listeners. At most one is true, and both are false
	 * before any choice and again after Next succeeds.
	 */
	boolean male=false;
	boolean female =false;
	
	private InterstitialAd interstitialAd;
	AdRequest adrequest;
	AdView adView;
	
	
	/**
	 * Counts exit dialogs already shown; onBackPressed only checks whether it is zero.
	 */
	int countDialog=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		
		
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
     			
		
		 	button_next = findViewById(R.id.button_next);
		 	imagemale = findViewById(R.id.imageView1_male);
		 	imagefemale = findViewById(R.id.imageView1_female);
		 	imagemale.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Clicking the image that is already selected does nothing. Otherwise both
					// images are redrawn so that only the male one shows its selected drawable.
					if(male!=true)
					{
						male=true;
						female=false;
						imagemale.setImageResource(R.drawable.male_selecter);
						imagefemale.setImageResource(R.drawable.female);
					
					}
				}
			});
		 	
		 	imagefemale.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Mirrors the male handler: it sets female, clears male and swaps both
					// drawables.
					if(female!=true)
					{
						female=true;
						male=false;
						imagemale.setImageResource(R.drawable.male);
						imagefemale.setImageResource(R.drawable.female_selecter);
					
					}
					
				}
			});
		 	
		 	button_next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no choice made, a toast asks the user to pick one and the screen stays
					// where it is.
					if(male==false && female==false)
					{
						Toast.makeText(getApplicationContext(), R.string.title, 1000).show();
					}else 
					{
						
						 // This is always true here, since the earlier branch handled both flags
						 // being false. The flags and images are reset before leaving, so
						 // returning with Back shows an unselected screen.
						 if(male==true||female==true)
						{
				    		female=false;
				    		male=false;
						 	imagemale.setImageResource(R.drawable.male);
							imagefemale.setImageResource(R.drawable.female);
							Intent intent = new Intent(FirstActivity.this, MainActivity.class);
						    startActivity(intent);
						}
						
			    		
					}
					
				}
			});
		    
		    
	}
	 @Override
	public void onBackPressed() {
			// The first back press shows the dialog, later ones leave the activity
			if(countDialog==0)
			{
				showExitDialog();
				// countDialog is never reset, so the dialog appears at most once per activity
				// instance.
				countDialog +=1;
			}
			else
			{
				super.onBackPressed();
			}
			
		}
	 public void showExitDialog()
		{
			// The rows come from R.array.dialog_array, and the index passed as which follows that
			// array's order, so reordering the array changes which action each row triggers.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(R.string.app_name);
	 		alertDialog.setItems(R.array.dialog_array, new DialogInterface.OnClickListener() {
	 		         	 
	 		     public void onClick(DialogInterface dialog, int which) 
	 		     {
	 	      switch (which) {
	 		    	 
	 		    	 
	 		    	case 0:
	 		    	try {
	 		    	// Index 0 opens this app's own store listing, built from its package name, in
	 		    	// a market app. If no app handles the market link, the web listing opens
	 		    	// instead.
	 		    	Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
	 		    	startActivity(gotoPlayStore);
	 		    	}
	 		    	catch(ActivityNotFoundException anfe) {
	 		    	        // No market app installed, fall back to the web store
	 		    	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
	 		    	}
	 			    
	 			    break;
	 		    	
	 			case 1:
	 			    try {
	 			       // Index 1 opens a store search for the publisher's apps, with the same web
	 			       // fallback as index 0.
	 			       Intent gotoMoreApps = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDev"));
	 			       startActivity(gotoMoreApps);
	 			    }
	 			    catch(ActivityNotFoundException anfe) {
	 			        // No market app installed, fall back to the web store
	 					Intent gotoWeb = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExampleDev"));
	        			startActivity(gotoWeb);
	 			    }
	 			    break;
	 			case 2:
	 			    // Index 2 closes the activity directly, without going through onBackPressed.
	 			    finish(); 
	                         break;
	  		    
	 		                              
	 	                      }
	 		                   
	 	                     }
	 	                 });
	 		           

	 		           alertDialog.create().show();

	         
	 		
	 		
	 		
	 	}
	
}
