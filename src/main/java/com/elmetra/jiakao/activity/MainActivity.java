/*
 * Shows the home screen: a two-column grid of eight practice tiles plus six setting and info
 * buttons, all routed through one click handler to other screens. init sizes and positions the
 * tiles once at creation. onResume reloads the stored vehicle type, subject number, location,
 * school and coach from shared preferences each time the screen comes forward, then rebuilds the
 * title from them. onClick passes those cached values on as intent extras or bundles, so each
 * launch uses whatever was read at the last resume. Back asks for confirmation before ending the
 * process.
 */
package com.elmetra.jiakao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.utils.TextViewUtils;
import com.elmetra.jiakao.utils.startIntent;

public class MainActivity extends Activity implements View.OnClickListener{
	private RelativeLayout rlMain;
	private LinearLayout llChapter, llOrder, llRandom, llFilter, llErr,
			llExam,llHistorial,llErrRate;
	private Button btnDriving, btnSubject, btnFeedback, btnRecommend,
			btnUpData, btnAbout;
	/**
	 * Profile values copied from shared preferences in onResume; each is an empty string when its
	 * key has never been stored.
	 */
	private String cx,province,city,school,coach,coachPhone;
	/**
	 * Subject number from the same preferences, 0 when unset; it is sent as the km extra and shown
	 * in the title.
	 */
	private int km;
	private TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_main);		
		init();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume rather than once in onCreate, so values changed in the store while
		// this screen was away are picked up on return; the preference name comes from a string
		// resource and missing keys fall back to empty or 0.
		SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.driving_message_sp), Context.MODE_APPEND);		
		cx = pref.getString("driving_cx","");
		km = pref.getInt("driving_subject", 0);	
		province = pref.getString("province","");
		city = pref.getString("city", "");
		school = pref.getString("driving_school", "");
		coach = pref.getString("driving_coach", "");
		coachPhone = pref.getString("driving_coachPhone", "");
			
		tvTitle =(TextView)findViewById(R.id.tvMainTitle);
		// Title joins school, subject and vehicle type, e.g. school "A", km 1 and cx "C1" give
		// "A+科目1+车型C1" before the two TextViewUtils passes.
		tvTitle.setText(TextViewUtils.ToDBC(TextViewUtils.stringFilter(school+"+科目"+km+"+车型"+cx)));
	}

	private void init() {
		rlMain =(RelativeLayout)findViewById(R.id.rlMain);
		// UNSPECIFIED specs with size 0 let the container report its natural content size before
		// any layout pass has run; that size drives every tile's dimensions.
		int ww = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
		int wh = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);  	  
		rlMain.measure(ww, wh);  
		int width = rlMain.getMeasuredWidth();  
		int height = rlMain.getMeasuredHeight();
		// Each tile is half the measured width and a quarter of the height, giving a 2x4 grid: a
		// 720x1200 measure yields 360x300 tiles.
		int llWidth = width/2;
		int llHeight = height/4;
		// Eight separate params objects are needed because addRule changes the object it is called
		// on, so sharing one would merge all positioning rules; the MarginLayoutParams cast picks
		// the copying constructor, so each starts with only the size.
		LayoutParams params = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new LayoutParams(llWidth,llHeight));
		LayoutParams params1 = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new LayoutParams(llWidth,llHeight));
		LayoutParams params2 = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new LayoutParams(llWidth,llHeight));
		LayoutParams params3 = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new LayoutParams(llWidth,llHeight));
		LayoutParams params4 = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new LayoutParams(llWidth,llHeight));
		LayoutParams params5 = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new LayoutParams(llWidth,llHeight));
		LayoutParams params6 = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new LayoutParams(llWidth,llHeight));
		LayoutParams params7 = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new LayoutParams(llWidth,llHeight));
								
		// The first tile gets no rules and anchors the grid at the top-left; every later tile is
		// placed relative to one set up earlier, so the order of these blocks matters.
		llChapter=(LinearLayout)findViewById(R.id.llChapter);
		llChapter.setLayoutParams(params);
		llChapter.setOnClickListener(this);
		
		llOrder = (LinearLayout) findViewById(R.id.llOrder);
		// Right-column tiles sit RIGHT_OF their left neighbour and ALIGN_TOP with it; left-column
		// tiles go BELOW the tile above and ALIGN_LEFT with it.
		params1.addRule(RelativeLayout.RIGHT_OF,llChapter.getId());
		params1.addRule(RelativeLayout.ALIGN_TOP,llChapter.getId());
		llOrder.setLayoutParams(params1);
		llOrder.setOnClickListener(this);		
		
		llRandom = (LinearLayout) findViewById(R.id.llRandom);
		params2.addRule(RelativeLayout.BELOW,llChapter.getId());
		params2.addRule(RelativeLayout.ALIGN_LEFT,llChapter.getId());
		llRandom.setLayoutParams(params2);
		llRandom.setOnClickListener(this);		
		
		llFilter = (LinearLayout) findViewById(R.id.llFilter);
		params3.addRule(RelativeLayout.RIGHT_OF,llRandom.getId());
		params3.addRule(RelativeLayout.ALIGN_TOP,llRandom.getId());
		llFilter.setLayoutParams(params3);
		llFilter.setOnClickListener(this);		
		
		llExam = (LinearLayout) findViewById(R.id.llExam);
		params4.addRule(RelativeLayout.BELOW,llRandom.getId());
		params4.addRule(RelativeLayout.ALIGN_LEFT,llRandom.getId());
		llExam.setLayoutParams(params4);
		llExam.setOnClickListener(this);		
		
		llErr = (LinearLayout) findViewById(R.id.llErr);
		params5.addRule(RelativeLayout.RIGHT_OF,llExam.getId());
		params5.addRule(RelativeLayout.ALIGN_TOP,llExam.getId());
		llErr.setLayoutParams(params5);
		llErr.setOnClickListener(this);

		llHistorial = (LinearLayout) findViewById(R.id.llHistorial);
		params6.addRule(RelativeLayout.BELOW,llExam.getId());
		params6.addRule(RelativeLayout.ALIGN_LEFT,llExam.getId());
		llHistorial.setLayoutParams(params6);
		llHistorial.setOnClickListener(this);
		
		llErrRate = (LinearLayout) findViewById(R.id.llErrRate);
		params7.addRule(RelativeLayout.RIGHT_OF,llHistorial.getId());
		params7.addRule(RelativeLayout.ALIGN_TOP,llHistorial.getId());
		llErrRate.setLayoutParams(params7);
		llErrRate.setOnClickListener(this);
		
		btnDriving =(Button)findViewById(R.id.btnDriving);
		btnDriving.setOnClickListener(this);
		
		btnSubject=(Button)findViewById(R.id.btnSubject);
		btnSubject.setOnClickListener(this);
		
		btnFeedback = (Button)findViewById(R.id.btnFeedback);
		btnFeedback.setOnClickListener(this);
		
		btnRecommend=(Button)findViewById(R.id.btnRecommend);
		btnRecommend.setOnClickListener(this);
		
		btnUpData=(Button)findViewById(R.id.btnUpData);
		btnUpData.setOnClickListener(this);
		
		btnAbout=(Button)findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Bundle bundleDriving;
		// Tiles and buttons share this handler; the view id picks the target and which cached
		// fields travel with it.
		switch (v.getId()) {
		case R.id.llChapter:
			new startIntent(this, PritiseActivity.class);
			break;
		case R.id.llOrder:
			// Ordered and random practice open the same screen and differ only by the TYPE extra,
			// "O" or "R", sent alongside km and cx.
			Intent intentO =new Intent(this,MultipeOrJudgeActivity.class);
			intentO.putExtra("km", km);
			intentO.putExtra("cx", cx);
			intentO.putExtra("TYPE", "O");
			startActivity(intentO);
			break;
		case R.id.llRandom:
			Intent intentR =new Intent(this,MultipeOrJudgeActivity.class);	
			intentR.putExtra("km", km);
			intentR.putExtra("cx", cx);
			intentR.putExtra("TYPE", "R");
			startActivity(intentR);
			break;
		case R.id.llFilter:
			new startIntent(this, FilterPritiseActivity.class);
			break;
		case R.id.llExam:
			// The exam screen additionally receives city.
			Intent intentE =new Intent(this,ExamHintActivity.class);
			intentE.putExtra("km", km);
			intentE.putExtra("cx", cx);
			intentE.putExtra("city", city);
			startActivity(intentE);			
			break;
		case R.id.llErr:
			Intent intentErr =new Intent(this,MyErrorActivity.class);
			intentErr.putExtra("km", km);
			intentErr.putExtra("cx", cx);
			startActivity(intentErr);				
			break;
		case R.id.llHistorial:
			new startIntent(this, HistoryScoreActivity.class);							
			break;
		case R.id.llErrRate:
			Intent intentErrR =new Intent(this,ErrorRateActivity.class);
			intentErrR.putExtra("km", km);
			intentErrR.putExtra("cx", cx);
			startActivity(intentErrR);				
			break;
		case R.id.btnDriving:
			// Driving details go as a bundle keyed with the same names used in the preference
			// store, handed to the startIntent helper with the target class.
			bundleDriving = new Bundle();
			bundleDriving.putString("province", province);
			bundleDriving.putString("city", city);
			bundleDriving.putString("driving_school", school);
			bundleDriving.putString("driving_coach", coach);
			bundleDriving.putString("driving_coachPhone", coachPhone);
			new startIntent(this, DrivingMessageActivity.class,bundleDriving);
			break;
		case R.id.btnSubject:
			Bundle  bundleSub = new Bundle();
			// Keys match the ones onResume reads, driving_cx and driving_subject.
			bundleSub.putString("driving_cx",cx);
			bundleSub.putInt("driving_subject", km);
			new startIntent(this,SubjectChangeActivity.class,bundleSub);
		break;
		case R.id.btnFeedback:
			new startIntent(this,Feedback.class);
			break;				
		case R.id.btnRecommend:
			new startIntent(this, Recomment.class);
			break;		
			
		case R.id.btnUpData:
			new startIntent(this, UpData.class);
			break;	
			
		case R.id.btnAbout:
			new startIntent(this, AboutActivity.class);
			break;	
		default:
			break;
		}	
		
	}
	
	@Override
	public void onBackPressed() {
		// The positive button ends the whole process through System.exit(0); the negative button
		// has no listener and only dismisses the dialog, leaving the activity open.
		new AlertDialog.Builder(MainActivity.this).setTitle("温馨提示").setMessage("您确定要退出应用程序吗?")
		 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialogInterface, int i)  {
		                        System.exit(0);
		                        }})
		    .setNegativeButton("取消",null).create().show();	   				
	}
}
