package com.google.standin;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play Games leaderboards and achievements: keeps the best score submitted to
 * each leaderboard and the achievements unlocked; the leaderboard and achievement screens list
 * them in a dialog, and each screen shown is kept in {@link #shown}.
 */
public final class PlayGames {

	public static final Map<String, Long> bestScores = new LinkedHashMap<String, Long>();
	public static final Set<String> unlocked = new LinkedHashSet<String>();
	public static final List<String> shown = new ArrayList<String>();

	public static void submitScore(Activity activity, String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (leaderboardId != null && (best == null || score > best)) {
			bestScores.put(leaderboardId, score);
		}
	}

	public static void unlockAchievement(Activity activity, String achievementId) {
		if (achievementId != null) {
			unlocked.add(achievementId);
		}
	}

	public static void showLeaderboards(Activity activity) {
		show(activity, "Leaderboards", bestScores.toString());
	}

	public static void showAchievements(Activity activity) {
		show(activity, "Achievements", unlocked.toString());
	}

	public static void reset() {
		bestScores.clear();
		unlocked.clear();
		shown.clear();
	}

	private static void show(Activity activity, String screen, String content) {
		shown.add(screen);
		new AlertDialog.Builder(activity).setTitle(screen).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
	}
}
