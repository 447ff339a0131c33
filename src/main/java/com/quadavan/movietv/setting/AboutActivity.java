/*
 * About screen that shows the version name and code, underlines the join-group link, launches a
 * group-join deep link and opens the service page in the in-app web activity. AboutActivity_ binds
 * the views and clicks, then calls updateVersionInfo once they exist.
 */
package com.quadavan.movietv.setting;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.util.AppVersion;
import com.quadavan.movietv.MpApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.WebActivity_;

public class AboutActivity extends ToolbarBaseActivity {

    TextView joinQqView;

    void updateVersionInfo(){
        TextView verson = (TextView) findViewById(R.id.verTv);
        // Example: name "1.2.0" with code 12 is shown as "V1.2.0(12)".
        verson.setText(String.format("V%s(%d)", AppVersion.getVersionName(this), AppVersion.getVersionCode(this)));
        joinQqView.getPaint().setUnderlineText(true);
    }

    void joinQqGroup() {
        openQqGroupChat("YOUR_QQ_GROUP_KEY");
    }

    /**
     * 发起添加群流程。
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    public boolean openQqGroupChat(String key) {
        Intent intent = new Intent();
        // The key is appended raw after an already percent-encoded query; startActivity throws
        // when no app handles the scheme, and that case returns false.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    void openServiceWeb(){
        // The service page is the H5 base URL with a page query parameter added.
        WebActivity_.intentBuilder(this).setUrl(MpApplication.getH5BaseUrl() + "?page=home-serve").start();
    }
}
