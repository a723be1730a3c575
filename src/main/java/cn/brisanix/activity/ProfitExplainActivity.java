/*
 * Shows an explanation screen whose title and image depend on the "Type" extra, and adds itself to
 * allActivity. init binds the views and sets the back button to finish. Tapping the image calls
 * TelPhoneUtils only when the type is "掌柜".
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.util.TelPhoneUtils;

public class ProfitExplainActivity extends BaseActivity {

    private ImageView iv_image;
    private TextView tv_title;
    private Button liq_desc_btn_back;
    private String type;
    private ProfitExplainActivity profitExplainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit);
        profitExplainActivity = this ;
        allActivity.add(profitExplainActivity);
        init();
    }

    private void init() {
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_title = (TextView) findViewById(R.id.tv_title);
        Intent intent = getIntent();
        liq_desc_btn_back = (Button) findViewById(R.id.liq_desc_btn_back);
        liq_desc_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This listener reads type, which is assigned a few lines later in init. Taps only arrive
        // after onCreate returns, so type is set by then.
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("掌柜")){
                    TelPhoneUtils.TelPhone(profitExplainActivity);
                }
            }
        });

        type = intent.getStringExtra("Type");
        // type is compared with equals, so the intent must supply "Type". "掌柜" and "大东家" keep the
        // layout's title and image, and an unlisted value changes nothing.
        if (type.equals("掌柜") || type.equals("大东家")) {

        } else if (type.equals("赚钱")) {
            tv_title.setText("分享赚钱");
        } else if (type.equals("商户收益分析")) {
            tv_title.setText("年收益分析");
        } else if (type.equals("合伙人收益分析")) {
            iv_image.setImageResource(R.drawable.ic_nianshouyi);
            tv_title.setText("年收益分析");
        }
    }
}
