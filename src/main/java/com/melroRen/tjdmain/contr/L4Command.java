/*
 * Builds command frames for a Bluetooth band and passes them to the BTManager singleton, with one
 * static method per feature. Frames go out by one of two routes: through OCmder as a named BtPP_CH
 * command plus a hex payload, or through OCmd as strings. Those strings come from BtPP_CH's
 * builders or from hand-built byte arrays ending in a CRC8 and hex-encoded by toHexString. Read
 * methods send first, then register the caller's listener with L4M, and most write methods turn
 * the int result into text via L4M.ChangeSendResult. Text pushes split UTF-8 hex across several
 * frames; image pushes send raw 20-byte packets through SendData_direct.
 */
package com.melroRen.tjdmain.contr;

import android.text.TextUtils;
import android.util.Log;

import com.tjd.comm.utils.Hex;
import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.db.DevListInfoDO;
import com.tjd.tjdmain.devices.btv1.BtPP_CH;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.utils.CRC;

/**
 * Every member is static, so callers use the class directly. The only shared state is the
 * callback, the device-list object and the BaseDataList field written by DevName.
 */
public class L4Command {
    //L4 All Command List

    public static final String BaoTouAB="AB";
    private static final String TAG = "L4Command";
    /**
     * Set by ResultData and read by the notify handler each time a notification arrives. A later
     * ResultData call therefore redirects notifications to the new callback.
     */
    static ResultData_Callback resultData;
    /**
     * Shared lookup object used by DevName; created once when the class loads.
     */
    public static DevListInfoDO mDevListInfoDO = new DevListInfoDO();

    /**
     * Looks up the stored record for the code and stores it in BaseDataList.mAE_DevInfo before
     * reading its name, so every call replaces that shared field. The code must match a stored
     * record, because the name is read from the returned object without a null check.
     */
    public static String DevName(String code) {
        BaseDataList.mAE_DevInfo = mDevListInfoDO.get(code);
        return BaseDataList.mAE_DevInfo.mAE_DevName;
    }

    //Date convert lCountofDay
    public static String Get_LDayCount(String dateStr) {
        String rlst;
        int LCountofDay = 0;

        if (dateStr != null) {
            // The date text must follow the yyyy-MM-dd pattern passed here, for example
            // "2000-01-31".
            LCountofDay = TimeUtils.LCnt_Today_inDTStr(dateStr, "yyyy-MM-dd");
            if (LCountofDay < 0) LCountofDay = 0;
            if (LCountofDay > 6) LCountofDay = 6;
        }
        // The clamped count always fits in one byte, so the cast cannot wrap.
        rlst = Hex.GetOneValueHexStr((byte) LCountofDay);
        return rlst;
    }

    //fun Get today data from device
    public static int GetToday() {
        String tstr = Get_LDayCount(BaseContents.dataStr_Today);
        // Data fetches pass 1 and 0 as the first two OCmder arguments, while the settings commands
        // further down pass 1 and 1.
        return BTManager.Me().OCmder(1, 0, BtPP_CH.CMD_X0_GET_1, tstr, 2000);
    }

    //fun get Pedometerly data from device
    public static int GetPedo(String dateSr) {
        String tstr = Get_LDayCount(dateSr);
        return BTManager.Me().OCmder(1, 0, BtPP_CH.CMD_X0_GET_2, tstr, -1);
    }

    /**
     * Reads its date from BaseContents.dataStr_StepCnt, so that field must be set before calling.
     */
    public static int GetPedo1() {
        String tstr = Get_LDayCount(BaseContents.dataStr_StepCnt);
        return BTManager.Me().OCmder(1, 0, BtPP_CH.CMD_X0_GET_2, tstr, 2000);
    }

    //fun get the sleep data from device
    public static int GetSleep(String dateSr) {
        String tstr = Get_LDayCount(dateSr);
        return BTManager.Me().OCmder(1, 0, BtPP_CH.CMD_X0_GET_3, tstr, -1);
    }

    /**
     * Date source is BaseContents.dataStr_Sleep.
     */
    public static int GetSleep1() {
        String tstr = Get_LDayCount(BaseContents.dataStr_Sleep);
        return BTManager.Me().OCmder(1, 0, BtPP_CH.CMD_X0_GET_3, tstr, 2000);
    }

    //fun get hearting rate data from device
    public static int GetHeart() {
        return BTManager.Me().OCmder(1, 0, BtPP_CH.CMD_X0_GET_4, "", -1);
    }

    public static int GetHeart1() {
        return BTManager.Me().OCmder(1, 0, BtPP_CH.CMD_X0_GET_4, "", 2000);
    }

    //fun Get Blood Pressure data from device
    public static int GetBloodPrs() {
        return BTManager.Me().OCmder(1, 0, BtPP_CH.CMD_Brlt_GetBldPress, "", 2000);
    }

