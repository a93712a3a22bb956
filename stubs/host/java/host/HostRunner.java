package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The host's part of starting the app, for Robolectric: starts the shop server, points the host
 * setting at it, launches the launcher activity, selects the tabs named on the command line
 * ("home", "classify", "cart", "user") and prints what each screen shows, saving a PNG of it in
 * target/screen-TAB.png.
 */
public class HostRunner {

    public static void main(String[] args) {
        System.setProperty("host.tabs", args.length == 0 ? "home" : String.join(",", args));
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void run() throws Exception {
            ShopServer server = new ShopServer(0);
            server.start();
            System.setProperty("shop.host", server.baseUrl());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            int[] tabIds = {R.id.tab_home, R.id.tab_classify, R.id.tab_cart, R.id.tab_user};
            for (String tab : System.getProperty("host.tabs").split(",")) {
                int index = java.util.Arrays.asList("home", "classify", "cart", "user").indexOf(tab);
                activity.findViewById(tabIds[Math.max(index, 0)]).performClick();
                settle();
                View root = activity.getWindow().getDecorView();
                System.out.println("=== " + tab + " ===");
                print(root, "");
                save(root, "target/screen-" + tab + ".png");
            }
            server.stop();
        }

        private static void settle() throws InterruptedException {
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }

        private static void save(View root, String path) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new android.graphics.Canvas(bitmap));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                System.out.println("(no picture: " + e + ")");
            }
        }
    }
}
