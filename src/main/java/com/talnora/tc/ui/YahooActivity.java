/*
 * Signs a user in through a Yahoo web page and returns the resulting id to the calling activity as
 * "data", with result 1006 when started with the "bind" extra and 1005 otherwise. An id saved from
 * an earlier run is returned at once without showing the page. Otherwise onStart opens a
 * full-screen WebView and watches its redirects for the callback address. The id is read from that
 * address's query, stored, and sent back through a main-thread handler.
 */
package com.talnora.tc.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talnora.core.http.EfunHttpUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tc.ui.view.CommonWebView;

import org.apache.commons.lang3.StringUtils;

public class YahooActivity extends Activity {

	private String id = null;
	private boolean isBind = false;
	private SharedPreferences settings = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		isBind = getIntent().getBooleanExtra("bind", false);
		
		EfunLogUtil.logD("isBind:"+isBind);
		
        // The id persists in the private "efun.Yahoo" preferences under "yahooId", so later runs
        // skip the web page.
        settings = getSharedPreferences("efun.Yahoo", MODE_PRIVATE);
        id = settings.getString("yahooId", null);
        
        if(StringUtils.isNotEmpty(id)) {
        	Intent it = new Intent();
            it.putExtra("data", id);
            if(isBind){
        		this.setResult(1006, it);
            }else{
            	this.setResult(1005, it);
            }
            finish();
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loads the login page only when no saved id was found in onCreate.
		if(StringUtils.isEmpty(id)) {
			startWebViewLogin(EfunHttpUtil.resolveUrl("http://tw.games.yahoo.com/playweb/reg.php?gamename=M_ZZWS"));
		}
	}

    
    /**
     * A Handler made with no argument binds to the thread that builds the activity, so the result
     * and finish run on the main looper after the WebView callback has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                Intent intent = (Intent) msg.obj;
                if(isBind){
                	YahooActivity.this.setResult(1006, intent);
                }else{
                	YahooActivity.this.setResult(1005, intent);
                }
                finish();
        }
    };
    
	private void startWebViewLogin(final String uri) {
		final LinearLayout layout = new LinearLayout(this);
		final CommonWebView commonWebView = new CommonWebView(this);
		layout.addView(commonWebView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.setContentView(layout);
		commonWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				if(url != null && url.startsWith("http://login.sdk-vendor.example/")) {
					String uriString = url.toString();	
					String[] separatedStrings = uriString.split("[?]");
					// Only a URL with exactly one '?' is parsed; any other shape falls through and
					// is loaded in the WebView like a normal URL.
					if(separatedStrings.length == 2) {
						String[] parameterStrings = separatedStrings[1].split("&");
						// Takes the text after the first '=' of the first parameter: a query
						// "gid=abc&t=1" gives id "abc". A first parameter with no '=' makes
						// indexOf return -1, so the whole parameter becomes the id.
						id = parameterStrings[0].substring(parameterStrings[0].indexOf('=')+1);
						EfunLogUtil.logD("id:"+id);
						Intent intent = new Intent();
						// The id is saved and returned only when the query starts with "gid=";
						// otherwise the caller still gets a result code, but the intent has no
						// "data".
						if(uriString.indexOf("?gid=") != -1) {
							intent.putExtra("data", id);
							EfunLogUtil.logD("save yahoo id:"+id);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("yahooId", id);
							editor.commit();
						}
						
						Message message = handler.obtainMessage();
						message.obj = intent;
						message.sendToTarget();
						
						return true;
					}
				}
				EfunLogUtil.logD("load url");
				view.loadUrl(url);
				return true;
			}
		});
		commonWebView.loadUrl(uri);
	}
}
