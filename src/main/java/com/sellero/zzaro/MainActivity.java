/*
 * Hosts a four-tab bottom navigation (health, sport, trend, mine) and swaps one fragment at a time
 * into R.id.content by tag. Tab clicks and an optional locked page from AppIC go through
 * setTabSelection, which recolours the tabs and hands off to switchFragment. switchFragment shares
 * one lazily begun FragmentTransaction with detachFragment, attachFragment and commitTransactions.
 * The static curFragmentTag records which tag is shown. The activity also registers a device UI
 * callback in onCreate and disables it in onDestroy, and forwards request-code-0 results and touch
 * events to sub pages that set the listener fields.
 */
package com.sellero.zzaro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.tjdmain.ctrl.IMain_Ctr;
import com.sellero.tjdmain.ui_page.Ly1Fragment.BaseFragment;
import com.sellero.tjdmain.ui_page.Ly1Fragment.HealthMainFragment;
import com.sellero.tjdmain.ui_page.Ly1Fragment.MineMainFragment;
import com.sellero.tjdmain.ui_page.Ly1Fragment.SportMainFragment;
import com.sellero.tjdmain.ui_page.Ly1Fragment.TrendMainFragment;
import com.sellero.tjdmain.ui_page.subActiity.PA_ShearchDevActivity;
import com.sellero.tjdmain.utils.PermissionUtil;
import com.sellero.tjdmain.utils.StatusBarUtils;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;

public class MainActivity extends FragmentActivity implements View.OnClickListener
{
    private static final String TAG = "MainActivity"; //标签，用于调试输出类名信息
    /**
     * Static, so every instance shares it; switchFragment compares against it to skip re-showing
     * the tab already on screen.
     */
    public static String curFragmentTag; //记录当前的fragment，方便在点击同一个图标的时候进行判断
    public Activity mContext;
    /**
     * Compared in onActivityResult against a fixed set of sub-page names to decide whether
     * subfragmentResult receives the result.
     */
    public String SubfragmentName = null;

    public interface OnFragmentResultListener{
        public void OnFragmentResult(int requestCode, int resultCode, Intent data);
    }
    public interface OnTouchListener{
        public boolean onTouch (MotionEvent event);
    }
    /**
     * Called for request code 0 only when SubfragmentName matches a known sub-page name.
     */
    public  OnFragmentResultListener subfragmentResult;
    /**
     * Gets first look at every touch, but only while SubOnTouchListenerName contains
     * "HealthMainFragment".
     */
    public OnTouchListener subOnTouchListener;
    public String SubOnTouchListenerName = null;
    private FragmentManager fragmentManager;     /* fragment 管理器 */
    /**
     * Shared open transaction; ensureTransaction creates it on demand and commitTransactions sets
     * it back to null after committing.
     */
    private FragmentTransaction mFragmentTransaction; /* fragment 操作类 */

    //底部导航栏相关标签
    private View healthmain_Layout; /* 健康页面底部标签 */
    private View sportmain_Layout;  /* 运动页面底部标签 */
    private View trendmain_Layout;  /* 趋势页面底部标签 */
    private View minemain_Layout;   /* 我的页面底部标签 */

    private ImageView healthmain_Image; /* 底部标签图片 */
    private ImageView sportmain_Image;  /* 底部标签图片 */
    private ImageView trendmain_Image;  /* 底部标签图片 */
    private ImageView minemain_Image;   /* 底部标签图片 */

    private TextView healthmain_Text;   /* 底部标签文本 */
    private TextView sportmain_Text;    /* 底部标签文本 */
    private TextView trendmain_Text;    /* 底部标签文本 */
    private TextView minemain_Text;     /* 底部标签文本 */

    public HealthMainFragment healthmainFragment;
    private SportMainFragment sportmainFragment;
    private TrendMainFragment trendmainFragment;
    private MineMainFragment minemainFragment;

