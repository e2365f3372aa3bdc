package com.norvolio.util.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

/**
 * Handler() binds to the looper of the thread that creates it, so the button is updated there and
 * not on the fetch thread.
 */
final class ImageLoadHandler extends Handler {

	private CrossPromoManager owner;

	ImageLoadHandler(CrossPromoManager owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			String url = owner.adJson.getString("url");
			// Any adType other than "big" updates the icon button and iconUrl.
			if ("big".equals(owner.adType)) {
				owner.bigUrl = url;
				owner.bigButton.setBackgroundDrawable(owner.drawable);
			} else {
				owner.iconUrl = url;
				owner.iconButton.setBackgroundDrawable(owner.drawable);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
