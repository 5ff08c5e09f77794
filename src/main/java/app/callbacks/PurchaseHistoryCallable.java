/*
 * Runs one purchase-history query against a bound billing service when invoked through Callable.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class PurchaseHistoryCallable implements Callable {


   @Override
   public final Object call() throws RemoteException {
      // The package name comes from the connection's Context and the fourth argument is always
      // null. A RemoteException from the service propagates to whoever runs the callable.
      BillingConnection connection = this.service;
      int version = this.apiVersion;
      String type = this.itemType;
      String continuationToken = this.token;
      Bundle bundle = this.extras;
      return connection.billingService.zzg(version, connection.context.getPackageName(), type, continuationToken, null, bundle);
   }
   /**
    * The listener argument is not stored, and call() uses only the five stored values.
    */
   public PurchaseHistoryCallable(BillingConnection service, int apiVersion, String itemType, String token, HistoryListener listener, Bundle extras) {
      this.service = service;
      this.apiVersion = apiVersion;
      this.itemType = itemType;
      this.token = token;

      this.extras = extras;
   }

   public final BillingConnection service;
   public final String itemType;
   public final int apiVersion;
   public final Bundle extras;
   public final String token;
}
