/*
 * Shows the amount and order number passed in the "showMoey" and "transSeqId" intent extras. The
 * button and the back image act the same way: each opens MainAct and finishes this screen.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brisanix.R;

public class SuccessActivity extends BaseActivity {

	private TextView tv_money,tv_transSeqId;
	
	private SuccessActivity activity;
	
	private Button button1;
	private ImageView Iv_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		activity = this;
		allActivity.add(activity);
		
		init();
	}

	private void init() {
		Intent intent=getIntent();
		String showMoey = intent.getStringExtra("showMoey");
		String transSeqId = intent.getStringExtra("transSeqId");
		tv_money=(TextView)findViewById(R.id.tv_money);
		tv_transSeqId=(TextView)findViewById(R.id.tv_transSeqId);
		Iv_back=(ImageView)findViewById(R.id.iv_back);
		
		// A missing extra is concatenated as the text "null", giving for example "null元".
		tv_money.setText(showMoey+"元");
		tv_transSeqId.setText("订单号:"+transSeqId);
		
		button1=(Button)findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// finish runs after startActivity, so Back from MainAct does not return to this
				// screen.
				startActivity(new Intent(activity,MainAct.class));
				finish();
			}
		});
		
		Iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(activity,MainAct.class));
				finish();
			}
		});
		
		
	}
}
