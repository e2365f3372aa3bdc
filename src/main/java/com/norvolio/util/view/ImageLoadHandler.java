/*
 * Applies a finished promo fetch on the handler's thread. It reads the entry's "url", stores it in
 * the owner's bigUrl or iconUrl, and sets that button's background to the fetched image.
 */
package com.norvolio.util.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageLoadHandler extends Handler {

	private CrossPromoManager owner;

	ImageLoadHandler(CrossPromoManager owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The fetch's entry, type and picture, as they were when it sent the message.
		Object[] promo = (Object[]) msg.obj;
		try {
			// If the entry has no "url", the JSONException is printed and neither the url nor the
			// button changes.
			String url = ((JSONObject) promo[0]).getString("url");
			// Any type other than "big" updates the icon button.
			if ("big".equals(promo[1])) {
				owner.bigUrl = url;
				owner.bigButton.setBackgroundDrawable((Drawable) promo[2]);
			} else {
				owner.iconUrl = url;
				owner.iconButton.setBackgroundDrawable((Drawable) promo[2]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
