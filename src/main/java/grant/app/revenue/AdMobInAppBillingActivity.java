/*
 * Sets up a full-screen screen that offers a single in-app product and reports whether ads should
 * be shown. onCreate first creates an IapConnector for that product. It then attaches a connection
 * listener and a purchase listener to the connector, and wires two buttons to click listeners told
 * apart by index 0 and 1. The static shouldShowAds needs no activity state: it reads only the
 * app's private preferences file, named after the package, and says ads are needed unless the
 * product's key holds 1.
 */
package grant.app.revenue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.MutableLiveData;

import com.limurse.iap.IapConnector;

import grant.mov.to.mp4.R;

import java.util.ArrayList;
import java.util.Collections;

import ads.BillingConnectionListener;
import ads.ButtonClickListener;
import ads.PurchaseListener;

public class AdMobInAppBillingActivity extends AppCompatActivity {
    /**
     * Fallback for a missing preference key, so an install that never stored the key reads 0 and
     * keeps showing ads.
     */
    public static final int DEFAULT_VALUE = 0;
    public AdMobInAppBillingActivity activityRef = null;
    /**
     * Starts as false in onCreate. The listeners receive activityRef and can reach this field
     * through it.
     */
    public final MutableLiveData purchaseStatus = new MutableLiveData<>();
    public IapConnector iapConnector = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_in_app_billing);
        activityRef = AdMobInAppBillingActivity.this;
        
        purchaseStatus.setValue(false);
        
        // The product id goes in the first list, and the two empty lists leave the other product
        // lists empty. The listeners are added only after the connector exists, because they are
        // attached to it.
        iapConnector = new IapConnector(activityRef,
            Collections.singletonList("remove_ads.2016"),
            new ArrayList<>(), new ArrayList<>(),
            "YOUR_LICENSE_KEY", true);
        
        iapConnector.addBillingClientConnectionListener(new BillingConnectionListener(activityRef, 0));

        iapConnector.addPurchaseListener(new PurchaseListener(activityRef));

        ((AppCompatButton) findViewById(R.id.remove_ads)).setOnClickListener(new ButtonClickListener(activityRef, 0));
        ((AppCompatButton) findViewById(R.id.cancel)).setOnClickListener(new ButtonClickListener(activityRef, 1));
    }

    // ads stay on until the remove-ads purchase has been stored as 1
    public static boolean shouldShowAds(final Activity activityRef) {

        SharedPreferences sharedPrefs =
            activityRef.getSharedPreferences(
                activityRef.getPackageName(), Context.MODE_PRIVATE);

        String removeAdsValue = "remove_ads.2016";
        // Example: key absent gives 0, so the method returns true. Stored 1 returns false. Any
        // other stored number, such as 2, still returns true.
        int value = sharedPrefs.getInt(removeAdsValue, DEFAULT_VALUE);

        return (value != 1);
    }
}
