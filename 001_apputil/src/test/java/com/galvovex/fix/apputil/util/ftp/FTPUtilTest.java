/*
 * Exercises the FTP helpers end to end against a real server started for each test. startServer
 * makes a temporary home folder, one user with write permission and a listener on port 0, then
 * reads the port the system actually chose. Each test uploads a 258-byte binary file and compares
 * the bytes found in the server's home folder, or in the local copy a download returns. Any
 * rewriting of the CR LF pair or of high bytes would therefore fail the comparison. stopServer
 * runs after each test, so no test sees another's server.
 */
package com.galvovex.fix.apputil.util.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.TestWebRoot;

/**
 * FTP transfer against an embedded Apache FtpServer on a free port of 127.0.0.1.
 */
public class FTPUtilTest {

    private static final String IP = "127.0.0.1";

    private FtpServer server;

    private int port;

    private File home;

    private File local;

    /** A binary file: every byte value plus CR LF, which ASCII mode would rewrite. */
    private byte[] data;

    @Before
    public void startServer() throws Exception {
        home = Files.createTempDirectory("ftphome").toFile();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(IP);
        // Port 0 lets the system pick a free port; the real number is only known once the server
        // has started, which is why port is read from the listener after server.start().
        listenerFactory.setPort(0);
        Listener listener = listenerFactory.createListener();
        serverFactory.addListener("default", listener);
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("fix");
        user.setPassword("pw");
        user.setHomeDirectory(home.getAbsolutePath());
        // Without WritePermission the user could log in but could not store files or make folders,
        // and every upload below would fail.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(user);
        serverFactory.setUserManager(users);
        server = serverFactory.createServer();
        server.start();
        port = listener.getPort();

        // Indices 0 to 255 hold every byte value once, and the last two hold CR and LF, giving 258
        // bytes in all.
        data = new byte[258];
        for (int i = 0; i < 256; i++) {
            data[i] = (byte) i;
        }
        data[256] = '\r';
        data[257] = '\n';
        local = new File(Files.createTempDirectory("ftplocal").toFile(), "data.bin");
        Files.write(local.toPath(), data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void uploadCreatesRemoteFolders() throws Exception {
        FTPUtil.upload(IP, port, "fix", "pw", local.getAbsolutePath(), "/in/2024/05");
        // None of the nested remote folders existed before, so finding the file under them in the
        // home folder shows that upload makes each missing level.
        assertArrayEquals(data, Files.readAllBytes(new File(home, "in/2024/05/data.bin").toPath()));
        try {
            FTPUtil.upload(IP, port, "fix", "wrong", local.getAbsolutePath(), "/in");
            fail("a refused login throws");
        } catch (IOException expected) {
        }
        try {
            // data.bin is a file at that point, so no folder can be made under it, and upload must
            // throw rather than return.
            FTPUtil.upload(IP, port, "fix", "pw", local.getAbsolutePath(), "/in/2024/05/data.bin/sub");
            fail("a folder that cannot be made throws");
        } catch (IOException expected) {
        }
    }

    @Test
    public void uploadFileAppendsInLoginFolder() throws Exception {
        FTPUtil.uploadFile(IP, port, "fix", "pw", local.getAbsolutePath());
        FTPUtil.uploadFile(IP, port, "fix", "pw", local.getAbsolutePath());
        // Two uploads with no target folder both write into the login folder, and the expected
        // content is the 258 bytes twice (516 in all), so the second call appends instead of
        // replacing.
        byte[] twice = new byte[data.length * 2];
        System.arraycopy(data, 0, twice, 0, data.length);
        System.arraycopy(data, 0, twice, data.length, data.length);
        assertArrayEquals(twice, Files.readAllBytes(new File(home, "data.bin").toPath()));
    }

    @Test
    public void downloadReturnsLocalCopyInUploadFolder() throws Exception {
        // The web app's FIX.xml names the upload folder; here an absolute folder of the test web root.
        File root = TestWebRoot.start();
        File uploadDir = new File(root, "upload");
        assertTrue(uploadDir.mkdir());
        File fixXml = new File(root, "WEB-INF/classes/FIX.xml");
        String xml = new String(Files.readAllBytes(fixXml.toPath()), StandardCharsets.UTF_8);
        // The relative upload folder in the copied FIX.xml is swapped for the absolute path of
        // root/upload, so the test knows exactly where download puts its copy.
        Files.write(fixXml.toPath(), xml.replace("<UpLoadFileDirectory value=\"upload\"/>",
                "<UpLoadFileDirectory value=\"" + uploadDir.getAbsolutePath() + "\"/>").getBytes(StandardCharsets.UTF_8));
        // The mock context's base is the test web root on disk, so AppInfo resolves the
        // application's files from there.
        AppInfo.setApplication(new MockServletContext("file:" + root.getAbsolutePath(), new FileSystemResourceLoader()));

        // This overload takes the File itself rather than its path.
        FTPUtil.upload(IP, port, "fix", "pw", local, "/out");
        // download returns the local path of the copy; the following assertions require it to sit
        // directly in uploadDir, keep the .bin extension and match the uploaded bytes exactly.
        String path = FTPUtil.download(IP, port, "fix", "pw", "/out/data.bin");
        File copy = new File(path);
        assertEquals(uploadDir, copy.getParentFile());
        assertTrue(copy.getName().endsWith(".bin"));
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));

        // A missing file in an existing folder gives null, while a missing folder throws a
        // RuntimeException, so callers must handle both outcomes.
        assertNull(FTPUtil.download(IP, port, "fix", "pw", "/out/none.bin"));
        try {
            FTPUtil.download(IP, port, "fix", "pw", "/nowhere/data.bin");
            fail("a missing folder throws");
        } catch (RuntimeException expected) {
        }
        // the listed name is a folder, which the server does not send
        assertTrue(new File(home, "out/sub").mkdir());
        try {
            // Here the name exists but is a folder, so the transfer itself fails and download
            // throws IOException.
            FTPUtil.download(IP, port, "fix", "pw", "/out/sub");
            fail("a failed transfer throws");
        } catch (IOException expected) {
        }
    }

    @Test
    public void clientDeleteAvailableClose() throws Exception {
        // isAvailable is already true straight after construction and becomes false only after
        // close.
        FTPClient client = new FTPClient(IP, port, "fix", "pw");
        assertTrue(client.isAvailable());
        // Unlike FTPUtil.upload, the client's upload returns a boolean, and it creates the missing
        // /tmp folder.
        assertTrue(client.upload(new ByteArrayInputStream("x".getBytes(StandardCharsets.UTF_8)), "gone.txt", "/tmp"));
        assertTrue(new File(home, "tmp/gone.txt").exists());
        // a file stands where the target folder would be made
        assertFalse(client.upload(new ByteArrayInputStream(data), "x.bin", "/tmp/gone.txt/sub"));
        assertFalse(new File(home, "tmp/x.bin").exists());
        assertTrue(client.delete("/tmp/gone.txt"));
        assertFalse(new File(home, "tmp/gone.txt").exists());
        // Deleting a file that is already gone returns false rather than throwing.
        assertFalse(client.delete("/tmp/gone.txt"));
        client.close();
        assertFalse(client.isAvailable());
    }
}
