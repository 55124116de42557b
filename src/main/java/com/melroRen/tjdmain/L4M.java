/*
 * Exposes a Bluetooth wristband library through static calls and turns the band's protocol replies
 * into named results for the app. InitData sets up the library singletons, and Init stores the
 * Context that the blood-oxygen branch needs later. The app then registers listeners with
 * SetResultListener and SetResultToDBListener. Each reply reaches BTResultListenr.Pro, which
 * matches it first by text markers and then by two command keys, fills a settings object and calls
 * On_Result. Selected records are also packed as "[code,values]" text and pushed to the listener
 * held in the static mBTResultToDBListenr. The remaining methods forward connection, user-profile
 * and stored-setting calls to BTManager, BData_Ext and AppIC.
 */
package com.melroRen.tjdmain;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tjd.comm.utils.Hex;
import com.tjd.tjdmain.L0M;
import com.tjd.tjdmain.db.DbOpenHelper;
import com.tjd.tjdmain.devices.btv1.BtPP_CH;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.devices.btv2.LeAEDevice;
import com.tjd.tjdmain.icentre.BData_Ext;
import com.tjd.tjdmain.icentre.BaseDataList;
import com.tjd.tjdmain.icentre.ICC;
import com.tjd.tjdmain.icentre.ICCManager;
import com.tjd.tjdmain.icentre.IC_Sport;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.BracltBatLevel;
import com.melroRen.tjdmain.contr.BracltLangSet;
import com.melroRen.tjdmain.contr.BracltPhoneSmsSet;
import com.melroRen.tjdmain.contr.BracltPowerSet;
import com.melroRen.tjdmain.contr.BracltSleepSet;
import com.melroRen.tjdmain.contr.BractletDrinkSet;
import com.melroRen.tjdmain.contr.BractletFuncSet;
import com.melroRen.tjdmain.contr.BractletHrtTimingSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.BractletUISet;
import com.melroRen.tjdmain.contr.BrltUserParaSet;
import com.melroRen.tjdmain.ctrls.BtPPEx_Ctr;
import com.melroRen.tjdmain.db.database.BldOxyGenDaoImpl;
import com.melroRen.tjdmain.utils.ByteUtil;

import java.text.DecimalFormat;

/**
 * Every field and method is static, so an instance carries no state of its own; the nested types
 * are the adapters the app subclasses.
 */
public class L4M {

    public L4M() {

    }

    public static final String TAG = "L4M";



    public static final String GetTrackTotal = "0632";
    public static final String GetTrackInfo = "0633";

    /*
* 总计运动数据
* */
    public static final String TOTAL_TRACK = "TOTAL_TRACK"; //总计运动记录
    //总计的参数
    //运动
    public static final String TRACK_INFO_TYPE = "TRACK_INFO_TYPE";
    /**
     * Compared in Pro with the key from BtPP_CH.Ck_PP_Brlt; a match sends GetTrackInfoType and
     * then a TRACK_INFO_TYPE record to the DB listener.
     */
    public static final String CMD_Brlt_TrackInfoTypeGet = "33"; //获取 运动 数据
    public static final String GetTrackInfoType = "GetTrackInfoType";
    /**
     * Compared with characters 2–6 of a track-type reply. "1433" selects the group read into
     * entity_starth, entity_startm and entity_endh, and "1233" selects the step, distance, calorie
     * and run-time group. Any other value leaves both groups at zero.
     */
    public static final String GetTrackInfoTypeCommand0 = "1433";
    public static final String GetTrackInfoTypeCommand1 = "1233";

    //详细的参数
    public static final String TRACK_INFO_TYPE_DETAIL = "TRACK_INFO_TYPE_DETAIL";
    public static final String CMD_Brlt_TrackInfoTypeDetailGet = "34";
    public static final String GetTrackInfoTypeDetail = "GetTrackInfoTypeDetail";
    /**
     * Same role for detail replies: "1434" selects the three time fields and "1034" the step,
     * distance and calorie fields.
     */
    public static final String GetTrackInfoTypeDetailCommand0 = "1434";
    public static final String GetTrackInfoTypeDetailCommand1 = "1034";


    public static final String CMD_Brlt_TotalTrackGet = "32";
    public static final String GetTotalTrack = "GetTotalTrack";

    /*
        * 睡眠信息
        * */
    public static final String SLEEP_TIME = "SLEEP_TIME";  //睡眠时间

    public static final String CMD_Brlt_SleepTimeGet = "36";  //获取睡眠时间
    public static final String GetSleepTime = "GetSleepTime";


    /*
    * 天气类的命令
    * */
    public static final String WEATHER = "WEATHER";
    /**
     * TEMPTURE_NOW, like SLEEP_TIME and TOTAL_TRACK, serves only as the rltcmd of
     * On_ProgressResult, while WEATHER is sent through On_Result.
     */
    public static final String TEMPTURE_NOW = "TEMPTURE_NOW";

    public static final String CMD_Brlt_WeatherGet = "37";  //获取天气
    /**
     * Keys of the form "XX@YY" are compared with the value Ck_PP_Brlt returns, as the inline
     * example "04@00" in Pro shows; keys without "@" such as "33" are compared the same way.
     */
    public static final String CMD_Brlt_TjdWeatherSet = "2A@01";
    public static final String SetTjdWeather = "SetTjdWeather";
    public static final String GetWeather = "GetWeather";
    /*
    * 血氧数据
    * */
    public static final String CMD_Brlt_OpenBldOxyGen = "0F@04";
    public static final String CMD_Brlt_OpenBldOxyGen_T = "10@04";
    public static final String CMD_Brlt_OpenBldOxyGen_Detail = "11@04";
    //独立参数
    public static final String BLDOXY_HISTORY = "BLDOXY_HISTORY";
    /*
        * 体温测量
        * */
    //独立参数
    public static final String GetTempture = "GetTempture";
    public static final String CMD_Brlt_OpenTempture = "35@01";
    public static final String CMD_Brlt_OpenResult_T = "35@02";

    /*
    * 实时心率
    * 历史心率
    * */
    public static final String GetTimingHrt = "GetTimingHrt";
    public static final String SetTimingHrt = "SetTimingHrt";
    /**
     * The get key yields a HrtTimingSetData object under GetTimingHrt, while the set key yields
     * only an OK confirmation under SetTimingHrt.
     */
    public static final String CMD_Brlt_HrtTimingGet = "1A@00";
    public static final String CMD_Brlt_HrtTimingSet = "1A@01";
    //独立参数
    public static final String HEART_HISTORY = "HEART_HISTORY_111";


