/*
 * Background task sending one event report for an API ad: type, URL-encoded app id and session id
 * fill eventUrlFormat, and the ad's sid is appended URL-encoded.
 */
package com.cyvelix.mg.gg.adapter.api;

import com.cyvelix.mg.gg.util.GgHttp;

/**
 * 向服务器报告API广告的展示(1)或点击(2)
 */
final class EventReportTask implements Runnable {
	private APIAdapter adapter;
	private String type;
	private String sessionId;
	private String sid;

	EventReportTask(APIAdapter adapter, String type, String sessionId, String sid) {
		this.adapter = adapter;
		this.type = type;
		this.sessionId = sessionId;
		this.sid = sid;
	}

	@Override
	public void run() {
		// The response is ignored; sessionId is inserted as given, without encoding.
		GgHttp.get(String.format(APIAdapter.eventUrlFormat, type, RequestTask.encode(adapter.configCenter.getAppid()),
				sessionId) + "&sid=" + RequestTask.encode(sid));
	}
}
