/*
 * Shows the app's about screen: a logo and five rows, each of which opens a web address held in
 * string resources. onCreate sets the layout and title, then init finds each row and registers
 * this activity as its click listener, so onClick receives every tap and picks the address by view
 * id. Each address goes to whichever installed app handles a VIEW intent for it, so no page is
 * shown inside this app.
 */
package com.elmetra.jiakao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.utils.ImageLoader;

/**
 * 关于
 */
public class AboutActivity extends ModelActivity implements View.OnClickListener{
    
	private LinearLayout llWeb;            //官网
	private LinearLayout llQuestions;      //试题解析
	private LinearLayout llSinaWeibo;      //新浪微博
	private LinearLayout llTenWeibo;       //腾讯微博
	private LinearLayout llVideo;          //视频
	private ImageView imgView;            //软件图标
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_about);
        setTitle(getResources().getString(R.string.title_activity_about));
        init();
    }
    
    private void init() {
    	imgView = (ImageView) findViewById(R.id.tvLogo);
    	ImageLoader imageLoader = new ImageLoader(this);
		// The logo comes from the logo string resource, which is passed to ImageLoader together
		// with the target view, not from a drawable id.
		imageLoader.setBackgroup(getResources().getString(R.string.logo), imgView);
		
		llWeb = (LinearLayout) findViewById(R.id.llWeb);
		llWeb.setOnClickListener(this);
		
		llVideo = (LinearLayout) findViewById(R.id.llVideo);
		llVideo.setOnClickListener(this);
		
		llQuestions = (LinearLayout) findViewById(R.id.llQuestions);
		llQuestions.setOnClickListener(this);
		
		llSinaWeibo = (LinearLayout) findViewById(R.id.llSinaWeibo);
		llSinaWeibo.setOnClickListener(this);
		
		llTenWeibo = (LinearLayout) findViewById(R.id.llTenWeibo);
		llTenWeibo.setOnClickListener(this);
	}
    
    @Override
	public void onClick(View v) {
		// Every case builds the same implicit VIEW intent and differs only in the string resource
		// parsed into its data URI; startActivity throws ActivityNotFoundException when no
		// installed app can handle that URI. A tap on any other view reaches default and does
		// nothing.
		switch (v.getId()) {
		case R.id.llWeb:
			Intent intentW = new Intent();         
			intentW.setAction("android.intent.action.VIEW");    
			Uri content_url_w = Uri.parse(getResources().getString(R.string.official_website));   
			intentW.setData(content_url_w);  
			startActivity(intentW);
			break;

		case R.id.llVideo:
			Intent intentV = new Intent();         
			intentV.setAction("android.intent.action.VIEW");    
			Uri content_url_v = Uri.parse(getResources().getString(R.string.video));   
			intentV.setData(content_url_v);  
			startActivity(intentV);
			break;
			
		case R.id.llQuestions:
			Intent intent = new Intent();         
			intent.setAction("android.intent.action.VIEW");    
			Uri content_url_q = Uri.parse(getResources().getString(R.string.analysis));   
			intent.setData(content_url_q);  
			startActivity(intent);
			break;
		case R.id.llSinaWeibo:
			Intent intentS = new Intent();         
			intentS.setAction("android.intent.action.VIEW");    
			Uri content_url_s = Uri.parse(getResources().getString(R.string.sina_weibo));   
			intentS.setData(content_url_s);  
			startActivity(intentS);
			break;
		case R.id.llTenWeibo:
			Intent intentT = new Intent();         
			intentT.setAction("android.intent.action.VIEW");    
			Uri content_url_t = Uri.parse(getResources().getString(R.string.tenxun_weibo));   
			intentT.setData(content_url_t);  
			startActivity(intentT);
			break;

		default:
			break;
		}

	}

}
