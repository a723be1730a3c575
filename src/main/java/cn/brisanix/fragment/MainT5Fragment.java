/*
 * Shows the merchant's account tab inside MainAct: it reads name, phone, merchant id, level and
 * verification state from the "pos" SharedPreferences, fills the header and menu rows, and routes
 * each row tap to another screen or dialog. A single onClick serves both the layout and an avatar
 * popup whose camera and gallery buttons start a chain of activity results: capture or pick, then
 * the system crop, then compression in onActivityResult and an upload by UploadFaceImgTask, after
 * which InitMerInfoTask reloads the avatar URL. The fields takeImageFile, photoUri and miniBitmap
 * carry state between those steps. An EventBus subscription, registered in onCreateView and
 * dropped in onDestroy, refreshes the level and verification badge. VersionTask compares the
 * installed version name with the server's.
 */
package cn.brisanix.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.activity.AcctInfoActivity;
import cn.brisanix.activity.Authentication1;
import cn.brisanix.activity.AuthenticationActivity;
import cn.brisanix.activity.JifenpaihangActivity;
import cn.brisanix.activity.LoginAct;
import cn.brisanix.activity.LoginActivity;
import cn.brisanix.activity.MainAct;
import cn.brisanix.activity.PwdMngActivity;
import cn.brisanix.activity.RateInformationActivity;
import cn.brisanix.activity.RenZhengJieGuoActivity;
import cn.brisanix.activity.UpdatePhoneActivity;
import cn.brisanix.activity.WebViewActivity;
import cn.brisanix.eneity.DataEvent;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.CropImageUtils;
import cn.brisanix.util.TelPhoneUtils;
import cn.brisanix.util.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements View.OnClickListener so one onClick, switched on view id, handles taps from the
 * inflated layout and from the avatar popup alike.
 */
public class MainT5Fragment extends Fragment implements View.OnClickListener {

    private View t4Layout;
    /**
     * Set by casting getActivity() in onCreateView, so hosting this fragment in any other activity
     * throws ClassCastException; every intent, dialog and toast here uses it as the context.
     */
    private MainAct mainActivity;
    private View view_status_bar;

    private ImageView mUserImg;
    /**
     * Holds the downsampled avatar from CompressionPhoto; UploadFaceImgTask.onPostExecute reads it
     * afterwards, and decodeUriAsBitmap sets it before starting the upload because it calls the
     * two in sequence.
     */
    private Bitmap miniBitmap = null;
    /**
     * The "pos" preferences, opened in onCreateView and reopened in uploadIcon; most methods read
     * merId from it again instead of using the merId field.
     */
    private SharedPreferences sp;
    private String login_phone;
    private String merName;
    private String merId;
    private String merType;
    private String merTypeName;
    /**
     * Cached verification code; it picks the badge and label in init, decides what the
     * settlement-card row does in onClick, and is reloaded from preferences by onEvent.
     */
    private String authStat;
    private TextView tv_mer_type;
    private TextView tv_user_name;
    private ImageView iv_quit;
    private ImageView iv_rz;
    private TextView tv_details;
    private TextView tv_pmg;
    private TextView tv_feilv;
    private TextView tv_update_phone;
    private TextView tv_caozuo;
    private TextView tv_xieyi;
    private TextView tv_jiesuan_card;
    private TextView tv_updat;
    private TextView tv_about;

    protected ProgressDialog dialog;
    private View popView;
    private PopupWindow popWindow;
    private Button mUserIconPhote;
    private Button mUserIconPhoteGraph;
    private Button mUserIconExit;
    private View mTransationLayout;

    /**
     * Image file the camera writes to and UploadFaceImgTask sends; init points it at external
     * /upload/<merId>.jpg and creates the file if absent, and the camera branch of doHandlerPhoto
     * may point it elsewhere.
     */
    private File takeImageFile;
    /**
     * Output URI given to the gallery pick, the camera and the gallery crop; it starts as a file
     * URI from init, and above Android M the camera branch replaces it with a FileProvider content
     * URI.
     */
    private Uri photoUri;//照片存储路径
    /**
     * Set only in cropImageUriByTakePhoto from CropImageUtils.createImagePath and used as the
     * camera crop's output file.
     */
    private String crop_image; //剪切的图片路径

    /**
     * Request codes passed to startActivityForResult and switched on in onActivityResult; the
     * three values must stay distinct or a result is routed to the wrong step.
     */
    private final int PIC_FROM_ALBUM = 0; //相册选图
    private final int PIC_FROM_CAMERA = 1; //拍照
    private final int PIC_FROM_CROP = 2; //裁剪结果
    private Uri outputUri;
    /**
     * Static so the update dialog's click listener can read the download URL; each VersionTask
     * that finds a differing version overwrites it.
     */
    private static String APPURL;

