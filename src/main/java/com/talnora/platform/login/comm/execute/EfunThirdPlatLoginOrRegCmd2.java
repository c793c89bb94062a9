package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Logs in with a third-party id (mac, fb, google, yahoo, baha), registering it the first time. */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunBaseLoginCmd {

	private static final long serialVersionUID = 1L;

	public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName, String partnerName,
			String platForm, String thirdPlate, String bids) {
		super(context, advertisersName, partnerName);
		params.put("thirdPlateId", thirdPlateId);
		params.put("thirdPlate", thirdPlate);
		params.put("platForm", platForm);
		// A null bids is sent empty. A third-party login carries no password, so nothing is hashed
		// here.
		params.put("bids", bids == null ? "" : bids);
	}

	@Override
	protected String route() {
		return "user_thirdPlatLoginOrReg.shtml";
	}
}
