/*
 * Hosts one question-practice session: it sizes a five-button bottom bar, computes the height left
 * for content, and places a FragmentParent built from the launch extras into the fragment
 * container. That fragment is also registered as the OnSubjectClickListener, so bottom-bar clicks
 * are forwarded to it. A receiver for the SET_TITLE broadcast updates the page counter and the
 * question-type title. Picking a question goes through TopicsActivity for a result whose ID is
 * forwarded via onClickChange. init must run before findView because the fragment is created with
 * the height h that init computes.
 */
package com.elmetra.jiakao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.SubjectPageAdapter;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.entity.QuestionsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipeOrJudgeActivity extends FragmentActivity implements
		View.OnClickListener {
	private String times, cx, type;
	/**
	 * h is the pixel height left for the fragment after the status, title and bottom bars; width
	 * is one fifth of the display width, the size of each bottom button.
	 */
	private int id, km, h, r,width;
	private RelativeLayout rlTitle, rlBottom;
	private LinearLayout llUp, llChange, llHint, llDown,llErr;
	private TextView tvTitle, tvNum;
	private FragmentParent f;
	private Button btnBack;
	private SubjectPageAdapter subAdapter;
	private Point displayMetric;
	private List<QuestionsEntity> questionsEntities;
	
	/**
	 * Action the receiver listens for; CHANGE_RESULT tags the TopicsActivity request so
	 * onActivityResult can recognise its reply.
	 */
	private final  String BROADCAST ="SET_TITLE";
	private final int CHANGE_RESULT=1;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multipleorjudge_layout);
		init();
		findView();
	}

	private void init() {
		int actHeight=0;
		// Status bar height is taken as a fixed 25dp converted to pixels, e.g. 50px at a density
		// of 2.
		int statusBarHeight =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		rlTitle = (RelativeLayout) findViewById(R.id.includeHead);
		tvTitle = (TextView) rlTitle.findViewById(R.id.txtHeadline);
		btnBack = (Button) rlTitle.findViewById(R.id.btnModelBack);
		btnBack.setOnClickListener(this);

		rlBottom = (RelativeLayout) findViewById(R.id.rlMultipleOrJudgeBottom);

		actHeight += statusBarHeight;	
		// Reading layout heights gives pixels only when both bars declare fixed sizes in XML;
		// nothing has been measured yet, so wrap or match values would come back as negative
		// constants.
		actHeight += rlTitle.getLayoutParams().height;
		actHeight += rlBottom.getLayoutParams().height; 

		// The display size comes from DbConfig; displayMetric is only set here, so this runs on
		// each creation.
		if (displayMetric == null) {
			DbConfig dbConfig = new DbConfig(this);
			displayMetric = dbConfig.getDisplayMetric();
		}
		
		// e.g. a 720x1280 display with a 50px status bar, 96px title and 120px bottom bar gives h
		// 1014 and buttons 144px wide.
		h = displayMetric.y - actHeight;
		width = displayMetric.x/5;
		
		// Each button needs its own params because addRule changes that object; the LinearLayout
		// params pass through the margin-copying constructor to give a width-by-full-height
		// RelativeLayout entry.
		LayoutParams param = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT));
		LayoutParams param1 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT));
		LayoutParams param2 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT));
		LayoutParams param3 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT));
		LayoutParams param4 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT));
		
		llUp = (LinearLayout) findViewById(R.id.llUp);
		llUp.setLayoutParams(param);
		llUp.setOnClickListener(this);
		
		llErr=(LinearLayout)findViewById(R.id.llErr);
		// Buttons chain left to right, each RIGHT_OF the previous: up, err, change, hint, down.
		param1.addRule(RelativeLayout.RIGHT_OF,llUp.getId());
		llErr.setLayoutParams(param1);
		llErr.setOnClickListener(this);
		
		llChange = (LinearLayout) findViewById(R.id.llSubjectChange);
		param2.addRule(RelativeLayout.RIGHT_OF,llErr.getId());
		llChange.setLayoutParams(param2);
		// This counter inside the change button shows the page/count text from the broadcast.
		tvNum = (TextView) findViewById(R.id.imgChange);
		llChange.setOnClickListener(this);
		
		llHint = (LinearLayout) findViewById(R.id.llHint);
		param3.addRule(RelativeLayout.RIGHT_OF,llChange.getId());
		llHint.setLayoutParams(param3);
		llHint.setOnClickListener(this);

		llDown = (LinearLayout) findViewById(R.id.llDown);
		param4.addRule(RelativeLayout.RIGHT_OF,llHint.getId());
		llDown.setLayoutParams(param4);
		llDown.setOnClickListener(this);

	}

	private void findView() {
		// Without extras every field keeps its default (null strings, 0 ints and a null list), and
		// those are what the fragment receives.
		if (getIntent().getExtras() != null) {
			km = getIntent().getExtras().getInt("km");
			id = getIntent().getExtras().getInt("id");
			cx = getIntent().getExtras().getString("cx");
			r = getIntent().getExtras().getInt("randomOrOrder");
			type = getIntent().getExtras().getString("TYPE");
			times = getIntent().getExtras().getString("times");
			questionsEntities =getIntent().getExtras().getParcelableArrayList("questionsEntities");
		}
		//接收fragment发过来的标题
		f = FragmentParent.getNew(type, h,km,cx,id,r,times,questionsEntities);
		addFragmentToStack(f);
		// For this call to compile, FragmentParent must implement OnSubjectClickListener; until it
		// runs, the null checks in onClick ignore every bottom-bar click except back.
		setOnSubjectClickListener(f);
		// Registered here and unregistered in onDestroy, so the receiver lives for the activity's
		// whole life.
		registerReceiver(receiver, new IntentFilter(BROADCAST));
	}

	BroadcastReceiver receiver =new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
		    // Turns the broadcast into the counter text, e.g. page 3 and count 100 show "3/100";
		    // type codes "0", "1" and "2" pick the multiple-choice, single-choice and true/false
		    // titles, and any other code leaves the title as it was.
		    int page =intent.getExtras().getInt("page");
		    int count =intent.getExtras().getInt("count");
		    String type =intent.getExtras().getString("type");
		    tvNum.setText(page+"/"+count);
		    String s =null ;
		    if(type.equals("0")){		    	
		    	s="复选题";
		    }else if(type.equals("1")){
		    	s="单选题";
		    }else if(type.equals("2")){    	
		    	s="判断题";
		    }
		    if(s !=null){
		        tvTitle.setText(s);
			}
		}
	};
	

	private void addFragmentToStack(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// replace removes any fragment already in the container; no back-stack entry is added.
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	private OnSubjectClickListener onSubjectClickListener;

	/**
	 * Bottom-bar actions the activity forwards; onClickChange receives the question ID chosen in
	 * TopicsActivity.
	 */
	public interface OnSubjectClickListener {
		void onClickChange(int id);

		void onClickDown();

		void onClickErr();

		void onClickUp();

		void onClickHint();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llErr:
			if (onSubjectClickListener != null) {
				onSubjectClickListener.onClickErr();
			}
			break;
		case R.id.btnModelBack:
			finish();
			break;
		case R.id.llUp:
			if (onSubjectClickListener != null) {
				onSubjectClickListener.onClickUp();
			}
			break;
		case R.id.llSubjectChange:	
			// The question picker needs the fragment's adapter; if it is null nothing opens. Keys
			// of getYidaList must be Integer for the cast below, and the picker also gets the
			// total question count.
			subAdapter = f.getSubAdapter();
			if (subAdapter != null) {
				List<Integer> numList =new ArrayList<Integer>();
				for (@SuppressWarnings("rawtypes") Map.Entry e : subAdapter.getYidaList().entrySet()) {
					numList.add((Integer)e.getKey());		
				}	
				Intent intent =new Intent(this,TopicsActivity.class);
				intent.putIntegerArrayListExtra("yidaTopics",(ArrayList<Integer>)numList);
				intent.putExtra("countTopics", subAdapter.getQueEntities().size());
				startActivityForResult(intent,CHANGE_RESULT);				
								
			}

			break;
		case R.id.llHint:
			if (onSubjectClickListener != null) {
				onSubjectClickListener.onClickHint();
			}

			break;
		case R.id.llDown:
			if (onSubjectClickListener != null) {
				onSubjectClickListener.onClickDown();
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen question ID falls back to 0 when the result does not carry it.
		if(resultCode==RESULT_OK&&requestCode ==CHANGE_RESULT){			
			// Only an OK reply to the CHANGE_RESULT request reaches here; the ID goes to the
			// listener if one is set.
			int id =data.getIntExtra("ID", 0);
			if(onSubjectClickListener !=null){
				onSubjectClickListener.onClickChange(id);
			}
		}		
	}

	public OnSubjectClickListener getOnSubjectClickListener() {
		return onSubjectClickListener;
	}

	/**
	 * Replaces any previous listener; only one receives the bottom-bar callbacks.
	 */
	public void setOnSubjectClickListener(
			OnSubjectClickListener onSubjectClickListener) {
		this.onSubjectClickListener = onSubjectClickListener;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in findView; the receiver must be removed before the
		// activity goes away or Android reports it as leaked.
		unregisterReceiver(receiver);
	}

}
