/*
 * Shows one article from its URL, title and icon resource id. Creating the view starts a
 * background download whose JSON response supplies the HTML body for the WebView and a web link
 * for the share intent. The options menu is rebuilt each time it is prepared: the bookmark item's
 * label and star reflect whether the bookmark service holds this URL. Selecting it toggles the
 * bookmark and invalidates the menu so the label refreshes. shareActionProvider is captured while
 * the menu is prepared and read by ShareData, so the share intent is set only if the menu was
 * prepared before the download finished.
 */
package com.caldatec.app.pils.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.core.PatientApplication;
import com.caldatec.app.pils.models.Bookmark;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows a article text and related field with its title and associated icon 
 */
public class ArticleFragment extends Fragment {
	/**
	 * The key strings match the intent extra names that ArticleActivity reads.
	 */
	public static final String ARG_ARTICLE_URL = "articleUrl";
	public static final String ARG_ARTICLE_TITLE = "articleTitle";
	public static final String ARG_ARTICLE_ICON = "articleIcon";		
	/**
	 * Copied from the arguments in onCreate. mArticleUrl is also the key used for the bookmark
	 * checks.
	 */
	private String mArticleUrl;
	private String mArticleTitle;
	private int mArticleIcon;
	/**
	 * Stays null until onPrepareOptionsMenu runs; until then ShareData does nothing.
	 */
	private ShareActionProvider shareActionProvider;
	
