/*
 * Activity that picks one of two layouts from the ALERT_MODEL extra. A value of 1 shows the title
 * and message passed as UMENG_TITLE and UMENG_MESSAGE. Any other value, including a missing extra
 * (which reads as 0), shows the exit layout. exitbutton0 asks AppManager to finish everything
 * except LoginActivity, starts LoginActivity and closes itself. exitbutton1 only closes this
 * activity.
 */
package com.calmevan.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.ui.LoginActivity;

public class PopuWindowActivity extends Activity{
	public static final String UMENG_MESSAGE = "UMENG_MESSAGE";
	public static final String UMENG_TITLE = "UMENG_TITLE";
	public static final String ALERT_MODEL = "ALERT_MODEL";

	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default 0 means an intent without the extra gets the exit layout.
		int mark = getIntent().getIntExtra(ALERT_MODEL, 0);
		if (mark ==1){
			setContentView(R.layout.activity_umeng_newversion_alert);
			TextView mtitle = ((TextView)findViewById(R.id.umeng_message_title));
			TextView mMessage=(TextView) findViewById(R.id.umeng_message);
			String message = getIntent().getStringExtra(UMENG_MESSAGE);
			mtitle.setText(getIntent().getStringExtra(UMENG_TITLE));
			mMessage.setText(message);

		}else {
			setContentView(R.layout.activity_popuwindow);
			layout = (LinearLayout) findViewById(R.id.exit_layout);
		}
	}
	public void exitbutton0(View v) {
		AppManager.getAppManager().finishExceptOne(LoginActivity.class);
		// LoginActivity is started before this activity finishes, so the login screen is shown
		// next.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	public void exitbutton1(View v) {
		finish();
	}
}
