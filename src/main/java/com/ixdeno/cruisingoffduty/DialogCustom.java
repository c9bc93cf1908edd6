/*
 * A modal confirm dialog that shows an optional description and reports which button was pressed
 * to a registered listener, passing back the NotificationItem it was built with. The text may be
 * set before or after the dialog is shown: it is cached in sDes and pushed to the view once
 * onCreate has inflated the layout. A type of 1 leaves only the open button. Outside taps and the
 * Back key do not close it, so pressing a button is the only way out.
 */
package com.ixdeno.cruisingoffduty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogCustom extends Dialog implements android.view.View.OnClickListener {

	private TextView tvDes;

	private Button bntClose, bntOpen;
	
	private View line;

	/**
	 * Compared only against TYPE_DIALOG_OK; any other value shows both buttons and the divider.
	 */
	private int typeDialog = 0; // Cancel / OK

	private int TYPE_DIALOG_OK = 1;

	private String sDes = "";

	private FinishDialogConfirmListener mListener;
	
	private NotificationItem notificationItem;

	public interface FinishDialogConfirmListener {
		void onFinishConfirmDialog(int btnClickId, NotificationItem item);
	}

	public void setListenerFinishedDialog(FinishDialogConfirmListener listener) {
		mListener = listener;
	}

	public DialogCustom(Context context, NotificationItem notificationItem, int typeDialog) {
		super(context, R.style.ThemeDialogCustom);
		this.typeDialog = typeDialog;
		this.notificationItem = notificationItem;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom);
		setCanceledOnTouchOutside(false);

		tvDes = (TextView) findViewById(R.id.dialog_custom_des);

		bntClose = (Button) findViewById(R.id.dialog_btn_close);
		bntOpen = (Button) findViewById(R.id.dialog_btn_open);
		
		line = findViewById(R.id.item_line_center);

		bntClose.setOnClickListener(this);
		bntOpen.setOnClickListener(this);

		// The divider is hidden together with the close button so the single open button has no
		// separator beside it.
		if (typeDialog == TYPE_DIALOG_OK) {
			bntClose.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		setTextViewText();
	}

	public void setText(String des) {
		this.sDes = des;
		setTextViewText();
	}

	/**
	 * The null check covers setText being called before onCreate has looked the view up; an empty
	 * or null description hides the view.
	 */
	private void setTextViewText() {
		if (tvDes != null) {
			if (!TextUtils.isEmpty(sDes)) {
				tvDes.setText(sDes);
				tvDes.setVisibility(View.VISIBLE);
			} else {
				tvDes.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The listener receives 0 for the close button and 1 for the open button; with no listener
		// set, the dialog is only dismissed.
		switch (v.getId()) {

		// Button close
		case R.id.dialog_btn_close:
			if (mListener != null) {
				mListener.onFinishConfirmDialog(0, notificationItem);
			}
			dismiss();
			break;

		// Button open
		case R.id.dialog_btn_open:
			if (mListener != null) {
				mListener.onFinishConfirmDialog(1, notificationItem);
			}
			dismiss();
			break;
		default:
			break;
		}
		dismiss();
	}

	/**
	 * Left empty so Back cannot cancel the dialog without a button choice.
	 */
	@Override
	public void onBackPressed() {
		return;
	}
}
