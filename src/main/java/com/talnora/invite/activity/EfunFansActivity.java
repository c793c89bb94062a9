/*
 * Shows a white full-screen message with an OK button that closes the activity, built in code
 * without a layout file.
 */
package com.talnora.invite.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.invite.utils.FBControls;

/** The invite's fan page; with isFlag "NoOpen" it tells the player the invite is not open. */
public class EfunFansActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Center gravity keeps the message and button together in the middle of the screen.
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		TextView message = new TextView(this);
		message.setTextColor(Color.BLACK);
		// Any other or missing isFlag leaves the text empty, so only the button shows.
		if ("NoOpen".equals(getIntent().getStringExtra("isFlag"))) {
			// The text is looked up through FBControls under the name "invite_not_open".
			message.setText(FBControls.instance().createString(this, "invite_not_open"));
		}
		layout.addView(message);
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
