/*
 * Downloads two EPO files, one after another, into an epo folder under the app's files directory
 * and reports the finished list through OnDownLoadEpoCallBack. The constructor builds one
 * DownLoadinfo per name and URL pair. downLoadEpoFile clears the folder and earlier results, then
 * starts the chain on a copy of that list. Each success records an EPOModel, drops the head entry
 * and starts the next download, and the callback fires once no entries remain. cancel stops only
 * the download in progress.
 */
package com.velrobex.watch.smart.epo;

import android.content.Context;

import com.velrobex.watch.common.util.FileSaveUtil;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadEpo {

	/**
	 * Names and URLs are paired by index, so both arrays must keep the same length and order.
	 */
	private String[] epoNames = {"EPO_GPS_3_1.lzma", "EPO_BDS_3.lzma"};
	// The system property nine.host points the downloads at another server (a stand-in, say).
	private String epoHost = System.getProperty("nine.host", "https://downloads.example");
	private String[] epoUrls = {epoHost + "/epo/EPO_GPS_3_1.lzma", epoHost + "/epo/EPO_BDS_3.lzma"};

	/**
	 * Built once in the constructor. downLoadEpoFile passes a copy, so the chain's removals leave
	 * this list intact.
	 */
	private List<DownLoadinfo> unDownLoads = new ArrayList<>();

	/**
	 * Results of the current run. They are cleared on each downLoadEpoFile call and handed to the
	 * callback as this same list instance.
	 */
	private List<EPOModel> epoDownlist = new ArrayList<>();

	private String folder;
	private OnDownLoadEpoCallBack downLoadEpoCallBack;
	private DownLoadTask task;
	private long lastTime = 0;

	public DownLoadEpo(Context con) {

		folder = con.getFilesDir() + File.separator + "epo";
		unDownLoads.clear();
		for (int i = 0; i < epoNames.length; i++) {
			DownLoadinfo loadinfo = new DownLoadinfo();
			loadinfo.setUrl(epoUrls[i]);
			loadinfo.setFileName(epoNames[i]);
			loadinfo.setFolderPath(folder);
			unDownLoads.add(loadinfo);
		}

	}

	public void setDownLoadEpoCallBack(OnDownLoadEpoCallBack downLoadEpoCallBack) {
		this.downLoadEpoCallBack = downLoadEpoCallBack;
	}

	public void downLoadEpoFile() {
		File epofolder = new File(folder);
		// Earlier files are deleted first, then the folder is recreated for the new downloads.
		FileSaveUtil.deleteDir(epofolder);

		if (!epofolder.exists()) {
			epofolder.mkdirs();
		}
		epoDownlist.clear();
		this.downLoadEpo(new ArrayList<>(unDownLoads), downLoadEpoCallBack);
	}

	/**
	 * Downloads the head entry and, on success, removes it and recurses on the rest. The list
	 * passed in is emptied in place.
	 */
	public void downLoadEpo(List<DownLoadinfo> downLoadinfos, OnDownLoadEpoCallBack callBack) {
		if (downLoadinfos == null || downLoadinfos.size() == 0) {
			return;
		}
		DownLoadinfo loadinfo = downLoadinfos.get(0);
		task = DownLoadClient.downLoad(loadinfo, new OnDownLoadListener() {
			@Override
			public void onDownSuccess(DownLoadinfo info, Object down) {
				EPOModel epo = new EPOModel();
				epo.setName(info.getFileName());
				epo.setFilePath(info.getFilePath());
				epoDownlist.add(epo);
				downLoadinfos.remove(0);
				if (downLoadinfos.size() == 0) {
					if (callBack != null) {
						callBack.onEPOFileList(epoDownlist);
					}
					return;
				}
				downLoadEpo(downLoadinfos, callBack);
			}

			@Override
			public void onDownProgress(long totle, long cursize, long spek) {
			}

			@Override
			public void onDownFailed(int code, Throwable e) {

			}

		});
	}


	public void cancel() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

}
