/*
 * Lists the article titles for one category type and index character. Arguments give the category
 * title, type slug, index and icon. Once the activity is created, a ListView is bound to an
 * adapter over mSearchResults and a background download of UrlService.getArticleAtoZUrl(slug,
 * index) starts. The JSON array it returns refills that same list with one SearchResult per
 * element, and the adapter is then notified. Tapping a row hands the matching SearchResult to the
 * host activity through OnArticleSelectedListener, which onAttach requires the host to implement.
 * onDetach drops the list, adapter and callback references.
 */
package com.caldatec.app.pils.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.adapters.ArticleTitleListAdapter;
import com.caldatec.app.pils.models.SearchResult;
import com.caldatec.app.pils.services.UrlService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows a category related article list with some associated info. 
 */
public class ArticleTitleListFragment extends Fragment {
	/**
	 * The keys are private, so callers must build the fragment through newInstance.
	 */
	private static final String ARG_CATEGORY_TITLE = "categoryTitle";
	private static final String ARG_ARTICLE_TYPE_SLUG = "articleTypeSlug";
	private static final String ARG_ARTICLE_TYPE_ICON = "articleTypeIcon";	
	private static final String ARG_ARTICLE_INDEX = "articleIndex";
	private String mCategoryTitle;
	private String mArticleTypeSlug;
	/**
	 * A single char, passed unchanged into the A-to-Z URL.
	 */
	private char mArticleIndex;
	private int mArticleTypeIcon;	
			
	/**
	 * The same instance is shared by the adapter, the click handler and the download task. It is
	 * created in onCreate and set to null in onDetach.
	 */
	private ArrayList<SearchResult> mSearchResults; 
	private ListView mArticleTitleList;	
	private ArticleTitleListAdapter mArticleTitleListAdapter;
	
	/**
	 * Interface that supports the action after an article is selected
	 */
	OnArticleSelectedListener mCallback;
	
	/**
	 * The host activity implements this so it decides how a chosen article is opened.
	 */
	public interface OnArticleSelectedListener {
		public void onArticleSelected(SearchResult searchResult);
	}

	/**
	 * Storing the values as Bundle arguments lets them survive when the framework recreates the
	 * fragment.
	 */
	public static ArticleTitleListFragment newInstance(String categoryTitle, String articleTypeSlug, char articleIndex, int articleTypeIcon) {
		ArticleTitleListFragment f = new ArticleTitleListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_CATEGORY_TITLE, categoryTitle);
        args.putString(ARG_ARTICLE_TYPE_SLUG, articleTypeSlug);
        args.putChar(ARG_ARTICLE_INDEX, articleIndex); 
        args.putInt(ARG_ARTICLE_TYPE_ICON, articleTypeIcon);
        f.setArguments(args);
        return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (getArguments() != null) {
	        mCategoryTitle = getArguments().getString(ARG_CATEGORY_TITLE);
	        mArticleTypeSlug = getArguments().getString(ARG_ARTICLE_TYPE_SLUG);
	        mArticleIndex = getArguments().getChar(ARG_ARTICLE_INDEX);
	        mArticleTypeIcon = getArguments().getInt(ARG_ARTICLE_TYPE_ICON);
	    }
	    
