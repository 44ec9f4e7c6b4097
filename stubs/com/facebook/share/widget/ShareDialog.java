// Stand-in for the Facebook sharing SDK, a sharing service that is not rebuilt here.
// It opens nothing; it keeps what it was handed so that a run can read it.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static ShareLinkContent lastShared;

    public ShareDialog(Activity activity) {
    }

    public void show(ShareLinkContent content) {
        lastShared = content;
    }
}
