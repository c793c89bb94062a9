package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stand-in sign-in page shared by the sign-in service stand-ins (Facebook, Google, Baha): a dialog
 * where the user enters the account name of that service; the service's id is derived from it.
 */
public final class AccountPrompt {

	public interface Answer {
		void onAccount(String account);
	}

	/** Shows the prompt; OK with a name answers the name, Cancel or back answers null. */
	public static void show(Activity activity, String title, String preset, final Answer answer) {
		final EditText input = new EditText(activity);
		input.setId(android.R.id.edit);
		input.setSingleLine();
		input.setText(preset == null ? "" : preset);
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				String name = input.getText().toString().trim();
				answer.onAccount(which == DialogInterface.BUTTON_POSITIVE && name.length() > 0 ? name : null);
			}
		};
		new AlertDialog.Builder(activity).setTitle(title).setView(input).setPositiveButton(android.R.string.ok, click)
				.setNegativeButton(android.R.string.cancel, click).setCancelable(false).show();
	}

	/** A stable numeric id for an account name. */
	public static String idOf(String service, String account) {
		return String.valueOf((service + ":" + account.toLowerCase()).hashCode() & 0x7fffffffL);
	}
}
