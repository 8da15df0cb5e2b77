// Stand-in for the device's dalvik.system.DexFile on the JVM host (Robolectric), so that
// ARouter.init finds the route tables that ARouter's RouteProcessor generated.
package com.elveza.host;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

/**
 * On a device, {@code new DexFile(apk).entries()} lists the classes of the app's dex files;
 * ARouter's ClassUtils.getFileNameByPackageName uses it to find the generated route tables
 * (com.alibaba.android.arouter.routes.*). Under Robolectric there is no dex, so this shadow
 * lists the classes of the JVM class path instead (directories and jars, except android-all).
 * Registered in robolectric.properties: shadows=com.elveza.host.ShadowClasspathDexFile
 */
@Implements(DexFile.class)
public class ShadowClasspathDexFile extends ShadowDexFile {
  private static List<String> classNames;

  /**
   * The file is never opened, so any name gives a DexFile, unlike Android's DexFile, which throws
   * IOException when it cannot open the file.
   */
  @Implementation
  protected void __constructor__(String fileName) {}

  @Implementation
  protected void __constructor__(File file) {}

  /**
   * The output path and flags are ignored and no optimized file is written, unlike Android's
   * loadDex.
   */
  @Implementation
  protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags)
      throws IOException {
    return new DexFile(sourcePathName);
  }

  /**
   * Every DexFile gives the same list, whatever file it was made for, built on first use and
   * shared for the rest of the run.
   */
  @Implementation
  protected Enumeration<String> entries() {
    return Collections.enumeration(classNames());
  }

  @Implementation
  protected void close() {}

  static synchronized List<String> classNames() {
    if (classNames == null) {
      List<String> names = new ArrayList<>();
      for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
        Path path = Paths.get(entry);
        if (Files.isDirectory(path)) {
          try (Stream<Path> files = Files.walk(path)) {
            files.filter(f -> f.toString().endsWith(".class"))
                .forEach(f -> addClass(names, path.relativize(f).toString().replace(File.separatorChar, '/')));
          } catch (IOException e) {
            throw new IllegalStateException(e);
          }
        } else if (Files.isRegularFile(path) && !path.getFileName().toString().startsWith("android-all")) {
          try (ZipFile zip = new ZipFile(path.toFile())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
              addClass(names, e.nextElement().getName());
            }
          } catch (IOException e) {
            // not a zip: nothing to list
          }
        }
      }
      classNames = Collections.unmodifiableList(names);
    }
    return classNames;
  }

  private static void addClass(List<String> names, String resourceName) {
    if (resourceName.endsWith(".class")
        && !resourceName.startsWith("META-INF/")
        && !resourceName.endsWith("module-info.class")) {
      names.add(resourceName.substring(0, resourceName.length() - 6).replace('/', '.'));
    }
  }
}
