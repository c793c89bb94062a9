/*
 * Signed command that sends the app's platform to game_loginWays.shtml to ask which login ways the
 * game offers. The caller supplies the preferred and spare base URLs through the two setters.
 */
package com.talnora.tc.command;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunSignedCommand;

/** Asks the game server which login ways the game offers: {code, message, loginWays}. */
public class EfunCheckThirdLoginCmd extends EfunSignedCommand {

	private static final long serialVersionUID = 1L;

	public EfunCheckThirdLoginCmd(Context context) {
		super(context);
		// The platform is read from the resource configuration, not passed in by the caller.
		params.put("platform", EfunResConfiguration.getAppPlatform(context));
	}

	@Override
	protected String route() {
		return "game_loginWays.shtml";
	}

	public void setPreferedUrl(String preferedUrl) {
		this.preferredUrl = preferedUrl;
	}

	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}
}
