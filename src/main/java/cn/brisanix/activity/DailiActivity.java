/*
 * Builds a screen with two image buttons and a back button, each of which starts another screen or
 * closes this one. The upgrade image opens WebViewMoreoneActivity with a URL that carries the
 * merchant id read from the shared preferences. The join image opens WebViewActivity on a fixed
 * page. Back finishes the activity.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.brisanix.R;
import cn.brisanix.util.Constants;

public class DailiActivity extends BaseActivity {
    private DailiActivity dailiActivity;
    private ImageView iv_daili;
    private ImageView iv_jiameng;
    private Button btn_back;
    private String url;
    private String merId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daili);
        dailiActivity = this;
        // Adds this screen to allActivity, the activity list inherited from BaseActivity, before
        // the views are wired.
        allActivity.add(dailiActivity);

        init();

    }

    private void init() {

        // merId is read once, when the screen is built; with no stored value the URL below ends up
        // with an empty merId= parameter.
        merId = sp.getString("merId", "");

        //申请代理
        iv_daili = (ImageView) findViewById(R.id.iv_hezuo);
        iv_daili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The query fixes transAmt at 5000.00, the same figure passed as showValue, so the
                // two must be changed together; merId is concatenated exactly as stored.
                url = Constants.server_host+Constants.server_doMerUpgrade_url+"?merId="+merId+"&transAmt=5000.00&gateId=eposhybm&upgradeRemark=jfqb_p1&appId="+Constants.APPID;
                Log.i("---__-----",url);


                Intent intent = new Intent(dailiActivity, WebViewMoreoneActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "升级合伙人");
                intent.putExtra("showValue", "5000.00");
                intent.putExtra("back","back");
                startActivity(intent);


            }
        });
        //加盟
        iv_jiameng = (ImageView) findViewById(R.id.iv_jiameng);
        iv_jiameng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the upgrade button, this one passes a fixed URL with no merchant data,
                // plus a type extra of "wx".
                Intent intent = new Intent(dailiActivity, WebViewActivity.class);
                intent.putExtra("url", "http://join.example/f/g9XaqP");
                intent.putExtra("title", "我要加盟");
                intent.putExtra("type", "wx");
                intent.putExtra("back","back");
                startActivity(intent);

            }
        });

        //返回上一页
        btn_back = (Button) findViewById(R.id.acct_info_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
    }
}
