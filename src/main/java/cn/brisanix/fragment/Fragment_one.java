/*
 * Serves as a home grid of nine tappable views, hosted only by MainAct. onCreateView inflates the
 * layout and then calls init, which reads merId and isAuthentication once from the "pos"
 * preferences and makes this fragment the click listener for every view. onClick maps the clicked
 * id to a target and starts it through CircularAnimUtil, with the view as the animation origin.
 * Several targets open WebViewActivity on a URL built from Constants, merId and an extSysId value,
 * plus title and type extras. Both cached values change only when the view is created again.
 */
package cn.brisanix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.activity.EarningPowerAcitivty;
import cn.brisanix.activity.MainAct;
import cn.brisanix.activity.MyToZhuanZhangActivity;
import cn.brisanix.activity.PayListActivity;
import cn.brisanix.activity.JifenpaihangActivity;
import cn.brisanix.activity.Statistics_Activity;
import cn.brisanix.activity.WebViewActivity;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;
import cn.brisanix.view.CircularAnimUtil;

public class Fragment_one extends Fragment implements View.OnClickListener {
    private View t1Layout;
    private MainAct mainActivity;
    private View btn_1, btn_2, btn_3, btn_4, btn_5, btn_6,btn_7,btn_8,btn_9;
    private SharedPreferences sp;
    private String merId;
    private TextView mainT1Text;
    private ImageView mainT1Image;
    private TextView mainT2Text;
    private ImageView mainT2Image;
    /**
     * Read once in init and checked only by IsAu when the loan view is tapped; holds an empty
     * string when the key is absent.
     */
    private String isAuthentication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        t1Layout = inflater.inflate(R.layout.mian_fg_one, null);
        // Must be set before init runs, because init uses it to open preferences and to find the
        // header views.
        mainActivity = (MainAct) getActivity();
        init();
        return t1Layout;
    }

    private void init() {
        // Fragment_two reads the same private "pos" file, so both fragments use the same merId.
        sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
        merId = sp.getString("merId", "");
        isAuthentication = sp.getString("isAuthentication", "");
        btn_1 = t1Layout.findViewById(R.id.main_yue);
        btn_2 = t1Layout.findViewById(R.id.main_fanyong);
        btn_3 = t1Layout.findViewById(R.id.main_jifen);
        btn_4 = t1Layout.findViewById(R.id.main_zhuanzhang);
        btn_5 = t1Layout.findViewById(R.id.main_jifenshangcheng);
        btn_6 = t1Layout.findViewById(R.id.main_chongzhi);
        btn_7 = t1Layout.findViewById(R.id.main_yiyuanduobao);
        btn_8 = t1Layout.findViewById(R.id.main_zhuanzhang1);
        btn_9 = t1Layout.findViewById(R.id.main_huankuan1);
        // All nine views share onClick, which tells them apart by id, so each layout id must match
        // a case there or the tap does nothing.
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);
        btn_9.setOnClickListener(this);

        // These are looked up in the host activity's view tree, not in t1Layout, so they resolve
        // only if MainAct has already set its content by the time onCreateView runs; otherwise
        // findViewById returns null.
        mainT1Image = (ImageView) mainActivity.findViewById(R.id.main_t1_image);
        mainT2Image = (ImageView) mainActivity.findViewById(R.id.main_t4_image);
        mainT1Text = (TextView) mainActivity.findViewById(R.id.main_t1_text);
        mainT2Text = (TextView) mainActivity.findViewById(R.id.main_t4_text);
    }


    // Opens the loan page unless the authentication status is A, F or I.
    private void IsAu(String s, View view) {
        // The literal comes first, so a null status would not throw; any value other than these
        // three, including the empty default, opens the page.
        if ("A".equals(s) || "F".equals(s) || "I".equals(s)) {
            ToastUtils.showToast(mainActivity, "只有实名通过才可以贷款，请去实名！");
        } else {
            Intent intent = new Intent(mainActivity, WebViewActivity.class);
            // The query is joined without encoding; it differs from the other web entries only in
            // extSysId, 0020 here.
            intent.putExtra("url", Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0020");
            intent.putExtra("title", "自己借");
            intent.putExtra("type", "贷款");
            // The tapped view, btn_7 from onClick, is the origin of the reveal animation.
            CircularAnimUtil.startActivity(mainActivity, intent, view, R.color.white);
        }
    }

    @Override
    public void onClick(View v) {
        getParentFragment().getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.main_yue:
                Intent intent1 = new Intent(mainActivity, Statistics_Activity.class);
                // Passes the field rather than v; both point to the same view, because only the
                // registered views call onClick.
                CircularAnimUtil.startActivity(mainActivity, intent1, btn_1, R.color.white);
                break;
            case R.id.main_jifen:
                Intent intent2 = new Intent(mainActivity, JifenpaihangActivity.class);
                CircularAnimUtil.startActivity(mainActivity, intent2, btn_3, R.color.white);
                break;
            case R.id.main_zhuanzhang:
                Intent intent3 = new Intent(mainActivity, PayListActivity.class);
                CircularAnimUtil.startActivity(mainActivity, intent3, btn_4, R.color.white);
                break;
            // Cases are not in button order: main_fanyong is btn_2 and opens the earnings screen.
            case R.id.main_fanyong:
                Intent intent4 = new Intent(mainActivity, EarningPowerAcitivty.class);
                CircularAnimUtil.startActivity(mainActivity, intent4, btn_2, R.color.white);
                break;
            case R.id.main_jifenshangcheng:
                Intent intent5 = new Intent(mainActivity, WebViewActivity.class);
                intent5.putExtra("url", Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0001");
                intent5.putExtra("title", "手机充值");
                intent5.putExtra("type", "手机充值");
                CircularAnimUtil.startActivity(mainActivity, intent5, btn_5, R.color.white);
                break;
            case R.id.main_chongzhi:
                Intent intent6 = new Intent(mainActivity, WebViewActivity.class);
                // Unlike the other web entries, this one uses a fixed address with no agentId or
                // merId, yet reuses the recharge type extra.
                intent6.putExtra("url", "http://m.51credit.com/mp/cc.html");
                intent6.putExtra("title", "信用卡申请");
                intent6.putExtra("type", "手机充值");
                CircularAnimUtil.startActivity(mainActivity, intent6, btn_6, R.color.white);
                break;
            case R.id.main_yiyuanduobao:
                // The check uses the status cached in init, not a fresh preference read.
                IsAu(isAuthentication, btn_7);
                break;
            case R.id.main_zhuanzhang1:
                Intent intent7 = new Intent(mainActivity, WebViewActivity.class);
                intent7.putExtra("url", Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0012");
                intent7.putExtra("title", "信用卡还款");
                intent7.putExtra("type", "信用卡还款");
                CircularAnimUtil.startActivity(mainActivity, intent7, btn_8, R.color.white);
                break;
            case R.id.main_huankuan1:
                Intent intent8 = new Intent(mainActivity, MyToZhuanZhangActivity.class);
                CircularAnimUtil.startActivity(mainActivity, intent8, btn_9, R.color.white);
                break;
            default:
                break;
        }
    }
}
