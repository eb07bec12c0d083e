/*
 * Dialog with one layout that switches through setState among committing, success, failure,
 * give-up confirmation and waiting screens, setting visibility, text, cancelability and layout
 * heights for each. Its window size is fixed once at construction from the screen width, and that
 * height also sizes the confirmation screen. OK dismisses and then notifies the confirm listener,
 * while Cancel only dismisses. dismissAfter schedules a DismissTask on the dialog's handler, and
 * cancelPendingDismiss clears it.
 */
package com.quavivio.app.car.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;

/**
 * 自定义Dialog，分为提交中、成功、失败、放弃确认、等待几种状态
 * 
 */
public class RoundedDialog extends Dialog implements View.OnClickListener {
	public static final int STATE_COMMITTING = 0;
	public static final int STATE_SUCCESS = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_CONFIRM_GIVE_UP = 3;
	public static final int STATE_WAITING = 4;
	
	private ProgressBar progressBar;
	private ImageView statusImage;
	private TextView infoText;
	private LinearLayout buttonLayout;
	private Button okButton;
	private Button cancelButton;
	private View gridLine;
	private OnConfirmListener confirmListener;
	private int state = STATE_COMMITTING;
	/**
	 * Scratch reference that setState reuses for each LayoutParams it builds or edits.
	 */
	LinearLayout.LayoutParams layoutParams = null;
	/**
	 * Created with the constructing thread's Looper, so delayed dismiss tasks run on that thread,
	 * and that thread must have a Looper.
	 */
	private Handler handler = new Handler();

	/**
	 * Window height in pixels computed in initView. The give-up confirmation layout splits it
	 * between the text and the buttons.
	 */
	int dialogHeight = 0;

	public RoundedDialog(Context context, int state) {
		this(context, R.style.add_dialog, state);
	}

	public RoundedDialog(Context context, int theme, int state) {
		super(context, theme);
		this.state = state;
		initView(state);
	}

	private void initView(int state) {
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_register_info, null);
		setContentView(contentView);
		progressBar = (ProgressBar) contentView
				.findViewById(R.id.progressBar);
		statusImage = (ImageView) contentView
				.findViewById(R.id.imageViewStatus);
		infoText = (TextView) contentView.findViewById(R.id.textViewInfo);
		buttonLayout = (LinearLayout) contentView
				.findViewById(R.id.layoutButton);
		cancelButton = (Button) contentView
				.findViewById(R.id.buttonCancel);
		okButton = (Button) contentView.findViewById(R.id.buttonOK);
		gridLine = contentView.findViewById(R.id.gridLine);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Width is the screen width minus 200 pixels scaled by getDensity()/480, and height is two
		// thirds of the width, both in integer arithmetic: screenWidth 1080 with density 480 gives
		// 880 by 586.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = CarOnlineApp.screenWidth
				- 200 * CarOnlineApp.getDensity() / 480;
		lp.height = lp.width * 2 / 3;
		dialogHeight = lp.height;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);

		// setState must run after the views are found, because it touches each of them.
		setState(state);
		
		//设置background为透明颜色
		getWindow().setBackgroundDrawable(
				new BitmapDrawable());
	}

	public void setState(int newState) {
		state = newState;
		// Each branch sets the progress bar, status image, button row and divider, because the
		// same views are reused across state changes.
		switch (newState) {
		case STATE_COMMITTING:
		case STATE_FAILED:
		case STATE_SUCCESS:
			setCanceledOnTouchOutside(true);
			setCancelable(true);
			progressBar.setVisibility(View.GONE);
			statusImage.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
			gridLine.setVisibility(View.GONE);

			if (newState == STATE_SUCCESS) {
				statusImage.setImageResource(R.drawable.register_success);

				String tempString =  getContext()
				.getString(R.string.register_signed_success);
				tempString += "<html><br/><font color=\"#9F9F9F\">" + getContext()
				.getString(R.string.join_success) + "</html>";
				// Joins the two strings as HTML so the second line renders grey below the first.
				infoText.setText(Html.fromHtml(tempString));

			} else if (newState == STATE_COMMITTING) {
				statusImage.setImageResource(R.drawable.register_commit);
				infoText.setText(getContext().getString(R.string.commiting));
			} else {
				statusImage.setImageResource(R.drawable.register_fail);
				infoText.setText(getContext().getString(R.string.topic_send_image_error));
			}

			// Resets the text to wrap content, undoing the fixed height set by the give-up state.
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			infoText.setLayoutParams(layoutParams);
			break;
		case STATE_CONFIRM_GIVE_UP:
			setCanceledOnTouchOutside(true);
			setCancelable(true);
			progressBar.setVisibility(View.GONE);
			statusImage.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			gridLine.setVisibility(View.VISIBLE);

			infoText.setText(getContext().getString(R.string.ask_give_up));
			// Text and buttons split the window height: with dialogHeight 586 and density 480, the
			// text gets 446 pixels and the button row 140.
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					dialogHeight - 140 * CarOnlineApp.getDensity() / 480);
			infoText.setLayoutParams(layoutParams);
			layoutParams = (LinearLayout.LayoutParams) buttonLayout
					.getLayoutParams();

			layoutParams.height = 140 * CarOnlineApp.getDensity() / 480;

			buttonLayout.setLayoutParams(layoutParams);
			break;
		case STATE_WAITING:
		// Any unknown state value falls through to here and shows the waiting spinner, which
		// cannot be cancelled.
		default:
			setCanceledOnTouchOutside(false);
			setCancelable(false);
			progressBar.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
			gridLine.setVisibility(View.GONE);
			infoText.setText(getContext().getString(R.string.please_wait));
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			infoText.setLayoutParams(layoutParams);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonOK:
			// The dialog is dismissed before the listener runs, so the listener sees a closed
			// dialog.
			dismiss();
			notifyConfirm();
			break;
		case R.id.buttonCancel:
			dismiss();
			break;
		}
	}

	private void notifyConfirm() {
		if (confirmListener != null) {
			confirmListener.onConfirm();
		}
	}

	/**
	 * 内容确认接口
	 */
	public interface OnConfirmListener {
		public void onConfirm();
	}

	/**
	 * 设置/移除 内容确认Listener
	 */
	public void setConfirmListener(OnConfirmListener listener) {
		confirmListener = listener;
	}

	public int getState() {
		return state;
	}

	/**
	 * 结束dismiss任务
	 */
	public void cancelPendingDismiss() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 延时结束当前窗体，关闭activity
	 */
	public void dismissAfter(long millis, final Activity activity) {
		// Clearing first keeps at most one dismiss task pending, so a later call replaces the
		// timing of an earlier one.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new DismissTask(this, activity), millis);
	}
	
}
