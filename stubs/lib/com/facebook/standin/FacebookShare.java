package com.facebook.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook's share dialog: shows the link post; when the user posts it, it is kept
 * in {@link #posts} and answered with its post id. A post without a link is refused.
 */
public final class FacebookShare {

	public interface Callback {
		void onPosted(String postId);

		void onCancel();
	}

	public static final class Post {
		public String id;
		public String link;
		public String picture;
		public String name;
		public String caption;
		public String description;
	}

	/** The posts shared, oldest first. */
	public static final List<Post> posts = new ArrayList<Post>();

	public static void share(Activity activity, String link, String picture, String name, String caption, String description,
			final Callback callback) {
		if (link == null || link.length() == 0) {
			callback.onCancel();
			return;
		}
		final Post post = new Post();
		post.link = link;
		post.picture = picture;
		post.name = name;
		post.caption = caption;
		post.description = description;
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (which != DialogInterface.BUTTON_POSITIVE) {
					callback.onCancel();
					return;
				}
				synchronized (posts) {
					post.id = "post" + (posts.size() + 1);
					posts.add(post);
				}
				callback.onPosted(post.id);
			}
		};
		new AlertDialog.Builder(activity).setTitle("Facebook").setMessage(name + "\n" + caption + "\n" + description + "\n" + link)
				.setPositiveButton("Post", click).setNegativeButton(android.R.string.cancel, click).setCancelable(false).show();
	}
}
