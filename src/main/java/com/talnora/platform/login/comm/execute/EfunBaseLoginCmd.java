package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunSignedCommand;
import com.talnora.core.tools.EfunStringUtil;

/**
 * A login-server request: the signed game parameters, language, advertiser and partner, then the
 * form of the subclass, posted to the preferred URL, then to the spare one.
 */
public abstract class EfunBaseLoginCmd extends EfunSignedCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * The command is Serializable but a Context is not, so the context is dropped on
	 * serialization.
	 */
	protected final transient Context context;

	protected EfunBaseLoginCmd(Context context, String advertisersName, String partnerName) {
		super(context);
		this.context = context;
		params.put("language", EfunResConfiguration.getLanguage(context));
		// A null advertiser or partner is sent as an empty string, not left out.
		params.put("advertisersName", advertisersName == null ? "" : advertisersName);
		params.put("partnerName", partnerName == null ? "" : partnerName);
	}

	/**
	 * Every password in the shown subclasses is sent only as this hash.
	 */
	protected static String md5(String password) {
		return EfunStringUtil.toMd5(password, false);
	}

	/**
	 * These setters fill the inherited preferredUrl and spareUrl fields.
	 */
	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.spareUrl = sparedUrl;
	}
}