    public RelativeLayout rl_sys_progressbar;
    public View v_sys_progressbar_bg;
    public View v_sys_progressbar;
    private TextView tv_sys_progressbar;

    public AnimationDrawable iv_progressAni;
    public ImageView iv_progress;

    private LinearLayout ll_btmNavbar;

    private ImageView ver_image;


    /**
    * @Description: onCreate 函数
    * @param         savedInstanceState
    * @return        No
    * @throws
    */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The tabs are built afresh below, so no saved fragments are brought back.
        super.onCreate(null);
        // The layout must be inflated before initViews looks up the tab views.
        setContentView(R.layout.main);
        mContext = this;

        // Views must exist before setCurrentFragment, which sets their images and colours.
        initViews(); /* 完成界面的初始化 */
        // Assigned before setCurrentFragment, which begins a transaction on it.
        fragmentManager = getSupportFragmentManager(); /* 获取 fragment 管理器 */
        // Health is always added first; a locked page below can then switch away from it.
        setCurrentFragment(); /* 设置当前界面为health界面 */

        /* 设置状态栏颜色 */
        StatusBarUtils.setWindowStatusBarColor(mContext, R.color.cl_grey);

        /* 配置蓝牙扫描界面 */
        L4M.LookIn(MainActivity.this,PA_ShearchDevActivity.class,3);

        /* 注册Main设备数据刷新回调函数 */
        Dev.SetUpdateUiListener("Ui_PageData_Main",myUpDateUiCb);
        // Enables the callback just registered under "Ui_PageData_Main"; onDestroy passes 0 for
        // the same callback.
        Dev.EnUpdateUiListener(myUpDateUiCb,1);

        /* 蓝牙相关资源初始化 */
        IMain_Ctr.getMe().IMainService_Init();

