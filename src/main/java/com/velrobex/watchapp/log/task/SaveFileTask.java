/*
 * Runnable that appends one prepared text block to a file, as queued by BuilderLog.
 */
package com.velrobex.watchapp.log.task;

import java.io.File;
import java.io.FileWriter;

public class SaveFileTask implements Runnable {
	private File filepath;
	private String msg;

	public SaveFileTask(File file, String log) {
		filepath = file;
		msg = log;
	}

	@Override
	public void run() {
		saveLogFile(filepath, msg);
	}

	/**
	 * 保存日志
	 */
	private String saveLogFile(File logFile, String msg) {
		try {

			// Opens in append mode so earlier blocks stay; failures are printed and yield null.
			FileWriter writer = new FileWriter(logFile, true);
			writer.write(msg);
			writer.flush();
			writer.close();
			return logFile.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
