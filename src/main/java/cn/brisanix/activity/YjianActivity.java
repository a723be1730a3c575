/*
 * Shows a screen of image shortcuts that each open the phone's SMS composer with a fixed recipient
 * and message body already filled in. onCreate inflates the layout, sets the title and registers
 * this activity as the click listener for the back button and all fourteen images. onClick then
 * maps the tapped view's id to one number and body pair, so adding a shortcut needs a layout
 * image, a field, a listener registration and a switch case.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brisanix.R;

/**
 * 一键功能
 */
public class YjianActivity extends BaseActivity implements View.OnClickListener{

	private Button back;//返回按钮
	private TextView tv_title_name;
	/**
	 * One image per SMS shortcut. The field name matches its layout id, and that id selects the
	 * case in onClick.
	 */
	private ImageView zs_lt,zs_dx,zs_yd,zx_te,jt_te,pa_dx,pa_lt,pa_yd,gf_tge,gf_tle,js_te,ny_dx,ny_lt,ny_yd;
	/**
	 * The lookups must follow setContentView, because findViewById searches only the layout
	 * inflated there and returns null before it. Any image left unregistered here never reaches
	 * onClick.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijan_activity);
		back=(Button)findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name=(TextView)findViewById(R.id.tv_title);
		tv_title_name.setText("一键提额");
		
		 zs_lt=(ImageView) findViewById(R.id.zs_lt);
		 zs_dx=(ImageView) findViewById(R.id.zs_dx);
		 zs_yd=(ImageView) findViewById(R.id.zs_yd);
		
		 zx_te=(ImageView) findViewById(R.id.zx_te);
		 
		 jt_te=(ImageView) findViewById(R.id.jt_te);
		 
		 pa_dx=(ImageView) findViewById(R.id.pa_dx);
		 pa_lt=(ImageView) findViewById(R.id.pa_lt);
		 pa_yd=(ImageView) findViewById(R.id.pa_yd);
		 
		 gf_tge=(ImageView) findViewById(R.id.gf_tge);
		 gf_tle=(ImageView) findViewById(R.id.gf_tle);
		 
		 js_te=(ImageView) findViewById(R.id.js_te);
		 
		 ny_dx=(ImageView) findViewById(R.id.ny_dx);
		 ny_lt=(ImageView) findViewById(R.id.ny_lt);
		 ny_yd=(ImageView) findViewById(R.id.ny_yd);
		
		 zs_lt.setOnClickListener(this);
		 zs_dx.setOnClickListener(this);
		 zs_yd.setOnClickListener(this);
		 zx_te.setOnClickListener(this);
		 jt_te.setOnClickListener(this);
		 pa_dx.setOnClickListener(this);
		 pa_lt.setOnClickListener(this);
		 pa_yd.setOnClickListener(this);
		 gf_tge.setOnClickListener(this);
		 gf_tle.setOnClickListener(this);
		 js_te.setOnClickListener(this);
		 ny_dx.setOnClickListener(this);
		 ny_lt.setOnClickListener(this);
		 ny_yd.setOnClickListener(this);
	}

	/**
	 * The switch on R.id values compiles only while those ids are constants, as in an app module.
	 * button1 closes the screen. Every other case builds an ACTION_SENDTO intent with an smsto:
	 * URI and an sms_body extra. That opens an SMS composer for the user to send, rather than
	 * sending the message directly. If no app handles SMS, startActivity throws
	 * ActivityNotFoundException. An id with no case does nothing.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			finish();
			break;
//招行
			//电信
		case R.id.zs_dx:
			Intent zs_dx = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:95555"));
			zs_dx.putExtra("sms_body", "#TLEY");
			startActivity(zs_dx);
			break;
			//移动
		case R.id.zs_yd :
			Intent zs_yd = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:1065795555"));
			zs_yd.putExtra("sms_body", "#TLEY");
			startActivity(zs_yd);
			break;
			//联通
		case R.id.zs_lt :
			Intent zs_lt = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:95555"));
			zs_lt.putExtra("sms_body", "#TLEY");
			startActivity(zs_lt);
			break;
//中信
		case R.id.zx_te :
			Intent zx_te = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:106980095558"));
			zx_te.putExtra("sms_body", "LT+");
			startActivity(zx_te);
			break;
//交通
		case R.id.jt_te :
			Intent jt_de = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:95559"));
			jt_de.putExtra("sms_body", "CCTY");
			startActivity(jt_de);
			break;
//平安
			//电信
		case R.id.pa_dx :
			Intent pa_dx = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:10659551186"));
			pa_dx.putExtra("sms_body", "TL");
			startActivity(pa_dx);
			break;
			//移动
		case R.id.pa_yd :
			Intent pa_yd = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:10657924365"));
			pa_yd.putExtra("sms_body", "TL");
			startActivity(pa_yd);
			break;
			//联通
		case R.id.pa_lt :
			Intent pa_lt = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:106550212436586"));
			pa_lt.putExtra("sms_body", "TL");
			startActivity(pa_lt);
			break;
//广发
		case R.id.gf_tge :
			// gf_tge and gf_tle send to the same number and differ only in the body text.
			Intent gf_te = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:95508"));
			gf_te.putExtra("sms_body", "XTL+");
			startActivity(gf_te);
			break;
		case R.id.gf_tle :
			Intent gf_tle = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:95508"));
			gf_tle.putExtra("sms_body", "XLT+");
			startActivity(gf_tle);
			break;
//建设
		case R.id.js_te :
			Intent js_te = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:95533"));
			js_te.putExtra("sms_body", "CCTE#");
			startActivity(js_te);
			break;
//农业
			//电信
		case R.id.ny_dx :
			Intent ny_dx = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:10659551186"));
			ny_dx.putExtra("sms_body", "TL");
			startActivity(ny_dx);
			break;
			//移动
		case R.id.ny_yd :
			Intent ny_yd = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:10657924365"));
			ny_yd.putExtra("sms_body", "TL");
			startActivity(ny_yd);
			break;
			//联通
		case R.id.ny_lt :
			Intent ny_lt = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:106550212436586"));
			ny_lt.putExtra("sms_body", "TL");
			startActivity(ny_lt);
			break;
		}
	}
	
}
