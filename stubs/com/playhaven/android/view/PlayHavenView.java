/* Stand-in for the PlayHaven SDK's content view; it only carries the ways content is dismissed. */
package com.playhaven.android.view;

public class PlayHavenView {

	public enum DismissType {
		BackButton
	}
}
