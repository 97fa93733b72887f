package com.galvovex.fix.apputil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockServletContext;

/**
 * Test support: a copy of the test web root in a fresh folder, started the way a container starts the
 * application (AppInfo.setApplication with the servlet context).
 */
public class TestWebRoot {

    /** Copies src/test/resources/webroot to a new folder and starts the application on it. */
    public static File start() throws IOException {
        // A new folder under target on each call, so tests don't see each other's file changes.
        // The folders are not deleted.
        File root = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "webroot").toFile();
        // Reads the copy in target/test-classes, so tests must run from the module directory after
        // test resources are processed.
        Path source = new File("target/test-classes/webroot").toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = root.toPath().resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The "file:" prefix makes the resource loader serve real files from the copy.
        MockServletContext context = new MockServletContext("file:" + root.getAbsolutePath(), new DefaultResourceLoader());
        context.setContextPath("/fix");
        // Started as a container would start the application, so each call reloads the settings
        // from this copy.
        AppInfo.setApplication(context);
        return root;
    }
}
