/*
 * Shows a screen with a back button and two entries that each open the loan web page in
 * WebViewActivity. onCreate wires all three views to this class as click listener and reads the
 * merchant id once from the "pos" preferences; onClick later builds the page URL from server
 * constants, that id and an entry-specific extSysId.
 */
package cn.brisanix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.util.Constants;

public class DaiTypeActivity extends BaseActivity implements  View.OnClickListener {
    private Button back;
    private TextView tv_title_name;
    private View main_d0, main_t1;
    /**
     * Set in onCreate before any listener can fire, so onClick always sees it; a value saved after
     * onCreate is not picked up until the activity is recreated.
     */
    private String merId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dai_type_activity);
        back = (Button) findViewById(R.id.button1);
        back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title);
        tv_title_name.setText("盈利模式说明");
        main_d0 = findViewById(R.id.main_d0);
        main_t1 = findViewById(R.id.main_t1);
        main_d0.setOnClickListener(this);
        main_t1.setOnClickListener(this);
        // If "merId" was never saved, merId is an empty string, and the URLs below are still
        // built with "merId=" and no value.
        SharedPreferences userInfo = getSharedPreferences("pos", Context.MODE_PRIVATE);
        merId = userInfo.getString("merId", "");
    }

    @Override
    public void onClick(View v) {
        // Views with other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.button1:
                finish();
                break;
            case R.id.main_d0:
                Intent it = new Intent(this, WebViewActivity.class);
                // For the first entry the URL reads host + login path + "?agentId=" + agent id +
                // "&merId=" + merId + "&extSysId=0007"; the second differs only in extSysId and
                // title.
                it.putExtra("url",Constants.server_host
                        + Constants.server_extSysLogin_url
                        + "?agentId=" + Constants.server_agent_id
                        + "&merId="+merId+"&extSysId=0007");
                it.putExtra("type", "贷款");
                it.putExtra("title","大额贷款");
                startActivity(it);
                break;
            case R.id.main_t1:
                Intent it1 = new Intent(this, WebViewActivity.class);
                it1.putExtra("url",Constants.server_host
                        + Constants.server_extSysLogin_url
                        + "?agentId=" + Constants.server_agent_id
                        + "&merId="+merId+"&extSysId=0020");
                it1.putExtra("title", "小额贷款");
                it1.putExtra("type", "贷款");
                startActivity(it1);
                break;
        }
    }
}
