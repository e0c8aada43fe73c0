/*
 * Android module that registers core service singletons with the injector and, on init, fills the
 * path composer with device and build entries. PROVIDES binds interfaces to their implementations.
 * init then computes a screen-density bucket and writes it, together with the platform, the device
 * type, fixed version numbers and the visual mode, into the composer taken from the injector. The
 * other lifecycle methods do nothing.
 */
package com.renrovo.playback.bootstrap;

import android.content.Context;
import android.os.Bundle;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.CompositeDisposable;
import com.renrovo.core.interfaces.IConfigurationSettingsProvider;
import com.renrovo.core.interfaces.IDecryptionAES;
import com.renrovo.core.interfaces.IDecryptionSection;
import com.renrovo.core.interfaces.IFinderContent;
import com.renrovo.core.interfaces.IGeneratorKeys;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.ISignatureCheck;
import com.renrovo.failure.FailureManager;
import com.renrovo.failure.interfaces.IFailureCollector;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.LauncherSettingsPathProvider;
import com.renrovo.path.PathComposer;

public class ModuleDivaLauncher implements IModule {
    /**
     * Keys written into the path composer; the plain constants after them are the fixed values
     * stored under those keys.
     */
    private static final String p_platform              = "p.Platform";
    private static final String p_density               = "p.Density";
    private static final String p_device                = "p.Device";
    private static final String b_visual_mode           = "b.VisualMode";
    private static final String platform                = "Android";
    private static final String smartphone              = "Smartphone";
    private static final String tablet                  = "Tablet";
    private static final String d_culture ="d.Culture";


    @IInjector.Inject private Context context;
    @IInjector.Inject private IInjector injector;
    @IInjector.Inject private ModuleDivaLauncherConfig config;
    private String density;



    /**
     * Static binding hook; each binding is declared as a singleton.
     */
    @IInjector.Provides
    public static void PROVIDES(IInjector injector) {
        injector.bind(CompositeDisposable.class).to(CompositeDisposable.class).asSingleton();

        injector.bind(IGeneratorKeys.class).to(GeneratorKeys.class).asSingleton();
        injector.bind(IPathComposer.class).to(PathComposer.class).asSingleton();
        // A single binding serves both the failure manager and the failure collector interfaces
        // from FailureManager.
        injector.bind(IFailureManager.class).and(IFailureCollector.class).to(FailureManager.class).asSingleton();
        injector.bind(IDecryptionAES.class).to(DecryptAES.class).asSingleton();
        injector.bind(IFinderContent.class).to(FinderContent.class).asSingleton();
        injector.bind(ISignatureCheck.class).to(SignatureCheck.class).asSingleton();
        injector.bind(IDecryptionSection.class).to(EncryptionSection.class).asSingleton();
        injector.bind(IConfigurationSettingsProvider.class).to(ConfigurationSettingsProvider.class).asSingleton();


    }


   @Override
    public void dispose() {

    }

    @Override
    public void preInit() {

    }

    @Override
    public void init() {


        // Density must be computed first, because initializePathComposer writes it under
        // p.Density; in the reverse order a null would be written.
        density = calculateDensity();

        initializePathComposer();

    }

    @Override
    public void initUI() {

    }

    private void initializePathComposer() {

        // Obtains the composer bound as a singleton in PROVIDES.
        IPathComposer pathComposer = injector.getInstance(IPathComposer.class);
        pathComposer.registerProvider(Bundle.class, new LauncherSettingsPathProvider());
        // Bulk entries from the launcher config are set before the fixed device, platform, density
        // and version entries.
        pathComposer.setEntriesForData(config.informationSettings);
        if (config.isTablet) {
            pathComposer.setEntry(p_device, tablet);
        } else {
            pathComposer.setEntry(p_device, smartphone);
        }
        pathComposer.setEntry(p_platform, platform);
        pathComposer.setEntry(p_density, density);

        // Version components are written as fixed strings.
        pathComposer.setEntry("Diva.MajorVersion", "2");
        pathComposer.setEntry("Diva.MinorVersion", "1");
        pathComposer.setEntry("Diva.PatchVersion", "4");

        // fullMode selects "full"; otherwise the mode is "simple".
        pathComposer.setEntry(b_visual_mode, config.fullMode ? "full" : "simple");
    }

    private String calculateDensity() {
        String density;
        // Buckets are chosen by descending thresholds: a density of 2.625 falls into xhdpi, and
        // 0.75 falls into ldpi.
        float density_ = context.getResources().getDisplayMetrics().density;
        if (density_ >= 4){
            density = "xxxhdpi";
        } else if (density_ >= 3) {
            density = "xxhdpi";
        } else if (density_ >= 2) {
            density = "xhdpi";
        } else if (density_ >= 1.5) {
            density = "hdpi";
        } else if (density_ >= 1) {
            density = "mdpi";
        } else if (density_ < 1) {
            density = "ldpi";
        } else {
            // Only NaN reaches this branch, since every comparison with NaN is false; an empty
            // string is returned then.
            density = "";
        }

        return density;
    }
}
