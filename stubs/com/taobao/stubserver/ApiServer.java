/* Replacement for the API gateway and the update server, which can't be had: a small HTTP server on this machine
   (the JDK's com.sun.net.httpserver) answering the APIs the app calls from the files it is given.
   - api=com.taobao.client.getTms: {"items":[{"url","url_hd","starttime","endtime"}]} for the first image (by name) in
     the boot folder, served under /boot/; with no image {"items":[]}, and the app drops its boot image.
   - api=com.taobao.client.bundleUpdate: {"bundles":[...]}, one per <name>.apk in the bundle folder (url, size, md5);
     with <name>.patch and <name>.base (a text file: the md5 of the installed bundle the patch applies to) also
     patchUrl, patchSize and baseMd5. Served under /bundles/.
   Anything else answers 404. Start: java -cp target/classes com.taobao.stubserver.ApiServer <port> <bootDir>
   <bundleDir>; then point the app's GlobalApiBaseUrl at the URL it prints (-Dapi.base.url=...). */
package com.taobao.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

public class ApiServer implements HttpHandler {
    private final HttpServer mServer;
    private final File mBootDir;
    private final File mBundleDir;

    /** port 0 takes a free one. */
    public ApiServer(int port, File bootDir, File bundleDir) throws IOException {
        mBootDir = bootDir;
        mBundleDir = bundleDir;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The API base URL to give GlobalApiBaseUrl. */
    public String getApiUrl() {
        return getUrl() + "/api";
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String api = param(ex.getRequestURI().getRawQuery(), "api");
        byte[] body = null;
        try {
            if (path.startsWith("/boot/")) {
                body = read(new File(mBootDir, new File(path).getName()));
            } else if (path.startsWith("/bundles/")) {
                body = read(new File(mBundleDir, new File(path).getName()));
            } else if ("com.taobao.client.getTms".equals(api)) {
                body = tms().getBytes("UTF-8");
            } else if ("com.taobao.client.bundleUpdate".equals(api)) {
                body = bundles().getBytes("UTF-8");
            }
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            ex.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
        } else {
            ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private String tms() throws IOException {
        File[] images = list(mBootDir, "");
        if (images.length == 0) {
            return "{\"items\":[]}";
        }
        String url = fileUrl("boot", images[0]);
        return "{\"items\":[{\"url\":\"" + url + "\",\"url_hd\":\"" + url + "\",\"starttime\":\"\",\"endtime\":\"\"}]}";
    }

    private String bundles() throws Exception {
        StringBuilder sb = new StringBuilder("{\"bundles\":[");
        for (File apk : list(mBundleDir, ".apk")) {
            String name = apk.getName().substring(0, apk.getName().length() - 4);
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"name\":\"").append(name)
                    .append("\",\"url\":\"").append(fileUrl("bundles", apk)).append("\",\"size\":").append(apk.length())
                    .append(",\"md5\":\"").append(md5(read(apk))).append('"');
            File patch = new File(mBundleDir, name + ".patch");
            File base = new File(mBundleDir, name + ".base");
            if (patch.isFile() && base.isFile()) {
                sb.append(",\"patchUrl\":\"").append(fileUrl("bundles", patch)).append("\",\"patchSize\":")
                        .append(patch.length()).append(",\"baseMd5\":\"").append(new String(read(base), "UTF-8").trim())
                        .append('"');
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    private static File[] list(File dir, final String suffix) {
        File[] files = dir == null ? null : dir.listFiles(f -> f.isFile() && f.getName().endsWith(suffix));
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    private String fileUrl(String folder, File f) throws IOException {
        return getUrl() + "/" + folder + "/" + URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20");
    }

    private static byte[] read(File f) throws IOException {
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String param(String query, String key) throws IOException {
        for (String kv : query == null ? new String[0] : query.split("&")) {
            if (kv.startsWith(key + "=")) {
                return URLDecoder.decode(kv.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: ApiServer <port> <bootDir> <bundleDir>");
            System.exit(2);
        }
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("API base URL: " + server.getApiUrl());
    }
}
