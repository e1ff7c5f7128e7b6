// Stand-in for com.danikula.videocache (AndroidVideoCache), which can't be had here.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local HTTP proxy on 127.0.0.1. getProxyUrl gives the player a local url; the proxy fetches the
 * original, streams it on and, for a request from the first byte, writes it to a file in the cache
 * directory. A url that is cached whole is served from that file (byte ranges too), and
 * getProxyUrl then hands out the file itself.
 */
public class HttpProxyCacheServer {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final File cacheRoot;
    private final Md5FileNameGenerator fileNameGenerator;
    private final ServerSocket serverSocket;
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();

    private HttpProxyCacheServer(File cacheRoot, Md5FileNameGenerator fileNameGenerator) throws IOException {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
        cacheRoot.mkdirs();
        serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "proxy-cache");
        thread.setDaemon(true);
        thread.start();
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        synchronized (listeners) {
            List<CacheListener> list = listeners.get(url);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(url, list);
            }
            list.add(cacheListener);
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        synchronized (listeners) {
            for (List<CacheListener> list : listeners.values()) {
                list.remove(cacheListener);
            }
        }
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket), "proxy-cache-request").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(),
                    StandardCharsets.ISO_8859_1));
            String[] request = reader.readLine().split(" ");
            long offset = 0;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                Matcher range = RANGE.matcher(line);
                if (line.toLowerCase(Locale.US).startsWith("range:") && range.find()) {
                    offset = Long.parseLong(range.group(1));
                }
            }
            String url = URLDecoder.decode(request[1].substring(1), "UTF-8");
            File file = cacheFile(url);
            if (file.exists()) {
                serveFile(file, offset, s.getOutputStream());
            } else {
                serveOrigin(url, file, offset, s.getOutputStream());
            }
        } catch (IOException | RuntimeException e) {
            // the player hung up or the origin failed; the socket is closed and nothing is cached
        }
    }

    private void serveFile(File file, long offset, OutputStream out) throws IOException {
        writeHead(out, offset, file.length(), null);
        try (InputStream in = new FileInputStream(file)) {
            in.skip(offset);
            copy(in, out, null, null, offset, file.length());
        }
    }

    private void serveOrigin(String url, File file, long offset, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        File temp = null;
        try {
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                out.write(("HTTP/1.1 " + code + " " + connection.getResponseMessage()
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            InputStream in = connection.getInputStream();
            long length = connection.getContentLengthLong();
            if (offset > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                // the origin ignored the range: drop the bytes before it
                in.skip(offset);
                length = length < 0 ? -1 : length - offset;
            }
            long total = length < 0 ? -1 : offset + length;
            writeHead(out, offset, total, connection.getContentType());
            if (offset > 0) {
                copy(in, out, null, null, offset, total);
                return;
            }
            temp = File.createTempFile(file.getName(), ".download", cacheRoot);
            try (OutputStream cache = new FileOutputStream(temp)) {
                copy(in, out, cache, url, 0, total);
            }
            if (temp.renameTo(file)) {
                notifyListeners(file, url, 100);
            }
        } finally {
            connection.disconnect();
            if (temp != null) {
                // A download that breaks off is deleted here, so the next request starts again
                // from byte 0. The library keeps its partial .download file and continues it.
                temp.delete();
            }
        }
    }

    /**
     * Copies to the player and, when cache is given, to the cache file, telling url's listeners
     * the share cached so far.
     */
    private void copy(InputStream in, OutputStream out, OutputStream cache, String url, long offset,
                      long total) throws IOException {
        byte[] buffer = new byte[8192];
        long done = offset;
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            done += len;
            if (cache != null) {
                cache.write(buffer, 0, len);
                if (total > 0 && done < total) {
                    notifyListeners(null, url, (int) (done * 100 / total));
                }
            }
        }
        out.flush();
        if (total >= 0 && done < total) {
            throw new IOException("origin closed at " + done + " of " + total);
        }
    }

    /**
     * Listeners run here on the proxy's request thread, while the library posts onCacheAvailable
     * to the main thread.
     */
    private void notifyListeners(File file, String url, int percents) {
        List<CacheListener> list;
        synchronized (listeners) {
            list = listeners.containsKey(url) ? new ArrayList<>(listeners.get(url)) : new ArrayList<>();
        }
        for (CacheListener listener : list) {
            listener.onCacheAvailable(file == null ? cacheFile(url) : file, url, percents);
        }
    }

    private static void writeHead(OutputStream out, long offset, long total, String type) throws IOException {
        StringBuilder head = new StringBuilder(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        if (total >= 0) {
            head.append("Content-Length: ").append(total - offset).append("\r\n");
            if (offset > 0) {
                head.append("Content-Range: bytes ").append(offset).append('-').append(total - 1)
                        .append('/').append(total).append("\r\n");
            }
        }
        if (type != null) {
            head.append("Content-Type: ").append(type).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Has no cache size limit, so cached files are never evicted. The library's builder caps the
     * cache, by default at 512 MB, and drops the least recently used files.
     */
    public static final class Builder {
        private File cacheRoot;
        private Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(Md5FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            try {
                return new HttpProxyCacheServer(cacheRoot, fileNameGenerator);
            } catch (IOException e) {
                throw new IllegalStateException("proxy cache server can't listen", e);
            }
        }
    }
}