    /**
     * Shared by every instance: avatars are cached in memory and on disk, drawn with corner radius
     * 90, and touxiang is shown while loading or when the URL is empty.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.touxiang)
            .showImageOnLoading(R.drawable.touxiang)
            .displayer(new RoundedBitmapDisplayer(90))
            .cacheOnDisk(true)
            .build();
    private final int sdk = android.os.Build.VERSION.SDK_INT;

    File picFile;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager attaches the returned view; it
        // also anchors the no-network Snackbar below.
        t4Layout = inflater.inflate(R.layout.main_t5_layout_t1, container, false);
        mainActivity = ((MainAct) getActivity());

        // Must be balanced by the unregister in onDestroy; from here on onEvent can run while this
        // fragment exists.
        EventBus.getDefault().register(this);

        // Every key defaults to "", so the equals calls on authStat and merType in init never see
        // null.
        sp = getActivity().getSharedPreferences("pos", MainAct.MODE_PRIVATE);
        login_phone = sp.getString("loginId", "");
        merName = sp.getString("merName", "");
        merId = sp.getString("merId", "");
        merType = sp.getString("merType", "");
        merTypeName = sp.getString("merTypeName", "");
        login_phone = sp.getString("loginId", "");
        authStat = sp.getString("isAuthentication", "");


        // The task starts before init has looked up any views, which works because onPostExecute
        // runs on the main thread only after onCreateView has returned and mUserImg is set.
        // Without a connection the profile and avatar are not fetched and only the Snackbar
        // appears.
        if (CommUtil.isConnected(mainActivity)) {
            new InitMerInfoTask().execute(login_phone, merId);
        } else {
            Snackbar.make(t4Layout,"当前手机没有网络",Snackbar.LENGTH_LONG).show();
        }
        view_status_bar = t4Layout.findViewById(R.id.view);
        // The status-bar placeholder view is made visible only on KitKat (API 19) and later.
        if (sdk>= android.os.Build.VERSION_CODES.KITKAT) {
            view_status_bar.setVisibility(View.VISIBLE);
        }

        // initPw builds the popup before init wires the avatar image, so popWindow exists before
        // that image can be tapped.
        initPw();
        init(t4Layout);

        return t4Layout;
    }

    /**
     * Looks up the views, wires their clicks to this fragment, fills labels from the cached
     * preference values and prepares the camera file; it runs once per onCreateView.
     */
    private void init(View rootView) {

        tv_details = (TextView) rootView.findViewById(R.id.tv_details);
        tv_pmg = (TextView) rootView.findViewById(R.id.tv_pmg);
        tv_feilv = (TextView) rootView.findViewById(R.id.tv_feilv);
        tv_update_phone = (TextView) rootView.findViewById(R.id.tv_update_phone);
        tv_caozuo = (TextView) rootView.findViewById(R.id.tv_caozuo);
        tv_xieyi = (TextView) rootView.findViewById(R.id.tv_xieyi);
        tv_jiesuan_card = (TextView) rootView.findViewById(R.id.tv_jiesuan_card);
        tv_updat = (TextView) rootView.findViewById(R.id.tv_updat);
        tv_about = (TextView) rootView.findViewById(R.id.tv_about);
        iv_rz = (ImageView) rootView.findViewById(R.id.iv_au_status);
        tv_mer_type = (TextView) rootView.findViewById(R.id.tv_mer_type);
        tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);
        iv_quit = (ImageView) rootView.findViewById(R.id.iv_quit);
        iv_quit.setOnClickListener(this);

        tv_user_name.setText(merName +"  "+login_phone);

        tv_details.setOnClickListener(this);
        tv_pmg.setOnClickListener(this);
        tv_feilv.setOnClickListener(this);
        tv_update_phone.setOnClickListener(this);
        tv_caozuo.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        tv_jiesuan_card.setOnClickListener(this);
        tv_updat.setOnClickListener(this);
        tv_about.setOnClickListener(this);


        //版本号
        try{
            // The initial value is replaced by versionName before it is shown, so the row reads
            // 版本更新, a line break, then v followed by versionName; if the package lookup throws,
            // the catch leaves the row with its layout text.
            String version="T9";
            PackageManager manager = mainActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mainActivity.getApplication().getPackageName(), 0);
            version = info.versionName;
            TextView tv_t4_platfomr_version=(TextView) rootView.findViewById(R.id.tv_updat);
            tv_t4_platfomr_version.setText("版本更新"+"\nv"+version);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only "S" gets the verified badge and the card-management label; "I", empty and any other
        // code get the unverified badge and the verification label.
        if(authStat.equals("S")){
            iv_rz.setImageResource(R.drawable.yirenzheng);
            tv_jiesuan_card.setText("结算卡管理");
        }else if(authStat.equals("I")){
            iv_rz.setImageResource(R.drawable.weirenzheng);
            tv_jiesuan_card.setText("实名认证");
        }else{
            iv_rz.setImageResource(R.drawable.weirenzheng);
            tv_jiesuan_card.setText("实名认证");
        }
        // Every branch writes the same text, so the row always reads "等级:" followed by merTypeName
        // whatever merType holds; an empty name leaves just "等级:".
        if(merType.equals("A")){
            tv_mer_type.setText("等级:" + merTypeName);
        }else if(merType.equals("B")){
            tv_mer_type.setText("等级:"+ merTypeName);
        }else if(merType.equals("C")){
            tv_mer_type.setText("等级:"+ merTypeName);
        }else if(merType.equals("D")){
            tv_mer_type.setText("等级:"+ merTypeName);
        }else if(merType.equals("M")){
            tv_mer_type.setText("等级:" + merTypeName);
        }else{
            tv_mer_type.setText("等级:"+ merTypeName);
        }

