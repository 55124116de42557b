/*
 * Reads GPS tracks from the device in two steps and stores them through IC_Sport. It also
 * registers the language-sync commands. Building an instance registers handlers with BtPP_CH under
 * command names such as "X1,GPS1". Each handler's OData builds the outgoing frame and its IData
 * parses the reply. GPS1 replies carry one track summary each: each new summary is saved with an
 * "@NULL" suffix on its name, and its ID goes into the static fields. GPS2 replies carry one point
 * each; GPS2 asks for the key it is given or, if the key is empty, for the last ID that GPS1 saw.
 * When the last point of a track arrives, the summary is recomputed from the stored points, the
 * suffix is removed and the UI is told to refresh.
 */
package com.melroRen.tjdmain.ctrls;

import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.db.UsrTrackHisDO;
import com.tjd.tjdmain.devices.btv1.BtPP_CH;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.BaseDataList;
import com.tjd.tjdmain.icentre.IC_Sport;
import com.melroRen.tjdmain.contr.L4Command;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class BtPPEx_Ctr {
    private static final String TAG="BtPPEx_Ctr";
    public static BtPPEx_Ctr me_Ins=null;
    /**
     * Both accessors build the same lazy single instance. Building it is what registers the
     * command handlers, so one of the accessors must run before these commands are sent.
     */
    public static BtPPEx_Ctr getInstance(){
        if(me_Ins==null){
            me_Ins=new BtPPEx_Ctr();
        }
        return me_Ins;
    }
    public static BtPPEx_Ctr getMe(){
        if(me_Ins==null){
            me_Ins=new BtPPEx_Ctr();
        }
        return me_Ins;
    }
    BtPPEx_Ctr(){
        Init_Default();
    }

    /**
     * Registers ten language commands and the two GPS commands, each by a name that matches its
     * PP_CMD_ATOM name. PPCh_PRGET_HW_UT is not registered here.
     */
    private void Init_Default(){
        BtPP_CH.DynamicAddAtom("X1,GPS1",new BtPP_CH.PP_CMD_ATOM(0,"X1,GPS1",0,3000,new PPCh_GPS1()));
        BtPP_CH.DynamicAddAtom("X1,GPS2",new BtPP_CH.PP_CMD_ATOM(0,"X1,GPS2",0,3000,new PPCh_GPS2()));
        BtPP_CH.DynamicAddAtom("Language0",new BtPP_CH.PP_CMD_ATOM(0,"Language0",0,3000,new Language0()));
        BtPP_CH.DynamicAddAtom("Language1",new BtPP_CH.PP_CMD_ATOM(0,"Language1",0,3000,new Language1()));
        BtPP_CH.DynamicAddAtom("Language2",new BtPP_CH.PP_CMD_ATOM(0,"Language2",0,3000,new Language2()));
        BtPP_CH.DynamicAddAtom("Language3",new BtPP_CH.PP_CMD_ATOM(0,"Language3",0,3000,new Language3()));
        BtPP_CH.DynamicAddAtom("Language4",new BtPP_CH.PP_CMD_ATOM(0,"Language4",0,3000,new Language4()));
        BtPP_CH.DynamicAddAtom("Language5",new BtPP_CH.PP_CMD_ATOM(0,"Language5",0,3000,new Language5()));
        BtPP_CH.DynamicAddAtom("Language6",new BtPP_CH.PP_CMD_ATOM(0,"Language6",0,3000,new Language6()));
        BtPP_CH.DynamicAddAtom("Language7",new BtPP_CH.PP_CMD_ATOM(0,"Language7",0,3000,new Language7()));
        BtPP_CH.DynamicAddAtom("Language8",new BtPP_CH.PP_CMD_ATOM(0,"Language8",0,3000,new Language8()));
        BtPP_CH.DynamicAddAtom("Language9",new BtPP_CH.PP_CMD_ATOM(0,"Language9",0,3000,new Language9()));
    }

    /**
     * Asks for track summaries and saves each new one as a track record.
     */
    public static class PPCh_GPS1 implements BtPP_CH.Itf_PP_CB{
        public PPCh_GPS1(){}
        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            return new String[]{"$LHBT TJD_APP TJD_Dev 0 19 X1,GPS1#"};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {
            Log.e(TAG,"UsrTrackInfo_inStr:"+PPData);
            if (PPData != null) {
                // The text after the first "X1,GPS1," is split on commas. Fields 0 and 1 are the
                // total and the 1-based index, 2 is the track ID, 3 is the name, 4 and 5 are the
                // start and end times in seconds, and 6 to 8 hold the point count, distance and
                // energy.
                if (PPData.contains("X1,GPS1,")) {
                    BaseDataList.UsrTrackInfo TrackInfo = new BaseDataList.UsrTrackInfo();
                    String[] parts = PPData.split("X1,GPS1,");
                    if(parts.length<2) return;
                    String body = parts[1];
                    String[] fields = body.split("\\,");
                    // Fields 6 and 8 each lose their last character below, so an empty field would
                    // make substring throw; such a reply is dropped instead.
                    if(fields.length<9||fields[6].isEmpty()||fields[8].isEmpty()) return;
                    Log.i(TAG,"gps1:"+fields[0]);
                    Log.i(TAG,"gps1:"+fields[1]);
                    Log.i(TAG,"gps1_ID:"+fields[2]);
                    Log.i(TAG,"gps1_Name:"+fields[3]);
                    Log.i(TAG,"gps1:"+fields[4]);
                    Log.i(TAG,"gps1:"+fields[5]);
                    Log.e(TAG,"gps1:"+fields[6].substring(0,fields[6].length()-1));


                    // The ID is recorded before the duplicate check, so GPS2 can still ask for
                    // points of a track that is already stored.
                    TrackID_Last=fields[2];
                    TrackInfo.mAE_DevCode=BTManager.GetConnectedAddr();
                    if(TrackInfo.mAE_DevCode==null) return;
                    // skip tracks that are already stored
                    BaseDataList.UsrTrackInfo ExistTrackInfo = IC_Sport.GetTrackInfo(TrackInfo.mAE_DevCode, fields[2]);
                    // A track already stored for this device and ID returns here, before the index
                    // fields are updated.
                    if(ExistTrackInfo!=null) return;
                    // "@NULL" marks a summary whose points are not all in yet. GPS2 removes it
                    // once the last point is saved.
                    TrackInfo.mTrackName=fields[3]+"@NULL";
                    TrackInfo.mTrackID = fields[2];
                    try {
                        String devStartTimeStr = fields[4];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Times arrive in seconds and are scaled to milliseconds for
                        // SimpleDateFormat. They are written in the phone's time zone.
                        TrackInfo.mTrStartTim = sdf.format(Long.parseLong(devStartTimeStr) * 1000L);
                        String devEndTimeStr = fields[5];
                        TrackInfo.mTrEndTim = sdf.format(Long.parseLong(devEndTimeStr) * 1000L);
                        TrackInfo.mTotalPoint = fields[6].substring(0,fields[6].length()-1);
                        DecimalFormat DF_2place  = new DecimalFormat("0.00");
                        // The distance is divided by 1000 and kept to two places. For example,
                        // "1234" gives 1.234, stored as "1.23".
                        TrackInfo.mSumDist = DF_2place.format(Integer.parseInt(fields[7])/(float)1000);
                        String energy=fields[8];
                        // The energy field ends the frame, so its trailing character is cut before
                        // parsing. For example, "56#" becomes 56/10, stored as "5.60".
                        TrackInfo.mSumEnergy = DF_2place.format(Integer.parseInt(energy.substring(0,energy.length()-1))/(float)10);
                        Log.e(TAG,"energy:"+energy.substring(0,energy.length()-1));

                        // The summary is saved before fields 0 and 1 are parsed. If one of them is
                        // not a number, the track stays stored but TracTotal and TracIndex keep
                        // their old values.
                        IC_Sport.SaveTrackInfo(TrackInfo);
                        TracTotal=Integer.parseInt(fields[0]);
                        TracIndex=Integer.parseInt(fields[1]);
                    } catch (NumberFormatException e) {
                        Log.e(TAG,"gps1 parse error:"+e.getMessage());
                        return;
                    }
                    // The first summary of a batch (index 1) allocates one slot for each track.
                    if(TracIndex==1&&TracTotal>0){
                        TrackIDS=new String[TracTotal];
                    }
                    // The 1-based index maps to a 0-based slot. For example, with total 3 and
                    // index 2, the ID goes into TrackIDS[1]. Out-of-range indices are skipped.
                    if(TrackIDS!=null&&TracIndex>=1&&TracIndex<=TracTotal&&TracIndex<=TrackIDS.length) TrackIDS[TracIndex-1]=fields[2];
                }
            }
        }
    }
    /**
     * Asks for the points of one track and saves each point. After the last point it rebuilds that
     * track's summary.
     */
    public static class PPCh_GPS2 implements BtPP_CH.Itf_PP_CB{
        public PPCh_GPS2(){}
        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            // Requests points for the track ConstKey names, else for the last summary seen by GPS1.
            if(TrackID_Last!=null&&(ConstKey==null||ConstKey.isEmpty())){
                return new String[]{"$LHBT TJD_APP TJD_Dev 0 19 X1,GPS2,"+TrackID_Last+"#"};
            }else{
                return new String[]{"$LHBT TJD_APP TJD_Dev 0 19 X1,GPS2,"+ConstKey+"#"};
            }
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {
            if(PPData==null) return;
            if (PPData.contains("X1,GPS2,")) {
                String[] parts = PPData.split("X1,GPS2,");
                if(parts.length<2) return;
                String body = parts[1];
                // Field 0 is the track ID, 1 is the point total and 2 is this point's index.
                // Fields 3 to 8 are the time in seconds, the longitude and latitude times 1e6, and
                // the speed, height and angle times 10. The angle carries the trailing '#'.
                String[] fields=body.split("\\,");
                if(fields.length<9||fields[8].isEmpty()) return;
                Log.e(TAG, "gps2:" + fields[0]);
                Log.e(TAG, "gps2:" + fields[1]);
                Log.e(TAG, "gps2:" + fields[2]);
                Log.e(TAG, "gps2:" + fields[3]);
                Log.e(TAG, "gps2:" + fields[4]);
                Log.e(TAG, "gps2:" + fields[5]);
                Log.e(TAG, "gps2:" + fields[6]);
                Log.e(TAG, "gps2:" + fields[7]);
                Log.e(TAG, "gps2:" + fields[8].substring(0,fields[8].length()-1));
                BaseDataList.UsrTrackHis TrackHis = new BaseDataList.UsrTrackHis();
                TrackHis.mAE_DevCode=BTManager.GetConnectedAddr();
                // A point is stored only while a device is connected, because the device address
                // is part of its record.
                if(TrackHis.mAE_DevCode==null) return;
                // These locals hide the static fields of the same name, so GPS2 never changes the
                // batch state that GPS1 keeps.
                int TracTotal;
                int TracIndex;
                TrackHis.mTrackID =fields[0];
                // Points are kept with a '.' whatever the phone's language, as they are read back.
                DecimalFormat DF_6place  = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
                DecimalFormat DF_2place  = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                DecimalFormat DF_1place  = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                DecimalFormat DF_0place  = new DecimalFormat("0");
                try {
                    TracTotal=Integer.parseInt(fields[1]);
                    TracIndex=Integer.parseInt(fields[2]);
                    TrackHis.mRcdTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(Long.parseLong(fields[3])*1000L);
                    // The savedbTest frame gives these values: 113876293 becomes "113.876293",
                    // 22595869 becomes "22.595869", speed 2 becomes "0.20", height 0 becomes "0.0"
                    // and angle "366#" becomes "36.6".
                    TrackHis.mLon = DF_6place.format(Long.parseLong(fields[4])/(double)1000000);
                    TrackHis.mLat = DF_6place.format(Long.parseLong(fields[5])/(double)1000000);
                    TrackHis.mSpeed = DF_2place.format((float)Integer.parseInt(fields[6])/(double)10);
                    TrackHis.mHeight = DF_1place.format((float)Integer.parseInt(fields[7])/(double)10);
                    TrackHis.mAngle=DF_1place.format((float)Integer.parseInt(fields[8].substring(0,fields[8].length()-1))/(double)10);
                } catch (NumberFormatException e) {
                    Log.e(TAG,"gps2 parse error:"+e.getMessage());
                    return;
                }
                // Each point is saved before the last-point check, so the point that ends a track
                // is included in the list read below.
                IC_Sport.SaveTrackHis(TrackHis);

                // last point of the track: recompute the track summary
                if(TracTotal>0&&(TracIndex==TracTotal)){
                    BaseDataList.UsrTrackInfo TrackInfo = IC_Sport.GetTrackInfo(TrackHis.mAE_DevCode,TrackHis.mTrackID);
                    if(TrackInfo!=null){
                        // The track's length in whole seconds comes from the start and end times
                        // that GPS1 stored.
                        long SecCount = TimeUtils.GetDiffTMSec_inDTStr(TrackInfo.mTrStartTim, TrackInfo.mTrEndTim)/1000L;
                        List<BaseDataList.UsrTrackHis> TrackHis_List = new UsrTrackHisDO().getLists(TrackHis.mTrackID);
                        if(TrackHis_List!=null){
                            float SumDist = 0;
                            float SumHeight = 0;
                            BaseDataList.UsrTrackHis TrackPoint=null;
                            LatLng TemPoint1 = null;
                            // Adds the straight-line distance between each point and the one
                            // before it, and adds up all heights. The stored text is parsed back
                            // with parseDouble and parseFloat, which need the '.' written by the
                            // US formats above.
                            for(int k=0;k<TrackHis_List.size();k++){
                                TrackPoint=TrackHis_List.get(k);
                                LatLng TemPoint2 =new LatLng(Double.parseDouble(TrackPoint.mLat),Double.parseDouble(TrackPoint.mLon));
                                if(TemPoint1!=null) {
                                    SumDist += AMapUtils.calculateLineDistance(TemPoint1, TemPoint2);
                                }
                                TemPoint1=TemPoint2;
                                SumHeight += Float.parseFloat(TrackPoint.mHeight);
                            }
                            // Average speed is total distance over the track's seconds, with zero
                            // length giving 0. For example, 1500 over 600 s gives "2.50".
                            TrackInfo.mAvrgSpeed =DF_2place.format(SecCount > 0 ? SumDist/SecCount : 0);
                            TrackInfo.mAvrgHeight =DF_1place.format(SumHeight/TrackHis_List.size());
                        }
                        // Removing "@NULL" marks the summary as complete. It is saved before the
                        // broadcast so the UI reads the finished record.
                        TrackInfo.mTrackName = TrackInfo.mTrackName.replace("@NULL","");
                        IC_Sport.SaveTrackInfo(TrackInfo);
                        BTManager.Me().MSwitcher_BroadcastToUi("ToUi_d0","Update_GPS_His_View");
                    }
                }
            }
        }
    }

    /**
     * State shared between the two handlers. GPS1 writes all four fields, and GPS2's OData reads
     * only TrackID_Last.
     */
    static String TrackID_Last=null;
    static String[] TrackIDS=null;
    static int TracTotal=0;
    static int TracIndex=0;
    public static void TestGPS1(){
        // Sends the command with an empty key. For GPS2, the empty key makes OData fall back to
        // TrackID_Last.
        BTManager.Me().OCmder(0,0,"X1,GPS1","",3000);
    }
    public static void TestGPS2(){
        BTManager.Me().OCmder(0,0,"X1,GPS2","",3000);
    }
    /**
     * Feeds one fixed GPS2 reply straight to IData without sending a command, so a point is stored
     * if a device is connected.
     */
    public static void savedbTest(){
        PPCh_GPS2 gps2=new PPCh_GPS2();
        gps2.IData(0,"","$LHBT D A 0 66 X1,GPS2,1521270240,2,0,1521270312,113876293,22595869,2,0,366#");
    }

    static long RedoTrackInfo(String RcdDevCode,String trackid){
        return 0L;
    }

    /**
     * Each LanguageN handler sends L4Command.SynLanguage with its two-digit code "0N" and ignores
     * any reply.
     */
    public static class Language0 implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            return new String[]{L4Command.SynLanguage("00")};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {
        }
    }
    public static class Language1 implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            return new String[]{L4Command.SynLanguage("01")};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {

        }
    }
    public static class Language2 implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            return new String[]{L4Command.SynLanguage("02")};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {

        }
    }
    public static class Language3 implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            return new String[]{L4Command.SynLanguage("03")};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {

        }
    }
    public static class Language4 implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {

            return new String[]{L4Command.SynLanguage("04")};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {

        }
    }
    public static class Language5 implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            return new String[]{L4Command.SynLanguage("05")};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {

        }
    }
    public static class Language6 implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            return new String[]{L4Command.SynLanguage("06")};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {

        }
    }
    public static class Language7 implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            return new String[]{L4Command.SynLanguage("07")};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {

        }
    }
    public static class Language8 implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {

            return new String[]{L4Command.SynLanguage("08")};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {

        }
    }
    public static class Language9 implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            return new String[]{L4Command.SynLanguage("09")};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {

        }
    }
    /**
     * Builds a fixed request frame and ignores the reply.
     */
    public static class PPCh_PRGET_HW_UT implements BtPP_CH.Itf_PP_CB{

        @Override
        public String[] OData(int PPType, String PPName, String ConstKey) {
            return new String[]{"$LHBT TJD_APP TJD_Dev 0 19 X1,PRGET,HW_UT#"};
        }

        @Override
        public void IData(int PPType, String PPName, String PPData) {

        }
    }
}
