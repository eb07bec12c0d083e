// Stands in for com.umeng.commonsdk.UMConfigure (Umeng common SDK; the served classes fail bytecode
// verification on Java 17): takes the privacy-policy answer and initialises nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }
}
