/*
 * Collects a feedback text of up to 100 characters and submits it together with the stored merId.
 * A TextWatcher keeps a remaining-characters counter in tv_num, and the submit button calls
 * inittj, which rejects blank input and starts a Task. Task sends merId and msgCon to the feedback
 * URL off the main thread. Back on the main thread, it shows a success dialog for respCode 000 or
 * a toast otherwise.
 */
package cn.brisanix.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 意见反馈
 * 
 */
public class YijianAct extends BaseActivity implements View.OnClickListener {

	private String merId;
	private Button back;
	private TextView tv_title_name;
	private EditText et_content;

	private Button btn_tj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yijian_act);
		merId = sp.getString("merId", "");
		et_content = (EditText) findViewById(R.id.et_content);

		final TextView tv_num = (TextView) findViewById(R.id.tv_num);
		// The counter starts full because the field starts empty, and afterTextChanged updates it
		// after each edit.
		tv_num.setText("100/100");
		btn_tj = (Button) findViewById(R.id.btn_tj);
		btn_tj.setOnClickListener(this);
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);

		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("建议献策");

		et_content.addTextChangedListener(new TextWatcher() {

			private int selectionStart;

			private int selectionEnd;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The remaining count is 100 minus the current length, so 37 characters show
				// 63/100, and exactly 100 characters show 0/100 together with the limit toast.
				int number = 100 - s.length();
				tv_num.setText(number + "/100");
				if (number == 0) {
					ToastUtils.showToast(YijianAct.this, "可输入100字以内");
				}
				selectionStart = et_content.getSelectionStart();
				selectionEnd = et_content.getSelectionEnd();
				// temp holds the text from the latest onTextChanged. Past 100 characters, the
				// character just before the cursor is deleted and the edited text is written back
				// with setText.
				if (temp.length() > 100) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					et_content.setText(s);
					et_content.setSelection(tempSelection);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			finish();
			break;
		case R.id.btn_tj:
			inittj();
			break;
		default:
			break;
		}

	}

	private void inittj() {
		// Trimming first means whitespace-only input counts as empty and sends no request; the
		// trimmed text is what gets submitted.
		String msgCon = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(msgCon)) {
			ToastUtils.showToast(YijianAct.this, "输入的意见不能为空！");
			return;
		}

		new Task().execute(merId, msgCon);
	}

	/**
	 * 提交意见
	 */
	class Task extends AsyncTask<String, Integer, String> {
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HashMap<String, String> parm = new HashMap<String, String>();
				parm.put("merId", params[0]);
				parm.put("msgCon", params[1]);
				String result = HttpRequest.getResponse(Constants.server_host
						+ Constants.server_addFeedback_url, parm);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				// "999999" marks a request failure, which onPostExecute reports as 网络异常.
				return "999999";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if ("999999".equals(result)) {
					ToastUtils.showToast(YijianAct.this, "网络异常");
					return;
				}
				// The reply must be a JSON object that has both respCode and respDesc. Anything
				// else throws, and the exception is printed with no message shown to the user.
				JSONObject jsonobject = (JSONObject) new JSONTokener(result)
						.nextValue();
				String respCode = jsonobject.getString("respCode");
				String respDesc = jsonobject.getString("respDesc");
				// Only 000 counts as success; any other code shows the server's respDesc. The
				// dialog's button only dismisses it and leaves the form open.
				if ("000".equals(respCode)) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							YijianAct.this);
					builder.setTitle("提示");
					builder.setIsfalse(false);
					builder.setMessage("提交成功");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					builder.create().show();

				} else {
					ToastUtils.showToast(YijianAct.this, respDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