	    // Initialize the list
	    mSearchResults = new ArrayList<SearchResult>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.fragment_article_title_list, container, false);		
		return view;		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Binding list components and adapter
		mArticleTitleList = (ListView) getView().findViewById(R.id.article_list);		
		// The adapter wraps mSearchResults itself, so a later clear and add on that list, followed
		// by notifyDataSetChanged, updates the rows with no new adapter.
		mArticleTitleListAdapter = new ArticleTitleListAdapter(getActivity(), mSearchResults); 
		
		// Define list click event
		mArticleTitleList.setAdapter(mArticleTitleListAdapter);
        // The position indexes mSearchResults directly. This holds because the adapter shows that
        // list in order.
        mArticleTitleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> l, View v, int position, long id) {  
    			// Get selected item	        	
    			SearchResult searchResult = mSearchResults.get(position);	
    			
    			// Open Article	        
    			mCallback.onArticleSelected(searchResult);  		      	        
    		}
    	});		
        
        // Get a category (e.g. Side Effects) associated articles with its title and url by its index
     	new ApiOperation().execute(UrlService.getArticleAtoZUrl(mArticleTypeSlug, mArticleIndex));		
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    
	    // Using callbacks. This checks if the parent activity is using the right type
	    try {
	        // Fails at attach time with a readable message if the host does not implement the
	        // listener.
	        mCallback = (OnArticleSelectedListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement OnArticleSelectedListener");
	    }
	}
	
	@Override
	public void onDetach() {
		 super.onDetach();
		 
		 // Release variables
		 mSearchResults = null;
		 // Dropping these references keeps the detached fragment from holding the views and the
		 // activity.
		 mArticleTitleList = null; 
		 mArticleTitleListAdapter = null;
		 mCallback = null;		
	}
	
	/**
	 * Asynchronous data call
	 */
	private class ApiOperation extends AsyncTask<String, Void, Void> { 
		private final HttpClient client = new DefaultHttpClient();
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
	        // params[0] is the URL built in onActivityCreated.
	        URL url = new URL(params[0]);
	        
	            URLConnection conn = url.openConnection();

	            // Get the server response
	            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	            // Lines are joined with no separators, so line breaks in the response are dropped.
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
	    	// Any failure, from a bad URL to a connection or read error, is recorded through its
	    	// message.
	    	error = ex.getMessage();
	    }
	    finally
	    {
	        try
	        {
	            // If the failure came before the reader was created, reader is null, and the
	            // exception from close is caught and logged.
	            reader.close();
	        }
	 
	        catch(Exception ex)
	        {
	            Log.d("ArticleTitleListFragment", ex.getMessage());
	        }
	    }
	    return null;   
	 	}
	 	
	 	//Update the UI thread with the JSON result.
	 	@Override
	 	protected void onPostExecute(Void result) {
	 		// Returns early once the fragment is detached, because onDetach has already nulled the
	 		// list and adapter.
	 		if (!isAdded()) {
	 			return;
	 		}
			progressDialog.dismiss();
	 		
	 		if (error == null) {
	 			// The list is cleared before parsing, so the results replace earlier rows rather
	 			// than being appended to them.
	 			try {	 		 		 
	 				 // Clear the list
	 				mSearchResults.clear();
	 				
		 		     // Parse response
					JSONArray jsonResult = new JSONArray(content);	
					
					// For an empty array the toast shows, the loop runs zero times, and the
					// adapter is still notified, so the list ends up empty.
					if (jsonResult.length() == 0) {
		        		Toast.makeText(getActivity(), "No articles found for this category. Please try again.", Toast.LENGTH_LONG).show();
		        	}
					
					// Each element becomes one row. For example, [{"Title":"A","Uri":"/x"}] yields
					// one SearchResult with title "A", url "/x" and the category's icon. An
					// element that is not an object makes getJSONObject throw, which the catch
					// below handles.
					for (int i = 0; i < jsonResult.length(); i++) {       	
			        	JSONObject resultObject = jsonResult.getJSONObject(i);			        	
			        	SearchResult searchResult = new SearchResult();
			        	
			        	searchResult.setTitle(resultObject.optString("Title"));     
			        	searchResult.setUrl(resultObject.optString("Uri"));
			        	// Every row gets the same icon, the one passed in for the category type.
			        	searchResult.setIcon(mArticleTypeIcon); 
			        		        
			        	// Add result to list
			        	mSearchResults.add(searchResult);
			        }
			 			
			 		// Update the list adapter
					mArticleTitleListAdapter.notifyDataSetChanged();		 		
				} 
				catch (JSONException e) {
					// A malformed response is only logged, and the adapter is not notified.
					Log.d("ArticleTitleListFragment", e.getMessage());
				}	 				 		
	 		}
	 		else {
	 			// Shown for any download error. An earlier list, if any, is left as it was.
	 			Toast.makeText(getActivity(), "Unable to load the articles for this category. Please try again.", Toast.LENGTH_LONG).show();
	 		}
	    }
	 }	
}
