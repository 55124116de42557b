/*
 * Shows the connected device's model, address and version codes, and runs firmware updates either
 * from a bundled image or from a cloud build. The check button asks OTAUpgrade for version info.
 * The versionOta callback keeps the build and upload paths and downloads a description text. The
 * update button, after a confirm dialog, downloads the binary and hands its saved path to
 * UpdateManager. Progress callbacks drive a percent bar, and a failed cloud update is retried from
 * the path stored under "BinResponse". Delayed work runs on mHandler, which is cleared when the
 * activity is destroyed.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.sellero.zzaro.R;
import com.squareup.okhttp.Request;
import com.tjd.comm.utils.CDownTimer;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.contr.OTAUpgrade;
import com.melroRen.tjdmain.ctrls.UpdateManager;
import com.melroRen.tjdmain.utils.FileUtils;
import com.utils.okhttp.OkHttpClientManager;

import java.io.File;
import java.io.IOException;

public class PA_DevManagerActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "PA_DevManagerActivity";
    private ImageButton iBtn_left;
    private TextView tt_model, tt_mac, tt_version_r,tt_progress,tv_Equtype,tv_Vendor,
            tt_version_y,tt_content,tt_content_version;
    private Button btn_ota,btn_ota_update,btn_localota;
    private LinearLayout lay_ota,lay_full;
    private ProgressBar progesss;
    private TextView progesssValue;
    /**
     * Holds the delayed upgrade starts and the retry posts; onDestroy removes all of them so none
     * runs after the screen is gone.
     */
    Handler mHandler = new Handler();
    private Activity mActivity;
    /**
     * Connected device address, refreshed on every resume in Equ_infi and passed to UpdateManager
     * as the upgrade target.
     */
    private String tempAddr;
    /**
     * Set only by versionOta when an update is reported, and read by OTA_Dis when the update is
     * confirmed.
     */
    private String mUpPath,mBuildPath;
    /**
     * Retries made for the current cloud update. The update button resets it to 0, and finishOTA
     * retries only while it is below 2.
     */
    int update_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_device_manager);
        init_View();
        CheckUpdateOta();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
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
        Equ_infi();
    }

    private void CheckUpdateOta() {
        // Deletes the directory FileUtils.GetPath returns for 2 and "tjdsmartwh" each time the
        // screen is created.
        String dir = FileUtils.GetPath(2, "tjdsmartwh", null);
        FileUtils.deleteDirectory(dir);
    }

    // 升级(使用内置文件更新)
    private void LocalUpgrade() {
        UpdateManager tManager = new UpdateManager(mActivity);
        tManager.updateOTA("SmartBand.bin", tempAddr);
        lay_full.setVisibility(View.VISIBLE);
        tManager.setOnOTAUpdateListener(new UpdateManager.OnOTAUpdateListener() {
            @Override
            public void progressChanged(int total, int progress) {

                // Percent done by integer division, e.g. 300 of 1200 gives 25. Success is reported
                // only when it reaches exactly 100, and the bar is then reset to 0 and hidden.
                int i = progress * 100 / total;
                Log.i(TAG, "progress:" + i);
                progesss.setProgress(i);
                progesssValue.setText(i+"");
                if (i == 100){
                    Vw_Toast.makeText(getResources().getString(R.string.strId_ota_success)).show();
                    lay_full.setVisibility(View.GONE);
                    progesss.setProgress(0);
                    progesssValue.setText("0");
                    lay_full.setVisibility(View.GONE);
                }
            }

            @Override
            public void startOTA(int progress) {

            }

            @Override
            public void finishOTA(boolean OtaResults) {
                Log.i(TAG, "OtaResults:" + OtaResults);
                // Only a failed result is handled here; success is reported from progressChanged
                // at 100.
                if (!OtaResults){
                    lay_full.setVisibility(View.GONE);
                    Vw_Toast.makeText(getResources().getString(R.string.strId_ota_fail)).show();
                }

            }
        });
    }

    // 升级(使用云端文件更新)
    private void OtaUpgrade(String path) {
        String name = new File(path).getName();
        UpdateManager tManager = new UpdateManager(mActivity);
        tManager.updateOTA(path, tempAddr);
        lay_full.setVisibility(View.VISIBLE);
        tManager.setOnOTAUpdateListener(new UpdateManager.OnOTAUpdateListener() {
            @Override
            public void progressChanged(int total, int progress) {
                // A total of 0 is skipped, so the percent division below never divides by zero.
                if (total == 0){

                }else{

                    int i = progress * 100 / total;
                    progesss.setProgress(i);
                    progesssValue.setText(i+"");
                    Log.i(TAG, "progesss:" + i);

                    // 当升级进度到达100%时处理.
                    if(i == 100){
                        Vw_Toast.makeText(getResources().getString(R.string.strId_ota_success)).show();
                        L4M.Connection_Recovery();
                        Dev.ResetSyn();
                        progesss.setProgress(0);
                        progesssValue.setText("0");
                        lay_full.setVisibility(View.GONE);
                        lay_ota.setVisibility(View.GONE);
                        btn_ota_update.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void startOTA(int progress) {

            }

            @Override
            public void finishOTA(boolean OtaResults) {

                Log.i(TAG, "OtaResults:" + OtaResults);
                if (!OtaResults){
                    lay_full.setVisibility(View.GONE);
                    // Retries reuse the downloaded file path that DownBin stored under
                    // "BinResponse".
                    final String binRes = AppIC.SData().getStringData("BinResponse");
                    // Clearing pending posts first keeps at most one retry queued; it also cancels
                    // any other delayed start still waiting on mHandler.
                    mHandler.removeCallbacksAndMessages(null);
                    // With the count starting at 0, failures at counts 0 and 1 each schedule a
                    // retry 3 s later, so one press of the update button gives at most three
                    // attempts. The failure toast shows on every failure.
                    if (update_count < 2){
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                update_count = update_count + 1;
                                OtaUpgrade(binRes);
                            }
                        },3000);
                    }


                    Vw_Toast.makeText(getResources().getString(R.string.strId_ota_fail)).show();
                }

            }
        });
    }
    public void Equ_infi() {
        tempAddr =L4M.GetConnectedMAC();
        // Details are filled only when GetRemoteType is 1. With no connected address, the button
        // is shown but the text fields keep their previous contents.
        if (L4M.GetRemoteType()== 1) {
            btn_ota.setVisibility(View.VISIBLE);
            if (tempAddr == null || TextUtils.isEmpty(tempAddr)) {
                return;
            }

            tt_model.setText(L4Command.DevName(tempAddr));
            tt_mac.setText(tempAddr);

            String typeCode = Dev.get_TypeCode();
            String vendorCode = Dev.get_VendorCode();
            String hwVerCode = Dev.get_HWVerCode();
            String swVerCode = Dev.get_SWVerCode();
            tt_version_y.setText(hwVerCode);
            tt_version_r.setText(swVerCode);
            tv_Equtype.setText(typeCode);
            tv_Vendor.setText(vendorCode);
        }
    }

    public void init_View() {
        mActivity = this;
        StatusBarUtils.setWindowStatusBarColor(mActivity, R.color.cl_grey);
        iBtn_left = (ImageButton) findViewById(R.id.btn_left);
        tt_model = (TextView) findViewById(R.id.tt_equ_model);
        tt_mac = (TextView) findViewById(R.id.tt_equ_mac);
        tt_version_r = (TextView) findViewById(R.id.tt_equ_version);
        tt_version_y = (TextView)findViewById(R.id.tt_equ_version_y);
        tt_content = (TextView)findViewById(R.id.tt_content_ota);
        tt_content_version = (TextView)findViewById(R.id.tt_content_version);
        tt_progress = (TextView)findViewById(R.id.tt_progress);
        btn_ota = (Button)findViewById(R.id.btn_ota);
        btn_ota_update = (Button)findViewById(R.id.btn_ota_update);
        btn_localota = (Button)findViewById(R.id.btn_localota);
        lay_ota = (LinearLayout)findViewById(R.id.lay_ota);
        lay_full = (LinearLayout)findViewById(R.id.lay_full);
        progesss = (ProgressBar)findViewById(R.id.progesss1);
        progesssValue = (TextView)findViewById(R.id.progesss_value1);
        tv_Equtype = (TextView)findViewById(R.id.tv_Equtype);
        tv_Vendor = (TextView)findViewById(R.id.tv_Vendor);
        // Lets the downloaded description scroll inside its text view.
        tt_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        iBtn_left.setOnClickListener(this);
        btn_ota.setOnClickListener(this);
        btn_ota_update.setOnClickListener(this);
        btn_localota.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.btn_localota://内置升级
                // When the connect flag is 2, Dev.RemoteDev_CloseManual is called first and the
                // bundled upgrade starts 3 s later; otherwise it starts at once.
                if (L4M.Get_Connect_flag() == 2) {
                    Dev.RemoteDev_CloseManual();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LocalUpgrade();
                        }
                    }, 3000);
                } else {
                    LocalUpgrade();
                }
                break;
            case R.id.btn_ota://检测更新
                if (L4M.Get_Connect_flag() == 2) {
                    Dev.RemoteDev_CloseManual();

                    int Resttime = 3000;
                    // Same flag check, but the wait is shown as a 3000 ms progress dialog, and the
                    // version query starts when the dialog ends.
                    Vw_Dialog_Progress.Start(mActivity, null, Resttime, new CDownTimer.OnFinishListener() {
                        @Override
                        public void OnEnd() {
                            GetOtaTlinkInfo();
                        }
                    });
                } else {
                    GetOtaTlinkInfo();
                }
                break;
            case R.id.btn_ota_update://开始升级
                // Resetting the count gives the new update its full two retries. After
                // RemoteDev_CloseManual the wait here is 10 s.
                update_count = 0;
                if (L4M.Get_Connect_flag() == 2) {
                    Dev.RemoteDev_CloseManual();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OTA_Dis();
                        }
                    }, 10000);
                } else {
                    OTA_Dis();
                }
                break;
        }
    }

    public void OTA_Dis() {
        Vw_Dialog_MakeSure vw_dialog_makeSure = new Vw_Dialog_MakeSure(mActivity, R.string.Str_NUll, getResources().getString(R.string.strId_update_whether));
        vw_dialog_makeSure.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
            @Override
            public void click() {
                // Uses the paths the last versionOta callback stored; they stay null until an
                // update has been reported.
                DownBin(mBuildPath,mUpPath);
            }
        });
        vw_dialog_makeSure.show();
    }



    public void GetOtaTlinkInfo(){
        OTAUpgrade.GetInfomation(mActivity);
        OTAUpgrade.setVersionOta(versionOta);
    }

    OTAUpgrade.VersionOta versionOta = new OTAUpgrade.VersionOta() {
        @Override
        public void Data(String code, String describe, String buildPath,String txtName,String upPath) {

            // Only DEV_OtaNotNull counts as an available update. Any other code hides the update
            // controls and shows the strId_up_version toast.
            if (code.equals(BaseContents.DEV_OtaNotNull)){
                lay_ota.setVisibility(View.VISIBLE);
                btn_ota_update.setVisibility(View.VISIBLE);
                tt_content_version.setText(String.valueOf(describe));
                mBuildPath = buildPath;
                mUpPath = upPath;
                Log.i(TAG, "TXT--->:" + buildPath + "==" +txtName+ "==" +upPath);
                DownTxt(buildPath,txtName);
            }else {
                lay_ota.setVisibility(View.GONE);
                btn_ota_update.setVisibility(View.GONE);
                Vw_Toast.makeText(getResources().getString(R.string.strId_up_version)).show();

            }
        }
    };



    private void DownBin(String buildPath,String upPath) {
        // Keeps the text after the last '/', e.g. "fw/a/band.bin" gives "band.bin". With no '/',
        // lastIndexOf gives -1, so the whole string is kept.
        String fileName = upPath.substring(upPath.lastIndexOf("/")+1);
        // The file is saved under a folder named after buildPath within "tjdsmartwh" and fetched
        // from Constants.EXTRANET joined with upPath.
        String dir = FileUtils.GetPath(1, "tjdsmartwh", buildPath + "/");
        OkHttpClientManager.downloadAsynBin(Constants.EXTRANET + "/" + upPath, dir,fileName, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "bin文件下载失败----->:" + request);
                // A failed download shows only the failure toast; no upgrade starts.
                Vw_Toast.makeText(getResources().getString(R.string.strId_ota_fail)).show();
            }

            @Override
            public void onResponse(String response) {

                Log.i(TAG, "bin文件----->:" + response);
                // The response is used as the local path of the downloaded binary. It is stored so
                // finishOTA can retry with it, and it starts the cloud upgrade.
                AppIC.SData().setStringData("BinResponse",response);
                OtaUpgrade(response);
            }
        });
    }

    private void DownTxt(String buildPath,String txtName) {
        String fileName = txtName.substring(txtName.lastIndexOf("/")+1);
        String dir = FileUtils.GetPath(1, "tjdsmartwh", buildPath +"/");
        OkHttpClientManager.downloadAsyn(Constants.EXTRANET + "/" + txtName, dir,fileName, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

                Log.e(TAG, "描述文档下载失败----->:" + request);
            }

            @Override
            public void onResponse(String response) {

                Log.i(TAG, "描述文档----->:" + response);
                try {
                    // The response names the saved text file. Literal backslash-n sequences in it
                    // become real line breaks before the text is shown, and a read error is only
                    // logged.
                    String s = FileUtils.readFile(response).replace("\\n","\n");
                    tt_content.setText(s);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
