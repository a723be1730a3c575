/*
 * Shows the member-area menu: a back button and eight image tiles. The single click listener
 * dispatches on view id. Six tiles open WebViewActivity with "url", "title" and "type" extras, one
 * tile opens YjianActivity, and one more web tile opens a page outside the numbered set. The back
 * button finishes the screen.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brisanix.R;

public class HuiyuanActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds this activity so the Intents created inside onClick can use it as their Context.
	 */
	private HuiyuanActivity mHuiyuanActivity;
	private Button back;
	private TextView tv_title_name;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private ImageView iv_5;
    private ImageView iv_6;
    private ImageView iv_7;
    private ImageView iv_8;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huiyuan_activity);
		this.mHuiyuanActivity=this;
		init();
	}
	/**
	 * The field names do not follow the ids in order: iv_5 is bound to R.id.imageView (no digit),
	 * and iv_6 to iv_8 use imageView5 to imageView7. The onClick cases use the ids, not the
	 * fields.
	 */
	private void init() {
		back=(Button) findViewById(R.id.button1);
		// The activity is the listener for the back button and for all eight images, so every tap
		// ends up in onClick.
		back.setOnClickListener(this);
		tv_title_name=(TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("会员专区");
		iv_1=(ImageView) findViewById(R.id.imageView1);
		iv_2=(ImageView) findViewById(R.id.imageView2);
		iv_3=(ImageView) findViewById(R.id.imageView3);
		iv_4=(ImageView) findViewById(R.id.imageView4);
		iv_5=(ImageView) findViewById(R.id.imageView);
		iv_6=(ImageView) findViewById(R.id.imageView5);
		iv_7=(ImageView) findViewById(R.id.imageView6);
		iv_8=(ImageView) findViewById(R.id.imageView7);
		iv_1.setOnClickListener(this);
		iv_2.setOnClickListener(this);
		iv_3.setOnClickListener(this);
		iv_4.setOnClickListener(this);
		iv_5.setOnClickListener(this);
		iv_6.setOnClickListener(this);
		iv_7.setOnClickListener(this);
		iv_8.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatches on the tapped view's id; an id without a case reaches default and does
		// nothing.
		switch (v.getId()) {
		case R.id.button1:
			this.finish();
			break;
		case R.id.imageView1://白户
			 intent=new Intent(mHuiyuanActivity, WebViewActivity.class);
			intent.putExtra("url", "http://www.cardservice.example/page1000121");
			intent.putExtra("title", "白户办卡");
		    // Every web tile sends the same "type" extra whatever its title, so WebViewActivity
		    // cannot tell the entries apart by type.
		    intent.putExtra("type", "手机充值");
			startActivity(intent);
			break;
		case R.id.imageView2://贷款
			intent=new Intent(mHuiyuanActivity, WebViewActivity.class);
			intent.putExtra("url", "http://www.cardservice.example/page1000138");
			intent.putExtra("title", "白户贷款");
			intent.putExtra("type", "手机充值");
			startActivity(intent);
			break;
		case R.id.imageView3://快卡
			intent=new Intent(mHuiyuanActivity, WebViewActivity.class);
			intent.putExtra("url", "http://www.cardservice.example/page1000117");
			intent.putExtra("title", "快卡申请");
			intent.putExtra("type", "手机充值");
			startActivity(intent);
			break;
		case R.id.imageView4://提额
			intent=new Intent(mHuiyuanActivity, WebViewActivity.class);
			intent.putExtra("url", "http://www.cardservice.example/page1000018");
			intent.putExtra("title", "提额秘籍");
			intent.putExtra("type", "手机充值");
			startActivity(intent);
			break;
		case R.id.imageView://黑户
			intent=new Intent(mHuiyuanActivity, WebViewActivity.class);
			intent.putExtra("url", "http://www.cardservice.example/page1000119");
			intent.putExtra("title", "黑户办卡");
			intent.putExtra("type", "手机充值");
			startActivity(intent);
			break;
		case R.id.imageView5://黑户贷款
			intent=new Intent(mHuiyuanActivity, WebViewActivity.class);
			intent.putExtra("url", "http://www.cardservice.example/page1000137");
			intent.putExtra("title", "黑户贷款");
			intent.putExtra("type", "手机充值");
			startActivity(intent);
			break;
		case R.id.imageView6://意见反馈
			// The feedback tile is the only one that opens a native screen, and it passes no
			// extras.
			intent=new Intent(mHuiyuanActivity, YjianActivity.class);
			startActivity(intent);
			break;
		case R.id.imageView7://财育教育
			intent=new Intent(mHuiyuanActivity, WebViewActivity.class);
			// This tile's URL is not one of the numbered pages used by the other web tiles, but it
			// sends the same three extras.
			intent.putExtra("url", "http://m.51credit.com/mp/cc.html");
			intent.putExtra("title", "财育教育");
			intent.putExtra("type", "手机充值");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
