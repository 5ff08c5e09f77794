// Stand-in for an R8-named helper of Google's transport runtime that the app's dead billing
// fragment (LoggedCallbackTask) names; plainest form, with only the member it calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public interface f_2 {
    void b(Object result, Object value);
}
