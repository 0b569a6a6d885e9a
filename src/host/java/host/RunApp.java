package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melviza.icon.ui.bottom_nav.ActivityBottomNav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, not a test: starts the app as Android would, under Robolectric (the real
 * Application, manifest and resources), with the launcher intent; lets it draw; prints the texts
 * on screen and writes a PNG of the window to target/app-window.png.
 * Run it with: mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 * Another registered activity starts by its name instead, with -Dapp.activity=CLASS and string
 * or number extras as -Dapp.extras=name=value,name=value. As on a device, binding to one of the
 * app's services gives that service's own binder, and the device reports its free memory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES).services) {
            Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, info.name), service.onBind(null));
        }
        // A device reports its free memory (here 512 MB), which EditImage checks before loading.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        String name = System.getProperty("app.activity", "");
        Intent intent = name.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent().setClassName(app, name);
        for (String extra : System.getProperty("app.extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) continue;
            if (pair[1].matches("-?\\d+")) intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            else intent.putExtra(pair[0], pair[1]);
        }
        Class<? extends Activity> screen = name.isEmpty() ? ActivityBottomNav.class : Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(window);
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/app-window.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
