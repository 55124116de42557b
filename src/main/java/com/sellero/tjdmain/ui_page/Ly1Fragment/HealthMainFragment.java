/*
 * Runs a health dashboard page with a ViewPager of child pages, a sliding page indicator, a left
 * drawer of device actions and pull-to-refresh. The three fixed pages are today status, step count
 * and sleep. Heart-rate and blood-pressure pages are appended later, once device info is synced
 * and the device reports support. configure_view wires the touch forwarding from MainActivity, the
 * Bluetooth state receiver and the Dev UI listener, and unconfigure_view undoes most of that. The
 * fragments list and PageNameLi are matched by index, and currentFragmentIndex drives the title,
 * indicator maths, refresh command and share button. Device callbacks show or hide a sync-progress
 * animation, which also has a 45-second countdown.
 */
package com.sellero.tjdmain.ui_page.Ly1Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.Vw_Dialog_MakeSure;
import com.sellero.comm.views.Vw_PageIndicator;
import com.sellero.comm.views.Vw_Toast;
import com.sellero.comm.views.vw_CircularImageView;
import com.sellero.tjdmain.ui_page.Ly2Fm.HealthSubFrmt_Bloodpress;
import com.sellero.tjdmain.ui_page.Ly2Fm.HealthSubFrmt_Heartrate;
import com.sellero.tjdmain.ui_page.Ly2Fm.HealthSubFrmt_Sleep;
import com.sellero.tjdmain.ui_page.Ly2Fm.HealthSubFrmt_StepCnt;
import com.sellero.tjdmain.ui_page.Ly2Fm.HealthSubFrmt_TodaySt;
import com.sellero.tjdmain.ui_page.subActiity.PA_AlarmClockActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_BractletSettActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_CameraAty;
import com.sellero.tjdmain.ui_page.subActiity.PA_DevManagerActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_FindDevActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_FunDataActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_FunctionActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_PushMsgActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_ShearchDevActivity;
import com.sellero.tjdmain.utils.ClickUtils;
import com.sellero.tjdmain.utils.MobShare;
import com.sellero.tjdmain.utils.NetworkUtil;
import com.sellero.zzaro.Applct;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.tjd.comm.utils.CDownTimer;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.contr.OTAUpgrade;
import com.melroRen.tjdmain.ctrls.BtDataLoad;
import com.melroRen.tjdmain.utils.L4CDownTimer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class HealthMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "HealthMainFragment";
    /**
     * Set in init_View by casting getActivity(), so this fragment must be hosted by MainActivity.
     */
    public MainActivity mMainActivity;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout left_drawer;
    /**
     * Holds the drawer panel that btn_left toggles; it is assigned left_drawer in init_View and
     * again when the drawer opens.
     */
    private View showView;
    private ImageButton btn_left, btn_right;
    private vw_CircularImageView iv_Photo;
    RelativeLayout rl_sport, rl_sport1, rl_sport4,
            rl_sport3, rl_sport5, rl_sport6, rl_sport7, rl_fun_sett, rl_fun_data;
    TextView tv_btconnect_st;
    //显示页面标题资源
    private ArrayList<String> PageNameLi = null;

    public ViewPager myViewPager;
    /**
     * True while the left drawer is open. It is written by the btn_left handler and the drawer
     * listener, and reset in onStop.
     */
    private boolean isDirection_left = false;
    private boolean menuClose = true;
    private ArrayList<Fragment> fragments;
    /**
     * Restored in onResume from the "HlMainFM_sub" value and updated in onPageSelected. The
     * indicator maths, Refresh and the share button all read it.
     */
    private int currentFragmentIndex;    //当前的Fragment的索引

    private LinearLayout mLinearLayout;
    private Vw_PageIndicator mVw_PageIndicator;
    private int mScreenWidth;
    /**
     * Width in pixels of one indicator step. It is re-read from mVw_PageIndicator before each use,
     * so a layout change is picked up.
     */
    private int item_width;
    /**
     * Indicator offsets in pixels. endPosition is the latest position while dragging, and
     * beginPosition is the page-aligned start.
     */
    private int endPosition, beginPosition;
    /**
     * False while the finger drags and true once settling starts. onPageScrolled only moves the
     * indicator while it is false.
     */
    private boolean isEnd;
    private SwipeRefreshLayout mSwipLayout;
    private TextView tv_pname;

    //更新同步图片
    public AnimationDrawable iv_progressAni;

    public ImageView iv_progress;
    /**
     * Timeout for the sync-progress image. It is replaced on each progress_view_on and cancelled
     * by progress_view_off and onDestroy.
     */
    private L4CDownTimer CDTimer;

    /**
     * Read once, when the fragment object is constructed. A connection made later does not change
     * it; DevInf uses this captured address.
     */
    private String tempAddr = L4M.GetConnectedMAC();
    String mEquType;

    /**
     * Filled at the end of init_View from the current locale. synLanguage sends it to the device.
     */
    private String language = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view lookups and listener wiring happen in init_View, so the views exist before
        // onResume runs.
        View view = inflater.inflate(R.layout.health_main, container, false);
        init_View(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach-----");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate------");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated-------");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart----->");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onresume---->");
        // Runs first so any heart-rate or blood-pressure page is added before a saved index is
        // applied to the pager.
        ReCheckPage();
        MainActivity.curFragmentTag = getString(R.string.strid_health_fg);
        // Another screen can request a starting page by storing its index as text, e.g. "2" opens
        // the sleep page. The value is cleared after use so it applies only once. A non-numeric
        // value makes Integer.valueOf throw, and the index is also used unchecked for the title
        // lookup.
        String tempStr = AppIC.SData().getStringData("HlMainFM_sub");
        if (!tempStr.isEmpty()) {
            currentFragmentIndex = Integer.valueOf(tempStr);
            myViewPager.setCurrentItem(currentFragmentIndex);
            mVw_PageIndicator.setIndicator_page(currentFragmentIndex);
            AppIC.SData().setStringData("HlMainFM_sub", "");
        } else {
            myViewPager.setCurrentItem(currentFragmentIndex);
        }
        viewPageName(currentFragmentIndex);
        // The avatar is stored as a Base64 string under "image" in the "Head_portrait"
        // preferences. If decoding yields no bitmap, the default head icon is shown.
        SharedPreferences sp = getActivity().getSharedPreferences("Head_portrait", Activity.MODE_PRIVATE);
        String photo = sp.getString("image", "");
        byte[] bitmapArray = Base64.decode(photo, Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapArray));
        if (bmp != null) {
            iv_Photo.setImageBitmap(bmp);
        } else {
            iv_Photo.setImageResource(R.drawable.icon_touxiang);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onpause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        // Closing the drawer and clearing the flag here means the page always comes back with the
        // drawer shut.
        mDrawerLayout.closeDrawer(left_drawer);
        isDirection_left = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "ondestoryView");

        unconfigure_view();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "ondestory");
        // The timer is cancelled and all pending handler posts are dropped, including a delayed
        // synLanguage queued by progress_view_off, so none of them run after destruction.
        if (CDTimer != null) CDTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        unconfigure_view();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach------");
    }

    /**
     * Order matters here. Views are looked up and listeners attached first. Then initPage builds
     * the fragments list that the indicator count reads, and configure_view registers the external
     * listeners last.
     */
    public void init_View(View aView) {
        mMainActivity = ((MainActivity) getActivity());
        mFragmentManager = getActivity().getSupportFragmentManager();
        mVw_PageIndicator = ((Vw_PageIndicator) aView.findViewById(R.id.vw_pi));

        mLinearLayout = ((LinearLayout) aView.findViewById(R.id.hsv_content));
        myViewPager = ((ViewPager) aView.findViewById(R.id.pager));

        tv_pname = (TextView) aView.findViewById(R.id.tv_pname);

//---------------------------------侧滑栏布局----------------------------------------------------
        mDrawerLayout = (DrawerLayout) aView.findViewById(R.id.drawer_layout);
        left_drawer = (RelativeLayout) aView.findViewById(R.id.left_drawer);

        showView = left_drawer;

        // The shadow is drawn on the START edge, where left_drawer slides in.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        mDrawerLayout.setDrawerListener(new DrawerLayoutStateListener());

        MyclickOnCl onCL = new MyclickOnCl();
        btn_left = (ImageButton) aView.findViewById(R.id.btn_left);
        btn_right = (ImageButton) aView.findViewById(R.id.btn_right);

        iv_Photo = (vw_CircularImageView) aView.findViewById(R.id.iv_head);
        rl_sport = (RelativeLayout) aView.findViewById(R.id.rl_sport);
        rl_sport1 = (RelativeLayout) aView.findViewById(R.id.rl_sport1);
        rl_sport3 = (RelativeLayout) aView.findViewById(R.id.rl_sport3);
        rl_sport4 = (RelativeLayout) aView.findViewById(R.id.rl_sport4);
        rl_sport5 = (RelativeLayout) aView.findViewById(R.id.rl_sport5);
        rl_sport6 = (RelativeLayout) aView.findViewById(R.id.rl_sport6);
        rl_sport7 = (RelativeLayout) aView.findViewById(R.id.rl_sport7);
        rl_fun_sett = (RelativeLayout) aView.findViewById(R.id.rl_fun_sett);
        rl_fun_data = (RelativeLayout) aView.findViewById(R.id.rl_fun_data);

        btn_left.setOnClickListener(onCL);
        btn_right.setOnClickListener(onCL);
        rl_sport.setOnClickListener(onCL);
        rl_sport1.setOnClickListener(onCL);
        rl_sport3.setOnClickListener(onCL);
        rl_sport4.setOnClickListener(onCL);
        rl_sport5.setOnClickListener(onCL);
        rl_sport6.setOnClickListener(onCL);
        rl_sport7.setOnClickListener(onCL);
        rl_fun_sett.setOnClickListener(onCL);
        rl_fun_data.setOnClickListener(onCL);

        mSwipLayout = (SwipeRefreshLayout) aView.findViewById(R.id.swipeLayout_health);
        mSwipLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled, and only TouchListener enables it when it sees a long
        // downward drag.
        mSwipLayout.setEnabled(false);

        tv_btconnect_st = (TextView) aView.findViewById(R.id.tv_btconnect_st);
        iv_progress = (ImageView) aView.findViewById(R.id.iv_progress);
        // The frame animation is started once and left running, and showing or hiding iv_progress
        // alone controls whether it is seen.
        AnimationDrawable progressAni = (AnimationDrawable) iv_progress.getBackground();

        iv_progress.setVisibility(View.GONE);
        progressAni.start();


        // Marks the shared UI manager as initialised the first time any instance runs this.
        if (Applct.getMe().UiMgr.UiInitFlg == 0) {
            Applct.getMe().UiMgr.UiInitFlg = 1;//不再等于0
        }

        initPage(aView);
        // Must follow initPage, because fragments is null until initViewPager builds it.
        mVw_PageIndicator.SetIndicator_Num(fragments.size());
        configure_view();

        language = getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Registers this page as MainActivity's touch subscriber, registers the Bluetooth state
     * receiver, and registers myUpDateUiCb under the "Ui_PageData_Health" key. It then enables
     * that listener with 1.
     */
    public void configure_view() {
        mMainActivity.SubOnTouchListenerName = TAG;
        mMainActivity.subOnTouchListener = TouchListener;

        initReceiver();

        Dev.SetUpdateUiListener("Ui_PageData_Health", myUpDateUiCb);//用哪个状态更新
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);//页面监听状态的开关
    }

    /**
     * Reverses configure_view. It clears the touch subscriber name, unregisters the receiver and
     * disables the Dev listener with 0. It is called from both onDestroyView and onDestroy.
     */
    public void unconfigure_view() {
        mMainActivity.SubOnTouchListenerName = null;
        unReceiver();
        Dev.EnUpdateUiListener(myUpDateUiCb, 0);
    }

    /**
     * The flag argument is not read. The status text is chosen from three cases of
     * Get_Connect_flag: 1, 2, or anything else. ReCheckPage then runs so extra pages can appear
     * once device info is synced.
     */
    public void update_View(int flag) {

        if (L4M.Get_Connect_flag() == 1) {
            tv_btconnect_st.setText(L4M.GetConnecteddName() + getResources().getString(R.string.strId_on_conn));
        } else if (L4M.Get_Connect_flag() == 2) {
            tv_btconnect_st.setText(L4M.GetConnecteddName() + getResources().getString(R.string.strId_already_conn));
        } else {
            tv_btconnect_st.setText(getResources().getString(R.string.strId_name_state));
        }
        ReCheckPage();
    }

