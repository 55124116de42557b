/*
 * Shows one day's energy for the connected device: a total in the circle and a list of timed
 * calorie records. The date shown in tv_date is the page's shared state. The arrow buttons, the
 * calendar reply and onResume each re-read that text and pass it to update_View. update_View
 * fetches the day's data through Health_DisEnergy.GetEnergy and rebuilds the adapter. A Dev UI
 * callback can also trigger a refresh; configure_view and unconfigure_View switch that callback on
 * and off.
 */
package com.sellero.tjdmain.ui_page.Ly2Fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellero.comm.views.Vw_EnergyAdapter;
import com.sellero.comm.views.calendar.CalendarView;
import com.sellero.tjdmain.ui_page.Ly1Fragment.HealthMainFragment;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_DisEnergy;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class HealthSubFrmt_Energy extends Fragment {
    private static final String TAG = "HealthSubFrmt_Energy";
    public MainActivity mMainActivity;
    private HealthMainFragment HlMainFM;
    private String text = "";

    /**
     * Created in init_View and handed to Vw_EnergyAdapter; after that, the rows change only
     * through madapter.clear and madapter.add in update_View.
     */
    private List<Vw_EnergyAdapter.ContentData> mdata = null;
    private Vw_EnergyAdapter madapter = null;

    private ListView listView;

    private ImageView iv_circle_a;

    ///////////  UI
    TextView tv_date;
    TextView tv_circle_energy;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.health_sub_energy, null);

        init_View(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "ondestory");
        unconfigure_View();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onresume---->");
        // The refresh uses whatever date tv_date shows, so coming back to the page keeps the
        // chosen day rather than resetting to today; tv_date is set in init_View, which runs from
        // onCreateView before onResume.
        update_View(tv_date.getText().toString(), true);
    }

    public void init_data() {

    }

    public void init_View(View view) {
        mMainActivity = (MainActivity) getActivity();
        HlMainFM = (HealthMainFragment) getParentFragment();//获取父Fragment，  父Fragmnet是HealthMainFragment

        MyclickOnCl clickListener = new MyclickOnCl();
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        // The page starts on today's date from L4DateUtils.getDate, and this text is the only
        // record of the selected day that later refreshes read.
        tv_date.setText(L4DateUtils.getDate());
        tv_date.setOnClickListener(clickListener);
        view.findViewById(R.id.btn_last).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_next).setOnClickListener(clickListener);

        tv_circle_energy = (TextView) view.findViewById(R.id.tv_circle_energy);

        listView = (ListView) view.findViewById(R.id.tv_heartrate_history);

        // 装载适配类
        mdata = new LinkedList<Vw_EnergyAdapter.ContentData>();
        madapter = new Vw_EnergyAdapter((LinkedList<Vw_EnergyAdapter.ContentData>) mdata, getActivity());
        listView.setAdapter(madapter);

    }

    public void configure_data() {


    }

    public void configure_view() {
        // Registers myUpDateUiCb under the key "Ui_PageData_Pedo" and enables it with 1;
        // unconfigure_View passes 0 for the same callback, and onDestroy calls it.
        Dev.SetUpdateUiListener("Ui_PageData_Pedo", myUpDateUiCb);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);
    }

    public void unconfigure_View() {
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    /**
     * Does nothing unless bDateChanged is true; every caller here passes true. With no
     * connected device (mac null), the circle and the list keep their previous contents.
     */
    public void update_View(String dateStr, boolean bDateChanged) {
        List<Health_DisEnergy.EnergyDiz> mEnergyDiz = null;
        String mac;

        // Only this normalized form goes to GetEnergy; the dateStr shown on screen is left as it
        // is.
        String dStr = L4DateUtils.getDate_1to01(dateStr);

        if (bDateChanged) {
            mac = L4M.GetConnectedMAC();
            if (mac != null) {
                Health_DisEnergy.EnergyPageData EnergyPageData = Health_DisEnergy.GetEnergy(mac, dStr);
                tv_circle_energy.setText(EnergyPageData.energy);
                mEnergyDiz = EnergyPageData.mEnergyDiz;
            }

            // When no list comes back, clear is skipped, so the rows already shown stay in place.
            if ( mEnergyDiz != null) {

                madapter.clear();

                for (int i = 0; i < mEnergyDiz.size(); i++) {
                    Health_DisEnergy.EnergyDiz diz = mEnergyDiz.get(i);
                    // The stored calorie value is divided by ten and formatted with two decimals:
                    // 1234 becomes "123.40" and 5 becomes "0.50".
                    String calorieStr = new DecimalFormat("0.00").format(Float.valueOf(diz.mCalorie) / 10);
                    // only records dated after 2017
                    if (diz.mDateTime.substring(0, 4).compareTo("2017") > 0) {
                        // The year test compares the first four characters as strings, so a record
                        // stamped 2017 is dropped and 2018 onward is kept; every kept row gets the
                        // same label string.
                        madapter.add(new Vw_EnergyAdapter.ContentData(diz.mDateTime, getResources().getString(R.string.strId_energy), calorieStr));
                    }
                }
            }
        }
    }


    /**
     * One listener serves the date text and both arrows by view id; here the arrows step one day
     * either way with no upper limit and refresh at once.
     */
    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_date:
                    // MainActivity is given this fragment's name and result listener before the
                    // calendar starts, so its result path can pass the reply to onFmtRslt; request
                    // code 0 is the case checked there.
                    mMainActivity.SubfragmentName = "HealthSubFrmt_Energy";
                    mMainActivity.subfragmentResult = onFmtRslt;
                    Intent it = new Intent(mMainActivity, CalendarView.class);
                    it.putExtra("date", tv_date.getText().toString());
                    mMainActivity.startActivityForResult(it, 0);
                    break;
                case R.id.btn_last:
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), -1));
                    update_View(tv_date.getText().toString(), true);
                    break;
                case R.id.btn_next:
                    tv_date.setText(L4DateUtils.getDTStr_iToday(tv_date.getText().toString(), 1));
                    update_View(tv_date.getText().toString(), true);
                    break;
            }
        }
    }

    /**
     * Acts only on request code 0 with RESULT_OK; the chosen date comes back under the key "Date"
     * (the request sent "date") and replaces the tv_date text before the refresh.
     */
    MainActivity.OnFragmentResultListener onFmtRslt = new MainActivity.OnFragmentResultListener() {

        @Override
        public void OnFragmentResult(int requestCode, int resultCode, Intent data) {

            switch (requestCode) {
                case 0:
                    if (resultCode == mMainActivity.RESULT_OK) {
                        String result = data.getStringExtra("Date");

                        tv_date.setText(result);
                        update_View(tv_date.getText().toString(), true);
                    }
                    break;
            }
        }
    };


    /**
     * Both arguments are ignored; the refresh is posted with runOnUiThread because update_View
     * writes to views and this callback may arrive on another thread.
     */
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int UiCmdUpDataType, String MAC) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update_View(tv_date.getText().toString(), true);
                }
            });
        }
    };


}
