/*
 * Wraps the native plate recognizer from the AndroidPlate library behind one shared instance.
 * Callers get the instance from getPlateInstance and call initPlateKernal, which copies the
 * license asset into the cache directory and starts the native kernel. They then use the public
 * native methods to set the region, recognize frames and read results, and finish with
 * releaseKernal. The static instance and the static isInitKernal flag are the shared state: init
 * is skipped while the flag is set, and releasing clears both so the next getPlateInstance builds
 * a new object.
 */
package com.minovel.plate;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 识别车牌类的API
 */
public class PlateAPI {

    static {
        // Runs once when the class is first initialized, so the native methods are bound before
        // any can be called; if the library cannot be found, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("AndroidPlate");
    }

    /**
     * Last result of the native init call; it is -10 until the first attempt and is returned as-is
     * when init is skipped because the shared instance was released.
     */
    private int nRet = -10;
    private static PlateAPI plateAPI = null;
    /**
     * Set only when the native init returns 0 and cleared by releaseKernal; being static, it is
     * shared by every caller of the singleton.
     */
    private static boolean isInitKernal = false;//是否已经初始化内核

    /**
     * 获取该类的唯一实例
     *
     * @return
     */
    public static PlateAPI getPlateInstance() {
        // Creation is locked on the class so concurrent first callers still end up with the same
        // object.
        synchronized (PlateAPI.class) {
            if (plateAPI == null) {
                plateAPI = new PlateAPI();
            }
        }
        return plateAPI;
    }

    /**
     * 初始化识别库内核
     *
     * @param context 当前类的上下文对象
     * @param lic     识别库的授权文件名字
     * @param min     车牌识别库的最小有效尺寸
     * @return
     */
    public int initPlateKernal(Context context, String lic, int min) {
        // Init runs only when the kernel is not yet up and a shared instance exists; the native
        // call goes through that shared instance, not necessarily through this object.
        if (!isInitKernal && plateAPI != null) {
            initLicenseFile(context, lic);//初始化授权文件
            String lic0 = new File(context.getCacheDir(), lic).getAbsoluteFile().toString();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The project name is the text before the first dot of the license file name, e.g.
            // name.lic gives name; a name without a dot is used whole.
            String[] keys = lic.split("\\.");

            nRet = plateAPI.ETInitPlateKernal("", lic0, keys[0], 6, min, tm, context);
            if (nRet == 0) {
                isInitKernal = true;
            }
        } else if (isInitKernal && plateAPI != null) {
            // Repeated calls after a successful init return 0 without touching the native kernel.
            return 0;
        }
        return nRet;
    }

    /**
     * 释放识别库内核
     */
    public void releaseKernal() {
        if (plateAPI != null) {
            // The native kernel is released before the reference is dropped; clearing plateAPI and
            // the flag lets a later init on a new instance run the full path again.
            plateAPI.ETUnInitPlateKernal();
            plateAPI = null;
            isInitKernal = false;
        }
    }

    /**
     * 将授权文件写入到缓存中
     */
    private void initLicenseFile(Context context, String lic) {
        //先将授权文件写入到缓存中
        File out = new File(context.getCacheDir(), lic);
        // Any previous copy is deleted, so the cached file is rewritten from the asset on every
        // init.
        if (out.exists()) {
            out.delete();
        }
        InputStream inAssets = null;
        OutputStream inCache = null;
        try {
            inAssets = context.getAssets().open(lic);

            inCache = new FileOutputStream(out);
            byte[] temp = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns no more data; copy errors are only printed,
            // so init goes on with whatever was written to the cache.
            while ((len = inAssets.read(temp)) > 0) {
                inCache.write(temp, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, with the output flushed first, so the handles
            // are released even when copying fails.
            if (inCache != null) {
                try {
                    inCache.flush();
                    inCache.close();
                } catch (IOException e) {
                    e.fillInStackTrace();
                }
            }
            if (inAssets != null) {
                try {
                    inAssets.close();
                } catch (IOException e) {
                    e.fillInStackTrace();
                }
            }
        }
    }

    // 初始化识别库内核的函数
    private native int ETInitPlateKernal(String userName, String filename,
                                         String projname, int nLogOn, int nFlag,
                                         TelephonyManager tm, Context context);

    // 释放识别库内核的函数
    private native void ETUnInitPlateKernal();

    public native String GetEndTime();

    // 设置识别区域[后续切换分辨率的时候，须更改对应的感兴趣区域参数]
    public native void ETSetPlateROI(int[] pROIRect, int pwidth, int pheight);

    // 调用识别车牌的函数
    public native int RecognizePlateNV21(byte[] cameraFrame, int channels,
                                         int width, int height, char[] pPlateNumber, int pPlateNumBufLen,
                                         int[] pLineWarp);

    // 获取结果的函数
    public native String GetRecogResult(int index);

    // 在需要时保存当前识别结果的小图像
    public native int SavePlateImg(String pImageSavingFileName, int nImageType);

}