        mUserImg = (ImageView) rootView.findViewById(R.id.iv_user_img);
        mUserImg.setOnClickListener(this);

        //初始化用户图标文件
        File file = new File(Environment.getExternalStorageDirectory(), "/upload");
        // Makes external /upload if missing; the camera branch, CompressionPhoto and
        // decodeUriAsBitmap all use this directory.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Named after merId, so each merchant reuses one avatar file and every new photo
        // overwrites the previous one.
        takeImageFile = new File(file, merId + ".jpg");
        if (!takeImageFile.exists()) {
            try {
                // Leaves an empty file so the URI below points at a real target; an IOException is
                // only printed.
                takeImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Initial output target; the gallery pick and gallery crop keep writing here unless the
        // camera branch has replaced photoUri.
        photoUri = Uri.fromFile(takeImageFile);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the popup window is not left showing after the fragment goes away;
        // unregistering afterwards stops onEvent.
        if (popWindow != null)
            popWindow.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Any exception from a handler, such as a failed startActivity, is printed and swallowed
        // so a tap never crashes the tab.
        try {
            switch (view.getId()) {
                // lay_1 is the popup's full-screen background; tapping outside the buttons closes
                // the popup.
                case R.id.lay_1:
                    popWindow.dismiss();
                    break;
                case R.id.iv_user_img:
                    // The popup is MATCH_PARENT in both directions, so it covers the window, with
                    // its content placed by Gravity.BOTTOM.
                    popWindow.showAtLocation(mUserImg, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.tv_details:
                    Intent intent_details = new Intent(mainActivity,AcctInfoActivity.class);
                    mainActivity.startActivity(intent_details);
                    break;
                case R.id.tv_pmg:
                    Intent intent_pmg = new Intent(mainActivity,PwdMngActivity.class);
                    mainActivity.startActivity(intent_pmg);
                    break;
                case R.id.tv_feilv:
                    Intent intent_feilv=new Intent(mainActivity,RateInformationActivity.class);
                    mainActivity.startActivity(intent_feilv);
                    break;
                case R.id.tv_update_phone:
                    Intent intent_phone=new Intent(mainActivity, UpdatePhoneActivity.class);
                    mainActivity.startActivity(intent_phone);
                    break;
                case  R.id.tv_caozuo:
                    Intent intent_caozuo=new Intent(mainActivity,WebViewActivity.class);
                    // Help, agreement and about pages are all served from server_host_http on port
                    // 9999; only the path and the title and type extras differ.
                    intent_caozuo.putExtra("url", Constants.server_host_http+":9999/manual");
                    intent_caozuo.putExtra("type","操作手册");
                    intent_caozuo.putExtra("title","操作手册");
                    mainActivity.startActivity(intent_caozuo);
                    break;
                case R.id.tv_xieyi:
                    Intent intent_xieyi=new Intent(mainActivity,WebViewActivity.class);
                    intent_xieyi.putExtra("url", Constants.server_host_http+":9999/xieyi.html");
                    intent_xieyi.putExtra("title","用户协议");
                    intent_xieyi.putExtra("type","关于我们");
                    mainActivity.startActivity(intent_xieyi);
                    break;
                case R.id.tv_jiesuan_card:


                    // "A" and "F" open the scan-or-manual dialog; any other value, including
                    // empty, does nothing.
                    if("S".equals(authStat)){
                        // Verified merchants see their result screen; merchants under review only
                        // get a toast and stay here.
                        Intent intent = new Intent(mainActivity, RenZhengJieGuoActivity.class);
                        mainActivity.startActivity(intent);
                    }else if("I".equals(authStat)){
                        Toast.makeText(mainActivity , "您的实名正在审核中", Toast.LENGTH_LONG).show();
                    }else if("A".equals(authStat) || "F".equals(authStat)){
                        CustomDialog.Builder builder = new CustomDialog.Builder(mainActivity);
                        builder.setIsfalse(true);
                        builder.setTitle("提示");
                        builder.setMessage("您还未提交实名认证，请去实名！");

                        builder.setPositiveButton("自动扫描", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent1=new Intent(mainActivity,Authentication1.class);
                                mainActivity.startActivity(intent1);
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("手动输入", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent1=new Intent(mainActivity,AuthenticationActivity.class);

                                mainActivity.startActivity(intent1);
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                    break;
                case R.id.tv_updat:
                    // Each tap starts a new VersionTask, so repeated taps can each end in their
                    // own toast or dialog.
                    new VersionTask().execute();
                    break;
                case R.id.tv_about:
                    Intent intent_about = new Intent(mainActivity,WebViewActivity.class);
                    intent_about.putExtra("url", Constants.server_host_http+":9999/about.html");
                    intent_about.putExtra("title", "关于我们");
                    intent_about.putExtra("type", "关于我们");
                    mainActivity.startActivity(intent_about);
                    break;

                case R.id.iv_quit:


                    // The positive button is labelled cancel and only dismisses; the negative
                    // button performs the logout.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("提示");
                    builder.setMessage("退出当前账号？");

                    builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("退出", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout opens LoginActivity and blanks only certId; the other "pos"
                            // keys stay and this code does not finish MainAct.
                            Intent intent = new Intent(mainActivity, LoginActivity.class);
                            startActivity(intent);

                            SharedPreferences sp = mainActivity.getSharedPreferences("pos", MainAct.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("certId", "");
                            // commit writes synchronously, so certId is empty on disk before the
                            // handler returns.
                            editor.commit();

                        }
                    });

                    builder.create().show();
                    break;
                case R.id.main_t3_pwd_mng:
                    Intent intent_renzhenjieguo = new Intent(mainActivity, RenZhengJieGuoActivity.class);
                    mainActivity.startActivity(intent_renzhenjieguo);
                    break;
                case R.id.main_t4_erweima:
                    Intent intent_erweima = new Intent(mainActivity, JifenpaihangActivity.class);
                    mainActivity.startActivity(intent_erweima);
                    break;
                case R.id.main_t4_agreement:
                    TelPhoneUtils.TelPhone(mainActivity);
                    break;
                case R.id.usericon_pw_photograph:
                    // Disabled first so a double tap cannot launch two cameras; onActivityResult
                    // re-enables it for PIC_FROM_CAMERA, and doHandlerPhoto's catch re-enables it
                    // if launching fails.
                    mUserIconPhoteGraph.setEnabled(false);
                    //照相
                    doHandlerPhoto(PIC_FROM_CAMERA);
                    break;
                case R.id.usericon_pw_photo:
                    //相册
                    mUserIconPhote.setEnabled(false);
                    // The gallery button was just disabled for the same reason; the PIC_FROM_ALBUM
                    // and PIC_FROM_CROP cases in onActivityResult turn it back on.
                    doHandlerPhoto(PIC_FROM_ALBUM);
                    break;
                case R.id.usericon_pw_exit:
                    popWindow.dismiss();
                    break;

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //初始化PopupWindow
    private void initPw() {
        // Inflated with a null parent because the PopupWindow, not a view group, hosts this
        // layout.
        popView = mainActivity.getLayoutInflater().inflate(
                R.layout.upload_usericon_dialog, null);
        mUserIconPhoteGraph = (Button) popView.findViewById(R.id.usericon_pw_photograph);
        mUserIconPhoteGraph.setOnClickListener(this);

        mUserIconPhote = (Button) popView.findViewById(R.id.usericon_pw_photo);
        mUserIconPhote.setOnClickListener(this);

        mUserIconExit = (Button) popView.findViewById(R.id.usericon_pw_exit);
        mUserIconExit.setOnClickListener(this);

        mTransationLayout = popView.findViewById(R.id.lay_1);
        mTransationLayout.setOnClickListener(this);

        // Non-focusable and full-screen; the three buttons and the background each route their tap
        // back to onClick.
        popWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popWindow.setAnimationStyle(R.style.usericonPopupAnimation);
    }
    /**
     * Takes PIC_FROM_ALBUM or PIC_FROM_CAMERA; any other value does nothing. If launching throws,
     * for example ActivityNotFoundException when no app handles the intent, both buttons are
     * re-enabled and a toast is shown.
     */
    private void doHandlerPhoto(int type) {
        try{
            if (type == PIC_FROM_ALBUM) {
                getCropImageIntent();
            } else if (type == PIC_FROM_CAMERA) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File tempPath = null;
                // The photo goes to <external>/upload/<merId>.jpg, or into the app's files directory
                // when no SD card is reported. takeImageFile is replaced here, so the following crop
                // and upload use this file.
                if (CommUtil.existSDCard()) {
                    //获取目录，储存照片地址
                    tempPath = new File(Environment.getExternalStorageDirectory(), "upload");
                } else {
                    //使用系统提供的内存地址
                    tempPath = mainActivity.getFilesDir();
                }
                takeImageFile = new File(tempPath, merId + ".jpg");
                //判断文件是否为空
                if (takeImageFile != null) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        photoUri = Uri.fromFile(takeImageFile);
                    } else {
                        photoUri = FileProvider.getUriForFile(mainActivity, CommUtil.getFileProviderName(mainActivity), takeImageFile);
                        //兼容：临时赋予某个应用程序，访问这个Uri所指定资源的读写权限
                        List<ResolveInfo> resInfoList = mainActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        // The camera app is not known in advance, so read and write access to
                        // photoUri is granted to every package that can handle
                        // ACTION_IMAGE_CAPTURE.
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            mainActivity.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }
                    //存进去的照片路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // startActivity
                    startActivityForResult(intent, PIC_FROM_CAMERA);
                }
            }
        }catch (Exception e){
            mUserIconPhoteGraph.setEnabled(true);
            mUserIconPhote.setEnabled(true);
            Toast.makeText(mainActivity, "无法打开相机或相册", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Opens the image picker on external media; the chosen image comes back as data.getData() in
     * onActivityResult and is handed to picImageUriByTakPhoto for cropping.
     */
    public void getCropImageIntent() {//相册照片链接
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        //获取URI图片资源路径
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 指定照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // startActivity
        startActivityForResult(intent, PIC_FROM_ALBUM);
    }


    /**
     * 裁剪图片方法实现
     */
    private void cropImageUriByTakePhoto() {
        //如果父路径不存在就创建出来
        if (!takeImageFile.getParentFile().exists()) {
            takeImageFile.getParentFile().mkdirs();
        }
        //准备好要存储的图片路径，后缀为jpg
        crop_image = CropImageUtils.createImagePath(merId + ".jpg");

        //新建跳转到系统裁剪到Intent
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On this camera path the crop reads the photo from takeImageFile and writes to
        // crop_image, so source and target are different files.
        Uri uri;//要裁剪的图片路径
        Uri outUri;//裁剪好要存储的路径
        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N the source is a FileProvider content URI, so the crop activity needs the
            // read-grant flag; the output stays a file URI on both branches.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(mainActivity, CommUtil.getFileProviderName(mainActivity), takeImageFile);
            outUri = Uri.fromFile(new File(crop_image));
        } else {
            uri = Uri.fromFile(takeImageFile);
            outUri = Uri.fromFile(new File(crop_image));
        }
        //要裁剪到图片的路径
        intent.setDataAndType(uri, "image/*");
        //存储路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        //设置共同参数
        setIntentParams(intent);
        //跳转到系统裁剪
        startActivityForResult(intent, PIC_FROM_CROP);
    }

    //相册照片裁剪方法
    private void picImageUriByTakPhoto(Intent data) {
        // For a gallery image the crop reads the picker's URI and writes into photoUri, which by
        // default is the /upload/<merId>.jpg file that decodeUriAsBitmap later compresses.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //原始图片路径,由相册返回
        intent.setDataAndType(data.getData(), "image/*");
        //输出到这个路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        //设置通用参数
        setIntentParams(intent);
        // startActivity
        startActivityForResult(intent, PIC_FROM_CROP);

    }


    //设置通用参数
    private void setIntentParams(Intent intent) {
        //设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        // The crop is square: aspect 1:1, scaled to 300 by 300 pixels, and smaller selections are
        // scaled up when needed.
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false the cropper writes its JPEG into the EXTRA_OUTPUT set by the
        // caller and returns no bitmap in the result Intent, which is why onActivityResult works
        // from files rather than extras.
        intent.putExtra("noFaceDetection", true);
        //设置scale
        intent.putExtra("scale", true);
        //需要时放大
        intent.putExtra("scaleUpIfNeeded", true);
        //不返回数据，只写入uri
        intent.putExtra("return-data", false);
        //格式为JPEG
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * Downsamples the image at path and rewrites it as a quality-70 JPEG at external
     * /upload/<merId>.jpg, the same path decodeUriAsBitmap passes in, so the original is
     * overwritten. A null path does nothing, and any exception is swallowed so the upload still
     * runs with whatever file is on disk.
     */
    private void CompressionPhoto(String path)  {
        if(path != null){
            try {
                miniBitmap = getSmallBitmap(path);
                // Read again from preferences, matching the key decodeUriAsBitmap used to build
                // path.
                String merId = sp.getString("merId","");
                FileOutputStream outputStream = new FileOutputStream(
                        new File(Environment.getExternalStorageDirectory(), "/upload/" + merId + ".jpg"));
                miniBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Chooses the subsample factor from the bounds already in options; nothing is scaled unless
     * the image exceeds the request in at least one dimension.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 原始图片的宽高
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
// 计算出实际宽高和目标宽高的比率
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
// 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio <widthRatio ? heightRatio : widthRatio;
        }
        // If bounds decoding failed, outWidth and outHeight are -1, neither test passes and 1 is
        // returned.
        return inSampleSize;
    }

    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into options without allocating pixels, so
        // calculateInSampleSize can size the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile( path, options);

        // 计算 inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        // 使用获取到的 inSampleSize 再次解析图片
        options.inJustDecodeBounds = false;

        // Second pass decodes at the chosen factor; BitmapFactory rounds it down to a power of
        // two, so 5 acts as 4 and the 3000 by 4000 example decodes at 750 by 1000. Returns null if
        // the file is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    //裁剪成功，压缩并上传头像
    private void decodeUriAsBitmap(Uri uri) {
        try{
            if(CommUtil.checkNetState(mainActivity)){
                String merId = sp.getString("merId", "");
                String path = Environment.getExternalStorageDirectory()+"/upload"+"/"+ merId + ".jpg";

                // Compression must finish before uploadIcon starts, because the compressed JPEG
                // overwrites /upload/<merId>.jpg in place. The upload then sends takeImageFile,
                // which is that same file unless the camera branch fell back to the files
                // directory.
                CompressionPhoto(path);
                uploadIcon();
            }else{
                Toast.makeText(mainActivity, "网络异常", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Drives the avatar chain: PIC_FROM_ALBUM and PIC_FROM_CAMERA each lead to a crop on
        // RESULT_OK, and PIC_FROM_CROP finishes with compression and upload. A cancelled pick or
        // capture only re-enables its button.
        switch (requestCode) {
            case PIC_FROM_ALBUM:
                mUserIconPhote.setEnabled(true);
                if (resultCode == Activity.RESULT_OK) {
                    picImageUriByTakPhoto(data);
                }
                break;
            // 如果是调用相机拍照时
            case PIC_FROM_CAMERA:
                try{
                    mUserIconPhoteGraph.setEnabled(true);
                    if (resultCode == Activity.RESULT_OK) {
                        cropImageUriByTakePhoto();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case PIC_FROM_CROP:

                try{
                    // The gallery button is re-enabled here too; the camera case re-enables the
                    // camera button.
                    mUserIconPhote.setEnabled(true);
                    // Success is judged by photoUri and a non-null result Intent rather than
                    // resultCode; then the popup closes before compression and upload start,
                    // otherwise the cancel toast appears.
                    if (photoUri != null && data != null) {
                        popWindow.dismiss();
                        decodeUriAsBitmap(photoUri);
                    }else{
                        Toast.makeText(mainActivity, "取消设置", Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reassigns the sp field from the current activity and passes the stored merId to the upload
     * task, which sends takeImageFile as its file.
     */
    private void uploadIcon() {
        sp = getActivity().getSharedPreferences("pos", MainAct.MODE_PRIVATE);
        String merId = sp.getString("merId", "");
        new UploadFaceImgTask().execute(merId);
    }

    /**
     * 根据传入URL获取远程图片，并返回Bitmap对象
     *
     * @param url
     * @return Bitmap
     * @throws Exception
     */
    public Bitmap loadImageFromUrl(String url) throws Exception {

        // Blocking GET that buffers the whole body in memory, so it must run off the main thread.
        // A non-200 status is only logged; the body is still read and decoded, and decodeByteArray
        // returns null if the bytes are not an image.
        InputStream i = null;
        HttpResponse res;
        HttpEntity entity;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = null;

        // 创建HttpGet连接对象 重要
        HttpGet getRequest = new HttpGet(url);
        // 创建HttpClient对象并执行
        HttpClient httpClient = new DefaultHttpClient();
        res = httpClient.execute(getRequest);

        int retCode = res.getStatusLine().getStatusCode();// 响应代码

        if (retCode != HttpStatus.SC_OK) {
            Log.e("PicShow", "Request URL failed, error code =" + retCode);
        }

        entity = res.getEntity();
        if (entity == null) {
            Log.e("PicShow", "HttpEntity is null");
        }

        try {

            i = entity.getContent();
            int read = 0;
            byte[] buffer = new byte[1024];
            // Copies 1 KB at a time until read returns -1 at the end of the stream.
            while ((read = i.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
        } finally {

            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // everything copied.
            if (bos != null)
                bos.close();
            if (i != null)
                i.close();
        }

        data = bos.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Writes bitmap as a quality-100 JPEG to external /uploadTemp/<merId>.jpg, creating the
     * directory if needed; UploadFaceImgTask calls it after a successful upload to keep a local
     * copy of the new avatar.
     */
    public void saveMyBitmap(Bitmap bitmap) {
        String merId = sp.getString("merId","");
        File tempPath = new File(Environment.getExternalStorageDirectory(), "/uploadTemp");
        if (!tempPath.exists()) {
            tempPath.mkdirs();
        }
        File f = new File(tempPath,merId+".jpg");

        try {
            // createNewFile only creates a missing file; the FileOutputStream below truncates an
            // existing one, so the copy is replaced each time.
            f.createNewFile();
        } catch (IOException e) {
            System.out.println("在保存图片时出错：" + e.toString());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Description:刷新认证状态和商户等级
     */
    @Subscribe
    public void onEvent(DataEvent data) {
        // Runs on the posting thread because @Subscribe sets no thread mode, and it updates views,
        // so posters must post from the main thread. Only the "item_5" message does anything, and
        // only with a connection; otherwise a toast is shown. It reloads the badge and level but
        // leaves the settlement-card label as init set it.
        if(CommUtil.isConnected(mainActivity)){
            if(data.message.equals("item_5")){
                // Updates the field rather than a local, so later taps on the settlement-card row
                // act on the new state.
                authStat=sp.getString("isAuthentication", "");
                if(authStat.equals("S")){
                    iv_rz.setImageResource(R.drawable.yirenzheng);
                }else if(authStat.equals("I")){
                    iv_rz.setImageResource(R.drawable.weirenzheng);
                }else{
                    iv_rz.setImageResource(R.drawable.weirenzheng);
                }
                // These locals shadow the fields, so only the label changes and the merType and
                // merTypeName fields keep their onCreateView values.
                String merType=sp.getString("merType", "");
                String merTypeName=sp.getString("merTypeName", "");
                if(merType.equals("A")){
                    tv_mer_type.setText("等级:" + merTypeName);
                }else if(merType.equals("B")){
                    tv_mer_type.setText("等级:"+ merTypeName);
                }else if(merType.equals("C")){
                    tv_mer_type.setText("等级:"+ merTypeName);
                }else if(merType.equals("D")){
                    tv_mer_type.setText("等级:"+ merTypeName);
                }else if(merType.equals("M")){
                    tv_mer_type.setText("等级:" + merTypeName);
                }else{
                    tv_mer_type.setText("等级:"+ merTypeName);
                }
            }
        }else{
            ToastUtils.showToast(mainActivity, "您当前手机没有网络");
        }

    }

    /**
     *
     * Description:异步任务获取商户信息
     */
    class InitMerInfoTask extends AsyncTask<String, Integer, HashMap<String, String>>{

        @Override
        protected void onPreExecute() {
        }

        /**
         * Expects params loginId then merId. The map holds "999" for a network failure, "998" for
         * any exception, otherwise the server's respCode and respDesc; merName and faceImgUrl are
         * added only for "000".
         */
        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> result = new HashMap<String, String>();
            try {
                String url = Constants.server_host+ Constants.server_queryMerInfo_url;
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("loginId", params[0]);
                p.put("merId", params[1]);
                String respStr = HttpRequest.getResponse(url, p);
                // HttpRequest.getResponse signals a failed request with the string "999999",
                // mapped here to code 999 before any JSON parsing.
                if("999999".equals(respStr)){
                    result.put("respCode", "999");
                    result.put("respDesc", "网络异常");
                    return result;
                }
                // A response that is not a JSON object throws ClassCastException or JSONException,
                // both caught below as code 998.
                JSONObject resultObj = (JSONObject)(new JSONTokener(respStr).nextValue());
                String respCode = resultObj.getString("respCode");
                String respDesc = resultObj.getString("respDesc");
                result.put("respCode", respCode);
                result.put("respDesc", respDesc);
                if(!respCode.equals("000")){
                    return result;
                }
                // getString throws when a field is absent, so a "000" reply without merName or
                // faceImgUrl ends as 998.
                String merName = resultObj.getString("merName");
                String faceImgUrl = resultObj.getString("faceImgUrl");
                result.put("merName", merName);
                result.put("faceImgUrl", faceImgUrl);
            } catch (Exception e) {
                e.printStackTrace();
                result.put("respCode", "998");
                result.put("respDesc", "系统异常");
                return result;
            }
            return result;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            // Runs on the main thread: "008" leads to LoginAct, any other non-"000" code shows its
            // description, and "000" stores and displays the avatar URL.
            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");
            if("008".equals(respCode)){
                // startActivity on a fragment that is no longer attached throws
                // IllegalStateException, hence the isAdded check; either way nothing else runs for
                // "008".
                if(isAdded()){
                    Intent intent = new Intent(mainActivity, LoginAct.class);
                    startActivity(intent);
                }
                return;
            }
            if(!("000".equals(respCode))){
                ToastUtils.showToast(mainActivity, respDesc);
            }else if("000".equals(respCode)){
                try {
                    String merId = sp.getString("merId", "");
                    File file = new File(Environment.getExternalStorageDirectory(), "/uploadTemp" + "/" + merId + ".jpg");
                    file.exists();
                    // The URL is persisted under faceImgUrl before it is shown, so other readers
                    // of "pos" see the new avatar address.
                    SharedPreferences.Editor editor = mainActivity.getSharedPreferences("pos", MainAct.MODE_PRIVATE).edit();
                    editor.putString("faceImgUrl", result.get("faceImgUrl"));
                    editor.commit();
                    // Loads into the avatar view with the shared mOptions, so an empty URL shows
                    // the default touxiang image.
                    ImageLoader.getInstance().displayImage(result.get("faceImgUrl"), mUserImg, mOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     *
     * Description:异步任务用于上传头像
     */
    class UploadFaceImgTask extends AsyncTask<String, Integer, HashMap<String, String>>{

        /**
         * Sends merId as a form field and takeImageFile under the key "attachPath"; the file field
         * is read on the background thread, so takeImageFile must not be repointed while this
         * runs. Result codes follow InitMerInfoTask: 999 network, 998 exception, else the
         * server's.
         */
        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> result = new HashMap<String, String>();
            try {
                String url = Constants.server_host+Constants.server_uploadFaceImg_url;
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("merId",params[0]);
                HashMap<String,File> files = new HashMap<String, File>();
                files.put("attachPath", takeImageFile);
                String str = HttpRequest.getResponse(url, p , files);
                if("999999".equals(str)){
                    result.put("respCode", "999");
                    result.put("respDesc", "网络异常");
                    return result;
                }
                JSONObject resultObj = (JSONObject) (new JSONTokener(str).nextValue());
                String respCode = resultObj.getString("respCode");
                String respDesc = resultObj.getString("respDesc");
                result.put("respCode", respCode);
                result.put("respDesc", respDesc);
                if(!respCode.equals("000")){
                    return result;
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                result.put("respCode", "998");
                result.put("respDesc", "系统异常");
                return result;
            }

        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            String respCode = result.get("respCode");
            Log.i("返回结果",result.get("respDesc"));
            if("000".equals(respCode)){
                // The saved copy and the profile reload happen only when compression produced a
                // bitmap. The cache clear and the success toast run either way.
                if(miniBitmap != null){
                    saveMyBitmap(miniBitmap);
                    login_phone = sp.getString("loginId", "");
                    String merId = sp.getString("merId","");
                    new InitMerInfoTask().execute(login_phone, merId);
                }
                // Clears the cache of the app's own cn.brisanix.view.ImageLoader, a different
                // class from the Universal Image Loader singleton used for mUserImg.
                cn.brisanix.view.ImageLoader.getInstence(mainActivity).clearCache();
                Toast.makeText(mainActivity, "上传头像成功", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mainActivity, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     *
     * 任务：检查版本
     */
    class VersionTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Returns the raw response, or "999999" when getResponse throws, the same string
         * getResponse gives for a failed request, so onPostExecute needs one failure check.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                String url = Constants.server_host+Constants.server_version_url;
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("agentId", Constants.server_agent_id);
                p.put("appType","android");
                String http = HttpRequest.getResponse(url , p);
                System.out.println("http:" + http);
                return http;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "999999";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Network failures end silently; the user who tapped the row gets no message.
                if("999999".equals(result)){
                    return;
                }
                // All five fields are read before respCode is checked, so a reply missing any of
                // them, even a failure reply, ends in the catch below without a message.
                JSONObject resultObj = (JSONObject)(new JSONTokener(result).nextValue());
                String respCode = resultObj.getString("respCode");
                String respDesc = resultObj.getString("respDesc");
                String versionId = resultObj.getString("versionId");
                String needUpate = resultObj.getString("needUpate");
                String appUrl = resultObj.getString("appUrl");
                if ("000".equals(respCode)) {
                    PackageManager packageManager = mainActivity.getPackageManager();
                    PackageInfo packageInfo = packageManager.
                            getPackageInfo(mainActivity.getApplication().getPackageName(), 0);
                    String appName = packageInfo.applicationInfo.loadLabel(mainActivity.getPackageManager()).toString();
                    String versionName = packageInfo.versionName;
                    System.out.println("appName:" + appName);
                    System.out.println("versionName:" + versionName);
                    // Plain string comparison: any difference, older or newer, offers the update
                    // and only equal strings show the up-to-date toast; names that differ only by
                    // a trailing ".0" still prompt.
                    if (versionName.equals(versionId)) {
                        Toast.makeText(mainActivity, "您已经是最新版本了！",
                                Toast.LENGTH_LONG).show();
                    }else{
                        APPURL = appUrl;
                        //提示更新版本信息
                        AlertDialog.Builder builder=new AlertDialog.Builder(mainActivity);
                        builder.setTitle("版本更新");
                        builder.setMessage("存在最新的版本程序，确认是否更新！");
                        builder.setPositiveButton("更新", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Hands appUrl to whichever app views that URI, typically a
                                // browser; this dialog downloads nothing itself.
                                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(APPURL));
                                startActivity(intent);
                            }
                        });
                        builder.setNegativeButton("暂不更新", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
