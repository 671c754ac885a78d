/*
 * Exercises HttpNetworkManager's static calls against a local com.sun HttpServer on a random port.
 * Recorder turns every listener callback into an entry in results (answers as given, failures as
 * "error N") or in progress. waitForResults drives the main looper through
 * LibraryStartTest.waitFor until enough entries exist, so completions posted to the main thread
 * get delivered. setUp clears urlCache first so that a URL left pending by another test is not
 * refused as a duplicate.
 */
package com.beldabex.library.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.beldabex.library.LibraryStartTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpNetworkManagerTest {
    /**
     * 3 MB plus 5000 bytes, which getFileSize must report as "3". The fixed seed 7 gives the same
     * bytes on every run, so the download can be compared byte for byte.
     */
    static final byte[] FILE = new byte[3 * 1024 * 1024 + 5000];

    static {
        new java.util.Random(7).nextBytes(FILE);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    HttpServer server;
    String base;
    final List<String> results = new ArrayList<>();
    final List<Integer> progress = new ArrayList<>();

    /** Keeps what a call reports: its answer, or "error N", and a download's progress. */
    class Recorder implements HttpNetworkManager.HttpNetworkListener, HttpNetworkManager.HttpFileDownLoadListener {
        @Override
        public void onComplete(String result) {
            results.add(result);
        }

        @Override
        public void onError(int code) {
            results.add("error " + code);
        }

        @Override
        public void onProgress(int percent) {
            progress.add(percent);
        }
    }

    final Recorder listener = new Recorder();

    @Before
    public void setUp() throws Exception {
        HttpNetworkManager.getInstance().urlCache.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo answers "METHOD query|body"; /encoded answers URL-encoded text; /file serves FILE
        server.createContext("/echo", exchange -> {
            // The \A delimiter makes the whole body a single token; an empty body has no token at
            // all, hence the hasNext check.
            Scanner request = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = request.hasNext() ? request.next() : "";
            // getRawQuery is null when the URL has none, which the POST test expects to see as
            // "null".
            answer(exchange, (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + "|" + body)
                    .getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/encoded", exchange -> answer(exchange, "point%3D10+P".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/file", exchange -> answer(exchange, FILE));
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static void answer(HttpExchange exchange, byte[] body) throws java.io.IOException {
        // Sends the exact length up front, so the client reads a fixed-length body.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    void waitForResults(int count) throws Exception {
        LibraryStartTest.waitFor(() -> results.size() >= count);
    }

    static List<NameValuePair> form() {
        return Arrays.<NameValuePair>asList(new BasicNameValuePair("domain", "A00001"), new BasicNameValuePair("os", "Android"));
    }

    @Test
    public void postExecutePostsTheFormAndRefusesTheSameUrlWhilePending() throws Exception {
        HttpNetworkManager.postExecute(base + "/echo", form(), listener);
        HttpNetworkManager.postExecute(base + "/echo", form(), listener);
        // The duplicate is refused synchronously while the first call is still pending, so its
        // error is results[0] before the first answer arrives.
        assertEquals("error " + HttpNetworkManager.HttpNetworkListener.ERROR_DUPLICATION_URL, results.get(0));
        waitForResults(2);
        // The echo handler sends no newline, so the trailing one comes from how the library reads
        // the answer.
        assertEquals("POST null|domain=A00001&os=Android\n", results.get(1));
    }

    @Test
    public void anUnreachableUrlGivesAnException() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket right away gives a port that is very likely free,
        // so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpNetworkManager.postExecute("http://localhost:" + closedPort + "/echo", form(), listener);
        waitForResults(1);
        assertEquals("error " + HttpNetworkManager.HttpNetworkListener.ERROR_EXCEPTION, results.get(0));
    }

    @Test
    public void getExecuteSendsItsQueryAndPostNoneThreadDecodesTheAnswer() throws Exception {
        HttpNetworkManager.getExecute(base + "/echo", form(), listener);
        waitForResults(1);
        // GET carries the form in the query and sends an empty body.
        assertEquals("GET domain=A00001&os=Android|\n", results.get(0));

        // postNoneThread has reported before it returns, so no wait is needed, and its answer is
        // URL-decoded: point%3D10+P becomes point=10 P.
        HttpNetworkManager.postNoneThread(base + "/encoded", form(), listener);
        assertEquals("point=10 P\n", results.get(1));
    }

    @Test
    public void fileSizeInMegabytesAndDownloadWithProgressOrError() throws Exception {
        HttpNetworkManager.getFileSize(base + "/file", listener);
        waitForResults(1);
        assertEquals("3", results.get(0));

        File target = new File(folder.getRoot(), "data.bin");
        HttpNetworkManager.getFileDownload(base + "/file", target.getPath(), listener);
        waitForResults(2);
        // A finished download reports "0" through onComplete; its last progress entry must be 100.
        assertEquals("0", results.get(1));
        assertArrayEquals(FILE, Files.readAllBytes(target.toPath()));
        assertEquals(100, (int) progress.get(progress.size() - 1));

        // a file that can't be written is an error, not a finished download
        HttpNetworkManager.getFileDownload(base + "/file", new File(folder.getRoot(), "none/data.bin").getPath(), listener);
        waitForResults(3);
        assertEquals("error " + HttpNetworkManager.HttpNetworkListener.ERROR_EXCEPTION, results.get(2));
    }
}
