/*
 * Tests the scanning paths of the collection forms under Robolectric. Each test that reaches a
 * scanner grants CAMERA and WRITE_EXTERNAL_STORAGE on the application shadow first. The form
 * starts the scan screen for a result, and results are fed back with receiveResult, so the form's
 * result handling runs without camera frames. The plate screen test also drives the camera view,
 * flash, zoom bar and shutdown. The other tests cover filling a companion row, a refused
 * permission, and an ID card scan that returns no data.
 */
package com.minovel.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minovel.camera.CommonCameraView;
import com.minovel.idcard.EtopIdcardOldScanActivity;
import com.minovel.plate.PlateScanActivity;
import com.minovel.register.activity.CollectCommunityInfoActivity;
import com.minovel.register.activity.CollectPersonInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * The forms read name from index 0, address from index 4 and ID number from index 5 of this
     * list.
     */
    private static final ArrayList<String> ID_CARD = new ArrayList<>(Arrays.asList("张三", "男", "汉", "1990-01-01", "北京市东城区", "110101199001011234"));

    @Before
    public void setUp() throws Exception {
        Ui.resetDatabase();
    }

    /**
     * Granted on the application shadow, so any activity started afterwards sees both permissions.
     */
    private static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlateScreenOpensTheCameraAndShowsTheKernelsLicenceRefusal() throws Exception {
        grantCameraAndStorage();
        CollectCommunityInfoActivity form = Robolectric.buildActivity(CollectCommunityInfoActivity.class).setup().get();
        Ui.click(form.findViewById(R.id.cpi_iv_scan_plate));
        // The plate scan icon starts PlateScanActivity for a result. Its intent is reused to build
        // the scan screen.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PlateScanActivity.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<PlateScanActivity> controller = Robolectric.buildActivity(PlateScanActivity.class, started.intent).setup();
        PlateScanActivity scan = controller.get();
        // With no licence file, the cue text shows the activation failure right after setup.
        assertEquals("授权激活失败，ErrorCode:21\r\n错误信息：未读取到授权文件", text(scan, com.minovel.plate.R.id.aps_tv_cue));

        CommonCameraView camera = (CommonCameraView) ((FrameLayout) scan.findViewById(com.minovel.plate.R.id.aps_frame_layout)).getChildAt(0);
        SurfaceHolder holder = camera.getHolder();
        // Every callback registered on the fake surface holder is told the surface was created, as
        // a real surface would report it.
        for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // A camera that could not be opened reports no size, and the screen asks for the permission.
        assertEquals("授权激活失败，ErrorCode:21\r\n错误信息：未读取到授权文件", text(scan, com.minovel.plate.R.id.aps_tv_cue));
        // 640 * 480 * 3 / 2 = 460800 bytes, one and a half bytes per pixel. The frame must be
        // taken without finishing the screen, even though activation failed.
        camera.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
        assertFalse(scan.isFinishing());

        Ui.click(scan.findViewById(com.minovel.plate.R.id.aps_ll_flashlight));
        // The flash button shows the unsupported toast.
        assertEquals("当前设备不支持闪光灯", ShadowToast.getTextOfLatestToast());

        ((SeekBar) scan.findViewById(com.minovel.plate.R.id.aps_seekbar)).setProgress(23);
        // Setting 23 leaves the bar at 20, and the zoom label shows x1.4 for that value.
        assertEquals(20, ((SeekBar) scan.findViewById(com.minovel.plate.R.id.aps_seekbar)).getProgress());
        assertEquals("x1.4", text(scan, com.minovel.plate.R.id.aps_tv_roll));

        Ui.click(scan.findViewById(com.minovel.plate.R.id.title_ib_left));
        assertTrue(scan.isFinishing());
        // A frame still being recognized when the screen closes finishes before the kernel is released.
        Field field = PlateScanActivity.class.getDeclaredField("plateRecogTPE");
        field.setAccessible(true);
        // running signals that the task has started. recognized shows it ran to the end without
        // being interrupted.
        final CountDownLatch running = new CountDownLatch(1);
        final AtomicBoolean recognized = new AtomicBoolean();
        ((ThreadPoolExecutor) field.get(scan)).execute(new Runnable() {
            @Override
            public void run() {
                running.countDown();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
                recognized.set(true);
            }
        });
        // Waiting on the latch means the task is already sleeping when pause, stop and destroy
        // run. recognized is true only if destroy let it finish.
        running.await();
        controller.pause().stop().destroy();
        assertTrue(recognized.get());
    }

    @Test
    public void scanResultsFillTheFormAndACompanionRow() {
        grantCameraAndStorage();
        CollectPersonInfoActivity form = Robolectric.buildActivity(CollectPersonInfoActivity.class).setup().get();
        Ui.click(form.findViewById(R.id.cpi_iv_scan_plate));
        Intent plateScan = shadowOf(form).getNextStartedActivityForResult().intent;
        // The plate scan result comes back under the result extra and fills the plate number
        // field.
        shadowOf(form).receiveResult(plateScan, Activity.RESULT_OK, new Intent().putExtra("result", "京A12345"));
        assertEquals("京A12345", text(form, R.id.cpi_edit_plate_number));

        Ui.click(form.findViewById(R.id.cpi_iv_scan_idcard));
        Intent idScan = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(EtopIdcardOldScanActivity.class.getName(), idScan.getComponent().getClassName());
        // The ID card result arrives as the listResult string list and fills the name, number and
        // address fields.
        shadowOf(form).receiveResult(idScan, Activity.RESULT_OK, new Intent().putStringArrayListExtra("listResult", ID_CARD));
        assertEquals("张三", text(form, R.id.cpi_edit_mian_name));
        assertEquals("110101199001011234", text(form, R.id.cpi_edit_mian_number));
        assertEquals("北京市东城区", text(form, R.id.cpi_edit_mian_number_ad));

        Ui.click(form.findViewById(R.id.cpi_btn_add_accompany));
        Ui.click(form.findViewById(R.id.cpi_btn_add_accompany));
        LinearLayout companions = (LinearLayout) form.findViewById(R.id.cpi_ll_add_accompany);
        // The scan is started from companion row 1. Afterwards, row 1 gets the name and address
        // while row 0 stays empty, so the result goes back to the row that started the scan.
        Ui.click(companions.getChildAt(1).findViewById(R.id.aapl_iv_scan_name));
        idScan = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(idScan, Activity.RESULT_OK, new Intent().putStringArrayListExtra("listResult", ID_CARD));
        assertEquals("张三", ((TextView) companions.getChildAt(1).findViewById(R.id.aapl_edit_vice_name)).getText().toString());
        assertEquals("北京市东城区", ((TextView) companions.getChildAt(1).findViewById(R.id.aapl_edit_mian_number_ad)).getText().toString());
        assertEquals("", ((TextView) companions.getChildAt(0).findViewById(R.id.aapl_edit_vice_name)).getText().toString());
    }

    @Test
    public void withoutPermissionsTheFormAsksAndARefusalIsShown() {
        // No permissions are granted here, so clicking scan asks for them, with CAMERA first.
        CollectPersonInfoActivity form = Robolectric.buildActivity(CollectPersonInfoActivity.class).setup().get();
        Ui.click(form.findViewById(R.id.cpi_iv_scan_idcard));
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Two denied results, one per requested permission, give the toast telling the user to
        // enable them in settings.
        form.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("未开启相机/读写权限,请手动到设置去开启权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIdCardStandInsEmptyReturnShowsCancelled() {
        grantCameraAndStorage();
        CollectPersonInfoActivity form = Robolectric.buildActivity(CollectPersonInfoActivity.class).setup().get();
        Ui.click(form.findViewById(R.id.cpi_iv_scan_idcard));
        Intent idScan = shadowOf(form).getNextStartedActivityForResult().intent;
        // Built from the form's own intent, the ID card screen finishes at once. Its result code
        // and result intent are passed back unchanged, and the form reports the cancel toast.
        EtopIdcardOldScanActivity scanner = Robolectric.buildActivity(EtopIdcardOldScanActivity.class, idScan).setup().get();
        assertTrue(scanner.isFinishing());
        shadowOf(form).receiveResult(idScan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("取消了识别", ShadowToast.getTextOfLatestToast());
    }
}
