/*
 * Runs a full-screen camera scanner that feeds preview frames to the native plate recognizer and
 * returns the first plate it reads. onCreate builds the camera view and the overlay UI, and
 * onStart initializes the recognition kernel. The camera size callback sets the recognition region
 * from the reported preview size. setPreviewFrame submits a frame to a single-thread executor only
 * when no recognition is pending. recogPlateNumber then reopens that gate on failure; on success
 * it vibrates, optionally saves images, sets the result intent and finishes. onDestroy stops the
 * executor before releasing the kernel.
 */
package com.minovel.plate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.minovel.camera.CommonCameraView;
import com.minovel.utils.PlateInfoConfig;
import com.minovel.utils.StatusBarUtil;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlateScanActivity extends Activity implements View.OnClickListener, CommonCameraView.PreviewFrameListener {

    private FrameLayout mFrameLayout;
    private CommonCameraView mCameraView;//相机相关的view

    private ImageButton mIbBack;
    private TextView mTvCue;
    private ImageView mIvFlashlight;//闪光灯图标
    private LinearLayout mLlFlashlight;//闪光灯按钮
    private TextView mTvRoll;//拉近拉远的倍数
    private SeekBar mSeekbar;//拉近拉远的滑竿

    private double multiple = 1.0;//相机拉近拉远的实际倍数
    private int screenWidth = 0;//屏幕宽度
    private int screenHeight = 0;//屏幕高度

    private ImageView mIvScanline;//扫描的线

    private boolean isOpenFlash = false;//是否开启闪光灯

    private PlateAPI plateAPI;//车牌识别SDK所有方法的实例
    /**
     * Gate between preview callbacks and the recognizer: it is cleared when a frame is submitted
     * and set again only after a failed recognition. It is volatile because the worker thread
     * writes it and setPreviewFrame reads it.
     */
    private volatile boolean isRecogPlate = true;//是否识别车牌
    private char[] recogval;//识别的结果
    private int[] pLineWarp;
    private int[] borders;//识别的区域，必须给的，原生的预览尺寸可能都很大，垂直上下要居中，水平左右有些偏移

    /**
     * One core thread, one maximum thread and an unbounded queue, so submitted frames are
     * recognized one after another on a single worker; the keep-alive time does not apply to the
     * core thread.
     */
    private ThreadPoolExecutor plateRecogTPE = new ThreadPoolExecutor(1, 1, 1,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    private int preHeight;//相机预览的高度
    private int preWidth;//相机预览的宽度

    /**
     * Capacity of recogval, also passed to the native call as the result buffer length, so the two
     * must stay in step.
     */
    private int buffl = 256;
    {
        // Instance initializer: both buffers are allocated once per activity and reused for every
        // frame.
        recogval = new char[buffl];
        pLineWarp = new int[144000];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.etop_activity_plate_scan);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics, available from API 17, includes system bar areas; older devices fall
        // back to getMetrics, which may report a smaller height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        //截取图片和图片ROI的保存路径，默认是图片
        File file = new File(PlateInfoConfig.saveImagePath);
        // The save directory is created up front; recogPlateNumber checks it again and skips
        // saving if it is missing.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        mFrameLayout = (FrameLayout) findViewById(R.id.aps_frame_layout);
        mCameraView = new CommonCameraView(this, screenWidth, screenHeight, 333);
        mFrameLayout.addView(mCameraView);

        // initView runs before the listeners are attached because the callbacks write to views it
        // looks up, such as mTvCue.
        initView();
        mCameraView.setOnPreviewFrameListener(this);

        //识别区域的参数必设，原生的预览尺寸可能都很大，一般手机0.27 0.65左右是对的
        mCameraView.setOnCameraSizeListener(new CommonCameraView.CameraSizeListener() {

            @Override
            public void setCameraSize(int[] cameraSize) {
                // A null size is treated as the camera being unavailable, so the permission cue is
                // shown and no region is set.
                if (cameraSize != null) {
                    preWidth = cameraSize[0];
                    preHeight = cameraSize[1];
                    // The region is recomputed on every reported size because borders are
                    // fractions of the preview dimensions.
                    setRecogRegion();
                } else {
                    mTvCue.setText("请开启相机权限！");
                }
            }
        });
    }

    /**
     * 首次弹出扫描activity之后创建实例，最后finish的时候销毁实例
     * 关于初始化的license一般一个进程只初始化一次，这便是那个initPlateKernal（）本地方法，ETUnInitPlateKernal（）本地方法是销毁实例。
     * 而且一般初始化跟进程相关，因此可以放到Application里。但是onDestroy里也执行了，这很不好，是为了方便，但是如果在其它activty有调用
     * ，则一定要在退出本activity时替换其里面的license。这样才不会出错。
     * 推荐在application里初始化，其调度onDestroy才调用销毁实例
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible; after a successful init the call
        // returns 0 without reinitializing.
        plateAPI = PlateAPI.getPlateInstance();
        //注意：初始化内核的时候，型号这个参数得传对
        int ret = plateAPI.initPlateKernal(PlateScanActivity.this, "7332DBAFD2FD18301EF6.lic", 3);
        if (ret != 0) {
            mTvCue.setText("授权激活失败，ErrorCode:" + ret + "\r\n错误信息：" + PlateInfoConfig.getErrorInfo(ret));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_ib_left) {
            finish();
        } else if (id == R.id.aps_ll_flashlight) {
            isOpenFlash = !isOpenFlash;
            // The icon changes only when alterFlash reports success; otherwise a toast says the
            // device has no flash.
            if (mCameraView.alterFlash(isOpenFlash ? 3 : 2)) {
                mIvFlashlight.setBackgroundResource(isOpenFlash ? R.mipmap.etop_flash_light_on : R.mipmap.etop_flash_light);
            } else {
                Toast.makeText(PlateScanActivity.this, "当前设备不支持闪光灯", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setPreviewFrame(final byte[] data) {
        //由于回调可能会很快，所以正在识别的时候就不调了
        if (isRecogPlate) {
            // Cleared before submitting, so frames that arrive while one is being recognized are
            // dropped instead of queued; only recogPlateNumber reopens it, and only on failure.
            isRecogPlate = false;
            plateRecogTPE.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        recogPlateNumber(data);
                    }
                }
            });
        }
    }

    /**
     * Recognizes one frame using the preview size from the camera size callback and writes into
     * the shared recogval and pLineWarp buffers; a return of 0 means a plate was found.
     */
    private void recogPlateNumber(byte[] cameraFrame) {
        if (plateAPI != null) {
            //回调的数据是NV21格式，还有NV12，YUV,PCM，RGB数据，但有些是被废弃的，得确保回调后的数据格式
            //总共有5个格式，但是都可以用RecognizePlateNV21（）这个本地方法，具体看看其参数怎么传
            int iRet = plateAPI.RecognizePlateNV21(cameraFrame, 1, preWidth, preHeight, recogval, buffl, pLineWarp);
            if (iRet == 0) {
                // Keeps the gate closed so no further frame is submitted while the activity
                // finishes.
                isRecogPlate = false;
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//震动
                vibrator.vibrate(50);
                //识别出来的结果
                String result = plateAPI.GetRecogResult(0);//车牌识别结果：蓝色：沪***R;绿色：沪***RW；黄色：沪***8D；白色(单层)：***O；白色(双层)：沪***00L 没有失败！
                //车牌图片的保存路径
                String imgSamllPath = "";//车牌小图像保存路径
                String imgAreaPath = "";//车牌图像截取区域保存路径
                File file = new File(PlateInfoConfig.saveImagePath);
                if (file.exists() && file.isDirectory()) {
                    // One timestamp names both images so they pair up, e.g. Plate_<t>.jpg and
                    // Plate_ROI_<t>.jpg.
                    long time = System.currentTimeMillis();
                    if (PlateInfoConfig.isSaveImage) {//保存小图像
                        imgSamllPath = PlateInfoConfig.saveImagePath + "Plate_" + time + ".jpg";
                        // Image type 0 saves the plate crop, and type 1 below saves the
                        // recognition region, as the field comments describe.
                        plateAPI.SavePlateImg(imgSamllPath, 0);
                    }
                    if (PlateInfoConfig.isSaveAreaImage) {//保存图像截取区域，就是识别区域截的图片
                        imgAreaPath = PlateInfoConfig.saveImagePath + "Plate_ROI_" + time + ".jpg";
                        plateAPI.SavePlateImg(imgAreaPath, 1);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("result", result);
                // Path extras follow the config flags; when the save directory is missing, the
                // flagged paths are sent as empty strings.
                if (PlateInfoConfig.isSaveAreaImage) {
                    intent.putExtra("imgAreaPath", imgAreaPath);
                }
                if (PlateInfoConfig.isSaveImage) {
                    intent.putExtra("imgSamllPath", imgSamllPath);
                }
                // The caller receives the plate text under result with RESULT_OK, and the activity
                // closes right after.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // A failed attempt reopens the gate so the next preview frame is tried.
                isRecogPlate = true;
            }
        }
    }

    /**
     * The region spans 27% to 65% of the preview width and its full height, e.g. a 1920x1080
     * preview gives borders {518, 0, 1248, 1080}; PlateScanRectView uses the same fractions for
     * its overlay band.
     */
    public void setRecogRegion() {
        //识别区域的参数必设，原生的预览尺寸可能都很大，一般手机0.27 0.65左右是对的
        borders = new int[]{(int) (preWidth * 0.27), 0, (int) (preWidth * 0.65), preHeight};//对应
        plateAPI.ETSetPlateROI(borders, preWidth, preHeight);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        mIbBack = (ImageButton) findViewById(R.id.title_ib_left);//返回按钮
        mTvCue = (TextView) findViewById(R.id.aps_tv_cue);//提示开启相机的view
        mIvFlashlight = (ImageView) findViewById(R.id.aps_iv_flashlight);//闪光灯图片
        mLlFlashlight = (LinearLayout) findViewById(R.id.aps_ll_flashlight);//闪光灯按钮
        mIvScanline = (ImageView) findViewById(R.id.aps_iv_scanline);//扫描线
        mTvRoll = (TextView) findViewById(R.id.aps_tv_roll);//相机拉近拉远的倍数
        mSeekbar = (SeekBar) findViewById(R.id.aps_seekbar);//相机拉近拉远的滑竿

        //相机的边界显示
        //当相机显示出来才设置UI的位置
        RelativeLayout.LayoutParams cueLP = (RelativeLayout.LayoutParams) mTvCue.getLayoutParams();
        // Offsets are fractions of the screen height, e.g. a 2000 px screen places the cue at 920,
        // the scan line at 914 and the flash button at 1400 from the top.
        cueLP.topMargin = (int) (screenHeight * 0.46);
        mTvCue.setLayoutParams(cueLP);

        RelativeLayout.LayoutParams ivLP = (RelativeLayout.LayoutParams) mIvScanline.getLayoutParams();
        ivLP.topMargin = (int) (screenHeight * 0.457);//下面是黑色面积的0.65 加上除以相机的2 就是0.457
        mIvScanline.setLayoutParams(ivLP);

        RelativeLayout.LayoutParams llLP = (RelativeLayout.LayoutParams) mLlFlashlight.getLayoutParams();
        llLP.topMargin = (int) (screenHeight * 0.7);
        mLlFlashlight.setLayoutParams(llLP);

        //开启动画
        TranslateAnimation mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0f,
                Animation.RELATIVE_TO_PARENT,
                0f,
                Animation.RELATIVE_TO_PARENT,
                0.185f,
                Animation.RELATIVE_TO_PARENT,
                -0.185f);

        //设置动画执行的时间
        mAnimation.setDuration(2000);
        //设置动画重复模式，这里设置为逆向重复
        mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        //设置动画播放次数
        mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        // The line slides from 0.185 of the parent's height below its place to 0.185 above over 2
        // s, then reverses, without end.
        mIvScanline.startAnimation(mAnimation);
        mIvScanline.setVisibility(View.VISIBLE);


        // SRC_ATOP with opaque white tints the whole progress drawable white.
        mSeekbar.getProgressDrawable().setColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP);//设置滑竿的颜色
        mSeekbar.setOnSeekBarChangeListener(onZoomChangeListener);

        mIbBack.setOnClickListener(this);//返回按钮的监听
        mLlFlashlight.setOnClickListener(this);//闪光灯的监听
    }

    /**
     * 相机拉近拉远的监听
     */
    private SeekBar.OnSeekBarChangeListener onZoomChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress snaps to multiples of 5, and each step adds 0.1 to the shown zoom. For
            // example, progress 23 gives step 4, the bar is reset to 20 and the label reads x1.4.
            // The nested callback from setProgress lands on the same step, so the bar settles
            // there.
            int newZoom = progress / 5;//将可以滑动的区间平均成多份
            mCameraView.setSeekNumber(newZoom);//设置seek值
            mSeekbar.setProgress(newZoom * 5);//因为每次拉滑块，但滑块不是自动地停在最近的上述分割点上，所以重置一下位置
            //更新UI
            mTvRoll.setText("x" + (multiple + (newZoom / 10.0)));
        }
    };


    @Override
    protected void onDestroy() {
        // The recognizer thread is stopped before the kernel is released below. shutdown does not
        // interrupt a frame that is already running, so that frame is waited for.
        if (plateRecogTPE != null && !plateRecogTPE.isShutdown()) {
            plateRecogTPE.shutdown();
            try {
                // The wait is bounded to 5 seconds; an interrupt while waiting is printed and
                // teardown continues.
                plateRecogTPE.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //注意：在release的时候，本地方法等其它资源会释放，所以on回调也会陆续调用，这个时候数据没法处理，因此，一般要等on等回调释放完了再调release
        // 在最后的最后，再释放，所以提前释放跟install时间最短，而可能导致可识别的时间很短
        plateAPI.releaseKernal();
        super.onDestroy();
    }


}
