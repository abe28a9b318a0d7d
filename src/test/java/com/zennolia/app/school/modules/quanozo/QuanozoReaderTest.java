/*
 * Opens picture books through EllaSignManager and QuanozoController in the way the README shows,
 * and checks the README against the code here. openBook chains the two: a successful sign fetch
 * starts reading with the returned sign, and each reader step is logged under the "book" tag. said
 * polls ShadowLog until that tag holds enough messages, so each test reads the steps as an ordered
 * list. The long test also reads this source file through a path relative to the working
 * directory, and requires each line of the README's Java block to appear in openBook in order.
 */
package com.zennolia.app.school.modules.quanozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.main.NewMainActivity;
import com.zennolia.app.school.modules.quanozo.controller.EllaSignManager;
import com.zennolia.app.school.modules.quanozo.controller.IQuanozoControllerCallback;
import com.zennolia.app.school.modules.quanozo.controller.QuanozoController;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The README's example of a caller opening a picture book with the reader module, against the backend stand-in. */
public class QuanozoReaderTest extends SchoolTestKit {
    /**
     * The path is relative, so the tests must run with the module root as the working directory;
     * README.md is found the same way.
     */
    private static final String SOURCE = "src/test/java/com/zennolia/app/school/modules/quanozo/QuanozoReaderTest.java";

    /** The README's example, as written there. */
    private static void openBook(Activity screen) {
        // Each callback only logs, so the test can compare the exact order of the steps the
        // controller reports.
        IQuanozoControllerCallback steps = new IQuanozoControllerCallback() {
            public void startDownload() { Log.i("book", "download"); }
            public void onDownloadProgress(float progress) { Log.i("book", "downloaded " + progress); }
            public void onDownloadFail() { Log.i("book", "download failed"); }
            public void onFetchReadSignSuccess() { Log.i("book", "signed"); }
            public void onFailToFetchSign() { Log.i("book", "not signed"); }
            public void willBeginRead() { Log.i("book", "reading"); }
            public void onError() { Log.i("book", "the reader refused"); }
        };
        EllaSignManager signs = new EllaSignManager(screen);
        signs.setCallback(new EllaSignManager.EllaSignManagerCallback() {
            public void onSuccess(String readSign) {
                new QuanozoController(steps).startReadBook("HB1001", "FORMAL_READ", readSign);
            }
            public void onFail(String desc) { Log.i("book", "not signed: " + desc); }
        });
        signs.fetchSign("HB1001", "FORMAL_READ");
    }

    /**
     * The list is cleared and refilled on each poll, so it always holds the whole tag log; the
     * wait ends once there are at least count messages, and any extra ones are returned too.
     */
    private static List<String> said(int count) throws Exception {
        List<String> said = new ArrayList<>();
        waitUntil("the reader's steps", () -> {
            said.clear();
            for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("book")) {
                said.add(l.msg);
            }
            return said.size() >= count;
        });
        return said;
    }

    /** A book the server does not know: its refusal reaches the caller. */
    @Test
    public void aBookTheServerDoesNotKnowIsNotSigned() throws Exception {
        signUp();
        Activity screen = start(NewMainActivity.class, new Intent());
        List<String> refused = new ArrayList<>();
        EllaSignManager signs = new EllaSignManager(screen);
        signs.setCallback(new EllaSignManager.EllaSignManagerCallback() {
            public void onSuccess(String readSign) { refused.add("signed"); }
            public void onFail(String desc) { refused.add(desc); }
        });
        signs.fetchSign("HB9999", "FORMAL_READ");
        waitUntil("the refusal", () -> !refused.isEmpty());
        assertEquals("[图书不存在]", refused.toString());
    }

    @Test
    public void theReadmesExampleOpensABookUpToTheEnginesRefusal() throws Exception {
        signUp();
        Activity screen = start(NewMainActivity.class, new Intent());
        // first before the book is on the device: the download is refused (no download service here)
        openBook(screen);
        // With the book's files absent from the device, the controller starts a download, and that
        // download fails.
        assertEquals("[download, download failed]", said(2).toString());

        // the book's files, as a download would have left them under the reader's root path
        File book = new File(screen.getExternalFilesDir(null), "quanozo/HB1001");
        // One byte in book.dat under quanozo/HB1001 is enough for the next run to report progress
        // and a sign instead of a failed download.
        book.mkdirs();
        Files.write(new File(book, "book.dat").toPath(), new byte[]{1});
        // Clearing the log makes said count only the steps of this second run.
        ShadowLog.clear();
        openBook(screen);
        assertEquals("[download, downloaded 100.0, downloaded 100.0, signed, the reader refused]", said(5).toString());
        boolean refused = false;
        // The controller logs the engine's error under its own tag; one message with code 1040
        // among them is enough to pass.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("quanozoController")) {
            refused |= l.msg.equals("ReaderUseImpl onError.errorcode=1040,msg=阅读引擎不可用");
        }
        assertTrue(refused);

        // the README shows the body of openBook, line by line
        String readme = new String(Files.readAllBytes(Paths.get("README.md")), StandardCharsets.UTF_8);
        // Takes the text after the first java fence that follows the reader heading, skipping the
        // fence's seven characters, and the next line cuts it at the closing fence.
        String example = readme.substring(readme.indexOf("```java", readme.indexOf("## The picture-book reader")) + 7);
        example = example.substring(0, example.indexOf("```"));
        String source = new String(Files.readAllBytes(Paths.get(SOURCE)), StandardCharsets.UTF_8);
        int at = source.indexOf("private static void openBook(Activity screen) {");
        // Each trimmed README line must be found at or after the spot where the previous one
        // matched, starting from openBook's declaration, so a line that is changed or out of order
        // fails; at > 0 also rejects the -1 that indexOf returns for no match.
        for (String line : example.trim().split("\n")) {
            at = source.indexOf(line.trim(), at);
            assertTrue("not in openBook: " + line, at > 0);
        }
    }
}
