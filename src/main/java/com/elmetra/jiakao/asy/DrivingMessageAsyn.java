/*
 * Loads every school from DbSchool on a background thread and folds the flat rows into a province,
 * city, school tree. Building the object starts the task at once. The handler gets what 1 with
 * "load" before the query and with "over" after it, both on the main thread. The tree goes to the
 * listener only if setListener was called before the task finished, because onPostExecute checks
 * the listener just once.
 */
package com.elmetra.jiakao.asy;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elmetra.jiakao.db.DbSchool;
import com.elmetra.jiakao.entity.City;
import com.elmetra.jiakao.entity.Province;
import com.elmetra.jiakao.entity.SchoolEntity;
import com.elmetra.jiakao.interfaces.onAsyncTaskUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DrivingMessageAsyn
 * @Description: 读取本地驾校, 按省份 -> 城市 -> 驾校分组
 */
public class DrivingMessageAsyn {
	private DbSchool dbSchool;
	private Handler handler = null;
	private onAsyncTaskUpdateListener listener;

	public DrivingMessageAsyn(DbSchool dbSchool, Handler handle) {
		this.dbSchool = dbSchool;
		this.handler = handle;
		new LoadTask().execute();
	}

	public void setListener(onAsyncTaskUpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Nothing is sent while handler is null, so a caller without a handler still gets the listener
	 * callback.
	 */
	private void send(String obj) {
		if (null != handler) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	class LoadTask extends AsyncTask<Void, Void, List<Province>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			send("load");
		}

		/**
		 * Runs off the main thread and builds the tree in one pass over the rows, so it depends on
		 * the row order that getAllSchools returns.
		 */
		@Override
		protected List<Province> doInBackground(Void... params) {
			List<Province> list = new ArrayList<Province>();
			Province p = null;
			City c = null;
			// getAllSchools 按省份, 城市排序, 相同的连在一起
			for (SchoolEntity s : dbSchool.getAllSchools()) {
				// A new Province starts whenever the province differs from the previous row.
				// Resetting c makes that province's first school open a new City even when the
				// city name matches the last one. Example: rows (A,x), (A,x), (B,x) give A with
				// city x holding two schools, then B with its own x holding one.
				if (p == null || !p.getProvince().equals(s.getProvince())) {
					p = new Province();
					p.setProvince(s.getProvince());
					list.add(p);
					c = null;
				}
				if (c == null || !c.getCity().equals(s.getCity())) {
					c = new City();
					c.setCity(s.getCity());
					p.getCityList().add(c);
				}
				c.getSchoolList().add(s);
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Province> result) {
			super.onPostExecute(result);
			send("over");
			if (listener != null) {
				listener.getData(result, null);
			}
		}
	}
}
