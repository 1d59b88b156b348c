package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google Play services' Google+ share builder (a sign-in service's SDK, not rebuilt). Its
 * Builder makes the plain text share intent for the Google+ app with what the code gives it.
 */
public class PlusShare {
	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private String text = "";
		private Uri contentUrl;

		public Builder(Activity activity) {
			intent.setType("text/plain");
			intent.setPackage("com.google.android.apps.plus");
		}

		public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
			intent.putExtra("call_to_action_label", label);
			intent.putExtra("call_to_action_url", uri);
			intent.putExtra("call_to_action_deep_link_id", deepLinkId);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			contentUrl = uri;
			return this;
		}

		public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
			intent.putExtra("content_deep_link_id", deepLinkId);
			return this;
		}

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		public Intent getIntent() {
			intent.putExtra(Intent.EXTRA_TEXT, contentUrl == null ? text : text + " " + contentUrl);
			return intent;
		}
	}
}
