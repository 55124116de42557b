/*
 * Sends a file from the app's storage to the device in 16-byte blocks, one block for each
 * completed write. startDialPush reads the file, sends the block count and, if that succeeds,
 * installs an IO callback. A "can" reply from the device sends block 0. Each later write success
 * sends the next block, until the count is reached and OnSucc fires. The instance fields hold the
 * progress between callbacks, and the static pushType allows the transfer only while it is 0.
 */
package com.melroRen.tjdmain.ctrls;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tjd.comm.utils.Hex;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.utils.ByteUtil;

public class DialPushManager {


    /**
     * Block sending happens only while this is 0. Any other value stops the callbacks from
     * starting or continuing a transfer.
     */
    public static  int pushType = 0;
    public static final String CONNECTLATER = "ConnectLater";//请选择蓝牙连接
    public static final String ARESYNCHRONIZED = "AreSynchronized";//请关闭Alexa,Goolge同步
    public static final String WRONGCONNECTION = "WrongConnection";//不支持智能穿戴表盘
    public static final String FAIL = "Fail";//传输中断
    public static final String STARTNO = "StartNo";///获取目标设备相关信息失败
    public static final String STARTCAN = "StartCan";//开始写入表盘
    public static final String SUCCE = "Succe";//表盘配置成功
    public static final String CONNECT = "Connect";//连接状态检测异常，是否继续传输？
    public static final String PUSHING = "PushIng";//发送表盘
    private int sentBlocks = 0;//已发送的数据块数量
    private int pushFlg = 0;//发送标记 0:未发送；1：已发送
    private byte[] bytes;
    private static final String TAG = "DialPushManager";
    public void startDialPush(String path, final OnDialPushListener onDialPushListener){
        // mContext must have been set by the constructor. A file that cannot be read ends the call
        // with nothing sent.
        bytes = ByteUtil.readFirmware(mContext, path);
        if(bytes == null)return;
        sentBlocks = 0;
        pushFlg = 0;
        // A partial last block still counts as one. For example, 100 bytes gives ceil(6.25) = 7
        // blocks.
        final int blockCount = (int)Math.ceil(bytes.length / 16.0); //发送数量
        int ret = L4Command.BrltTotalDialPush(blockCount);
        // The block count has already been sent at this point. Without a listener no callback is
        // installed, so no blocks follow.
        if(onDialPushListener == null) return;
        switch (ret){
            case -4://连接异常
                onDialPushListener.OnErr(CONNECT,WRONGCONNECTION);
                break;
            case -3://连接异常
                 onDialPushListener.OnErr(CONNECT,WRONGCONNECTION);
                  break;
            case -2://Alexa,Google同步异常
                onDialPushListener.OnErr(CONNECT,ARESYNCHRONIZED);
                break;
            case -1://未连接异常
                onDialPushListener.OnErr(CONNECT,CONNECTLATER);
                break;
            case 0://成功
                // Only a result of 0 installs the callback that moves the transfer forward. Any
                // other result ends here after reporting the error.
                BTManager.Me().SetOnIOCallback(0, null, new BTManager.BTMIOCallback() {
                    @Override
                    public void onIOSuccess(String dataIno) {
                        // Example with 3 blocks: "can" sends block 0. The 1st success sends block
                        // 1 and reports (3,2), and the 2nd sends block 2 and reports (3,3). The
                        // 3rd fires OnSucc and clears pushFlg, so later successes do nothing.
                        if(pushType == 0){//表盘传输
                            if(sentBlocks < blockCount && pushFlg == 1){
                                L4Command.BrltDialPush(bytes,sentBlocks);
                                sentBlocks++;
                            }else if(sentBlocks == blockCount && pushFlg == 1){
                                onDialPushListener.OnSucc(SUCCE);//发送已结束
                                pushFlg = 0;
                            }
                            // Progress is first reported after block 1. Sending block 0 from
                            // onIOData does not report it.
                            if(sentBlocks>0 && pushFlg == 1){
                                onDialPushListener.OnProgress(blockCount,sentBlocks);
                            }
                        }
                    }

                    @Override
                    public void onIOFailure(String dataInfo) {
                        Log.w(TAG,"onIOFailure:"+dataInfo);
                        onDialPushListener.OnFail(FAIL);
                    }

                    @Override
                    public boolean onIOData(String dataType, byte[] data) {
                        if(!TextUtils.isEmpty(Hex.Bytes2HexStr_f(data))){
                            // Characters 4 to 7 of the hex text are bytes 2 and 3 of the reply.
                            // They are compared with the device's accept and refuse codes.
                            String s = Hex.Bytes2HexStr_f(data).substring(4, 8);
                            if(s.equals(L4M.CMD_Brlt_DialPush_Can)){ //传输开始
                                if(pushType == 0){
                                    onDialPushListener.OnStart(STARTCAN);//开始发送
                                    L4Command.BrltDialPush(bytes,0);//发送第一块
                                    // pushFlg is set only here, so write successes before the
                                    // device accepts do not send any blocks.
                                    pushFlg = 1;//已发送第一块
                                    sentBlocks++;
                                }

                            }else if(s.equals(L4M.CMD_Brlt_DialPush_No)){//表盘信息获取失败
                                onDialPushListener.OnStart(STARTNO);
                            }
                        }
                        return false;
                    }
                });
                break;

        }
    }

    private Context mContext;


    public OnDialPushListener onDialPushListener;

    public void setOnDialPushListener(OnDialPushListener listener) {
        this.onDialPushListener = listener;
    }

    /**
     * The context is kept for reading the file in startDialPush.
     */
    public DialPushManager(Context mContext) {
        this.mContext = mContext;
    }

    public interface OnDialPushListener {
        void OnFail(String info);//发送失败
        void OnStart(String info);//发送开始
        void OnSucc(String succInfo);//成功
        void OnErr(String err1,String err2);//异常
        void OnProgress(int count,int itemNum);//进度

    }
}
