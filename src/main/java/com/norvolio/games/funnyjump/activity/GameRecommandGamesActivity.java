/*
 * Opens a WebView with JavaScript enabled on a promotion page from CrossPromoManager: the big URL
 * when the intent's type extra is "big", and the icon URL otherwise, including when the extra is
 * missing.
 */
package com.norvolio.games.funnyjump.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norvolio.games.funnyjump.R;
import com.norvolio.util.LogUtil;
import com.norvolio.util.view.CrossPromoManager;

public class GameRecommandGamesActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamemoregames);
        try {
            WebView webView = (WebView) findViewById(R.id.webview);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            String type = getIntent().getStringExtra("type");
            String url = null;
            if ("big".equals(type)) {
                url = CrossPromoManager.instance.getBigUrl();
                // An empty or null big URL falls back to a fixed store page; the icon URL has no
                // fallback.
                if ("".equals(url) || null == url) {
                    url = "http://market.android.com/details?id=com.norvolio.games.funnybounce";
                }
            }
            else {
                url = CrossPromoManager.instance.getIconUrl();
            }
            webView.loadUrl(url);
        }
        catch (Exception e) {
            Log.e("NorvoLio", LogUtil.getStackTrace(e));
        }
    }
}
