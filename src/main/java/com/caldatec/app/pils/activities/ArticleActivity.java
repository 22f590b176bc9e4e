/*
 * Shows one article screen. It first locks the orientation to the screen size class, then inflates
 * the article layout, and on a fresh start adds an ArticleFragment built from the launching
 * intent's extras. An analytics session is opened in onStart and closed in onStop, so each visible
 * period of the activity counts as one session.
 */
package com.caldatec.app.pils.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.caldatec.app.pils.R;
import com.flurry.android.FlurryAgent;

public class ArticleActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps only the size bits of screenLayout, which leaves one of the SCREENLAYOUT_SIZE_*
		// constants.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		// Lock orientation until we know the user device	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		// Undefined, small and normal screens stay in portrait. Any other size class, such as
		// large or xlarge, falls to the default and gets landscape.
		switch (size) {
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			default:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);			
		}
		
	    setContentView(R.layout.activity_article);
		
	    // Get extras
	    String articleUrl = getIntent().getStringExtra("articleUrl");	    
	    String articleTitle = getIntent().getStringExtra("articleTitle");
	    // Falls back to 1 when the intent carries no icon extra.
	    int articleIcon = getIntent().getIntExtra("articleIcon", 1);
	    
	    // On recreation the fragment manager restores the existing fragment, so adding another
	    // here would stack a second copy in the container.
	    if (savedInstanceState == null) {
	    	ArticleFragment articleFragment = ArticleFragment.newInstance(articleUrl, articleTitle, articleIcon);
	    	getSupportFragmentManager().beginTransaction().add(R.id.article_container, articleFragment).commit();
	    }

	}

	@Override
	protected void onStart() {
		super.onStart();
		 
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
	}

	@Override	 
	protected void onStop() {
	  super.onStop();
	 
	  // Pairs with onStartSession in onStart.
	  FlurryAgent.onEndSession(this);
	}
}