    /*
    * 计步信息
    * */
    public static final String SetStepCoun = "SetStepCoun";
    public static final String CMD_Brlt_StepCounSet = "20@00";

    /*
    * 语言
    * */
    public static final String CMD_Brlt_Language1Set = "21@01";
    //特殊命令
    public static final String SetLanguage = "Language1";


    /*
    * 通话短信
    * */

    public static final String CMD_Brlt_NumSmsGet = "31@00";  //获取号码和短信内容
    public static final String ESIM_NOW = "ESIM_NOW";
    public static final String PHONE_SMS = "PHONE_SMS";
    public static final String POWER_MODE = "POWER_MODE";
    /**
     * Unlike the other keys, this one is tested with contains, so any key that includes "39@",
     * whatever follows it, takes the GetEsim branch.
     */
    public static final String CMD_Brlt_GetEsim = "39@";

    public static final String CMD_Brlt_PowerModeGet = "30@00";

    //独立参数
    public static final String GetEsim = "GetEsim";
    public static final String GetNumSms = "GetNumSms";
    public static final String GetPowerMode = "GetPowerMode";

    /*
    * 电量
    * */
    public static final String GetBatLevel = "GetBatLevel";

    /*
    * 配置参数
    * */
    public static final String GetAlarmClock = "GetAlarmClock";
    public static final String SetAlarmClock = "SetAlarmClock";

    public static final String SetDialInfo = "SetDialInfo";
    public static final String CMD_Brlt_DialInfoSet = "2E@01";
    public static final String CMD_Brlt_DialPush_No = "2800";
    public static final String CMD_Brlt_DialPush_Can = "2801";
    public static final String CMD_Brlt_DialPush_SUCC = "01"; //成功
    public static final String CMD_Brlt_DialPush_Fail = "00"; //失败

    public static final String CMD_Brlt_WallpaperPush_No = "2B00";
    public static final String CMD_Brlt_WallpaperPush_Can = "2B01";
    /*
    * 个人信息
    * */
    public static final String SetUserPara = "SetUserPara";
    public static final String GetUserPara = "GetUserPara";
    /*
  * 健康数据
  * */
    public static final String HealthData = "HealthData";

    /**
     * Reported with OK whenever AMsg contains the text "X0,PS,RET" anywhere.
     */
    public static final String RETGoal = "RETGoal";

    /*
    * 功能设置命令
    * */
    public static final String SetFunc = "SetFunc";
    public static final String GetFunc = "GetFunc";

    /*
    * 用户界面
    * */
    public static final String GetUI = "GetUI";
    public static final String SetUI = "SetUI";

    /*
    * 遥控拍照
    * */
    public static final String RemoteCapOn = "RemoteCapOn";
    public static final String RemoteCapOFF = "RemoteCapOFF";
    public static final String RemoteCapTakeCap =
            "RemoteCapTakeCap";

    /*
    * 查找设备
    * */
    public static final String FindDev = "FindDev";

    /*喝水提醒
    * */
    public static final String SetDrink = "SetDrink";
    public static final String GetDrink = "GetDrink";
    /*
    * 语言单位
    * */
    public static final String SetLANG = "SetLANG";
    public static final String GetLANG = "GetLANG";

    /*
    * 久坐提醒
    * */
    public static final String SetSedentary = "SetSedentary";
    public static final String GetSedentary = "GetSedentary";

    /*配置*/
    public static final String ERROR = "ERROR";


    /**
     * Passed as rltdat when a reply only confirms a command; Data marks replies whose values
     * travel in the mObject argument instead.
     */
    public static final String OK = "OK";
    public static final String Data = "Data";

    /**
     * Sent with rltcmd ERROR when Pro finds the text "TimerOut" in a message.
     */
    public static final String TIMEOUT = "TIMEOUT";

    /**
     * Set only by Init. The blood-oxygen branch of BTResultListenr.Pro passes it to
     * BldOxyGenDaoImpl and calls sendBroadcast on it, so Init must run before such a reply arrives
     * or that call throws NullPointerException.
     */
    static Context mContext = null;

    /**
     * Written by SetResultToDBListener. Pro reads this field directly to push the records it
     * parses itself, and each such push is skipped while the field is null.
     */
    static BTResultToDBListenr mBTResultToDBListenr = null;

    /**
     * Forwards the switch to L0M. Both InitData variants pass false, so a true value only lasts if
     * set after InitData.
     */
    public static void LLog_ENABLE(boolean atype) {
        L0M.LLog_ENABLE(atype);
    }

    /**
     * 预初始化传入的设置变量
     */
    public static void Init_Config(int savemode, int autosync) {
        BTManager.Me().PreInit_Set_SaveExtMode(savemode);
        BTManager.Me().PreInit_Set_AutoSync(autosync);
    }

    public static void Init(Context av) {
        // Kept apart from InitData's Application; the blood-oxygen path uses only this field.
        mContext = av;
    }


    public static void InitData(Application app) {
        // Runs in a fixed order. Logging is switched off and ICC receives the Application.
        // BTManager then runs Init and BTLookService_Init. Finally the database helper, the
        // BtPPEx_Ctr singleton, ICCManager, the stored user info and BaseDataList are set up.
        LLog_ENABLE(false);
        ICC.initApplct(app);
        ICC.initContext(app);
        BTManager.Me().Init(app);
        BTManager.Me().BTLookService_Init();
        DbOpenHelper.getInstance(app);
        BtPPEx_Ctr.getInstance();
        ICCManager.init();
        BData_Ext.InitUserInfo(app);
        BaseDataList.InitList(app);
    }

    public static void InitData(Application app, int savemode, int autosync) {
        LLog_ENABLE(false);
        ICC.initApplct(app);
        ICC.initContext(app);
        // The save mode and auto-sync values reach BTManager before its Init call; that ordering
        // is the only difference from the one-argument InitData.
        BTManager.Me().PreInit_Set_SaveExtMode(savemode);
        BTManager.Me().PreInit_Set_AutoSync(autosync);
        BTManager.Me().Init(app);
        BTManager.Me().BTLookService_Init();
        DbOpenHelper.getInstance(app);
        BtPPEx_Ctr.getInstance();
        ICCManager.init();
        BData_Ext.InitUserInfo(app);
        BaseDataList.InitList(app);
    }

