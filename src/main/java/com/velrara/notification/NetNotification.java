package com.velrara.notification;

/**
 * One push message: shown at _startTime, then every _interval milliseconds, until _endTime
 * (both yyyy-MM-dd HH:mm:ss), at most _count times.
 */
public class NetNotification {
	public String _msgId = "";
	public String _title = "";
	public String _content = "";
	public String _startTime = "";
	public String _endTime = "";
	public long _interval = 0;
	public int _count = Integer.MAX_VALUE;
	public int _mode = 0;
}
