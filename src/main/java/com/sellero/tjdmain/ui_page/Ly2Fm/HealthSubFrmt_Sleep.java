/*
 * Shows one day's sleep summary for the connected device: awake, light and deep sleep in hours and
 * minutes, a total, a rating label and a three-sector pie chart. The text of tv_date is the shared
 * state, and every refresh passes it to update_View. update_View then reads Health_Sleep for the
 * window between startTime and endTime. The date starts at yesterday and changes through the
 * previous and next buttons or a calendar activity whose result comes back through MainActivity. A
 * Dev UI listener is registered when the view is built and also triggers refreshes. onDestroy
 * disables that listener.
 */
package com.sellero.tjdmain.ui_page.Ly2Fm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.tjdmain.ui_page.Ly1Fragment.HealthMainFragment;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.lh.maschart.Charts;
import com.lh.maschart.CircleSector;
import com.lh.maschart.draw.Vw_PieChart;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_Sleep;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthSubFrmt_Sleep extends Fragment {
    private static final String TAG = "HealthSubFrmt_Sleep";
    private String text = "";
    /**
     * The start clock time is later than the end clock time, so the pair only makes a span if read
     * as running across midnight; how the window is applied is left to Health_Sleep.GetSleep_Data.
     */
    static final String startTime = "22:00:00";
    static final String endTime = "10:00:00";

    private ImageView iv_circle_a;
    private Animation animation_a;

    /**
     * Holds the awake, light and deep labels in that order, filled in init_View; setData picks
     * labels from it by index modulo its length of 3.
     */
    protected String[] mParties = new String[3];
    private HealthMainFragment HlMainFM;
    public MainActivity mMainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means any layout_ attributes on the layout's root are not
        // applied against the container.
        View view = inflater.inflate(R.layout.health_sub_sleep, null);
        init_View(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "ondestory");
        // Disabling the Dev callback here stops it from calling update_View after the fragment is
        // gone.
        unconfigure_View();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onresume---->");

        // onCreateView has already set tv_date before the first onResume, so this also loads the
        // initial day; later resumes reload whatever date is shown.
        update_View(tv_date.getText().toString(),true);//按当前显示的日期刷新睡眠数据

    }

    TextView tv_date;

    TextView tv_circle_Sleep;//睡眠
    TextView tvId_sleepInfo1;
    TextView tvId_sleepInfo2;
    TextView tvId_sleepInfo3;
    TextView tvId_sleepInfo1m;
    TextView tvId_sleepInfo2m;
    TextView tvId_sleepInfo3m;
    TextView tv_circle_SleepM;
    TextView  tv_circle_sleeplevel;

    /**
     * These static fields are shared by every instance and are reassigned on each init_View, so
     * they point at the views of the most recently created fragment.
     */
    public static LinearLayout ll_date;
    public static  RelativeLayout rl_sleep,rl_sleepData,rl_tu;
    Vw_PieChart pieChar;

    public void init_View(View v) {
        // Both casts assume the host activity is a MainActivity and the parent fragment is a
        // HealthMainFragment; any other host throws ClassCastException.
        mMainActivity = (MainActivity) this.getActivity();
        HlMainFM = (HealthMainFragment) this.getParentFragment();
        MyclickOnCl mcl = new HealthSubFrmt_Sleep.MyclickOnCl();

        tv_date = (TextView) v.findViewById(R.id.tv_date);


        // The first setText only provides today's date as input; the next line shifts it by -1, so
        // a fresh view opens on yesterday.
        tv_date.setText(L4DateUtils.getDate());
        //获取前一天的数据
        tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
        tv_date.setOnClickListener(mcl);
        v.findViewById(R.id.btn_last).setOnClickListener(mcl);
        v.findViewById(R.id.btn_next).setOnClickListener(mcl);

        iv_circle_a = (ImageView) v.findViewById(R.id.iv_circle_a);
        // The cast needs the anim_image_enlarge resource to have a set as its root element.
        animation_a = (AnimationSet) AnimationUtils.loadAnimation(mMainActivity,
                R.anim.anim_image_enlarge);
        iv_circle_a.setAnimation(animation_a);

        //视图
        tv_circle_Sleep = (TextView) v.findViewById(R.id.tv_circle_Sleep);
        tvId_sleepInfo1 = (TextView) v.findViewById(R.id.tvId_sleepInfo1);
        tvId_sleepInfo2 = (TextView) v.findViewById(R.id.tvId_sleepInfo2);
        tvId_sleepInfo3 = (TextView) v.findViewById(R.id.tvId_sleepInfo3);
        tvId_sleepInfo1m = (TextView) v.findViewById(R.id.tvId_sleepInfo1m);
        tvId_sleepInfo2m = (TextView) v.findViewById(R.id.tvId_sleepInfo2m);
        tvId_sleepInfo3m = (TextView) v.findViewById(R.id.tvId_sleepInfo3m);
        tv_circle_SleepM=(TextView) v.findViewById(R.id.tv_circle_SleepM);
        tv_circle_sleeplevel=(TextView) v.findViewById(R.id.tv_circle_sleeplevel);

        ll_date = (LinearLayout) v.findViewById(R.id.ll_date);
        rl_sleep = (RelativeLayout) v.findViewById(R.id.rl_sleep);
        rl_sleepData = (RelativeLayout) v.findViewById(R.id.rl_sleepData);
        rl_tu = (RelativeLayout) v.findViewById(R.id.rl_tu);

        // Kept in the same awake, light, deep order as the sectors built in update_View.
        mParties[0] = this.getResources().getString(R.string.strId_sober);
        mParties[1] = this.getResources().getString(R.string.strId_light_sleep);
        mParties[2] = this.getResources().getString(R.string.strId_deep_sleep);

        pieChar = (Vw_PieChart) v.findViewById(R.id.pieChar);

        // Runs once per created view, so each new view registers the callback again.
        configure_view();
    }

    public void configure_view() {

        // 注册监听
        Dev.SetUpdateUiListener("Ui_PageData_Sleep", myUpDateUiCb);
        // The callback is first stored under the key "Ui_PageData_Sleep", and only then switched
        // on with 1.
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    /**
     * Only switches the callback off with 0; the key registration made in configure_view is left
     * in place.
     */
    public void unconfigure_View() {
        // 注销监听
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);

    }


    @SuppressLint("ResourceAsColor")
    public void update_View(String date,boolean flag) {
        // When flag is false, or when no device MAC is connected, the method returns and every
        // label and the chart keep their previous values.
        if (flag) {
            String mac = L4M.GetConnectedMAC();
            if (mac == null) {

                return;
            }

            // All displayed numbers come from this one query, keyed by device MAC, the shown date
            // and the fixed clock window.
            Health_Sleep.HealthSleepData slp = Health_Sleep.GetSleep_Data(mac, date, startTime, endTime);
            List<Health_Sleep.TimeSlpDiz> slpDiz = slp.mTimeSlpDiz;

            tvId_sleepInfo1.setText(slp.awakeHour);
            tvId_sleepInfo1m.setText(slp.awakeMinute);
            tvId_sleepInfo2.setText(slp.lightHour);
            tvId_sleepInfo2m.setText(slp.lightMinute);
            tvId_sleepInfo3.setText(slp.deepHour);
            tvId_sleepInfo3m.setText(slp.deepMinute);
            tv_circle_Sleep.setText(slp.sumHour);
            tv_circle_SleepM.setText(slp.sumMinute);
            //睡眠评分
            if (slp.sleelLevel.equals("0")){
                // Level strings "0" through "3" each select one rating label; any other value
                // matches no branch, so the label keeps the text of the previously shown day.
                tv_circle_sleeplevel.setText(this.getResources().getString(R.string.strId_cha));

            }else if(slp.sleelLevel.equals("1")){
                tv_circle_sleeplevel.setText(this.getResources().getString(R.string.strId_liang));

            }else if(slp.sleelLevel.equals("2")){
                tv_circle_sleeplevel.setText(this.getResources().getString(R.string.strId_you));

            }else if(slp.sleelLevel.equals("3")){
                tv_circle_sleeplevel.setText(this.getResources().getString(R.string.strId_wu));
            }

            //设置图表化数据
            ArrayList<CircleSector> lsData = new ArrayList<>();

            // Sectors are added in the order awake, light, deep; the (int) cast truncates, so 12.9
            // becomes 12.
            CircleSector data = new CircleSector((int) slp.Sober, this.getResources().getString(R.string.strId_sober), Charts.Color(R.color.cl_theme_blue_a0));//清醒
            lsData.add(data);

            data = new CircleSector((int) slp.Light, this.getResources().getString(R.string.strId_light_sleep), Color.parseColor("#FC6303"));//浅睡
            lsData.add(data);

            data = new CircleSector((int) slp. Deep, this.getResources().getString(R.string.strId_deep_sleep), Color.parseColor("#4B3D9F"));//深睡
            lsData.add(data);
            // slp.sum is passed as the total the sectors are drawn against.
            pieChar.setReports(lsData, slp.sum, 45);
            pieChar.setChartBgColor(R.color.cl_bigcircle_bg);
            pieChar.invalidate();
        }
    }


    private PieChart piechart_sleep;
    /**
     * Sets up the MPAndroidChart PieChart as a plain, static pie: no hole, no rotation, no tap
     * highlighting, no description or legend, with extra offsets of 5, 10, 5, 5.
     */
    private void configurePieChart(){
        // 不按百分比显示数值
        piechart_sleep.setUsePercentValues(false);//是否显示百分比
        // 隐藏图表描述
        piechart_sleep.getDescription().setEnabled(false);

        // 设置pieChart图表上下左右的偏移，类似于外边距
        piechart_sleep.setExtraOffsets(5, 10, 5, 5);

        // 拖动旋转后的减速系数
        piechart_sleep.setDragDecelerationFrictionCoef(0.95f);

        // 不绘制中心孔，设置透明圈的颜色、透明度和半径
        piechart_sleep.setDrawHoleEnabled(false);
        piechart_sleep.setTransparentCircleColor(Color.WHITE);
        piechart_sleep.setTransparentCircleAlpha(110);
        piechart_sleep.setTransparentCircleRadius(61f);

        // 设置pieChart图表的初始旋转角度
        piechart_sleep.setRotationAngle(0);

        //设置pieChart图表是否可以手动旋转
        piechart_sleep.setRotationEnabled(false);
        //设置piecahrt图表点击Item高亮是否可用
        piechart_sleep.setHighlightPerTapEnabled(false);
        piechart_sleep.setDrawCenterText(false);
        // 隐藏图例
        piechart_sleep.getLegend().setEnabled(false);
    }

    /**
     * @param count 设置环形图的数量
     * @param range 随机数值的范围
     */
    private void setData(int count, float range) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // 添加项数据到已有的集合中
        for (int i = 0; i < count; i++) {
            // Each value is random in [range/5, range*1.2); for range 100 that is 20 up to just
            // under 120. The label cycles through mParties, so i = 3 is labelled awake again.
            entries.add(new PieEntry((float) (Math.random() * range + range / 5),//数据
                    mParties[i % mParties.length]));//名字
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);
        // With value drawing off, the percent formatter, text size and text colour set below only
        // show if values are turned back on.
        dataSet.setDrawValues(false);
        //饼与饼的间隙
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));

        //点击一项扇形时， 此项扇形偏离饼状图中心点的距离
        dataSet.setSelectionShift(5f);

        // 在集合中为饼状图的每块区域设置颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        //清醒的颜色
        colors.add(this.getActivity().getResources().getColor(R.color.cl_theme_blue_a0));
        //浅睡的颜色
        colors.add(Color.parseColor("#FC6303"));
        //深睡的颜色
        colors.add(Color.parseColor("#4B3D9F"));

        // Colours are used in list order per entry and repeat after three, matching the awake,
        // light, deep label cycle.
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);

        //设置环形图显示的数据为百分比样式
        data.setValueFormatter(new PercentFormatter());
        //设置饼状图百分比的字体大小
        data.setValueTextSize(11f);
        //设置饼状图百分比的字体颜色
        data.setValueTextColor(Color.WHITE);

        piechart_sleep.setData(data);
        // 清除高亮
        piechart_sleep.highlightValues(null);
        // 刷新图表
        piechart_sleep.invalidate();
    }

    public void init_data() {


    }

    public void configure_data() {

    }

    /**
     * Each branch moves the shown date, then reloads from the new tv_date text; moving to an
     * earlier day is always allowed.
     */
    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_last:{
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),
                            -1));
                    update_View(tv_date.getText().toString(),true);
                }
                break;
                case R.id.btn_next: {
                    // Both dates are normalised with getDate_1to01 and then compared as strings;
                    // the shown date only advances while it is before today, so the page never
                    // moves past today. String order matches date order only if both normalised
                    // strings share one fixed-width layout.
                    String shownDate =  L4DateUtils.getDate_1to01(tv_date
                            .getText().toString());
                    String today = L4DateUtils.getDate_1to01(L4DateUtils
                            .getDate());
                    if (shownDate.compareTo(today) < 0) {
                        tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(),
                                1));
                        update_View(tv_date.getText().toString(),true);
                    }
                }
                break;
                case R.id.tv_date: {
                    // These are stored on MainActivity before launching so the calendar result can
                    // reach onFmtRslt; request code 0 is the one that listener handles.
                    mMainActivity.SubfragmentName  = "HealthSubFrmt_Sleep";
                    mMainActivity.subfragmentResult = onFmtRslt;
                    Intent intent = new Intent(mMainActivity, CalendarView.class);
                    // The current date goes out under the key "date", but the result is read under
                    // "Date" in onFmtRslt.
                    intent.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(intent, 0);
                }break;

            }

        }
    }

    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {
        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                // Any result code other than RESULT_OK, and any other request code, falls through,
                // and the shown date stays the same.
                case 0: {// 日历选择日期的回调
                    switch (resultCode) {
                        case Activity.RESULT_OK: {
                                // The returned string becomes the new tv_date text directly, so it
                                // must be in the format L4DateUtils and Health_Sleep expect.
                                String dateString = data.getStringExtra("Date");
                                tv_date.setText(dateString);
                                update_View(tv_date.getText().toString(),true);
                        }
                        break;

                    }
                }
                break;
            }
        }
    };

    /**
     * arg and data are ignored; every signal reloads the shown date. The reload is posted to the
     * UI thread because update_View changes views.
     */
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int arg, String data) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update_View(tv_date.getText().toString(),true);
                }
            });
        }
    };


}
