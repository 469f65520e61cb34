/*
 * Runs in the background, holding a partial wake lock, showing a draggable overlay icon for
 * whether a phone is linked, and speaking a Chinese notice when that link state changes. onCreate
 * sets these up and starts a handler that polls DBus every 300 ms. Each poll updates the icon and
 * compares the reading with the previous one in mLinkStatus to decide whether to speak. It then
 * reschedules itself. onDestroy tears down the same pieces.
 */
package com.garnozo.car.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garnozo.car.R;
import com.garnozo.car.dbus.DBus;

import java.util.Locale;

public class CarService extends Service {

	private PowerManager.WakeLock wakeLock;

	/**
	 * Link state seen by the previous poll; because it starts false, an unlinked first reading is
	 * silent, while a linked one is announced.
	 */
	private boolean mLinkStatus = false;
	private LinearLayout mFloatLayout;
	private WindowManager.LayoutParams wmParams;
	private WindowManager mWindowManager;
	private ImageView mFloatView;
	private TextToSpeech textToSpeech;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		DBus.getInstance(this);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off, so polling continues.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "11111");
		wakeLock.acquire();

		// Must run before the first poll is posted, because the handler writes to mFloatView
		// without a null check.
		createFloatView();// 创建浮动图标

		// The engine starts asynchronously; mOnInitListener sets the language once it is ready.
		textToSpeech = new TextToSpeech(this, mOnInitListener);


		mLinkStatusChangeHandler.sendEmptyMessageDelayed(0, 300);

	}

	// 每300毫秒检查一次连接状态，状态变化时播报
	private Handler mLinkStatusChangeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String Readmsg;
			if (DBus.getInstance(CarService.this).isLink()) {
				mFloatView.setImageResource(R.drawable.link);
				Readmsg = "手机设备链接成功";
			} else {
				mFloatView.setImageResource(R.drawable.unlink);
				Readmsg = "手机设备已断开";
			}

			// Speaks only on a change and only when not already speaking; for example, previous
			// false and now true announces the link. A change that arrives during speech is not
			// spoken, since mLinkStatus is updated anyway.
			if (textToSpeech != null && !textToSpeech.isSpeaking()
					&& Readmsg.length() > 0 && mLinkStatus != DBus.getInstance(CarService.this).isLink()) {

				textToSpeech.setPitch(1.0f);
				textToSpeech.speak(Readmsg, TextToSpeech.QUEUE_FLUSH, null);


			}

			mLinkStatus = DBus.getInstance(CarService.this).isLink();
			mLinkStatusChangeHandler.sendEmptyMessageDelayed(0, 300);
		}
	};

	private void createFloatView() {
		wmParams = new WindowManager.LayoutParams();
		// // 获取的是WindowManagerImpl.CompatModeWrapper
		Application application = getApplication();
		mWindowManager = (WindowManager) application.getSystemService(
				Context.WINDOW_SERVICE);
		Log.i("", "mWindowManager--->" + mWindowManager);
		// // 设置window type
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// // 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// // 设置悬浮窗口停靠在左上角
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		// // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		wmParams.x = 0;
		wmParams.y = 0;

		// // 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		// // 获取浮动窗口视图所在布局
		mFloatLayout = (LinearLayout) inflater.inflate(
				R.layout.windows_layout, null);
		// // 添加mFloatLayout
		mWindowManager.addView(mFloatLayout, wmParams);
		// // 浮动窗口按钮
		mFloatView = (ImageView) mFloatLayout.findViewById(R.id.link);

		if (DBus.getInstance(this).isLink()) {

			mFloatView.setImageResource(R.drawable.link);

		} else {

			mFloatView.setImageResource(R.drawable.unlink);
		}

		// Measuring with unspecified specs gives the icon its natural size before layout, which
		// the touch handler needs to centre the icon on the finger.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));

		Log.i("", "Width/2--->" + mFloatView.getMeasuredWidth() / 2);
		Log.i("", "Height/2--->" + mFloatView.getMeasuredHeight() / 2);
		// 设置监听浮动窗口的触摸移动
		mFloatView.setOnTouchListener(new View.OnTouchListener() {

			// Moves the overlay so the icon's centre follows the finger: with rawX 400 and a
			// 60-pixel-wide icon, x becomes 370, and y is raised a further 25 pixels. Returning
			// false leaves the event unconsumed, so the click listener below still fires.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// // getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
				wmParams.x = (int) event.getRawX()
						- mFloatView.getMeasuredWidth() / 2;
				Log.i("", "RawX" + event.getRawX());
				Log.i("", "X" + event.getX());
				// // 减25为状态栏的高度
				wmParams.y = (int) event.getRawY()
						- mFloatView.getMeasuredHeight() / 2 - 25;
				Log.i("", "RawY" + event.getRawY());
				Log.i("", "Y" + event.getY());
				// // 刷新
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				return false;
			}
		});

		mFloatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(CarService.this, "onClick", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mFloatLayout != null) {
			// // 移除悬浮窗口
			mWindowManager.removeView(mFloatLayout);
		}
		// Drops the pending poll; otherwise the handler would keep rescheduling itself after the
		// service is destroyed.
		mLinkStatusChangeHandler.removeMessages(0);
		textToSpeech.shutdown();
		wakeLock.release();
	}

	private TextToSpeech.OnInitListener mOnInitListener = new TextToSpeech.OnInitListener() {

		@Override
		public void onInit(int status) {

			// The language is set only after a successful start; missing or unsupported Chinese
			// data just shows a toast, and the service keeps running.
			if (status == TextToSpeech.SUCCESS) {
				int result = textToSpeech.setLanguage(Locale.CHINA);
				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Toast.makeText(CarService.this, "数据丢失或不支持",
							Toast.LENGTH_SHORT).show();

				}

			}
		}
	};

}