//**********************************************************************

    private void addViewPager(ArrayList<Fragment> pages, Fragment page, int index, int nameStrId) {
        Bundle args = new Bundle();
        args.putInt("Index", 1 + index);
        args.putInt("PageNameStrId", nameStrId);//PageID，这个是String资源ID
        args.putString("PageName", getResources().getString(nameStrId));
        page.setArguments(args);
        pages.add(page);
    }

    /**
     * Used for pages added after the adapter exists. It notifies the adapter and appends the title
     * so PageNameLi stays aligned with fragments.
     */
    private void addViewPager_and_PageTitleName(ArrayList<Fragment> pages, Fragment page, int index, int nameStrId) {
        Bundle args = new Bundle();
        args.putInt("Index", 1 + index);
        args.putInt("PageNameStrId", nameStrId);//PageID，这个是String资源ID
        args.putString("PageName", getResources().getString(nameStrId));
        page.setArguments(args);
        pages.add(page);

        // getAdapter() must be non-null here, so this method is only usable after initViewPager
        // has set the adapter.
        myViewPager.invalidate();
        myViewPager.getAdapter().notifyDataSetChanged();

        //更新文字显示
        addPageTitleName(nameStrId);
    }


    /**
     * Builds the three fixed pages, each given the current list size as its index (0, 1, 2). It
     * then attaches the adapter and the page-change listener and shows page 0.
     */
    private void initViewPager() {

        this.fragments = new ArrayList();
        addViewPager(this.fragments, new HealthSubFrmt_TodaySt(), this.fragments.size(), R.string.strId_todayst);
        addViewPager(this.fragments, new HealthSubFrmt_StepCnt(), this.fragments.size(), R.string.strId_StepCount);
        addViewPager(this.fragments, new HealthSubFrmt_Sleep(), this.fragments.size(), R.string.strId_sleep);

        // Uses the child fragment manager so the sub-pages are nested inside this fragment's
        // lifecycle.
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), this.fragments);
        this.myViewPager.setAdapter(pagerAdapter);
        // The adapter already holds this same list. setFragments therefore removes those fragments
        // from the manager and re-assigns the list before notifying.
        pagerAdapter.setFragments(this.fragments);
        this.myViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        this.myViewPager.setCurrentItem(0);
    }

    private void addPageTitleName(int nameStrId) {
        if (PageNameLi == null) {
            PageNameLi = new ArrayList<String>();
        }
        PageNameLi.add(getResources().getString(nameStrId));
    }

    /**
     * The titles are added only when the list is missing, in the same order as the three pages in
     * initViewPager.
     */
    private void initPageTitleName(View view) {
        if (PageNameLi == null) {
            PageNameLi = new ArrayList<String>();
            addPageTitleName(R.string.strId_todayst);
            addPageTitleName(R.string.strId_StepCount);
            addPageTitleName(R.string.strId_sleep);
        }
    }

    /**
     * Returns 0 when the position is past the list. For example, 3 pages and position 3 gives 1+3
     * > 3, so 0, which matches no case in Refresh.
     */
    int GetPageNameStrId(int position) {
        return 1 + position > this.fragments.size() ? 0 : this.fragments.get(position).getArguments().getInt("PageNameStrId");
    }

    private void viewPageName(int position) {
        if (PageNameLi != null) {
            // Throws if position is past the title list, so a title must be added with every page.
            tv_pname.setText(PageNameLi.get(position));
        }
    }

    private void initPage(View view) {
        // Titles are prepared before the pages are built, so both lists start with the same three
        // entries.
        initPageTitleName(view);
        if (L4M.GetRemoteType() == 1) {
            initViewPager();
        } else {
            initViewPager();
        }
    }

