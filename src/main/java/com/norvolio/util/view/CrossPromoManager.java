/*
 * Shows a cross-promotion image on a button. The loadIcon and loadBigImage methods store the
 * target button, clear its url and start a loader thread. The fetchPromo method reads JSON_URL
 * from norvolio.properties, downloads the app list, picks at random one entry whose package is not
 * installed as a non-system app, downloads and scales the image under the given key, and posts the
 * result to ImageLoadHandler. Because fetchPromo is static and synchronized, it locks on the
 * class, so loader threads run it one at a time.
 */
package com.norvolio.util.view;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageButton;

import com.norvolio.util.HttpUtil;
import com.norvolio.util.ScaleUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance. Every fetch overwrites adJson, adType and drawable, so fetches run one at a
 * time and each hands its own entry, type and picture to the handler in its message.
 */
public final class CrossPromoManager {
	
	/**
	 * Created when the class loads.
	 */
	public static CrossPromoManager instance = new CrossPromoManager();
	
	String iconUrl;
	String bigUrl;
	ImageButton iconButton;
	ImageButton bigButton;
	
    JSONObject adJson;
    String adType;
    Properties config;
    BitmapDrawable drawable;
    /**
     * Handler's no-argument constructor binds to the current thread's Looper, so the thread that
     * first loads this class must have one.
     */
    Handler handler = new ImageLoadHandler(this);

	// Picks a random promoted app that is not installed yet and loads its image under imageKey
	static synchronized void fetchPromo(CrossPromoManager manager, String imageKey, Activity activity) {
		try {
			String jsonUrl = "";
			try {
				manager.config = new Properties();
				InputStream in = activity.getAssets().open("norvolio.properties");
				manager.config.load(in);
				in.close();
				// A missing key or any failure while reading the properties leaves jsonUrl empty.
				jsonUrl = manager.config.getProperty("JSON_URL", "");
			} catch (IOException e) {
			} catch (Exception e) {
			}
			String response = HttpUtil.fetchString(jsonUrl);
			// An empty response ends the fetch without changing the button.
			if (!response.equals("")) {
				// Expects an object with an "apps" array, where each entry has "id", the image key
				// and "url".
				JSONArray apps = new JSONObject(response).getJSONArray("apps");
				int count = apps.length();
				if (count > 0) {
					List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
					ArrayList<JSONObject> candidates = new ArrayList<JSONObject>();
					for (int i = 0; i < count; i++) {
						// adJson holds each entry during the loop and is replaced by the random
						// pick below.
						manager.adJson = apps.getJSONObject(i);
						String packageName = manager.adJson.getString("id");
						boolean notInstalled = true;
						Iterator<PackageInfo> iterator = installedPackages.iterator();
						while (iterator.hasNext()) {
							PackageInfo info = iterator.next();
							// An app counts as installed only when a non-system package has the
							// same name.
							if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0
									&& info.packageName.equals(packageName)) {
								notInstalled = false;
								break;
							}
						}
						if (notInstalled) {
							candidates.add(manager.adJson);
						}
					}
					Random random = new Random();
					int size = candidates.size();
					// When every listed app is installed, nothing is sent and the button keeps its
					// background.
					if (size > 0) {
						manager.adJson = candidates.get(random.nextInt(size));
						Bitmap bitmap = HttpUtil.fetchBitmap(manager.adJson.getString(imageKey));
						if (bitmap != null) {
							manager.drawable = new BitmapDrawable(activity.getResources(), ScaleUtil.scaleBitmapToScreen(bitmap));
							// Any key other than "icon" is treated as the big image.
							if ("icon".equals(imageKey)) {
								manager.adType = "icon";
							} else {
								manager.adType = "big";
							}
							// The handler runs later, so it is given this fetch's values, which a
							// later fetch cannot change.
							manager.handler.sendMessage(manager.handler.obtainMessage(0, new Object[] { manager.adJson, manager.adType, manager.drawable }));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final String getIconUrl(){
		return iconUrl;
	}
	
	public final void loadIcon(ImageButton button,Activity context){
		iconButton = button;
		// Cleared so that getIconUrl returns an empty string until the handler stores the new url.
		iconUrl = "";
		(new IconLoadThread(this,context)).start();
		
	}
	
	public final String getBigUrl(){
		return bigUrl;
	}
	
	public final void loadBigImage(ImageButton button,Activity context){
		// Cleared so that getBigUrl returns an empty string until the handler stores the new url.
		bigButton = button;
		bigUrl = "";
		(new BigImageLoadThread(this,context)).start();
		
	}
}
