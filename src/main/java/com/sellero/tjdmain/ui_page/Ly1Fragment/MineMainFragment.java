/*
 * Builds the profile screen, showing the avatar, gender icon, user name and step summary, and
 * opens sub-pages on taps. It also lets the user set a new avatar through startActivityForResult.
 * The camera (PHOTOGRAPH) or album (PHOTOZOOM) step leads to a square crop (PHOTORESULT). The
 * cropped file is Base64-encoded into the "Head_portrait" preferences, which head_image reads on
 * each onResume. Fields imageName and path carry file locations between those steps. init_View
 * must run first, since it fills every view field, sp and mMainActivity.
 */
package com.sellero.tjdmain.ui_page.Ly1Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellero.comm.views.calendar.SharedPreferenceUtil;
import com.sellero.comm.views.vw_CircularImageView;
import com.sellero.tjdmain.photo.ActionSheetDialog;
import com.sellero.tjdmain.photo.UriPathUtils;
import com.sellero.tjdmain.ui_page.subActiity.MineInfoActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_AboutActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_DevManagerActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_HelpActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_LoginActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_MineInfoActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_PHYDevManagerActivity;
import com.sellero.tjdmain.ui_page.subActiity.PA_TargetActivity;
import com.sellero.tjdmain.utils.ClickUtils;
import com.sellero.zzaro.MainActivity;
import com.sellero.zzaro.R;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.OTAUpgrade;
import com.melroRen.tjdmain.photo.PhotoUtil;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MineMainFragment extends BaseFragment {

    private static final String TAG = "MineMainFragment";
    private static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * These are request codes for startActivityForResult. NONE is compared against resultCode and
     * equals 0, the value of Activity.RESULT_CANCELED.
     */
    private static final int NONE = 0;
    private static final int PHOTOGRAPH = 1;// 拍摄
    private static final int PHOTOZOOM = 2;// 缩放
    private static final int PHOTORESULT = 3;// 结果

    /**
     * Size in pixels of the cropped avatar, passed to the crop intent and to
     * PhotoUtil.convertToBitmap.
     */
    public static final int PICTURE_WIDTH = 500;
    public static final int PICTURE_HEIGHT = 500;

    private String path;
    RelativeLayout rl_Info, rl_personal_data, rl_my_device, rl_my_target,
            rl_rankinglist, rl_log_outin, rl_about, rl_help;

    TextView tv_avrg_step, tv_max_step, tv_total_dis, tv_username;

    private vw_CircularImageView iv_Photo;
    private ImageView iv_sex, ver_image;
    /**
     * Static so that the camera file name chosen in photograph() is still known in
     * onActivityResult. It starts with File.separator so it can be appended to a directory path
     * string.
     */
    public static String imageName;

    public MainActivity mMainActivity;
    private SharedPreferenceUtil sp;
    /**
     * First two characters of the device type code. They are set only in update_View when
     * Dev.IsSynInfo() is true, and they choose which device manager page opens.
     */
    private String mEquType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle args) {
        View view = inflater.inflate(R.layout.mine_main, container, false);
        init_View(view);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()...");
        // Reloads the avatar, gender icon and name each time the page returns, so a new crop saved
        // in onActivityResult shows up here.
        head_image();
        // Records this page as current in MainActivity's static tag.
        MainActivity.curFragmentTag = getString(R.string.strid_mine_fg);
        // 升级
        OTAUpgrade.GetInfomation(mMainActivity);
        OTAUpgrade.setVersionOta(versionOta);

    }

    /**
     * Shows the ver_image badge only when the reported version equals BaseContents.DEV_OtaNotNull,
     * and hides it otherwise. The other arguments are unused.
     */
    OTAUpgrade.VersionOta versionOta = new OTAUpgrade.VersionOta() {

        @Override
        public void Data(String net_Ver, String Update_Log, String fileName,
                         String apkUrl, String UpdateStatus) {
            if (net_Ver.equals(BaseContents.DEV_OtaNotNull)) {
                ver_image.setVisibility(View.VISIBLE);
            } else {
                ver_image.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Picks the avatar in priority order. First comes the downloaded file at the path stored as
     * UserDownImg, then the Base64 PNG saved under Head_portrait/image, then the default icon.
     */
    public void head_image() {
        SharedPreferences sp1 = getActivity().getSharedPreferences(
                "Head_portrait", Context.MODE_PRIVATE);
        String Photo_string = sp1.getString("image", "");
        byte[] data = Base64.decode(Photo_string, Base64.DEFAULT);
        // map stays null when the stored bytes do not decode to an image, which sends the choice
        // below to the default icon.
        Bitmap map = BitmapFactory.decodeStream(new ByteArrayInputStream(data));


        String headpath = AppIC.SData().getStringData("UserDownImg");
        Bitmap headBitmap = null;
        File file = new File(headpath);
        // A missing file leaves headBitmap null, so the stored preference image is tried next.
        if (file.exists())
            headBitmap = BitmapFactory.decodeFile(headpath);

        if (headBitmap != null) {
            iv_Photo.setImageBitmap(headBitmap);
        } else if (map != null) {
            iv_Photo.setImageBitmap(map);
        } else {
            iv_Photo.setImageResource(R.drawable.icon_touxiang);
        }

        // The gender icon changes only when the saved sex matches one of the two localized
        // strings. Any other value leaves the current icon.
        if (sp.getFMSex().equals(getResources().getString(R.string.strId_male))) {
            iv_sex.setImageResource(R.drawable.my_icon_female);
        } else if (sp.getFMSex().equals(
                getResources().getString(R.string.strId_female))) {
            iv_sex.setImageResource(R.drawable.my_icon_famle_sex);
        }

        // A name saved from the info page wins over the device user name. When both are empty, a
        // fallback name is saved through L4M and the label keeps its current text.
        String showName = AppIC.SData().getStringData("mineInfo_UserName");
        String ConnName = L4M.GetUserName();
        if (!TextUtils.isEmpty(showName)) {
            tv_username.setText(showName);
        } else {
            if (ConnName.equals("")) {
                L4M.SaveUserName("user");
            } else {
                tv_username.setText(ConnName);
            }
        }

    }

    /**
     * Must run before onResume, since head_image and update_View use the views, sp and
     * mMainActivity set here. It ends by filling the step summary for today's date.
     */
    public void init_View(View view) {
        mMainActivity = (MainActivity) this.getActivity();
        sp = new SharedPreferenceUtil(getActivity());
        // One listener serves all clickable rows and dispatches on the view id.
        MyclickOnCl clickon = new MyclickOnCl();
        iv_Photo = (vw_CircularImageView) view
                .findViewById(R.id.iv_block_touxiang);
        rl_personal_data = (RelativeLayout) view
                .findViewById(R.id.rl_personal_data);
        rl_my_device = (RelativeLayout) view.findViewById(R.id.rl_my_device);
        rl_rankinglist = (RelativeLayout) view.findViewById(R.id.rl_rankinglist);
        rl_log_outin = (RelativeLayout) view.findViewById(R.id.rl_log_outin);
        rl_about = (RelativeLayout) view.findViewById(R.id.rl_about);
        rl_my_target = (RelativeLayout) view.findViewById(R.id.rl_my_target);
        rl_help = (RelativeLayout) view.findViewById(R.id.rl_help);
        rl_Info = (RelativeLayout) view.findViewById(R.id.rl_Info);


        iv_sex = (ImageView) view.findViewById(R.id.iv_block_step);
        ver_image = (ImageView) view.findViewById(R.id.ver_image);

        iv_Photo.setOnClickListener(clickon);
        rl_personal_data.setOnClickListener(clickon);
        rl_my_device.setOnClickListener(clickon);
        rl_rankinglist.setOnClickListener(clickon);
        rl_log_outin.setOnClickListener(clickon);
        rl_about.setOnClickListener(clickon);
        rl_help.setOnClickListener(clickon);
        rl_my_target.setOnClickListener(clickon);
        rl_Info.setOnClickListener(clickon);

        tv_avrg_step = (TextView) view.findViewById(R.id.tv_avrg_step);
        tv_max_step = (TextView) view.findViewById(R.id.tv_max_step);
        tv_total_dis = (TextView) view.findViewById(R.id.tv_total_dis);
        tv_username = (TextView) view.findViewById(R.id.tv_username);

        update_View(L4DateUtils.getDate(), true);

    }

    /**
     * Last shown summary values. They start at "0" and keep their old value whenever no new data
     * is parsed.
     */
    String step_avrgStr = "0", step_maxStr = "0", sum_distanceStr = "0";

    public void update_View(String date, boolean isUpdateStep) {
        L4DateUtils.getDate_1to01(date);
        String t_returnParam = null;

        if (isUpdateStep) {
            // A null MAC means no summary is read, and the text fields show their previous values.
            String tempAddress = L4M.GetConnectedMAC();
            if (tempAddress != null) {


                // mEquType is refreshed only after device info has been synced, so it keeps its
                // previous value otherwise.
                if (Dev.IsSynInfo()) {
                    mEquType = Dev.get_TypeCode().substring(0, 2);
                }

                t_returnParam = L4DateUtils.getTidyStepSt(tempAddress);
            } else {
                t_returnParam = null;
            }

        } else {
            t_returnParam = null;

        }
        // The contains check keeps split from producing a single element. The indexes below need
        // at least three parts.
        if (t_returnParam != null && t_returnParam.contains("@@@")) {
            String[] returnParams = t_returnParam.split("@@@");
            if (returnParams != null) {
                step_avrgStr = returnParams[0];
                step_maxStr = returnParams[1];
                sum_distanceStr = returnParams[2];
            }
        }

        tv_avrg_step.setText(step_avrgStr);
        tv_max_step.setText(step_maxStr);
        tv_total_dis.setText(sum_distanceStr);

    }

    /**
     * Each click gets a fresh Intent whose target class is set by the clicked view id. Most
     * targets are skipped while ClickUtils.isFastClick() returns true.
     */
    private class MyclickOnCl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.iv_block_touxiang: // 图像头像
                    options();
                    break;
                case R.id.rl_personal_data:
                    // The personal data and device pages open only when L4M.Get_Connect_flag()
                    // returns 2.
                    if (L4M.Get_Connect_flag() == 2) {
                        if (!ClickUtils.isFastClick()) {
                            intent.setClass(mMainActivity,
                                    PA_MineInfoActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.rl_my_device: // 我的设备
                    if (L4M.Get_Connect_flag() == 2) {
                        if (!ClickUtils.isFastClick()) {
                            // A vendor code equal to DEV_VendorCode_PHY opens the PHY device
                            // manager, and any other code opens the general one.
                            if (mEquType.equals(BaseContents.DEV_VendorCode_PHY)) {
                                intent.setClass(mMainActivity,
                                        PA_PHYDevManagerActivity.class);
                            } else {
                                intent.setClass(mMainActivity,
                                        PA_DevManagerActivity.class);
                            }
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.rl_my_target: // 我的运动目标
                    if (!ClickUtils.isFastClick()) {
                        intent.setClass(mMainActivity, PA_TargetActivity.class);
                        startActivity(intent);
                    }

                    break;
                case R.id.rl_rankinglist: // 排行榜
                    startActivity(intent);
                    break;
                case R.id.rl_log_outin: // 登录页
                    // The login page opens without the fast-click check.
                    intent.setClass(mMainActivity, PA_LoginActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_about: // 关于
                    if (!ClickUtils.isFastClick()) {
                        intent.setClass(mMainActivity, PA_AboutActivity.class);
                        startActivity(intent);

                    }
                    break;
                case R.id.rl_help: // 帮助
                    if (!ClickUtils.isFastClick()) {
                        intent.setClass(mMainActivity, PA_HelpActivity.class);
                        startActivity(intent);

                    }
                    break;
                case R.id.rl_Info:
                    if (!ClickUtils.isFastClick()) {
                        intent.setClass(mMainActivity, MineInfoActivity.class);
                        startActivity(intent);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    // 拍照选择
    protected void options() {
        // Shows a non-cancelable two-item sheet. The first item starts the camera and the second
        // starts the album picker.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                .builder();
        dialog.setCancelable(false);
        dialog.addSheetItem(getResources().getString(R.string.strId_photo_graph), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        photograph();

                    }
                })
                .addSheetItem(getResources().getString(R.string.strId_album), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                selectPictureFromAlbum();
                            }
                        }).show();
    }

    // 摄像机拍摄照片
    private void photograph() {
        // Gives a name like "/yyyyMMddHHmmss.jpg" built from the current time. onActivityResult
        // rebuilds the same path from it.
        imageName = File.separator + getStringToday() + ".jpg";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes to external storage when it is mounted, and to the app files directory
        // otherwise. onActivityResult makes the same choice to find the file again.
        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory(), imageName)));// 指定照片的存储路径
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    getActivity().getFilesDir(), imageName)));// 指定照片的存储路径
        }
        startActivityForResult(intent, PHOTOGRAPH);
    }

    // 相册
    private void selectPictureFromAlbum() {
        // The result intent carries the picked image URI, which the PHOTOZOOM branch passes to the
        // crop.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOZOOM);
    }

    /**
     * Returns the current local time as 14 digits in yyyyMMddHHmmss form, used as a photo file
     * name unique to the second.
     */
    @SuppressLint("SimpleDateFormat")
    private String getStringToday() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String datenow = formatter.format(date);
        return datenow;
    }

    // 裁剪 根据 宽度，高度 压缩（宽度和高度的大小也是固定的，）
    private void startPhotoZoom(Uri uri, int outputX, int outputY, Uri save_Uri) {
        // Asks a crop activity for a 1:1 crop scaled to outputX by outputY. With return-data
        // false, the result is written to save_Uri instead of returned in the intent, which is why
        // PHOTORESULT reads it from path.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);// true:返回bitmap/false:不返回,保存则指定接着的输出
        intent.putExtra(MediaStore.EXTRA_OUTPUT, save_Uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTORESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e(TAG, "onActivityResult()...");
        // Returns on a cancelled result (0) at any step, before super.onActivityResult runs.
        if (resultCode == NONE)
            return;
        // 拍照
        if (requestCode == PHOTOGRAPH) {
            // 设置文件保存路径
            File picture = null;
            // Rebuilds the camera file path the same way photograph() did. Because imageName
            // starts with a separator, plain string concatenation names the same file.
            if ((Environment.MEDIA_MOUNTED).equals(Environment
                    .getExternalStorageState())) {
                picture = new File(Environment.getExternalStorageDirectory()
                        + imageName);// 设置路径
                if (!picture.exists()) {
                    picture = new File(Environment.getExternalStorageDirectory()
                            + imageName);
                }
            } else {
                picture = new File(getActivity().getFilesDir() + imageName);// 设置路径
                if (!picture.exists()) {
                    picture = new File(getActivity().getFilesDir() + imageName);
                }
            }
            // path is a field because it must survive until the PHOTORESULT result, where the
            // cropped file is read back.
            path = PhotoUtil.getPath(getActivity());
            // An empty path stops the flow before any crop is started.
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "随机生成的用于存放剪辑后的图片的地址失败");
                return;
            }
            // The crop writes through this Uri, built from path by UriPathUtils.
            Uri save_Uri = UriPathUtils.getUri(getActivity(), path);

            startPhotoZoom(Uri.fromFile(picture),PICTURE_WIDTH,
                     PICTURE_HEIGHT, save_Uri);
        }


        // The branches below need the result intent. A camera result that arrives with a null
        // intent stops here, after its crop has already been started above.
        if (intent == null) {
            return;
        }
        // 读取相册缩放图片
        if (requestCode == PHOTOZOOM) {
            // The album result only supplies the source URI, and the crop output again goes to a
            // fresh path.
            path = PhotoUtil.getPath(getActivity());
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG, "随机生成的用于存放剪辑后的图片的地址失败");
                return;
            }
            Uri save_Uri = UriPathUtils.getUri(getActivity(), path);
            startPhotoZoom(intent.getData(), PICTURE_WIDTH,
                    PICTURE_HEIGHT, save_Uri);

        }
        // 处理结果
        if (requestCode == PHOTORESULT) {
            // Stores the crop file path under bitmap_path, then reads the file back scaled to the
            // 500 by 500 bounds.
            AppIC.SData().setStringData("bitmap_path", path);

            Bitmap bitmap = PhotoUtil.convertToBitmap(path, PICTURE_WIDTH,
                    PICTURE_HEIGHT);
            if (bitmap == null) return;// the crop wrote no picture
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 80 has no effect. The bytes are kept as a
            // Base64 string because SharedPreferences holds only simple types.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
            byte[] b = stream.toByteArray();
            // 将图片流以字符串形式存储下来

            String tp = Base64.encodeToString(b, Base64.DEFAULT);

            SharedPreferences sp = getActivity().getSharedPreferences(
                    "Head_portrait", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("image", tp);
            // commit writes synchronously, so the next head_image call in onResume sees the new
            // avatar.
            editor.commit();
        }
        // Reached only when no branch above returned early.
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
