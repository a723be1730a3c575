/*
 * Shows a merchant's verification result: name and ID-number fields are filled from the inherited
 * preferences `sp`, then a background request fetches the merchant's bank card and fills the bank
 * name and account number. onCreate must locate the views before filling them, because
 * initViewsForData writes into the TextViews and starts the task. The task shows and hides the
 * inherited progress `dialog`, which onDestroy also dismisses before cancelling the task. If no
 * card is bound, a prompt closes the screen.
 */
package cn.brisanix.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.eneity.CardInfo;
import cn.brisanix.eneity.CardInfoList;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;

public class RenZhengJieGuoActivity extends BaseActivity {
   
    private TextView tv_renzheng_name,tv_renzheng_cardnum,tv_kaihu_name,tv_yinhang_name,tv_yinhangkahao;
    private TextView tv_jiaocha_name,tv_jiaocha_cardnum,tv_jiaocha_kaihuren,tv_jiaocha_kaihuhang,tv_jiaocha_kahao;
    private Button back;
	private RenZhengJieGuoActivity renZhengJieGuoActivity;
	/**
	 * One task instance per activity; an AsyncTask can be executed only once, so initViewsForData
	 * must start it at most once.
	 */
	CardSearc cardSearc = new CardSearc();
	private TextView tv_title_name;
   

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        renZhengJieGuoActivity=this;
        BaseActivity.allActivity.add(renZhengJieGuoActivity);
        setContentView(R.layout.activity_renzheng_jieguo);  
        

        // Views must be looked up first; otherwise the setText calls in initViewsForData would hit
        // null fields.
        initViewsForFind();
        initViewsForData();

        //onclick事件处理
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				renZhengJieGuoActivity.finish();
				
			}
		});
        
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(dialog!= null){
			dialog.dismiss();
		}
    	// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the result handler
    	// never touches this destroyed screen's views.
    	cardSearc.cancel(true);
    }
    
    
    private void initViewsForData() {
		
    	tv_renzheng_name.setText(sp.getString("merName", ""));
    	tv_kaihu_name.setText(sp.getString("merName", ""));
    	
    	tv_jiaocha_name.setText(sp.getString("merName", ""));
    	tv_jiaocha_kaihuren.setText(sp.getString("merName", ""));
    	
    	// The same formatted certificate id goes into both the verification and the cross-check
    	// sections.
    	String cardIdStr = CommUtil.addBarTocertId(sp.getString("certId", ""));
    	
    	tv_renzheng_cardnum.setText(cardIdStr);
    	
    	tv_jiaocha_cardnum.setText(cardIdStr);
    	
    	//查询银行卡账户
    	cardSearc.execute(sp.getString("merId", ""), "J");	
	}

    private void initViewsForFind() {
		tv_renzheng_name = (TextView) findViewById(R.id.tv_renzheng_name);
		tv_renzheng_cardnum = (TextView) findViewById(R.id.tv_renzheng_cardnum);
		tv_kaihu_name = (TextView) findViewById(R.id.tv_kaihu_name);
		tv_yinhang_name = (TextView) findViewById(R.id.tv_yinhang_name);
		tv_yinhangkahao = (TextView) findViewById(R.id.tv_yinhangkahao);
		tv_jiaocha_name = (TextView) findViewById(R.id.tv_jiaocha_name);
		tv_jiaocha_cardnum = (TextView) findViewById(R.id.tv_jiaocha_cardnum);
		tv_jiaocha_kaihuren = (TextView) findViewById(R.id.tv_jiaocha_kaihuren);
		tv_jiaocha_kaihuhang = (TextView) findViewById(R.id.tv_jiaocha_kaihuhang);
		tv_jiaocha_kahao = (TextView) findViewById(R.id.tv_jiaocha_kahao);
		
        back = (Button) findViewById(R.id.button1);
        
    	//初始化标题栏信息
        tv_title_name = (TextView) findViewById(R.id.tv_title);
        tv_title_name.setText("我的认证");
		
	}
	
	class CardSearc extends AsyncTask<String, Integer, CardInfoList>{

		@Override
		protected void onPreExecute() {
			dialog.setMessage("正在加载，请稍后...");
			dialog.show();
		}

		@Override
		protected CardInfoList doInBackground(String... params) {
			// A task cancelled before it runs returns null; onPostExecute is skipped for cancelled
			// tasks, so that null is not dereferenced there.
			if(!isCancelled()){
				
				CardInfoList cardInfoList = new CardInfoList();
				 try {

		                HashMap<String, String> map = new HashMap<String, String>();

		                map.put("merId", params[0]);
		                map.put("cardType", params[1]);
		                
		                String str = HttpRequest.getResponse(Constants.server_host
		                        + Constants.server_queryMerLiqCard_url, map);
		                
		                // The code treats the response string "999999" as a failed request and
		                // reports it as code "999". Any exception, including a JSON parse failure,
		                // becomes "998" below, so the two failure paths stay distinguishable.
		                if("999999".equals(str)){
	                		cardInfoList.setRespCode("999");
		                	cardInfoList.setRespDesc("网络异常");
		                	return cardInfoList;
	                	}

		                // The parsed object replaces the placeholder list; its respCode and
		                // respDesc come straight from the server.
		                cardInfoList = JSON.parseObject(str,
		                		CardInfoList.class);
		                
		                return cardInfoList;
		               
		        } catch (Exception e) {
		            e.printStackTrace();
		            cardInfoList.setRespCode("998");
	            	cardInfoList.setRespDesc("网络异常");
	            	return cardInfoList;
		        }
			}else{				
				return null;				
			}
		}		
		

		@Override
		protected void onPostExecute(CardInfoList result) {
			
			// Runs on the UI thread. Only respCode "000" counts as success; any other code,
			// including "998" and "999", just toasts respDesc.
			String respCode = result.getRespCode();
			String respDesc = result.getRespDesc();
			dialog.hide();
			if(!"000".equals(respCode)){
				Toast.makeText(renZhengJieGuoActivity, respDesc, Toast.LENGTH_SHORT).show();
			}else{
				
				
				
				List<CardInfo> cardInfos =  result.getOrdersInfo();
				
				// An empty card list means no bound card. Confirming the prompt dismisses it and
				// finishes the activity.
				if(cardInfos.size()==0){
					
					 CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			            builder.setIsfalse(false);
			            builder.setTitle("温馨提示");
			            builder.setMessage("您还未绑定银行卡，请去绑卡");
			            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                	dialog.dismiss();
			                	renZhengJieGuoActivity.finish();
			                }
			            });
			            builder.create().show();	
					
				}else{
					
					// Only the first card is shown, in both sections. Its account number goes
					// through the same dash-formatting helper used for the certificate id.
					CardInfo cardInfo = cardInfos.get(0);
					tv_yinhang_name.setText(cardInfo.getOpenBankName());
					tv_yinhangkahao.setText(CommUtil.addBarTocertId(cardInfo.getOpenAcctId()));
					
					tv_jiaocha_kaihuhang.setText(cardInfo.getOpenBankName());
					tv_jiaocha_kahao.setText(CommUtil.addBarTocertId(cardInfo.getOpenAcctId()));

					dialog.hide();
				}
				
			}
		}		
		
		
	}
}
