package com.talnora.core.url;

import android.content.Context;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.impl.EfunInviteConfigCmd;

/** Settings the SDK fetches from its servers. */
public class EfunDynamicUrl {

	/** Fetches the settings of that invite type; the callback gets the EfunInviteConfigCmd. */
	public static void initInviteConfig(EfunCommandCallBack callback, Context context, String gameCode, String preferredUrl,
			String spareUrl, String type) {
		EfunInviteConfigCmd cmd = new EfunInviteConfigCmd(context, gameCode, type);
		cmd.setPreferedUrl(preferredUrl);
		cmd.setSpareUrl(spareUrl);
		cmd.setCallback(callback);
		// Command, URLs and callback are all set before the command goes to the shared executor,
		// which then runs it.
		EfunCommandExecute.getInstance().asynExecute(context, cmd);
	}
}
