/*
 * Shows a payment QR image fetched from a URL passed in the intent, together with the amount, and
 * offers save, share and pay buttons. onCreate reads the intent extras and calls init, which binds
 * the views and picks the logo and help text by substrings of gateId, then starts the image load
 * in getCode. The save action is attached only once that load succeeds. Pay routes codeUrl either
 * to Alipay's scan entry or, after a confirm dialog, to the clipboard and WeChat. Share sends a
 * screen capture to WeChat.
 */
package cn.brisanix.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brisanix.R;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.FlieUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;

public class PayTypeActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_bc, btn_fx, btn_fk;
    /**
     * All five come from the launching intent in onCreate. url is the image to load, transAmt the
     * amount shown, codeUrl the link handed to the payment app, and gateId picks the payment app
     * by substring.
     */
    private String url, title, transAmt, codeUrl, gateId;
    private BitmapUtils bitmapUtils;
    private ImageView iv_ewm;
    private TextView tv_t2, tv_con;
    private ImageView iv_t1;
    /**
     * Selects what the save button writes once the image has loaded: 1 saves a capture of this
     * activity's view, 2 saves the loaded bitmap itself.
     */
    private int type = 1;
    private Button acct_info_btn_back;
    private PayTypeActivity mPayTypeActivity;
    /**
     * Media-store Uri of the shared screen capture, null until the first successful share.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_type_activity);
        mPayTypeActivity = this;
        bitmapUtils = new BitmapUtils(this);
        // Both caches are cleared before any load, so the image at url is fetched fresh on each
        // entry instead of being reused from an earlier visit.
        bitmapUtils.clearDiskCache();
        bitmapUtils.clearCache();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        transAmt = intent.getStringExtra("showValue");
        codeUrl = intent.getStringExtra("codeurl");
        gateId = intent.getStringExtra("gateId");
        init();
    }

    private void init() {
        iv_ewm = (ImageView) findViewById(R.id.iv_ewm);
        btn_bc = (Button) findViewById(R.id.btn_bc);
        btn_fx = (Button) findViewById(R.id.btn_fx);
        btn_fk = (Button) findViewById(R.id.btn_fk);
        // Until the image loads, btn_bc goes to onClick, whose switch has no case for it, so a tap
        // there does nothing; getCode later replaces this listener.
        btn_bc.setOnClickListener(this);
        btn_fx.setOnClickListener(this);
        btn_fk.setOnClickListener(this);
        tv_t2 = (TextView) findViewById(R.id.tv_t2);
        tv_t2.setText(transAmt + " 元");
        iv_t1 = (ImageView) findViewById(R.id.iv_t1);
        tv_con = (TextView) findViewById(R.id.tv_con);
        acct_info_btn_back = (Button) findViewById(R.id.acct_info_btn_back);
        acct_info_btn_back.setOnClickListener(this);
        // gateId is read with contains, so the intent must carry it. The logo and texts change
        // only when codeUrl is non-empty; an alipay id with an empty codeUrl keeps the layout
        // defaults.
        if (gateId.contains("alipay") && !TextUtils.isEmpty(codeUrl)) {
            iv_t1.setImageResource(R.drawable.ty_zhifubao);
            btn_fk.setText("点击付款");
        } else if ((gateId.contains("ryfpaywx") || gateId.contains("swiftwx")
                || gateId.contains("weixin") || gateId.contains("eciticwx"))
                && !TextUtils.isEmpty(codeUrl)) {
            iv_t1.setImageResource(R.drawable.weixinlogo);
            tv_con.setText("1.复制链接打开微信选择好友发送链接并点击即可付款");
        }
        // Loading starts only after every view is bound, because the load callback writes to
        // iv_ewm and btn_bc.
        getCode(url);
    }

    private void getCode(String url) {
        bitmapUtils.display(iv_ewm, url, new BitmapLoadCallBack<View>() {

            @Override
            public void onLoadCompleted(View container, String uri,
                                        final Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                iv_ewm.setImageBitmap(bitmap);
                // The save action is attached only here, so it can use the bitmap parameter that
                // the type 2 branch writes out.
                btn_bc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        try {
                            if (type == 1) {
                                FlieUtils
                                        .saveFile(
                                                CommUtil
                                                        .convertViewToBitmap(
                                                                mPayTypeActivity,
                                                                PayTypeActivity.this),
                                                sp.getString("merName", "") + "收款二维码.png",
                                                "", mPayTypeActivity);

                                Toast.makeText(mPayTypeActivity, "图片保存成功，请在本地相册查看",
                                        Toast.LENGTH_SHORT).show();
                            } else if (type == 2) {
                                FlieUtils.saveFile(bitmap,
                                        sp.getString("merName", "") + "一码收款T1二维码.png",
                                        "", mPayTypeActivity);
                                Toast.makeText(mPayTypeActivity, "图片保存成功，请在本地相册查看",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // An IOException from either save ends here and is reported by toast;
                            // no retry is made.
                            e.printStackTrace();
                            System.out.println("保存失败");
                            Toast.makeText(mPayTypeActivity, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // A failed load leaves iv_ewm as it was and leaves the save button on the listener
            // from init, where a tap does nothing.
            @Override
            public void onLoadFailed(View container, String uri,
                                     Drawable drawable) {

            }

        });
    }

    /**
     * Hands codeUrl, encoded, to Alipay's scan entry as the qrcode parameter.
     */
    private void toAliPayScan() {
        try {
            // codeUrl is percent-encoded so its own ? and & characters stay inside the qrcode
            // value instead of splitting the outer query.
            Uri uri = Uri
                    .parse("alipayqr://platformapi/startapp?saId=10000007&qrcode="
                            + Uri.encode(codeUrl));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            // startActivity throws when no installed app handles the alipayqr scheme, and that
            // case ends here.
            Toast.makeText(mPayTypeActivity, "无法跳转到支付宝，请检查您是否安装了支付宝！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void weixinpay() {
        try {

            ClipboardManager cmb = (ClipboardManager) mPayTypeActivity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The link is copied before the launch, so it is on the clipboard even if WeChat
            // cannot be started.
            cmb.setText(codeUrl);
            Intent intent = new Intent();
            // An explicit component opens WeChat's launcher screen directly, with ACTION_MAIN and
            // the launcher category as a home-screen tap would use.
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            Toast.makeText(mPayTypeActivity, "无法跳转到微信，请检查您是否安装了微信！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void paytype() {
        // Same gateId tests as init, so the button acts only for the app whose logo was shown; any
        // other gateId, or an empty codeUrl, makes the tap do nothing.
        if (gateId.contains("alipay") && !TextUtils.isEmpty(codeUrl)) {
            toAliPayScan();
        } else if ((gateId.contains("ryfpaywx") || gateId.contains("swiftwx")
                || gateId.contains("weixin") || gateId.contains("eciticwx"))
                && !TextUtils.isEmpty(codeUrl)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mPayTypeActivity);
            builder.setTitle("提示");
            builder.setMessage("成功复制链接是否开启微信付款");
            // The positive button carries the "否" label and only dismisses. The "是" choice is on
            // the negative button, and only that choice calls weixinpay, so the copy happens only
            // then.
            builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 打开微信
                    weixinpay();
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private void share_weixin() {
        Intent intent = new Intent();
        // setPackage limits the share to WeChat's targets.
        intent.setPackage("com.tencent.mm");
        intent.setAction(Intent.ACTION_SEND);
        // The first share inserts a screen capture into the media store and keeps its Uri. Later
        // shares reuse it, so repeated taps don't add more gallery images. A failed insert
        // shares nothing, and the next tap tries again.
        if (imageUri == null) {
            String url = MediaStore.Images.Media.insertImage(
                    getContentResolver(),
                    CommUtil.convertViewToBitmap(mPayTypeActivity, this), null,
                    null);
            if (url == null) {
                Toast.makeText(mPayTypeActivity, "分享失败", Toast.LENGTH_SHORT).show();
                return;
            }
            imageUri = Uri.parse(url);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }

        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    @Override
    public void onClick(View v) {
        // btn_bc has no case here; its save action is set in getCode's load callback.
        switch (v.getId()) {
            case R.id.acct_info_btn_back:
                finish();
                break;
            case R.id.btn_fk://付款
                paytype();
                break;
            case R.id.btn_fx://分享
                share_weixin();
                break;
        }
    }

}
