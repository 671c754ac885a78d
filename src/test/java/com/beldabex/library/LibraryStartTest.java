package com.beldabex.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.beldabex.library.http.HttpNetworkManager;
import com.beldabex.library.utils.LibPreferences;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryStartTest {
    /**
     * The four list fields a valid campaign needs, all empty, for appending to hand-written
     * campaigns; dropping one of them makes init fail, as the T2 case shows.
     */
    static final String LISTS = "\"alert\":[],\"cpm\":[],\"liveCPM\":[],\"apps\":[]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Activity activity;
    BecomeAdLibrary library = new BecomeAdLibrary();
    AdServer server;

    @Before
    public void setUp() throws Exception {
        // A URL left pending by an earlier test would otherwise be refused as a duplicate, and the
        // isEmpty checks below would see stale entries.
        HttpNetworkManager.getInstance().urlCache.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        server = AdServer.start(AdServer.CAMPAIGNS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until done holds, as the game's frames would; fails after 15 s. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // done is checked before each sleep, so a condition that is already true returns at once.
        // The deadline is only checked while the condition is still false.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Idling runs what background work posted to the main thread; conditions that depend
            // on those callbacks would not turn true without it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    int start(String domain) throws Exception {
        library.startLibrary(domain);
        // Returns the final state, 1 or 2, once it has left 0.
        waitFor(() -> library.getInitLibrary() != 0);
        return library.getInitLibrary();
    }

    void serveOwnCampaign(String domain, String data) throws Exception {
        server.stop();
        Files.write(new File(folder.getRoot(), domain + ".json").toPath(), data.getBytes(StandardCharsets.UTF_8));
        server = AdServer.start(folder.getRoot().getPath());
    }

    @Test
    public void startLibraryStoresWhatTheDomainsCampaignsHold() throws Exception {
        assertEquals(0, library.getInitLibrary());
        assertEquals(1, start("A00001"));
        assertEquals("com.alviro.chunghak", server.inits.get(0).get("package"));
        assertEquals("A00001", server.inits.get(0).get("domain"));

        assertEquals("[\"AL101\"]", library.getAlertData());
        assertEquals("[\"CP101\",\"CP102\"]", library.getCPMData());
        assertEquals("null", library.getLiveCPMData());
        // CP101 is in both the cpm and the apps lists; the install test later expects it removed
        // from both.
        assertEquals("[\"AP101\",\"CP101\"]", library.getAppsData());
        assertEquals(3000L, library.getCPMTimer());
        assertEquals(5000L, library.getLiveCPMTimer());
        assertEquals("NAS", library.getOfferwall());
        assertEquals("2.1.0", library.getOfferwallVersion());
        assertEquals("APP7DAY", library.getAppCode());
    }

    @Test
    public void gettersGiveTheirDefaultsBeforeInitAndInstalledAppsAreLeftOut() throws Exception {
        // X1's package is installed on the device, so only X2 may remain in the cpm list after
        // init.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.already.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        serveOwnCampaign("B1", "{\"cpmTimer\":\"1\",\"liveTimer\":\"2\",\"addFlatformType\":\"Cauly\","
                + "\"addFlatformMode\":\"None\",\"offerType\":\"NAS\",\"offerWallVersion\":\"1\",\"appCode\":\"B\","
                + "\"alert\":[],\"liveCPM\":[],\"apps\":[],\"cpm\":[{\"code\":\"X1\",\"package\":\"com.example.already.installed\"},"
                + "{\"code\":\"X2\",\"package\":\"com.example.not.installed\"}]}");

        library.startLibrary("B1");
        // Right after startLibrary, before the looper runs, the state is still 0 and the getters
        // give their defaults (2000, TNK, 1.0.0, empty strings), not the served values 1 and NAS.
        assertEquals(0, library.getInitLibrary());
        assertEquals(2000L, library.getCPMTimer());
        assertEquals("TNK", library.getOfferwall());
        assertEquals("1.0.0", library.getOfferwallVersion());
        assertEquals("", library.getAppCode());
        assertEquals("", library.getCPMData());

        waitFor(() -> library.getInitLibrary() != 0);
        assertEquals(1, library.getInitLibrary());
        assertEquals("[\"X2\"]", library.getCPMData());
        // An empty alert list comes back as the text null, not as [].
        assertEquals("null", library.getAlertData());
    }

    @Test
    public void unknownDomainShowsTheServersDescAndFails() throws Exception {
        // A code N answer makes start fail with 2 and shows the server's desc as a toast.
        assertEquals(2, start("Z99999"));
        assertEquals("No campaigns for this domain", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerFails() throws Exception {
        // With no server listening the request fails, giving 2. A new server is started so
        // tearDown has a running one to stop.
        server.stop();
        assertEquals(2, start("A00001"));
        server = AdServer.start(AdServer.CAMPAIGNS);
    }

    @Test
    public void aTimerThatIsNotANumberOrAMissingListFails() throws Exception {
        // cpmTimer "soon" is not a number, so init fails even though all four lists are present.
        serveOwnCampaign("T1", "{\"cpmTimer\":\"soon\",\"liveTimer\":\"2\",\"addFlatformType\":\"Cauly\",\"addFlatformMode\":\"None\","
                + "\"offerType\":\"NAS\",\"offerWallVersion\":\"1\",\"appCode\":\"T\"," + LISTS + "}");
        assertEquals(2, start("T1"));

        // A new library is needed because the old one is already at 2, and start would return as
        // soon as the state is not 0.
        library = new BecomeAdLibrary();
        serveOwnCampaign("T2", "{\"cpmTimer\":\"1\",\"liveTimer\":\"2\",\"addFlatformType\":\"Cauly\",\"addFlatformMode\":\"None\","
                + "\"offerType\":\"NAS\",\"offerWallVersion\":\"1\",\"appCode\":\"T\"," + LISTS.replace(",\"apps\":[]", "") + "}");
        assertEquals(2, start("T2"));
    }

    @Test
    public void appInstallReadyStoresThePendingInstallAndReportsAClick() throws Exception {
        assertEquals(1, start("A00001"));
        library.appInstallReady("CP102", "com.example.cpm.two", "cpm");
        // The code, package and type are stored as the pending install, for the package-added
        // broadcast to match later.
        assertArrayEquals(new String[]{"CP102", "com.example.cpm.two", "cpm"}, LibPreferences.getInstallReadyCode(activity));
        waitFor(() -> server.reports.size() == 1);
        Map<String, String> click = server.reports.get(0);
        assertEquals("CP102", click.get("AppCode"));
        assertEquals("Click", click.get("StMode"));
        assertEquals("cpm", click.get("StType"));
        assertEquals("A00001", click.get("Domain"));
        // The Click report's Udid is the value LibPreferences.getAdid holds, and that value must
        // not be empty.
        assertEquals(LibPreferences.getAdid(activity), click.get("Udid"));
        assertFalse(click.get("Udid").isEmpty());
    }

    void click() throws Exception {
        // Waits for exactly one report, so this only works as a test's first report.
        library.appInstallReady("CP101", "com.example.cpm.one", "cpm");
        waitFor(() -> server.reports.size() == 1);
    }

    void install(String packageName) {
        // A package-added broadcast as the system sends it on install; idle delivers it to the
        // receivers registered on the main thread.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInstallOfThePendingAppIsReportedAndTakenOutOfEveryList() throws Exception {
        assertEquals(1, start("A00001"));
        click();
        // Another package's install must change nothing: no request starts, the lists stay whole
        // and CP101 stays pending.
        install("com.example.other");
        assertTrue("no report started", HttpNetworkManager.getInstance().urlCache.isEmpty());
        assertEquals("[\"CP101\",\"CP102\"]", library.getCPMData());
        assertEquals("CP101", LibPreferences.getInstallReadyCode(activity)[0]);

        // The pending package's install sends a Down report with the stored code and type, drops
        // CP101 from both the cpm and apps lists, and clears the pending entry to three empty
        // strings.
        install("com.example.cpm.one");
        waitFor(() -> server.reports.size() == 2);
        assertEquals("Click", server.reports.get(0).get("StMode"));
        assertEquals("Down", server.reports.get(1).get("StMode"));
        assertEquals("CP101", server.reports.get(1).get("AppCode"));
        assertEquals("cpm", server.reports.get(1).get("StType"));
        assertEquals("[\"CP102\"]", library.getCPMData());
        assertEquals("[\"AP101\"]", library.getAppsData());
        assertArrayEquals(new String[]{"", "", ""}, LibPreferences.getInstallReadyCode(activity));
    }

    @Test
    public void afterEndLibraryAnInstallIsNotReported() throws Exception {
        assertEquals(1, start("A00001"));
        click();
        // After endLibrary the same install is ignored: no report and the lists unchanged.
        library.endLibrary();
        install("com.example.cpm.one");
        assertTrue("no report started", HttpNetworkManager.getInstance().urlCache.isEmpty());
        assertEquals("[\"CP101\",\"CP102\"]", library.getCPMData());
    }
}
