/*
 * Formats debug messages into framed text blocks and appends them to timestamped files in a
 * configured directory on a background thread. Nothing is written until setOpenDebug(true) and
 * setFilePath have been called. saveLog then chooses or rolls the file, buildLog frames the
 * message, and a SaveFileTask is queued to do the write.
 */
package com.velrobex.watchapp.log.log;

import android.text.TextUtils;

import com.velrobex.watchapp.log.task.SaveFileTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BuilderLog {

	private static BuilderLog instance = null;

	public BuilderLog() {
		initThread();
	}

	/**
	 * 获取实例{@link BuilderLog}
	 */
	public static BuilderLog log() {
		if (instance == null) {
			synchronized (BuilderLog.class) {
				if (instance == null) {
					instance = new BuilderLog();
				}
			}
		}
		return instance;
	}

	private ExecutorService mExecutorService = null;
	private int mAvailableProcessors = 1;
	private static final int EXECUTOR_HANDLE_THREAD_PRIORITY = 4;

	/**
	 * Creates the pool with mAvailableProcessors threads, which stays 1 here, so queued writes run
	 * one at a time in submission order. Each thread gets priority 4, just under
	 * Thread.NORM_PRIORITY.
	 */
	private void initThread() {
		if (mExecutorService == null || mExecutorService.isShutdown()) {
			if (mAvailableProcessors < 0) {
				mAvailableProcessors = 1;
			}
			mExecutorService = Executors.newFixedThreadPool(mAvailableProcessors, new ThreadFactory() {

				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setPriority(EXECUTOR_HANDLE_THREAD_PRIORITY);
					t.setName("Log");
					return t;
				}
			});
		}
	}

	// 文件生成器
	private SimpleDateFormat formatFile = new SimpleDateFormat("yyyy_MM_dd_HHmmss");

	// 内容生成器
	private SimpleDateFormat formatLog = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssSSS");

	private boolean openDebug = false;

	public void setOpenDebug(boolean openDebug) {
		this.openDebug = openDebug;
	}

	private String mainPath;

	public void setFilePath(String path) {
		this.mainPath = path;
	}

	private File filePath;
	private File logFile;
	private static final long filesSize = 1024 * 1024 * 1;
	private String sysInfo;

	public void setSysInfo(String sysInfo) {
		this.sysInfo = sysInfo;
	}

	private String buildLog(File logfile, String msg) {
		StringBuilder sb = new StringBuilder();

		// This is checked before the queued write runs, so the sysInfo header goes in front of the
		// first block of a file not yet on disk.
		if (!logfile.exists()) {
			sb.append("\n" + sysInfo + "\n");
		}
		sb.append("\n\n");

		sb.append("#--------------start :" + formatFile.format(System.currentTimeMillis()) + "-------------");
		sb.append("\n");
		sb.append("log: " + msg);
		sb.append("\n");
		sb.append("#---------------end--------------\n");
		sb.append("\n\n");
		return sb.toString();
	}

	public void saveLog(String logstr) {
		if (!openDebug) {
			return;
		}

		try {
			// With no directory set, messages are dropped silently.
			if (TextUtils.isEmpty(mainPath)) {
				return;
			}
			filePath = new File(mainPath);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}

			// 如果当前文件为空或者大于等于2M 新建
			if (logFile == null || logFile.length() >= filesSize * 2) {
				String logname = "log_" + formatFile.format(System.currentTimeMillis()) + ".log";
				logFile = new File(filePath.getPath() + File.separator + logname);
			}
			String dataStr = buildLog(logFile, logstr);
			mExecutorService.submit(new SaveFileTask(logFile, dataStr));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void postMLog(String log){
		BuilderLog.log().saveLog(log);
	}
}
