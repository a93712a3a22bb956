// Stand-in for the support library's android.support.v4.app.ActivityCompat: arouter-api 1.5.2 calls these two
// methods when it starts an activity, and the support library is not on the class path (the app uses androidx).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
