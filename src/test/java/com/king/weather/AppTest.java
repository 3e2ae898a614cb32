/*
 * Base class for Robolectric tests. Before each test it clears the app's lazily created
 * singletons, re-enables ButterKnife click handling, and starts a backend server from a settings
 * file on a free port, pointing ApiConfig.baseUrl at it. Tests then click views and poll the main
 * looper with waitFor until background network replies have been delivered. After each test, both
 * servers are stopped.
 */
package com.king.weather;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import com.king.common.data.config.ApiConfig;
import com.king.common.event.EventBus;
import com.king.weather.data.WeatherDataManager;
import com.king.weather.db.dao.LocationDao;
import com.king.weather.manager.LocationManager;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each test runs on a Chinese system with fresh app singletons and its own backend stand-in on a
 * free localhost port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public abstract class AppTest {
    protected BackendServer backend;
    HttpServer fixedServer;

    @Before
    public void setUpApp() throws Exception {
        // Each listed class must keep its singleton in a static field named instance. Nulling it
        // makes the next getInstance build a fresh object, so no state carries over between tests.
        for (Class<?> singleton : new Class<?>[]{EventBus.class, LocationManager.class, LocationDao.class, WeatherDataManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // ButterKnife's click debouncing is static; a click at the end of an earlier test would
        // still block the next one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // fixedServer exists only in tests that called serve.
        if (fixedServer != null) {
            fixedServer.stop(0);
        }
    }

    /**
     * Points the app at a localhost server that answers every request with this body, for replies
     * that the backend stand-in never gives.
     */
    protected void serve(String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the base URL.
        // The backend keeps running but no longer receives the app's requests.
        fixedServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        fixedServer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so non-ASCII bodies are
            // sent whole.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixedServer.start();
        ApiConfig.baseUrl = "http://localhost:" + fixedServer.getAddress().getPort() + "/";
    }

    /**
     * (Re)starts the backend with its settings file, changed by key, value pairs.
     */
    protected void startBackend(String... settings) throws Exception {
        // The previous server is stopped before the new one starts, and the base URL then moves to
        // the new port.
        if (backend != null) {
            backend.stop();
        }
        Properties properties = BackendServer.loadSettings("stubs/backend/backend.properties");
        // Port 0 overrides the file's port, so each start gets a free port.
        properties.setProperty("port", "0");
        // Settings come as key, value pairs, e.g. startBackend("a", "1") sets a to 1. An odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        backend = BackendServer.start(properties);
        ApiConfig.baseUrl = "http://localhost:" + backend.getPort() + "/";
    }

    /**
     * Clicks a view once the clicks before it are done, as ButterKnife's debouncing needs.
     */
    protected static void click(View view) {
        // Idling runs every task already posted to the main thread, so work from an earlier click
        // is done before this one.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds at the
            // deadline still passes. fail throws AssertionError, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The short sleep gives background threads, such as network callbacks, time to post
            // their results before the next idle.
            Thread.sleep(20);
        }
    }
}
