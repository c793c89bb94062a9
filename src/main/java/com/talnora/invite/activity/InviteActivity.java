/*
 * Builds a list screen in code and logs the player in to Facebook as soon as it opens, then fills
 * the list with the player's friends. The button sends invites to the checked friends. The friends
 * whose ids come back from the invite call are submitted with the game user id from the "uid"
 * extra, through SubmitFriendListCmd on the shared executor. The activity closes only when the
 * server answers code 1000.
 */
package com.talnora.invite.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.standin.FacebookFriends;
import com.facebook.standin.FacebookLogin;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.entity.FacebookFriend;
import com.talnora.invite.entity.FullFriends;
import com.talnora.invite.listener.FbBindCallback;
import com.talnora.invite.task.cmd.SubmitFriendListCmd;
import com.talnora.invite.utils.FBControls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Facebook invite: the player logs in to Facebook (told to FbBindCallback), picks friends from
 * the list and invites them; the friends invited are then sent to the server for the game user
 * ("uid").
 */
public class InviteActivity extends Activity {

	/**
	 * Holds friends in adapter order, so a list position is also an index here.
	 */
	private final List<FacebookFriend> friends = new ArrayList<FacebookFriend>();
	private ListView list;
	/**
	 * Null until login succeeds; invite() passes it to the invite call.
	 */
	private String fbUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(this);
		title.setText(FBControls.instance().createString(this, "invite_title"));
		title.setTextColor(Color.BLACK);
		layout.addView(title);
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Zero height with weight 1 lets the list take the leftover space and keeps the button on
		// screen.
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button invite = new Button(this);
		invite.setText(FBControls.instance().createString(this, "invite_send"));
		invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invite();
			}
		});
		layout.addView(invite);
		setContentView(layout);

		FacebookLogin.logIn(this, new FacebookLogin.Callback() {
			@Override
			public void onSuccess(String userId, String businessId) {
				fbUserId = userId;
				if (FbBindCallback.getInstance().getListener() != null) {
					FbBindCallback.getInstance().getListener().onSuccessCallBack(businessId, userId);
				}
				for (Map.Entry<String, String> friend : FacebookFriends.friendsOf(userId).entrySet()) {
					friends.add(new FacebookFriend(friend.getKey(), friend.getValue()));
				}
				// ArrayAdapter shows each friend through its toString.
				list.setAdapter(new ArrayAdapter<FacebookFriend>(InviteActivity.this, android.R.layout.simple_list_item_multiple_choice,
						friends));
			}

			@Override
			public void onCancel() {
				// Cancelling the login reports failure to the bind listener, if one is set, and
				// closes the screen.
				if (FbBindCallback.getInstance().getListener() != null) {
					FbBindCallback.getInstance().getListener().onFailedCallBack();
				}
				finish();
			}
		});
	}

	private void invite() {
		List<String> chosen = new ArrayList<String>();
		for (int i = 0; i < friends.size(); i++) {
			if (list.isItemChecked(i)) {
				chosen.add(friends.get(i).getFbid());
			}
		}
		// When nothing is checked, which is also the case before the friends load, only a hint is
		// shown.
		if (chosen.isEmpty()) {
			Toast.makeText(this, FBControls.instance().createString(this, "invite_choose"), Toast.LENGTH_SHORT).show();
			return;
		}
		List<FacebookFriend> invited = new ArrayList<FacebookFriend>();
		// Only ids returned by the invite call are submitted, each matched back to its friend by
		// id.
		for (String id : FacebookFriends.invite(fbUserId, chosen)) {
			invited.add(friends.get(indexOf(id)));
		}
		// The game user id comes from the intent's "uid" extra; without it the command gets null.
		SubmitFriendListCmd cmd = new SubmitFriendListCmd(this, new FullFriends(getIntent().getStringExtra("uid"), invited),
				new EfunCommandCallBack() {
					@Override
					public void cmdCallBack(EfunCommand command) {
						// Default text for a missing or unreadable answer, since parsing a null or
						// non-JSON response throws into the empty catch.
						String message = EfunResourceUtil.findStringByName(InviteActivity.this, "notify_internet_time_out");
						boolean saved = false;
						try {
							JSONObject json = new JSONObject(command.getResponse());
							saved = "1000".equals(json.optString("code"));
							// A non-empty server message replaces the default, whatever the code.
							message = TextUtils.isEmpty(json.optString("message")) ? message : json.optString("message");
						} catch (Exception e) {
							// no answer: the network message
						}
						Toast.makeText(InviteActivity.this, message, Toast.LENGTH_SHORT).show();
						// On any other outcome the screen stays open so the player can try again.
						if (saved) {
							finish();
						}
					}
				});
		// Without a "progress_msg" string this is "", and asynExecute then runs the command with
		// no dialog.
		cmd.setCommandMsg(EfunResourceUtil.findStringByName(this, "progress_msg"));
		EfunCommandExecute.getInstance().asynExecute(this, cmd);
	}

	/**
	 * Linear search of friends by Facebook id.
	 */
	private int indexOf(String fbid) {
		for (int i = 0; i < friends.size(); i++) {
			if (friends.get(i).getFbid().equals(fbid)) {
				return i;
			}
		}
		return -1;
	}
}
