/*
 * Offers two collection tiles, each opening GdWebViewActivity on a server QR-code page. The two
 * URLs differ only in liqType, T0 or T1, and each carries a matching type extra of "1" or "2". The
 * merchant id is read once in onCreate from the "pos" preferences. The tapped tile and a colour
 * are passed to CircularAnimUtil along with the intent.
 */
package cn.brisanix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.util.Constants;
import cn.brisanix.view.CircularAnimUtil;

//扫码收款
public class Payee_activity extends BaseActivity implements View.OnClickListener {
    private Button back;
    private TextView tv_title_name;
    private View main_d0, main_t1;
    private String merId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoukuan_activity);
        back = (Button) findViewById(R.id.button1);
        back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title);
        tv_title_name.setText("二维码收款");
        main_d0 = findViewById(R.id.main_d0);
        main_t1 = findViewById(R.id.main_t1);
        main_d0.setOnClickListener(this);
        main_t1.setOnClickListener(this);
        // An absent merId gives "", which is still appended to both URLs as an empty merId= value.
        merId = getSharedPreferences("pos", Context.MODE_PRIVATE).getString("merId", "");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.button1:
                finish();
                break;
            case R.id.main_d0:// d0收款
                // The query is built by plain concatenation with no encoding, so merId goes into
                // the URL exactly as stored.
                Intent intent = new Intent(this, GdWebViewActivity.class);
                intent.putExtra("url", Constants.server_host
                        + Constants.server_doRecvQrCode_url + "?agentId="
                        + Constants.server_agent_id + "&merId=" + merId
                        + "&liqType=T0&model=images");
                intent.putExtra("title", "二维码收款");
                intent.putExtra("type", "1");
                CircularAnimUtil.startActivity(this, intent, main_d0,
                        R.color.ic_yellow);
                break;
            case R.id.main_t1:// t1收款
                Intent intent2 = new Intent(this, GdWebViewActivity.class);
                intent2.putExtra("url", Constants.server_host
                        + Constants.server_doRecvQrCode_url + "?agentId="
                        + Constants.server_agent_id + "&merId=" + merId
                        + "&liqType=T1&model=images");
                intent2.putExtra("title", "二维码收款");
                intent2.putExtra("type", "2");
                CircularAnimUtil.startActivity(this, intent2, main_t1,
                        R.color.ic_blue);
                break;
        }
    }
}
