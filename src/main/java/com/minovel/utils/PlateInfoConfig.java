/*
 * Holds fixed settings for plate recognition (license file name, correction type, image-saving
 * flags and save path) and turns license error codes 20 to 25 into Chinese messages.
 */
package com.minovel.utils;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class PlateInfoConfig {
    //授权文件名
    public static final String licenseId = "7332DBAFD2FD18301EF6.lic";
    public static final int nAultType = 3; //纠错类型
    public static final Boolean isSaveImage = false;  //是否生成图片
    /**
     * Tied to isSaveImage, so cropped-plate images are saved only when full images are.
     */
    public static final Boolean isSaveAreaImage = isSaveImage;  //是否保存裁剪车牌的图片
    /**
     * Built from the external storage root when the class loads; the trailing slash lets file
     * names be appended directly.
     */
    public static final String saveImagePath = Environment.getExternalStorageDirectory() + "/PlateNumber/";//保存图片的路径


    public static String getErrorInfo(int errorcode){
        String errinfo = "";
        // Only codes 20 through 25 get a message; any other code, such as 19 or 26, returns the
        // empty string.
        if ((errorcode > 19) && (errorcode < 26) )
        {
            Map<Integer, String> errinfoMaps = new HashMap<Integer, String>();
            errinfoMaps.put(20, "请参考开发文档");
            errinfoMaps.put(21, "未读取到授权文件");
            errinfoMaps.put(22, "授权文件名称不能修改");
            errinfoMaps.put(23, "请参考开发文档");
            errinfoMaps.put(24, "授权信息验证失败");
            errinfoMaps.put(25, "授权已到期");
            // All six keys in the range are filled, so get never returns null here.
            errinfo = errinfoMaps.get(errorcode);
        }
        return errinfo;

    }
}
