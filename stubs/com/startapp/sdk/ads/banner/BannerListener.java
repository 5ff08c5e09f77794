// Stand-in for the ad SDK's banner callback (com.startapp.sdk.ads.banner.BannerListener), which is
// not served here. No banner of that SDK exists in this build, so no ad is ever received: the app's
// own code is the only caller of these methods.
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onImpression(View view);

    void onClick(View view);
}
