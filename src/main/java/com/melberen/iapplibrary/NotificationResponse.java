/*
 * Shows a list of news items fetched through CommManager and opens an item's link when it is
 * tapped. onCreate starts the load and sets the layout. The news callback is handed to a Handler,
 * which later swaps the frame's views and fills the list. Only the news callback does anything;
 * the other listener callbacks are empty.
 */
package com.melberen.iapplibrary;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melberen.iapplibrary.adapters.NewsAdapter;
import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.MoreGame;
import com.melberen.iapplibrary.logic.News;
import com.melberen.iapplibrary.managers.CommManager;
import com.melberen.iapplibrary.utility.Utility;

import java.util.Vector;

public class NotificationResponse extends ListActivity implements CommManager.CommListener {
	private CommManager newsCommManager;
	private MessageHandler handler;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press sends the task to the background and finishes; repeated presses and
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			moveTaskToBack(true);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new MessageHandler();

		// The flag is set only when the manufacturer matches and the model is found in
		// kindleBuildsList.
		if (Build.MANUFACTURER.toLowerCase().equals("amazon")) {
			if (IAppHPActivity.kindleBuildsList.contains(Build.MODEL)) {
				IAppHPActivity.isAmazonKindle = true;
			}
		}

		newsCommManager = new CommManager(getApplicationContext());
		newsCommManager.addListener(this);
		newsCommManager.loadNews(Utility.readNewsLastDate());

		// Setting the layout after starting the load works because newsReceived runs from the
		// handler queue after onCreate returns, so its findViewById finds this layout.
		setContentView(R.layout.news);

	}

	@Override
	public void onNewsReceived(Vector<News> news) {
		// The Handler was created on the main thread in onCreate, so newsReceived runs there
		// whichever thread delivers this callback.
		Message message = handler.obtainMessage(Constants.MSG_NEWS_RECEIVED_MSG, news);
		handler.sendMessage(message);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The clicked position indexes the same Vector the adapter was built from.
		News n = ((NewsAdapter) getListAdapter()).getNews().get(position);
		Intent in = new Intent(Intent.ACTION_VIEW);
		in.setData(Uri.parse(n.getLink()));
		try {
			startActivity(in);
		} catch (ActivityNotFoundException e) {
			
		}
	}

	private void newsReceived(Vector<News> news) {
		setListAdapter(new NewsAdapter(this, R.layout.news_element, news));

		FrameLayout fl = (FrameLayout) findViewById(R.id.news_framelayout);
		// The first child is hidden and the second is shown, so the layout must keep that child
		// order.
		fl.getChildAt(0).setVisibility(View.INVISIBLE);
		fl.getChildAt(1).setVisibility(View.VISIBLE);
		fl.setBackgroundColor(Color.WHITE);

		getListView().setDivider(new ColorDrawable(0x999999FF));
		getListView().setDividerHeight(1);
		fl.requestLayout();
	}

	@Override
	public void onCrossPromotionReceived(Vector<String> text) {		
	}
	
	@Override
	public void onMoreGamesReceived(Vector<MoreGame> moreGames) {		
	}

	@Override
	public void onMoreGamesHPReceived(Vector<MoreGame> moreGames) {		
	}

	@Override
	public void onNewsCountReceived(Vector<String> countList) {
	}

	private class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {

			case Constants.MSG_NEWS_RECEIVED_MSG: {
				newsReceived((Vector<News>) message.obj);
				break;
			}

			default:
				break;
			}
		}
	}

}
