/*
 * Builds a child of the shared SingletonDiva injector and binds this activity (as Context and
 * Activity) and a logger into it. It then lets the subclass register components, calls init() on
 * every IModule, and subscribes to the ConfigurationSettingsProvider with events delivered on the
 * UI thread. Three failure configurations each open a dialog that can't be cancelled and whose OK
 * button finishes the activity. Any other configuration is stored and hands control to
 * onDivaStart. When a launched activity returns, the shared injector is disposed and the launcher
 * closes.
 */
package com.renrovo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.ioc.SingletonDiva;
import com.renrovo.commons.reactive.CompositeDisposable;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfigurationSettingsProvider;
import com.renrovo.util.DivaUtil;

public abstract class DivaBaseLauncher extends Activity {
	
	/**
	 * Stays NullLogger in this class and is bound as the ILogger singleton, so components that
	 * resolve ILogger from this injector get a logger that discards output.
	 */
	private ILogger logger = NullLogger.instance;
	protected boolean debug;
	public static boolean exitFromContextDiva = false;
	/**
	 * Public, static and not final, so other code can replace the title or default text before a
	 * dialog is built.
	 */
	public static String MESSAGE_TITLE = "Initialization error";
	public static String MESSAGE_DEFAULT = "Configuration error, please try again later.";
	protected static int REQUEST_CODE_START_LAUNCHER = 123;
	
	private IInjector injector;
	
	protected IDisposable subscription;
	protected Configuration configuration;
	/**
	 * When non-null and non-empty, this text replaces the default in all three error dialogs;
	 * otherwise MESSAGE_DEFAULT is shown with an error tag on a second line.
	 */
	protected String message;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final ViewGroup rootView = new FrameLayout(this);
		setContentView(rootView);
		
		// Works on a child of the shared injector; this same child is disposed in onDestroy.
		injector = SingletonDiva.getInjectorInstance().inherit();
		injector.setDisposeSingletons(true);
		// The build-config flag is read and passed to bindDivaLogger before any component is
		// registered.
		debug = DivaUtil.getBuildConfigValue(this);
		SingletonDiva.bindDivaLogger(debug);
		
		// These bindings come before onRegisterComponents so that registered components can be
		// injected with this activity and the logger.
		injector.bind(Context.class).and(Activity.class).to(this).asSingleton();
		injector.bind(ILogger.class).to(logger).asSingleton();

		// The subclass binds its components here, before the provider and modules below are
		// resolved.
		onRegisterComponents(injector);
		final CompositeDisposable disposable = injector.getInstance(CompositeDisposable.class);
		// Every IModule known to the injector is initialised before the configuration subscription
		// starts.
		for (IModule module : injector.getAllInstances(IModule.class)) {
			module.init();
		}
		
		final IObservable<Configuration> provider = injector.getInstance(ConfigurationSettingsProvider.class);
		// observeOn moves delivery to the UI thread, which the dialogs and onDivaStart need
		// because Android views must be touched from the main thread.
		disposable.add(
				Observables.from(provider)
				.observeOn(UiThreadScheduler.instance)
				.subscribe(new Observer<Configuration>() {
					@Override
					public void onNext(Configuration config) {
						AlertDialog.Builder builder = new AlertDialog.Builder(DivaBaseLauncher.this);
						builder.setTitle(MESSAGE_TITLE);
						// Back or an outside touch can't dismiss the dialog, so OK, which finishes
						// the activity, is the only way out.
						builder.setCancelable(false);
						// Example: if the provider emits Configuration.empty and message is null,
						// the dialog reads MESSAGE_DEFAULT, a newline, then
						// "ERROR_DOWNLOAD_CONTENT".
						if (config.equals(Configuration.empty)) {
							builder.setMessage((message != null && !message.equals("")) ? 
									message : 
									MESSAGE_DEFAULT + "\n" + "ERROR_DOWNLOAD_CONTENT");
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						}
						else if (config.equals(Configuration.signature_invalid)) {
							builder.setMessage((message != null && !message.equals("")) ? 
									message : 
									MESSAGE_DEFAULT + "\n" + "ERROR_CHECK_SIGNATURE");
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
							
						}
						else if (config.equals(Configuration.decryption_invalid)) {
							builder.setMessage((message != null && !message.equals("")) ? 
									message : 
									MESSAGE_DEFAULT + "\n" + "ERROR_DECRYPT_CONTENT");
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
							
						}
						else {
							// Stored before onDivaStart so the subclass can read the accepted
							// configuration there.
							configuration = config;
							
							// inizializzare i singleton PRIMA di chiamare gli instance che verranno poi utilizzati
							com.renrovo.alert.AlertManager.initialiseManager();
							// Runs for each non-failure emission, so a provider that emits more
							// than once reaches onDivaStart more than once.
							onDivaStart();
						}
						
					}
					}));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposing the injector also disposes its CompositeDisposable, which holds the
		// configuration subscription.
		injector.dispose();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any requestCode or resultCode: the shared injector is disposed and this
		// activity finishes.
		SingletonDiva.disposeSingleInjector();
		finish();
	}
	
	protected abstract void onRegisterComponents(IInjector injector);
	
	protected abstract void onDivaStart();
	
}
