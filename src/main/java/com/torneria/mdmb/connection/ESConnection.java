package com.torneria.mdmb.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Connection to one index and type of an Elasticsearch server, written to through its REST API.
 */
public class ESConnection {

	private static final ObjectMapper mapper = new ObjectMapper();

	private String server;

	private String index;

	private String type;

	/**
	 * @param server base URL of the server, such as http://localhost:9200
	 */
	public ESConnection(String server, String index, String type) {
		this.server = server;
		this.index = index;
		this.type = type;
	}

	/**
	 * Writes the fields of rec into document id, creating the document when it is absent. An
	 * error answer from the server throws IOException.
	 */
	public void update(String id, Map<String, String> rec) throws IOException {
		Map<String, Object> body = new HashMap<>();
		body.put("doc", rec);
		// With doc_as_upsert the server creates the document from rec when id does not exist yet,
		// instead of answering with a missing-document error.
		body.put("doc_as_upsert", true);
		URL url = new URL(server + "/" + index + "/" + type + "/" + id + "/_update");
		HttpURLConnection http = (HttpURLConnection) url.openConnection();
		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", "application/json");
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			mapper.writeValue(out, body);
		}
		// getInputStream throws IOException on an error status. Reading the answer to its end lets
		// HttpURLConnection reuse the connection.
		try (InputStream in = http.getInputStream()) {
			while (in.read() != -1) {
			}
		}
	}
}
