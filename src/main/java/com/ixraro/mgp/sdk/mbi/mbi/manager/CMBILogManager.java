/*
 * Writes UI behaviour events to event.log through LogUtils. Every named method fixes a six-digit
 * type code and calls printEventLog with resource "0". Only the three Question and Select methods
 * pass a caller-supplied key; the rest pass an empty one. printEventLog hands LogUtils the header
 * line before the event line, so its two calls must stay in that order.
 */
package com.ixraro.mgp.sdk.mbi.mbi.manager;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.mbi.util.LogUtils;

/**
 * Behaviour events, all in one file: the header line when the file is new, then one line per
 * event (resource, type code, key). Pages shown are codes 21xxxx (account, service) and 22xxxx
 * (payment); buttons pressed are 31xxxx and 32xxxx; a choice among options goes in the key.
 */
public class CMBILogManager {

	/**
	 * Public as well, so a code without a named method can still be logged. resFile, type and
	 * keyname go to LogUtils.getEventContent unchanged, and the context also feeds the header
	 * builder.
	 */
	public static void printEventLog(Context context, String resFile, String type, String keyname) {
		// The header is built and passed on every call, and printLogLine decides whether it is
		// written; it must precede the content so that a new file starts with it.
		LogUtils.printLogLine(context, LogUtils.getEventFirstLine(context), "event.log");
		LogUtils.printLogContent(context, LogUtils.getEventContent(context, resFile, type, keyname), "event.log");
	}

	public static void page_A_Login(Context context) {
		printEventLog(context, "0", "210001", "");
	}

	public static void page_A_Register(Context context) {
		printEventLog(context, "0", "210002", "");
	}

	public static void page_A_Server(Context context) {
		printEventLog(context, "0", "210003", "");
	}

	/**
	 * Payment page codes run 220001 to 220006 in the order of these methods; a new page should
	 * take the next free number so that earlier codes keep their meaning.
	 */
	public static void page_B_FeedbackQuery(Context context) {
		printEventLog(context, "0", "220001", "");
	}

	public static void page_B_GameCard(Context context) {
		printEventLog(context, "0", "220002", "");
	}

	public static void page_B_Payway1(Context context) {
		printEventLog(context, "0", "220003", "");
	}

	public static void page_B_Payway2(Context context) {
		printEventLog(context, "0", "220004", "");
	}

	public static void page_B_PhoneCard(Context context) {
		printEventLog(context, "0", "220005", "");
	}

	public static void page_B_RechargeRecord(Context context) {
		printEventLog(context, "0", "220006", "");
	}

	/**
	 * Login-screen buttons use 31000x, register-screen buttons 31001x and service-screen buttons
	 * 31002x, so the tens digit groups the buttons by screen.
	 */
	public static void action_A_Login_Close(Context context) {
		printEventLog(context, "0", "310001", "");
	}

	public static void action_A_Login_ForgetPswd(Context context) {
		printEventLog(context, "0", "310002", "");
	}

	public static void action_A_Login_Login(Context context) {
		printEventLog(context, "0", "310003", "");
	}

	public static void action_A_Login_OneKeyRegister(Context context) {
		printEventLog(context, "0", "310004", "");
	}

	public static void action_A_Login_QQ(Context context) {
		printEventLog(context, "0", "310005", "");
	}

	public static void action_A_Login_SINA(Context context) {
		printEventLog(context, "0", "310006", "");
	}

	public static void action_A_Register_AuthCode(Context context) {
		printEventLog(context, "0", "310011", "");
	}

	public static void action_A_Register_Back(Context context) {
		printEventLog(context, "0", "310012", "");
	}

	public static void action_A_Register_IntoGame(Context context) {
		printEventLog(context, "0", "310013", "");
	}

	public static void action_A_Register_IntoGame_2(Context context) {
		printEventLog(context, "0", "310014", "");
	}

	public static void action_A_Register_Login(Context context) {
		printEventLog(context, "0", "310015", "");
	}

	public static void action_A_Register_PhoneRegister(Context context) {
		printEventLog(context, "0", "310016", "");
	}

	public static void action_A_Register_UserEditText(Context context) {
		printEventLog(context, "0", "310017", "");
	}

	public static void action_A_Register_UserRegister(Context context) {
		printEventLog(context, "0", "310018", "");
	}

	public static void action_A_Server_Feedback(Context context) {
		printEventLog(context, "0", "310021", "");
	}

	public static void action_A_Server_IM(Context context) {
		printEventLog(context, "0", "310022", "");
	}

	/**
	 * keyname tells which question was chosen, so one type code covers them all; it is passed on
	 * as given, with no null or empty check here.
	 */
	public static void action_A_Server_Question(Context context, String keyname) {
		printEventLog(context, "0", "310023", keyname);
	}

	/**
	 * Payment buttons are 320001 to 320007; the two Select methods put the chosen option in the
	 * key, and the other five log an empty key.
	 */
	public static void action_B_GameCard_Pay(Context context) {
		printEventLog(context, "0", "320001", "");
	}

	public static void action_B_GameCard_Select(Context context, String keyname) {
		printEventLog(context, "0", "320002", keyname);
	}

	/**
	 * Its code falls in the 32xxxx block, between the game-card and payway buttons, not in the
	 * 3100xx login block.
	 */
	public static void action_B_Login_Change(Context context) {
		printEventLog(context, "0", "320003", "");
	}

	public static void action_B_Payway2_GameCard(Context context) {
		printEventLog(context, "0", "320004", "");
	}

	public static void action_B_Payway2_PhoneCard(Context context) {
		printEventLog(context, "0", "320005", "");
	}

	public static void action_B_PhoneCard_Pay(Context context) {
		printEventLog(context, "0", "320006", "");
	}

	public static void action_B_PhoneCard_Select(Context context, String keyname) {
		printEventLog(context, "0", "320007", keyname);
	}
}
