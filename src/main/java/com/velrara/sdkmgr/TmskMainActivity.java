package com.velrara.sdkmgr;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;
import com.velrara.mutool.InstallApk;

/**
 * The game's launcher activity (meta-data tmsk_mainclass): Unity's player, which hands the
 * install-permission screen's result to InstallApk.
 */
public class TmskMainActivity extends UnityPlayerActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		InstallApk.onActivityResult(requestCode, resultCode, data);
	}
}
