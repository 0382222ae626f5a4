package com.velvonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velvonex.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.velvonex.common.parse.project.ProjectManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Starts the stand-in server on 127.0.0.1 for each test and points the SDK at it through the
 * velvonex.server setting; gives the tests a game Activity and a way to wait for callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {
    protected StandInServer server;

    @Before
    public void startServer() {
        server = new StandInServer().start();
        System.setProperty("velvonex.server", server.getUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("velvonex.server");
        server.stop();
    }

    protected Activity gameActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (answers arrive on the main thread). */
    protected void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the SDK");
            }
            Thread.sleep(10);
        }
    }

    /** Starts the screen that the given Activity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** A part of a test that may throw. */
    protected interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps in a game whose assets name the given project: ProjectManager loads it from
     * that config as at the start; the shipped project is back afterwards.
     */
    protected void withProject(String projectClass, Steps steps) throws Exception {
        File apk = File.createTempFile("project", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/velvonex_project.json"));
            zip.write(("{\"projects\":[{\"project_class\":\"" + projectClass + "\"}]}").getBytes());
        }
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Object shipped = ReflectionHelpers.getStaticField(ProjectManager.class, "mProjectManager");
        ReflectionHelpers.setStaticField(ProjectManager.class, "mProjectManager", null);
        try {
            ProjectManager.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public AssetManager getAssets() {
                    return assets;
                }

                @Override
                public Context getApplicationContext() {
                    return this;
                }
            }).loadAllProjects();
            steps.run();
        } finally {
            ReflectionHelpers.setStaticField(ProjectManager.class, "mProjectManager", shipped);
            apk.delete();
        }
    }
}
