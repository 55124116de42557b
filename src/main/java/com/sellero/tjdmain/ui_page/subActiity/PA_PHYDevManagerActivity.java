/*
 * Shows details of the connected watch and updates its firmware over the air. On resume, it fills
 * in the name, MAC address, type, vendor and hardware and software versions. The OTA button asks
 * the server for version info through OTAUpgrade, and versionOta receives the reply. That reply
 * saves the folder and bin paths and downloads a description text. The update button then
 * downloads the bin after the user confirms and passes it to OTASDKUtils. The SDK callbacks are
 * routed through mHandler, which resets the screen on success and retries a failed update at most
 * twice, using the bin path kept in AppIC.SData.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_MakeSure;
import com.sellero.comm.views.Vw_Dialog_Progress;
import com.sellero.comm.views.Vw_Toast;
import com.sellero.tjdmain.utils.NetworkUtil;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.phy.ota.sdk.OTASDKUtils;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.squareup.okhttp.Request;
import com.tjd.comm.utils.CDownTimer;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.contr.OTAUpgrade;
import com.melroRen.tjdmain.utils.FileUtils;
import com.utils.okhttp.OkHttpClientManager;

import java.io.IOException;

public class PA_PHYDevManagerActivity extends Activity implements View.OnClickListener, UpdateFirewareCallBack {
    public static final String TAG = "PA_PHYDevManagerActivity";
    private TextView tt_content, tt_model, tt_mac, tt_version_r, tt_version_y, tt_progress, tv_Equtype, tv_Vendor, progesssValue;
    private TextView tt_content_version;
    private ImageButton iBtn_left;
    private Button btn_ota, btn_ota_update, btn_localota;
    private Activity mActivity;
    private ProgressBar progesss;
    private LinearLayout lay_ota, lay_full;
    /**
     * MAC address read in Equ_infi on every resume; when it is null, PHYOtaUpgrade shows the
     * progress panel but starts no update.
     */
    private String tempAddr;
    private OTASDKUtils mOtasdkUtils;
    /**
     * Null until versionOta gets a DEV_OtaNotNull reply, so OTA_Dis depends on the OTA button
     * having run first.
     */
    private String mBuildPath; // 版本文件夹
    private String mUpPath; // 升级文件

    /**
     * Automatic retry counter. The update button resets it to 0, and each retry adds 1 before it
     * runs. Trace: failure at 0 retries and sets 1; failure at 1 retries and sets 2; failure at 2
     * stops.
     */
    int update_count = 0;

    /**
     * Values of msg.what sent from the SDK callbacks to mHandler.
     */
    private final int OTA_SUCCESS = 0;
    private final int OTA_FAIL = 1;

    /**
     * Receives the server reply asked for in GetOtaPHyInfo. The update button and version panel
     * are shown only when Rep equals DEV_OtaNotNull.
     */
    OTAUpgrade.VersionOta versionOta = new OTAUpgrade.VersionOta() {
        @Override
        public void Data(String Rep, String version, String BuildPath, String PrimordialPath, String Upath) {
            if (Rep.equals(BaseContents.DEV_OtaNotNull)) {
                lay_ota.setVisibility(View.VISIBLE);
                btn_ota_update.setVisibility(View.VISIBLE);
                tt_content_version.setText(String.valueOf(version));
                mBuildPath = BuildPath;
                mUpPath = Upath;

                Log.i(TAG, "TXT--->:" + BuildPath + "==" + PrimordialPath + "==" + Upath);
                // The description downloads at once, while the bin waits for the user's
                // confirmation in OTA_Dis.
                DownTxt(BuildPath, PrimordialPath);
            } else {
                lay_ota.setVisibility(View.GONE);
                btn_ota_update.setVisibility(View.GONE);

                // Any other reply hides the update controls and shows the strId_up_version
                // message.
                Vw_Toast.makeText(getResources().getString(R.string.strId_up_version)).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_phdevice_manager);// 指定显示的Layout

        init_View();

        // Runs once per creation, before anything on this screen starts a download.
        CheckUpdateOta();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the device fields on every resume, so they match whatever device is connected
        // at that moment.
        Equ_infi();
    }

    /***
     * @Description 清除升级文件目录
     */
    private void CheckUpdateOta(){
        FileUtils.deleteDirectory(FileUtils.GetPath(2, "tjdsmartphy", null));
    }

    /**
     * @Description 用于升级
     * @param path
     *            升级文件路径
     */

    private void PHYOtaUpgrade(String path) {
        // Shows the progress panel; only the OTA_SUCCESS branch of mHandler hides it again.
        lay_full.setVisibility(View.VISIBLE);
        if(tempAddr != null){
            // OTASDKUtils reports back through onProcess, onUpdateComplete and onError of this
            // activity.
            mOtasdkUtils.updateFirware(tempAddr, path);
        }
    }

    public void Equ_infi() {
        tempAddr = L4M.GetConnectedMAC();
        // Fields and the OTA button are filled in only when the remote type is 1; for other types,
        // the views keep whatever they showed before.
        if (L4M.GetRemoteType() == 1) {
            btn_ota.setVisibility(View.VISIBLE);

            String address = tempAddr;

            if (address != null && !TextUtils.isEmpty(address)) {
                String strName = L4Command.DevName(tempAddr);

                tt_model.setText(strName);
                tt_mac.setText(address);

                String equType = Dev.get_TypeCode();
                String vendor = Dev.get_VendorCode();

                String hw_Comm = Dev.get_HWVerCode();
                String sw_Comm = Dev.get_SWVerCode();

                tt_version_y.setText(hw_Comm);
                tt_version_r.setText(sw_Comm);
                tv_Equtype.setText(equType);
                tv_Vendor.setText(vendor);
            }
        }
    }

    public void init_View() {
        // Kept so the anonymous listeners below can refer to the activity.
        mActivity = this;

        StatusBarUtils.setWindowStatusBarColor(mActivity, R.color.cl_grey);

        iBtn_left = (ImageButton) this.findViewById(R.id.btn_left);

        tt_model = (TextView) this.findViewById(R.id.tt_equ_model);
        tt_mac = (TextView) this.findViewById(R.id.tt_equ_mac);
        tt_version_r = (TextView) this.findViewById(R.id.tt_equ_version);
        tt_version_y = (TextView) this.findViewById(R.id.tt_equ_version_y);
        tt_content = (TextView) this.findViewById(R.id.tt_content_ota);
        tt_content_version = (TextView) this.findViewById(R.id.tt_content_version);

        tt_progress = (TextView) this.findViewById(R.id.tt_progress);

        btn_ota = (Button) this.findViewById(R.id.btn_ota);
        btn_ota_update = (Button) this.findViewById(R.id.btn_ota_update);
        btn_localota = (Button) this.findViewById(R.id.btn_localota);

        lay_ota = (LinearLayout) this.findViewById(R.id.lay_ota);
        lay_full = (LinearLayout) this.findViewById(R.id.lay_full);
        progesss = (ProgressBar) this.findViewById(R.id.progesss1);
        progesssValue = (TextView) this.findViewById(R.id.progesss_value1);

        tv_Equtype = (TextView) this.findViewById(R.id.tv_Equtype);
        tv_Vendor = (TextView) this.findViewById(R.id.tv_Vendor);

        tt_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        iBtn_left.setOnClickListener(this);
        btn_ota.setOnClickListener(this);
        btn_ota_update.setOnClickListener(this);
        btn_localota.setOnClickListener(this);

        // ota升级 初始化
        mOtasdkUtils = new OTASDKUtils(mActivity, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.btn_localota:
                // Acts only when L4M.Get_Connect_flag() returns 2, and then forces the connection
                // closed.
                if (2 == L4M.Get_Connect_flag()) {
                    L4M.close_force();

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 2000);
                }
                break;
            case R.id.btn_ota:
                // Shows a 2000 ms progress dialog, then starts the version check when it ends.
                Vw_Dialog_Progress.Start(mActivity, null, 2000, new CDownTimer.OnFinishListener() {
                    @Override
                    public void OnEnd() {
                        OTA_Upgrade();
                    }
                });

                break;

            case R.id.btn_ota_update:
                // Each manual update starts with a full set of retries.
                update_count = 0;
                // When the flag is 2, the confirm dialog is delayed 3000 ms. The break inside the
                // if stops OTA_Dis from also running at once below.
                if (2 == L4M.Get_Connect_flag()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OTA_Dis();
                        }
                    }, 3000);
                    break;
                }
                OTA_Dis();
                break;
        }
    }

    /**
     * Asks the user to confirm, then downloads the bin using the paths saved by versionOta.
     */
    public void OTA_Dis() {
        Vw_Dialog_MakeSure Vdia = new Vw_Dialog_MakeSure(mActivity, R.string.Str_NUll, getResources().getString(R.string.strId_update_whether));
        Vdia.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
            @Override
            public void click() {
                // 开始下载
                DownBin(mBuildPath, mUpPath);
            }
        });
        Vdia.show();
    }

    public void OTA_Upgrade() {
        // The server is not contacted without a network; a strId_net_work message is shown
        // instead.
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            GetOtaPHyInfo();
        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
        }
    }

    /**
     * Requests the version info and registers versionOta as the receiver of the reply.
     */
    public void GetOtaPHyInfo(){
        OTAUpgrade.GetInfomation(mActivity);
        OTAUpgrade.setVersionOta(versionOta);
    }

    private void DownBin(String BulidPath,String UpPath){
        // bin文件下载
        String fileName = UpPath.substring(UpPath.lastIndexOf("/") + 1);
        // Files are saved under the "tjdsmartphy" directory, in a subfolder named by the build
        // path.
        String path = FileUtils.GetPath(1, "tjdsmartphy", BulidPath + "/");
        // The remote URL is EXTRANET, a slash, then UpPath.
        OkHttpClientManager.downloadAsynBin(Constants.EXTRANET + "/" + UpPath, path, fileName, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

                Log.e(TAG, "bin文件下载失败----->:" + request);
                // A failed bin download only shows a message; it does not count toward
                // update_count.
                Vw_Toast.makeText(getResources().getString(R.string.strId_ota_fail)).show();
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "bin文件----->:" + response);
                // Saves the local bin path so a retry from mHandler can reuse it without
                // downloading again.
                AppIC.SData().setStringData("mBinResponse", response);
                // The response is used as the local file path of the downloaded bin.
                PHYOtaUpgrade(response);
            }
        });
    }

    private void DownTxt(String BulidPath,String PrimordialPath){
        // 描述文档下载
        String fileName = PrimordialPath.substring(PrimordialPath.lastIndexOf("/") + 1);
        String path = FileUtils.GetPath(1, "tjdsmartphy", BulidPath + "/");
        // Same naming and folder rules as DownBin, but through downloadAsyn.
        OkHttpClientManager.downloadAsyn(Constants.EXTRANET + "/" + PrimordialPath, path, fileName, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "描述文档下载失败----->:" + request);
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "描述文档----->:" + response);
                String res = null;
                try {
                    // The response is the local path; readFile returns the text of that file.
                    res = FileUtils.readFile(response);
                    // Turns the two-character sequence backslash-n into a real line break, so
                    // "v2\nfix" shows on two lines.
                    res = res.replace("\\n", "\n");
                    tt_content.setText(res);
                } catch (IOException e) {
                    // A read failure is only printed, and the content view keeps its previous
                    // text.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * OTA成功回调
     */

    @Override
    public void onUpdateComplete() {
        Log.e(TAG, "onUpdateComplete");
        // Hands the result to mHandler, which was created on the main thread, so its UI changes
        // run there.
        Message message = new Message();
        message.what = OTA_SUCCESS;
        mHandler.sendMessage(message);
    }

    /**
     * @param what     失败消息ID
     */
    @Override
    public void onError(int what) {
        Log.e(TAG, "onError: " + what);
        Message message = new Message();
        Bundle bundle = new Bundle();
        // The error code is stored under the key "OTA", which the OTA_FAIL branch reads.
        bundle.putInt("OTA", what);
        message.setData(bundle);
        message.what = OTA_FAIL;
        mHandler.sendMessage(message);
    }

    /**
     * @param process  升级进度
     */
    @Override
    public void onProcess(float process) {
        Log.e(TAG, "onProcess: " + process);
        // Progress is truncated for the bar and shown in full as text, e.g. 45.7 sets the bar to
        // 45 and the text to "45.7".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progesss.setProgress((int) process);
                progesssValue.setText("" + process);
            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case OTA_SUCCESS:
                    // After a successful update, restores the connection and resets device sync
                    // before resetting the progress views.
                    L4M.Connection_Recovery();
                    Dev.ResetSyn();

                    progesss.setProgress(0);
                    progesssValue.setText("0");
                    lay_full.setVisibility(View.GONE);
                    Vw_Toast.makeText(getResources().getString(R.string.strId_ota_success)).show();

                    break;
                case OTA_FAIL:
                    int value = bundle.getInt("OTA");
                    // Codes 1006 and 1007 show strId_not_conn and are never retried; every other
                    // code shows a failure message and may retry.
                    if (value == 1006 || value == 1007) {
                        Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
                    } else {
                        Vw_Toast.makeText(getResources().getString(R.string.strId_ota_fail)).show();

                        // Retries reuse the bin path saved in DownBin.
                        final String binRes = AppIC.SData().getStringData("mBinResponse");
                        // Checked before the 2000 ms delay, but the increment happens inside the
                        // delayed run.
                        if (update_count < 2) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    update_count += 1;
                                    PHYOtaUpgrade(binRes);
                                }
                            }, 2000);
                        }

                    }
                    break;
            }

        }

    };
}
