/*
 * Receives the downloaded EPO files once every download in a run succeeds.
 */
package com.velrobex.watch.smart.epo;

import java.util.List;

public interface OnDownLoadEpoCallBack {

	void onEPOFileList(List<EPOModel> epoFiles);
}
