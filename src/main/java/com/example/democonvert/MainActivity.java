/*
 * Shows the screen's pixel width and height in a text view when the activity is created, and opens
 * ConvertStart's alert with two fixed string arguments when the button is tapped, logging the
 * string that reaches onSuccess; the static dip2px turns a dp value into whole pixels.
 */
package com.example.democonvert;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity {

	public static final String TAG = "MainActivity";
	
	public TextView text_fenbian;
	public Button button1;
	public static Activity intest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a static field so the anonymous click listener, and any other class, can pass
		// this activity to ConvertStart; each onCreate overwrites it.
		intest = this;
		setContentView(R.layout.activity_main);
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's pixel size and density.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;

		// findViewById finds these views only because setContentView has already inflated the
		// layout above; called earlier, it would return null.
		text_fenbian = (TextView) findViewById(R.id.text_fenbian);
		text_fenbian.setText("screenWidth=" + screenWidth
				+ "\nscreenHeight=" + screenHeigh);

		button1 = (Button) findViewById(R.id.duihuanbutton);
		button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                ConvertStart.showConvertGameAlert(intest, "3", "2035", new ConvertStart.ConvertCallBack() {

                    @Override
                    public void onSuccess(String str) {
                        Log.e("11111111111111111111111111111111", "2222222222222222222222222222222222222222222222");
                        // Logs at error level the string handed to onSuccess.
                        Log.e("--------------------------typ", "------------------------type=" + str);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        });
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5, where plain truncation would give 4.
		return (int) (dpValue * scale + 0.5f);
	}
}
