package com.facebook.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Facebook's friend lists and app invites: friendships are made with
 * {@link #addFriend} (both ways); an invite reaches friends only, and each one sent is kept in
 * {@link #invites} as {from, to}.
 */
public final class FacebookFriends {

	private static final Map<String, Map<String, String>> friends = new HashMap<String, Map<String, String>>();
	public static final List<String[]> invites = new ArrayList<String[]>();

	public static synchronized void addFriend(String userId, String userName, String friendId, String friendName) {
		friendsOf(userId).put(friendId, friendName);
		friendsOf(friendId).put(userId, userName);
	}

	/** The user's friends, id to name. */
	public static synchronized Map<String, String> friendsOf(String userId) {
		Map<String, String> list = friends.get(userId);
		if (list == null) {
			list = new LinkedHashMap<String, String>();
			friends.put(userId, list);
		}
		return list;
	}

	/** Sends the invite to those of the ids that are the user's friends; answers those ids. */
	public static synchronized List<String> invite(String userId, List<String> friendIds) {
		List<String> sent = new ArrayList<String>();
		for (String id : friendIds) {
			if (friendsOf(userId).containsKey(id)) {
				invites.add(new String[] { userId, id });
				sent.add(id);
			}
		}
		return sent;
	}

	public static synchronized void reset() {
		friends.clear();
		invites.clear();
	}
}
