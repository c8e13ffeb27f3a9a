// Stand-in for the app's server, JDK only, on 127.0.0.1: version checks (tkver.php, sysver.php from tkver.json,
// sysver.json), the files in its data folder, and schools, details and feedback it is sent (kept in schools.txt,
// details.txt, feedback.txt; parameters GBK-encoded). Run: java stubs/server/AppServer.java [port] [dataDir]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
				new File(args.length > 1 ? args[1] : "stubs/server/data"));
		System.out.println("AppServer on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Starts on 127.0.0.1:port (0: any free port), serving and keeping data in dir. */
	public static HttpServer start(int port, final File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					reply(ex, dir);
				} finally {
					ex.close();
				}
			}
		});
		server.start();
		return server;
	}

	static synchronized void reply(HttpExchange ex, File dir) throws IOException {
		String name = ex.getRequestURI().getPath().substring(1);
		Map<String, String> p = params(ex);
		if (name.equals("tkver.php") || name.equals("sysver.php")) {
			String json = new String(Files.readAllBytes(new File(dir, name.replace(".php", ".json")).toPath()), StandardCharsets.UTF_8);
			send(ex, 200, json.trim().replaceAll("\\s*[\\r\\n]+\\s*", ""));
		} else if (name.equals("jxinfo_add.php")) {
			File schools = new File(dir, "schools.txt");
			String line = p.get("province") + "," + p.get("city") + "," + p.get("school");
			boolean ok = !empty(p.get("province")) && !empty(p.get("city")) && !empty(p.get("school"))
					&& !(schools.isFile() && Files.readAllLines(schools.toPath(), StandardCharsets.UTF_8).contains(line));
			if (ok) append(schools, line);
			send(ex, 200, "{\"status\":\"" + (ok ? "ok" : "no") + "\"}");
		} else if (name.equals("jxinfo_post.php") || name.equals("feedback.php")) {
			append(new File(dir, name.equals("feedback.php") ? "feedback.txt" : "details.txt"), String.join(",", p.values()));
			send(ex, 200, "{\"status\":\"ok\"}");
		} else if (!name.contains("..") && new File(dir, name).isFile()) {
			byte[] data = Files.readAllBytes(new File(dir, name).toPath());
			ex.sendResponseHeaders(200, data.length);
			ex.getResponseBody().write(data);
		} else {
			send(ex, 404, "not found");
		}
	}

	static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) body.write(buf, 0, n);
		String all = (query == null ? "" : query) + "&" + body.toString("ISO-8859-1");
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (String pair : all.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "GBK"), URLDecoder.decode(pair.substring(i + 1), "GBK").trim());
		}
		return p;
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static void append(File file, String line) throws IOException {
		OutputStream out = new FileOutputStream(file, true);
		out.write((line.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	static void send(HttpExchange ex, int code, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(code, data.length);
		ex.getResponseBody().write(data);
	}
}
