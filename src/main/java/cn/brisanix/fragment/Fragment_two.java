/*
 * Serves as a second grid of eight views. onCreateView inflates the layout and then calls init,
 * which caches preference values from "pos" and makes this fragment the click listener for all
 * eight. onClick acts only on main_1 and main_2; the other six ids reach default and do nothing.
 * main_1 builds an Intent with MQIntentBuilder, keyed by the formatted login id and carrying the
 * merchant name. main_2 opens WebViewActivity on a URL from Constants and merId. Both start
 * through CircularAnimUtil from the tapped view.
 */
package cn.brisanix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brisanix.R;
import cn.brisanix.activity.MainAct;
import cn.brisanix.activity.WebViewActivity;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.view.CircularAnimUtil;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;
import java.util.Map;

public class Fragment_two extends Fragment implements View.OnClickListener {
    private View t1Layout;
    private Activity mainActivity;
    private View btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8;
    private SharedPreferences sp;
    private String merId;
    private String isAuthentication;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with attachToRoot false gives the root its layout params while leaving
        // attachment to the fragment manager.
        t1Layout = inflater.inflate(R.layout.mian_fg_two, container, false);
        init(t1Layout);
        return t1Layout;
    }

    private void init(View t1Layout) {
        // Throws ClassCastException if the host is not MainAct.
        mainActivity = (MainAct) getActivity();
        // Uses the same private "pos" file as Fragment_one, so merId matches across both
        // fragments.
        sp = getActivity().getSharedPreferences("pos", Context.MODE_PRIVATE);
        merId = sp.getString("merId", "");
        isAuthentication = sp.getString("isAuthentication", "");
        btn_1 = t1Layout.findViewById(R.id.main_1);
        btn_2 = t1Layout.findViewById(R.id.main_2);
        btn_3 = t1Layout.findViewById(R.id.main_3);
        btn_4 = t1Layout.findViewById(R.id.main_4);
        btn_5 = t1Layout.findViewById(R.id.main_5);
        btn_6 = t1Layout.findViewById(R.id.main_6);
        btn_7 = t1Layout.findViewById(R.id.main_7);
        btn_8 = t1Layout.findViewById(R.id.main_8);
        // Every view is registered, but onClick has cases only for the first two, so taps on btn_3
        // to btn_8 are ignored.
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_1:
                // Read at click time, unlike merId, so it reflects the preferences as they are
                // now; an absent key yields an empty string before formatting.
                String loginId = CommUtil.addBarToMobile(sp.getString("loginId",""));
                String merName = sp.getString("merName", "");
                // The client info map carries only the name key, set to the merchant name or an
                // empty string.
                Map<String,String> clientInfo = new HashMap<>();
                clientInfo.put("name",merName);
                Intent intent = new MQIntentBuilder(mainActivity)
                        .setCustomizedId(loginId)
                        .setClientInfo(clientInfo).build();
                CircularAnimUtil.startActivity(mainActivity, intent,  btn_1, R.color.white);

                break;
            case R.id.main_2:
                Intent intent1 = new Intent(mainActivity, WebViewActivity.class);
                // Same URL pattern as the web entries in Fragment_one, with extSysId 0000 here.
                intent1.putExtra("url", Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id + "&merId=" + merId + "&extSysId=0000");
                intent1.putExtra("title", "理财");
                intent1.putExtra("type", "手机充值");
                CircularAnimUtil.startActivity(mainActivity, intent1, btn_2, R.color.white);
                break;

            default:
                break;
        }
    }

}
