/*
 * Shows counts of direct and indirect merchants for up to four merchant types, A to D, and opens
 * MerListActivity filtered by the tapped type. The merType saved in the inherited sp preferences
 * decides how many of the four tiles stay visible. A Merchants task fetches all eight counts in
 * one request and stores them in activity fields on the worker thread. onPostExecute writes them
 * into the tile labels only when the reply code is 000; otherwise it shows the description as a
 * toast.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MyMerchantsActivity extends BaseActivity implements View.OnClickListener{
	private View viewyg;
	private View viewdz;
	private View viewlb;
	private View viewhx;
	private TextView tv_title;	
	private Button btn_back;
	private TextView tv_yg_zj,tv_yg_jj,tv_dz_zj,tv_dz_jj,tv_lb_zj,tv_lb_jj,tv_hx_zj,tv_hx_jj;
	/**
	 * Saved type letter; it is empty when missing, in which case no branch matches and all four
	 * tiles stay visible.
	 */
	private String merType;				
	/**
	 * Counts from the server. Judging by the label each fills, suffix 1 is the direct count and
	 * suffix 2 the indirect count, for types A to D.
	 */
	private String merTypeA1,merTypeB1,merTypeC1,merTypeD1,merTypeA2,merTypeB2,merTypeC2,merTypeD2;
	private MyMerchantsActivity myMerchantsActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants);
		myMerchantsActivity=this;
		allActivity.add(myMerchantsActivity);
		init();
	}
	
	private void init() {
		merType=sp.getString("merType", "");
		btn_back=(Button)findViewById(R.id.button1);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("我的商户");
		viewyg=findViewById(R.id.viewyg);
		viewdz=findViewById(R.id.viewdz);
		viewlb=findViewById(R.id.viewlb);
		viewhx=findViewById(R.id.viewhx);
		btn_back.setOnClickListener(this);
		viewyg.setOnClickListener(this);
		viewdz.setOnClickListener(this);
		viewlb.setOnClickListener(this);
		viewhx.setOnClickListener(this);
		tv_yg_zj=(TextView)findViewById(R.id.textView2);
		tv_yg_jj=(TextView)findViewById(R.id.textView3);
		tv_dz_zj=(TextView)findViewById(R.id.textView21);
		tv_dz_jj=(TextView)findViewById(R.id.textView31);
		tv_lb_zj=(TextView)findViewById(R.id.textView22);
		tv_lb_jj=(TextView)findViewById(R.id.textView32);
		tv_hx_zj=(TextView)findViewById(R.id.textView221);
		tv_hx_jj=(TextView)findViewById(R.id.textView321);
		// Each type keeps its own tile and those before it: A keeps only viewyg, B adds viewdz, C
		// adds viewlb, and D keeps all four. INVISIBLE rather than GONE keeps the hidden tiles'
		// space in the layout.
		if(merType.equals("A")){
			viewdz.setVisibility(View.INVISIBLE);
			viewlb.setVisibility(View.INVISIBLE);
			viewhx.setVisibility(View.INVISIBLE);
		}else if(merType.equals("B")){
			viewlb.setVisibility(View.INVISIBLE);
			viewhx.setVisibility(View.INVISIBLE);
		}else if(merType.equals("C")){
			viewhx.setVisibility(View.INVISIBLE);
		}else if(merType.equals("D")){
			
		}	
		// Counts are requested after the views are bound, since onPostExecute writes into the
		// TextViews found above.
		new Merchants().execute("");
	}

	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()){
			case R.id.button1:
				this.finish();
				break;
			// Each tile opens the same list screen; only the merType extra differs, A to D in tile
			// order.
			case R.id.viewyg:
				Intent intent=new Intent(myMerchantsActivity,MerListActivity.class);
				intent.putExtra("merType", "A");
				startActivity(intent);
				break;
			case R.id.viewdz:
				Intent intentdz=new Intent(myMerchantsActivity,MerListActivity.class);
				intentdz.putExtra("merType", "B");
				startActivity(intentdz);
				break;
			case R.id.viewlb:
				Intent intentlb=new Intent(myMerchantsActivity,MerListActivity.class);
				intentlb.putExtra("merType", "C");
				startActivity(intentlb);
				break;
			case R.id.viewhx:
				Intent intenthx=new Intent(myMerchantsActivity,MerListActivity.class);
				intenthx.putExtra("merType", "D");
				startActivity(intenthx);
				break;
					default:
						break;
					}
			}catch(Exception e){
				
			}
		}
	
	class Merchants extends  AsyncTask<String,Integer, HashMap<String,String>>{
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected HashMap<String, String> doInBackground(String... params) {	
			HashMap<String,String>map=new HashMap<String,String>();
			try {
				HashMap<String,String> paramsMap = new HashMap<String,String>();
				// The single execute argument is sent as merStat.
				paramsMap.put("merStat", params[0]);
				String responseStr = HttpRequest.getResponse(Constants.server_host +Constants.server_getNextUseNumByRef_url, paramsMap);
				// The HTTP failure marker becomes code 999 with a fixed network-error description,
				// unlike a parse failure, which becomes 998.
				if("999999".equals(responseStr)){
					map.put("respCode","999");
					map.put("respDesc","网络异常");
					return map;
				}	
				JSONObject json = (JSONObject) new JSONTokener(responseStr).nextValue();
				String respCode = json.getString("respCode");
				String respDesc = json.getString("respDesc");
				map.put("respCode", respCode);
				map.put("respDesc", respDesc);
				// Counts are read only on success. If any of the eight keys is missing, getString
				// throws and the catch replaces the stored 000 with 998, so the labels are not
				// updated.
				if (respCode.equals("000")) {
					merTypeA1=json.getString("merTypeA1");
					merTypeB1=json.getString("merTypeB1");
					merTypeC1=json.getString("merTypeC1");
					merTypeD1=json.getString("merTypeD1");
					merTypeA2=json.getString("merTypeA2");
					merTypeB2=json.getString("merTypeB2");
					merTypeC2=json.getString("merTypeC2");
					merTypeD2=json.getString("merTypeD2");
				
				}
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode","998");
				map.put("respDesc","系统异常");
			}
			return map;							
		}
		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			// Non-success codes, including the local 998 and 999, show respDesc through the
			// inherited showToast and leave the labels unchanged.
			if (!"000".equals(result.get("respCode"))) {
				showToast(result.get("respDesc"));
				return;
			}
			// Each label wraps the raw string: a merTypeA1 of 5 yields 直接5人, and a merTypeA2 of 12
			// yields 间接12人. Labels on hidden tiles are filled too.
			tv_yg_zj.setText("直接"+merTypeA1+"人");
			tv_yg_jj.setText("间接"+merTypeA2+"人");
			tv_dz_zj.setText("直接"+merTypeB1+"人");
			tv_dz_jj.setText("间接"+merTypeB2+"人");
			tv_lb_zj.setText("直接"+merTypeC1+"人");
			tv_lb_jj.setText("间接"+merTypeC2+"人");
			tv_hx_zj.setText("直接"+merTypeD1+"人");
			tv_hx_jj.setText("间接"+merTypeD2+"人");
		}
	}

}
