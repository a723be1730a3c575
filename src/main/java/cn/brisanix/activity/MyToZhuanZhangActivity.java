/*
 * Shows the transfer menu: a back button, a 转账记录 link and three rows that each open another
 * screen, with a camera permission check before the scanner. Every click goes through onClick. The
 * permission request is answered in onRequestPermissionsResult, which hands the result to
 * AndPermission so that the callbacks in lisner run.
 */
package cn.brisanix.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.util.ToastUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class MyToZhuanZhangActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title_name;
    private Button back;
    private View saoyisao_layout;
    private View sjhzhuanzhang_layout;
    private View rwmzhuanzhang_layout;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allActivity.add(this);
        setContentView(R.layout.myto_zhuanzhang_layout);
        initView();
    }

    /**
     * Every clickable view shares this activity as its listener, so onClick must have a case for
     * each id wired here. tv_right is made visible here, so this screen shows the 转账记录 link.
     */
    private void initView() {
        back = (Button) findViewById(R.id.button1);
        back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title);
        tv_title_name.setText("转账");

        sjhzhuanzhang_layout = findViewById(R.id.sjhzhuanzhang_layout);
        rwmzhuanzhang_layout = findViewById(R.id.rwmzhuanzhang_layout);
        saoyisao_layout = findViewById(R.id.saoyisao_layout);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("转账记录");

        sjhzhuanzhang_layout.setOnClickListener(this);
        rwmzhuanzhang_layout.setOnClickListener(this);
        saoyisao_layout.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while starting a screen or asking for permission is printed and the
        // click is dropped, so the activity stays open.
        try {
            switch (v.getId()) {
                case R.id.button1:
                    finish();
                    break;
                case R.id.tv_right:
                    startActivity(new Intent(this, TransferRecordAcitivty.class));
                    break;
                // 手机号转账
                case R.id.sjhzhuanzhang_layout:
                    startActivity(new Intent(this, TurnOutMoney1Activity.class));
                    break;
                //收款码转账
                case R.id.rwmzhuanzhang_layout:
                    startActivity(new Intent(this, Payee_activity.class));
                    break;
                // 扫一扫
                case R.id.saoyisao_layout:
                    // With the camera already granted, the scanner opens at once. Otherwise a
                    // request with code 101 is sent and the scanner is not opened, so the user
                    // taps this row again after granting.
                    if (AndPermission.hasPermission(mContext, Manifest.permission.CAMERA)) {
                        startActivity(new Intent(this, ScanningActivity.class));
                    } else {
                        // 申请权限。
                        AndPermission.with(mContext)
                                .requestCode(101)
                                .permission(Manifest.permission.CAMERA)
                                .send();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 申请权限成功或失败的回掉。
    private PermissionListener lisner = new PermissionListener() {
        // Only request code 101, the camera request sent from onClick, shows the toast.
        // ScanningActivity is not started from this callback.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            if (requestCode == 101) {
                ToastUtils.showToast(mContext, "权限获取成功");
            }
        }

        // The settings dialog, with request code 300, is shown only when AndPermission reports a
        // denied permission as always denied; a plain denial does nothing.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            // 用户勾选了不再提示权限。
            // 第二个参数是拒绝的权限。
            if (AndPermission.hasAlwaysDeniedPermission(mContext, deniedPermissions)) {
                AndPermission.defaultSettingDialog(mContext, 300).show();
            }
        }
    };

    /**
     * lisner is passed nowhere else in this class, so without this forwarding neither onSucceed
     * nor onFailed would run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 不要忘了调这个方法，里面实现了接口中的两个方法。
         * 设置监听。
         */
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, lisner);
    }
}