    //fun Get blood oxyGen
    public static int GetBldOxyGen() {
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "11", "", Hex.GetOneValueHexStr((byte) 0x04));
        return BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);
    }

    //fun Push call Instuction to device
    public static void SendCallInstruction(String content) {
        String contentHex = Hex.SUcs2toHexStrUTF8(content);

        // split("@")[0] keeps only the part of the command constant before the first "@", or the
        // whole constant when there is none. The flag value has only its first of eight entries
        // set. Build_BrltFrameDivPkg returns several frames when the hex text is long.
        String[] outs = BtPP_CH.Build_BrltFrameDivPkg(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00})), contentHex);

        BTManager.Me().OCmd(0, "", outs, 2000);
    }

    //fun Push Phone number to device
    public static void SendPhoneInstruction(String content) {
        // Builds exactly the same frames as SendCallInstruction, with the same flag value and
        // command, so the device receives the two identically.
        String contentHex = Hex.SUcs2toHexStrUTF8(content);

        String[] outs = BtPP_CH.Build_BrltFrameDivPkg(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00})), contentHex);

        BTManager.Me().OCmd(0, "", outs, 2000);
    }

    //fun Push Short Message SendSMSInstruction
    public static void SendSMSInstruction(String numb, String longMsg) {
        if (L4M.Get_Connect_flag() == 2 && Dev.IsSynInfo()) {
            String DevModel = Dev.get_DevTypeReserveCode();
            if (DevModel != null && DevModel.length() > 0) {
                // Characters 2 and 3 of the reserve code select the vendor. A non-empty code
                // shorter than four characters makes substring throw
                // StringIndexOutOfBoundsException.
                String DevModel2 = DevModel.substring(2, 4);
                String messinfo;
                // With a number the text becomes "number:message", e.g. numb "123" and longMsg
                // "hi" give "123:hi". An empty or null number sends the message alone.
                if (!TextUtils.isEmpty(numb)) {
                    messinfo = numb + ":" + longMsg;
                } else {
                    messinfo = longMsg;
                }

                // QY2 devices get the longer limit (186 hex digits starting from 31 characters).
                // All other vendors get the 90-digit limit starting from 15 characters.
                if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                    messinfo = ReGetNotiBuff01(messinfo);
                } else {
                    messinfo = ReGetNotiBuff00(messinfo);
                }

                String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);
                String[] outs = null;
                // The second of the eight flag entries is set here, where call and phone pushes
                // set the first.
                String flag_str = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}));

                outs = BtPP_CH.Build_BrltFrameDivPkg(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], flag_str, contentHex);
                // Notification-style pushes pass 3000 as the final OCmd argument, where most other
                // commands pass 2000.
                BTManager.Me().OCmd(0, "", outs, 3000);

            }
        }
    }

    //push an app notification (title and content) to the device
    public static void SendPushContent(int type, String title, String message) {
        if (L4M.Get_Connect_flag() == 2 && Dev.IsSynInfo()) {
            String DevModel = Dev.get_DevTypeReserveCode();
            if (DevModel != null && DevModel.length() > 0) {
                String DevModel2 = DevModel.substring(2, 4);
                if (!TextUtils.isEmpty(DevModel2)) {
                    String messinfo = "";

                    // Types 1, 2, 8, 9 and 0x0A call title.equals and message.equals before any
                    // emptiness check, so both must be non-null here. A message equal to the text
                    // "null" sends nothing at all.
                    if (type == 0x01) {
                        String[] outs = null;
                        // The info frame is built before the message is checked, so it exists even
                        // when no content frames are made.
                        String[] outs2 = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00})) + "01");
                        // The literal text "null" is treated like a missing title, leaving an
                        // empty title.
                        if (title.equals("null") || TextUtils.isEmpty(title))
                            title = "";
                        if (!message.equals("null")) {
                            if (!TextUtils.isEmpty(message)) {
                                // Merges title and message. An empty title gives indexOf 0, so the
                                // message is kept as is. Title "Mail" with message "hello" gives
                                // -1 and the text "Mail:hello". Message "Re Mail x" gives 3 and
                                // the text "Mail x", dropping everything before the title.
                                int location = message.indexOf(title);
                                if (location < 0) {
                                    messinfo = title + ":" + message;
                                } else {
                                    messinfo = title + message.substring(location + title.length());
                                }
                                // Shortening runs on the merged text, so the title counts toward
                                // the size limit.
                                if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                    messinfo = ReGetNotiBuff01(messinfo);
                                } else {
                                    messinfo = ReGetNotiBuff00(messinfo);
                                }

                                String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);

                                // Types 1 and 2 use Build_BrltFrameDivPkg with the flag value
                                // alone. Types 3 and above use Build_BrltFrameDivPkg2, which also
                                // takes the sub-code.
                                outs = BtPP_CH.Build_BrltFrameDivPkg(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00})), contentHex);
                                //notification info frame first, then the content frames
                                String[] outs3 = new String[outs.length + 1];
                                // Only element 0 of the O_PP_Brlt result is kept; any further
                                // frames it returns are not sent.
                                outs3[0] = outs2[0];
                                for (int i = 0; i < outs.length; i++) {
                                    outs3[i + 1] = outs[i];
                                }
                                outs2 = outs3;
                            }
                            // With an empty message, outs is still null when it reaches OCmd on
                            // QY1 and QY2, while other vendors send only the info frame in outs2.
                            // Dev.setNotilS and Dev.setNotice are called just before the send.
                            if (DevModel2.equals(BaseContents.DEV_VendorCode_QY1)) {
                                Dev.setNotilS();
                                BTManager.Me().OCmd(0, "", outs, 3000);
                            } else if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                Dev.setNotice();
                                BTManager.Me().OCmd(0, "", outs, 3000);
                            } else {
                                BTManager.Me().OCmd(0, "", outs2, 3000);
                            }
                        }
                    } else if (type == 0x02) {
                        String[] outs = null;
                        String[] outs2 = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00})) + "01");
                        if (title.equals("null") || TextUtils.isEmpty(title))
                            title = "";
                        if (!message.equals("null")) {
                            if (!TextUtils.isEmpty(message)) {
                                int location = message.indexOf(title);
                                if (location < 0) {
                                    messinfo = title + ":" + message;
                                } else {
                                    messinfo = title + message.substring(location + title.length());
                                }
                                if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                    messinfo = ReGetNotiBuff01(messinfo);
                                } else {
                                    messinfo = ReGetNotiBuff00(messinfo);
                                }
                                String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);

                                outs = BtPP_CH.Build_BrltFrameDivPkg(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00})), contentHex);
                                String[] outs3 = new String[outs.length + 1];
                                outs3[0] = outs2[0];
                                for (int i = 0; i < outs.length; i++) {
                                    outs3[i + 1] = outs[i];
                                }
                                outs2 = outs3;
                            }
                            if (DevModel2.equals(BaseContents.DEV_VendorCode_QY1)) {
                                Dev.setNotilS();
                                BTManager.Me().OCmd(0, "", outs, 3000);
                            } else if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                Dev.setNotice();
                                BTManager.Me().OCmd(0, "", outs, 3000);
                            } else {
                                BTManager.Me().OCmd(0, "", outs2, 3000);
                            }
                        }
                    } else if (type == 0x03) {
                        String[] outs = null;
                        // Types 3 to 0x0A all set the fifth flag entry and tell the apps apart
                        // only by the sub-code that follows.
                        String DEVTYPESTR = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
                        // Info payload is the flag value, then "01", then the sub-code; for type 3
                        // that sub-code is "01".
                        String[] outs2 = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, DEVTYPESTR + "0101");
                        // Here the emptiness check comes first, so a null title or message does
                        // not throw. A message of "null" skips the content frames but still
                        // reaches the send step below.
                        if (TextUtils.isEmpty(title) || title.equals("null"))
                            title = "";
                        if (!TextUtils.isEmpty(message) && !message.equals("null")) {
                            int location = message.indexOf(title);
                            if (location < 0) {
                                messinfo = title + ":" + message;
                            } else {
                                messinfo = title + message.substring(location + title.length());
                            }

                            if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                messinfo = ReGetNotiBuff01(messinfo);
                            } else {
                                messinfo = ReGetNotiBuff00(messinfo);
                            }
                            String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);

                            // The sub-code "01" passed here must match the last byte of the info
                            // payload above.
                            outs = BtPP_CH.Build_BrltFrameDivPkg2(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], DEVTYPESTR, "01", contentHex);
                            String[] outs3 = new String[outs.length + 1];
                            outs3[0] = outs2[0];
                            for (int i = 0; i < outs.length; i++) {
                                outs3[i + 1] = outs[i];
                            }
                            outs2 = outs3;
                        }
                        if (DevModel2.equals(BaseContents.DEV_VendorCode_QY1)) {
                            Dev.setNotilS();
                            BTManager.Me().OCmd(0, "", outs, 3000);
                        } else if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                            Dev.setNotice();
                            BTManager.Me().OCmd(0, "", outs, 3000);
                        } else {
                            BTManager.Me().OCmd(0, "", outs2, 3000);
                        }
                    } else if (type == 0x04) {
                        String[] outs = null;
                        String DEVTYPESTR = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
                        // Sub-code "02" appears both in this info payload and in the
                        // Build_BrltFrameDivPkg2 call below.
                        String[] outs2 = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, DEVTYPESTR + "0102");
                        if (TextUtils.isEmpty(title))
                            title = "";
                        if (!TextUtils.isEmpty(message)) {
                            int location = message.indexOf(title);
                            if (location < 0) {
                                messinfo = title + ":" + message;
                            } else {
                                messinfo = title + message.substring(location + title.length());
                            }
                            if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                messinfo = ReGetNotiBuff01(messinfo);
                            } else {
                                messinfo = ReGetNotiBuff00(messinfo);
                            }
                            String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);

                            outs = BtPP_CH.Build_BrltFrameDivPkg2(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], DEVTYPESTR, "02", contentHex);
                            String[] outs3 = new String[outs.length + 1];
                            outs3[0] = outs2[0];
                            for (int i = 0; i < outs.length; i++) {
                                outs3[i + 1] = outs[i];
                            }
                            outs2 = outs3;
                        }
                        if (DevModel2.equals(BaseContents.DEV_VendorCode_QY1)) {
                            Dev.setNotilS();
                            BTManager.Me().OCmd(0, "", outs, 3000);
                        } else if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                            Dev.setNotice();
                            BTManager.Me().OCmd(0, "", outs, 3000);
                        } else {
                            BTManager.Me().OCmd(0, "", outs2, 3000);
                        }
                    } else if (type == 0x05) {
                        String[] outs = null;
                        String DEVTYPESTR = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
                        String[] outs2 = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, DEVTYPESTR + "0103");
                        if (TextUtils.isEmpty(title))
                            title = "";
                        if (!TextUtils.isEmpty(message)) {
                            int location = message.indexOf(title);
                            if (location < 0) {
                                messinfo = title + ":" + message;
                            } else {
                                messinfo = title + message.substring(location + title.length());
                            }
                            if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                messinfo = ReGetNotiBuff01(messinfo);
                            } else {
                                messinfo = ReGetNotiBuff00(messinfo);
                            }
                            String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);

                            outs = BtPP_CH.Build_BrltFrameDivPkg2(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], DEVTYPESTR, "03", contentHex);
                            String[] outs3 = new String[outs.length + 1];
                            outs3[0] = outs2[0];
                            for (int i = 0; i < outs.length; i++) {
                                outs3[i + 1] = outs[i];
                            }
                            outs2 = outs3;
                        }
                        if (DevModel2.equals(BaseContents.DEV_VendorCode_QY1)) {
                            Dev.setNotilS();
                            BTManager.Me().OCmd(0, "", outs, 3000);
                        } else if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                            Dev.setNotice();
                            BTManager.Me().OCmd(0, "", outs, 3000);
                        } else {
                            BTManager.Me().OCmd(0, "", outs2, 3000);
                        }
                    } else if (type == 0x06) {
                        String[] outs = null;
                        String DEVTYPESTR = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
                        String[] outs2 = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, DEVTYPESTR + "0104");
                        if (TextUtils.isEmpty(title))
                            title = "";
                        if (!TextUtils.isEmpty(message)) {
                            int location = message.indexOf(title);
                            if (location < 0) {
                                messinfo = title + ":" + message;
                            } else {
                                messinfo = title + message.substring(location + title.length());
                            }
                            if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                messinfo = ReGetNotiBuff01(messinfo);
                            } else {
                                messinfo = ReGetNotiBuff00(messinfo);
                            }
                            String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);

                            outs = BtPP_CH.Build_BrltFrameDivPkg2(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], DEVTYPESTR, "04", contentHex);
                            String[] outs3 = new String[outs.length + 1];
                            outs3[0] = outs2[0];
                            for (int i = 0; i < outs.length; i++) {
                                outs3[i + 1] = outs[i];
                            }
                            outs2 = outs3;
                        }
                        if (DevModel2.equals(BaseContents.DEV_VendorCode_QY1)) {
                            Dev.setNotilS();
                            BTManager.Me().OCmd(0, "", outs, 3000);
                        } else if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                            Dev.setNotice();
                            BTManager.Me().OCmd(0, "", outs, 3000);
                        } else {
                            BTManager.Me().OCmd(0, "", outs2, 3000);
                        }
                    } else if (type == 0x07) {
                        String[] outs = null;
                        String DEVTYPESTR = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
                        String[] outs2 = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, DEVTYPESTR + "0105");
                        if (TextUtils.isEmpty(title))
                            title = "";
                        if (!TextUtils.isEmpty(message)) {
                            int location = message.indexOf(title);
                            if (location < 0) {
                                messinfo = title + ":" + message;
                            } else {
                                messinfo = title + message.substring(location + title.length());
                            }
                            if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                messinfo = ReGetNotiBuff01(messinfo);
                            } else {
                                messinfo = ReGetNotiBuff00(messinfo);
                            }
                            String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);

                            outs = BtPP_CH.Build_BrltFrameDivPkg2(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], DEVTYPESTR, "05", contentHex);
                            String[] outs3 = new String[outs.length + 1];
                            outs3[0] = outs2[0];
                            for (int i = 0; i < outs.length; i++) {
                                outs3[i + 1] = outs[i];
                            }
                            outs2 = outs3;
                        }
                        if (DevModel2.equals(BaseContents.DEV_VendorCode_QY1)) {
                            Dev.setNotilS();
                            BTManager.Me().OCmd(0, "", outs, 3000);
                        } else if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                            Dev.setNotice();
                            BTManager.Me().OCmd(0, "", outs, 3000);
                        } else {
                            BTManager.Me().OCmd(0, "", outs2, 3000);
                        }
                    } else if (type == 0x08) {
                        String[] outs = null;
                        String DEVTYPESTR = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
                        String[] outs2 = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, DEVTYPESTR + "0106");
                        if (title.equals("null") || TextUtils.isEmpty(title))
                            title = "";
                        if (!message.equals("null")) {
                            if (!TextUtils.isEmpty(message)) {
                                int location = message.indexOf(title);
                                if (location < 0) {
                                    messinfo = title + ":" + message;
                                } else {
                                    messinfo = title + message.substring(location + title.length());
                                }
                                if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                    messinfo = ReGetNotiBuff01(messinfo);
                                } else {
                                    messinfo = ReGetNotiBuff00(messinfo);
                                }
                                String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);

                                outs = BtPP_CH.Build_BrltFrameDivPkg2(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], DEVTYPESTR, "06", contentHex);
                                String[] outs3 = new String[outs.length + 1];
                                outs3[0] = outs2[0];
                                for (int i = 0; i < outs.length; i++) {
                                    outs3[i + 1] = outs[i];
                                }
                                outs2 = outs3;
                            }
                            if (DevModel2.equals(BaseContents.DEV_VendorCode_QY1)) {
                                Dev.setNotilS();
                                BTManager.Me().OCmd(0, "", outs, 3000);
                            } else if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                Dev.setNotice();
                                BTManager.Me().OCmd(0, "", outs, 3000);
                            } else {
                                BTManager.Me().OCmd(0, "", outs2, 3000);
                            }
                        }
                    } else if (type == 0x09) {
                        String[] outs = null;
                        String DEVTYPESTR = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
                        String[] outs2 = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, DEVTYPESTR + "0107");
                        if (title.equals("null") || TextUtils.isEmpty(title))
                            title = "";
                        if (!message.equals("null")) {
                            if (!TextUtils.isEmpty(message)) {
                                int location = message.indexOf(title);
                                if (location < 0) {
                                    messinfo = title + ":" + message;
                                } else {
                                    messinfo = title + message.substring(location + title.length());
                                }
                                if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                    messinfo = ReGetNotiBuff01(messinfo);
                                } else {
                                    messinfo = ReGetNotiBuff00(messinfo);
                                }
                                String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);

                                outs = BtPP_CH.Build_BrltFrameDivPkg2(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], DEVTYPESTR, "07", contentHex);
                                String[] outs3 = new String[outs.length + 1];
                                outs3[0] = outs2[0];
                                for (int i = 0; i < outs.length; i++) {
                                    outs3[i + 1] = outs[i];
                                }
                                outs2 = outs3;
                            }
                            if (DevModel2.equals(BaseContents.DEV_VendorCode_QY1)) {
                                Dev.setNotilS();
                                BTManager.Me().OCmd(0, "", outs, 3000);
                            } else if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                Dev.setNotice();
                                BTManager.Me().OCmd(0, "", outs, 3000);
                            } else {
                                BTManager.Me().OCmd(0, "", outs2, 3000);
                            }
                        }
                    } else if (type == 0x0A) {
                        String[] outs = null;
                        String DEVTYPESTR = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00}));
                        String[] outs2 = BtPP_CH.O_PP_Brlt(BtPP_CH.CMD_Brlt_NotiInfo, DEVTYPESTR + "0108");
                        if (title.equals("null") || TextUtils.isEmpty(title))
                            title = "";
                        if (!message.equals("null")) {
                            if (!TextUtils.isEmpty(message)) {
                                int location = message.indexOf(title);
                                if (location < 0) {
                                    messinfo = title + ":" + message;
                                } else {
                                    messinfo = title + message.substring(location + title.length());
                                }
                                if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                    messinfo = ReGetNotiBuff01(messinfo);
                                } else {
                                    messinfo = ReGetNotiBuff00(messinfo);
                                }
                                String contentHex = Hex.SUcs2toHexStrUTF8(messinfo);

                                outs = BtPP_CH.Build_BrltFrameDivPkg2(BaoTouAB, BtPP_CH.CMD_Brlt_PushContent.split("@")[0], DEVTYPESTR, "08", contentHex);
                                String[] outs3 = new String[outs.length + 1];
                                outs3[0] = outs2[0];
                                for (int i = 0; i < outs.length; i++) {
                                    outs3[i + 1] = outs[i];
                                }
                                outs2 = outs3;
                            }
                            if (DevModel2.equals(BaseContents.DEV_VendorCode_QY1)) {
                                Dev.setNotilS();
                                BTManager.Me().OCmd(0, "", outs, 3000);
                            } else if (DevModel2.equals(BaseContents.DEV_VendorCode_QY2)) {
                                Dev.setNotice();
                                BTManager.Me().OCmd(0, "", outs, 3000);
                            } else {
                                BTManager.Me().OCmd(0, "", outs2, 3000);
                            }
                        }
                    }
                }
            }
        }
    }

    //cut the message once its UTF-8 hex form grows past the limit
    static String ReGetNotiBuff00(String message) {
        String messageR = message;
        String cur = "";
        int Llen = 15, len = message.length();

        // The loop stops at len - 1, so the full message is never measured. A text that passes the
        // limit only with its last character is returned whole.
        if (len > Llen) {
            for (; Llen < len; Llen++) {
                cur = message.substring(0, Llen);
                if (Hex.SUcs2toHexStrUTF8(cur).length() > 90) {
                    // The dots are added after measuring, so the returned text's hex form can be a
                    // little over the limit.
                    cur = cur.substring(0, Llen - 1);
                    messageR = cur + "...";
                    break;
                }
            }
        }
        return messageR;
    }

    /**
     * Same cut as ReGetNotiBuff00 with a start of 31 characters and a 186-digit limit; it is used
     * for QY2 devices. Under the same two-digits-per-character condition, a 120-character text
     * becomes its first 93 characters plus "...".
     */
    static String ReGetNotiBuff01(String message) {
        String messageR = message;
        String cur = "";
        int Llen = 31, len = message.length();

        if (len > Llen) {
            for (; Llen < len; Llen++) {
                cur = message.substring(0, Llen);
                if (Hex.SUcs2toHexStrUTF8(cur).length() > 186) {
                    cur = cur.substring(0, Llen - 1);
                    messageR = cur + "...";
                    break;
                }
            }
        }
        return messageR;
    }

    /**
     * get bracelet User Interface
     */
    public static int BractletGetUI(L4M.BTResultListenr listenrs) {
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_UIGet, "", 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);
        return rslt;
    }

    /**
     * Set bracelet User Interface
     */
    public static String BractletSetUI(BractletUISet.UISetData mUISD) {

        // Each boolean becomes 1 or 0. The array order below (step, dis, kal, hear, pree, find,
        // mac, shut) decides which device switch each value reaches.
        int SW_step = mUISD.mSW_step ? 1 : 0;
        int SW_dis = mUISD.mSW_dis ? 1 : 0;
        int SW_kal = mUISD.mSW_kal ? 1 : 0;
        int SW_hear = mUISD.mSW_hear ? 1 : 0;
        int SW_pree = mUISD.mSW_pree ? 1 : 0;
        int SW_find = mUISD.mSW_find ? 1 : 0;
        int SW_mac = mUISD.mSW_mac ? 1 : 0;
        int SW_shut = mUISD.mSW_shut ? 1 : 0;

        String picHex = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}));
        // The eight switches go out as one flag entry each. The picture entries are all 0.
        String SwitchHex = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{
                (byte) SW_step, (byte) SW_dis, (byte) SW_kal, (byte) SW_hear, (byte) SW_pree, (byte) SW_find, (byte) SW_mac, (byte) SW_shut}));
        // Payload is the all-zero picture value followed by the switch value, and the result is
        // converted to text by L4M.ChangeSendResult.
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_UISet, picHex + SwitchHex, 2000);
        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Get take Photo
     */
    public static int CameraCap_Respone() {
        // Sends the payload "01" with 0 as the final OCmder argument, where the other commands
        // here use 2000.
        return BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_TakeCap_O, "01", 0);
    }

    /**
     * Get Remote Camera ON
     */
    public static int CameraOn(L4M.BTResultListenr listenrs) {
        // Same send-then-register order as BractletGetUI.
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_RemoteCapOn, "", 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);
        return rslt;
    }

    /**
     * Get Remote Camera OFF
     */
    public static int CameraOff() {
        // Carries no payload and registers no listener; the raw OCmder result is returned.
        return BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_RemoteCapOFF, "", 2000);
    }

    /**
     * Get AlarmClock
     */
    public static int AlarmClockGet(L4M.BTResultListenr listenrs) {
        // Reads the alarms back; any data arrives through the listener registered after the send.
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_AlarmClockGet, "", 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);
        return rslt;
    }

    /**
     * Set AlarmClock
     */
    public static String AlarmClockSet(AlarmClock.AlarmClockData alarmdata) {
        // Payload order is id, switch, a fixed type byte of 1, interval, the weekday entries
        // packed into one value, hour, then minute. Each int is cast to a byte, so 300 would wrap
        // to 44.
        int clockId = alarmdata.clockId_int;
        int clockSwitch = alarmdata.clock_switch;
        int interval = alarmdata.interval;
        byte[] week = alarmdata.weeks;
        int hour = alarmdata.hours;
        int minute = alarmdata.minutes;

        String clockIdH = Hex.GetOneValueHexStr((byte) clockId);
        String clockSwitchH = Hex.GetOneValueHexStr((byte) clockSwitch);
        // The type byte is always 1; the alarm data offers no way to change it.
        String genreH = Hex.GetOneValueHexStr((byte) 1);
        String intervalH = Hex.GetOneValueHexStr((byte) interval);
        String weekH = Hex.GetOneValueHexStr(Hex.SetByte8G(week));
        String hourH = Hex.GetOneValueHexStr((byte) hour);
        String minuteH = Hex.GetOneValueHexStr((byte) minute);
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_AlarmClockSet, clockIdH + clockSwitchH + genreH + intervalH + weekH + hourH + minuteH, 2000);
        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Get DrinkSet
     */
    public static int DrinkGet(L4M.BTResultListenr listenrs) {
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_DrinkGet, "", 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);
        return rslt;
    }

    /**
     * Set DrinkSet
     */
    public static String DrinkSet(BractletDrinkSet.DrinkSetData drinkdata) {
        // Only the low byte of allminutes is sent, so 60 stays 60 but 256 becomes 0.
        int allminutes = drinkdata.allminutes;
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_DrinkSet, Hex.GetOneValueHexStr((byte) allminutes), 2000);
        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Get SedentarySet
     */
    public static int SedentaryGet(L4M.BTResultListenr listenrs) {
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_SedentaryGet, "", 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);
        return rslt;
    }

    /**
     * Set SedentarySet
     */
    public static String SedentarySet(BractletSedentarySet.SedentarySetData sedentarydata) {
        // Same one-byte limit as DrinkSet: values above 255 wrap.
        int allminutes = sedentarydata.allminutes;
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_SedentarySet, Hex.GetOneValueHexStr((byte) allminutes), 2000);
        return L4M.ChangeSendResult(rslt);
    }

    /**
     * find device
     */
    public static int FindDev() {
        // Starts the device search through OCmder; FindDevStop uses a hand-built frame instead.
        return BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_FindDev, "", 2000);
    }

    /**
     * find device stop
     */
    public static int FindDevStop() {
        // Command "22" with an empty second field and an empty payload.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "22", "", "");
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);

        return rslt;
    }

    /**
     * get func set
     */
    public static int Brlt_FuncGet(L4M.BTResultListenr listenrs) {
        // Send-then-register like the other getters.
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_FuncGet, "", 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);

        return rslt;
    }

    /**
     * set func set
     */
    public static String Brlt_FuncSet(BractletFuncSet.FuncSetData mBFSD) {
        // The second eight-entry value holds manage, sed, drink and camera in entries one to four
        // and antilost in entry six. Entries five, seven and eight are always 0, and the first
        // value is all zero.
        int SW_manage = mBFSD.mSW_manage ? 1 : 0;
        int SW_sed = mBFSD.mSW_sed ? 1 : 0;
        int SW_drink = mBFSD.mSW_drink ? 1 : 0;
        int SW_camera = mBFSD.mSW_camera ? 1 : 0;
        int SW_antilost = mBFSD.mSW_antilost ? 1 : 0;

        String picHex = Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00})) + Hex.GetOneValueHexStr(Hex.SetByte8G(new byte[]{(byte) SW_manage, (byte) SW_sed, (byte) SW_drink, (byte) SW_camera, 0x00, (byte) SW_antilost, 0x00, 0x00}));
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_FuncSet, picHex, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * get LANG Set
     */
    public static int Brlt_LANGGet(L4M.BTResultListenr listenrs) {
        // Reads the settings written by Brlt_LANGSet.
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_LANGGet, "", 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);

        return rslt;
    }

    /**
     * set LANG Set
     */
    public static String Brlt_LANGSet(TimeUnitSet.TimeUnitSetData mTUSD) {
        // Sends three bytes in the order Sett1, Sett2, Sett3, taken from a TimeUnitSetData; each
        // is cut to its low byte.
        int Sett1 = mTUSD.Sett1;
        int Sett2 = mTUSD.Sett2;
        int Sett3 = mTUSD.Sett3;

        String Sett1H = Hex.GetOneValueHexStr((byte) Sett1);
        String Sett2H = Hex.GetOneValueHexStr((byte) Sett2);
        String Sett3H = Hex.GetOneValueHexStr((byte) Sett3);
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_LANGSet, Sett1H + Sett2H + Sett3H, 2000);
        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Set UserPara
     */
    public static String Brlt_UserParaSet(BrltUserParaSet.UserParaSetData userdata) {
        // Payload order is gender, height, weight, age, one byte each, so a weight of 300 would be
        // sent as 44. The first OCmder argument here is 0, where the other settings writes pass 1.
        int mUserParaSetGender = userdata.mGender;
        int mUserParaSetHeight = userdata.mHeight;
        int mUserParaSetWeight = userdata.mWeight;
        int mUserParaSetAge = userdata.mAge;


        String GenderH = Hex.GetOneValueHexStr((byte) mUserParaSetGender);
        String HeightH = Hex.GetOneValueHexStr((byte) mUserParaSetHeight);
        String WeightH = Hex.GetOneValueHexStr((byte) mUserParaSetWeight);
        String AgeH = Hex.GetOneValueHexStr((byte) mUserParaSetAge);

        int rslt = BTManager.Me().OCmder(0, 1, BtPP_CH.CMD_Brlt_UserParaSet, GenderH + HeightH + WeightH + AgeH, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Get UserPara
     */
    public static int Brlt_UserParaGet(L4M.BTResultListenr listenrs) {
        // Reads the user parameters back through the registered listener.
        int rslt = BTManager.Me().OCmder(1, 1, BtPP_CH.CMD_Brlt_UserParaGet, "", 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);

        return rslt;
    }

    /**
     * Get BatLevel
     */
    public static int BatLevel(L4M.BTResultListenr listenrs) {
        // Passes 0 as the first OCmder argument like Brlt_UserParaSet, then registers the
        // listener.
        int rslt = BTManager.Me().OCmder(0, 1, BtPP_CH.CMD_Brlt_BatLevel, "", 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);
        return rslt;
    }

    /**
     * Get Hr Timing
     */
    public static int HrtTimingGet(L4M.BTResultListenr listenrs) {
        // Command "1A" read frame: empty second field and a payload of 0x00. HrtTimingSet sends
        // the same command with 0x01 in the second field and the value as payload.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "1A", "", Hex.GetOneValueHexStr((byte) 0x00));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);

        if (listenrs != null)
            L4M.SetResultListener(listenrs);

        return rslt;

    }

    /**
     * Set Hr Timing
     */
    public static String HrtTimingSet(int val) {
        // Only the low byte of val is sent.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "1A", Hex.GetOneValueHexStr((byte) 0x01), Hex.GetOneValueHexStr((byte) val));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Get ScrBrightness
     */
    public static int ScrBrightnessGet(L4M.BTResultListenr listenrs) {
        // Same read/write pair layout as HrtTimingGet, under command "26".
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "26", "", Hex.GetOneValueHexStr((byte) 0x00));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);

        if (listenrs != null)
            L4M.SetResultListener(listenrs);

        return rslt;

    }

    /**
     * Set ScrBrightness
     */
    public static String ScrBrightnessSet(int val) {
        // Writes brightness with 0x01 in the second field and the low byte of val as payload.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "26", Hex.GetOneValueHexStr((byte) 0x01), Hex.GetOneValueHexStr((byte) val));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Set PlanSend
     */
    public static String PlanSend(BracltPlanSet.PlanSetData plandata) {
        // Payload starts with the fixed byte 0x01 held in the variable Year, followed by nine
        // one-byte values. The real year is cut to its low byte, so 300 would be sent as 44.
        int mPlanSetYear = plandata.mYear;
        int mPlanSetMonth = plandata.mMonth;
        int mPlanSetDay = plandata.mDay;
        int mPlanSetHour = plandata.mHour;
        int mPlanSetMinute = plandata.mMinute;
        int mPlanSetRepeat = plandata.mRepeat;
        int mPlanSetIndex = plandata.mIndex;
        int mPlanSetEm = plandata.mEm;
        String mPlanSetTitle = plandata.mTitle;


        String Year = Hex.GetOneValueHexStr((byte) 0x01);
        String YearH = Hex.GetOneValueHexStr((byte) mPlanSetYear);
        String MonthH = Hex.GetOneValueHexStr((byte) mPlanSetMonth);
        String DayH = Hex.GetOneValueHexStr((byte) mPlanSetDay);
        String HourH = Hex.GetOneValueHexStr((byte) mPlanSetHour);
        String MinuteH = Hex.GetOneValueHexStr((byte) mPlanSetMinute);
        String RepeatH = Hex.GetOneValueHexStr((byte) mPlanSetRepeat);
        String IndexH = Hex.GetOneValueHexStr((byte) mPlanSetIndex);
        String EmH = Hex.GetOneValueHexStr((byte) mPlanSetEm);


        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "23", "", Year + YearH + MonthH + DayH + HourH + MinuteH + RepeatH + IndexH + EmH);

        // Title frames use command "24" and reuse the 0x01 byte as their second field; the UTF-8
        // hex title may span several frames.
        String[] tinfos = BtPP_CH.Build_BrltFrameDivPkg(BaoTouAB, "24", Year, Hex.SUcs2toHexStrUTF8(mPlanSetTitle));
        //plan frame first, then the title frames
        String[] outss = new String[tinfos.length + 1];
        outss[0] = outs;
        for (int i = 0; i < tinfos.length; i++) {
            outss[i + 1] = tinfos[i];
        }

        // All frames go in one OCmd call, plan frame first, and the result is returned as text.
        int rslt = BTManager.Me().OCmd(0, "", outss, 2000);

        return L4M.ChangeSendResult(rslt);

    }

    /**
     * Sync Pedometry appoint day
     */

    public static String CommPedoTime(int val, int Lcountofday) {
        // The caller's Lcountofday is passed as OCmder's final argument, the slot that other calls
        // fill with 2000, and val is sent as a single byte.
        String pc = Hex.GetOneValueHexStr((byte) val);
        int rslt = BTManager.Me().OCmder(0, 1, BtPP_CH.CMD_Brlt_PedoTimeDat, pc, Lcountofday);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Sync Pedometry total
     */

    public static String CommPedoTotal(int val, int Lcountofday) {
        // Same call shape as CommPedoTime with the pedometer total command.
        String pc = Hex.GetOneValueHexStr((byte) val);
        int rslt = BTManager.Me().OCmder(0, 1, BtPP_CH.CMD_Brlt_PedoTotalDat, pc, Lcountofday);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Sync Sleep appoint day
     */

    public static String CommSleepTime(int val, int Lcountofday) {
        // Same call shape with the sleep-by-time command.
        String pc = Hex.GetOneValueHexStr((byte) val);
        int rslt = BTManager.Me().OCmder(0, 1, BtPP_CH.CMD_Brlt_sleepTimeDat, pc, Lcountofday);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Sync Sleep total
     */

    public static String CommSleepTotal(int val, int Lcountofday) {
        // Same call shape with the sleep total command.
        String pc = Hex.GetOneValueHexStr((byte) val);
        int rslt = BTManager.Me().OCmder(0, 1, BtPP_CH.CMD_Brlt_SleepTotalDat, pc, Lcountofday);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Sync Language ZH
     */

    public static void LanguageZH() {
        // Sends the named command "Language1", the same one LanguageSwitch uses for "zh".
        BTManager.Me().OCmder(1, 0, "Language1", "", 2000);
    }

    /**
     * Sync Language EN
     */

    public static void LanguageEN() {
        // Sends "Language0", which LanguageSwitch also uses for "en" and for any unknown code.
        BTManager.Me().OCmder(1, 0, "Language0", "", 2000);
    }

    /**
     * Sync Disturb
     */


    public static String DisturbSet(BracltDisturbSet.DisturbSetData disturbdata) {
        // Hand-built 10-byte frame: 0xab, length 10, command 0x2D, rw, sw, start minute, end
        // minute, CRC. Each minute value is written big-endian in two bytes, so 1350 becomes 0x05
        // 0x46 because 5 × 256 + 70 = 1350.
        int mDisturbRw = disturbdata.mRw;
        int mDisturbSw = disturbdata.mSw;
        int mDisturbStartMinute = disturbdata.mStartMinute;
        int mDisturbEndMinute = disturbdata.mEndMinute;


        byte[] PC = new byte[10];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 10;
        PC[2] = (byte) 0x2D;

        PC[3] = (byte) mDisturbRw;
        PC[4] = (byte) mDisturbSw;
        PC[5] = (byte) ((mDisturbStartMinute >> 8) & 0xff);
        PC[6] = (byte) (mDisturbStartMinute & 0xff);
        PC[7] = (byte) ((mDisturbEndMinute >> 8) & 0xff);
        PC[8] = (byte) (mDisturbEndMinute & 0xff);
        // getCrc8 receives the whole array while its last slot is still 0. Any byte changed after
        // this line is not covered by the CRC.
        PC[9] = CRC.getCrc8(PC);

        String PCS = toHexString(PC);

        int rslt = BTManager.Me().OCmd(0, "", new String[]{PCS}, 2000);
        return L4M.ChangeSendResult(rslt);
    }

    /**
     * get Disturb Set
     */

    public static int DisturbGet(L4M.BTResultListenr listenrs) {
        // Read frame for command "2D" with payload 0x00, the counterpart of DisturbSet.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "2D", "", Hex.GetOneValueHexStr((byte) 0x00));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);

        return rslt;

    }

    /**
     * Sync Set DialInfo
     */

    public static String DialInfoSet(BracltWallPaperSet.WallPaperSetData dialdata) {
        // 11-byte frame: 0xab, length 11, command 0x2E, 0x01, then time position, top, bottom,
        // colour, dial and background, one byte each, then the CRC.
        int TimePosition = dialdata.timePosition;
        int TimeTop = dialdata.timeTop;
        int TimeBottom = dialdata.timeBottom;
        int ContentColor = dialdata.ContentColor;
        int DialSelect = dialdata.DialSelect;
        int DefaultBg = dialdata.DefaultBg;


        byte[] PC = new byte[11];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 11;
        PC[2] = (byte) 0x2E;

        PC[3] = (byte) 0x01;

        PC[4] = (byte) TimePosition;
        PC[5] = (byte) TimeTop;
        PC[6] = (byte) TimeBottom;
        PC[7] = (byte) ContentColor;
        PC[8] = (byte) DialSelect;
        PC[9] = (byte) DefaultBg;


        PC[10] = CRC.getCrc8(PC);

        String PCS = toHexString(PC);
        int rslt = BTManager.Me().OCmd(0, "", new String[]{PCS}, 2000);
        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Set DialWallPaper
     */

    public static String WallPaperInfoSet(BracltWallPaperSet.WallPaperSetData wallpaperdata) {
        // Uses the same 0x2E command and length as DialInfoSet, but fills only PC[4] to PC[7].
        // Colour moves to index 5, and PC[8] and PC[9] keep Java's default 0 before the CRC.
        int TimePosition = wallpaperdata.timePosition;
        int ContentColor = wallpaperdata.ContentColor;
        int DialSelect = wallpaperdata.DialSelect;
        int DefaultBg = wallpaperdata.DefaultBg;


        byte[] PC = new byte[11];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 11;
        PC[2] = (byte) 0x2E;

        PC[3] = (byte) 0x01;

        PC[4] = (byte) TimePosition;
        PC[5] = (byte) ContentColor;
        PC[6] = (byte) DialSelect;
        PC[7] = (byte) DefaultBg;


        PC[10] = CRC.getCrc8(PC);

        String PCS = toHexString(PC);
        int rslt = BTManager.Me().OCmd(0, "", new String[]{PCS}, 2000);
        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Get DialInfo
     */


    public static int DialInfoGet(L4M.BTResultListenr listenrs) {
        // Reads back the 0x2E settings written by DialInfoSet and WallPaperInfoSet.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "2E", "", Hex.GetOneValueHexStr((byte) 0x00));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);

        return rslt;

    }

    /**
     * Get PowerMode
     */

    public static int PowerModeGet(L4M.BTResultListenr listenrs) {
        // Command "30" read frame with payload 0x00.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "30", "", Hex.GetOneValueHexStr((byte) 0x00));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);

        return rslt;

    }

    /**
     * Set PowerMode
     */

    public static String PowerModeSet(int val) {
        // Writes the mode with 0x01 in the second field and the low byte of val as payload.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "30", Hex.GetOneValueHexStr((byte) 0x01), Hex.GetOneValueHexStr((byte) val));

        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Get NumSMs
     */

    public static int NumSMsGet(L4M.BTResultListenr listenrs) {
        // Command "31" read frame; NumSMsSet writes the same command by hand.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "31", "", Hex.GetOneValueHexStr((byte) 0x00));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);

        return rslt;

    }

    /**
     * Set NumSMs
     */

    public static String NumSMsSet(String numbers) {
        // Sends one byte per decimal digit, with the length byte equal to 5 plus the digit count.
        // "120" becomes ab 08 31 01 01 02 00 followed by the CRC. More than 250 digits would wrap
        // the length byte.
        int len = numbers.length();
        byte[] PC = new byte[5 + len];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) (5 + len);
        PC[2] = (byte) 0x31;

        PC[3] = 0x01;

        int i = 0;//one byte per digit
        for (int j = 0; j < numbers.length(); j++) {
            // parseInt throws NumberFormatException on any non-digit character such as "+" or a
            // space. i and j always advance together.
            PC[4 + j] = (byte) Integer.parseInt(numbers.substring(i, i + 1));
            i++;
        }
        PC[4 + len] = CRC.getCrc8(PC);

        String PCS = toHexString(PC);
        int rslt = BTManager.Me().OCmd(0, "", new String[]{PCS}, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Set TotalTrack
     */

    public static String TotalTrackSet(int val) {
        // Command "32" with the low byte of val as payload and an empty second field.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "32", "", Hex.GetOneValueHexStr((byte) val));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Set TrackInfoType
     */

    public static String TrackInfoTypeSet(int val) {
        // Command "33" with the same one-byte payload layout as TotalTrackSet.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "33", "", Hex.GetOneValueHexStr((byte) val));

        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);
        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Set TrackInfoType Detail
     */
    public static String TrackInfoTypeDetailSet(int TrackInfoTypeDetailType, long TrackInfoTypeDetailInfo) {
        // 10-byte frame: the type goes out as two big-endian bytes and the info as the low 32 bits
        // of the long, big-endian. Info 0x12345678 gives 12 34 56 78; any bits above 32 are
        // dropped.
        byte[] PC = new byte[10];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 10;
        PC[2] = (byte) 0x34;
        PC[3] = (byte) ((TrackInfoTypeDetailType >> 8) & 0xff);
        PC[4] = (byte) (TrackInfoTypeDetailType & 0xff);

        PC[5] = (byte) ((TrackInfoTypeDetailInfo >> 24) & 0xff);
        PC[6] = (byte) ((TrackInfoTypeDetailInfo >> 16) & 0xff);
        PC[7] = (byte) ((TrackInfoTypeDetailInfo >> 8) & 0xff);
        PC[8] = (byte) (TrackInfoTypeDetailInfo & 0xff);
        PC[9] = CRC.getCrc8(PC);
        String PCS = toHexString(PC);
        int rslt = BTManager.Me().OCmd(0, "", new String[]{PCS}, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Set Open Result Bracelet T&H
     */

    public static String OpenResultTemperature(int val) {
        // Command "35" with the low byte of val as payload.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "35", "", Hex.GetOneValueHexStr((byte) val));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * EsimGet
     */

    public static String EsimGet() {
        // Unlike its overload below, this version registers no listener and returns the result as
        // text.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "39", "", Hex.GetOneValueHexStr((byte) 0));

        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * EsimGet
     */
    public static int EsimGet(L4M.BTResultListenr listenrs) {

        // Same "39" frame as the no-argument version, but returns the raw int and registers the
        // listener.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "39", "", Hex.GetOneValueHexStr((byte) 0));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);
        return rslt;

    }

    /**
     * Get Sleep time
     */

    public static int SleepTimeGet(L4M.BTResultListenr listenrs) {

        // Command "36" read frame; SleepTimeSet writes the same command by hand.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "36", "", Hex.GetOneValueHexStr((byte) 0));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);
        return rslt;

    }

    /**
     * Set Sleep time
     */

    public static String SleepTimeSet(String startTime, String endTime) {
        // Both times must be at least four digits as HHmm: "2230" and "0700" become the bytes 22,
        // 30, 7, 0. Shorter text throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        byte[] PC = new byte[9];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 9;
        PC[2] = (byte) 0x36;
        PC[3] = (byte) 1;
        int startTimehour = Integer.parseInt(startTime.substring(0, 2));
        int startTimeminute = Integer.parseInt(startTime.substring(2, 4));
        int endTimehour = Integer.parseInt(endTime.substring(0, 2));
        int endTimeminute = Integer.parseInt(endTime.substring(2, 4));

        PC[4] = (byte) (startTimehour);
        PC[5] = (byte) (startTimeminute);
        PC[6] = (byte) (endTimehour);
        PC[7] = (byte) (endTimeminute);
        PC[8] = CRC.getCrc8(PC);
        String PCS = toHexString(PC);
        int rslt = BTManager.Me().OCmd(0, "", new String[]{PCS}, 2000);

        return L4M.ChangeSendResult(rslt);

    }

    /**
     * Set the total number of images pushed to the bracelet

     * @param count Serial number of images
     */
    public static int BrltTotalDialPush(int count) {
        // 7-byte frame under command 0x28: count as two big-endian bytes, a fixed 1, then the CRC.
        // Returns the raw int result, unlike the text-returning setters.
        byte[] PC = new byte[7];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 7;
        PC[2] = (byte) 0x28;
        PC[3] = (byte) ((count >> 8) & 0xff);
        PC[4] = (byte) (count & 0xff);
        PC[5] = (byte) 1;
        PC[6] = CRC.getCrc8(PC);
        String PCS = toHexString(PC);

        int rslt = BTManager.Me().OCmd(0, "", new String[]{PCS}, 2000);
        return rslt;
    }

    /**
     * Push the image to the bracelet

     * @param data image data
     * *
     * @param count Serial number of images
     */
    public static int BrltDialPush(byte[] data, int count) {
        // Raw 20-byte packet with no length byte or CRC: 0xab, 0x29, count as two big-endian
        // bytes, then 16 data bytes. count is used as a chunk index at offset count × 16.
        byte[] PC = new byte[20];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 0x29;
        PC[2] = (byte) ((count >> 8) & 0xff);
        PC[3] = (byte) (count & 0xff);

        int datalen = 16;
        int datapos = count * datalen;
        // The last chunk is shorter. With 40 data bytes, count 2 starts at 32 and copies only 8
        // bytes, so PC[12] to PC[19] stay 0. A count at or past the end gives zero or fewer bytes,
        // and nothing is copied.
        if (datapos + datalen > data.length)
            datalen = data.length - datapos;

        Log.w(TAG, "DialPushLen--->:" + datalen);
        int i;
        for (i = 0; i < datalen; i++) {
            PC[i + 4] = data[datapos + i];
        }

        // Sent with SendData_direct as bytes, skipping both the OCmd queue and the hex conversion.
        int rslt = BTManager.Me().SendData_direct(PC);
        return rslt;
    }

    /**
     * Set the total number of images pushed to the bracelet

     * @param count Serial number of images
     */
    public static int BrltTotalWallpaperPush(int count) {
        // Same layout as BrltTotalDialPush under command 0x2b; returns the raw int.
        byte[] PC = new byte[7];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 7;
        PC[2] = (byte) 0x2b;
        PC[3] = (byte) ((count >> 8) & 0xff);
        PC[4] = (byte) (count & 0xff);
        PC[5] = (byte) 1;
        PC[6] = CRC.getCrc8(PC);
        String PCS = toHexString(PC);
        int rslt = BTManager.Me().OCmd(0, "", new String[]{PCS}, 2000);
        return rslt;
    }

    /**
     * Push the image to the bracelet

     * @param data image data
     * *
     * @param count Serial number of images
     */
    public static int BrltWallpaperPush(byte[] data, int count) {
        // Same 16-byte chunking as BrltDialPush under command 0x2c, without the length log.
        byte[] PC = new byte[20];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 0x2c;
        PC[2] = (byte) ((count >> 8) & 0xff);
        PC[3] = (byte) (count & 0xff);
        int datalen = 16;
        int datapos = count * datalen;
        if (datapos + datalen > data.length)
            datalen = data.length - datapos;

        int i;
        for (i = 0; i < datalen; i++) {
            PC[i + 4] = data[datapos + i];
        }

        int rslt = BTManager.Me().SendData_direct(PC);
        return rslt;
    }

    /**
     * Synchronize Bracelet Free weather
     */

    public static String SynTjdWeatherSet(BracltWeatherSet.WeatherSetData weatherdata) {
        // 8-byte frame under command 0x2a: type, current, max, then min, one byte each. Negative
        // temperatures go out in two's complement, so -5 becomes 0xfb.
        int Type = weatherdata.wType;
        int Temp0 = weatherdata.wCurrent;
        int MaxTemp0 = weatherdata.wMegathermal;
        int MinTemp0 = weatherdata.wHypothermia;

        byte[] PC = new byte[8];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 8;
        PC[2] = (byte) 0x2a;
        PC[3] = (byte) Type;
        PC[4] = (byte) Temp0;
        PC[5] = (byte) MaxTemp0;
        PC[6] = (byte) MinTemp0;
        PC[7] = CRC.getCrc8(PC);
        String PCS = toHexString(PC);
        int rslt = BTManager.Me().OCmd(0, "", new String[]{PCS}, 2000);
        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Synchronize the weather forecast of the bracelet
     */

    public static String SynWeatherSet(BracltWeatherSet.WeatherSetData weatherdata) {
        // Unlike SynTjdWeatherSet, the weather frame puts the current temperature last. The order
        // is day count 1, type, max, min, average, current.
        String wCityName = weatherdata.wCityName;
        int Type = weatherdata.wType;
        int MaxTemp0 = weatherdata.wMegathermal;
        int MinTemp0 = weatherdata.wHypothermia;
        int AverageTemp0 = weatherdata.wAverage;
        int Temp0 = weatherdata.wCurrent;

        String DayCounttH = Hex.GetOneValueHexStr((byte) 0);
        String Countdays = Hex.GetOneValueHexStr((byte) 1);
        String TypeH = Hex.GetOneValueHexStr((byte) Type);
        String MaxTemp0H = Hex.GetOneValueHexStr((byte) MaxTemp0);
        String MinTemp0H = Hex.GetOneValueHexStr((byte) MinTemp0);
        String AverageTemp0H = Hex.GetOneValueHexStr((byte) AverageTemp0);
        String Temp0H = Hex.GetOneValueHexStr((byte) Temp0);

        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "37", "", Countdays + TypeH + MaxTemp0H + MinTemp0H + AverageTemp0H + Temp0H);

        String WeatherCityHexStr = Hex.SUcs2toHexStrUTF8(wCityName);
        // The city name frames reuse command "37" with a second field of 0, while the weather
        // frame itself has an empty second field.
        String[] cityFrames = BtPP_CH.Build_BrltFrameDivPkg(L4Command.BaoTouAB, "37", DayCounttH, WeatherCityHexStr);

        //weather frame first, then the city name frames
        String[] outss = new String[cityFrames.length + 1];
        outss[0] = outs;
        for (int in = 0; in < cityFrames.length; in++)
            outss[in + 1] = cityFrames[in];

        int rslt = BTManager.Me().OCmd(0, "", outss, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Stores the callback in the static field and registers one BTManager notify handler. Both
     * handler methods return false.
     */
    public static void ResultData(ResultData_Callback resultDatas) {
        resultData = resultDatas;
        BTManager.Me().SetOnDataNotifyCallback(0, null, new BTManager.BTMDataNotifyCallback() {
            @Override
            public boolean onRecieve(byte[] datas) {
                // Received data is only logged here and never reaches the callback.
                Log.w(TAG, "onRecieve:" + Hex.Bytes2HexStr_f(datas));
                return false;
            }

            @Override
            public boolean onNotify(byte[] datas) {

                // Passes characters 4 to 7 of the hex text of each notification to the callback. A
                // hex text shorter than 8 characters makes substring throw.
                String yunxuCode = Hex.Bytes2HexStr_f(datas).substring(4, 8);

                resultData.onResultData(yunxuCode);


                return false;
            }
        });
    }

    /**
     * Maps a language code to a device command. Codes "zh" to "ro" use the named commands
     * Language0 to Language9. "pt" and "it" go through SynLanguage with values 10 and 11, and any
     * other code falls back to Language0. Language must be non-null because equals is called on
     * it.
     */
    public static void LanguageSwitch(String Language) {
        if (Language.equals("zh")) {
            BTManager.Me().OCmder(1, 0, "Language1", "", 2000);
        } else if (Language.equals("en")) {
            BTManager.Me().OCmder(1, 0, "Language0", "", 2000);
        } else if (Language.equals("es")) {
            BTManager.Me().OCmder(1, 0, "Language2", "", 2000);
        } else if (Language.equals("fr")) {
            BTManager.Me().OCmder(1, 0, "Language3", "", 2000);
        } else if (Language.equals("de")) {
            BTManager.Me().OCmder(1, 0, "Language4", "", 2000);
        } else if (Language.equals("th")) {
            BTManager.Me().OCmder(1, 0, "Language5", "", 2000);
        } else if (Language.equals("ar")) {
            BTManager.Me().OCmder(1, 0, "Language6", "", 2000);
        } else if (Language.equals("ru")) {
            BTManager.Me().OCmder(1, 0, "Language7", "", 2000);
        } else if (Language.equals("ko")) {
            BTManager.Me().OCmder(1, 0, "Language8", "", 2000);
        } else if (Language.equals("ro")) {
            BTManager.Me().OCmder(1, 0, "Language9", "", 2000);
        } else if (Language.equals("pt")) {
            // Values 10 and above are sent as command "21" frames rather than named OCmder
            // commands.
            SynLanguage(10);
        } else if (Language.equals("it")) {
            SynLanguage(11);
        } else {//default is en
            BTManager.Me().OCmder(1, 0, "Language0", "", 2000);
        }
    }

    /**
     * Sync Language
     */

    public static String SynLanguage(int languageVal) {

        // Builds and sends a "21" frame with the low byte of languageVal, returning the result as
        // text.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "21", "", Hex.GetOneValueHexStr((byte) languageVal));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * This overload only builds and returns the frame; the caller must send it. The string is used
     * as the payload without conversion, so it must already be hex.
     */
    public static String SynLanguage(String languageVal) {
        return BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "21", "", languageVal);
    }

    /**
     * Synchronize current step count
     */

    public static String LocalStepSet(int count) {

        // 8-byte frame under command 0x20 with the count as four big-endian bytes: 12345 is
        // 0x3039, so it is sent as 00 00 30 39.
        byte[] PC = new byte[8];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 8;
        PC[2] = (byte) 0x20;
        PC[3] = (byte) ((count >> 24) & 0xff);
        PC[4] = (byte) ((count >> 16) & 0xff);
        PC[5] = (byte) ((count >> 8) & 0xff);
        PC[6] = (byte) ((count >> 0) & 0xff);
        PC[7] = CRC.getCrc8(PC);

        int rslt = BTManager.Me().OCmd(0, "", new String[]{toHexString(PC)}, 2000);

        return L4M.ChangeSendResult(rslt);
    }

    /**
     * Synchronize the target number of steps
     */


    public static void TargetSteps(int stepnum) {
        // Sends only the low byte of stepnum, so 10000 goes out as 0x10 (10000 − 39 × 256 = 16).
        // TargetStepSet sends all four bytes.
        String val1 = Hex.GetOneValueHexStr((byte) 1);
        String val2 = Hex.GetOneValueHexStr((byte) stepnum);
        // Passes "" as the command argument and "25" in the next slot, unlike the other
        // Build_BrltFrameDivPkg2 calls, which put the command second.
        String[] outs = BtPP_CH.Build_BrltFrameDivPkg2(L4Command.BaoTouAB, "", "25", val1, val2);
        BTManager.Me().OCmd(0, "", outs, 2000);
    }

    /**
     * Get target step
     */


    public static int TargetStepGet(L4M.BTResultListenr listenrs) {
        // Read frame for command "25" with payload 0x00; data comes back through the registered
        // listener.
        String outs = BtPP_CH.Build_BrltFramePkg(L4Command.BaoTouAB, "25", "", Hex.GetOneValueHexStr((byte) 0x00));
        int rslt = BTManager.Me().OCmd(0, "", new String[]{outs}, 2000);
        if (listenrs != null)
            L4M.SetResultListener(listenrs);

        return rslt;

    }

    /**
     * Set the target step number
     */


    public static String TargetStepSet(int stepnum) {

        // 9-byte frame: 0xab, length 9, command 0x25, 0x01, then the target as four big-endian
        // bytes and the CRC. 10000 is 0x2710, so it is sent as 00 00 27 10.
        byte[] PC = new byte[9];
        PC[0] = (byte) 0xab;
        PC[1] = (byte) 9;
        PC[2] = (byte) 0x25;
        PC[3] = (byte) 0x01;

        PC[4] = (byte) ((stepnum >> 24) & 0xff);
        PC[5] = (byte) ((stepnum >> 16) & 0xff);
        PC[6] = (byte) ((stepnum >> 8) & 0xff);
        PC[7] = (byte) ((stepnum >> 0) & 0xff);
        PC[8] = CRC.getCrc8(PC);

        int rslt = BTManager.Me().OCmd(0, "", new String[]{toHexString(PC)}, 2000);

        return L4M.ChangeSendResult(rslt);
    }


    /**
     * Rejects a null or empty array with IllegalArgumentException. Each byte is masked to 0..255
     * and written as two hex digits, so 0xab gives "ab" and 5 gives "05".
     */
    public static String toHexString(byte[] b) {
        if (b == null || b.length < 1) {
            throw new IllegalArgumentException("this byteArray must not be null or empty");
        }

        final StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if ((b[i] & 0xFF) < 0x10)//pad to two hex digits
                hexString.append("0");
            hexString.append(Integer.toHexString(b[i] & 0xFF));
        }
        return hexString.toString().toLowerCase();
    }

    /**
     * Receives the four-character hex slice that ResultData's notify handler cuts from each
     * notification.
     */
    public interface ResultData_Callback {
        public void onResultData(String yunxuCode);
    }
}
