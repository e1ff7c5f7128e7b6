package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.velrobex.watch.music.service.MusicService;
import com.velrobex.watch.smart.service.WatchService;
import com.velrobex.watch.smart.trainservice.service.TrainService;
import com.velrobex.watch.weather.service.WeatherService;
import com.velrobex.watch.ui.FunApplication;

import org.robolectric.Robolectric;

import java.io.IOException;

import stubs.backend.BackendServer;
import stubs.watch.StandInWatch;

/**
 * The host's part of starting the app under Robolectric, what Android and the world around the
 * phone would provide: the stand-in backend is up, Bluetooth is on with the stand-in watch in
 * range, binding the app's services is answered by the services themselves, and the app's providers
 * are created. Then FunApplication starts as it does on a phone.
 */
public class AppHost extends FunApplication {

    /** The watch in range of the phone. */
    public static StandInWatch watch;

    @Override
    public void onCreate() {
        answerOnTheMainThread();
        try {
            BackendServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new StandInWatch("C1:22:33:44:55:66", "W5").attach();
        for (Class<? extends Service> service : new Class[]{WatchService.class, MusicService.class,
                TrainService.class, WeatherService.class}) {
            serve(service);
        }
        createProviders();
        super.onCreate();
    }

    /**
     * The phone goes away with the test: the watches in its range leave too, so nothing one had
     * still to say reaches the next test's app while that one is being created.
     */
    @Override
    public void onTerminate() {
        try {
            StandInWatch.allLeave();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.onTerminate();
    }

    /**
     * On a phone Retrofit hands its answers to the main thread; it knows a phone by the VM's name,
     * which Robolectric's JVM does not carry. OkHttp reads the same name and would then look for the
     * phone's TLS classes, so OkHttp picks its platform first, then Retrofit under the phone's name.
     */
    public static void answerOnTheMainThread() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * The app's providers, created before the Application's onCreate as Android creates them
     * (Robolectric leaves that out unless asked); the app's modules start up in them.
     */
    private void createProviders() {
        try {
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getConstructor().newInstance();
                provider.attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binding the service is answered by the service itself, created as the system would. */
    private void serve(Class<? extends Service> service) {
        Intent intent = new Intent(this, service);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, service),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
    }
}