//如果添加，就返回true
    private boolean isPageExists(String pageName) {
        // Matches on the localized "PageName" argument. Every page must have been added through
        // addViewPager or addViewPager_and_PageTitleName so its arguments exist.
        for (int i = 0; i < this.fragments.size(); i++) {
            if (this.fragments.get(i).getArguments().getString("PageName").equals(pageName)) {
                return true;
            }
        }
        return false;
    }

    private void ReCheckPage() {
        // Hides the bracelet-settings row for one vendor code and shows it otherwise, on every
        // resume and every connection update.
        if (Dev.get_VendorCode().equals(BaseContents.DEV_VendorCode_TJD_p)) {

            rl_sport5.setVisibility(View.GONE);
        } else {
            rl_sport5.setVisibility(View.VISIBLE);

        }
        // Extra pages are considered only after the fixed pages exist and device info is synced.
        // isPageExists keeps each one from being added twice across repeated calls.
        if ((this.fragments != null) && (this.fragments.size() > 0) && (Dev.IsSynInfo())) {
            if ((Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_HeartRate)) && (!isPageExists(getResources().getString(R.string.strId_heartrate)))) {
                // The index argument is fixed, not the list position. If blood pressure is
                // supported but heart rate is not, the blood-pressure page sits at position 3 yet
                // carries "Index" 5.
                addViewPager_and_PageTitleName(this.fragments, new HealthSubFrmt_Heartrate(), 3, R.string.strId_heartrate);
                // Keeps the indicator's page count equal to the list size after each append.
                mVw_PageIndicator.SetIndicator_Num(fragments.size());
            }

            if ((Dev.IsSupportFunc(BaseContents.DEV_SUPPORT_BP)) && (!isPageExists(getResources().getString(R.string.strId_bp)))) {
                addViewPager_and_PageTitleName(this.fragments, new HealthSubFrmt_Bloodpress(), 4, R.string.strId_bp);
                mVw_PageIndicator.SetIndicator_Num(fragments.size());
            }
        }
    }

    /**
     * Shares the fragment's own list object, so getCount reflects appended pages as soon as
     * notifyDataSetChanged runs.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fm = fragmentManager;
        }

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int paramInt) {
            return this.fragments.get(paramInt);
        }

        /**
         * When a list was already set, each of its fragments is removed in one transaction. The
         * transaction is executed immediately so the manager is settled before the list is swapped
         * and observers are notified.
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction transaction = this.fm.beginTransaction();
                Iterator iterator = this.fragments.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        transaction.commit();
                        this.fm.executePendingTransactions();
                        break;
                    }
                    transaction.remove((Fragment) iterator.next());
                }
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        // 每次刷新都重建页面
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Idle is ignored, so isEnd stays true from release until the next drag.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {//1 开始滑动
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {//2 end
                isEnd = true;
                // At release, beginPosition becomes the aligned spot of the recorded page; for
                // example, width 40 and page 1 gives 40.
                item_width = mVw_PageIndicator.get_Indicator_w();
                beginPosition = item_width * currentFragmentIndex;

                // When the pager's current item still equals the recorded page, the indicator is
                // moved from the last drag position back to the page. For example, it goes from 50
                // back to 40, and endPosition is reset to 40.
                if (myViewPager.getCurrentItem() == currentFragmentIndex) {
                    item_width = mVw_PageIndicator.get_Indicator_w();
                    mVw_PageIndicator.moveIndicator_to(endPosition, beginPosition);
                    endPosition = item_width * currentFragmentIndex;
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While settling, the indicator is left to the settle branch and onPageSelected rather
            // than following scroll callbacks.
            if (!isEnd) {
                item_width = mVw_PageIndicator.get_Indicator_w();

                if (currentFragmentIndex == position) {
                    // Tracks the finger while dragging. position is the page left of the gap and
                    // positionOffset the offset 0..1, so with indicator width 40, current page 1 and positionOffset
                    // 0.25 the indicator sits at 40 + 10 = 50.
                    endPosition = item_width * currentFragmentIndex + (int) ((item_width * positionOffset));
                }
                if (currentFragmentIndex == position + 1) {
                    // Case where the current page is right of the gap: width 40, current page 2,
                    // position 1 and positionOffset 0.75 give 80 - 10 = 70. Both terms are truncated to int
                    // separately.
                    endPosition = item_width * currentFragmentIndex - (int) ((item_width * (1 - positionOffset)));
                }
                // The indicator follows the computed point, and beginPosition is kept equal to it
                // so a later settle starts from here.
                mVw_PageIndicator.moveIndicator(endPosition);
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageSelected(int position) {
            item_width = mVw_PageIndicator.get_Indicator_w();
            mVw_PageIndicator.moveIndicator(item_width * position);
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            viewPageName(position);
        }
    }

    /**
     * The clicked view's tag must be an Integer page index; another tag type fails the cast, and a
     * null tag fails on unboxing.
     */
    public class On_NavClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myViewPager.setCurrentItem((Integer) v.getTag());
        }
    }

    /**
     * Keeps isDirection_left in step when the drawer is opened or closed by a swipe rather than by
     * btn_left.
     */
    private class DrawerLayoutStateListener extends DrawerLayout.SimpleDrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            menuClose = false;
            if (drawerView == left_drawer) {
                isDirection_left = true;
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            menuClose = true;
            if (drawerView == left_drawer) {
                isDirection_left = false;
            }
            // The whole DrawerLayout is hidden once closed, which is why btn_left sets it VISIBLE
            // before opening.
            mDrawerLayout.setVisibility(View.GONE);
        }
    }

    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A fresh Intent is built for every click, and only the matched case gives it a target
            // class.
            Intent intent = new Intent();
            //点击事件加倒数类，防止重复点击
            switch (v.getId()) {
                case R.id.btn_left:
                    // Toggles the left drawer. Opening also calls update_View(0) so the connection
                    // text and pages are current when the menu appears.
                    if (showView == left_drawer) {
                        mDrawerLayout.setVisibility(View.VISIBLE);
                        if (!isDirection_left) {
                            mDrawerLayout.openDrawer(left_drawer);
                            isDirection_left = true;
                            showView = left_drawer;
                            update_View(0);
                        } else {
                            mDrawerLayout.closeDrawer(left_drawer);
                            isDirection_left = false;
                        }
                    } else {
                        mDrawerLayout.closeDrawer(left_drawer);
                        isDirection_left = false;
                    }
                    break;
                case R.id.btn_right:
                    // The share content depends on the fixed page order: position 1 is steps, 2 is
                    // sleep, and any other page uses the generic share. The step share reads
                    // static views of the step page and is skipped while its list is empty.
                    if (currentFragmentIndex == 1) {
                        if (HealthSubFrmt_StepCnt.step_listView.getCount() > 0) {
                            MobShare.showShare(getActivity(), HealthSubFrmt_StepCnt.ll_a, HealthSubFrmt_StepCnt.rl_stepCnt, HealthSubFrmt_StepCnt.BKLineChar_step, HealthSubFrmt_StepCnt.step_listView);
                        }
                    } else if (currentFragmentIndex == 2) {
                        //睡眠的分享    调用五个参数
                        MobShare.showShare(getActivity(), HealthSubFrmt_Sleep.ll_date, HealthSubFrmt_Sleep.rl_sleep, HealthSubFrmt_Sleep.rl_sleepData, HealthSubFrmt_Sleep.rl_tu);
                    } else {
                        MobShare.showShare(getActivity());
                    }

                    break;
                case R.id.rl_sport://关联搜索蓝牙页面
                    if (!ClickUtils.isFastClick()) {
                        intent.setClass(mMainActivity, PA_ShearchDevActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_sport1://相机
                    // The camera page opens only when the connection flag is 2.
                    if (L4M.Get_Connect_flag() == 2) {
                        if (!ClickUtils.isFastClick()) {

                            intent.setClass(mMainActivity, PA_CameraAty.class);
                            startActivity(intent);
                        }

                    }
                    break;
                case R.id.rl_sport3:
                    // With the connection flag at 2, a full data sync is started and the drawer is
                    // closed so the sync animation is visible.
                    if (L4M.Get_Connect_flag() == 2) {
                        L4M.SysnALLData();
                        mDrawerLayout.closeDrawer(left_drawer);
                    }
                    break;
                case R.id.rl_sport4://报警设置
                    if (!ClickUtils.isFastClick()) {
                        intent.setClass(mMainActivity, PA_PushMsgActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_sport5://手环 --- 设置页面
                    if (!ClickUtils.isFastClick()) {
                        // The settings, alarm and function pages also need synced device info as
                        // well as connection flag 2; otherwise the tap does nothing.
                        if (Dev.IsSynInfo() && L4M.Get_Connect_flag() == 2) {
                            intent.setClass(mMainActivity, PA_BractletSettActivity.class);
                            startActivity(intent);
                        }
                    }

                    break;
                case R.id.rl_sport6://闹钟
                    if (!ClickUtils.isFastClick()) {
                        if (Dev.IsSynInfo() && L4M.Get_Connect_flag() == 2) {
                            intent.setClass(mMainActivity, PA_AlarmClockActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;

                case R.id.rl_sport7://查找设备
                    if (L4M.Get_Connect_flag() == 2) {
                        if (!ClickUtils.isFastClick()) {
                            intent.setClass(mMainActivity, PA_FindDevActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.rl_fun_sett://功能设置
                    if (!ClickUtils.isFastClick()) {
                        if (Dev.IsSynInfo() && L4M.Get_Connect_flag() == 2) {
                            intent.setClass(mMainActivity, PA_FunctionActivity.class);
                            startActivity(intent);
                        }
                    }


                    break;
                case R.id.rl_fun_data://数据管理
                    // This entry opens without a fast-click check and without any connection
                    // check.
                    intent.setClass(mMainActivity, PA_FunDataActivity.class);
                    startActivity(intent);

                    break;

                default:
                    break;
            }
        }
    }

    //Refresh
    float TouchX0 = 0, TouchY0 = 0, TouchX1 = 0, TouchY1 = 0;
    /**
     * Set to 1 when a pull gesture enables refresh, and reset to 0 when a result arrives.
     */
    int mSwipLayoutOn = 0;

    /**
     * Called by MainActivity with forwarded touch events. Refresh is enabled only for a mostly
     * vertical downward drag. For example, from (100,200) to (160,560) gives dx 60 and dy 360,
     * which passes the 300 and 150 limits. It always returns false, so the event is never
     * consumed.
     */
    MainActivity.OnTouchListener TouchListener = new MainActivity.OnTouchListener() {
        @Override
        public boolean onTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                TouchX0 = event.getX();
                TouchY0 = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                TouchX1 = event.getX();
                TouchY1 = event.getY();
                float dx = TouchX1 - TouchX0;
                float dy = TouchY1 - TouchY0;

                // Only dx is made absolute. dy keeps its sign, so an upward drag never enables
                // refresh.
                dx = (dx > 0) ? dx : -dx;
                if ((dy > 300) && (dx < 150)) {
                    mSwipLayoutOn = 1;
                    mSwipLayout.setEnabled(true);
                } else {
                    mSwipLayout.setEnabled(false);
                }
            }
            return false;
        }
    };

    /**
     * The branch depends on the connection flag. Flag 1 and the other states show a toast and stop
     * the spinner. Flag 2 sends a command only when the remote type is 1.
     */
    @Override
    public void onRefresh() {

        if (L4M.Get_Connect_flag() == 1) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_is_conn)).show();
            mSwipLayout.setRefreshing(false);
        } else if (L4M.Get_Connect_flag() == 2) {

            if (L4M.GetRemoteType() == 1) {
                Refresh();
            }
        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_not_conn)).show();
            mSwipLayout.setRefreshing(false);
        }
    }

    /**
     * Sends the read command that matches the current page's title resource id. cmdRet stays 0
     * when no case matches or the remote type is not 1. Results -1 to -4 stop the spinner and
     * progress at once, with different toasts for -3/-4 and -2. Any other value leaves the spinner
     * running until mBTResultListenr reports back.
     */
    public void Refresh() {
        int cmdRet = 0;
        switch (GetPageNameStrId(currentFragmentIndex)) {
            case R.string.strId_StepCount://步数页面
                if (L4M.GetRemoteType() == 1) {
                    cmdRet = L4Command.GetPedo1();
                }
                break;
            case R.string.strId_todayst://今日状态页面
                if (L4M.GetRemoteType() == 1) {
                    cmdRet = L4Command.GetToday();
                }
                break;
            case R.string.strId_sleep://睡眠页面
                if (L4M.GetRemoteType() == 1) {
                    cmdRet = L4Command.GetSleep1();
                }
                break;
            case R.string.strId_heartrate://心率页面
                if (L4M.GetRemoteType() == 1) {
                    cmdRet = L4Command.GetHeart1();
                }
                break;
            case R.string.strId_bp://血压页面
                if (L4M.GetRemoteType() == 1) {
                    cmdRet = L4Command.GetBloodPrs();
                }
                break;
        }
        if (cmdRet == -3 || cmdRet == -4) {
            mSwipLayout.setRefreshing(false);
            progress_view_off();
            Vw_Toast.makeText(getResources().getString(R.string.strId_ble_bnormal)).show();
        }
        if (cmdRet == -2) {
            mSwipLayout.setRefreshing(false);
            progress_view_off();
            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_shu)).show();
        }
        if (cmdRet == -1) {
            mSwipLayout.setRefreshing(false);
            progress_view_off();
        }
        // The result listener is set again after every command, so replies reach this fragment.
        L4M.SetResultListener(mBTResultListenr);
    }

    /**
     * Results are handed to the UI thread because they change views. HealthData OK stops the
     * spinner. WEATHER OK also hides the progress and shows a toast. ERROR with TIMEOUT stops
     * both.
     */
    L4M.BTResultListenr mBTResultListenr = new L4M.BTResultListenr() {
        @Override
        public void On_Result(final String tTypeInfo, final String tStrDat, Object tObjDat) {
            if (getActivity() == null) return;// the page has left its window
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tTypeInfo.equals(L4M.HealthData)) {
                        if (tStrDat.equals(L4M.OK)) {
                            mSwipLayoutOn = 0;
                            mSwipLayout.setRefreshing(false);
                        }

                    } else if (tTypeInfo.equals(L4M.WEATHER)) {
                        if (tStrDat.equals(L4M.OK)) {
                            mSwipLayoutOn = 0;
                            mSwipLayout.setRefreshing(false);
                            progress_view_off();
                            Vw_Toast.makeText(getResources().getString(R.string.strId_tongbu_weather)).show();

                        }

                    }
                    // This check is a separate chain from the one above, so both are evaluated for
                    // each result.
                    if (tTypeInfo.equals(L4M.ERROR) && tStrDat.equals(L4M.TIMEOUT)) {
                        mSwipLayoutOn = 0;
                        mSwipLayout.setRefreshing(false);
                        progress_view_off();
                    } else if (tTypeInfo.equals(L4M.SetLanguage)) {
                        if (tStrDat.equals(L4M.OK)) {
                            Log.e(TAG, "Language:" + tStrDat);
                        }
                    } else if (tTypeInfo.equals(L4M.SetStepCoun)) {
                        if (tStrDat.equals(L4M.OK)) {       //配置同步步数
                        }
                    }

                }
            });
        }
    };

    private void initReceiver() {
        // Paired with unReceiver; registration happens in configure_view and removal in
        // unconfigure_view.
        L4M.registerBTStReceiver(mMainActivity, DataReceiver);
    }

    private void unReceiver() {
        L4M.unregisterBTStReceiver(mMainActivity, DataReceiver);
    }

    /**
     * Each state branch is empty and the address is not read. Every state report, whatever its
     * text, ends in update_View, which refreshes the status text and re-checks pages.
     */
    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String tAddr, String tState) {
            if (tState.contains("Connecting")) {                         //"connecting ..."
            } else if (tState.contains("BT_BLE_Connected")) {  //"connected"

            } else if (tState.contains("close")) {                       //"disconnect"
            }

            update_View(0);
        }
    };

    // 固件升级
    OTAUpgrade.VersionOta versionOta = new OTAUpgrade.VersionOta() {
        @Override
        public void Data(String otaFlag, String mVersionsName, String mSwversion, String mOtaUrL, String mVersionMd5) {
            mEquType = Dev.get_TypeCode();
            String mEquVer = Dev.get_SWVerCode();
            if (mEquType.equals("46343301")) {
                if (mEquVer.equals("30.4")) {
                    if (otaFlag.equals(BaseContents.DEV_OtaNotNull)) {
                        Vw_Dialog_MakeSure ver = new Vw_Dialog_MakeSure(mMainActivity, R.string.Str_NUll, mMainActivity.getResources().getString(R.string.strId_gujian));
                        ver.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                            @Override
                            public void click() {
                                Intent intent = new Intent();
                                intent.setClass(mMainActivity, PA_DevManagerActivity.class);
                                startActivity(intent);
                            }
                        });
                        ver.show();
                    }
                }
            }
        }
    };

    int InfoFlag = 0;
    /**
     * Lets language sync happen once per fragment instance through progress_view_off. The timer's
     * end path calls synLanguage without checking it.
     */
    boolean isSynLangue = true;

    /**
     * Created during field initialisation, so its posts run on the looper of the thread that
     * constructs the fragment. onDestroy clears its queue.
     */
    Handler mHandler = new Handler();

    private void DevInf() {
        // Requests device info for the address captured at construction, and only when the network
        // is available; otherwise it shows a toast.
        if (NetworkUtil.isNetworkAvailable(mMainActivity)) {
            BtDataLoad.DevInf(tempAddr);
        } else {
            Vw_Toast.makeText(getResources().getString(R.string.strId_net_work)).show();
        }
    }


    private void synLanguage() {
        // The result listener is registered right after the language command so the SetLanguage
        // reply is delivered to mBTResultListenr.
        L4Command.LanguageSwitch(language);
        L4M.SetResultListener(mBTResultListenr);
    }

    private void progress_view_off() {
        //语言同步
        if (isSynLangue) {
            isSynLangue = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synLanguage();
                }
            }, 1500);
        }
        if (CDTimer != null) CDTimer.cancel();
        iv_progress.setVisibility(View.GONE);
    }

    /**
     * Restarts a 45 000 ms countdown with 1 000 ms ticks. If no stop signal arrives in time, OnEnd
     * hides the image and syncs the language directly.
     */
    private void progress_view_on() {
        if (CDTimer != null) CDTimer.cancel();
        iv_progress.setVisibility(View.VISIBLE);
        CDTimer = new L4CDownTimer(45000, 1000);
        CDTimer.setOnFinishListener(new CDownTimer.OnFinishListener() {
            @Override
            public void OnEnd() {
                iv_progress.setVisibility(View.GONE);
                synLanguage();
            }
        });
        CDTimer.start();

    }

    //更新状态
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(final int TempPara, final String TempStrData) {
            // The work runs on the UI thread because both progress methods change view visibility.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.d(TAG, "L4UI_DATA_SyncProgress =" + TempStrData);
                    if (TempPara == 200 && TempStrData.equals("1")) {
                        progress_view_on();
                    } else if (TempPara == 200 && TempStrData.equals("100")) {
                        progress_view_off();
                    }
                }
            });
        }
    };
}
