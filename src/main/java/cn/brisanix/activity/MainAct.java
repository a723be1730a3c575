/*
 * Main screen that hosts five tab fragments, switched from a bottom navigation bar or by EventBus
 * messages. On start it may offer real-name verification and request runtime permissions. It also
 * fetches the last seven days of messages on a background task and shows the first one in a
 * dialog. onCreate builds all fragments up front and shows one; startFragmentAdd then hides and
 * shows them, tracking the visible one in current_fragment. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy, so onEvent only runs between the two. ShowMessageTask
 * writes showMessage on its worker thread, and onPostExecute reads it back on the UI thread.
 */
package cn.brisanix.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.eneity.DataEvent;
import cn.brisanix.fragment.MainT1Fragment;
import cn.brisanix.fragment.MainT2Fragment;
import cn.brisanix.fragment.MainT3Fragment;
import cn.brisanix.fragment.MainT4Fragment;
import cn.brisanix.fragment.MainT5Fragment;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainAct extends BaseActivity implements  BottomNavigationBar.OnTabSelectedListener {
    /**
     * Holds this activity so anonymous listeners and the inner task can use it as a Context
     * without qualifying this.
     */
    private MainAct mainActivity;
    private MainT1Fragment mainT1Fragment;
    private MainT2Fragment mainT2Fragment;
    private MainT3Fragment mainT3Fragment;
    private MainT4Fragment mainT4Fragment;
    private MainT5Fragment mainT5Fragment;
    /**
     * The fragment currently visible in main_viewArea; null until the first startFragmentAdd call,
     * which uses that null to decide on a plain add.
     */
    private Fragment current_fragment;
    /**
     * Paging values passed to the message query; only the first page of up to 10 records is ever
     * requested here.
     */
    private int pageNum=1;
    private String pageSize="10";
    private CustomDialog.Builder builder;
    protected final static String APPURL = null;
    private BottomNavigationBar bottomNavigationBar;
    /**
     * Set to the msgCon text of the first returned record; it is only assigned on a successful
     * non-empty result, otherwise it keeps its earlier value.
     */
    private String showMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act);
        mainActivity=this;
        //禁止右滑结束当前的Activity
        setSwipeBackEnabled(false);
        EventBus.getDefault().register(this);
        translucentStatusBar();
        mainT3Fragment =new MainT3Fragment();
        mainT2Fragment=new MainT2Fragment();
        mainT4Fragment=new MainT4Fragment();
        mainT1Fragment=new MainT1Fragment();
        mainT5Fragment=new MainT5Fragment();
        // Index 2 is mainT3Fragment, which matches bar position 3 chosen below, because
        // onTabSelected maps position 3 to index 2.
        setTabSelection(2);
        String state = getIntent().getStringExtra("isAuthentication");
        // The prompt is shown only for state "A" or "F"; a missing extra gives null and skips it.
        if ("A".equals(state) || "F".equals(state)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mainActivity);
            builder.setIsfalse(true);
            builder.setTitle("提示");
            builder.setMessage("您未提交实名认证，是否立即实名！");
            builder.setPositiveButton("暂不实名", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The negative button opens Authentication1, while the positive one only closes the
            // dialog.
            builder.setNegativeButton("我要实名", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mainActivity,
                            Authentication1.class);
                    mainActivity.startActivity(intent);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        /**
         * 1、权限申请。
         */
        if(!AndPermission.hasPermission(mContext, Manifest.permission.CAMERA)){
            AndPermission.with(mContext)
                    .requestCode(101)
                    .permission( Manifest.permission.CAMERA,
                            Manifest.permission.SEND_SMS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .send();
        }
        bottomNavigationBar=(BottomNavigationBar) findViewById(R.id.bottomNavigationBar);
        // Items are added in order, so their bar positions are 0 (收款) through 4 (我的);
        // onTabSelected relies on these positions.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.bt_shoukuan_dj,"收款")
                .setInactiveIconResource(R.drawable.bt_shoukuan_wdj))
                .addItem(new BottomNavigationItem(R.drawable.bt_fenxiang_dj,"分享")
                .setInactiveIconResource(R.drawable.bt_fenxiang_wdj))
                .addItem(new BottomNavigationItem(R.drawable.xzzn,"智能还款")
                .setInactiveIconResource(R.drawable.bt_znhk))
                .addItem(new BottomNavigationItem(R.drawable.bt_fuwu_dj,"服务")
                .setInactiveIconResource(R.drawable.bt_fuwu_wdj))
                .addItem(new BottomNavigationItem(R.drawable.bt_wode_dj,"我的")
                .setInactiveIconResource(R.drawable.bt_wode_wdj))
                .setFirstSelectedPosition(3)
                .initialise();
        // The listener is attached after initialise, so the first selection set above does not go
        // through onTabSelected.
        bottomNavigationBar.setTabSelectedListener(MainAct.this);
        String merId=sp.getString("merId","");
        String loginId=sp.getString("loginId","");
        String sessionId=sp.getString("sessionId","");
        //查询消息列表
        String date=CommUtil.getDate(); //获取当前系统时间
        // Begin date is seven days before today, so the query window runs from that date to today.
        String nextDate=CommUtil.getNextDate(date,-7);
        if (CommUtil.isConnected(mainActivity)) {
            ShowMessageTask showMessageTask = new ShowMessageTask();
            // Argument order must match the indexes doInBackground reads: 0 sessionId, 1 merId, 3
            // begin date, 4 end date, 5 page number, 6 page size.
            showMessageTask.execute(sessionId,merId, loginId,nextDate,date, String.valueOf(pageNum), pageSize);
        }else{
            ToastUtils.showToast(mainActivity,"您当前手机没有网络");
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // !!!设置回调监听。
       AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, lisner);
    }
    /**
     * 授权监听
     */
    private PermissionListener lisner = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (requestCode == 101) {
               ToastUtils.showToast(mContext, "权限获取成功");
            }

        }
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(mContext, deniedPermissions)) {
                // 用AndPermission默认的设置对话框引导用户去设置页面授权。
                AndPermission.defaultSettingDialog(mContext, 300)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };
    /**
     * Maps a fragment index 0–4 to its fragment; any other index does nothing.
     */
    private void setTabSelection(int index){
        switch (index){
            case 0:
                startFragmentAdd(mainT1Fragment);
                break;
            case 1:
                startFragmentAdd(mainT2Fragment);
                break;
            case 2:
                startFragmentAdd(mainT3Fragment);
                break;
            case 3:
                startFragmentAdd(mainT4Fragment);
                break;
            case 4:
                 startFragmentAdd(mainT5Fragment);
        }
    }

    /**
     * A new transaction is begun on every call, but it is committed only when the fragment
     * changes. Fragments are hidden rather than removed, so each keeps its view state between tab
     * switches.
     */
    private void startFragmentAdd(Fragment fragment){
        FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
        // On the very first call the fragment is added and becomes current, so the check below is
        // false and no second commit happens.
        if(current_fragment == null) {
            ft.add(R.id.main_viewArea, fragment).commit();
            current_fragment = fragment;
        }

        if(current_fragment != fragment) {
            // Adding an already-added fragment again would fail, so an existing one is only shown.
            if(!fragment.isAdded()) { // 判断需要的fragment是否已经添加
                // 隐藏当前的fragment,并添加需要显示的fragment
                ft.hide(current_fragment).add(R.id.main_viewArea, fragment).commit();
            } else {
                ft.hide(current_fragment).show(fragment).commit();
            }
            current_fragment=fragment; // 当前fragment改变
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the task behind the home screen instead of finishing the activity. Because
        // super is not called, Activity's default back handling never runs from this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i= new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(i);
        }
        return false;
    }
    @Override
    public void onTabSelected(int position) {
        // Bar positions do not equal fragment indexes: 0→0, 1→3, 2→1, 3→2 and 4→4. For example,
        // tapping 智能还款 at position 2 shows mainT2Fragment and posts "huankuan". This activity's
        // own onEvent matches none of these posted messages.
        switch (position){
            case 0:
                setTabSelection(0);
                 EventBus.getDefault().post(new DataEvent("item_4"));
                break;
            case 1:
                setTabSelection(3);
                EventBus.getDefault().post(new DataEvent("item_3"));
                break;
            case 2:
                setTabSelection(1);
                EventBus.getDefault().post(new DataEvent("huankuan"));
                break;
            case 3:
                setTabSelection(2);
                EventBus.getDefault().post(new DataEvent("item_1"));
                break;
            case 4:
                setTabSelection(4);
                EventBus.getDefault().post(new DataEvent("item_5"));
                break;
        }
    }

    @Override
    public void onTabUnselected(int position) {
    }
    @Override
    public void onTabReselected(int position) {
    }
    @Subscribe
    public void onEvent(DataEvent dataEvent){
        // The message must be non-null, since equals is called on it directly.
        String message=dataEvent.message;
        // For "shoukuan" and "fenxiang", the fragment index and the bar position are equal.
        // "yangka" shows fragment index 1 while highlighting bar position 2, the same pairing that
        // onTabSelected uses for position 2.
        if(message.equals("shoukuan")){
            setTabSelection(0);
            bottomNavigationBar.selectTab(0);
        }
        else if(message.equals("fenxiang")){
            setTabSelection(1);
            bottomNavigationBar.selectTab(1);
        }
        else if(message.equals("yangka")){
            setTabSelection(1);
            bottomNavigationBar.selectTab(2);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate and keeps EventBus from
        // holding this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * 查询消息
     */
    class ShowMessageTask extends AsyncTask<String, Integer, HashMap<String, String>> {
        //后台处理部分
        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            // Result handed to onPostExecute; every path puts a respCode into it.
            HashMap<String, String> hashMap=new HashMap<String, String>();
            try {
                //请求参数
                HashMap<String, String> httpMap=new HashMap<String, String>();
                httpMap.put("sessionId", params[0]);
                httpMap.put("merId", params[1]);
                httpMap.put("beginDate", params[3]);
                httpMap.put("endDate", params[4]);
                httpMap.put("pageNum", params[5]);
                httpMap.put("pageSize", params[6]);
                httpMap.put("clientModel",android.os.Build.MODEL);
                hashMap.put("pageNum", params[5]);
                //HTTP请求
                String result= HttpRequest.getResponse(Constants.server_host + Constants.server_queryMsgList_url, httpMap);
                // This exact response string is returned as failure code "999", with the raw
                // string as its description, before any JSON parsing.
                if("999999".equals(result)){
                    hashMap.put("respCode","999");
                    hashMap.put("respDesc", result);
                    return hashMap;
                }
                //解析JSON
                JSONObject jsonObject=(JSONObject) new JSONTokener(result).nextValue();
                //000 成功
                String respCode=jsonObject.getString("respCode");
                //结果描述
                String respDesc=jsonObject.getString("respDesc");
                int num = 0;
                // The array is read only for code "000" with a positive totalNum. If totalNum is
                // positive but ordersInfo is empty, getJSONObject(0) throws and the catch handles
                // it. For three records, recordSum becomes "3".
                if (respCode.equals("000") && Integer.parseInt(jsonObject.getString("totalNum")) > 0) {
                    JSONArray ordersInfo = jsonObject.getJSONArray("ordersInfo");
                    JSONObject js = ordersInfo.getJSONObject(0);
                    num = ordersInfo.length();
                    showMessage = js.getString("msgCon");
                }
                hashMap.put("respCode", respCode);
                hashMap.put("respDesc", respDesc);
                hashMap.put("recordSum", String.valueOf(num));
            }catch(Exception e){
                e.printStackTrace();
                hashMap.put("respCode","999");
                hashMap.put("respDesc","");
            }
            return hashMap;
        }
        //执行前处理部分
        @Override
        protected void onPreExecute() {
        }
        //执行后处理部分
        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");
            // Code "008" starts LoginAct; this activity is not finished.
            if("008".equals(respCode)){
                Intent intent = new Intent(mainActivity,LoginAct.class);
                startActivity(intent);
            }else{
                if("000".equals(respCode)){
                    // The dialog appears only when showMessage holds non-blank text.
                    if(!(showMessage == null || showMessage.trim().equals(""))){
                        builder = new CustomDialog.Builder(
                                mainActivity);
                        builder.setIsfalse(true);
                        builder.setTitle("消息提示");
                        builder.setMessage(showMessage);
                        builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }else{
                    // Every other code, including the "999" failures, shows respDesc in a long
                    // toast.
                    Toast.makeText(mainActivity, respDesc,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
