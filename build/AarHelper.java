import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build helper run by Maven in generate-sources (as {@code java AarHelper.java <basedir> <target>}):
 * unpacks the AARs that copy-dependencies put in target/aar (their classes into target/classes, the
 * test-only ones into target/test-classes), runs Debian's aapt over the app's and the AARs'
 * resources, writes the config file Robolectric reads, and makes the online services stand-in's
 * certificate.
 */
public class AarHelper {
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** The first commit ships this R itself, values included. */
    private static final String OWN_R_PACKAGE = "android.support.v7.recyclerview";

    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        File target = new File(args[1]);
        File unpacked = new File(target, "aar/unpacked");
        File[] main = listAars(new File(target, "aar/main"));
        TreeSet<String> mainNames = new TreeSet<>();
        for (File aar : main) {
            mainNames.add(aar.getName());
        }
        List<String> resDirs = new ArrayList<>();
        TreeSet<String> packages = new TreeSet<>();
        for (File aar : listAars(new File(target, "aar/all"))) {
            boolean isMain = mainNames.contains(aar.getName());
            File dir = new File(unpacked, aar.getName().replace(".aar", ""));
            unzip(aar, dir);
            File classesOut = new File(target, isMain ? "classes" : "test-classes");
            List<File> jars = new ArrayList<>();
            jars.add(new File(dir, "classes.jar"));
            File[] libs = new File(dir, "libs").listFiles();
            if (libs != null) {
                for (File lib : libs) {
                    jars.add(lib);
                }
            }
            for (File jar : jars) {
                if (jar.isFile()) {
                    unzip(jar, classesOut);
                }
            }
            if (!isMain) {
                continue;
            }
            File res = new File(dir, "res");
            File rTxt = new File(dir, "R.txt");
            boolean hasRes = res.isDirectory() && res.list().length > 0;
            if (hasRes) {
                resDirs.add(res.getPath());
            }
            if (hasRes || (rTxt.isFile() && rTxt.length() > 0)) {
                String pkg = manifestPackage(new File(dir, "AndroidManifest.xml"));
                if (pkg != null && !pkg.equals(OWN_R_PACKAGE)) {
                    packages.add(pkg);
                }
            }
        }

        File genDir = new File(target, "generated-sources/aapt");
        genDir.mkdirs();
        File resApk = new File(target, "resources.ap_");
        File manifest = new File(base, "src/main/AndroidManifest.xml");
        File assets = new File(base, "src/main/assets");
        List<String> cmd = new ArrayList<>();
        cmd.add("aapt");
        cmd.add("package");
        cmd.add("-f");
        cmd.add("-m");
        cmd.add("--auto-add-overlay");
        cmd.add("--no-version-vectors");
        cmd.add("-M");
        cmd.add(manifest.getPath());
        cmd.add("-I");
        cmd.add(FRAMEWORK);
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        cmd.add("-S");
        cmd.add(new File(base, "src/main/res").getPath());
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.add("-J");
        cmd.add(genDir.getPath());
        cmd.add("-F");
        cmd.add(resApk.getPath());
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        run(cmd);

        File keystore = new File(target, "stub-server.jks");
        if (!keystore.isFile()) {
            run(Arrays.asList("keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                    "-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass", "changeit",
                    "-dname", "CN=stub", "-validity", "3650", "-ext", "SAN=dns:www.googleapis.com,"
                            + "dns:youtube.googleapis.com,dns:suggestqueries.google.com,dns:freegeoip.net,"
                            + "dns:api.example,dns:config.example,dns:google.com"));
        }

        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        String text = "android_merged_manifest=" + manifest.getAbsolutePath() + "\n"
                + "android_resource_apk=" + resApk.getAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.getAbsolutePath() + "\n"
                + "android_custom_package=com.free.apps.videoplayer\n";
        Files.write(config.toPath(), text.getBytes("UTF-8"));
    }

    private static void run(List<String> cmd) throws Exception {
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("failed: " + cmd);
        }
    }

    private static File[] listAars(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".aar"));
        return files == null ? new File[0] : files;
    }

    private static String manifestPackage(File manifest) throws IOException {
        if (!manifest.isFile()) {
            return null;
        }
        Matcher matcher = Pattern.compile("package=\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(manifest.toPath()), "UTF-8"));
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void unzip(File zip, File out) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                File dest = new File(out, entry.getName());
                dest.getParentFile().mkdirs();
                try (InputStream in = file.getInputStream(entry);
                     FileOutputStream os = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
