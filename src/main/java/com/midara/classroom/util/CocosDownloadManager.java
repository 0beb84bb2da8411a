/*
 * Keeps unpacked game packages on disk under AppPaths.basePath: a shared package per common
 * version in common/VERSION and one per unit in course/UNIT. download queues work on one
 * background thread, which fetches the common package first and then the unit's package. Each goes
 * through fetch, which streams the zip, checks its MD5 when one is given, replaces the folder and
 * writes a marker file last. Every listener call is posted to the main thread through post, which
 * drops it if a later download or release has raised generation in the meantime.
 */
package com.midara.classroom.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvabex.hetaolive.util.RetrofitUtil;
import com.midara.classroom.constant.AppPaths;
import com.midara.classroom.course.ui.CourseDownloadView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.cocos2dx.javascript.camera.MD5Util;

/**
 * Keeps the game packages under the app's files: the common package of a version
 * (cocos/common/VERSION) and each unit's package (cocos/course/UNIT, kept with its MD5). What is
 * missing is fetched and unpacked on a background thread; the listener hears of it on the main
 * thread.
 */
public class CocosDownloadManager {

    /**
     * %s takes the common version; this package is fetched without an MD5 check.
     */
    private static final String COMMON_ZIP_URL = "https://math.studyhub.example/learning/v1/cocos/package?common=%s";

    private static CocosDownloadManager instance;

    /**
     * A single thread, so queued downloads run one after another and never write the same folder
     * at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Listener callbacks run on the main thread through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = RetrofitUtil.genericClient().build();
    /**
     * Raised by each download and release, so that a replaced download reports nothing more.
     */
    private volatile int generation;

    /**
     * Lazily created and synchronized, so two threads cannot create two managers with separate
     * executors and generations.
     */
    public static synchronized CocosDownloadManager getInstance() {
        if (instance == null) {
            instance = new CocosDownloadManager();
        }
        return instance;
    }

    /**
     * Makes sure the common package of commonVersion is there and, for a unit with games
     * (hasInteractive), the unit's package at the listener's zipUrl.
     */
    public void download(String unitId, String name, String commonVersion, CourseDownloadView.CocosDownloadListener listener,
                         boolean hasInteractive) {
        if (listener == null) {
            return;
        }
        // Taking a new generation here makes post drop the callbacks of any earlier download still
        // queued or running; that work itself still runs to its end.
        int current = ++generation;
        File root = new File(AppPaths.basePath);
        executor.execute(() -> {
            try {
                File common = new File(root, "common/" + commonVersion);
                // The common package counts as present only once its .done marker exists, which
                // fetch writes after a full unpack; an empty commonVersion skips this step.
                if (!TextUtils.isEmpty(commonVersion) && !new File(common, ".done").exists()) {
                    fetch(String.format(COMMON_ZIP_URL, commonVersion), null, common, ".done", true, listener, current);
                }
                File course = new File(root, "course/" + unitId);
                // A null MD5 becomes empty so that equalsIgnoreCase can run.
                String md5 = listener.getZipMd5() == null ? "" : listener.getZipMd5();
                // The unit's package is fetched again when the MD5 in its .md5 marker differs from
                // the listener's, ignoring case; a unit without games or without a zip URL is left
                // as it is.
                if (hasInteractive && !TextUtils.isEmpty(listener.getZipUrl()) && !md5.equalsIgnoreCase(read(new File(course, ".md5")))) {
                    fetch(listener.getZipUrl(), md5, course, ".md5", false, listener, current);
                }
                // Reached only if no fetch threw, so a download never reports both finish and
                // failure.
                post(current, listener::onDownloadFinish);
            } catch (IOException e) {
                // An IOException from HTTP, the MD5 check, unzipping or marker writing ends the
                // whole download; if the common fetch fails, the unit's package is not tried.
                LogUtils.d("cocos_download", "download of unit " + unitId + " failed: " + e);
                post(current, listener::onDownloadFailed);
            }
        });
    }

    /**
     * Stops reporting to the listener of the running download.
     */
    public void release() {
        // Does not stop the background work; it only makes post drop that download's later
        // callbacks, because their generation no longer matches.
        generation++;
    }

    /**
     * Downloads url into dir (emptied first) and unpacks it; the marker file then holds md5.
     */
    private void fetch(String url, String md5, File dir, String marker, boolean common,
                       CourseDownloadView.CocosDownloadListener listener, int current) throws IOException {
        // common tells the listener which of the two packages the start and progress calls refer
        // to.
        post(current, () -> listener.onDownloadStart(common));
        // The zip sits beside the folder, e.g. root/course/42.zip for root/course/42, so emptying
        // the folder later does not delete it.
        File zip = new File(dir.getParentFile(), dir.getName() + ".zip");
        dir.getParentFile().mkdirs();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A failed status or a missing body becomes an IOException, which is reported as a
            // failed download.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // contentLength is -1 when the server sends no length; progress then stays at 0.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = -1;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // E.g. 500000 of 1000000 bytes gives 50; done * 100 is computed as a long, so
                    // large files do not overflow.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only when the whole percent changes caps progress callbacks at about
                    // 101 per package, whatever the number of chunks.
                    if (percent != shown) {
                        shown = percent;
                        post(current, () -> listener.onDownloadProgress(common, percent));
                    }
                }
            }
        }
        // Only a non-empty MD5 is checked, so the common package is never checked; on a mismatch
        // the zip is removed before the folder is touched, so the package unpacked earlier stays.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(MD5Util.getFileMD5ToString(zip))) {
            zip.delete();
            throw new IOException("MD5 mismatch for " + url);
        }
        // The folder is emptied, marker included, before unpacking, so no stale files from an
        // older package remain and a failed unpack leaves no marker behind.
        deleteTree(dir);
        unzip(zip, dir);
        zip.delete();
        // The marker is written last, so it exists only after a complete unpack; for the common
        // package it holds empty text, since only its existence is checked.
        Files.write(new File(dir, marker).toPath(), (md5 == null ? "" : md5).getBytes(StandardCharsets.UTF_8));
    }

    private static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names are resolved under dir, which keeps the zip's folder layout.
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are made here too, since a zip need not list a directory
                    // entry before its files.
                    file.getParentFile().mkdirs();
                    // Files.copy reads only the current entry's bytes from the ZipInputStream, and
                    // it fails if the file already exists.
                    Files.copy(in, file.toPath());
                }
            }
        }
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // Children are deleted first because File.delete removes a directory only when it is
        // empty; failed deletes are ignored.
        file.delete();
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable marker reads as empty, which counts as a different MD5
            // whenever the listener has one.
            return "";
        }
    }

    private void post(int current, Runnable runnable) {
        mainHandler.post(() -> {
            // The check runs on the main thread when the message is handled, not when it is
            // posted, so a release between the two still drops it.
            if (current == generation) {
                runnable.run();
            }
        });
    }
}
