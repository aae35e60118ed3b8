/*
 * Shows search results for the query in the intent's SearchManager.QUERY extra, under a header
 * built from the search_header format string. onCreate only sets the header, while onNewIntent,
 * used when a new search reaches the running activity, also passes the query to the list
 * fragment's search.
 */
package com.quadedor.apps.timesheet.activities.main;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;
import com.quadedor.apps.timesheet.fragments.main.SearchListFragment;

public class SearchFragmentActivity extends BaseActivity {
	
	private TextView headerView;
	private SearchListFragment searchList;

	@Override
	  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_search_list);
		
		this.headerView = (TextView) this.findViewById(R.id.search_header);
		this.searchList = (SearchListFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_search_list);
		
		final String query = this.getIntent().getStringExtra(SearchManager.QUERY);
		// The query fills the format's placeholder; if the extra is missing, the query is null and
		// String.format prints it as the word null.
		this.headerView.setText(String.format(this.getString(R.string.search_header), query));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		this.setIntent(intent);
		
		final String query = this.getIntent().getStringExtra(SearchManager.QUERY);
		this.headerView.setText(String.format(this.getString(R.string.search_header), query));
		this.searchList.search(query);		
	}

}