    /**
     * 查找智能设备
     */
    public static int LookIn(Activity inAc, Class<?> rltcls, int mode) {
        // Returns BTManager's int result unchanged.
        return BTManager.Me().LookIn(inAc, rltcls, mode);
    }

    /**
     * 断线重连
     */
    public static int Connection_Recovery() {
        return BTManager.Me().Connection_Recovery();
    }


    public static void close_force() {
        BTManager.Me().close_force();
    }

    /**
     * 设置协议返回的数据监听
     */
    public static void SetResultListener(BTResultListenr btlisten) {
        // The listener's Pro method becomes the entry for protocol replies, and its On_Result
        // receives the decoded results.
        BTManager.Me().SetPPListener(btlisten);
    }

    /**
     * 监听定时类型数据
     */
    public static void SetResultToDBListener(BTResultToDBListenr btlisten) {
        // Kept here as well as in BTManager because BTResultListenr.Pro calls it directly for
        // records it parses itself, such as power mode, sleep time and blood oxygen.
        mBTResultToDBListenr = btlisten;
        BTManager.Me().SetToDBListener(btlisten);
    }

    public static String GetConnectedMAC() {
        return BTManager.GetConnectedAddr();
    }

    /**
     * 获取蓝牙设备名字
     */
    public static String GetConnecteddName() {
        return BTManager.GetConnecteddName();
    }

    /**
     * 获取远程设备程序版本号
     */
    public static int GetRemoteVer() {
        return BTManager.Me().GetRemoteVer();
    }

    /**
     * 获取远程设备硬件型号
     */
    public static int GetRemoteType() {
        return BTManager.Me().GetRemoteType();
    }

    /**
     * 读取连接状态
     */
    public static int Get_Connect_flag() {
        return BTManager.Me().Get_Connect_flag();
    }

    /**
     * 同步全部数据
     */
    public static void SysnALLData() {
        BTManager.Me().SysnALLData();
    }

    public static void registerBTStReceiver(Activity OnAc, BTStReceiver inReceiver) {
        IntentFilter mIntfilter = new IntentFilter();
        // Only intents with this action reach the receiver, and BTStReceiver reads their "ToUi_d0"
        // string extra. Each register should be paired with unregisterBTStReceiver on the same
        // Activity.
        mIntfilter.addAction("tjdsmart.ToUi");
        OnAc.registerReceiver(inReceiver, mIntfilter);
    }


