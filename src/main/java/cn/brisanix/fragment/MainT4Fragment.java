/*
 * Shows the merchant's three membership tiers and a set of ways to share a registration link. On
 * view creation it registers with EventBus, reads the merchant fields from the "pos" preferences,
 * points every clickable view at onClick, builds regUrl and selects the tier panel that matches
 * merType. onClick sends each view id to a tier switcher, to another activity, or to a share path:
 * ShareSDK WeChat or Moments, the system SMS composer, or a plain-text intent limited to one
 * package. A DataEvent carrying "item_3" re-reads merType and reselects the panel, and onDestroy
 * unregisters from EventBus.
 */
package cn.brisanix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dialog.ProgressDialogUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.brisanix.R;
import cn.brisanix.activity.MainAct;
import cn.brisanix.activity.MerListActivity;
import cn.brisanix.activity.ShareTypeActivity;
import cn.brisanix.activity.ShenjiActivity;
import cn.brisanix.activity.WebViewMoreActivity2;
import cn.brisanix.eneity.DataEvent;
import cn.brisanix.util.Constants;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pos.cn.mylibrary.activity.RecyclerViewExampleActivity;

/**
 * Serves as the click listener for the main layout and for the share sheet inflated on demand. It
 * is also the ShareSDK callback for both WeChat share paths.
 */
