package com.braronor.quickly;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.braronor.quickly.pelvatro.AccEditActivity;
import com.braronor.quickly.accservice.QuicklyAccService;

import app.scheme.SchemeItem;
import app.ui2.BaseActivity;

public class TestActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
	}

	/**
	 * These public void methods taking one View have the signature android:onClick requires.
	 */
	public void wechatReceiver(View view) {
	}

	public void wechatPayCode(View view) {
		String json="{\"startPage\": \"#Intent;component=com.coolapk.market/.view.main.MainActivity;end\",\"pkgName\": \"com.coolapk.market\"," +
				"\"step\": [{\"action\": 2,\"actionContent\":\"我\",\"extraActions\": [{\"action\": 2,\"isEquals\": false,\"actionContent\": \"跳过\",\"maxDeep\": 4}]}," +
				"{\"action\": 2,\"actionContent\": \"我的关注\",\"extraActions\": [{\"action\": 2,\"isEquals\": false,\"actionContent\": \"跳过\",\"maxDeep\": 4}]}]}";
		// The launched scheme is the ACC prefix, a '#', then the JSON steps.
		String s= "com.example.quickly.ACC#"+json;
		SchemeItem.launchScheme(this, s);
	}

	public void accEdit(View view) {
		Intent intent=new Intent(this, AccEditActivity.class);
		// The editor finishes at once without an action; "edit" opens it with an empty task.
		intent.setAction("edit");
		startActivity(intent);
	}
	
	public void accessibility(View view) {
		// When the service is not running, the system accessibility settings open so it can be
		// enabled there.
		if (QuicklyAccService.isServiceRunning()) {
			Toast.makeText(this, "服务已经在运行", Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
		}
	}
}
