/*
 * Builds the Today page's data for one band and day: 24 zeroed hourly step rows filled from the
 * stored pedometer rows, and the day's totals with distance in the user's unit. It adds last
 * night's sleep and the last heart and blood pressure rows of the day. It marks the day in
 * BaseContents for Today and the step count, and asks Health_Sleep for the window from 22:00:00 on
 * the day before to 10:00:00 on the day. The three target methods only send commands to the band
 * and return nothing of its answer.
 */
package com.melroRen.tjdmain.contr;

import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.utils.L4DateUtils;
import com.tjd.tjdmain.db.UsrHealthDO;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.BaseDataList;
import com.tjd.comm.utils.TimeUtils;

import java.util.List;

/**
 * A day's steps for the Today and Steps pages, and the step goal.
 */
public class Health_TodayPedo {

    public static class StepDiz {
        public String mTime, mStep, mDistance, mCalorie;
    }

    public static class TodayStepPageData {
        public String step, distance, energy, distanceUnit, sleep, heart, bloodPrs, day;
        public StepDiz[] stepDIZ;
    }

    /** The day's totals and 24 hourly rows; distance in km (code "1") or miles ("3") by the user's unit. */
    public static TodayStepPageData GetHealth_Data(String mac, String date) {
        String day = L4DateUtils.getDate_1to01(date);
        BaseContents.dataStr_Today = day;
        BaseContents.dataStr_StepCnt = day;
        TodayStepPageData td = new TodayStepPageData();
        td.stepDIZ = new StepDiz[24];
        // Every hour starts at "0", so hours without rows still show on the chart.
        for (int h = 0; h < 24; h++) {
            td.stepDIZ[h] = new StepDiz();
            td.stepDIZ[h].mTime = String.format("%02d", h);
            td.stepDIZ[h].mStep = "0";
            td.stepDIZ[h].mDistance = "0";
            td.stepDIZ[h].mCalorie = "0";
        }
        int steps = 0, metres = 0, kcal = 0;
        // The end bound day+"~" sorts after every "yyyy-MM-dd HH:mm:ss" of that day, since '~' is
        // above digits, space and ':'.
        for (BaseDataList.UsrHealthRow r : new UsrHealthDO().getLists("pedo", mac, day, day + "~")) {
            // Characters 11 and 12 of a "yyyy-MM-dd HH:mm:ss" time are the hour, used as the slot.
            // When two rows share an hour, the slot keeps the one read last, while both add to the
            // totals.
            StepDiz s = td.stepDIZ[Integer.parseInt(r.mTime.substring(11, 13))];
            s.mStep = "" + r.mV1;
            s.mDistance = "" + r.mV2;
            s.mCalorie = "" + r.mV3;
            steps += r.mV1;
            metres += r.mV2;
            kcal += r.mV3;
        }
        td.step = "" + steps;
        td.distanceUnit = Health_DisEnergy.Miles() ? "3" : "1";
        td.distance = Health_DisEnergy.Distance(metres);
        td.energy = "" + kcal;
        Health_Sleep.HealthSleepData sl = Health_Sleep.GetSleep_Data(mac,
                L4DateUtils.getDTStr_iToday(date, -1), "22:00:00", "10:00:00");
        BaseContents.dataStr_Today = day;
        // The minutes are padded to two digits, so 7 hours 5 minutes shows as "7:05".
        td.sleep = sl.sumHour + ":" + String.format("%02d", Integer.parseInt(sl.sumMinute));
        List<BaseDataList.UsrHealthRow> hr = new UsrHealthDO().getLists("heart", mac, day, day + "~");
        // Takes the last row the store returns for the day, or "0" when there is none; blood
        // pressure below does the same with "0/0".
        td.heart = hr.isEmpty() ? "0" : "" + hr.get(hr.size() - 1).mV1;
        List<BaseDataList.UsrHealthRow> bp = new UsrHealthDO().getLists("bp", mac, day, day + "~");
        td.bloodPrs = bp.isEmpty() ? "0/0" : bp.get(bp.size() - 1).mV1 + "/" + bp.get(bp.size() - 1).mV2;
        td.day = "" + TimeUtils.LCnt_Today_inDTStr(day, "yyyy-MM-dd");
        return td;
    }

    /** Asks the connected band for its step goal. */
    public static void TargetSett0(String mac) {
        L4Command.TargetStepGet(null);
    }

    /** Sets the step goal on a band of the binary protocol. */
    public static void TargetSett1(String steps) {
        L4Command.TargetStepSet(Integer.parseInt(steps));
    }

    /** Sends the step goal to a band of the text protocol; it answers "X0,PS,RET". */
    public static void TargetMsgs(String steps) {
        BTManager.Me().OCmder(1, 0, "X0,PS", steps, 3000);
    }
}
