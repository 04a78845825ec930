/*
 * Stand-in for the Udesk customer service SDK, which is not rebuilt here: opening the chat only
 * tells the user, by a toast, who the chat would be opened for.
 */
package cn.udesk;

import android.content.Context;
import android.widget.Toast;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Toast.makeText(context, "客服聊天（Udesk 替身）：" + config.defaultUserInfo.get("nick_name") + " " + sdkToken,
                Toast.LENGTH_SHORT).show();
    }
}
