/*
 * Packs a custom dial's header and its per-file descriptors into byte arrays for the watch. Each
 * field is written little-endian at the width passed to DataUtil.intToByteLittle, and the parts
 * are joined in order by DataUtil.byteMergerAll. Both layouts begin with the dial's watch id in
 * two bytes.
 */
package com.velrobex.watch.smart.ui.dial.presener;

import com.velrobex.watch.common.util.DataUtil;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;

import java.io.File;

public class CusDialDataUtil {

    /**
     * Header layout is watch id (2 bytes), element type, time style, color and file count (1 byte
     * each), giving six bytes in total.
     */
    public static byte[] formatCusSumParams(CustomDialModel dialModel){
        int uuid=dialModel.getWatchid();
        int eltype=dialModel.getEltype();
        int timestyle=dialModel.getWatchstyle();
        int font=dialModel.getColor();
        // The count is fixed at 2, matching the two lzma files, main background then thumbnail,
        // that DialManager.onSuccess downloads for a custom dial.
        int filecount=2;
        byte[]byte1= DataUtil.intToByteLittle(uuid,2);
        byte[]byte2= DataUtil.intToByteLittle(eltype,1);
        byte[]byte3= DataUtil.intToByteLittle(timestyle,1);
        byte[]byte4= DataUtil.intToByteLittle(font,1);
        byte[]byte5= DataUtil.intToByteLittle(filecount,1);
        byte[]data= DataUtil.byteMergerAll(byte1,byte2,byte3,byte4,byte5);
        return data;
    }

    /**
     * Layout is watch id (2), file number (1), file class (1), name length (1), the name bytes,
     * then file size (4). For "main_bg.lzma" that is 9 + 12 = 21 bytes.
     */
    public static byte[] formatFileParams(CustomDialModel dialModel, int no, int cls, String path) {
        int uuid = dialModel.getWatchid();
        File file = new File(path);
        int fileNo = no;
        int filecls = cls;
        int fileNamelen = file.getName().length();
        String fileName = file.getName();
        // File.length() returns 0 for a missing file, so a bad path still yields a descriptor,
        // with a size of 0.
        int filesize = (int) file.length();
        byte[] byte1 = DataUtil.intToByteLittle(uuid, 2);
        byte[] byte2 = DataUtil.intToByteLittle(fileNo, 1);
        byte[] byte3 = DataUtil.intToByteLittle(filecls, 1);
        byte[] byte4 = DataUtil.intToByteLittle(fileNamelen, 1);
        byte[] byte5 = fileName.getBytes();
        byte[] byte6 = DataUtil.intToByteLittle(filesize, 4);
        byte[] data = DataUtil.byteMergerAll(byte1, byte2, byte3, byte4, byte5, byte6);
        return data;
    }
}
