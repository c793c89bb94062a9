package com.talnora.invite.entity;

import java.util.List;

/** The player (game user id) and the Facebook friends newly invited, for the server. */
public class FullFriends {

	private final String uid;
	/**
	 * Holds only the friends this invite reached, kept as passed; later changes to the caller's
	 * list show here.
	 */
	private final List<FacebookFriend> increasedFriendList;

	public FullFriends(String uid, List<FacebookFriend> increasedFriendList) {
		this.uid = uid;
		this.increasedFriendList = increasedFriendList;
	}

	public String getUid() {
		return uid;
	}

	public List<FacebookFriend> getIncreasedFriendList() {
		return increasedFriendList;
	}
}
