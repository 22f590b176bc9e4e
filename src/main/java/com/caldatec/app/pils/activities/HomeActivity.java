/*
 * Builds the home screen buttons at run time, one for each entry of
 * PatientApplication.getArticleTypeList(), in list order. Each row is inflated from list_item,
 * given a generated id and the type's selector background, and added to home_buttons. It is then
 * passed by id to a RelativeLayoutButton that sets its title, icon and click handler. A tap opens
 * BrowseActivity with the type's list position as EXTRA_ARTICLE_TYPE.
 */
package com.caldatec.app.pils.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.core.BaseActivity;
import com.caldatec.app.pils.core.PatientApplication;
import com.caldatec.app.pils.core.RelativeLayoutButton;
import com.caldatec.app.pils.models.ArticleType;

/**
 * Home activity: a button for each article type, opening its A-Z
 */
public class HomeActivity extends BaseActivity {
	
	@Override
	protected int getMainLayout() {
		return R.layout.activity_home;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Select Home from navigation panel
		selectNavigationItem(0);
		
		LinearLayout homeButtons = (LinearLayout) findViewById(R.id.home_buttons);
		
		for (int i = 0; i < PatientApplication.getArticleTypeList().size(); i++) {
			// A final copy, so each listener captures its own iteration's index instead of the
			// loop variable.
			final int articleTypeIndex = i;
			ArticleType articleType = PatientApplication.getArticleTypeList().get(i);
			
			// Add a row of icon and name, then turn it into a button
			View row = getLayoutInflater().inflate(R.layout.list_item, homeButtons, false);
			// Every inflated row starts with the same layout id, so each one gets a unique
			// generated id before it is handed over by id.
			row.setId(View.generateViewId());
			row.setBackgroundResource(articleType.getButtonSelector());
			homeButtons.addView(row);
			
			RelativeLayoutButton button = new RelativeLayoutButton(this, row.getId());
			button.setText(R.id.title, articleType.getName());
			button.setImageResource(R.id.icon, articleType.getIcon());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), BrowseActivity.class);
					intent.putExtra(BrowseActivity.EXTRA_ARTICLE_TYPE, articleTypeIndex);
					startActivity(intent);
				}
			});
		}
	}
}
