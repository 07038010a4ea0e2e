package com.MELNENIX.example.sunxiupersonclient;

import backend.BackendServer;

import org.junit.runners.model.*;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs a class under Robolectric against the stand-in backend (stubs/server), started once per JVM on
 * 127.0.0.1 before any app class is loaded; backend.url points the app at it.
 */
public class AppRunner extends RobolectricTestRunner {
	public static BackendServer server;

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		if (server == null) {
			server = BackendServer.start(0, "stubs/server/seed.txt");
			System.setProperty("backend.url", server.url());
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// One server for every sandbox: the runner and the server stay outside Robolectric's class loader.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(AppRunner.class).doNotAcquirePackage("backend").build();
	}
}