        /* 判断是否需要更新TabSelection */
        if (AppIC.GetLockPage() != null) setTabSelection(AppIC.GetLockPage());
    }

    /**
    * @Description: onDestroy函数
    * @param         no
    * @return        No
    * @throws
    */
    @Override
    public void onDestroy(){
        // Turns off the device UI callback so it no longer runs for this destroyed activity.
        super.onDestroy();

        /* 取消注册设备数据刷新回调函数 */
        Dev.EnUpdateUiListener(myUpDateUiCb,0);
        Log.d(TAG,"MainActivity onDestroy------");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG,"MainActivity onPause------");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG,"MainActivity onStop------");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so these permission checks repeat each time the activity returns
        // to the foreground.
        PermissionUtil.TJD_onResume_XFC_BTNotiPermission(MainActivity.this);

        PermissionUtil.Notification(MainActivity.this);
    }

    /**
    * @Description: onActivityResult函数
    * @param         requesterCode：请求码
    *                resultCode：返回码
    *                data：返回数据
    * @return        No
    * @throws
    */
    @Override
    protected void onActivityResult(int requesterCode, int resultCode, Intent data){
        super.onActivityResult(requesterCode, resultCode, data);
        // Only request code 0 is forwarded; results for any other code are ignored here.
        switch(requesterCode){
            case 0:
                // Each listed name passes the result to the same listener; a name outside this
                // list drops the result.
                if(SubfragmentName.contentEquals("HealthSubFrmt_TodaySt")){
                    subfragmentResult.OnFragmentResult(requesterCode,resultCode,data);
                }else if(SubfragmentName.contentEquals("HealthSubFrmt_StepCnt")){
                    subfragmentResult.OnFragmentResult(requesterCode,resultCode,data);
                }else if(SubfragmentName.contentEquals("HealthSubFrmt_Sleep")){
                    subfragmentResult.OnFragmentResult(requesterCode,resultCode,data);
                }else if(SubfragmentName.contentEquals("HealthSubFrmt_Heartrate")){
                    subfragmentResult.OnFragmentResult(requesterCode,resultCode,data);
                }else if(SubfragmentName.contentEquals("HealthSubFrmt_Energy")){
                    subfragmentResult.OnFragmentResult(requesterCode,resultCode,data);
                }else if(SubfragmentName.contentEquals("HealthSubFrmt_Distance")){
                    subfragmentResult.OnFragmentResult(requesterCode,resultCode,data);
                }else if(SubfragmentName.contentEquals("HealthSubFrmt_Bloodpress")){
                    subfragmentResult.OnFragmentResult(requesterCode,resultCode,data);
                }else if(SubfragmentName.contentEquals("SportMain_HisFragment")){
                    subfragmentResult.OnFragmentResult(requesterCode,resultCode,data);
                }else if(SubfragmentName.contentEquals("TrendMainFragment")){
                    subfragmentResult.OnFragmentResult(requesterCode,resultCode,data);
                }
                break;

            default:
                break;
        }
    }
    /**
    * @Description: dispatchTouchEvent 触屏监测函数 处理滑动
    * @param         ev:滑动信息
    * @return        No
    * @throws
    */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true return from the sub-page listener consumes the event before any view in the
        // window sees it.
        if(SubOnTouchListenerName != null){
            if(SubOnTouchListenerName.contains("HealthMainFragment")) {
                if(subOnTouchListener != null) {
                    if(subOnTouchListener.onTouch(ev)) {
                        return true;
                    }
                }
            }
        }
        // Without a consumer, the usual order follows: window views first, then this activity's
        // onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Time of the last Back press that was more than 2000 ms after the previous one recorded here.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and the task moved to the background in both branches, so the activity
        // is kept rather than finished.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                mExitTime = System.currentTimeMillis();
                this.moveTaskToBack(false); //退回到后台运行
            }else {
                this.moveTaskToBack(false); //退回到后台运行
            }
            // Returning true stops super.onKeyDown from handling Back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
    * @Description: Dev.UpdateUiListenerImpl 小环状态UI刷新
    * @param         TempPara：刷新类型
    *                text：附带信息
    * @return        No
    * @throws
    */
    Dev.UpdateUiListenerImpl myUpDateUiCb = new Dev.UpdateUiListenerImpl(){
        // Hands the handling to the UI thread, where view changes have to be made.
        @Override
        public void UpdateUi(int TempPara,String text){
            MainActivity.this.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    // The switch has only a default branch, so no refresh type changes the UI
                    // here.
                    switch(TempPara){
                    default:
                        break;
                    }
                }
            });
        }
    };

    /**
    * @Description: 初始化界面信息
    * @param         no
    * @return        No
    * @throws
    */
    private void initViews(){
        healthmain_Layout = findViewById(R.id.Health_layout);
        sportmain_Layout = findViewById(R.id.Sport_layout);
        trendmain_Layout = findViewById(R.id.Trend_layout);
        minemain_Layout = findViewById(R.id.Mine_layout);
        healthmain_Layout.setOnClickListener(this);
        sportmain_Layout.setOnClickListener(this);
        trendmain_Layout.setOnClickListener(this);
        minemain_Layout.setOnClickListener(this);
        healthmain_Image = (ImageView) findViewById(R.id.health_image);
        sportmain_Image = (ImageView) findViewById(R.id.sport_image);
        trendmain_Image = (ImageView) findViewById(R.id.trend_image);
        minemain_Image = (ImageView) findViewById(R.id.mine_image);
        healthmain_Text = (TextView) findViewById(R.id.health_text);
        sportmain_Text = (TextView) findViewById(R.id.sport_text);
        trendmain_Text = (TextView) findViewById(R.id.trend_text);
        minemain_Text = (TextView) findViewById(R.id.mine_text);
        ll_btmNavbar = (LinearLayout) findViewById(R.id.ll_btmNavbar);
        ver_image = (ImageView) findViewById(R.id.ver_image);
        iv_progress = (ImageView) findViewById(R.id.iv_progress_1);
        // The progress image starts hidden; the cast on the next line requires its background to
        // be an AnimationDrawable.
        iv_progress.setVisibility(View.GONE);
        AnimationDrawable rocketAnimation = (AnimationDrawable) iv_progress.getBackground();
    }

    /**
    * @Description: 设置healthmainfragment
    * @param         no
    * @return        No
    * @throws
    */
    private void setCurrentFragment(){
        // Resets all tabs to their normal look before the health tab is highlighted white.
        clearSelection();

        mFragmentTransaction = fragmentManager.beginTransaction();
        healthmain_Image.setImageResource(R.drawable.home_health_per);
        healthmain_Text.setTextColor(0xffffffff);
        // Adds health only when this instance has not created it yet.
        if(healthmainFragment == null){
            healthmainFragment = new HealthMainFragment();
            mFragmentTransaction.add(R.id.content, healthmainFragment, getString(R.string.strid_health_fg));
            commitTransactions();
            // Runs the commit at once, so the health fragment is in the manager and
            // findFragmentByTag can return it for later switches.
            fragmentManager.executePendingTransactions();
        }


        // Marks health as shown, so a later click on the health tab ends early in switchFragment.
        curFragmentTag = getString(R.string.strid_health_fg);
    }

    /**
    * @Description: 根据参数设置fragment
    * @param         tag:标签信息
    * @return        No
    * @throws
    */
    public void setTabSelection(String tag){
        clearSelection();

        // Starts the transaction that switchFragment and its helpers fill; when the tag equals the
        // current one, switchFragment returns without committing and this transaction stays open
        // for the next switch to reuse.
        mFragmentTransaction = fragmentManager.beginTransaction();

        Log.e("setTagSele", "currentTag"+curFragmentTag+"-----tag----" +tag);

        // Tags come from string resources, so the comparison matches the tags used when fragments
        // were added.
        if(TextUtils.equals(tag, getString(R.string.strid_health_fg))){
            healthmain_Image.setImageResource(R.drawable.home_health_per);
            healthmain_Text.setTextColor(0xffffffff);
            if(healthmainFragment == null){
                healthmainFragment = new HealthMainFragment();
            }

        }else if(TextUtils.equals(tag, getString(R.string.strid_sport_fg))){
            sportmain_Image.setImageResource(R.drawable.home_sport_per);
            sportmain_Text.setTextColor(0xffffffff);
            Log.e("MainActivity","contact");
            if(sportmainFragment == null){
                sportmainFragment = new SportMainFragment();
            }
        }else if(TextUtils.equals(tag, getString(R.string.strid_trend_fg))){
            trendmain_Image.setImageResource(R.drawable.home_trend_per);
            trendmain_Text.setTextColor(0xffffffff);
            if(trendmainFragment == null){
                trendmainFragment = new TrendMainFragment();
            }
        }else if(TextUtils.equals(tag, getString(R.string.strid_mine_fg))){
            minemain_Image.setImageResource(R.drawable.home_me_per);
            minemain_Text.setTextColor(0xffffffff);
            if(minemainFragment == null){
                minemainFragment = new MineMainFragment();
            }
        }
        // The fragment shown comes from getFragment(tag), which looks it up by tag in the manager.
        switchFragment(tag);
    }

    public void switchFragment(String tag) {
        // TextUtils.equals treats two nulls as equal, so a null tag with no current tag also
        // returns here.
        if (TextUtils.equals(tag, curFragmentTag)) {
            Log.e("switchFragment", "curTag == tag");
            return;
        }
        if (curFragmentTag != null) {
            // The old tab is detached, not removed, so it keeps its instance and can be attached
            // again.
            detachFragment(getFragment(curFragmentTag));
        }
        // Example: from health to sport, health is detached and sport is added the first time,
        // then attached on later visits.
        attachFragment(R.id.content, getFragment(tag), tag);
        curFragmentTag = tag;
        Log.e(" after switchFrag", "currenttag--->" + curFragmentTag);
        // Detach and attach go into one commit, so the swap happens in a single transaction.
        commitTransactions();
    }

    /**
     * Detach the given fragment.
     *
     * @param frag The fragment.
     */

    private void detachFragment(Fragment frag) {
        // Skips null and already detached fragments, leaving nothing in the transaction for them.
        if (frag != null && !frag.isDetached()) {
            Log.d("detachFragment-->", frag.getTag());
            ensureTransaction();
            mFragmentTransaction.detach(frag);

        }
    }

    private FragmentTransaction ensureTransaction() {
        // Only a transaction created here gets the fade transition; one already begun by
        // setTabSelection is returned as is.
        if (mFragmentTransaction == null) {
            mFragmentTransaction = fragmentManager.beginTransaction();
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        return mFragmentTransaction;
    }

    private void attachFragment(int layout, Fragment f, String tag) {
        if (f != null) {
            // A detached fragment is attached again; one never added is added with its tag; one
            // already added and attached needs no step.
            if (f.isDetached()) {
                ensureTransaction();
                mFragmentTransaction.attach(f);
            } else if (!f.isAdded()) {
                ensureTransaction();
                mFragmentTransaction.add(layout, f, tag);
            }
        }
    }


    private void commitTransactions() {
        // Empty transactions are not committed; clearing the field makes the next
        // ensureTransaction begin a new one.
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commit();
            mFragmentTransaction = null;
        }
    }



    private Fragment getFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // When the manager has no fragment with this tag, BaseFragment.newInstance builds one for
        // it, and attachFragment then adds it under the tag.
        return fragment != null ? fragment : BaseFragment.newInstance(getApplicationContext(), tag);

    }

    /**
    * @Description: 清除上一个底部导航栏标签的状态
    * @param         no
    * @return        No
    * @throws
    */
    private void clearSelection(){
        // Every tab goes to its normal icon and grey text; setTabSelection then highlights one tab
        // in white.
        healthmain_Image.setImageResource(R.drawable.home_health_nor);
        healthmain_Text.setTextColor(Color.parseColor("#82858b"));
        sportmain_Image.setImageResource(R.drawable.home_sport_nor);
        sportmain_Text.setTextColor(Color.parseColor("#82858b"));
        trendmain_Image.setImageResource(R.drawable.home_trend_nor);
        trendmain_Text.setTextColor(Color.parseColor("#82858b"));
        minemain_Image.setImageResource(R.drawable.home_me_nor);
        minemain_Text.setTextColor(Color.parseColor("#82858b"));
    }

    /**
    * @Description: 底部导航栏标签触发处理
    * @param         v:视图信息
    * @return        No
    * @throws
    */
    @Override
    public void onClick(View v)
    {
        // Each tab layout maps to its string-resource tag; other view ids do nothing.
        switch(v.getId())
        {
            case R.id.Health_layout:
                setTabSelection(getString(R.string.strid_health_fg));
                break;
            case R.id.Sport_layout:
                setTabSelection(getString(R.string.strid_sport_fg));
                break;
            case R.id.Trend_layout:
                setTabSelection(getString(R.string.strid_trend_fg));
                break;
            case R.id.Mine_layout:
                setTabSelection(getString(R.string.strid_mine_fg));
                break;
            default:
                break;
        }
    }

    /*
     *1-Visible, otherwise Hide_BottomNavBar
     */
    public void Hide_BtmNavBar(int vis_or_nvis){

        // Any value other than 1 uses GONE, so the bar also gives up its layout space.
        if(vis_or_nvis==1) ll_btmNavbar.setVisibility(View.VISIBLE);
        else ll_btmNavbar.setVisibility(View.GONE);


    }
    /*
     *1-Visible, otherwise Hide_ver_image
     */
    public void Ver_Image(int vis_or_nvis){
        // Same rule as the bar: 1 shows the image, any other value makes it GONE.
        if(vis_or_nvis==1) ver_image.setVisibility(View.VISIBLE);
        else ver_image.setVisibility(View.GONE);
    }

}
