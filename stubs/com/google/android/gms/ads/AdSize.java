// Stand-in for the Google Mobile Ads SDK's banner sizes (an ad service is not rebuilt here), under the
// shrunk field names the app calls: a banner, a leaderboard and a full banner for extra large screens.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize a = new AdSize(320, 50);
	public static final AdSize d = new AdSize(468, 60);
	public static final AdSize e = new AdSize(728, 90);

	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
