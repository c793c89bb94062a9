/*
 * Holds fixed size ratios for the login screens' views, grouped in the nested ViewSize class.
 * Every array has four entries, so any layout index from 0 to 3 is valid for all of them.
 */
package com.talnora.tc.constant;

public class Constant {

	/**
	 * Sizes of the login screens' parts, one entry per layout index: 0 phone portrait, 1 phone
	 * landscape, 2 pad portrait, 3 pad landscape. Heights are fractions of the panel height,
	 * widths are multiples of the part's own height.
	 */
	public static class ViewSize {
		/**
		 * Worked example: in phone landscape (index 1) a panel 800 px tall gives an input row 0.11
		 * × 800 = 88 px tall.
		 */
		public static final double[] INPUT_ITEM_HEIGHT = { 0.09, 0.11, 0.08, 0.1 };
		public static final double[] COMMON_BUTTON_HEIGHT = { 0.09, 0.11, 0.08, 0.1 };
		/**
		 * At index 1 with an 800 px panel, the button is 0.11 × 800 = 88 px tall, so the login
		 * button is 2.5 × 88 = 220 px wide.
		 */
		public static final double[] COMMON_BUTTON_LOGIN_WIDTH = { 2.5, 2.5, 2.5, 2.5 };
		public static final double[] COMMON_BUTTON_RESET_PASSWORD_WIDTH = { 4, 4, 4, 4 };
		public static final double[] COMMON_BUTTON_RETRIEVE_WIDTH = { 4, 4, 4, 4 };
		public static final double[] COMMON_BUTTON_ACCOUNT_MANAGER_RESET_WIDTH = { 4, 4, 4, 4 };
		public static final double[] COMMON_BUTTON_ACCOUNT_MANAGER_FREEBIND_WIDTH = { 4, 4, 4, 4 };
		public static final double[] COMMON_BUTTON_ACCOUNT_MANAGER_FACEBOOKBIND_WIDTH = { 5, 5, 5, 5 };
		public static final double[] COMMON_BUTTON_CLAUSE_SURE_WIDTH = { 2, 2, 2, 2 };
		public static final double[] COMMON_BUTTON_CLAUSE_CANNEL_WIDTH = { 2, 2, 2, 2 };
		/**
		 * Pad entries (indexes 2 and 3) are smaller fractions than the phone entries of the same
		 * orientation.
		 */
		public static final double[] TEXT_HEIGHT = { 0.05, 0.06, 0.045, 0.055 };
		public static final double[] TEXT_REGISTER_WIDTH = { 3, 3, 3, 3 };
		public static final double[] TEXT_RETRIVE_WIDTH = { 4, 4, 4, 4 };
		public static final double[] OTHER_LOGIN_TITLE_HEIGHT = { 0.04, 0.05, 0.035, 0.045 };
		public static final double[] OTHER_LOGIN_TITLE_WIDTH = { 5, 5, 5, 5 };
		public static final double[] THIRD_LOGIN_BUTTON_HEIGHT = { 0.1, 0.13, 0.08, 0.11 };
		/**
		 * A width of 1 makes the Google button square: at index 0 with a 1000 px panel it is 0.1 ×
		 * 1000 = 100 px each way.
		 */
		public static final double[] THIRD_LOGIN_BUTTON_GOOGLE_WIDTH = { 1, 1, 1, 1 };
		public static final double[] TITLE_NAME_HEIGHT = { 0.08, 0.1, 0.07, 0.09 };
		public static final double[] TITLE_BACK_HEIGHT = { 0.07, 0.09, 0.06, 0.08 };
		public static final double[] TITLE_SET_HEIGHT = { 0.07, 0.09, 0.06, 0.08 };
		public static final double[] TITLE_LOGIN_WIDTH = { 3, 3, 3, 3 };
		public static final double[] TITLE_ACCOUNT_MANAGER_WIDTH = { 4, 4, 4, 4 };
		public static final double[] TITLE_BIG_PLAYER_WIDTH = { 4, 4, 4, 4 };
		public static final double[] TITLE_CLAUSE_WIDTH = { 4, 4, 4, 4 };
		public static final double[] TITLE_RESETPASSWORD_WIDTH = { 4, 4, 4, 4 };
		public static final double[] TITLE_RETRIEVE_WIDTH = { 4, 4, 4, 4 };
		/**
		 * The announcement title is taller than its image at every index, for example 0.12 against
		 * 0.08 at index 0.
		 */
		public static final double[] TITLE_ANNOUNCEMENT_HEIGHT = { 0.12, 0.14, 0.1, 0.12 };
		public static final double[] TITLE_ANNOUNCEMENT_IMAGE_HEIGHT = { 0.08, 0.1, 0.07, 0.09 };
		public static final double[] TITLE_ANNOUNCEMENT_WIDTH = { 4, 4, 4, 4 };
		/**
		 * The arrays are final references only; writing an element changes that size for every
		 * screen that reads it.
		 */
		public static final double[] ANNOUNCEMENT_BUTTON_HEIGHT = { 0.09, 0.11, 0.08, 0.1 };
	}
}
