/*
 * Drives Weibo sign-in through the Sina SDK. login reuses a stored, unexpired token when a
 * non-empty stored id string also exists; otherwise it opens the SDK's authorize dialog. The
 * dialog reports back through the inner AuthDialogListener, which stores the new token and then
 * calls the SinaListener passed to setListener. The token lives in a static field shared by all
 * instances, so whichever login or callback runs last sets it. The listener has to be set before
 * the dialog completes, because it is only read at that moment.
 */
package com.elmetra.jiakao.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;
import com.elmetra.jiakao.db.AccessTokenKeeperforSina;

/**
 * 新浪登录的Utils类
 * @see 处理有关新浪授权登录的操作
 *
 */
public class WeibforSinaLogin {
	private Context context;
	public Weibo mWeibo;
	/**
	 * Written both by login and by the dialog callback.
	 */
	public static Oauth2AccessToken accessToken;
	private static final String CONSUMER_KEY = "";    
    private static final String REDIRECT_URL = "";
    public static final String TAG = "sinasdk";

    
    public WeibforSinaLogin(Context context) {
    	this.context = context;
    }
    
    SsoHandler mSsoHandler;
    
    public void login(){
    	mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
        try {
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
		} catch (ClassNotFoundException e) {
			Log.i(TAG, "com.weibo.sdk.android.sso.SsoHandler not found");
		}
        
		accessToken = AccessTokenKeeperforSina.readAccessToken(context);
		long currentSeconds = System.currentTimeMillis() / 1000;
		// Compares the stored expiry with the current seconds; an expired token is cleared and the
		// store is read again, and the condition below tests that second read.
		if (accessToken.getExpiresTime()-currentSeconds<0) {
			AccessTokenKeeperforSina.clear(context);
		}
		accessToken = AccessTokenKeeperforSina.readAccessToken(context);
		// A valid session alone is not enough: a missing or empty stored id string also forces a
		// new authorization. On this reuse path the SinaListener is not called.
		if (accessToken.isSessionValid() && AccessTokenKeeperforSina.readidstr(context)!=null && !(AccessTokenKeeperforSina.readidstr(context).equals(""))) {
			Weibo.isWifi = Utility.isWifi(context);
			try {  
					  Class.forName("com.weibo.sdk.android.api.WeiboAPI");
			} catch (ClassNotFoundException e) {  
					Log.i(TAG, "com.weibo.sdk.android.api.WeiboAPI not found");
			}
		}else {
			// The authorization result arrives later, in AuthDialogListener.
			mWeibo.authorize(context, new AuthDialogListener());
		}
	
    }
    
    class AuthDialogListener implements WeiboAuthListener {   
		@Override        
		public void onComplete(Bundle values) {            
			// expires_in is passed to Oauth2AccessToken as a string. If the resulting session is
			// not valid, nothing is stored and the listener is not notified.
			String token = values.getString("access_token");            
			String expires_in = values.getString("expires_in");            
			accessToken = new Oauth2AccessToken(token, expires_in);            
			if (accessToken.isSessionValid()) {                 
				try {  
					Class.forName("com.weibo.sdk.android.api.WeiboAPI");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				AccessTokenKeeperforSina.keepAccessToken(context, accessToken);
				if (listeren!=null) {
					listeren.onSinaListener();
				}
			}        
		}               
		@Override        
		public void onError(WeiboDialogError e) {          
			// Errors, cancellation and SDK exceptions only show a toast; the listener is not
			// called in any of these cases.
			Toast.makeText(context, "Auth error : " + e.getMessage(),Toast.LENGTH_LONG).show();        
		}        
		@Override        
		public void onCancel() {         
			Toast.makeText(context, "Auth cancel",Toast.LENGTH_LONG).show();         
		}         
		@Override        
		public void onWeiboException(WeiboException e) {           
			Toast.makeText(context, "Auth exception : " + e.getMessage(),Toast.LENGTH_LONG).show(); 
		}   
    }
    public void setListener(SinaListener listeren){
		this.listeren = listeren;
	}

	public SinaListener listeren;

	public interface SinaListener {
		void onSinaListener();
	}
    
}