public class MainT4Fragment extends Fragment implements View.OnClickListener,PlatformActionListener{
	private View view,view1,share_wechat_layout,share_wxfriend_layout,share_ewm_layout,share_qq_layout,rumenjb_layout,dashijb_layout,zongshijb_layout;
	private MainAct mMainAct;
	private TextView iv_right,txt_cancel,main_share_record,tv_pt,tv_bj,tv_hhr;
	private Button btn_back;
	private TextView tv_title,earnings;
    private Dialog Wxdialog;
    private SharedPreferences sp;
	/**
	 * Filled from the "pos" preferences in init. regUrl is derived there from loginId and is the
	 * link that ends every shared message.
	 */
	private String merTypeName,merType,merName,regUrl,merId,loginId;
	/**
	 * Read once when the fragment is constructed and compared against KITKAT in onCreateView.
	 */
	private final int sdk = Build.VERSION.SDK_INT;
	private ProgressDialogUtil dialog;
	private View lay_weixin,lay_saoma,lay_duanxin,lay_qq,lay_pt,lay_bj,lay_hhr;
	private View lay_content_pt,lay_content_bj,lay_content_hhr;
	private RefreshLayout refreshLayout;
    private ImageView iv_pt_upgrade,iv_bj_upgrade,iv_hhr_upgrade;
    private String memberName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_3, null);
		view1 = view.findViewById(R.id.view);
		// The host activity must be a MainAct, otherwise this cast throws ClassCastException.
		mMainAct=(MainAct) getActivity();
		// Paired with the unregister in onDestroy so that onEvent stops receiving once the
		// fragment is gone.
		EventBus.getDefault().register(this);
		// ShareSDK is initialised here, before any share click can reach Platform.share.
		ShareSDK.initSDK(mMainAct);
		// On API 19 and later view1 is forced visible; on older releases it keeps whatever
		// visibility the layout gives it.
		if (sdk >= Build.VERSION_CODES.KITKAT) {
			view1.setVisibility(View.VISIBLE);
		}
		// Runs after view is assigned because init looks up every child view through it.
		init();
		return view;
	}
	private void init(){
		
		// Every key defaults to "", so a missing merType falls through to the final else branch
		// below.
		sp=getActivity().getSharedPreferences("pos", Context.MODE_PRIVATE);
		merTypeName=sp.getString("merTypeName", "");
		merType=sp.getString("merType", "");
		merName=sp.getString("merName", "");
		merId=sp.getString("merId", "");
		loginId=sp.getString("loginId", "");
		dialog = new ProgressDialogUtil(getActivity(), R.style.ProgressDialog);
        lay_pt=view.findViewById(R.id.rumenjb_layout);
        lay_bj=view.findViewById(R.id.dashijb_layout);
        lay_hhr=view.findViewById(R.id.zongshijb_layout);
        tv_pt=(TextView) view.findViewById(R.id.tv_pt);
        tv_bj=(TextView) view.findViewById(R.id.tv_bj);
        tv_hhr=(TextView) view.findViewById(R.id.tv_hhr);
        lay_pt.setOnClickListener(this);
        lay_bj.setOnClickListener(this);
        lay_hhr.setOnClickListener(this);
        lay_content_pt=view.findViewById(R.id.main_pt);
        lay_content_bj=view.findViewById(R.id.main_bj);
        lay_content_hhr=view.findViewById(R.id.main_hhr);
        iv_pt_upgrade=(ImageView) view.findViewById(R.id.iv_pt_upgrade);
        iv_bj_upgrade=(ImageView) view.findViewById(R.id.iv_bj_upgrade);
        iv_hhr_upgrade=(ImageView) view.findViewById(R.id.iv_hhr_upgrade);
        iv_pt_upgrade.setOnClickListener(this);
        iv_bj_upgrade.setOnClickListener(this);
        iv_hhr_upgrade.setOnClickListener(this);
        lay_weixin=view.findViewById(R.id.lay_weixin);
        lay_saoma=view.findViewById(R.id.lay_saoma);
        lay_duanxin=view.findViewById(R.id.lay_duanxin);
        lay_qq=view.findViewById(R.id.lay_qq);
        lay_weixin.setOnClickListener(this);
        lay_saoma.setOnClickListener(this);
        lay_duanxin.setOnClickListener(this);
        lay_qq.setOnClickListener(this);
        main_share_record=(TextView) view.findViewById(R.id.main_share_record);
        main_share_record.setOnClickListener(this);
        view.findViewById(R.id.lay_fxewm).setOnClickListener(this);
        view.findViewById(R.id.lay_fxgzh).setOnClickListener(this);
        // regUrl has the form host + doReg path + "?agentId=…&mobile=<loginId>&appId=…". It is
        // built once, so a later change to loginId in the preferences is not reflected until init
        // runs again.
        regUrl=Constants.server_host+Constants.server_doReg_url+"?agentId="+Constants.server_agent_id+"&mobile="+loginId+"&appId="+Constants.APPID;
        // "A" selects the first tab and leaves all three upgrade icons visible. "B" selects the
        // second tab and hides only the first icon. "C", or any other value including "", selects
        // the third tab and hides all three icons. As a result, the upgrade click below is only
        // reachable for "A" or "B".
        if(merType.equals("A")){
        	getpt();
        }else if(merType.equals("B")){
        	getbj();
        	iv_pt_upgrade.setVisibility(View.GONE);
        	
        }else if(merType.equals("C")){
        	gethhr();
        	iv_pt_upgrade.setVisibility(View.GONE);
        	iv_bj_upgrade.setVisibility(View.GONE);
        	iv_hhr_upgrade.setVisibility(View.GONE);
        }else{
        	gethhr();
        	iv_pt_upgrade.setVisibility(View.GONE);
        	iv_bj_upgrade.setVisibility(View.GONE);
        	iv_hhr_upgrade.setVisibility(View.GONE);
        }
	}

	@Override
	public void onClick(View v) {
		// Both strings are rebuilt on every click. shareText ends with regUrl, so the SMS and the
		// text share carry the registration link.
		String share_name = getString(R.string.app_name1);  
		String shareText="瞬富天下App银联认证，费率低至0.38分享就赚钱,瞬富天下APP刷卡秒到账！信用卡申请！贷款！一站式平台！使用就能赚钱！与瞬富天下一起共赢未来，实现你的创业梦想！"+regUrl;
		switch(v.getId()){
		case R.id.main_share_record:
			Intent intent = new Intent(mMainAct, MerListActivity.class);
			// An empty merType extra is passed, not the merchant's own type.
			intent.putExtra("merType", "");
	    	startActivity(intent);
			break;
		case R.id.lay_fxewm:
			startActivity(new Intent(mMainAct,ShareTypeActivity.class));
			break;
		case R.id.lay_fxgzh:
    		Intent intent2 = new Intent(mMainAct, RecyclerViewExampleActivity.class);
    		// The library activity gets everything it needs through extras: the list endpoint,
    		// agent id, cache folder name, colours, title and refresh mode.
    		intent2.putExtra("url", Constants.server_host+Constants.server_queryFriendArticle_url);
    		intent2.putExtra("agentId", Constants.server_agent_id);
    		intent2.putExtra("file_path", "jingxianpos_cache");
    		intent2.putExtra("ALLCOlOR", Constants.ALLCOlOR);
    		intent2.putExtra("title_color", Constants.title_color);
    		intent2.putExtra("title", "营销文案");
			intent2.putExtra("refresh_type", "2");
			startActivity(intent2);
			break;
		case R.id.rumenjb_layout:
			getpt();
			break;
		case R.id.dashijb_layout:
			getbj();
			break;
		case R.id.zongshijb_layout:
			gethhr();
			break;
		case R.id.iv_pt_upgrade:
		case R.id.iv_bj_upgrade:
		case R.id.iv_hhr_upgrade:
			Intent intent3= new Intent(mMainAct, ShenjiActivity.class);
			// money_type is the lower-cased current type followed by the next letter. For example,
			// "A" gives 'a' + 1 = 'b', so "ab". "B" gives "bc".
			intent3.putExtra("money_type", merType.toLowerCase() + (char) (merType.toLowerCase().charAt(0) + 1));
			startActivity(intent3);
			break;
		case R.id.lay_weixin:
			// A fresh share sheet and Dialog are created on each tap. The sheet's children also
			// use this listener, so their taps come back through the share_* and txt_cancel cases
			// below.
			view = LayoutInflater.from(mMainAct).inflate(R.layout.share_wx, null);
			share_wechat_layout = (RelativeLayout) view.findViewById(R.id.share_wechat_layout);
			share_wxfriend_layout = (RelativeLayout) view.findViewById(R.id.share_wxfriend_layout);
			share_ewm_layout = (RelativeLayout) view.findViewById(R.id.share_ewm_layout);
			share_qq_layout = (RelativeLayout) view.findViewById(R.id.share_qq_layout);
			txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
			share_wechat_layout.setOnClickListener(this);
			share_wxfriend_layout.setOnClickListener(this);
			share_ewm_layout.setOnClickListener(this);
			share_qq_layout.setOnClickListener(this);
			txt_cancel.setOnClickListener(this);
			Wxdialog = new Dialog(mMainAct, R.style.ActionSheetDialogStyle);
			Wxdialog.setContentView(view);
			Window window = Wxdialog.getWindow();
			window.setGravity(Gravity.BOTTOM | Gravity.LEFT);  
	        WindowManager.LayoutParams wl = window.getAttributes();  
	        // 以下这两句是为了保证按钮可以水平满屏  
	        wl.width = WindowManager.LayoutParams.MATCH_PARENT;  
	        wl.x = 0;  
	        wl.y = 0;   
	        // 设置显示位置  
	        window.setAttributes(wl);  
			Wxdialog.show();
			break;
		case R.id.lay_saoma:
			Intent intent4 = new Intent(getActivity(),
					WebViewMoreActivity2.class);
			// This QR-code page URL carries merId and loginId as read in init, plus the agent and
			// app ids.
			intent4.putExtra("url", Constants.server_host+Constants.server_createtgqrcode_url+"?agentId="+Constants.server_agent_id+"&merId="+merId+"&loginId="+loginId+"&appId="+Constants.APPID);
			intent4.putExtra("title", "二维码分享");
			getActivity().startActivity(intent4);

			break;
		case R.id.lay_duanxin:
			sendSms(mMainAct,shareText);
			break;
		case R.id.lay_qq:
			initShareIntent(share_name,shareText);
			break;
			
			//微信分享
		case R.id.share_wechat_layout:
			// Wxdialog is assigned only in the lay_weixin branch, so this branch and the dialog's
			// others below it rely on that dialog having been opened first.
			Wxdialog.dismiss();
			// This local ShareParams named sp shadows the SharedPreferences field for the rest of
			// the switch block.
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle("瞬富天下App银联认证，费率低至0.38分享就赚钱");  
			sp.setText("瞬富天下APP刷卡秒到账！信用卡申请！贷款！一站式平台！使用就能赚钱！与瞬富天下一起共赢未来，实现你的创业梦想！");
			sp.setUrl(regUrl);//分享url

			// The launcher icon is decoded on each share and sent as the web-page thumbnail.
			sp.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));

			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(this); // 设置分享事件回调
			// 执行图文分享
			wechat.share(sp);
			break;
			//微信朋友圈分享
		case R.id.share_wxfriend_layout:
			Wxdialog.dismiss();
			Platform.ShareParams wxc = new Platform.ShareParams();
			wxc.setShareType(Platform.SHARE_WEBPAGE);
			wxc.setTitle("瞬富天下App银联认证，费率低至0.38分享就赚钱");
			wxc.setText("瞬富天下APP刷卡秒到账！信用卡申请！贷款！一站式平台！使用就能赚钱！与瞬富天下一起共赢未来，实现你的创业梦想！");
			wxc.setUrl(regUrl);
						wxc.setImageData(BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_launcher));
			// Same parameters as the WeChat case, but sent to the Moments platform instead.
			Platform wxcr = ShareSDK.getPlatform(WechatMoments.NAME);
			wxcr.setPlatformActionListener(this); // 设置分享事件回调
			// 执行图文分享
			wxcr.share(wxc);
			break;
		case R.id.txt_cancel:
			Wxdialog.dismiss();
			break;
		// Inside the sheet, this entry opens the SMS composer with the same text as lay_duanxin.
		// share_qq_layout likewise repeats lay_qq.
		case R.id.share_ewm_layout:
			Wxdialog.dismiss();
			sendSms(mMainAct,shareText);
			break;
		case R.id.share_qq_layout:
			Wxdialog.dismiss();
			initShareIntent(share_name,shareText);
			break;
		}
	}
	/**
	 * 选中第一个等级标签并显示其内容
	 */
	private void getpt(){
		// The selected tab gets the btn_bg_blue background and white text, while the other two get
		// white backgrounds and black text. Only the first content panel stays visible.
		lay_pt.setBackgroundResource(R.drawable.btn_bg_blue);
		lay_bj.setBackgroundResource(R.color.whilte);
		lay_hhr.setBackgroundResource(R.color.whilte);
		tv_pt.setTextColor(getResources().getColor(R.color.whilte));
		tv_bj.setTextColor(getResources().getColor(R.color.black));
		tv_hhr.setTextColor(getResources().getColor(R.color.black));
		lay_content_pt.setVisibility(View.VISIBLE);
		lay_content_bj.setVisibility(View.GONE);
		lay_content_hhr.setVisibility(View.GONE);
	}
	/**
	 * Same pattern as getpt, with the second tab and its content panel selected.
	 */
	private void getbj(){
		lay_pt.setBackgroundResource(R.color.whilte);
		lay_bj.setBackgroundResource(R.drawable.btn_bg_blue);
		lay_hhr.setBackgroundResource(R.color.whilte);
		tv_pt.setTextColor(getResources().getColor(R.color.black));
		tv_bj.setTextColor(getResources().getColor(R.color.whilte));
		tv_hhr.setTextColor(getResources().getColor(R.color.black));
		lay_content_pt.setVisibility(View.GONE);
		lay_content_bj.setVisibility(View.VISIBLE);
		lay_content_hhr.setVisibility(View.GONE);
	}
	/**
	 * Same pattern as getpt, with the third tab and its content panel selected. init and onEvent
	 * also use it as the fallback for unknown tier codes.
	 */
	private void gethhr(){
		lay_pt.setBackgroundResource(R.color.whilte);
		lay_bj.setBackgroundResource(R.color.whilte);
		lay_hhr.setBackgroundResource(R.drawable.btn_bg_blue);
		tv_pt.setTextColor(getResources().getColor(R.color.black));
		tv_bj.setTextColor(getResources().getColor(R.color.black));
		tv_hhr.setTextColor(getResources().getColor(R.color.whilte));
		lay_content_pt.setVisibility(View.GONE);
		lay_content_bj.setVisibility(View.GONE);
		lay_content_hhr.setVisibility(View.VISIBLE);
	}
	/**  
	 * 使用系统程序发短信  
	 *   
	 * @param context  
	 * @param body  
	 */  
	private  void sendSms(Context context, String body) {  
	    // "smsto:" with no number opens the composer with an empty recipient. The text travels in
	    // the "sms_body" extra.
	    Uri smsToUri = Uri.parse("smsto:");  
	    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);  
	    intent.putExtra("sms_body", body);  
	    // startActivity throws ActivityNotFoundException if no app handles ACTION_SENDTO for this
	    // URI.
	    context.startActivity(intent);  
	}  
	/** 
	   * 通过QQ分享文字
	   */
	  private void initShareIntent(String title,String content) {
	      Intent intent = new Intent(Intent.ACTION_SEND);
	      // 分享文字的类型 ("text/plain") 
	      intent.setType("text/plain");
			String packageName = "com.tencent.mobileqq";
		// setPackage limits the send intent to that single app, so the chooser lists only its
		// share targets.
		intent.setPackage(packageName);
	      intent.putExtra(Intent.EXTRA_SUBJECT, "分享");    
	      intent.putExtra(Intent.EXTRA_TEXT, content);   
	      // title, which is the app_name1 string, becomes the chooser heading.
	      startActivity(Intent.createChooser(intent, title));
	  }
	/**
	 * These three ShareSDK callbacks are empty, so completion, cancellation and errors from either
	 * WeChat share leave the screen unchanged.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}
	@Subscribe
	public void onEvent(DataEvent msg) {
	    // Only "item_3" is handled. Only merType is re-read, while the other merchant fields and
	    // regUrl keep their init values. The branches repeat init's tier mapping, and none of them
	    // sets an upgrade icon back to VISIBLE.
	    String back = msg.message;
	    if (back.equals("item_3")) {
	    	merType=sp.getString("merType", "");
	    	if(merType.equals("A")){
	        	getpt();
	        }else if(merType.equals("B")){
	        	getbj();
	        	iv_pt_upgrade.setVisibility(View.GONE);
	        }else if(merType.equals("C")){
	        	gethhr();
	        	iv_pt_upgrade.setVisibility(View.GONE);
	        	iv_bj_upgrade.setVisibility(View.GONE);
	        	iv_hhr_upgrade.setVisibility(View.GONE);
	        }else{
	        	gethhr();
	        	iv_pt_upgrade.setVisibility(View.GONE);
	        	iv_bj_upgrade.setVisibility(View.GONE);
	        	iv_hhr_upgrade.setVisibility(View.GONE);
	        }
			return;
	    }
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
