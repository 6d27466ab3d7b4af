/*
 * Initialises process-wide services on application start: Universal Image Loader, then the RPC
 * client context with client, device and timing info. MobileApi is then bound to the server URL
 * with its codec, and finally ServiceFactory is initialised with that context. ServiceFactory.init
 * comes last, after the context is filled and the service configured. mInApp is a process-wide
 * flag that callers set and read.
 */
package com.galtavel.zbsz;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.mobile.api.network.MobileApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vellazo.client.rpc.URL;
import com.vellazo.client.rpc.annotation.RpcAnnotationManager;
import com.vellazo.client.rpc.api.ServiceContext;
import com.vellazo.client.rpc.api.ServiceFactory;
import com.vellazo.client.rpc.serialization.CodecType;

public class HeHeApplication extends Application {
    private boolean mInApp;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any SwitchImageLoader call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        ServiceContext context = (ServiceContext) ServiceContext.getContext();
        // Stays 0 if the package info lookup fails.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        context.getClientInfo().setPackageName(getPackageName()).setAppName(getString(R.string.app_name))
                .setVersionCode(versionCode).setApkTag("huawei");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen size is sent as width x height in pixels, for example 1080x1920, and the client
        // id is the device's ANDROID_ID.
        context.getDeviceInfo().setPlatform("android").setModel(Build.MODEL).setFactory(Build.MANUFACTURER)
                .setScreen_size(dm.widthPixels + "x" + dm.heightPixels).setDensity(String.valueOf(dm.density))
                .setClient_id(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        context.getVerifyInfo().setTime_stamp(System.currentTimeMillis());
        // MobileApi's service name comes from its annotation, and its URL from a string resource.
        context.configService(RpcAnnotationManager.getServiceAnnotation(MobileApi.class).ServiceName(),
                new URL(getString(R.string.server_url)), CodecType.PROTOSTUFF);
        ServiceFactory.init(context);
    }

    public void setInApp(boolean inApp) {
        mInApp = inApp;
    }

    public boolean getInApp() {
        return mInApp;
    }
}
