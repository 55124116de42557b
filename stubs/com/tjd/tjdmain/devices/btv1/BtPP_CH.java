/*
 * Stand-in for the band vendor's SDK (not served by any registry): the protocol channel. It names
 * the band's commands, builds their frames ("AB LL CC [SS] payload CRC", LL counting every byte)
 * and names the replies, and keeps the registry of text-protocol atoms.
 */
package com.tjd.tjdmain.devices.btv1;

import com.tjd.comm.utils.Hex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BtPP_CH {

    // Text-protocol requests of one day's health data; the band's last reply carries the key.
    public static final String CMD_X0_GET_1 = "X0,GET,TODAY";
    public static final String CMD_X0_GET_2 = "X0,GET,PEDO";
    public static final String CMD_X0_GET_3 = "X0,GET,SLEEP";
    public static final String CMD_X0_GET_4 = "X0,GET,HEART";

    // Binary commands, "CC@SS"; a read has SS 00 and a write 01.
    public static final String CMD_Brlt_PedoTotalDat = "03@01";
    public static final String CMD_Brlt_PedoTimeDat = "03@02";
    public static final String CMD_Brlt_SleepTotalDat = "04@01";
    public static final String CMD_Brlt_sleepTimeDat = "04@02";
    public static final String CMD_Brlt_GetHearate = "05@00";
    public static final String CMD_Brlt_GetBldPress = "06@00";
    public static final String CMD_Brlt_FuncGet = "07@00";
    public static final String CMD_Brlt_FuncSet = "07@01";
    public static final String CMD_Brlt_UIGet = "08@00";
    public static final String CMD_Brlt_UISet = "08@01";
    public static final String CMD_Brlt_AlarmClockGet = "09@00";
    public static final String CMD_Brlt_AlarmClockSet = "09@01";
    public static final String CMD_Brlt_DrinkGet = "0A@00";
    public static final String CMD_Brlt_DrinkSet = "0A@01";
    public static final String CMD_Brlt_SedentaryGet = "0B@00";
    public static final String CMD_Brlt_SedentarySet = "0B@01";
    public static final String CMD_Brlt_LANGGet = "0C@00";
    public static final String CMD_Brlt_LANGSet = "0C@01";
    public static final String CMD_Brlt_UserParaGet = "0D@00";
    public static final String CMD_Brlt_UserParaSet = "0D@01";
    /** The battery reply carries the level where the sub-code would be. */
    public static final String CMD_Brlt_BatLevel = "0E";
    public static final String CMD_Brlt_FindDev = "12@01";
    public static final String CMD_Brlt_RemoteCapOFF = "13@00";
    public static final String CMD_Brlt_RemoteCapOn = "13@01";
    /** The band's shutter: it asks the phone for a photo. */
    public static final String CMD_Brlt_TakeCap_r = "13@02";
    /** The phone's answer that it took the photo. */
    public static final String CMD_Brlt_TakeCap_O = "13@03";
    public static final String CMD_Brlt_NotiInfo = "14@00";
    public static final String CMD_Brlt_PushContent = "15@00";
    public static final String CMD_Brlt_ECG_STOP = "16@00";
    public static final String CMD_Brlt_ECG_START = "16@01";

    /** Most payload bytes one frame carries. */
    public static final int FRAME_MAX = 20;

    public interface BTPP_Listener {
        void Pro(int erc, int PPResultData, String AMsg);
    }

    public interface Itf_SaveExt_DO {
        void DoData(int DataType, String inCMDSub, String melse);

        void ProgressData(int DataType, int childpage, int childindex, String inCMDSub, String melse);
    }

    public interface Itf_PP_CB {
        String[] OData(int PPType, String PPName, String ConstKey);

        void IData(int PPType, String PPName, String PPData);
    }

    public static class PP_CMD_ATOM {
        public int PPType;
        public String PPName;
        public int PPFlag;
        public int TimeOut;
        public Itf_PP_CB CB;

        public PP_CMD_ATOM(int ppType, String ppName, int flag, int timeOut, Itf_PP_CB cb) {
            PPType = ppType;
            PPName = ppName;
            PPFlag = flag;
            TimeOut = timeOut;
            CB = cb;
        }
    }

    static final Map<String, PP_CMD_ATOM> mAtoms = new HashMap<>();

    /** Registers, or replaces, the atom run by OCmder under this name. */
    public static void DynamicAddAtom(String key, PP_CMD_ATOM atom) {
        mAtoms.put(key, atom);
    }

    /** The names the atoms are registered under. */
    public static java.util.Set<String> AtomKeys() {
        return new java.util.TreeSet<>(mAtoms.keySet());
    }

    public static PP_CMD_ATOM GetAtom(String key) {
        return mAtoms.get(key);
    }

    /** The registered atom whose name a text reply carries, or null. */
    public static PP_CMD_ATOM FindAtomOf(String text) {
        for (PP_CMD_ATOM a : mAtoms.values()) {
            if (text.contains(a.PPName + ",") || text.contains(a.PPName + "#")) return a;
        }
        return null;
    }

    /** The frames of a "CC@SS" command with its payload. */
    public static String[] O_PP_Brlt(String key, String payloadHex) {
        String[] cs = key.split("@", -1);
        return new String[]{Build_BrltFramePkg("AB", cs[0], cs.length > 1 ? cs[1] : "", payloadHex)};
    }

    /** head + LL + cmd + sub + payload + CRC-8 of the bytes before it. */
    public static String Build_BrltFramePkg(String head, String cmd, String sub, String payloadHex) {
        String body = head + cmd + sub + payloadHex;
        byte[] f = Hex.HexStr2Bytes(head + Hex.GetOneValueHexStr((byte) (body.length() / 2 + 2)) + cmd + sub + payloadHex + "00");
        f[f.length - 1] = Crc8(f, f.length - 1);
        return Hex.Bytes2HexStr_f(f);
    }

    /**
     * Long content over several frames: head LL cmd flag total index chunk CRC, index counted from 1.
     */
    public static String[] Build_BrltFrameDivPkg(String head, String cmd, String flagHex, String contentHex) {
        return divide(head, cmd, flagHex, contentHex);
    }

    /** As Build_BrltFrameDivPkg, with the sub-type byte after the flag. */
    public static String[] Build_BrltFrameDivPkg2(String head, String cmd, String flagHex, String subTypeHex, String contentHex) {
        return divide(head, cmd, flagHex + subTypeHex, contentHex);
    }

    static String[] divide(String head, String cmd, String pre, String contentHex) {
        int chunk = 2 * (FRAME_MAX - 6) - pre.length();
        List<String> out = new ArrayList<>();
        int total = Math.max(1, (contentHex.length() + chunk - 1) / chunk);
        for (int i = 0; i < total; i++) {
            String part = contentHex.substring(i * chunk, Math.min(contentHex.length(), (i + 1) * chunk));
            out.add(Build_BrltFramePkg(head, cmd, pre, Hex.GetOneValueHexStr((byte) total)
                    + Hex.GetOneValueHexStr((byte) (i + 1)) + part));
        }
        return out.toArray(new String[0]);
    }

    /** The reply's "CC@SS"; the track and sleep-time replies, whose byte 3 is data, give "CC". */
    public static String Ck_PP_Brlt(int type, String key, String frameHex) {
        if (frameHex == null || frameHex.length() < 8 || !frameHex.startsWith("AB")) return "";
        String cc = frameHex.substring(4, 6);
        if (cc.equals("32") || cc.equals("33") || cc.equals("34") || cc.equals("36") || cc.equals("37")) return cc;
        return cc + "@" + frameHex.substring(6, 8);
    }

    /** The command a reply answers, as the CMD_Brlt_* constant, or "CC@SS" for other commands. */
    public static String GRlt_PP_Brlt(String key, String frameHex) {
        if (frameHex == null || frameHex.length() < 8 || !frameHex.startsWith("AB")) return "";
        String cc = frameHex.substring(4, 6);
        if (cc.equals(CMD_Brlt_BatLevel)) return cc;
        return cc + "@" + frameHex.substring(6, 8);
    }

    /** CRC-8 (polynomial 0x07, start 0) over the first n bytes. */
    public static byte Crc8(byte[] b, int n) {
        int crc = 0;
        for (int i = 0; i < n; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }
}
