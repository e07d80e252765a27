package com.solnotor.mywellness.v2.features.splash

import android.content.Intent
import android.os.Bundle
import androidx.core.content.pm.PackageInfoCompat
import com.solnotor.mywellness.R
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.dynamiclinks.DynamicLinksHelper
import com.solnotor.mywellness.v2.features.home.HomeActivity

/**
 * Launcher: reads the remote app config, asks for an update when this version is too old,
 * else stores the dynamic link that opened the app and goes on to Home.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        DynamicLinksHelper.fetchRemoteConfig(packageName).observe(this) { resource ->
            val config = resource.data
            val versionCode = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
            if (config != null && versionCode < config.minVersionCode) {
                startActivity(NewVersionActivity.createIntent(this, packageName, config.updateType))
            } else {
                DynamicLinksHelper.fetchDynamicLink(this)
                startActivity(Intent(this, HomeActivity::class.java))
            }
            finish()
        }
    }
}
