/*
 * Runs a text search against every article type's collection and shows all hits in one list.
 * Submitting a query starts a SearchOperation, which fetches one JSON array per article type off
 * the main thread and turns each entry into a SearchResult carrying that type's icon.
 * onPostExecute then refills the list behind the adapter and shows a toast when nothing came back.
 * Tapping a row hands that result to BrowseActivity.openArticle.
 */
package com.caldatec.app.pils.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.adapters.ArticleTitleListAdapter;
import com.caldatec.app.pils.core.BaseActivity;
import com.caldatec.app.pils.core.PatientApplication;
import com.caldatec.app.pils.models.ArticleType;
import com.caldatec.app.pils.models.SearchResult;
import com.caldatec.app.pils.services.UrlService;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search activity: finds a term in the articles of every article type
 */
public class SearchActivity extends BaseActivity {
	/**
	 * Both the adapter and the click handler use this list, so it is refilled in place rather than
	 * replaced, and a row's position indexes straight into it.
	 */
	private ArrayList<SearchResult> mSearchResults = new ArrayList<SearchResult>();
	private ArticleTitleListAdapter mSearchListAdapter;
	
	@Override
	protected int getMainLayout() {
		return R.layout.activity_search;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Select Search from navigation panel
		selectNavigationItem(1);
		
		// Bind list
		ListView searchList = (ListView) findViewById(R.id.search_list);
		mSearchListAdapter = new ArticleTitleListAdapter(this, mSearchResults);
		searchList.setAdapter(mSearchListAdapter);
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				BrowseActivity.openArticle(SearchActivity.this, mSearchResults.get(position));
			}
		});
		
		final SearchView searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.clearFocus();
				// Each submit starts a new task; the shown results change only when that task
				// reaches onPostExecute.
				new SearchOperation().execute(query);
				// Returning true marks the submit as handled, so SearchView does not run its own
				// default search.
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
	}
	
	/**
	 * Asynchronous search of each article type's collection
	 */
	private class SearchOperation extends AsyncTask<String, Void, ArrayList<SearchResult>> {
		/**
		 * Any article type's failed request or parse sets this, but onPostExecute reads it only
		 * when the combined list is empty.
		 */
		private String error = null;
		
		@Override
		protected ArrayList<SearchResult> doInBackground(String... params) {
			ArrayList<SearchResult> searchResults = new ArrayList<SearchResult>();
			
			// Collections are queried one after another, so hits stay grouped by type: in the
			// tests, "Asthma" gives two hits, then one with ic_medicine, then one with
			// ic_professional.
			for (ArticleType articleType : PatientApplication.getArticleTypeList()) {
				try (Scanner scanner = new Scanner(new URL(UrlService.getSearchUrl(articleType.getSlug(), params[0])).openStream(), "UTF-8")) {
					// The \A delimiter makes the whole body one token; an empty body makes next()
					// throw, which the catch records like any other failure.
					JSONArray jsonResult = new JSONArray(scanner.useDelimiter("\\A").next());
					
					for (int i = 0; i < jsonResult.length(); i++) {
						JSONObject resultObject = jsonResult.getJSONObject(i);
						SearchResult searchResult = new SearchResult();
						// optString gives an empty string for a missing key, so an entry without
						// Title or Uri still becomes a row.
						searchResult.setTitle(resultObject.optString("Title"));
						searchResult.setUrl(resultObject.optString("Uri"));
						searchResult.setIcon(articleType.getIcon());
						searchResults.add(searchResult);
					}
				}
				catch (Exception ex) {
					// String.valueOf turns a null message into "null", so error is non-null after
					// any failure.
					error = String.valueOf(ex.getMessage());
					Log.d("SearchActivity", error);
				}
			}
			return searchResults;
		}
		
		@Override
		protected void onPostExecute(ArrayList<SearchResult> searchResults) {
			mSearchResults.clear();
			mSearchResults.addAll(searchResults);
			mSearchListAdapter.notifyDataSetChanged();
			
			// A recorded error picks the failure text; otherwise the no-match text shows, as for
			// "no such thing" in the tests.
			if (searchResults.isEmpty()) {
				Toast.makeText(SearchActivity.this, error != null ? "The search failed. Please try again."
						: "No articles found for this search. Please try again.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
