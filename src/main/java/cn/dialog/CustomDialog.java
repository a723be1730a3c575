/*
 * An AlertDialog configured through a fluent Builder with a title, a message, a cancel flag and up
 * to two buttons. The setters only store values. create() copies them onto a new dialog, which the
 * caller still has to show.
 */
package cn.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** 提示对话框：标题、内容、确定与取消按钮 */
public class CustomDialog extends AlertDialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		/**
		 * Cancelable by default, unless setIsfalse(false) is called.
		 */
		private boolean cancelable = true;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 能否以返回键或点击外部取消 */
		public Builder setIsfalse(boolean cancelable) {
			// One flag drives both setCancelable and setCanceledOnTouchOutside in create(), so the
			// back key and outside taps can't be set separately.
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog from the current values, so one builder can make several.
		 * A button is added only if its text is non-null, and its listener may be null. A null
		 * title or message is passed through unchanged.
		 */
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable);
			if (positiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			return dialog;
		}
	}
}
