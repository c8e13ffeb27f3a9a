package com.elmetra.jiakao.interfaces;

/**
 * 异步任务结果回调: obj 为结果, message 不为空时表示出错信息
 */
public interface onAsyncTaskUpdateListener {
	/**
	 * obj must be cast by the receiver. DrivingMessageAsyn passes a List<Province> with a null
	 * message.
	 */
	void getData(Object obj, String message);
}