	/**
	 * Storing the values as Bundle arguments lets them survive when the framework recreates the
	 * fragment.
	 */
	public static ArticleFragment newInstance(String articleUrl, String articleTitle, int articleIcon) {
		ArticleFragment f = new ArticleFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ARTICLE_URL, articleUrl);
        args.putString(ARG_ARTICLE_TITLE, articleTitle);
        args.putInt(ARG_ARTICLE_ICON, articleIcon);
        f.setArguments(args);
        return f;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults (null, null, 0), and the activity title
        // is set to null.
        if (getArguments() != null) {
        	mArticleUrl = getArguments().getString(ARG_ARTICLE_URL);
        	mArticleTitle = getArguments().getString(ARG_ARTICLE_TITLE);
            mArticleIcon = getArguments().getInt(ARG_ARTICLE_ICON);
        }        
        getActivity().setTitle(mArticleTitle);
        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);       
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// A new download starts every time the view is created, for example after the view is
		// rebuilt.
		View view = inflater.inflate(R.layout.fragment_article, container, false);	
		
		// Load the article from its URL		
		new ApiOperation().execute(mArticleUrl);		
		
		return view;
	}
	
	@Override
    public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first stops items from piling up, since invalidateOptionsMenu makes this method
		// run again on the same menu.
		menu.clear();

        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getActivity().getMenuInflater();

        inflater.inflate(R.menu.article, menu); 
        
        MenuItem itemShare = menu.findItem(R.id.menu_item_shared);
        MenuItem itemBookmark = menu.findItem(R.id.menu_item_favourite);
        
    	// Not bookmarked shows "Bookmark" with an empty star; bookmarked shows "Remove bookmark"
    	// with a filled star.
    	if (! PatientApplication.getBookmarkService().checkIfBookmarked(mArticleUrl)) {
    		itemBookmark.setTitle("Bookmark");
    		itemBookmark.setIcon(android.R.drawable.btn_star_big_off);    		
    	}
    	else {
    		itemBookmark.setTitle("Remove bookmark");
    		itemBookmark.setIcon(android.R.drawable.btn_star_big_on);         	               
    	}
       
       // Set up ShareActionProvider's default share intent
       shareActionProvider = (ShareActionProvider) itemShare.getActionProvider(); 
       
      super.onPrepareOptionsMenu(menu);
    }
	
 
	/**
	 * Menu action items event handler
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) { 
        boolean result;
        
        // Home navigates up to the parent activity and the favourite item toggles the bookmark;
        // both report the event as handled. Any other item goes to the superclass.
        switch (item.getItemId()) {     	
        	case android.R.id.home: 
        		NavUtils.navigateUpFromSameTask(getActivity()); 
                result = true;
                break;
          	case R.id.menu_item_favourite:
          		BookmarkItem();
          		result = true;
          		break;          		
         	default:
           		result = super.onOptionsItemSelected(item);
           		break; 
        }     
          
        return result;        
    }
	
	/**
	 * Bookmark current article.
	 */
	private void BookmarkItem() {
		String message;
		
		// A new bookmark stores the icon's resource entry name rather than its numeric id. Removal
		// is keyed by URL only.
		if (! PatientApplication.getBookmarkService().checkIfBookmarked(mArticleUrl)) {
	 		PatientApplication.getBookmarkService().addBookmark(
					new Bookmark(mArticleUrl, mArticleTitle, getResources().getResourceEntryName(mArticleIcon)));
			
			message = "Article bookmarked.";			 
		}
		else {
			PatientApplication.getBookmarkService().removeBookmark(mArticleUrl);
			message = "Article removed from bookmarks.";	    	
		}
		
		// The menu invalidation that follows makes onPrepareOptionsMenu re-read the bookmark state
		// and swap the label and icon.
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		
		// Trigger menu refresh
		getActivity().invalidateOptionsMenu();
	}
	
	/**
	 * Sets the share intent for this fragment
	 */
	public void ShareData(String subject, String text) {		
		// Skipped when the menu has not yet been prepared.
		if (shareActionProvider != null) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			shareActionProvider.setShareIntent(shareIntent);
		}
	}
		
	/**
	 * Asynchronous data call
	 */
	private class ApiOperation extends AsyncTask<String, Void, Void> { 
		private final HttpClient client = new DefaultHttpClient();
		/**
		 * content and error pass results from the background thread to onPostExecute; error
		 * staying null marks success.
		 */
		private String content;
		private String error = null;
		/**
		 * Created when the task is constructed, using the fragment's current activity.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(getActivity());
		
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}
		
	 	//The code to be executed in a background thread.
	 	@Override
	 	protected Void doInBackground(String... params) { 
		    BufferedReader reader = null;
		    	
		    try
		    {
		        // params[0] is the article URL passed to execute.
		        URL url = new URL(params[0]);		       
		        
		        URLConnection conn = url.openConnection();		       

		            // Get the server response
		            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		            // Lines are joined with no separators, so line breaks in the response are
		            // dropped.
		            StringBuilder sb = new StringBuilder();
		            String line = null;
		 
		            // Read Server Response
		            while((line = reader.readLine()) != null)
		                    {
		                        // Append server response in string
		                        sb.append(line);
		                    }		          
		            
		            content = sb.toString();
		    }
		    catch(Exception ex)
		    {
		    	// Any failure, from a bad URL to a connection or read error, is recorded through
		    	// its message.
		    	error = ex.getMessage(); 		       
		    }
		    finally
		    {
		        // If the failure came before the reader was created, reader is null, and the
		        // exception from close is swallowed by the empty catch.
		        try
		        {
		            reader.close();		            
		        }
		 
		        catch(Exception ex)
		        {		           
		        }
		    }
		    return null;   
	 	}
	 	
	 	//Update the UI thread with the JSON result.
	 	@Override
	 	protected void onPostExecute(Void result) {
	 		// Returns early once the fragment is detached, because getView and getActivity cannot
	 		// be used then.
	 		if (!isAdded()) {
	 			return;
	 		}
			progressDialog.dismiss();
	 		
	 		 if (error == null) {
	 			 try {		 		 
			 		 JSONObject resultObject = new JSONObject(content);
			 		 
			 		 WebView webView = (WebView) getView().findViewById(R.id.articleView);
			 		 
			 		 // optString returns an empty string when a key is missing, so a response
			 		 // without "Content" loads an empty page.
			 		 String articleBody = resultObject.optString("Content"); 
			 		 String articleWebAddress = resultObject.optString("WebLink");
			 		
			 		 // Set the share intent
			 		 ShareData(mArticleTitle,  articleWebAddress);
			 		 
			 		 // The body is loaded as HTML text with no base URL, so nothing is fetched
			 		 // from the article's own address.
			 		 webView.loadDataWithBaseURL(null, articleBody, "text/html", "UTF-8", null);	
	 			} 
	 			catch (JSONException e) {
	 				// A malformed response is only logged; the WebView stays empty and no share
	 				// intent is set.
	 				Log.d("ArticleFragment", e.getMessage());
	 			}	 				 		
	 		}
	 		else {
	 			Toast.makeText(getActivity(), "Unable to load the article. Please try again.", Toast.LENGTH_LONG).show();
	 		}
	    }
	 }
}
