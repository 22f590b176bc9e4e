/*
 * Builds a 26-letter index for one article type and shows the article titles for whichever letter
 * is tapped. onCreate looks up the article type whose list position arrives in the intent extra,
 * defaulting to position 0. It then fills mArticleCategories and a list of letter strings from the
 * same A to Z loop, so a row's position is also its category's index. A tap swaps an
 * ArticleTitleListFragment into article_list_container, and when that fragment reports a choice
 * through onArticleSelected, openArticle starts ArticleActivity.
 */
package com.caldatec.app.pils.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.core.BaseActivity;
import com.caldatec.app.pils.core.PatientApplication;
import com.caldatec.app.pils.models.ArticleCategory;
import com.caldatec.app.pils.models.ArticleType;
import com.caldatec.app.pils.models.SearchResult;

import java.util.ArrayList;

/**
 * Browse activity: the A-Z of an article type, and the articles of a chosen letter
 */
public class BrowseActivity extends BaseActivity implements ArticleTitleListFragment.OnArticleSelectedListener {
	/**
	 * Key of an int extra holding the article type's position in
	 * PatientApplication.getArticleTypeList(); HomeActivity sets it.
	 */
	public static final String EXTRA_ARTICLE_TYPE = "articleType";
	/**
	 * One category per letter in A to Z order, so index 0 is 'A' and index 25 is 'Z'; it must stay
	 * parallel with the letters shown in the list.
	 */
	private ArrayList<ArticleCategory> mArticleCategories;
	
	@Override
	protected int getMainLayout() {
		return R.layout.activity_browse;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Select Browse from navigation panel
		selectNavigationItem(2);
		
		// The article type this was opened with, else the first
		ArticleType articleType = PatientApplication.getArticleTypeList().get(getIntent().getIntExtra(EXTRA_ARTICLE_TYPE, 0));
		setTitle(articleType.getName());
		
		mArticleCategories = new ArrayList<ArticleCategory>();
		ArrayList<String> letters = new ArrayList<String>();
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			// The type's category string is used as a format pattern with the letter as its only
			// argument, so the pattern must accept a char.
			mArticleCategories.add(new ArticleCategory(String.format(articleType.getCategory(), letter), letter, articleType));
			letters.add(String.valueOf(letter));
		}
		
		ListView categoryList = (ListView) findViewById(R.id.category_list);
		categoryList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, letters));
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				// The position indexes mArticleCategories directly because the list rows and the
				// categories were built by the same loop.
				ArticleCategory category = mArticleCategories.get(position);
				setTitle(category.getTitle());
				
				// Show the letter's articles
				ArticleTitleListFragment articleTitleListFragment = ArticleTitleListFragment.newInstance(category.getTitle(),
						category.getArticleType().getSlug(), category.getIndex(), category.getArticleType().getIcon());
				// replace rather than add, so the container only ever holds the list for the
				// latest letter tapped.
				getSupportFragmentManager().beginTransaction().replace(R.id.article_list_container, articleTitleListFragment)
						.commit();
			}
		});
	}
	
	@Override
	public void onArticleSelected(SearchResult searchResult) {
		openArticle(this, searchResult);
	}
	
	/**
	 * Opens the article Activity for a listed article
	 */
	static void openArticle(Context context, SearchResult searchResult) {
		Intent intent = new Intent(context, ArticleActivity.class);
		// The extra keys are plain string literals, so whatever reads these extras has to use
		// exactly the same strings.
		intent.putExtra("articleUrl", searchResult.getUrl());
		intent.putExtra("articleTitle", searchResult.getTitle());
		intent.putExtra("articleIcon", searchResult.getIcon());
		context.startActivity(intent);
	}
}
