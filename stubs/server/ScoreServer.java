/* Stand-in for the game's online score server, which can't be had here: a small HTTP server of its own,
 * not part of the MIDlet, answering the two requests ScoreConnection makes and keeping the entries in memory.
 *   ShowScore.asp?game=..&series=..&top=N            the best N entries, best first, as name~~score~~ each,
 *                                                    or null~~null when it keeps none
 *   SubmitScore.asp?game=..&name=..&score=..&series=..  keeps that entry
 * Run: java stubs/server/ScoreServer.java PORT */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer
{
	private final List<String[]> entries = new ArrayList<>();
	private final HttpServer server;

	public ScoreServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		StringBuilder reply = new StringBuilder();
		int status = 200;
		synchronized (entries)
		{
			if (path.endsWith("/SubmitScore.asp"))
			{
				entries.add(new String[] {query.get("name"), String.valueOf(Integer.parseInt(query.get("score")))});
				entries.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
				reply.append("ok");
			}
			else if (path.endsWith("/ShowScore.asp"))
			{
				int top = Math.min(Integer.parseInt(query.getOrDefault("top", "10")), entries.size());
				for (int i = 0; i < top; i++)
					reply.append(entries.get(i)[0]).append("~~").append(entries.get(i)[1]).append("~~");
				if (top == 0)
					reply.append("null~~null");
			}
			else
				status = 404;
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException
	{
		ScoreServer server = new ScoreServer(Integer.parseInt(args[0]));
		System.out.println("score server on http://127.0.0.1:" + server.port() + "/");
	}
}
