/*
 * Lists the bookmarks held by the application's bookmark service and opens a tapped one as an
 * article. If the layout has an article container, the article appears beside the list; otherwise
 * a separate article screen starts. onCreate decides this and binds the list, onResume refreshes
 * it, and onStart and onStop open and close a Flurry analytics session.
 */
package com.caldatec.app.pils.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.adapters.BookmarkListAdapter;
import com.caldatec.app.pils.core.BaseActivity;
import com.caldatec.app.pils.core.PatientApplication;
import com.caldatec.app.pils.models.Bookmark;
import com.flurry.android.FlurryAgent;

/**
 * Bookmark activity that is based on base activity 
 */
public class BookmarksActivity extends BaseActivity {
	private ListView mBookmarkList;	
	private BookmarkListAdapter mBookmarkListAdapter;
	/**
	 * Set once in onCreate and read on every click; it stays false when the layout has no article
	 * container.
	 */
	private boolean mIsTwoColumn;
	
	@Override
	protected int getMainLayout() {
		return R.layout.activity_bookmarks;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        
	    // Select Bookmarks from navigation panel
        selectNavigationItem(3);
  	    
  	    // Two-pane mode depends only on whether the inflated layout includes this container.
  	    if (findViewById(R.id.article_container) != null) {
            mIsTwoColumn = true;
        }
  	  
	    // Bind list
        mBookmarkList = (ListView) findViewById(R.id.bookmark_list);
         
        mBookmarkListAdapter = new BookmarkListAdapter(this, PatientApplication.getBookmarkService().getBookmarks()); 
        
        mBookmarkList.setAdapter(mBookmarkListAdapter);
        
        mBookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> l, View v, int position, long id) {  
    	
    			// Looks the bookmark up by position in the service's list, so that list must be in
    			// the same order as the adapter's rows.
    			Bookmark result = PatientApplication.getBookmarkService().getBookmarks().get(position);
    			
    			if (mIsTwoColumn) {
                    // Open article in a fragment                    
                    ArticleFragment articleFragment = ArticleFragment
                            .newInstance(result.getUrl(), result.getTitle(), getResources().getIdentifier(result.getIconResourceName(), "drawable", getBaseContext().getPackageName()));
                    // replace swaps out any article fragment already shown, so only one article
                    // sits in the container.
                    getSupportFragmentManager().beginTransaction().replace(R.id.article_container, articleFragment)
                            .commit();
                } else {
                    // Open article Activity
                    Intent intent = new Intent(getBaseContext(), ArticleActivity.class);
                    intent.putExtra("articleUrl", result.getUrl());
                    
                    intent.putExtra("articleTitle", result.getTitle());
                    // getIdentifier turns the stored icon name into a drawable id, giving 0 if no
                    // drawable has that name.
                    intent.putExtra("articleIcon", getResources().getIdentifier(result.getIconResourceName(), "drawable", getBaseContext().getPackageName()));
                    startActivity(intent);
                }   		      	        
        	}
        });
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Redraws the rows in case the bookmarks changed while another screen was in front.
	    mBookmarkListAdapter.notifyDataSetChanged();
	    mBookmarkList.clearChoices();
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	 
	  // Paired with onEndSession in onStop, so each visible period is one session.
	  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");	  	 
	}
	
	@Override
	public void onStop() {
	  super.onStop();
	  FlurryAgent.onEndSession(this);
	}	
}