    /**
     * 反注册
     */
    public static void unregisterBTStReceiver(Activity OnAc, BTStReceiver inReceiver) {
        // Any exception is swallowed, so unregistering a receiver that was never registered, or
        // unregistering it twice, shows no effect; Android reports that case with
        // IllegalArgumentException.
        try {
            OnAc.unregisterReceiver(inReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * 获取当前运动轨迹 ID
     */
    public static String InTrack() {
        return IC_Sport.GetTrackID_now();
    }


    /**
     * 设置 同步锁屏页面
     */
    public static void BTSetLockPage(String LockPage) {
        ICCManager.SetLockPage(LockPage);
    }

    /**
     * 清除 同步锁屏页面
     */
    public static void BTClearLockPage() {
        ICCManager.ClearLockPage();
    }

    /**
     * 获取用户Id
     */
    public static String GetUserID() {
        return BData_Ext.GetUserID();
    }

    /**
     * 获取用户姓名
     */
    public static String GetUserName() {
        return BData_Ext.GetUserName();
    }

    /**
     * 获取用户性别
     */
    public static String GetUser_Gender() {
        return BData_Ext.GetUser_Gender();
    }


    /**
     * 获取用户单位
     */
    public static String GetUser_Unit() {
        return BData_Ext.GetUser_Unit();
    }

    /**
     * 获取用户时间格式
     */
    public static String GetUser_TimeMode() {
        return BData_Ext.GetUser_TimeMode();
    }

    /**
     * 获取用户生日
     */
    public static String GetUser_Birthday() {
        return BData_Ext.GetUser_Birthday();
    }

    /**
     * 获取用户身高
     */
    public static String GetUser_Height() {
        return BData_Ext.GetUser_Height();
    }

    /**
     * 获取用户体重
     */
    public static String GetUser_Weight() {
        return BData_Ext.GetUser_Weight();
    }


    /**
     * 保存用户单位
     */
    public static void SaveUser_Unit(String str) {
        BData_Ext.SaveUser_Unit(str);
    }

    /**
     * 保存用户身高
     */
    public static void SaveUser_Height(String str) {
        BData_Ext.SaveUser_Height(str);
    }

    /**
     * 保存用户体重
     */
    public static void SaveUser_Weight(String str) {
        BData_Ext.SaveUser_Weight(str);
    }

    /**
     * 保存用户时间格式
     */
    public static void SaveUser_TimeMode(String str) {
        BData_Ext.SaveUser_TimeMode(str);
    }

    /**
     * 保存用户生日
     */
    public static void SaveUser_Birthday(String str) {
        BData_Ext.SaveUser_Birthday(str);
    }

    /**
     * 保存用户姓名
     */
    public static void SaveUserName(String str) {
        BData_Ext.SaveUserName(str);
    }

    /**
     * 保存用户性别
     */
    public static void SaveUser_Gender(String str) {
        BData_Ext.SaveUser_Gender(str);
    }


    /**
     * The AppIC keys from here on ("myInfo_skin", "myInfo_Plan" and the rest) are stored through
     * AppIC.SData rather than BData_Ext, so each Save must be read back with its matching Get.
     */
    public static void SaveUser_Skin(String str) {
        AppIC.SData().setStringData("myInfo_skin", str);
    }

    public static String GetUser_Skin() {
        return AppIC.SData().getStringData("myInfo_skin");
    }

    public static void SaveUser_Plan(int str) {
        AppIC.SData().setIntData("myInfo_Plan", str);
    }

    public static int GetUser_Plan() {
        return AppIC.SData().getIntData("myInfo_Plan");
    }

    public static void SaveUserBirthday(String str) {
        // GetUserBirthday reads this key back; SaveUser_Birthday and GetUser_Birthday go through
        // BData_Ext instead.
        AppIC.SData().setStringData("myInfo_Birthday", str);
    }

    public static String GetUserBirthday() {
        return AppIC.SData().getStringData("myInfo_Birthday");
    }

    public static void SaveUserBldOxyGen(String str) {
        AppIC.SData().setStringData("myInfo_BldOxyGen", str);
    }

    public static String GetUserBldOxyGen() {
        return AppIC.SData().getStringData("myInfo_BldOxyGen");
    }

    public static void SaveScreen(String str) {
        AppIC.SData().setStringData("myInfo_Screen", str);
    }

    public static void SaveWeather_max(String str) {
        AppIC.SData().setStringData("myInfo_Weather_max", str);
    }

    public static String GetWeather_max() {
        return AppIC.SData().getStringData("myInfo_Weather_max");
    }

    public static void SaveWeather_min(String str) {
        AppIC.SData().setStringData("myInfo_Weather_min", str);
    }

    public static String GetWeather_min() {
        return AppIC.SData().getStringData("myInfo_Weather_min");
    }

    public static void SaveWeather_current(String str) {
        AppIC.SData().setStringData("myInfo_Weather_current", str);
    }

    public static String GetWeather_current() {
        return AppIC.SData().getStringData("myInfo_Weather_current");
    }

    public static void SaveWeather_type(String str) {
        AppIC.SData().setStringData("myInfo_Weather_type", str);
    }

    public static String GetWeather_type() {
        return AppIC.SData().getStringData("myInfo_Weather_type");
    }

    public static String GetScreen() {
        return AppIC.SData().getStringData("myInfo_Screen");
    }

    /**
     * Text forms of int send results, produced by ChangeSendResult; CMDRLT_OK has the same text as
     * OK.
     */
    public static final String CMDRLT_NULL = "NULL";
    public static final String CMDRLT_CNTUnnor = "ConnectionUnnormal";
    public static final String CMDRLT_AreSync = "AreSynchronized";
    public static final String CMDRLT_TryAgain = "TryAgainLater";
    public static final String CMDRLT_OK = "OK";

    public static String ChangeSendResult(int inrlt) {
        // Both -3 and -4 map to "ConnectionUnnormal". Any code not listed, such as 1 or -5, gives
        // "NULL", so unknown codes cannot be told apart.
        switch (inrlt) {
            case -3:
            case -4:
                return CMDRLT_CNTUnnor;
            case -2:
                return CMDRLT_TryAgain;
            case -1:
                return CMDRLT_AreSync;
            case 0:
                return CMDRLT_OK;
            default:
                return CMDRLT_NULL;
        }
    }

    /**
     * 设置连接状态回调
     */
    public static void SetOnBTMGattCallback(final BTMGattCallback Listener) {
        // BTManager receives the adapter itself, so its onConnectSuccess and onDisConnected calls
        // reach the subclass's onConnectOK and onDisConnect.
        BTManager.Me().SetOnBTMGattCallback(Listener);
    }

    public static void SetOnRSISICallsback(BTM_RSISICallsback Listener) {
        // The first two BTManager arguments are fixed at 0 and null; the caller supplies only the
        // callback.
        BTManager.Me().SetOnRSISICallsback(0, null, Listener);
    }

    /**
     * Exposes BTManager.BTM_TEMPLOG under L4M without adding members.
     */
    public static class TLOG extends BTManager.BTM_TEMPLOG {

    }

    /**
     * Exposes IC_Sport under L4M; subclasses still have to supply whatever IC_Sport leaves
     * abstract.
     */
    public abstract static class BTIcc_Sport extends IC_Sport {

    }

    public interface BTM_RSISICallsback extends BTManager.BTM_RSISICallsback {

    }

    /**
     * Adapts BTManager's callback to a shorter form. The LeAEDevice argument is dropped, and only
     * the gatt, status and reconnect flag reach the subclass.
     */
    public abstract static class BTMGattCallback implements BTManager.BTMGattCallback {

        /*断开连接回调*/
        public abstract void onDisConnect(boolean AutoFalg, int status);

        /*连接成功回调*/
        public abstract void onConnectOK(BluetoothGatt gatt, int status);

        /*连接成功回调*/
        @Override
        public void onConnectSuccess(LeAEDevice mLeAEDevice, BluetoothGatt gatt, int status) {
            onConnectOK(gatt, status);

        }

        /*断开连接回调*/
        @Override
        public void onDisConnected(boolean bCanReconnected, LeAEDevice mLeAEDevice, int status) {
            // bCanReconnected arrives as AutoFalg, and status is passed on unchanged.
            onDisConnect(bCanReconnected, status);

        }

    }

    /**
     * Pairs with registerBTStReceiver, which filters on the "tjdsmart.ToUi" action.
     */
    public abstract static class BTStReceiver extends BroadcastReceiver {
        /*模式广播服务回调
         * 接收信息：ToUi_d0
         *
         * */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Intents without the "ToUi_d0" string extra are ignored. Exceptions thrown by
                // OnRec are caught and printed, so they never leave onReceive.
                final String res = intent.getStringExtra("ToUi_d0");
                if (res == null) {
                    return;
                }
                // The type argument is always the empty string here.
                OnRec("", res);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * 接收蓝牙设备发送的数据
         *
         * @param type 回调数据类型  暂时类型为空
         * @param Data 接受的数据
         */
        public abstract void OnRec(String type, String Data);

    }

    /**
     * Receives the library's save-to-database callbacks and wraps the raw text as "[code,melse]",
     * where code comes from BTManager.GetConnecteddCode at the time of the call. Pro also calls
     * On_ProgressResult directly with strings built the same way, except for the blood-oxygen
     * record, which uses the MAC address.
     */
    public abstract static class BTResultToDBListenr implements BtPP_CH.Itf_SaveExt_DO {

        @Override
        public void DoData(int DataType, String inCMDSub, String melse) {
            // DataType is not passed on, and On_Result gets null as its object. Example: melse
            // "12,34" with code "A1" gives "[A1,12,34]".
            On_Result(inCMDSub, "[" + BTManager.GetConnecteddCode() + "," + melse + "]", null);

        }

        @Override
        public void ProgressData(int DataType, int childpage, int childindex, String inCMDSub, String melse) {
            // childpage and childindex pass through unchanged. For records that Pro builds itself,
            // these slots carry values such as the blood-oxygen page total and page number.
            On_ProgressResult(inCMDSub, childpage, childindex, "[" + BTManager.GetConnecteddCode() + "," + melse + "]", null);
        }

        /**
         * 对接协议返回的分页结果
         */
        public abstract void On_ProgressResult(String rltcmd, int childpage, int childindex, String melse, Object mObject);

        /**
         * Called for each DoData delivery, with rltcmd set to the library's inCMDSub.
         */
        public abstract void On_Result(String rltcmd, String rltdat, Object mObject);


    }


    /**
     * Pro decodes a reply in stages. First, in a text-marker chain, the first marker found in AMsg
     * decides a single result and nothing else runs. Otherwise, unless erc is 3, two keys are
     * derived and two chains run in sequence, one on mde and one on rmde. A message matched in the
     * first chain still passes through the second, whose final else reports the raw message with
     * an empty rltcmd. Positions below count characters of AMsg, two per byte.
     */
    public abstract static class BTResultListenr implements BtPP_CH.BTPP_Listener {
        /*
         * 数据回调监听
         * */

        @Override
        public void Pro(int erc, int PPResultData, String AMsg) {
            /**
             * 解析不了的命令 原始数据通过 On_Result 返回
             * */
            if (AMsg.contains(BtPP_CH.CMD_X0_GET_1)) {
                // The four CMD_X0_GET markers all produce the same HealthData/OK result, so a
                // listener cannot tell which one arrived.
                On_Result(HealthData, OK, null);
            } else if (AMsg.contains(BtPP_CH.CMD_X0_GET_2)) {
                On_Result(HealthData, OK, null);
            } else if (AMsg.contains(BtPP_CH.CMD_X0_GET_3)) {
                On_Result(HealthData, OK, null);
            } else if (AMsg.contains(BtPP_CH.CMD_X0_GET_4)) {
                On_Result(HealthData, OK, null);
            } else if (AMsg.contains("X0,WEATHER")) {

                // These are contains checks, so the marker may appear anywhere in AMsg; when
                // several are present, the earliest branch wins.
                On_Result(WEATHER, OK, null);
            } else if (AMsg.contains("X0,PS,RET")) {
                On_Result(RETGoal, OK, null);
            } else if (AMsg.contains("TimerOut")) {
                // ERROR carries TIMEOUT as rltdat and no object.
                On_Result(ERROR, TIMEOUT, null);
            } else {

                // With erc 3 the message is dropped with no callback at all, not even the raw
                // fallback.
                if (erc == 3)
                    return;
                // mde and rmde come from two different BtPP_CH helpers. The first chain tests mde
                // and the second tests rmde, so a constant can match only if it has the form its
                // helper returns.
                String mde = BtPP_CH.Ck_PP_Brlt(1, "", AMsg);//04@00
                String rmde = BtPP_CH.GRlt_PP_Brlt("", AMsg);
                String mda = AMsg.substring(2, 6);

                // These two checks are separate ifs ahead of the else-if chain that starts at
                // DialInfoSet. Because mde can equal only one constant, at most one branch of the
                // mde stage fires.
                if (mde.equals(CMD_Brlt_Language1Set)) {
                    On_Result(SetLanguage, OK, null);
                }

                if (mde.equals(CMD_Brlt_TjdWeatherSet)) {
                    On_Result(SetTjdWeather, OK, null);
                }
                if (mde.equals(CMD_Brlt_DialInfoSet)) {
                    On_Result(SetDialInfo, OK, null);
                } else if (mde.equals(CMD_Brlt_PowerModeGet)) {
                    // Characters 8–10 hold one byte read as unsigned hex, so "0A" gives 10. The DB
                    // listener then gets POWER_MODE with "[code,10]" and page and index 0.
                    int entity = Integer.parseInt(AMsg.substring(8, 10), 16);
                    BracltPowerSet.PowerModeSetData e = new BracltPowerSet.PowerModeSetData();
                    e.mPower = entity;
                    On_Result(GetPowerMode, Data, e);
                    String data = String.valueOf(entity);
                    String pathinfo = "[" + BTManager.GetConnecteddCode() + "," + data + "]";
                    if (mBTResultToDBListenr != null) {
                        mBTResultToDBListenr.On_ProgressResult(POWER_MODE, 0, 0, pathinfo, null);
                    }
                } else if (mde.equals(CMD_Brlt_HrtTimingGet)) {
                    // The switch is one byte, 01 on.
                    BractletHrtTimingSet.HrtTimingSetData e = new BractletHrtTimingSet.HrtTimingSetData();
                    // Any value other than exactly 1, such as 02, reads as off.
                    e.mSw_timingHrt = Integer.parseInt(AMsg.substring(8, 10), 16) == 1;
                    On_Result(GetTimingHrt, Data, e);
                } else if (mde.equals(CMD_Brlt_HrtTimingSet)) {
                    On_Result(SetTimingHrt, OK, null);
                } else if (mde.contains(CMD_Brlt_GetEsim)) {
                    // Characters 6–38 are 16 bytes turned into text by
                    // ByteUtil.convertHexToString. That text is sent as rltdat itself rather than
                    // as Data with an object. An AMsg shorter than 38 characters throws
                    // StringIndexOutOfBoundsException here.
                    String numsms = ByteUtil.convertHexToString(AMsg.substring(6, 38));
                    String pathinfo = "[" + BTManager.GetConnecteddCode() + "," + numsms + "]";
                    On_Result(GetEsim, numsms, null);
                    if (mBTResultToDBListenr != null) {
                        mBTResultToDBListenr.On_ProgressResult(ESIM_NOW, 0, 0, pathinfo, null);
                    }

                } else if (mde.equals(CMD_Brlt_NumSmsGet)) {
                    String head = AMsg.substring(0, 8);
                    // Drops the last two characters, then removes every occurrence of the first
                    // eight characters, not only the leading one. For a 20-character message the
                    // body is characters 8–18, left unconverted.
                    String numsms = AMsg.substring(0, (AMsg.length() - 2)).replace(head, "");

                    BracltPhoneSmsSet.PhoneSmsSetData e = new BracltPhoneSmsSet.PhoneSmsSetData();
                    e.mPhoneSms = numsms;
                    On_Result(GetNumSms, Data, e);
                    Log.e(TAG, "telephone:" + numsms);
                    String pathinfo = "[" + BTManager.GetConnecteddCode() + "," + numsms + "]";
                    if (mBTResultToDBListenr != null) {
                        mBTResultToDBListenr.On_ProgressResult(PHONE_SMS, 0, 0, pathinfo, null);
                    }
                } else if (mde.equals(CMD_Brlt_OpenResult_T)) {
                    // Two bytes form a 16-bit value divided by 100, so "0E42" = 3650 gives 36.5.
                    // This branch sends no On_Result of its own; the value goes only to the DB
                    // listener as TEMPTURE_NOW.
                    float entity = Integer.parseInt(AMsg.substring(8, 12), 16) / 100f;
                    String mtime = String.valueOf(entity);
                    String pathinfo = "[" + BTManager.GetConnecteddCode() + "," + mtime + "]";
                    if (mBTResultToDBListenr != null) {
                        mBTResultToDBListenr.On_ProgressResult(TEMPTURE_NOW, 0, 0, pathinfo, null);
                    }
                } else if (mde.equals(CMD_Brlt_SleepTimeGet)) {
                    // Reads four single bytes: start hour, start minute, end hour, end minute.
                    int entity_starth = Integer.parseInt(AMsg.substring(8, 10), 16);
                    int entity_startm = Integer.parseInt(AMsg.substring(10, 12), 16);
                    int entity_endh = Integer.parseInt(AMsg.substring(12, 14), 16);
                    int entity_endm = Integer.parseInt(AMsg.substring(14, 16), 16);

                    BracltSleepSet.SleepSetData e = new BracltSleepSet.SleepSetData();
                    // Values are not zero-padded. Bytes 16 05 give "22:5", and with an end of 07
                    // 00 the DB record is "[code,22:5,7:0]".
                    e.startTime = entity_starth + ":" + entity_startm;
                    e.endTime = entity_endh + ":" + entity_endm;
                    On_Result(GetSleepTime, Data, e);

                    String mtime = e.startTime + "," + e.endTime;
                    String pathinfo = "[" + BTManager.GetConnecteddCode() + "," + mtime + "]";
                    if (mBTResultToDBListenr != null) {
                        mBTResultToDBListenr.On_ProgressResult(SLEEP_TIME, 0, 0, pathinfo, null);
                    }
                } else if (mde.equals(CMD_Brlt_TotalTrackGet)) {
                    // On_Result fires before the bytes are parsed and carries no object; the
                    // parsed values go only to the DB listener.
                    On_Result(GetTotalTrack, Data, null);
                    // Characters 6–8 and 8–10, one byte each, become the record
                    // "[code,allday,playnum]" under TOTAL_TRACK.
                    int entity_allday = Integer.parseInt(AMsg.substring(6, 8), 16);
                    int entity_playnum = Integer.parseInt(AMsg.substring(8, 10), 16);
                    String mtime = String.valueOf(entity_allday) + "," + String.valueOf(entity_playnum);
                    String pathinfo = "[" + BTManager.GetConnecteddCode() + "," + mtime + "]";
                    if (mBTResultToDBListenr != null) {
                        mBTResultToDBListenr.On_ProgressResult(TOTAL_TRACK, 0, 0, pathinfo, null);
                    }
                } else if (mde.equals(CMD_Brlt_TrackInfoTypeGet)) {
                    On_Result(GetTrackInfoType, Data, null);
                    // Characters 2–6 pick the layout; characters 16–18 are read by neither layout.
                    String mflags = AMsg.substring(2, 6);
                    int entity_dateday = Integer.parseInt(AMsg.substring(6, 8), 16);
                    int entity_count = Integer.parseInt(AMsg.substring(8, 10), 16);

                    int entity_sumtime = Integer.parseInt(AMsg.substring(10, 12), 16);
                    int entity_sumd = Integer.parseInt(AMsg.substring(12, 16), 16);
                    int entity_starth = 0;
                    int entity_startm = 0;
                    int entity_endh = 0;
                    // Each value is 8 hex characters. A value above 7FFFFFFF makes
                    // Integer.parseInt throw NumberFormatException, which propagates out of Pro
                    // because nothing here catches it.
                    if (mflags.equals(GetTrackInfoTypeCommand0)) {
                        entity_starth = Integer.parseInt(AMsg.substring(18, 26), 16);
                        entity_startm = Integer.parseInt(AMsg.substring(26, 34), 16);
                        entity_endh = Integer.parseInt(AMsg.substring(34, 38), 16);

                    }
                    //运动数据
                    int entity_stepnum = 0;
                    int entity_disnum = 0;
                    int entity_calnum = 0;
                    int entity_runtime = 0;
                    // Each value is two bytes, so the range is 0–65535.
                    if (mflags.equals(GetTrackInfoTypeCommand1)) {
                        entity_stepnum = Integer.parseInt(AMsg.substring(18, 22), 16);
                        entity_disnum = Integer.parseInt(AMsg.substring(22, 26), 16);
                        entity_calnum = Integer.parseInt(AMsg.substring(26, 30), 16);
                        entity_runtime = Integer.parseInt(AMsg.substring(30, 34), 16);
                    }

                    // The text always has nine fields in this fixed order, with zeros for
                    // whichever group the flags did not select.
                    String mtime = String.valueOf(entity_dateday) + ","
                            + String.valueOf(entity_sumd) + ","
                            + String.valueOf(entity_starth) + ","
                            + String.valueOf(entity_startm) + ","
                            + String.valueOf(entity_endh) + ","
                            + String.valueOf(entity_stepnum) + ","
                            + String.valueOf(entity_disnum) + ","
                            + String.valueOf(entity_calnum) + ","
                            + String.valueOf(entity_runtime);

                    String pathinfo = "[" + BTManager.GetConnecteddCode() + "," + mtime + "]";
                    if (mBTResultToDBListenr != null) {
                        // entity_count and entity_sumtime travel as childpage and childindex
                        // rather than inside the text.
                        mBTResultToDBListenr.On_ProgressResult(TRACK_INFO_TYPE, entity_count, entity_sumtime, pathinfo, null);
                    }
                } else if (mde.equals(CMD_Brlt_TrackInfoTypeDetailGet)) {
                    On_Result(GetTrackInfoTypeDetail, Data, null);
                    String mflags = AMsg.substring(2, 6);
                    // Unlike the type reply, the detail reply uses two bytes for entity_dateday
                    // and three for entity_sumd, and both go out as page and index.
                    int entity_dateday = Integer.parseInt(AMsg.substring(6, 10), 16);
                    int entity_sumd = Integer.parseInt(AMsg.substring(10, 16), 16);

                    int entity_starth = 0;
                    long entity_startm = 0;
                    long entity_endh = 0;

                    long entity_stepnum = 0;
                    long entity_disnum = 0;
                    long entity_calnum = 0;
                    if (mflags.equals(GetTrackInfoTypeDetailCommand0)) {
                        // The long fields are filled from Integer.parseInt, so an 8-character
                        // value must still fit in a signed int or NumberFormatException is thrown.
                        entity_starth = Integer.parseInt(AMsg.substring(18, 22), 16);
                        entity_startm = Integer.parseInt(AMsg.substring(22, 30), 16);
                        entity_endh = Integer.parseInt(AMsg.substring(30, 38), 16);

                    }
                    //运动数据

                    if (mflags.equals(GetTrackInfoTypeDetailCommand1)) {
                        entity_stepnum = Integer.parseInt(AMsg.substring(18, 22), 16);
                        entity_disnum = Integer.parseInt(AMsg.substring(22, 26), 16);
                        entity_calnum = Integer.parseInt(AMsg.substring(26, 30), 16);
                    }

                    // The text has six fields; date and sum are left out because they travel as
                    // page and index.
                    String mtime = String.valueOf(entity_starth) + ","
                            + String.valueOf(entity_startm) + ","
                            + String.valueOf(entity_endh) + ","
                            + String.valueOf(entity_stepnum) + ","
                            + String.valueOf(entity_disnum) + ","
                            + String.valueOf(entity_calnum);
                    String pathinfo = "[" + BTManager.GetConnecteddCode() + "," + mtime + "]";
                    if (mBTResultToDBListenr != null) {
                        mBTResultToDBListenr.On_ProgressResult(TRACK_INFO_TYPE_DETAIL, entity_dateday, entity_sumd, pathinfo, null);
                    }
                } else if (mde.equals(CMD_Brlt_OpenBldOxyGen_Detail)) {
                    // The "00" pattern pads to two digits, so month 3 becomes "03". The year is
                    // not padded and is prefixed with "20", so only byte values 10–99 give a
                    // four-digit year.
                    DecimalFormat df_one = new DecimalFormat("00");
                    int bdloxy_pagesum = Integer.parseInt(AMsg.substring(8, 10), 16);        //页总数
                    int bdloxy_pagenum = Integer.parseInt(AMsg.substring(10, 12), 16);        //分页

                    int bdloxy_year = Integer.parseInt(AMsg.substring(12, 14), 16);        //年
                    int bdloxy_month = Integer.parseInt(AMsg.substring(14, 16), 16);        //月
                    int bdloxy_dd = Integer.parseInt(AMsg.substring(16, 18), 16);        //日
                    int bdloxy_hh = Integer.parseInt(AMsg.substring(18, 20), 16);        //时
                    int bdloxy_mm = Integer.parseInt(AMsg.substring(20, 22), 16);        //分
                    int bdloxy_ss = Integer.parseInt(AMsg.substring(22, 24), 16);        //秒
                    int bdloxy_Percent = Integer.parseInt(AMsg.substring(24, 26), 16);        //血氧数值

                    // Example: bytes 18 03 07 09 05 00 give "2024-03-07 09:05:00", and data3
                    // becomes "2024-03-07".
                    String data2 = "20" + bdloxy_year + "-" + df_one.format(bdloxy_month) + "-" + df_one.format(bdloxy_dd)
                            + " " + df_one.format(bdloxy_hh) + ":"
                            + df_one.format(bdloxy_mm) + ":" + df_one.format(bdloxy_ss);
                    String data1 = String.valueOf(bdloxy_Percent);
                    String data3 = "20" + bdloxy_year + "-" + df_one.format(bdloxy_month) + "-" + df_one.format(bdloxy_dd);

                    // Records are keyed by the connected MAC address, not by GetConnecteddCode as
                    // in the other branches.
                    String blf = GetConnectedMAC();

                    // The row is saved first and the "Ui_PageData_BldOxyGen" broadcast is sent
                    // after it; both steps use mContext, which Init supplies.
                    BldOxyGenDaoImpl.getInstance(mContext).SaveBldOxyGenData(data3, data2, blf, data1);
                    Intent intent = new Intent();
                    intent.setAction("Ui_PageData_BldOxyGen");
                    mContext.sendBroadcast(intent);  // 发送广播
                    if (mBTResultToDBListenr != null) {

                        // Example record: "[mac,2024-03-07 09:05:00,97]", with the page total and
                        // page number sent as page and index.
                        String pathinfo = data2 + "," + data1;
                        pathinfo = "[" + blf + "," + pathinfo + "]";
                        mBTResultToDBListenr.On_ProgressResult(BLDOXY_HISTORY, bdloxy_pagesum, bdloxy_pagenum, pathinfo, null);
                    }
                }

                /**
                 * 解析命令的命令名字
                 * 1.解析失败 返回全部数据
                 * 2.解析成功 分发 不同的值
                 *
                 * */
                if (rmde.equals(BtPP_CH.CMD_Brlt_PedoTotalDat) ||
                        rmde.equals(BtPP_CH.CMD_Brlt_PedoTimeDat) ||
                        rmde.equals(BtPP_CH.CMD_Brlt_SleepTotalDat) ||
                        rmde.equals(BtPP_CH.CMD_Brlt_sleepTimeDat) ||
                        rmde.equals(BtPP_CH.CMD_Brlt_GetHearate) ||
                        rmde.equals(BtPP_CH.CMD_Brlt_GetBldPress)
                ) {
                    // The second stage works on rmde and runs even when the mde stage matched. All
                    // six health keys produce HealthData/OK.
                    On_Result(HealthData, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_FuncSet)) {
                    On_Result(SetFunc, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_FuncGet)) {
                    // Two bytes are read, but the cast to byte keeps only the low eight bits, so
                    // "012B" becomes 0x2B.
                    int entity = Integer.parseInt(AMsg.substring(8, 12), 16);
                    BractletFuncSet.FuncSetData e = new BractletFuncSet.FuncSetData();
                    // Hex.GetByte8BitG splits the byte into bits0. Indexes 0–3 and 5 are mapped to
                    // switches; 4, 6 and 7 remain only in bits0.
                    e.bits0 = Hex.GetByte8BitG((byte) entity);
                    e.mSW_manage = e.bits0[0] == 1;
                    e.mSW_sed = e.bits0[1] == 1;//久坐提醒
                    e.mSW_drink = e.bits0[2] == 1; //喝水提醒
                    e.mSW_camera = e.bits0[3] == 1; // 拍照
                    e.mSW_antilost = e.bits0[5] == 1; //防丢提醒
                    On_Result(GetFunc, Data, e);

                } else if (rmde.equals(BtPP_CH.CMD_Brlt_AlarmClockSet)) {
                    On_Result(SetAlarmClock, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_AlarmClockGet)) {
                    // A clockId of "F7" ends Pro with no callback, not even the raw fallback. The
                    // check is case-sensitive, so "f7" is parsed as clock 247.
                    String clockId = AMsg.substring(8, 10);
                    if (clockId.equals("F7")) {//无数据
                        return;
                    }
                    String clockSwitch = AMsg.substring(10, 12);//开关状态
                    String mode = AMsg.substring(12, 14);//模式
                    String interval = AMsg.substring(14, 16);//提醒时间间隔
                    String week = AMsg.substring(16, 18);//星期
                    String hour = AMsg.substring(18, 20);//小时
                    String minute = AMsg.substring(20, 22);//分钟

                    AlarmClock.AlarmClockData e = new AlarmClock.AlarmClockData();
                    e.clockId_int = Integer.parseInt(clockId, 16);
                    e.clock_switch = Integer.parseInt(clockSwitch, 16);
                    e.interval = Integer.parseInt(interval, 16);
                    e.week = Integer.parseInt(week, 16);
                    e.hours = Integer.parseInt(hour, 16);
                    e.minutes = Integer.parseInt(minute, 16);

                    On_Result(GetAlarmClock, Data, e);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_FindDev)) {
                    On_Result(FindDev, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_BatLevel)) {

                    // The battery value is read from characters 6–8, two positions earlier than
                    // most other replies.
                    int entity = Integer.parseInt(AMsg.substring(6, 8), 16);
                    BracltBatLevel.BatLevel e = new BracltBatLevel.BatLevel();
                    e.batlevel = entity;

                    On_Result(GetBatLevel, Data, e);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_UserParaSet)) {
                    On_Result(SetUserPara, OK, null);

                } else if (rmde.equals(BtPP_CH.CMD_Brlt_UserParaGet)) {
                    String entity_sex = AMsg.substring(8, 10);
                    String entity_height = AMsg.substring(10, 12);
                    String entity_weight = AMsg.substring(12, 14);
                    String entity_age = AMsg.substring(14, 16);

                    BrltUserParaSet.UserParaSetData e = new BrltUserParaSet.UserParaSetData();
                    // Each field is one byte, so a height of "AF" gives 175.
                    e.mGender = Integer.parseInt(entity_sex, 16);
                    e.mHeight = Integer.parseInt(entity_height, 16);
                    e.mWeight = Integer.parseInt(entity_weight, 16);
                    e.mAge = Integer.parseInt(entity_age, 16);
                    On_Result(GetUserPara, Data, e);
                } else if (rmde.equals(CMD_Brlt_StepCounSet)) {
                    // Compared with L4M's own "20@00", so rmde has the same "XX@YY" form as mde.
                    On_Result(SetStepCoun, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_UISet)) {
                    On_Result(SetUI, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_UIGet)) {
                    // Uses the same truncation to the low byte as GetFunc; here all eight bits are
                    // mapped.
                    int entity = Integer.parseInt(AMsg.substring(8, 12), 16);
                    BractletUISet.UISetData e = new BractletUISet.UISetData();
                    e.bits0 = Hex.GetByte8BitG((byte) entity);
                    e.mSW_step = e.bits0[0] == 1;//计步
                    e.mSW_dis = e.bits0[1] == 1;//距离
                    e.mSW_kal = e.bits0[2] == 1; //卡路里
                    e.mSW_hear = e.bits0[3] == 1; // 心率
                    e.mSW_pree = e.bits0[4] == 1; //血压
                    e.mSW_find = e.bits0[5] == 1; //查找
                    e.mSW_mac = e.bits0[6] == 1;
                    e.mSW_shut = e.bits0[7] == 1;

                    On_Result(GetUI, Data, e);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_RemoteCapOn)) {
                    On_Result(RemoteCapOn, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_RemoteCapOFF)) {
                    On_Result(RemoteCapOFF, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_TakeCap_r)) {
                    On_Result(RemoteCapTakeCap, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_DrinkSet)) {
                    On_Result(SetDrink, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_DrinkGet)) {
                    String entity = AMsg.substring(8, 10);
                    BractletDrinkSet.DrinkSetData e = new BractletDrinkSet.DrinkSetData();
                    // One byte of minutes is split into hours and minutes, so 0x5A = 90 gives hour
                    // 1, minute 30. The largest value, 255, gives 4 and 15.
                    e.allminutes = Integer.parseInt(entity, 16);
                    e.hour = e.allminutes / 60;
                    e.minute = e.allminutes % 60;

                    On_Result(GetDrink, Data, e);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_LANGSet)) {
                    On_Result(SetLANG, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_LANGGet)) {
                    // Parsed as decimal, not hex: "12" gives 12, and a byte such as "0A" throws
                    // NumberFormatException out of Pro.
                    int language = Integer.parseInt(AMsg.substring(8, 10));//语言
                    int timeUnit = Integer.parseInt(AMsg.substring(10, 12));//时间单位
                    int disUnit = Integer.parseInt(AMsg.substring(12, 14));//距离单位

                    BracltLangSet.LangSetData e = new BracltLangSet.LangSetData();
                    e.mLanguge = language;
                    e.mTimeUnit = timeUnit;
                    e.mDisUnit = disUnit;
                    On_Result(GetLANG, Data, e);
                    Log.i(TAG, "Lang--->:" + AMsg);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_SedentarySet)) {
                    On_Result(SetSedentary, OK, null);
                } else if (rmde.equals(BtPP_CH.CMD_Brlt_SedentaryGet)) {
                    String entity = AMsg.substring(8, 10);
                    BractletSedentarySet.SedentarySetData e = new BractletSedentarySet.SedentarySetData();
                    // Uses the same split as the drink interval, so 0x3C = 60 gives hour 1, minute
                    // 0.
                    e.allminutes = Integer.parseInt(entity, 16);
                    e.hour = e.allminutes / 60;
                    e.minute = e.allminutes % 60;

                    On_Result(GetSedentary, Data, e);
                } else {
                    // Fallback for every rmde not listed above. This includes messages already
                    // decoded in the mde stage, unless their rmde matches a branch here, so those
                    // reach On_Result twice: once decoded and once raw with an empty rltcmd.
                    On_Result("", AMsg, null);
                }
            }
        }

        /**
         * 对接协议返回结果
         *
         * @param rltcmd  命令类型
         * @param rltdat  结果
         * @param mObject 更多
         */
        public abstract void On_Result(final String rltcmd, final String rltdat, Object mObject);
    }


}
