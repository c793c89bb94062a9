/*
 * Signed command that posts an activation code and this device's local MAC address to
 * game_activationCode.shtml. The caller supplies the preferred and spare base URLs through the two
 * setters.
 */
package com.talnora.tc.command;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunSignedCommand;
import com.talnora.core.tools.EfunLocalUtil;

/** Sends an activation code for this device: {code, message}. */
public class EfunActivationCmd extends EfunSignedCommand {

	private static final long serialVersionUID = 1L;

	public EfunActivationCmd(Context context, String activationCode) {
		super(context);
		params.put("activationCode", activationCode);
		// The MAC address is read when the command is built, which ties the code to the device
		// that sends it.
		params.put("mac", EfunLocalUtil.getLocalMacAddress(context));
	}

	@Override
	protected String route() {
		return "game_activationCode.shtml";
	}

	public void setPreferedUrl(String preferedUrl) {
		this.preferredUrl = preferedUrl;
	}

	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}
}
